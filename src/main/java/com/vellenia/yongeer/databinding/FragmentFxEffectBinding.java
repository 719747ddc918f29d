/*
 * Binds the fragment_fx_effect layout's eleven required child views and its RelativeLayout root to
 * typed fields. The inflate overloads build the tree and hand its root to bind. Bind searches for
 * each child by id in a fixed order and builds the instance through the private constructor only
 * after all of them are found. The root appears twice: as rootView behind getRoot, and as the
 * public scrollView field. The first missing child aborts with a NullPointerException naming that
 * id.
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
import com.vellenia.yongeer.widgets.SeekBarView;

public final class FragmentFxEffectBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView fxDeviceFan;

    @NonNull
    public final ImageView fxDevicePower;

    @NonNull
    public final ImageView fxDevicePower1;

    @NonNull
    public final RecyclerView rcvSpecialEffectList;

    @NonNull
    public final TextView rgb;

    @NonNull
    public final LinearLayout rlFx;

    @NonNull
    public final RelativeLayout rlNoClick;

    /**
     * Holds the same RelativeLayout as rootView. It is never looked up, so it cannot cause a
     * missing-view error.
     */
    @NonNull
    public final RelativeLayout scrollView;

    @NonNull
    public final SeekBarView seekbarBrightness;

    @NonNull
    public final SeekBarView seekbarSpeed;

    @NonNull
    public final TextView temp1;

    @NonNull
    public final LinearLayout typwSwtichLl;

    /**
     * Only bind calls this, once every lookup has succeeded, so each argument is non-null.
     */
    private FragmentFxEffectBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView fxDeviceFan, @NonNull ImageView fxDevicePower,
            @NonNull ImageView fxDevicePower1, @NonNull RecyclerView rcvSpecialEffectList,
            @NonNull TextView rgb, @NonNull LinearLayout rlFx, @NonNull RelativeLayout rlNoClick,
            @NonNull RelativeLayout scrollView, @NonNull SeekBarView seekbarBrightness,
            @NonNull SeekBarView seekbarSpeed, @NonNull TextView temp1,
            @NonNull LinearLayout typwSwtichLl) {
        this.rootView = rootView;
        this.fxDeviceFan = fxDeviceFan;
        this.fxDevicePower = fxDevicePower;
        this.fxDevicePower1 = fxDevicePower1;
        this.rcvSpecialEffectList = rcvSpecialEffectList;
        this.rgb = rgb;
        this.rlFx = rlFx;
        this.rlNoClick = rlNoClick;
        this.scrollView = scrollView;
        this.seekbarBrightness = seekbarBrightness;
        this.seekbarSpeed = seekbarSpeed;
        this.temp1 = temp1;
        this.typwSwtichLl = typwSwtichLl;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFxEffectBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means no container supplies layout params for the root and nothing is
        // attached, so the caller adds the view itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFxEffectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root, not parent, which bind
        // needs. Parent must be non-null when attachToParent is true, because addView is called on
        // it.
        View root = inflater.inflate(R.layout.fragment_fx_effect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFxEffectBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be reported by name.
        int id;
        // Each break leaves this labeled block, skips the return and reaches the throw with id set
        // to the failed lookup.
        missingId: {
            id = R.id.fx_device_fan;
            ImageView fxDeviceFan = ViewBindings.findChildViewById(rootView, id);
            if (fxDeviceFan == null) {
                break missingId;
            }

            id = R.id.fx_device_power;
            ImageView fxDevicePower = ViewBindings.findChildViewById(rootView, id);
            if (fxDevicePower == null) {
                break missingId;
            }

            id = R.id.fx_device_power1;
            ImageView fxDevicePower1 = ViewBindings.findChildViewById(rootView, id);
            if (fxDevicePower1 == null) {
                break missingId;
            }

            id = R.id.rcv_special_effect_list;
            RecyclerView rcvSpecialEffectList = ViewBindings.findChildViewById(rootView, id);
            if (rcvSpecialEffectList == null) {
                break missingId;
            }

            id = R.id.rgb;
            TextView rgb = ViewBindings.findChildViewById(rootView, id);
            if (rgb == null) {
                break missingId;
            }

            id = R.id.rl_fx;
            LinearLayout rlFx = ViewBindings.findChildViewById(rootView, id);
            if (rlFx == null) {
                break missingId;
            }

            id = R.id.rl_no_click;
            RelativeLayout rlNoClick = ViewBindings.findChildViewById(rootView, id);
            if (rlNoClick == null) {
                break missingId;
            }

            // The root is cast here, between lookups. A root that is not a RelativeLayout
            // therefore throws ClassCastException before seekbar_brightness and the later views
            // are checked, even if one of them is missing.
            RelativeLayout scrollView = (RelativeLayout) rootView;

            id = R.id.seekbar_brightness;
            SeekBarView seekbarBrightness = ViewBindings.findChildViewById(rootView, id);
            if (seekbarBrightness == null) {
                break missingId;
            }

            id = R.id.seekbar_speed;
            SeekBarView seekbarSpeed = ViewBindings.findChildViewById(rootView, id);
            if (seekbarSpeed == null) {
                break missingId;
            }

            id = R.id.temp1;
            TextView temp1 = ViewBindings.findChildViewById(rootView, id);
            if (temp1 == null) {
                break missingId;
            }

            id = R.id.typw_swtich_ll;
            LinearLayout typwSwtichLl = ViewBindings.findChildViewById(rootView, id);
            if (typwSwtichLl == null) {
                // Example: if seekbar_speed and typw_swtich_ll are both absent, the lookup stops
                // at seekbar_speed and only that id is reported.
                break missingId;
            }

            // This second cast repeats the one made for scrollView, so it cannot fail by this
            // point.
            return new FragmentFxEffectBinding((RelativeLayout) rootView, fxDeviceFan,
                    fxDevicePower, fxDevicePower1, rcvSpecialEffectList, rgb, rlFx, rlNoClick,
                    scrollView, seekbarBrightness, seekbarSpeed, temp1, typwSwtichLl);
        }
        // getResourceName gives the id's package:type/entry form, so the message names the view
        // instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
