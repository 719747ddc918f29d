/*
 * Binds the fragment_colors_card layout's eight required child views and its RelativeLayout root
 * to typed fields. The inflate overloads build the tree and pass its root to bind. Bind finds each
 * child by id in a fixed order and calls the private constructor only when every lookup succeeds.
 * If a child is absent, bind throws a NullPointerException naming the first missing id, so a
 * returned binding never holds null fields.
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

public final class FragmentColorsCardBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView colorsCardDevicePower;

    @NonNull
    public final ImageView colorsCardDevicePower1;

    @NonNull
    public final TextView lee;

    @NonNull
    public final RecyclerView rcvColorCard;

    /**
     * Declared as a LinearLayout. Bind assigns whatever view carries rl_cc, and a view of a
     * different type fails with ClassCastException at that assignment.
     */
    @NonNull
    public final LinearLayout rlCc;

    @NonNull
    public final RelativeLayout rlNoClick;

    @NonNull
    public final TextView rosco;

    @NonNull
    public final SeekBarView seekbarBrightness;

    private FragmentColorsCardBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView colorsCardDevicePower, @NonNull ImageView colorsCardDevicePower1,
            @NonNull TextView lee, @NonNull RecyclerView rcvColorCard, @NonNull LinearLayout rlCc,
            @NonNull RelativeLayout rlNoClick, @NonNull TextView rosco,
            @NonNull SeekBarView seekbarBrightness) {
        this.rootView = rootView;
        this.colorsCardDevicePower = colorsCardDevicePower;
        this.colorsCardDevicePower1 = colorsCardDevicePower1;
        this.lee = lee;
        this.rcvColorCard = rcvColorCard;
        this.rlCc = rlCc;
        this.rlNoClick = rlNoClick;
        this.rosco = rosco;
        this.seekbarBrightness = seekbarBrightness;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentColorsCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attachment, so root layout attributes that need a container
        // are dropped and the caller must place the view itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentColorsCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Keeping attachToRoot false makes inflate return the layout root rather than parent,
        // which bind requires. Attaching is done by addView and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_colors_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentColorsCardBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be reported by name.
        int id;
        // Breaking out of this labeled block skips the return and reaches the throw, with id left
        // at the failed lookup.
        missingId: {
            id = R.id.colors_card_device_power;
            ImageView colorsCardDevicePower = ViewBindings.findChildViewById(rootView, id);
            if (colorsCardDevicePower == null) {
                break missingId;
            }

            id = R.id.colors_card_device_power1;
            ImageView colorsCardDevicePower1 = ViewBindings.findChildViewById(rootView, id);
            if (colorsCardDevicePower1 == null) {
                break missingId;
            }

            id = R.id.lee;
            TextView lee = ViewBindings.findChildViewById(rootView, id);
            if (lee == null) {
                // Example: if both power images are present but lee is absent, the break leaves id
                // at R.id.lee, so the message ends with the resource name of lee.
                break missingId;
            }

            id = R.id.rcv_color_card;
            RecyclerView rcvColorCard = ViewBindings.findChildViewById(rootView, id);
            if (rcvColorCard == null) {
                break missingId;
            }

            id = R.id.rl_cc;
            LinearLayout rlCc = ViewBindings.findChildViewById(rootView, id);
            if (rlCc == null) {
                break missingId;
            }

            id = R.id.rl_no_click;
            RelativeLayout rlNoClick = ViewBindings.findChildViewById(rootView, id);
            if (rlNoClick == null) {
                break missingId;
            }

            id = R.id.rosco;
            TextView rosco = ViewBindings.findChildViewById(rootView, id);
            if (rosco == null) {
                break missingId;
            }

            id = R.id.seekbar_brightness;
            SeekBarView seekbarBrightness = ViewBindings.findChildViewById(rootView, id);
            if (seekbarBrightness == null) {
                break missingId;
            }

            // The root cast needs a RelativeLayout layout root. Any other root type throws
            // ClassCastException here, once all eight lookups have passed.
            return new FragmentColorsCardBinding((RelativeLayout) rootView, colorsCardDevicePower,
                    colorsCardDevicePower1, lee, rcvColorCard, rlCc, rlNoClick, rosco,
                    seekbarBrightness);
        }
        // getResourceName converts the numeric id to package:type/entry form, so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
