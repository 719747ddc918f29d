/*
 * Holds typed, final references to the views of the fragment_hsl layout so callers can reach them
 * without their own findViewById calls. Either inflate overload builds the layout and hands its
 * root to bind. bind looks up every required child id in a fixed order and stops at the first one
 * it cannot find; when all are found it passes them to the private constructor. Each instance
 * stays tied to the one inflated view tree it was bound from.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellenia.yongeer.R;
import com.vellenia.yongeer.widgets.HaloColorPicker;
import com.vellenia.yongeer.widgets.HueSeekbarView;
import com.vellenia.yongeer.widgets.RectangleColorView;
import com.vellenia.yongeer.widgets.SeekBarView;
import com.vellenia.yongeer.widgets.myEditText;

public final class FragmentHslBinding implements ViewBinding {
  /**
   * Reached only through getRoot; bind casts the layout's root to RelativeLayout before storing it
   * here, so a root of any other class fails in bind with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView b;

  @NonNull
  public final myEditText editB;

  @NonNull
  public final myEditText editG;

  @NonNull
  public final myEditText editR;

  @NonNull
  public final TextView g;

  @NonNull
  public final HaloColorPicker haloColorPicker;

  @NonNull
  public final ImageView hslDeviceFan;

  @NonNull
  public final ImageView hslDevicePower;

  @NonNull
  public final ImageView hslDevicePower1;

  @NonNull
  public final TextView hslSave;

  @NonNull
  public final LinearLayout llColorC;

  @NonNull
  public final TextView r;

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

  @NonNull
  public final RelativeLayout rlNoClick;

  @NonNull
  public final SeekBarView seekbar1;

  /**
   * seekbar2 is declared as HueSeekbarView while seekbar1 and seekbar3 are SeekBarView, so the
   * view at each id in the layout must be of the matching class or the typed lookup in bind
   * throws.
   */
  @NonNull
  public final HueSeekbarView seekbar2;

  @NonNull
  public final SeekBarView seekbar3;

  /**
   * Only bind calls this, and only after every lookup returned non-null, so each field refers to a
   * view inside the same tree as rootView; the constructor itself checks nothing.
   */
  private FragmentHslBinding(@NonNull RelativeLayout rootView, @NonNull TextView b,
      @NonNull myEditText editB, @NonNull myEditText editG, @NonNull myEditText editR,
      @NonNull TextView g, @NonNull HaloColorPicker haloColorPicker,
      @NonNull ImageView hslDeviceFan, @NonNull ImageView hslDevicePower,
      @NonNull ImageView hslDevicePower1, @NonNull TextView hslSave,
      @NonNull LinearLayout llColorC, @NonNull TextView r,
      @NonNull RectangleColorView rcvAzure, @NonNull RectangleColorView rcvBlue,
      @NonNull RectangleColorView rcvCyan, @NonNull RectangleColorView rcvGreen,
      @NonNull RectangleColorView rcvIndigo, @NonNull RectangleColorView rcvOrange,
      @NonNull RectangleColorView rcvPink, @NonNull RectangleColorView rcvRed,
      @NonNull RectangleColorView rcvWhite, @NonNull RectangleColorView rcvYellow,
      @NonNull RelativeLayout rl, @NonNull RelativeLayout rlNoClick,
      @NonNull SeekBarView seekbar1, @NonNull HueSeekbarView seekbar2,
      @NonNull SeekBarView seekbar3) {
    this.rootView = rootView;
    this.b = b;
    this.editB = editB;
    this.editG = editG;
    this.editR = editR;
    this.g = g;
    this.haloColorPicker = haloColorPicker;
    this.hslDeviceFan = hslDeviceFan;
    this.hslDevicePower = hslDevicePower;
    this.hslDevicePower1 = hslDevicePower1;
    this.hslSave = hslSave;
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
    this.rlNoClick = rlNoClick;
    this.seekbar1 = seekbar1;
    this.seekbar2 = seekbar2;
    this.seekbar3 = seekbar3;
  }

  /**
   * The return type is narrowed to RelativeLayout, which the ViewBinding interface permits because
   * it only asks for a View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHslBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater cannot build layout parameters for the root, so the
    // root's own layout_ attributes are dropped and the caller must set parameters when adding the
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHslBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's root rather than parent;
    // parent is still passed so the root gets layout parameters that suit it.
    View root = inflater.inflate(R.layout.fragment_hsl, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException;
    // the view is added before bind runs, so it stays in parent even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHslBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view still in `id`.
    int id;
    // The labeled block gives every failed lookup one shared exit; the successful path returns
    // from inside it, so the code after the block runs only after a break.
    missingId: {
      id = R.id.b;
      // findChildViewById searches the views below rootView, and its generic result is cast to the
      // declared type on assignment, so a view with this id but another class throws
      // ClassCastException instead of breaking out.
      TextView b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = R.id.edit_b;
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

      id = R.id.hsl_device_power1;
      ImageView hslDevicePower1 = ViewBindings.findChildViewById(rootView, id);
      if (hslDevicePower1 == null) {
        break missingId;
      }

      id = R.id.hsl_save;
      TextView hslSave = ViewBindings.findChildViewById(rootView, id);
      if (hslSave == null) {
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

      id = R.id.rl_no_click;
      RelativeLayout rlNoClick = ViewBindings.findChildViewById(rootView, id);
      if (rlNoClick == null) {
        break missingId;
      }

      id = R.id.seekbar1;
      SeekBarView seekbar1 = ViewBindings.findChildViewById(rootView, id);
      if (seekbar1 == null) {
        break missingId;
      }

      id = R.id.seekbar2;
      HueSeekbarView seekbar2 = ViewBindings.findChildViewById(rootView, id);
      if (seekbar2 == null) {
        break missingId;
      }

      id = R.id.seekbar3;
      SeekBarView seekbar3 = ViewBindings.findChildViewById(rootView, id);
      if (seekbar3 == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly; ten of them are
      // RectangleColorView and several are TextView or ImageView, so swapping two of the same type
      // would still compile but bind the wrong fields.
      return new FragmentHslBinding((RelativeLayout) rootView, b, editB, editG, editR, g,
          haloColorPicker, hslDeviceFan, hslDevicePower, hslDevicePower1, hslSave, llColorC, r,
          rcvAzure, rcvBlue, rcvCyan, rcvGreen, rcvIndigo, rcvOrange, rcvPink, rcvRed, rcvWhite,
          rcvYellow, rl, rlNoClick, seekbar1, seekbar2, seekbar3);
    }
    // The local name missingId does not clash with the label because Java keeps labels and
    // variables in separate namespaces. For example, if edit_g is absent, the lookups for b and
    // edit_b succeed, id still holds R.id.edit_g, and getResourceName turns it into a full name of
    // the form package:id/edit_g.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns a partly filled binding; the message carries the
    // resource name of the first missing view only.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
