/*
 * Binds the create-group screen layout to typed fields. inflate builds the view tree from the
 * activity_create_group layout and hands its root to bind. bind looks up six required child views
 * by id, casts the root to LinearLayout and returns a holder of final fields that are set once in
 * the private constructor. A missing child stops construction with a NullPointerException naming
 * that id, so a caller never receives a partly filled holder.
 */
package com.vellenia.yongeer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellenia.yongeer.R;

public final class ActivityCreateGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView allSelectTv;

  @NonNull
  public final AppCompatButton confirmConfig;

  @NonNull
  public final ImageView createGroupBack;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView selectedNum;

  private ActivityCreateGroupBinding(@NonNull LinearLayout rootView, @NonNull TextView allSelectTv,
      @NonNull AppCompatButton confirmConfig, @NonNull ImageView createGroupBack,
      @NonNull TextView groupName, @NonNull RecyclerView rv, @NonNull TextView selectedNum) {
    this.rootView = rootView;
    this.allSelectTv = allSelectTv;
    this.confirmConfig = confirmConfig;
    this.createGroupBack = createGroupBack;
    this.groupName = groupName;
    this.rv = rv;
    this.selectedNum = selectedNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the returned root gets no layout params from a container and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. attachToRoot is
    // always false here and attaching is done by hand below, so bind receives the layout root
    // rather than the parent.
    View root = inflater.inflate(R.layout.activity_create_group, parent, false);
    if (attachToParent) {
      // Precondition: when attachToParent is true, parent must be non-null, since addView is
      // called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateGroupBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.all_select_tv;
      TextView allSelectTv = ViewBindings.findChildViewById(rootView, id);
      if (allSelectTv == null) {
        break missingId;
      }

      id = R.id.confirm_config;
      AppCompatButton confirmConfig = ViewBindings.findChildViewById(rootView, id);
      if (confirmConfig == null) {
        break missingId;
      }

      id = R.id.create_group_back;
      ImageView createGroupBack = ViewBindings.findChildViewById(rootView, id);
      if (createGroupBack == null) {
        break missingId;
      }

      id = R.id.group_name;
      TextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.selected_num;
      TextView selectedNum = ViewBindings.findChildViewById(rootView, id);
      if (selectedNum == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The root of the passed view must itself be a
      // LinearLayout, otherwise this cast throws a ClassCastException.
      return new ActivityCreateGroupBinding((LinearLayout) rootView, allSelectTv, confirmConfig,
          createGroupBack, groupName, rv, selectedNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
