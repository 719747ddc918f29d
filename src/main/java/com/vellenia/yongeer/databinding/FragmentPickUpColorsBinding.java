/*
 * Binds the fragment_pick_up_colors layout to typed fields. Both inflate overloads turn the layout
 * resource into a view tree and hand its root to bind. bind looks up each required descendant by
 * resource id and calls the private constructor only after every lookup succeeds, so a finished
 * instance never holds a null view reference. The first absent id ends bind with a
 * NullPointerException that names it. The class keeps no state beyond these final references, and
 * getRoot returns the same object that bind received.
 */
package com.vellenia.yongeer.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellenia.yongeer.R;
import com.vellenia.yongeer.widgets.BitmapColorView;
import com.vellenia.yongeer.widgets.HueSeekbarView;
import com.vellenia.yongeer.widgets.RectangleBackgroundView;
import com.vellenia.yongeer.widgets.SeekBarView;

public final class FragmentPickUpColorsBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to RelativeLayout. Callers reach it only through getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextureView aftvPreview;

    @NonNull
    public final LinearLayout briHueSatLl;

    @NonNull
    public final AppCompatButton btGetColor;

    @NonNull
    public final BitmapColorView ivImage;

    @NonNull
    public final LinearLayout llHue;

    @NonNull
    public final LinearLayout llS;

    @NonNull
    public final ImageView pickUpColorDevicePower;

    @NonNull
    public final ImageView pickUpColorDevicePower1;

    @NonNull
    public final RectangleBackgroundView rbvColor;

    @NonNull
    public final RelativeLayout rlNoClick;

    @NonNull
    public final RelativeLayout rlPickupColor;

    @NonNull
    public final HueSeekbarView seekbar2;

    @NonNull
    public final SeekBarView seekbar3;

    @NonNull
    public final SeekBarView seekbarBrightness;

    @NonNull
    public final TextView tvHue;

    @NonNull
    public final TextView tvSaturation;

    /**
     * Private, so instances come only from bind, which has already rejected any null view. The
     * constructor itself just stores the references and does no checks of its own.
     */
    private FragmentPickUpColorsBinding(
            @NonNull RelativeLayout rootView,
            @NonNull TextureView aftvPreview,
            @NonNull LinearLayout briHueSatLl,
            @NonNull AppCompatButton btGetColor,
            @NonNull BitmapColorView ivImage,
            @NonNull LinearLayout llHue,
            @NonNull LinearLayout llS,
            @NonNull ImageView pickUpColorDevicePower,
            @NonNull ImageView pickUpColorDevicePower1,
            @NonNull RectangleBackgroundView rbvColor,
            @NonNull RelativeLayout rlNoClick,
            @NonNull RelativeLayout rlPickupColor,
            @NonNull HueSeekbarView seekbar2,
            @NonNull SeekBarView seekbar3,
            @NonNull SeekBarView seekbarBrightness,
            @NonNull TextView tvHue,
            @NonNull TextView tvSaturation
    ) {
        this.rootView = rootView;
        this.aftvPreview = aftvPreview;
        this.briHueSatLl = briHueSatLl;
        this.btGetColor = btGetColor;
        this.ivImage = ivImage;
        this.llHue = llHue;
        this.llS = llS;
        this.pickUpColorDevicePower = pickUpColorDevicePower;
        this.pickUpColorDevicePower1 = pickUpColorDevicePower1;
        this.rbvColor = rbvColor;
        this.rlNoClick = rlNoClick;
        this.rlPickupColor = rlPickupColor;
        this.seekbar2 = seekbar2;
        this.seekbar3 = seekbar3;
        this.seekbarBrightness = seekbarBrightness;
        this.tvHue = tvHue;
        this.tvSaturation = tvSaturation;
    }

    /**
     * Returns the root that bind was given, typed as RelativeLayout so callers need no cast.
     */
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with a null parent and no attaching. With no parent, LayoutInflater builds no
     * layout params from the root's layout_ attributes, so whoever later adds the root must supply
     * them.
     */
    @NonNull
    public static FragmentPickUpColorsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPickUpColorsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, even when attaching. With true, LayoutInflater would
        // return parent instead of the layout's own root, and bind would then search the wrong
        // tree. A non-null parent is still used to build the root's layout params.
        View root = inflater.inflate(R.layout.fragment_pick_up_colors, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in field order, and only the first missing view is reported. For example, if
     * bri_hue_sat_ll is absent, id still holds R.id.bri_hue_sat_ll at the break, and the thirteen
     * lookups after it never run.
     */
    @NonNull
    public static FragmentPickUpColorsBinding bind(@NonNull View rootView) {
        // On a missing view, id holds its resource id for the error message.
        int id;
        // The labeled block is left either by the return, once all sixteen views are found, or by
        // a break, which falls through to the throw below.
        missingId:
        {
            id = R.id.aftv_preview;
            // ViewBindings.findChildViewById searches the children of rootView and their
            // descendants, not rootView itself. It returns null when rootView is not a ViewGroup,
            // so such a root fails on this first lookup.
            TextureView aftvPreview = ViewBindings.findChildViewById(rootView, id);
            if (aftvPreview == null) {
                break missingId;
            }

            id = R.id.bri_hue_sat_ll;
            LinearLayout briHueSatLl = ViewBindings.findChildViewById(rootView, id);
            if (briHueSatLl == null) {
                break missingId;
            }

            id = R.id.btGetColor;
            AppCompatButton btGetColor = ViewBindings.findChildViewById(rootView, id);
            if (btGetColor == null) {
                break missingId;
            }

            id = R.id.iv_image;
            BitmapColorView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.ll_hue;
            LinearLayout llHue = ViewBindings.findChildViewById(rootView, id);
            if (llHue == null) {
                break missingId;
            }

            id = R.id.ll_s;
            LinearLayout llS = ViewBindings.findChildViewById(rootView, id);
            if (llS == null) {
                break missingId;
            }

            id = R.id.pick_up_color_device_power;
            ImageView pickUpColorDevicePower = ViewBindings.findChildViewById(rootView, id);
            if (pickUpColorDevicePower == null) {
                break missingId;
            }

            id = R.id.pick_up_color_device_power1;
            ImageView pickUpColorDevicePower1 = ViewBindings.findChildViewById(rootView, id);
            if (pickUpColorDevicePower1 == null) {
                break missingId;
            }

            id = R.id.rbv_color;
            RectangleBackgroundView rbvColor = ViewBindings.findChildViewById(rootView, id);
            if (rbvColor == null) {
                break missingId;
            }

            id = R.id.rl_no_click;
            RelativeLayout rlNoClick = ViewBindings.findChildViewById(rootView, id);
            if (rlNoClick == null) {
                break missingId;
            }

            id = R.id.rl_pickup_color;
            RelativeLayout rlPickupColor = ViewBindings.findChildViewById(rootView, id);
            if (rlPickupColor == null) {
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

            id = R.id.seekbar_brightness;
            SeekBarView seekbarBrightness = ViewBindings.findChildViewById(rootView, id);
            if (seekbarBrightness == null) {
                break missingId;
            }

            id = R.id.tv_hue;
            TextView tvHue = ViewBindings.findChildViewById(rootView, id);
            if (tvHue == null) {
                break missingId;
            }

            id = R.id.tv_saturation;
            TextView tvSaturation = ViewBindings.findChildViewById(rootView, id);
            if (tvSaturation == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a RelativeLayout. A ViewGroup of another type
            // whose children hold all sixteen ids would pass every lookup and then throw
            // ClassCastException here.
            return new FragmentPickUpColorsBinding((RelativeLayout) rootView, aftvPreview,
                    briHueSatLl, btGetColor, ivImage, llHue, llS, pickUpColorDevicePower,
                    pickUpColorDevicePower1, rbvColor, rlNoClick, rlPickupColor, seekbar2,
                    seekbar3, seekbarBrightness, tvHue, tvSaturation);
        }
        // The local String missingId does not clash with the label of the same name, because Java
        // keeps labels in a separate namespace. getResourceName gives the full package:type/entry
        // name, ending in id/tv_hue for example, and throws Resources.NotFoundException if id is
        // unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here with the view's name means a caller never receives a binding with a null
        // field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
