package com.vellenia.yongeer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellenia.yongeer.R;

public final class DialogDeviceMoreBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView deleteTv;

  @NonNull
  public final TextView renameTv;

  /**
   * Holds the same object as rootView, so changes through either reference affect one view.
   */
  @NonNull
  public final RelativeLayout rlDeviceMoreDialog;

  private DialogDeviceMoreBinding(@NonNull RelativeLayout rootView, @NonNull TextView deleteTv,
      @NonNull TextView renameTv, @NonNull RelativeLayout rlDeviceMoreDialog) {
    this.rootView = rootView;
    this.deleteTv = deleteTv;
    this.renameTv = renameTv;
    this.rlDeviceMoreDialog = rlDeviceMoreDialog;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeviceMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this returns the inflated root. parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_device_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeviceMoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.delete_tv;
      TextView deleteTv = ViewBindings.findChildViewById(rootView, id);
      if (deleteTv == null) {
        break missingId;
      }

      id = R.id.rename_tv;
      TextView renameTv = ViewBindings.findChildViewById(rootView, id);
      if (renameTv == null) {
        break missingId;
      }

      // The root serves as rlDeviceMoreDialog with no lookup, so it never triggers the missing-id
      // path. The cast runs only after both TextViews were found.
      RelativeLayout rlDeviceMoreDialog = (RelativeLayout) rootView;

      return new DialogDeviceMoreBinding((RelativeLayout) rootView, deleteTv, renameTv,
          rlDeviceMoreDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
