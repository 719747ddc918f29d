package com.vellenia.yongeer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellenia.yongeer.R;

public final class AdapterSpecialEfficiencyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView and as getRoot's result, not a separate child.
   */
  @NonNull
  public final LinearLayout fxLl;

  @NonNull
  public final ImageView ivSpecialEfficiency;

  @NonNull
  public final TextView tvSpecialEfficiency;

  private AdapterSpecialEfficiencyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fxLl, @NonNull ImageView ivSpecialEfficiency,
      @NonNull TextView tvSpecialEfficiency) {
    this.rootView = rootView;
    this.fxLl = fxLl;
    this.ivSpecialEfficiency = ivSpecialEfficiency;
    this.tvSpecialEfficiency = tvSpecialEfficiency;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSpecialEfficiencyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSpecialEfficiencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, as addView is called on it.
    View root = inflater.inflate(R.layout.adapter_special_efficiency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSpecialEfficiencyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // fxLl is the root itself, so it has no id lookup and cannot cause a missing-id exception. A
      // non-LinearLayout root throws ClassCastException here, before any lookup and before id is
      // set.
      LinearLayout fxLl = (LinearLayout) rootView;

      id = R.id.iv_special_efficiency;
      ImageView ivSpecialEfficiency = ViewBindings.findChildViewById(rootView, id);
      if (ivSpecialEfficiency == null) {
        break missingId;
      }

      // Reached only after iv_special_efficiency was found; a miss here reports
      // tv_special_efficiency.
      id = R.id.tv_special_efficiency;
      TextView tvSpecialEfficiency = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialEfficiency == null) {
        break missingId;
      }

      return new AdapterSpecialEfficiencyBinding((LinearLayout) rootView, fxLl,
          ivSpecialEfficiency, tvSpecialEfficiency);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
