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

public final class DialogGroupMoreBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView groupDelete;

  @NonNull
  public final TextView groupEdit;

  @NonNull
  public final TextView groupRename;

  /**
   * Refers to the same RelativeLayout as rootView and getRoot.
   */
  @NonNull
  public final RelativeLayout rlGroupMoreDialog;

  private DialogGroupMoreBinding(@NonNull RelativeLayout rootView, @NonNull TextView groupDelete,
      @NonNull TextView groupEdit, @NonNull TextView groupRename,
      @NonNull RelativeLayout rlGroupMoreDialog) {
    this.rootView = rootView;
    this.groupDelete = groupDelete;
    this.groupEdit = groupEdit;
    this.groupRename = groupRename;
    this.rlGroupMoreDialog = rlGroupMoreDialog;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGroupMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGroupMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_group_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGroupMoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.group_delete;
      TextView groupDelete = ViewBindings.findChildViewById(rootView, id);
      if (groupDelete == null) {
        break missingId;
      }

      // Runs only after group_delete was found. If group_edit is absent, the message names it and
      // group_rename is skipped.
      id = R.id.group_edit;
      TextView groupEdit = ViewBindings.findChildViewById(rootView, id);
      if (groupEdit == null) {
        break missingId;
      }

      id = R.id.group_rename;
      TextView groupRename = ViewBindings.findChildViewById(rootView, id);
      if (groupRename == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after all three
      // lookups succeed.
      RelativeLayout rlGroupMoreDialog = (RelativeLayout) rootView;

      return new DialogGroupMoreBinding((RelativeLayout) rootView, groupDelete, groupEdit,
          groupRename, rlGroupMoreDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
