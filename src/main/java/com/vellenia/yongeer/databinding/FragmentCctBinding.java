/*
 * Binds the fragment_cct layout's thirteen required child views, plus its ScrollView root, to
 * typed fields. The inflate overloads create the tree and pass its root to bind. Bind searches for
 * the children one by one in a fixed order, and builds the instance through the private
 * constructor only when all of them are found. The first missing child aborts with a
 * NullPointerException carrying that view's resource name. Callers then reach the tree through the
 * public final fields and getRoot; the binding holds these references and keeps no other state.
 */
package com.vellenia.yongeer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellenia.yongeer.R;
import com.vellenia.yongeer.widgets.SeekBarView;

public final class FragmentCctBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final ImageView cctDeviceFan;

    @NonNull
    public final ImageView cctDevicePower;

    @NonNull
    public final ImageView cctDevicePower1;

    @NonNull
    public final AppCompatButton cctSave;

    @NonNull
    public final RelativeLayout rlNoClick;

    @NonNull
    public final RecyclerView rv1;

    @NonNull
    public final RecyclerView rv2;

    @NonNull
    public final RecyclerView rv3;

    @NonNull
    public final SeekBarView seekbar1;

    @NonNull
    public final SeekBarView seekbar2;

    @NonNull
    public final LinearLayout seekbar2Ll;

    @NonNull
    public final SeekBarView seekbar3;

    @NonNull
    public final LinearLayout seekbar3Ll;

    /**
     * Reached only from bind after every lookup has succeeded, so each argument is non-null, as
     * the annotations state.
     */
    private FragmentCctBinding(@NonNull ScrollView rootView, @NonNull ImageView cctDeviceFan,
            @NonNull ImageView cctDevicePower, @NonNull ImageView cctDevicePower1,
            @NonNull AppCompatButton cctSave, @NonNull RelativeLayout rlNoClick,
            @NonNull RecyclerView rv1, @NonNull RecyclerView rv2, @NonNull RecyclerView rv3,
            @NonNull SeekBarView seekbar1, @NonNull SeekBarView seekbar2,
            @NonNull LinearLayout seekbar2Ll, @NonNull SeekBarView seekbar3,
            @NonNull LinearLayout seekbar3Ll) {
        this.rootView = rootView;
        this.cctDeviceFan = cctDeviceFan;
        this.cctDevicePower = cctDevicePower;
        this.cctDevicePower1 = cctDevicePower1;
        this.cctSave = cctSave;
        this.rlNoClick = rlNoClick;
        this.rv1 = rv1;
        this.rv2 = rv2;
        this.rv3 = rv3;
        this.seekbar1 = seekbar1;
        this.seekbar2 = seekbar2;
        this.seekbar2Ll = seekbar2Ll;
        this.seekbar3 = seekbar3;
        this.seekbar3Ll = seekbar3Ll;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        // Narrows the View return type of the ViewBinding interface to ScrollView, so callers need
        // no cast.
        return rootView;
    }

    @NonNull
    public static FragmentCctBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, no container supplies layout params for the root and nothing is
        // attached, so the caller must add the view to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCctBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout root, not parent, which is what
        // bind needs; a non-null parent still supplies layout params. If attachToParent is true,
        // parent must be non-null for addView.
        View root = inflater.inflate(R.layout.fragment_cct, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCctBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be reported by name.
        int id;
        // A break from this labeled block skips the return and lands on the throw below, with id
        // set to the lookup that failed.
        missingId: {
            // Lookups run in this order and stop at the first failure. When several views are
            // absent, only the earliest in the sequence from cct_device_fan down to seekbar3_ll is
            // reported.
            id = R.id.cct_device_fan;
            ImageView cctDeviceFan = ViewBindings.findChildViewById(rootView, id);
            if (cctDeviceFan == null) {
                break missingId;
            }

            id = R.id.cct_device_power;
            ImageView cctDevicePower = ViewBindings.findChildViewById(rootView, id);
            if (cctDevicePower == null) {
                break missingId;
            }

            id = R.id.cct_device_power1;
            ImageView cctDevicePower1 = ViewBindings.findChildViewById(rootView, id);
            if (cctDevicePower1 == null) {
                break missingId;
            }

            id = R.id.cct_save;
            AppCompatButton cctSave = ViewBindings.findChildViewById(rootView, id);
            if (cctSave == null) {
                break missingId;
            }

            id = R.id.rl_no_click;
            RelativeLayout rlNoClick = ViewBindings.findChildViewById(rootView, id);
            if (rlNoClick == null) {
                break missingId;
            }

            id = R.id.rv1;
            RecyclerView rv1 = ViewBindings.findChildViewById(rootView, id);
            if (rv1 == null) {
                break missingId;
            }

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

            id = R.id.seekbar2;
            SeekBarView seekbar2 = ViewBindings.findChildViewById(rootView, id);
            if (seekbar2 == null) {
                break missingId;
            }

            id = R.id.seekbar2_ll;
            LinearLayout seekbar2Ll = ViewBindings.findChildViewById(rootView, id);
            if (seekbar2Ll == null) {
                break missingId;
            }

            id = R.id.seekbar3;
            SeekBarView seekbar3 = ViewBindings.findChildViewById(rootView, id);
            if (seekbar3 == null) {
                break missingId;
            }

            id = R.id.seekbar3_ll;
            LinearLayout seekbar3Ll = ViewBindings.findChildViewById(rootView, id);
            if (seekbar3Ll == null) {
                // Example: if only seekbar3_ll is missing, the first twelve lookups pass and the
                // message names seekbar3_ll.
                break missingId;
            }

            // The cast assumes a ScrollView layout root. Any other root type throws
            // ClassCastException here, after all lookups have passed.
            return new FragmentCctBinding((ScrollView) rootView, cctDeviceFan, cctDevicePower,
                    cctDevicePower1, cctSave, rlNoClick, rv1, rv2, rv3, seekbar1, seekbar2,
                    seekbar2Ll, seekbar3, seekbar3Ll);
        }
        // getResourceName turns the numeric id into its package:type/entry form, so the message
        // names the view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
