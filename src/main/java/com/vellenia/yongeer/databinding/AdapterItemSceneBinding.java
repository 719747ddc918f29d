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

public final class AdapterItemSceneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sceneData1;

  @NonNull
  public final TextView sceneData2;

  @NonNull
  public final TextView sceneData3;

  @NonNull
  public final TextView sceneDesc;

  @NonNull
  public final ImageView sceneMore;

  @NonNull
  public final TextView sceneName;

  private AdapterItemSceneBinding(@NonNull LinearLayout rootView, @NonNull TextView sceneData1,
      @NonNull TextView sceneData2, @NonNull TextView sceneData3, @NonNull TextView sceneDesc,
      @NonNull ImageView sceneMore, @NonNull TextView sceneName) {
    this.rootView = rootView;
    this.sceneData1 = sceneData1;
    this.sceneData2 = sceneData2;
    this.sceneData3 = sceneData3;
    this.sceneDesc = sceneDesc;
    this.sceneMore = sceneMore;
    this.sceneName = sceneName;
  }

  /**
   * Returns the same object that was passed to bind, cast to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemSceneBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving the caller to add the returned root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params can be resolved against it.
    // attachToRoot stays false so the returned view is the root, which bind needs.
    View root = inflater.inflate(R.layout.adapter_item_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemSceneBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order, scene_data1 through scene_name. If scene_data1 to scene_data3
      // exist but scene_desc does not, id still holds scene_desc at the break, so that name is
      // reported.
      id = R.id.scene_data1;
      TextView sceneData1 = ViewBindings.findChildViewById(rootView, id);
      if (sceneData1 == null) {
        break missingId;
      }

      id = R.id.scene_data2;
      TextView sceneData2 = ViewBindings.findChildViewById(rootView, id);
      if (sceneData2 == null) {
        break missingId;
      }

      id = R.id.scene_data3;
      TextView sceneData3 = ViewBindings.findChildViewById(rootView, id);
      if (sceneData3 == null) {
        break missingId;
      }

      id = R.id.scene_desc;
      TextView sceneDesc = ViewBindings.findChildViewById(rootView, id);
      if (sceneDesc == null) {
        break missingId;
      }

      id = R.id.scene_more;
      ImageView sceneMore = ViewBindings.findChildViewById(rootView, id);
      if (sceneMore == null) {
        break missingId;
      }

      id = R.id.scene_name;
      TextView sceneName = ViewBindings.findChildViewById(rootView, id);
      if (sceneName == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException once every
      // child has been found.
      return new AdapterItemSceneBinding((LinearLayout) rootView, sceneData1, sceneData2,
          sceneData3, sceneDesc, sceneMore, sceneName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
