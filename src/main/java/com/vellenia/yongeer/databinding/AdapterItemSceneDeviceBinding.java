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

public final class AdapterItemSceneDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout connectDeviceLl;

  @NonNull
  public final TextView deivceName;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final ImageView deviceStatus;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView select;

  private AdapterItemSceneDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout connectDeviceLl, @NonNull TextView deivceName,
      @NonNull ImageView deviceIcon, @NonNull ImageView deviceStatus, @NonNull ImageView ivMore,
      @NonNull ImageView select) {
    this.rootView = rootView;
    this.connectDeviceLl = connectDeviceLl;
    this.deivceName = deivceName;
    this.deviceIcon = deviceIcon;
    this.deviceStatus = deviceStatus;
    this.ivMore = ivMore;
    this.select = select;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemSceneDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is created detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemSceneDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the call returns the inflated root. When attachToParent is
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.adapter_item_scene_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemSceneDeviceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.connect_device_ll;
      LinearLayout connectDeviceLl = ViewBindings.findChildViewById(rootView, id);
      if (connectDeviceLl == null) {
        break missingId;
      }

      id = R.id.deivce_name;
      TextView deivceName = ViewBindings.findChildViewById(rootView, id);
      if (deivceName == null) {
        break missingId;
      }

      // device_icon is checked third, between deivce_name and device_status, so its absence is
      // reported ahead of any later miss.
      id = R.id.device_icon;
      ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      id = R.id.device_status;
      ImageView deviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (deviceStatus == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.select;
      ImageView select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views. The root is cast to LinearLayout, which
      // throws ClassCastException for any other root type.
      return new AdapterItemSceneDeviceBinding((LinearLayout) rootView, connectDeviceLl, deivceName,
          deviceIcon, deviceStatus, ivMore, select);
    }
    // Resolves the numeric id to its full resource name so the exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
