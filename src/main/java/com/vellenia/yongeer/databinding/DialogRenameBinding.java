/*
 * Holds the five child views of the dialog_rename layout under a RelativeLayout root. inflate
 * builds the tree and hands it to bind, which looks up each child in a fixed order and constructs
 * the holder only when all are found; otherwise it throws with the first missing view's resource
 * name.
 */
package com.vellenia.yongeer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellenia.yongeer.R;

public final class DialogRenameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etRename;

  @NonNull
  public final TextView renameCancel;

  @NonNull
  public final ImageView renameClean;

  @NonNull
  public final TextView renameComfirm;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private DialogRenameBinding(@NonNull RelativeLayout rootView, @NonNull EditText etRename,
      @NonNull TextView renameCancel, @NonNull ImageView renameClean,
      @NonNull TextView renameComfirm, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etRename = etRename;
    this.renameCancel = renameCancel;
    this.renameClean = renameClean;
    this.renameComfirm = renameComfirm;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRenameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns this layout's root rather than the parent, and bind
    // searches the right tree; attaching happens just below.
    View root = inflater.inflate(R.layout.dialog_rename, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRenameBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // id is overwritten before each lookup, so if both et_rename and tv_title are absent, the
      // message names et_rename.
      id = R.id.et_rename;
      EditText etRename = ViewBindings.findChildViewById(rootView, id);
      if (etRename == null) {
        break missingId;
      }

      id = R.id.rename_cancel;
      TextView renameCancel = ViewBindings.findChildViewById(rootView, id);
      if (renameCancel == null) {
        break missingId;
      }

      id = R.id.rename_clean;
      ImageView renameClean = ViewBindings.findChildViewById(rootView, id);
      if (renameClean == null) {
        break missingId;
      }

      id = R.id.rename_comfirm;
      TextView renameComfirm = ViewBindings.findChildViewById(rootView, id);
      if (renameComfirm == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root cast throws ClassCastException if
      // the top element is not a RelativeLayout.
      return new DialogRenameBinding((RelativeLayout) rootView, etRename, renameCancel, renameClean,
          renameComfirm, tvTitle);
    }
    // Turns the numeric id back into its full resource name so the error identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
