/*
 * Holds typed references to the root and five child views of the activity_connect_device layout,
 * among them a RecyclerView, an AppCompatButton and two ImageViews. inflate builds the tree and
 * hands its root to bind, and bind can also be called on an existing tree. It throws before any
 * instance is made if a view is absent, so the public fields are never null.
 */
package com.vellenia.yongeer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellenia.yongeer.R;

public final class ActivityConnectDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addTipsLl;

  @NonNull
  public final AppCompatButton connect;

  @NonNull
  public final ImageView connectDeviceBack;

  @NonNull
  public final ImageView renewList;

  @NonNull
  public final RecyclerView rv;

  private ActivityConnectDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addTipsLl, @NonNull AppCompatButton connect,
      @NonNull ImageView connectDeviceBack, @NonNull ImageView renewList,
      @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.addTipsLl = addTipsLl;
    this.connect = connect;
    this.connectDeviceBack = connectDeviceBack;
    this.renewList = renewList;
    this.rv = rv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds to parent only on request; a null parent with attachToParent true
    // throws at addView.
    View root = inflater.inflate(R.layout.activity_connect_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectDeviceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The IDs are checked in a fixed order and the first miss ends the block. With renew_list
    // absent, add_tips_ll, connect and connect_device_back are found, id stays at R.id.renew_list,
    // rv is skipped, and that name goes into the exception.
    missingId: {
      id = R.id.add_tips_ll;
      LinearLayout addTipsLl = ViewBindings.findChildViewById(rootView, id);
      if (addTipsLl == null) {
        break missingId;
      }

      id = R.id.connect;
      AppCompatButton connect = ViewBindings.findChildViewById(rootView, id);
      if (connect == null) {
        break missingId;
      }

      id = R.id.connect_device_back;
      ImageView connectDeviceBack = ViewBindings.findChildViewById(rootView, id);
      if (connectDeviceBack == null) {
        break missingId;
      }

      id = R.id.renew_list;
      ImageView renewList = ViewBindings.findChildViewById(rootView, id);
      if (renewList == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // Requires the root passed to bind to be a LinearLayout; any other root type fails here with
      // ClassCastException after all lookups have succeeded.
      return new ActivityConnectDeviceBinding((LinearLayout) rootView, addTipsLl, connect,
          connectDeviceBack, renewList, rv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
