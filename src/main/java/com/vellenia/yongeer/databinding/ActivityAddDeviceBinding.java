/*
 * Gives typed, non-null references to the root and five child views of the activity_add_device
 * layout. Callers get an instance from inflate, which builds the view tree and passes its root to
 * bind, or by calling bind on a tree that already exists. bind finds every child before the
 * private constructor runs, so an instance exists only when all five views were found, and its
 * fields never change afterwards.
 */
package com.vellenia.yongeer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellenia.yongeer.R;

public final class ActivityAddDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout addDevice;

  @NonNull
  public final ImageView addDeviceBack;

  @NonNull
  public final TextView addDeviceTv;

  @NonNull
  public final TextView addDeviceTv2;

  @NonNull
  public final RelativeLayout createGroup;

  private ActivityAddDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout addDevice, @NonNull ImageView addDeviceBack,
      @NonNull TextView addDeviceTv, @NonNull TextView addDeviceTv2,
      @NonNull RelativeLayout createGroup) {
    this.rootView = rootView;
    this.addDevice = addDevice;
    this.addDeviceBack = addDeviceBack;
    this.addDeviceTv = addDeviceTv;
    this.addDeviceTv2 = addDeviceTv2;
    this.createGroup = createGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root's layout_ attributes are not turned into
    // LayoutParams and the view stays detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so a given parent only supplies LayoutParams. The addView
    // below does the attaching, and passing true with a null parent fails there with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_add_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddDeviceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so a break leaves id at the first view not
    // found. If add_device_tv is absent, add_device_tv2 and create_group are never searched.
    missingId: {
      id = R.id.add_device;
      RelativeLayout addDevice = ViewBindings.findChildViewById(rootView, id);
      if (addDevice == null) {
        break missingId;
      }

      id = R.id.add_device_back;
      ImageView addDeviceBack = ViewBindings.findChildViewById(rootView, id);
      if (addDeviceBack == null) {
        break missingId;
      }

      id = R.id.add_device_tv;
      TextView addDeviceTv = ViewBindings.findChildViewById(rootView, id);
      if (addDeviceTv == null) {
        break missingId;
      }

      id = R.id.add_device_tv2;
      TextView addDeviceTv2 = ViewBindings.findChildViewById(rootView, id);
      if (addDeviceTv2 == null) {
        break missingId;
      }

      id = R.id.create_group;
      RelativeLayout createGroup = ViewBindings.findChildViewById(rootView, id);
      if (createGroup == null) {
        break missingId;
      }

      return new ActivityAddDeviceBinding((LinearLayout) rootView, addDevice, addDeviceBack,
          addDeviceTv, addDeviceTv2, createGroup);
    }
    // The String shares its name with the block label, which Java allows because labels have their
    // own namespace. The message ends with a name of the form package:id/add_device_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
