/*
 * Gives typed access to the dialog_save_scene layout: one EditText and two TextViews under a
 * RelativeLayout root. Both inflate overloads delegate to bind, which can also be called on a tree
 * inflated elsewhere as long as it holds all three ids.
 */
package com.vellenia.yongeer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellenia.yongeer.R;

public final class DialogSaveSceneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etSceneName;

  @NonNull
  public final TextView saveSceneCancel;

  @NonNull
  public final TextView saveSceneComfirm;

  /**
   * Does no checking of its own; bind passes in only views it has already found.
   */
  private DialogSaveSceneBinding(@NonNull RelativeLayout rootView, @NonNull EditText etSceneName,
      @NonNull TextView saveSceneCancel, @NonNull TextView saveSceneComfirm) {
    this.rootView = rootView;
    this.etSceneName = etSceneName;
    this.saveSceneCancel = saveSceneCancel;
    this.saveSceneComfirm = saveSceneComfirm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSaveSceneBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as a null parent without attaching, so the root comes back detached for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSaveSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_save_scene, parent, false);
    if (attachToParent) {
      // parent is marked Nullable but must be non-null on this path, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSaveSceneBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.et_scene_name;
      // The result is cast to EditText at this assignment, so a view with this id but another
      // class throws ClassCastException, not the missing-view error.
      EditText etSceneName = ViewBindings.findChildViewById(rootView, id);
      if (etSceneName == null) {
        break missingId;
      }

      id = R.id.save_scene_cancel;
      TextView saveSceneCancel = ViewBindings.findChildViewById(rootView, id);
      if (saveSceneCancel == null) {
        break missingId;
      }

      id = R.id.save_scene_comfirm;
      TextView saveSceneComfirm = ViewBindings.findChildViewById(rootView, id);
      if (saveSceneComfirm == null) {
        break missingId;
      }

      return new DialogSaveSceneBinding((RelativeLayout) rootView, etSceneName, saveSceneCancel,
          saveSceneComfirm);
    }
    // With only save_scene_comfirm missing, id holds R.id.save_scene_comfirm here and the message
    // carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
