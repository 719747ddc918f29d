/*
 * Gives the edit-group screen typed access to its views. The static inflate methods create the
 * activity_edit_group tree and pass its root to bind, which resolves five required children by id
 * and wraps them with the root in a final holder. Lookups run in a fixed order, so when several
 * ids are absent the exception names the one checked earliest, for example group_name rather than
 * rv. getRoot returns the same LinearLayout that bind was given.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellenia.yongeer.R;

public final class ActivityEditGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addDevice;

  @NonNull
  public final ImageView editGroupBack;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final AppCompatButton removeDevice;

  @NonNull
  public final RecyclerView rv;

  private ActivityEditGroupBinding(@NonNull LinearLayout rootView, @NonNull ImageView addDevice,
      @NonNull ImageView editGroupBack, @NonNull TextView groupName,
      @NonNull AppCompatButton removeDevice, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.addDevice = addDevice;
    this.editGroupBack = editGroupBack;
    this.groupName = groupName;
    this.removeDevice = removeDevice;
    this.rv = rv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the inflated layout root even when
    // a parent is supplied. The parent only shapes its layout params.
    View root = inflater.inflate(R.layout.activity_edit_group, parent, false);
    if (attachToParent) {
      // Calls addView on parent directly, so a true flag with a null parent fails here, before
      // bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditGroupBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.add_device;
      ImageView addDevice = ViewBindings.findChildViewById(rootView, id);
      if (addDevice == null) {
        break missingId;
      }

      id = R.id.edit_group_back;
      ImageView editGroupBack = ViewBindings.findChildViewById(rootView, id);
      if (editGroupBack == null) {
        break missingId;
      }

      id = R.id.group_name;
      TextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.remove_device;
      AppCompatButton removeDevice = ViewBindings.findChildViewById(rootView, id);
      if (removeDevice == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // bind checks only the children, so the root must itself be a LinearLayout; a different root
      // type surfaces as a ClassCastException at this cast.
      return new ActivityEditGroupBinding((LinearLayout) rootView, addDevice, editGroupBack,
          groupName, removeDevice, rv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
