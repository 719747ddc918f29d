/*
 * Binds the adapter_cct_button layout, whose only required child is an AppCompatButton under a
 * LinearLayout root. inflate builds the tree, and bind looks the button up by id.
 */
package com.vellenia.yongeer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellenia.yongeer.R;

public final class AdapterCctButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton cctButton;

  private AdapterCctButtonBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton cctButton) {
    this.rootView = rootView;
    this.cctButton = cctButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCctButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterCctButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_cct_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCctButtonBinding bind(@NonNull View rootView) {
    // With a single required view no labelled block is needed, so the check and the error are
    // written inline.
    int id = R.id.cct_button;
    AppCompatButton cctButton = ViewBindings.findChildViewById(rootView, id);
    if (cctButton == null) {
      // getResourceName turns the numeric id into its full resource name for the message, for
      // example one ending in id/cct_button.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a LinearLayout, and any other type fails this cast.
    return new AdapterCctButtonBinding((LinearLayout) rootView, cctButton);
  }
}
