/*
 * Binds the activity_control layout: its LinearLayout root plus ten child views, among them a
 * FrameLayout, a RecyclerView and four LinearLayouts named title1 to title4. inflate creates the
 * tree and passes its root to bind, which looks up each ID under that root and either builds the
 * binding or throws, naming the first missing one. The IDs back_iv, control_title and rv also
 * appear in other bindings here. Each lookup is scoped to the given root, so the shared constants
 * resolve to this layout's views.
 */
package com.vellenia.yongeer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellenia.yongeer.R;

public final class ActivityControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final TextView controlTitle;

  @NonNull
  public final ImageView fanIv;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final ImageView onoffIv;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final LinearLayout title1;

  @NonNull
  public final LinearLayout title2;

  @NonNull
  public final LinearLayout title3;

  @NonNull
  public final LinearLayout title4;

  private ActivityControlBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv,
      @NonNull TextView controlTitle, @NonNull ImageView fanIv, @NonNull FrameLayout fragment,
      @NonNull ImageView onoffIv, @NonNull RecyclerView rv, @NonNull LinearLayout title1,
      @NonNull LinearLayout title2, @NonNull LinearLayout title3, @NonNull LinearLayout title4) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.controlTitle = controlTitle;
    this.fanIv = fanIv;
    this.fragment = fragment;
    this.onoffIv = onoffIv;
    this.rv = rv;
    this.title1 = title1;
    this.title2 = title2;
    this.title3 = title3;
    this.title4 = title4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityControlBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller must add getRoot() to a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when a parent is given, so the inflater returns the layout's
    // own root and not the parent, which is what bind expects.
    View root = inflater.inflate(R.layout.activity_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityControlBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Ten lookups run in order. If title3 is missing, the first eight succeed, id holds
    // R.id.title3, title4 is not searched, and the exception reports title3.
    missingId: {
      id = R.id.back_iv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.control_title;
      TextView controlTitle = ViewBindings.findChildViewById(rootView, id);
      if (controlTitle == null) {
        break missingId;
      }

      id = R.id.fan_iv;
      ImageView fanIv = ViewBindings.findChildViewById(rootView, id);
      if (fanIv == null) {
        break missingId;
      }

      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.onoff_iv;
      ImageView onoffIv = ViewBindings.findChildViewById(rootView, id);
      if (onoffIv == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.title1;
      LinearLayout title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title2;
      LinearLayout title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.title3;
      LinearLayout title3 = ViewBindings.findChildViewById(rootView, id);
      if (title3 == null) {
        break missingId;
      }

      id = R.id.title4;
      LinearLayout title4 = ViewBindings.findChildViewById(rootView, id);
      if (title4 == null) {
        break missingId;
      }

      // Arguments are positional and four of them share the LinearLayout type, so title1 to title4
      // must stay in the constructor's parameter order. A swap would still compile but bind the
      // wrong views.
      return new ActivityControlBinding((LinearLayout) rootView, backIv, controlTitle, fanIv,
          fragment, onoffIv, rv, title1, title2, title3, title4);
    }
    // getResourceName turns the int ID back into a readable name of the form package:id/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
