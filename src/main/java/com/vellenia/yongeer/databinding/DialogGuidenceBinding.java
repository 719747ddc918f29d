/*
 * Wraps the dialog_guidence layout in a holder whose fields reach its views without repeated
 * lookups. Both inflate overloads end in bind, which requires the single child iv_guidence and
 * reuses the root as rlPlayTimeDialog, so the layout's top element must be a RelativeLayout.
 */
package com.vellenia.yongeer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellenia.yongeer.R;

public final class DialogGuidenceBinding implements ViewBinding {
  /**
   * Returned by getRoot; rlPlayTimeDialog points to this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivGuidence;

  @NonNull
  public final RelativeLayout rlPlayTimeDialog;

  private DialogGuidenceBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivGuidence,
      @NonNull RelativeLayout rlPlayTimeDialog) {
    this.rootView = rootView;
    this.ivGuidence = ivGuidence;
    this.rlPlayTimeDialog = rlPlayTimeDialog;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGuidenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGuidenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root rather than the parent, while a
    // non-null parent still supplies layout parameters; with attachToParent true and parent null,
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_guidence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGuidenceBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.iv_guidence;
      ImageView ivGuidence = ViewBindings.findChildViewById(rootView, id);
      if (ivGuidence == null) {
        break missingId;
      }

      // Not searched for: the root itself is cast, so a root that is not a RelativeLayout throws
      // ClassCastException here.
      RelativeLayout rlPlayTimeDialog = (RelativeLayout) rootView;

      return new DialogGuidenceBinding((RelativeLayout) rootView, ivGuidence, rlPlayTimeDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
