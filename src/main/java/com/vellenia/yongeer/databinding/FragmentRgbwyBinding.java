/*
 * Binds the fragment_rgbwy layout, whose root is a ScrollView, to typed fields. inflate builds the
 * view tree from the layout resource and passes the root to bind. bind resolves twenty-two
 * descendants by resource id and takes one more reference, rgbwyLl, from the root itself. The
 * private constructor runs only once every lookup has returned a view. A missing id ends bind with
 * a NullPointerException carrying that view's resource name. Instances hold nothing but these
 * final references, and getRoot returns the same ScrollView that bind was given.
 */
package com.vellenia.yongeer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellenia.yongeer.R;
import com.vellenia.yongeer.widgets.RectangleBackgroundView;
import com.vellenia.yongeer.widgets.SeekBarView;

public final class FragmentRgbwyBinding implements ViewBinding {
    /**
     * The ScrollView that bind received. rgbwyLl below refers to this same object, so the two
     * never differ.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final LinearLayout llBlue;

    @NonNull
    public final LinearLayout llGreen;

    @NonNull
    public final LinearLayout llRed;

    @NonNull
    public final LinearLayout llWhite;

    @NonNull
    public final LinearLayout llYellow;

    @NonNull
    public final RectangleBackgroundView rbvColor;

    @NonNull
    public final RectangleBackgroundView rbvHue;

    @NonNull
    public final ImageView rgbwyDevicePower;

    @NonNull
    public final ImageView rgbwyDevicePower1;

    /**
     * Not searched by id but taken from the root directly, so rgbwyLl == getRoot() always holds.
     */
    @NonNull
    public final ScrollView rgbwyLl;

    @NonNull
    public final RelativeLayout rlNoClick;

    @NonNull
    public final SeekBarView sbvBrightness;

    @NonNull
    public final SeekBar seekbarBlue;

    @NonNull
    public final SeekBar seekbarGreen;

    @NonNull
    public final LinearLayout seekbarLl;

    @NonNull
    public final SeekBar seekbarRed;

    @NonNull
    public final SeekBar seekbarWhite;

    @NonNull
    public final SeekBar seekbarYellow;

    @NonNull
    public final TextView tvBlueValue;

    @NonNull
    public final TextView tvGreenValue;

    @NonNull
    public final TextView tvRedValue;

    @NonNull
    public final TextView tvWhiteValue;

    @NonNull
    public final TextView tvYellowValue;

    /**
     * Private, so the only way to build an instance is through bind, which has null-checked every
     * argument. Here the references are just stored, with no checks.
     */
    private FragmentRgbwyBinding(
            @NonNull ScrollView rootView,
            @NonNull LinearLayout llBlue,
            @NonNull LinearLayout llGreen,
            @NonNull LinearLayout llRed,
            @NonNull LinearLayout llWhite,
            @NonNull LinearLayout llYellow,
            @NonNull RectangleBackgroundView rbvColor,
            @NonNull RectangleBackgroundView rbvHue,
            @NonNull ImageView rgbwyDevicePower,
            @NonNull ImageView rgbwyDevicePower1,
            @NonNull ScrollView rgbwyLl,
            @NonNull RelativeLayout rlNoClick,
            @NonNull SeekBarView sbvBrightness,
            @NonNull SeekBar seekbarBlue,
            @NonNull SeekBar seekbarGreen,
            @NonNull LinearLayout seekbarLl,
            @NonNull SeekBar seekbarRed,
            @NonNull SeekBar seekbarWhite,
            @NonNull SeekBar seekbarYellow,
            @NonNull TextView tvBlueValue,
            @NonNull TextView tvGreenValue,
            @NonNull TextView tvRedValue,
            @NonNull TextView tvWhiteValue,
            @NonNull TextView tvYellowValue
    ) {
        this.rootView = rootView;
        this.llBlue = llBlue;
        this.llGreen = llGreen;
        this.llRed = llRed;
        this.llWhite = llWhite;
        this.llYellow = llYellow;
        this.rbvColor = rbvColor;
        this.rbvHue = rbvHue;
        this.rgbwyDevicePower = rgbwyDevicePower;
        this.rgbwyDevicePower1 = rgbwyDevicePower1;
        this.rgbwyLl = rgbwyLl;
        this.rlNoClick = rlNoClick;
        this.sbvBrightness = sbvBrightness;
        this.seekbarBlue = seekbarBlue;
        this.seekbarGreen = seekbarGreen;
        this.seekbarLl = seekbarLl;
        this.seekbarRed = seekbarRed;
        this.seekbarWhite = seekbarWhite;
        this.seekbarYellow = seekbarYellow;
        this.tvBlueValue = tvBlueValue;
        this.tvGreenValue = tvGreenValue;
        this.tvRedValue = tvRedValue;
        this.tvWhiteValue = tvWhiteValue;
        this.tvYellowValue = tvYellowValue;
    }

    /**
     * Returns the root that bind received, already typed as ScrollView.
     */
    @NonNull
    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false. The root therefore gets no layout params from its layout_
     * attributes, and the caller must provide them when adding it to a container.
     */
    @NonNull
    public static FragmentRgbwyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRgbwyBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that LayoutInflater returns the ScrollView root rather than
        // parent, which is what bind expects. A non-null parent is still used to build layout
        // params for the root.
        View root = inflater.inflate(R.layout.fragment_rgbwy, parent, false);
        // parent must not be null when attachToParent is true, since addView is called on it
        // without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Views are resolved in a fixed order, and a missing one stops the search at once. For
     * example, if seekbar_red is absent, the lookups for seekbar_white and everything after it
     * never run, and the message names seekbar_red.
     */
    @NonNull
    public static FragmentRgbwyBinding bind(@NonNull View rootView) {
        // On a missing view, id holds its resource id for the error message.
        int id;
        // Leaving this block by break always lands on the throw below. The return inside is the
        // only other way out.
        missingId:
        {
            id = R.id.ll_blue;
            // findChildViewById searches only below rootView, walking its children in order and
            // returning the first descendant with the id. It returns null for every id when
            // rootView is not a ViewGroup.
            LinearLayout llBlue = ViewBindings.findChildViewById(rootView, id);
            if (llBlue == null) {
                break missingId;
            }

            id = R.id.ll_green;
            LinearLayout llGreen = ViewBindings.findChildViewById(rootView, id);
            if (llGreen == null) {
                break missingId;
            }

            id = R.id.ll_red;
            LinearLayout llRed = ViewBindings.findChildViewById(rootView, id);
            if (llRed == null) {
                break missingId;
            }

            id = R.id.ll_white;
            LinearLayout llWhite = ViewBindings.findChildViewById(rootView, id);
            if (llWhite == null) {
                break missingId;
            }

            id = R.id.ll_yellow;
            LinearLayout llYellow = ViewBindings.findChildViewById(rootView, id);
            if (llYellow == null) {
                break missingId;
            }

            id = R.id.rbv_color;
            RectangleBackgroundView rbvColor = ViewBindings.findChildViewById(rootView, id);
            if (rbvColor == null) {
                break missingId;
            }

            id = R.id.rbv_hue;
            RectangleBackgroundView rbvHue = ViewBindings.findChildViewById(rootView, id);
            if (rbvHue == null) {
                break missingId;
            }

            id = R.id.rgbwy_device_power;
            ImageView rgbwyDevicePower = ViewBindings.findChildViewById(rootView, id);
            if (rgbwyDevicePower == null) {
                break missingId;
            }

            id = R.id.rgbwy_device_power1;
            ImageView rgbwyDevicePower1 = ViewBindings.findChildViewById(rootView, id);
            if (rgbwyDevicePower1 == null) {
                break missingId;
            }

            // The root cannot be found with findChildViewById, which never matches rootView
            // itself, so it is cast directly. This step needs no id and cannot break out of the
            // block. It throws ClassCastException instead if the root is a ViewGroup of another
            // type.
            ScrollView rgbwyLl = (ScrollView) rootView;

            id = R.id.rl_no_click;
            RelativeLayout rlNoClick = ViewBindings.findChildViewById(rootView, id);
            if (rlNoClick == null) {
                break missingId;
            }

            id = R.id.sbv_brightness;
            SeekBarView sbvBrightness = ViewBindings.findChildViewById(rootView, id);
            if (sbvBrightness == null) {
                break missingId;
            }

            id = R.id.seekbar_blue;
            SeekBar seekbarBlue = ViewBindings.findChildViewById(rootView, id);
            if (seekbarBlue == null) {
                break missingId;
            }

            id = R.id.seekbar_green;
            SeekBar seekbarGreen = ViewBindings.findChildViewById(rootView, id);
            if (seekbarGreen == null) {
                break missingId;
            }

            id = R.id.seekbar_ll;
            LinearLayout seekbarLl = ViewBindings.findChildViewById(rootView, id);
            if (seekbarLl == null) {
                break missingId;
            }

            id = R.id.seekbar_red;
            SeekBar seekbarRed = ViewBindings.findChildViewById(rootView, id);
            if (seekbarRed == null) {
                break missingId;
            }

            id = R.id.seekbar_white;
            SeekBar seekbarWhite = ViewBindings.findChildViewById(rootView, id);
            if (seekbarWhite == null) {
                break missingId;
            }

            id = R.id.seekbar_yellow;
            SeekBar seekbarYellow = ViewBindings.findChildViewById(rootView, id);
            if (seekbarYellow == null) {
                break missingId;
            }

            id = R.id.tv_blue_value;
            TextView tvBlueValue = ViewBindings.findChildViewById(rootView, id);
            if (tvBlueValue == null) {
                break missingId;
            }

            id = R.id.tv_green_value;
            TextView tvGreenValue = ViewBindings.findChildViewById(rootView, id);
            if (tvGreenValue == null) {
                break missingId;
            }

            id = R.id.tv_red_value;
            TextView tvRedValue = ViewBindings.findChildViewById(rootView, id);
            if (tvRedValue == null) {
                break missingId;
            }

            id = R.id.tv_white_value;
            TextView tvWhiteValue = ViewBindings.findChildViewById(rootView, id);
            if (tvWhiteValue == null) {
                break missingId;
            }

            id = R.id.tv_yellow_value;
            TextView tvYellowValue = ViewBindings.findChildViewById(rootView, id);
            if (tvYellowValue == null) {
                break missingId;
            }

            // rootView appears twice: cast again as the private root, and as rgbwyLl, which holds
            // the same reference.
            return new FragmentRgbwyBinding((ScrollView) rootView, llBlue, llGreen, llRed, llWhite,
                    llYellow, rbvColor, rbvHue, rgbwyDevicePower, rgbwyDevicePower1, rgbwyLl,
                    rlNoClick, sbvBrightness, seekbarBlue, seekbarGreen, seekbarLl, seekbarRed,
                    seekbarWhite, seekbarYellow, tvBlueValue, tvGreenValue, tvRedValue,
                    tvWhiteValue, tvYellowValue);
        }
        // The local String missingId and the label share a name without conflict, because labels
        // live in their own namespace. getResourceName returns the package:type/entry form, ending
        // in id/tv_red_value for example, and throws Resources.NotFoundException for an id these
        // resources do not know.
        String missingId = rootView.getResources().getResourceName(id);
        // Reports the missing view by name here, instead of leaving a null field to fail later.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
