/*
 * Binds the privacy screen layout, holding an ImageView and an SjtyWebView alongside the
 * LinearLayout root. inflate creates the activity_privacy tree and passes its root to bind, which
 * requires both children by id and fails with a NullPointerException naming the first one that is
 * absent.
 */
package com.vellenia.yongeer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellenia.ui.SjtyWebView;
import com.vellenia.yongeer.R;

public final class ActivityPrivacyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by the create_group_back id, the same id name that the create-group layout binding
   * uses for its ImageView.
   */
  @NonNull
  public final ImageView createGroupBack;

  @NonNull
  public final SjtyWebView webView;

  private ActivityPrivacyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView createGroupBack, @NonNull SjtyWebView webView) {
    this.rootView = rootView;
    this.createGroupBack = createGroupBack;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root and uses parent, if given, only
    // for layout params. Attaching is left to the check below.
    View root = inflater.inflate(R.layout.activity_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.create_group_back;
      ImageView createGroupBack = ViewBindings.findChildViewById(rootView, id);
      if (createGroupBack == null) {
        break missingId;
      }

      id = R.id.web_view;
      SjtyWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Both lookups succeeded at this point. The root must be a LinearLayout for this cast to
      // pass.
      return new ActivityPrivacyBinding((LinearLayout) rootView, createGroupBack, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
