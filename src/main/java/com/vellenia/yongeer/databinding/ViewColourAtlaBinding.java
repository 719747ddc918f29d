/*
 * Binds the view_colour_atla layout, whose root is a ConstraintLayout, and exposes a nested
 * ConstraintLayout, an ImageView and two TextViews. inflate builds the layout and passes it to
 * bind. bind resolves the children by id in a fixed order and throws on the first one missing. One
 * field, clParent, is not looked up at all and refers to the root itself, so it and getRoot return
 * the same object.
 */
package com.vellenia.yongeer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellenia.yongeer.R;

public final class ViewColourAtlaBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clColourAtla;

    @NonNull
    public final ConstraintLayout clParent;

    @NonNull
    public final ImageView ivView;

    @NonNull
    public final TextView tvColourAtlaName;

    @NonNull
    public final TextView tvTypeName;

    private ViewColourAtlaBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clColourAtla, @NonNull ConstraintLayout clParent,
            @NonNull ImageView ivView, @NonNull TextView tvColourAtlaName,
            @NonNull TextView tvTypeName) {
        this.rootView = rootView;
        this.clColourAtla = clColourAtla;
        this.clParent = clParent;
        this.ivView = ivView;
        this.tvColourAtlaName = tvColourAtlaName;
        this.tvTypeName = tvTypeName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewColourAtlaBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is used here, so the root stays detached and has no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewColourAtlaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by addView below, which requires a non-null parent when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.view_colour_atla, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewColourAtlaBinding bind(@NonNull View rootView) {
        // Any missing child view leaves the block with its id still in "id".
        int id;
        missingId: {
            id = R.id.cl_colour_atla;
            ConstraintLayout clColourAtla = ViewBindings.findChildViewById(rootView, id);
            if (clColourAtla == null) {
                break missingId;
            }

            // The root is taken as clParent without any id search, so there is nothing here that
            // can fail with a missing id; a root that is not a ConstraintLayout throws
            // ClassCastException instead.
            ConstraintLayout clParent = (ConstraintLayout) rootView;

            // The search continues only if cl_colour_atla was found, and each later step likewise
            // depends on the one before it.
            id = R.id.iv_view;
            ImageView ivView = ViewBindings.findChildViewById(rootView, id);
            if (ivView == null) {
                break missingId;
            }

            id = R.id.tv_colour_atla_name;
            TextView tvColourAtlaName = ViewBindings.findChildViewById(rootView, id);
            if (tvColourAtlaName == null) {
                break missingId;
            }

            id = R.id.tv_type_name;
            TextView tvTypeName = ViewBindings.findChildViewById(rootView, id);
            if (tvTypeName == null) {
                break missingId;
            }

            // Both rootView and clParent receive the same object here.
            return new ViewColourAtlaBinding((ConstraintLayout) rootView, clColourAtla, clParent,
                    ivView, tvColourAtlaName, tvTypeName);
        }
        // This is reached only through a break; for example, if tv_colour_atla_name is missing,
        // cl_colour_atla and iv_view have already resolved, tv_type_name is skipped, and the
        // message names tv_colour_atla_name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
