/*
 * Binds the activity_control_yun_tai layout: a LinearLayout root and 26 child views made up of
 * LinearLayouts, ImageViews and TextViews. inflate creates the tree and passes its root to bind.
 * bind searches for each ID beneath that root in a fixed order, stops and throws at the first one
 * not found, and otherwise hands all 26 views to the private constructor. Because that is the only
 * path to an instance, every public field is set and non-null for the life of the object. back_iv
 * and control_title are the same ID constants ActivityControlBinding uses, but lookups stay within
 * this root.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellenia.yongeer.R;

public final class ActivityControlYunTaiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * backIv and controlTitle have the same field names and view types as in ActivityControlBinding,
   * so code touching only these two reads the same against either binding. The two classes share
   * no common type beyond ViewBinding.
   */
  @NonNull
  public final ImageView backIv;

  @NonNull
  public final TextView controlTitle;

  @NonNull
  public final LinearLayout huanyuanYuntai;

  @NonNull
  public final LinearLayout updateName;

  @NonNull
  public final LinearLayout updateNameFinish;

  /**
   * The down, left, right and up groups each bind three views under one ID prefix: a LinearLayout
   * for the item, an ImageView ending in _image and a TextView ending in _text.
   */
  @NonNull
  public final LinearLayout yuntaiControlItemDown;

  @NonNull
  public final ImageView yuntaiControlItemDownImage;

  @NonNull
  public final TextView yuntaiControlItemDownText;

  @NonNull
  public final LinearLayout yuntaiControlItemLeft;

  @NonNull
  public final ImageView yuntaiControlItemLeftImage;

  @NonNull
  public final TextView yuntaiControlItemLeftText;

  /**
   * Four LinearLayouts numbered 1 to 4. The TextViews yuntaiControlItemTextRecord1 to 4 further
   * down share the numbers, but nothing in this class links a record to its text beyond the names.
   */
  @NonNull
  public final LinearLayout yuntaiControlItemRecord1;

  @NonNull
  public final LinearLayout yuntaiControlItemRecord2;

  @NonNull
  public final LinearLayout yuntaiControlItemRecord3;

  @NonNull
  public final LinearLayout yuntaiControlItemRecord4;

  @NonNull
  public final LinearLayout yuntaiControlItemRight;

  @NonNull
  public final ImageView yuntaiControlItemRightImage;

  @NonNull
  public final TextView yuntaiControlItemRightText;

  @NonNull
  public final TextView yuntaiControlItemTextRecord1;

  @NonNull
  public final TextView yuntaiControlItemTextRecord2;

  @NonNull
  public final TextView yuntaiControlItemTextRecord3;

  @NonNull
  public final TextView yuntaiControlItemTextRecord4;

  @NonNull
  public final LinearLayout yuntaiControlItemUp;

  @NonNull
  public final ImageView yuntaiControlItemUpImage;

  @NonNull
  public final TextView yuntaiControlItemUpText;

  /**
   * Fields, constructor parameters and lookups all follow the same order, sorted by ID name.
   * Keeping that order when adding a view lets the three lists be checked against each other line
   * by line.
   */
  @NonNull
  public final ImageView yuntaiResetIv;

  /**
   * Takes 27 arguments of three view types: 12 LinearLayouts counting the root, 6 ImageViews and 9
   * TextViews. Only position keeps same-typed ones apart, and the call at the end of bind is the
   * sole caller.
   */
  private ActivityControlYunTaiBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv,
      @NonNull TextView controlTitle, @NonNull LinearLayout huanyuanYuntai,
      @NonNull LinearLayout updateName, @NonNull LinearLayout updateNameFinish,
      @NonNull LinearLayout yuntaiControlItemDown, @NonNull ImageView yuntaiControlItemDownImage,
      @NonNull TextView yuntaiControlItemDownText, @NonNull LinearLayout yuntaiControlItemLeft,
      @NonNull ImageView yuntaiControlItemLeftImage, @NonNull TextView yuntaiControlItemLeftText,
      @NonNull LinearLayout yuntaiControlItemRecord1,
      @NonNull LinearLayout yuntaiControlItemRecord2,
      @NonNull LinearLayout yuntaiControlItemRecord3,
      @NonNull LinearLayout yuntaiControlItemRecord4, @NonNull LinearLayout yuntaiControlItemRight,
      @NonNull ImageView yuntaiControlItemRightImage,
      @NonNull TextView yuntaiControlItemRightText,
      @NonNull TextView yuntaiControlItemTextRecord1,
      @NonNull TextView yuntaiControlItemTextRecord2,
      @NonNull TextView yuntaiControlItemTextRecord3,
      @NonNull TextView yuntaiControlItemTextRecord4, @NonNull LinearLayout yuntaiControlItemUp,
      @NonNull ImageView yuntaiControlItemUpImage, @NonNull TextView yuntaiControlItemUpText,
      @NonNull ImageView yuntaiResetIv) {
    // Plain assignment of each argument to its field; the constructor does no checks of its own
    // and relies on bind having rejected nulls.
    this.rootView = rootView;
    this.backIv = backIv;
    this.controlTitle = controlTitle;
    this.huanyuanYuntai = huanyuanYuntai;
    this.updateName = updateName;
    this.updateNameFinish = updateNameFinish;
    this.yuntaiControlItemDown = yuntaiControlItemDown;
    this.yuntaiControlItemDownImage = yuntaiControlItemDownImage;
    this.yuntaiControlItemDownText = yuntaiControlItemDownText;
    this.yuntaiControlItemLeft = yuntaiControlItemLeft;
    this.yuntaiControlItemLeftImage = yuntaiControlItemLeftImage;
    this.yuntaiControlItemLeftText = yuntaiControlItemLeftText;
    this.yuntaiControlItemRecord1 = yuntaiControlItemRecord1;
    this.yuntaiControlItemRecord2 = yuntaiControlItemRecord2;
    this.yuntaiControlItemRecord3 = yuntaiControlItemRecord3;
    this.yuntaiControlItemRecord4 = yuntaiControlItemRecord4;
    this.yuntaiControlItemRight = yuntaiControlItemRight;
    this.yuntaiControlItemRightImage = yuntaiControlItemRightImage;
    this.yuntaiControlItemRightText = yuntaiControlItemRightText;
    this.yuntaiControlItemTextRecord1 = yuntaiControlItemTextRecord1;
    this.yuntaiControlItemTextRecord2 = yuntaiControlItemTextRecord2;
    this.yuntaiControlItemTextRecord3 = yuntaiControlItemTextRecord3;
    this.yuntaiControlItemTextRecord4 = yuntaiControlItemTextRecord4;
    this.yuntaiControlItemUp = yuntaiControlItemUp;
    this.yuntaiControlItemUpImage = yuntaiControlItemUpImage;
    this.yuntaiControlItemUpText = yuntaiControlItemUpText;
    this.yuntaiResetIv = yuntaiResetIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityControlYunTaiBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching; the returned root gets no
    // LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityControlYunTaiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root, which bind needs.
    // The parent, if any, only shapes LayoutParams, and addView below attaches only when
    // attachToParent is true, failing with NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.activity_control_yun_tai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityControlYunTaiBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id, searches, and breaks out on null, so the code after this block runs only
    // on a miss, with id holding the missing view's ID. For example, with update_name_finish
    // absent, five lookups run, id is R.id.update_name_finish, and the 21 IDs after it are never
    // searched.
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

      id = R.id.huanyuan_yuntai;
      LinearLayout huanyuanYuntai = ViewBindings.findChildViewById(rootView, id);
      if (huanyuanYuntai == null) {
        break missingId;
      }

      id = R.id.update_name;
      LinearLayout updateName = ViewBindings.findChildViewById(rootView, id);
      if (updateName == null) {
        break missingId;
      }

      id = R.id.update_name_finish;
      LinearLayout updateNameFinish = ViewBindings.findChildViewById(rootView, id);
      if (updateNameFinish == null) {
        break missingId;
      }

      // The direction groups are searched as item, image, text. Because the order follows ID
      // names, the four record layouts sit between the left and right groups, and the four text
      // records sit between the right and up groups.
      id = R.id.yuntai_control_item_down;
      LinearLayout yuntaiControlItemDown = ViewBindings.findChildViewById(rootView, id);
      if (yuntaiControlItemDown == null) {
        break missingId;
      }

      id = R.id.yuntai_control_item_down_image;
      ImageView yuntaiControlItemDownImage = ViewBindings.findChildViewById(rootView, id);
      if (yuntaiControlItemDownImage == null) {
        break missingId;
      }

      id = R.id.yuntai_control_item_down_text;
      TextView yuntaiControlItemDownText = ViewBindings.findChildViewById(rootView, id);
      if (yuntaiControlItemDownText == null) {
        break missingId;
      }

      id = R.id.yuntai_control_item_left;
      LinearLayout yuntaiControlItemLeft = ViewBindings.findChildViewById(rootView, id);
      if (yuntaiControlItemLeft == null) {
        break missingId;
      }

      id = R.id.yuntai_control_item_left_image;
      ImageView yuntaiControlItemLeftImage = ViewBindings.findChildViewById(rootView, id);
      if (yuntaiControlItemLeftImage == null) {
        break missingId;
      }

      id = R.id.yuntai_control_item_left_text;
      TextView yuntaiControlItemLeftText = ViewBindings.findChildViewById(rootView, id);
      if (yuntaiControlItemLeftText == null) {
        break missingId;
      }

      // The four record layouts are checked one after another, so a missing record2 leaves
      // record3, record4 and every later ID unsearched.
      id = R.id.yuntai_control_item_record1;
      LinearLayout yuntaiControlItemRecord1 = ViewBindings.findChildViewById(rootView, id);
      if (yuntaiControlItemRecord1 == null) {
        break missingId;
      }

      id = R.id.yuntai_control_item_record2;
      LinearLayout yuntaiControlItemRecord2 = ViewBindings.findChildViewById(rootView, id);
      if (yuntaiControlItemRecord2 == null) {
        break missingId;
      }

      id = R.id.yuntai_control_item_record3;
      LinearLayout yuntaiControlItemRecord3 = ViewBindings.findChildViewById(rootView, id);
      if (yuntaiControlItemRecord3 == null) {
        break missingId;
      }

      id = R.id.yuntai_control_item_record4;
      LinearLayout yuntaiControlItemRecord4 = ViewBindings.findChildViewById(rootView, id);
      if (yuntaiControlItemRecord4 == null) {
        break missingId;
      }

      id = R.id.yuntai_control_item_right;
      LinearLayout yuntaiControlItemRight = ViewBindings.findChildViewById(rootView, id);
      if (yuntaiControlItemRight == null) {
        break missingId;
      }

      id = R.id.yuntai_control_item_right_image;
      ImageView yuntaiControlItemRightImage = ViewBindings.findChildViewById(rootView, id);
      if (yuntaiControlItemRightImage == null) {
        break missingId;
      }

      id = R.id.yuntai_control_item_right_text;
      TextView yuntaiControlItemRightText = ViewBindings.findChildViewById(rootView, id);
      if (yuntaiControlItemRightText == null) {
        break missingId;
      }

      // The text-record views are checked as a separate run after the right group, not next to
      // their matching record layouts.
      id = R.id.yuntai_control_item_text_record1;
      TextView yuntaiControlItemTextRecord1 = ViewBindings.findChildViewById(rootView, id);
      if (yuntaiControlItemTextRecord1 == null) {
        break missingId;
      }

      id = R.id.yuntai_control_item_text_record2;
      TextView yuntaiControlItemTextRecord2 = ViewBindings.findChildViewById(rootView, id);
      if (yuntaiControlItemTextRecord2 == null) {
        break missingId;
      }

      id = R.id.yuntai_control_item_text_record3;
      TextView yuntaiControlItemTextRecord3 = ViewBindings.findChildViewById(rootView, id);
      if (yuntaiControlItemTextRecord3 == null) {
        break missingId;
      }

      id = R.id.yuntai_control_item_text_record4;
      TextView yuntaiControlItemTextRecord4 = ViewBindings.findChildViewById(rootView, id);
      if (yuntaiControlItemTextRecord4 == null) {
        break missingId;
      }

      id = R.id.yuntai_control_item_up;
      LinearLayout yuntaiControlItemUp = ViewBindings.findChildViewById(rootView, id);
      if (yuntaiControlItemUp == null) {
        break missingId;
      }

      id = R.id.yuntai_control_item_up_image;
      ImageView yuntaiControlItemUpImage = ViewBindings.findChildViewById(rootView, id);
      if (yuntaiControlItemUpImage == null) {
        break missingId;
      }

      id = R.id.yuntai_control_item_up_text;
      TextView yuntaiControlItemUpText = ViewBindings.findChildViewById(rootView, id);
      if (yuntaiControlItemUpText == null) {
        break missingId;
      }

      // Last of 26 lookups; getting past this check means every required view was found.
      id = R.id.yuntai_reset_iv;
      ImageView yuntaiResetIv = ViewBindings.findChildViewById(rootView, id);
      if (yuntaiResetIv == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root and throws ClassCastException otherwise. The 27
      // arguments must match the constructor's order exactly; passing yuntaiControlItemUpText
      // where yuntaiControlItemDownText belongs would compile and leave the down field pointing at
      // the up label.
      return new ActivityControlYunTaiBinding((LinearLayout) rootView, backIv, controlTitle,
          huanyuanYuntai, updateName, updateNameFinish, yuntaiControlItemDown,
          yuntaiControlItemDownImage, yuntaiControlItemDownText, yuntaiControlItemLeft,
          yuntaiControlItemLeftImage, yuntaiControlItemLeftText, yuntaiControlItemRecord1,
          yuntaiControlItemRecord2, yuntaiControlItemRecord3, yuntaiControlItemRecord4,
          yuntaiControlItemRight, yuntaiControlItemRightImage, yuntaiControlItemRightText,
          yuntaiControlItemTextRecord1, yuntaiControlItemTextRecord2, yuntaiControlItemTextRecord3,
          yuntaiControlItemTextRecord4, yuntaiControlItemUp, yuntaiControlItemUpImage,
          yuntaiControlItemUpText, yuntaiResetIv);
    }
    // Reached only through a break. The message names the first missing ID in the form
    // package:id/entry, for example ending in id/yuntai_reset_iv if only that last view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
