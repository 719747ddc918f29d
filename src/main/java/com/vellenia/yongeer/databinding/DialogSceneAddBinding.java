/*
 * Collects the views of the dialog_scene_add layout into one holder so dialog code can reach them
 * through public final fields. Either inflate overload produces the view tree and passes it to
 * bind, which finds 38 children by id, reuses the root as rlDeviceMoreDialog, and only then calls
 * the private constructor. The first lookup that fails stops with a NullPointerException naming
 * that id, so a holder either has all 39 view fields set or is never created. The class keeps no
 * state beyond these references, all tied to the one inflated tree.
 */
package com.vellenia.yongeer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellenia.yongeer.R;
import com.vellenia.yongeer.widgets.ArcSeekBarSjty;
import com.vellenia.yongeer.widgets.HaloColorPicker;
import com.vellenia.yongeer.widgets.HueSeekbarView;
import com.vellenia.yongeer.widgets.RectangleColorView;
import com.vellenia.yongeer.widgets.SeekBarView;
import com.vellenia.yongeer.widgets.myEditText;

public final class DialogSceneAddBinding implements ViewBinding {
  /**
   * Returned by getRoot; the rlDeviceMoreDialog field refers to this same object, not to a
   * separate child.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addTv;

  @NonNull
  public final TextView b;

  @NonNull
  public final LinearLayout cctLl;

  @NonNull
  public final TextView cctTv;

  @NonNull
  public final LinearLayout contentLl;

  /**
   * The three myEditText fields, like the other custom widget fields, hold the exact classes the
   * layout must use under their ids; a different class there makes bind throw ClassCastException.
   */
  @NonNull
  public final myEditText editB;

  @NonNull
  public final myEditText editG;

  @NonNull
  public final myEditText editR;

  @NonNull
  public final TextView g;

  @NonNull
  public final LinearLayout gmLl;

  @NonNull
  public final HaloColorPicker haloColorPicker;

  @NonNull
  public final ImageView hslDeviceFan;

  @NonNull
  public final ImageView hslDevicePower;

  @NonNull
  public final TextView hslSave;

  @NonNull
  public final TextView kValueTv;

  @NonNull
  public final LinearLayout llColorC;

  @NonNull
  public final TextView r;

  /**
   * The ten RectangleColorView fields share one type, so bind checks each id separately, in order
   * from rcv_azure to rcv_yellow.
   */
  @NonNull
  public final RectangleColorView rcvAzure;

  @NonNull
  public final RectangleColorView rcvBlue;

  @NonNull
  public final RectangleColorView rcvCyan;

  @NonNull
  public final RectangleColorView rcvGreen;

  @NonNull
  public final RectangleColorView rcvIndigo;

  @NonNull
  public final RectangleColorView rcvOrange;

  @NonNull
  public final RectangleColorView rcvPink;

  @NonNull
  public final RectangleColorView rcvRed;

  @NonNull
  public final RectangleColorView rcvWhite;

  @NonNull
  public final RectangleColorView rcvYellow;

  @NonNull
  public final RelativeLayout rl;

  /**
   * Not looked up by id: bind assigns the root here, so getRoot() and this field return the same
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rlDeviceMoreDialog;

  /**
   * Only references are stored; this class sets no adapter or layout manager on either
   * RecyclerView.
   */
  @NonNull
  public final RecyclerView rv2;

  @NonNull
  public final RecyclerView rv3;

  @NonNull
  public final SeekBarView seekbar1;

  @NonNull
  public final SeekBarView seekbar1Shl;

  /**
   * The types differ within this group: seekbar2 is an ArcSeekBarSjty and seekbar2Shl a
   * HueSeekbarView, while the other four seekbars are SeekBarView, so changing the layout's widget
   * for one of them means changing its field type too.
   */
  @NonNull
  public final ArcSeekBarSjty seekbar2;

  @NonNull
  public final HueSeekbarView seekbar2Shl;

  @NonNull
  public final SeekBarView seekbar3;

  @NonNull
  public final SeekBarView seekbar3Shl;

  @NonNull
  public final LinearLayout shlLl;

  @NonNull
  public final TextView shlTv;

  /**
   * One parameter per field in declaration order; with many parameters of the same type, swapping
   * two TextView or RectangleColorView arguments would still compile, so the call in bind must
   * keep this exact order.
   */
  private DialogSceneAddBinding(@NonNull RelativeLayout rootView, @NonNull TextView addTv,
      @NonNull TextView b, @NonNull LinearLayout cctLl, @NonNull TextView cctTv,
      @NonNull LinearLayout contentLl, @NonNull myEditText editB, @NonNull myEditText editG,
      @NonNull myEditText editR, @NonNull TextView g, @NonNull LinearLayout gmLl,
      @NonNull HaloColorPicker haloColorPicker, @NonNull ImageView hslDeviceFan,
      @NonNull ImageView hslDevicePower, @NonNull TextView hslSave, @NonNull TextView kValueTv,
      @NonNull LinearLayout llColorC, @NonNull TextView r, @NonNull RectangleColorView rcvAzure,
      @NonNull RectangleColorView rcvBlue, @NonNull RectangleColorView rcvCyan,
      @NonNull RectangleColorView rcvGreen, @NonNull RectangleColorView rcvIndigo,
      @NonNull RectangleColorView rcvOrange, @NonNull RectangleColorView rcvPink,
      @NonNull RectangleColorView rcvRed, @NonNull RectangleColorView rcvWhite,
      @NonNull RectangleColorView rcvYellow, @NonNull RelativeLayout rl,
      @NonNull RelativeLayout rlDeviceMoreDialog, @NonNull RecyclerView rv2,
      @NonNull RecyclerView rv3, @NonNull SeekBarView seekbar1,
      @NonNull SeekBarView seekbar1Shl, @NonNull ArcSeekBarSjty seekbar2,
      @NonNull HueSeekbarView seekbar2Shl, @NonNull SeekBarView seekbar3,
      @NonNull SeekBarView seekbar3Shl, @NonNull LinearLayout shlLl, @NonNull TextView shlTv) {
    this.rootView = rootView;
    this.addTv = addTv;
    this.b = b;
    this.cctLl = cctLl;
    this.cctTv = cctTv;
    this.contentLl = contentLl;
    this.editB = editB;
    this.editG = editG;
    this.editR = editR;
    this.g = g;
    this.gmLl = gmLl;
    this.haloColorPicker = haloColorPicker;
    this.hslDeviceFan = hslDeviceFan;
    this.hslDevicePower = hslDevicePower;
    this.hslSave = hslSave;
    this.kValueTv = kValueTv;
    this.llColorC = llColorC;
    this.r = r;
    this.rcvAzure = rcvAzure;
    this.rcvBlue = rcvBlue;
    this.rcvCyan = rcvCyan;
    this.rcvGreen = rcvGreen;
    this.rcvIndigo = rcvIndigo;
    this.rcvOrange = rcvOrange;
    this.rcvPink = rcvPink;
    this.rcvRed = rcvRed;
    this.rcvWhite = rcvWhite;
    this.rcvYellow = rcvYellow;
    this.rl = rl;
    this.rlDeviceMoreDialog = rlDeviceMoreDialog;
    this.rv2 = rv2;
    this.rv3 = rv3;
    this.seekbar1 = seekbar1;
    this.seekbar1Shl = seekbar1Shl;
    this.seekbar2 = seekbar2;
    this.seekbar2Shl = seekbar2Shl;
    this.seekbar3 = seekbar3;
    this.seekbar3Shl = seekbar3Shl;
    this.shlLl = shlLl;
    this.shlTv = shlTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Satisfies ViewBinding, letting code that only knows that interface add or show the dialog
    // content.
    return rootView;
  }

  @NonNull
  public static DialogSceneAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without a parent, so the root element's layout attributes are
    // not turned into layout parameters until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSceneAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so inflate returns the layout's own root; passing true would
    // return the parent instead, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.dialog_scene_add, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSceneAddBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Lookups follow field order, and the one checked first decides the error message when several
    // views are missing; lacking both edit_g and rv3 reports edit_g.
    missingId: {
      id = R.id.add_tv;
      // Searches every descendant of the root, not just direct children, and returns null when no
      // view carries the id.
      TextView addTv = ViewBindings.findChildViewById(rootView, id);
      if (addTv == null) {
        break missingId;
      }

      id = R.id.b;
      TextView b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = R.id.cct_ll;
      LinearLayout cctLl = ViewBindings.findChildViewById(rootView, id);
      if (cctLl == null) {
        break missingId;
      }

      id = R.id.cct_tv;
      TextView cctTv = ViewBindings.findChildViewById(rootView, id);
      if (cctTv == null) {
        break missingId;
      }

      id = R.id.content_ll;
      LinearLayout contentLl = ViewBindings.findChildViewById(rootView, id);
      if (contentLl == null) {
        break missingId;
      }

      id = R.id.edit_b;
      // The cast to myEditText happens at this assignment, so a mismatched class throws
      // ClassCastException rather than the missing-view NullPointerException.
      myEditText editB = ViewBindings.findChildViewById(rootView, id);
      if (editB == null) {
        break missingId;
      }

      id = R.id.edit_g;
      myEditText editG = ViewBindings.findChildViewById(rootView, id);
      if (editG == null) {
        break missingId;
      }

      id = R.id.edit_r;
      myEditText editR = ViewBindings.findChildViewById(rootView, id);
      if (editR == null) {
        break missingId;
      }

      id = R.id.g;
      TextView g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }

      id = R.id.gm_ll;
      LinearLayout gmLl = ViewBindings.findChildViewById(rootView, id);
      if (gmLl == null) {
        break missingId;
      }

      id = R.id.haloColorPicker;
      HaloColorPicker haloColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (haloColorPicker == null) {
        break missingId;
      }

      id = R.id.hsl_device_fan;
      ImageView hslDeviceFan = ViewBindings.findChildViewById(rootView, id);
      if (hslDeviceFan == null) {
        break missingId;
      }

      id = R.id.hsl_device_power;
      ImageView hslDevicePower = ViewBindings.findChildViewById(rootView, id);
      if (hslDevicePower == null) {
        break missingId;
      }

      id = R.id.hsl_save;
      TextView hslSave = ViewBindings.findChildViewById(rootView, id);
      if (hslSave == null) {
        break missingId;
      }

      id = R.id.k_value_tv;
      TextView kValueTv = ViewBindings.findChildViewById(rootView, id);
      if (kValueTv == null) {
        break missingId;
      }

      id = R.id.ll_color_c;
      LinearLayout llColorC = ViewBindings.findChildViewById(rootView, id);
      if (llColorC == null) {
        break missingId;
      }

      id = R.id.r;
      TextView r = ViewBindings.findChildViewById(rootView, id);
      if (r == null) {
        break missingId;
      }

      id = R.id.rcv_azure;
      RectangleColorView rcvAzure = ViewBindings.findChildViewById(rootView, id);
      if (rcvAzure == null) {
        break missingId;
      }

      id = R.id.rcv_blue;
      RectangleColorView rcvBlue = ViewBindings.findChildViewById(rootView, id);
      if (rcvBlue == null) {
        break missingId;
      }

      id = R.id.rcv_cyan;
      RectangleColorView rcvCyan = ViewBindings.findChildViewById(rootView, id);
      if (rcvCyan == null) {
        break missingId;
      }

      id = R.id.rcv_green;
      RectangleColorView rcvGreen = ViewBindings.findChildViewById(rootView, id);
      if (rcvGreen == null) {
        break missingId;
      }

      id = R.id.rcv_indigo;
      RectangleColorView rcvIndigo = ViewBindings.findChildViewById(rootView, id);
      if (rcvIndigo == null) {
        break missingId;
      }

      id = R.id.rcv_orange;
      RectangleColorView rcvOrange = ViewBindings.findChildViewById(rootView, id);
      if (rcvOrange == null) {
        break missingId;
      }

      id = R.id.rcv_pink;
      RectangleColorView rcvPink = ViewBindings.findChildViewById(rootView, id);
      if (rcvPink == null) {
        break missingId;
      }

      id = R.id.rcv_red;
      RectangleColorView rcvRed = ViewBindings.findChildViewById(rootView, id);
      if (rcvRed == null) {
        break missingId;
      }

      id = R.id.rcv_white;
      RectangleColorView rcvWhite = ViewBindings.findChildViewById(rootView, id);
      if (rcvWhite == null) {
        break missingId;
      }

      id = R.id.rcv_yellow;
      RectangleColorView rcvYellow = ViewBindings.findChildViewById(rootView, id);
      if (rcvYellow == null) {
        break missingId;
      }

      id = R.id.rl;
      RelativeLayout rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      // The root is taken directly and id is not updated, so this step can only fail by
      // ClassCastException when the root is not a RelativeLayout; the next lookup records its own
      // id as usual.
      RelativeLayout rlDeviceMoreDialog = (RelativeLayout) rootView;

      id = R.id.rv2;
      RecyclerView rv2 = ViewBindings.findChildViewById(rootView, id);
      if (rv2 == null) {
        break missingId;
      }

      id = R.id.rv3;
      RecyclerView rv3 = ViewBindings.findChildViewById(rootView, id);
      if (rv3 == null) {
        break missingId;
      }

      id = R.id.seekbar1;
      SeekBarView seekbar1 = ViewBindings.findChildViewById(rootView, id);
      if (seekbar1 == null) {
        break missingId;
      }

      id = R.id.seekbar1_shl;
      SeekBarView seekbar1Shl = ViewBindings.findChildViewById(rootView, id);
      if (seekbar1Shl == null) {
        break missingId;
      }

      id = R.id.seekbar2;
      // ArcSeekBarSjty here and HueSeekbarView two steps later break the SeekBarView pattern of
      // the neighbouring lookups, so each is cast to its own class.
      ArcSeekBarSjty seekbar2 = ViewBindings.findChildViewById(rootView, id);
      if (seekbar2 == null) {
        break missingId;
      }

      id = R.id.seekbar2_shl;
      HueSeekbarView seekbar2Shl = ViewBindings.findChildViewById(rootView, id);
      if (seekbar2Shl == null) {
        break missingId;
      }

      id = R.id.seekbar3;
      SeekBarView seekbar3 = ViewBindings.findChildViewById(rootView, id);
      if (seekbar3 == null) {
        break missingId;
      }

      id = R.id.seekbar3_shl;
      SeekBarView seekbar3Shl = ViewBindings.findChildViewById(rootView, id);
      if (seekbar3Shl == null) {
        break missingId;
      }

      id = R.id.shl_ll;
      LinearLayout shlLl = ViewBindings.findChildViewById(rootView, id);
      if (shlLl == null) {
        break missingId;
      }

      // As the 38th and last lookup, a missing shl_tv is reported only after all 37 earlier
      // lookups have passed.
      id = R.id.shl_tv;
      TextView shlTv = ViewBindings.findChildViewById(rootView, id);
      if (shlTv == null) {
        break missingId;
      }

      // Arguments must line up with the constructor's parameter order; the root is passed twice,
      // once as rootView and once as rlDeviceMoreDialog.
      return new DialogSceneAddBinding((RelativeLayout) rootView, addTv, b, cctLl, cctTv,
          contentLl, editB, editG, editR, g, gmLl, haloColorPicker, hslDeviceFan, hslDevicePower,
          hslSave, kValueTv, llColorC, r, rcvAzure, rcvBlue, rcvCyan, rcvGreen, rcvIndigo, rcvOrange,
          rcvPink, rcvRed, rcvWhite, rcvYellow, rl, rlDeviceMoreDialog, rv2, rv3, seekbar1,
          seekbar1Shl, seekbar2, seekbar2Shl, seekbar3, seekbar3Shl, shlLl, shlTv);
    }
    // Resources resolves the failed id to its full package:type/entry name; with only rcv_pink
    // missing, the first 23 lookups pass, the 24th fails, and the message names rcv_pink.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never receive a partly bound holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
