/*
 * Binds the adapter_edit_group layout. inflate builds it and hands the root to bind, which
 * resolves two TextViews and two ImageViews by id and stores them with the LinearLayout root in a
 * final holder. Two of its ids, add_device_type and image, are shared with adapter_add_device,
 * while the name and select views use edit_ ids. The first id that cannot be found ends bind with
 * a NullPointerException naming it.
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

public final class AdapterEditGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Keeps the add_device_type id and field name, even though this layout belongs to the edit-group
   * adapter.
   */
  @NonNull
  public final TextView addDeviceType;

  @NonNull
  public final TextView editDeviceName;

  @NonNull
  public final ImageView editDeviceSelect;

  @NonNull
  public final ImageView image;

  private AdapterEditGroupBinding(@NonNull LinearLayout rootView, @NonNull TextView addDeviceType,
      @NonNull TextView editDeviceName, @NonNull ImageView editDeviceSelect,
      @NonNull ImageView image) {
    this.rootView = rootView;
    this.addDeviceType = addDeviceType;
    this.editDeviceName = editDeviceName;
    this.editDeviceSelect = editDeviceSelect;
    this.image = image;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterEditGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterEditGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout root. The parent, if any, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.adapter_edit_group, parent, false);
    if (attachToParent) {
      // Precondition: attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterEditGroupBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.add_device_type;
      TextView addDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (addDeviceType == null) {
        break missingId;
      }

      id = R.id.edit_device_name;
      TextView editDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (editDeviceName == null) {
        break missingId;
      }

      id = R.id.edit_device_select;
      ImageView editDeviceSelect = ViewBindings.findChildViewById(rootView, id);
      if (editDeviceSelect == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // All four lookups passed at this point. The cast requires a LinearLayout root.
      return new AdapterEditGroupBinding((LinearLayout) rootView, addDeviceType, editDeviceName,
          editDeviceSelect, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
