/*
 * Binds the menu_view layout: a root LinearLayout holding two ImageView and LinearLayout pairs,
 * named control and manager. inflate creates the view tree and passes it to bind, which resolves
 * all four children by id in declaration order and throws on the first one missing. Callers then
 * use the public final fields directly, and getRoot returns the view that was passed to bind.
 */
package com.vellenia.yongeer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellenia.yongeer.R;

public final class MenuViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView controlIv;

    @NonNull
    public final LinearLayout controlLl;

    @NonNull
    public final ImageView managerIv;

    @NonNull
    public final LinearLayout managerLl;

    private MenuViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView controlIv,
            @NonNull LinearLayout controlLl, @NonNull ImageView managerIv,
            @NonNull LinearLayout managerLl) {
        this.rootView = rootView;
        this.controlIv = controlIv;
        this.controlLl = controlLl;
        this.managerIv = managerIv;
        this.managerLl = managerLl;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MenuViewBinding inflate(@NonNull LayoutInflater inflater) {
        // This is a shortcut for the three-argument form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MenuViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to addView below rather than to the inflater, so a true attachToParent
        // with a null parent fails there.
        View root = inflater.inflate(R.layout.menu_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MenuViewBinding bind(@NonNull View rootView) {
        // Any missing child view leaves the block with its id still in "id".
        int id;
        missingId: {
            // The lookups run in the order the constructor takes its arguments, and each one sets
            // id before searching so that a failure leaves the right id behind.
            id = R.id.control_iv;
            ImageView controlIv = ViewBindings.findChildViewById(rootView, id);
            if (controlIv == null) {
                break missingId;
            }

            id = R.id.control_ll;
            LinearLayout controlLl = ViewBindings.findChildViewById(rootView, id);
            if (controlLl == null) {
                break missingId;
            }

            id = R.id.manager_iv;
            ImageView managerIv = ViewBindings.findChildViewById(rootView, id);
            if (managerIv == null) {
                break missingId;
            }

            id = R.id.manager_ll;
            LinearLayout managerLl = ViewBindings.findChildViewById(rootView, id);
            if (managerLl == null) {
                break missingId;
            }

            // The root must itself be a LinearLayout, or this cast throws ClassCastException.
            return new MenuViewBinding((LinearLayout) rootView, controlIv, controlLl, managerIv,
                    managerLl);
        }
        // The message names only the first missing view; for example, if control_ll is absent,
        // manager_iv and manager_ll are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
