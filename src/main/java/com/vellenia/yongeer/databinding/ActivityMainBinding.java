/*
 * Wraps the main screen layout in a holder of fourteen typed view references, one of which is
 * itself a nested binding for an included menu layout. inflate builds the activity_main tree and
 * forwards its root to bind. bind checks each required id in turn, converts the included view
 * through MenuViewBinding.bind and then casts the root to ConstraintLayout. Callers get every
 * field non-null or no object at all, because any missing id aborts with a NullPointerException
 * naming it. The two lists are of different widget kinds: rv1 is a RecyclerView and rv2 an
 * ExpandableListView.
 */
package com.vellenia.yongeer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellenia.yongeer.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addDevice1;

  @NonNull
  public final ImageView addDevice2;

  @NonNull
  public final ImageView appInfo;

  @NonNull
  public final ImageView devicesIv;

  @NonNull
  public final LinearLayout devicesLl;

  @NonNull
  public final LinearLayout emptyLl;

  @NonNull
  public final TextView emptyTv;

  @NonNull
  public final ImageView groupsIv;

  @NonNull
  public final LinearLayout groupsLl;

  @NonNull
  public final RelativeLayout guidenceLl;

  /**
   * Holds a MenuViewBinding built from the view with id include1, not that view itself.
   */
  @NonNull
  public final MenuViewBinding include1;

  @NonNull
  public final ImageView ivGuidence;

  @NonNull
  public final RecyclerView rv1;

  /**
   * Named like rv1 but typed as ExpandableListView, so it takes an ExpandableListAdapter rather
   * than a RecyclerView adapter.
   */
  @NonNull
  public final ExpandableListView rv2;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addDevice1,
      @NonNull ImageView addDevice2, @NonNull ImageView appInfo, @NonNull ImageView devicesIv,
      @NonNull LinearLayout devicesLl, @NonNull LinearLayout emptyLl, @NonNull TextView emptyTv,
      @NonNull ImageView groupsIv, @NonNull LinearLayout groupsLl,
      @NonNull RelativeLayout guidenceLl, @NonNull MenuViewBinding include1,
      @NonNull ImageView ivGuidence, @NonNull RecyclerView rv1, @NonNull ExpandableListView rv2) {
    this.rootView = rootView;
    this.addDevice1 = addDevice1;
    this.addDevice2 = addDevice2;
    this.appInfo = appInfo;
    this.devicesIv = devicesIv;
    this.devicesLl = devicesLl;
    this.emptyLl = emptyLl;
    this.emptyTv = emptyTv;
    this.groupsIv = groupsIv;
    this.groupsLl = groupsLl;
    this.guidenceLl = guidenceLl;
    this.include1 = include1;
    this.ivGuidence = ivGuidence;
    this.rv1 = rv1;
    this.rv2 = rv2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root itself, which bind needs. The
    // optional parent only supplies layout params, and any attaching happens in the next step.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.add_device_1;
      ImageView addDevice1 = ViewBindings.findChildViewById(rootView, id);
      if (addDevice1 == null) {
        break missingId;
      }

      id = R.id.add_device_2;
      ImageView addDevice2 = ViewBindings.findChildViewById(rootView, id);
      if (addDevice2 == null) {
        break missingId;
      }

      id = R.id.app_info;
      ImageView appInfo = ViewBindings.findChildViewById(rootView, id);
      if (appInfo == null) {
        break missingId;
      }

      id = R.id.devices_iv;
      ImageView devicesIv = ViewBindings.findChildViewById(rootView, id);
      if (devicesIv == null) {
        break missingId;
      }

      id = R.id.devices_ll;
      LinearLayout devicesLl = ViewBindings.findChildViewById(rootView, id);
      if (devicesLl == null) {
        break missingId;
      }

      id = R.id.empty_ll;
      LinearLayout emptyLl = ViewBindings.findChildViewById(rootView, id);
      if (emptyLl == null) {
        break missingId;
      }

      id = R.id.empty_tv;
      TextView emptyTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyTv == null) {
        break missingId;
      }

      id = R.id.groups_iv;
      ImageView groupsIv = ViewBindings.findChildViewById(rootView, id);
      if (groupsIv == null) {
        break missingId;
      }

      id = R.id.groups_ll;
      LinearLayout groupsLl = ViewBindings.findChildViewById(rootView, id);
      if (groupsLl == null) {
        break missingId;
      }

      id = R.id.guidence_ll;
      RelativeLayout guidenceLl = ViewBindings.findChildViewById(rootView, id);
      if (guidenceLl == null) {
        break missingId;
      }

      id = R.id.include1;
      // Looked up as a plain View because its type comes from the included layout. Only its
      // presence is checked at this point.
      View include1 = ViewBindings.findChildViewById(rootView, id);
      if (include1 == null) {
        break missingId;
      }
      // Binding the included view right after the lookup resolves the menu's own children. The
      // result, not the raw view, is what the constructor stores in include1.
      MenuViewBinding binding_include1 = MenuViewBinding.bind(include1);

      id = R.id.iv_guidence;
      ImageView ivGuidence = ViewBindings.findChildViewById(rootView, id);
      if (ivGuidence == null) {
        break missingId;
      }

      id = R.id.rv_1;
      RecyclerView rv1 = ViewBindings.findChildViewById(rootView, id);
      if (rv1 == null) {
        break missingId;
      }

      id = R.id.rv_2;
      ExpandableListView rv2 = ViewBindings.findChildViewById(rootView, id);
      if (rv2 == null) {
        break missingId;
      }

      // Every lookup above has passed, so all fourteen references are non-null. The
      // ConstraintLayout cast requires the layout root to be of that type.
      return new ActivityMainBinding((ConstraintLayout) rootView, addDevice1, addDevice2, appInfo,
          devicesIv, devicesLl, emptyLl, emptyTv, groupsIv, groupsLl, guidenceLl, binding_include1,
          ivGuidence, rv1, rv2);
    }
    // Turns the numeric id from the last assignment before the break into its resource name. For
    // example, a missing rv_2 appears in the message as package:id/rv_2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
