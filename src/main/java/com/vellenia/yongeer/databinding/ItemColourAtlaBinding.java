/*
 * Binds the item_colour_atla layout, a LinearLayout holding one ColourAtlaView. inflate passes the
 * inflated root to bind, which returns a binding only if cav_view is found below that root.
 * Otherwise it throws a NullPointerException naming the id.
 */
package com.vellenia.yongeer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellenia.yongeer.R;
import com.vellenia.yongeer.widgets.ColourAtlaView;

public final class ItemColourAtlaBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ColourAtlaView cavView;

    private ItemColourAtlaBinding(
            @NonNull LinearLayout rootView,
            @NonNull ColourAtlaView cavView
    ) {
        this.rootView = rootView;
        this.cavView = cavView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemColourAtlaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemColourAtlaBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false so the LinearLayout root itself is returned for bind.
        // attachToParent then requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.item_colour_atla, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemColourAtlaBinding bind(@NonNull View rootView) {
        // On a missing view, id holds its resource id for the error message.
        int id;
        missingId:
        {
            id = R.id.cav_view;
            // Searches only below rootView, so a root that is itself the cav_view, or is not a
            // ViewGroup, yields null and takes the break.
            ColourAtlaView cavView = ViewBindings.findChildViewById(rootView, id);
            if (cavView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new ItemColourAtlaBinding((LinearLayout) rootView, cavView);
        }
        // getResourceName gives the name in package:type/entry form and throws
        // Resources.NotFoundException for an unknown id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
