/*
 * Binds the popup_add_device layout, exposing its two child LinearLayouts under the root
 * LinearLayout. inflate builds the tree and hands it to bind, which finds both children by id and
 * throws with the missing view's resource name if either is absent.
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

public final class PopupAddDeviceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llAddDevice;

    @NonNull
    public final LinearLayout llAddGroup;

    private PopupAddDeviceBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout llAddDevice, @NonNull LinearLayout llAddGroup) {
        this.rootView = rootView;
        this.llAddDevice = llAddDevice;
        this.llAddGroup = llAddGroup;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupAddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no container layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupAddDeviceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, and addView does that step instead; it requires a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.popup_add_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupAddDeviceBinding bind(@NonNull View rootView) {
        // Any missing child view leaves the block with its id still in "id".
        int id;
        missingId: {
            id = R.id.ll_add_device;
            LinearLayout llAddDevice = ViewBindings.findChildViewById(rootView, id);
            if (llAddDevice == null) {
                break missingId;
            }

            // This is looked up only once ll_add_device has been found, so at most one missing id
            // is ever reported.
            id = R.id.ll_add_group;
            LinearLayout llAddGroup = ViewBindings.findChildViewById(rootView, id);
            if (llAddGroup == null) {
                break missingId;
            }

            // Casting to LinearLayout throws ClassCastException if the layout's root has a
            // different type.
            return new PopupAddDeviceBinding((LinearLayout) rootView, llAddDevice, llAddGroup);
        }
        // This is reached only by a break, so id holds whichever lookup just failed, either
        // ll_add_device or ll_add_group.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
