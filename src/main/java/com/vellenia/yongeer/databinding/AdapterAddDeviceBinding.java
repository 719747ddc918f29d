/*
 * Binds the adapter_add_device layout. inflate builds it and passes the root to bind, which
 * resolves two TextViews and two ImageViews by id in a fixed order and wraps them with the
 * LinearLayout root. A missing child aborts with a NullPointerException naming the earliest absent
 * id, so no partly filled holder is ever returned.
 */
package com.vellenia.yongeer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellenia.yongeer.R;

public final class AdapterAddDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addDeviceName;

  @NonNull
  public final ImageView addDeviceSelect;

  @NonNull
  public final TextView addDeviceType;

  /**
   * Uses the plain image id, which the adapter_edit_group binding also looks up for its own
   * ImageView.
   */
  @NonNull
  public final ImageView image;

  private AdapterAddDeviceBinding(@NonNull LinearLayout rootView, @NonNull TextView addDeviceName,
      @NonNull ImageView addDeviceSelect, @NonNull TextView addDeviceType,
      @NonNull ImageView image) {
    this.rootView = rootView;
    this.addDeviceName = addDeviceName;
    this.addDeviceSelect = addDeviceSelect;
    this.addDeviceType = addDeviceType;
    this.image = image;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterAddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container. Callers that need
    // those params use the three-argument form with their parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterAddDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_add_device, parent, false);
    // When attachToParent is true, parent must be non-null. inflate itself never attaches, so bind
    // always receives the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterAddDeviceBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.add_device_name;
      TextView addDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (addDeviceName == null) {
        break missingId;
      }

      id = R.id.add_device_select;
      ImageView addDeviceSelect = ViewBindings.findChildViewById(rootView, id);
      if (addDeviceSelect == null) {
        break missingId;
      }

      id = R.id.add_device_type;
      TextView addDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (addDeviceType == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      return new AdapterAddDeviceBinding((LinearLayout) rootView, addDeviceName, addDeviceSelect,
          addDeviceType, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
