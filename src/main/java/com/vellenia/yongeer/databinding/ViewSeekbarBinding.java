/*
 * Binds the view_seekbar layout: a SeekBar, two ImageViews and three TextViews inside a root
 * LinearLayout. inflate creates the view tree and passes it to bind. bind fetches the six children
 * by id, one after another, and builds the binding only if every lookup succeeds. If any view is
 * missing, it throws a NullPointerException that gives the resource name of the first absent id.
 * All fields are final and set once by the private constructor.
 */
package com.vellenia.yongeer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellenia.yongeer.R;

public final class ViewSeekbarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SeekBar seekbar;

    @NonNull
    public final ImageView seekbarIncrease;

    @NonNull
    public final TextView seekbarName;

    @NonNull
    public final TextView seekbarProgress;

    @NonNull
    public final ImageView seekbarReduce;

    @NonNull
    public final TextView seekbarUnit;

    private ViewSeekbarBinding(@NonNull LinearLayout rootView, @NonNull SeekBar seekbar,
            @NonNull ImageView seekbarIncrease, @NonNull TextView seekbarName,
            @NonNull TextView seekbarProgress, @NonNull ImageView seekbarReduce,
            @NonNull TextView seekbarUnit) {
        this.rootView = rootView;
        this.seekbar = seekbar;
        this.seekbarIncrease = seekbarIncrease;
        this.seekbarName = seekbarName;
        this.seekbarProgress = seekbarProgress;
        this.seekbarReduce = seekbarReduce;
        this.seekbarUnit = seekbarUnit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
        // This delegates with a null parent and attachToParent false, so the root is returned
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSeekbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, and addView below does it only on request; a true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.view_seekbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSeekbarBinding bind(@NonNull View rootView) {
        // Any missing child view leaves the block with its id still in "id".
        int id;
        missingId: {
            // The searches run in constructor argument order, and each assigns id first so that a
            // break carries the failed id out of the block.
            id = R.id.seekbar;
            SeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
            if (seekbar == null) {
                break missingId;
            }

            id = R.id.seekbar_increase;
            ImageView seekbarIncrease = ViewBindings.findChildViewById(rootView, id);
            if (seekbarIncrease == null) {
                break missingId;
            }

            id = R.id.seekbar_name;
            TextView seekbarName = ViewBindings.findChildViewById(rootView, id);
            if (seekbarName == null) {
                break missingId;
            }

            id = R.id.seekbar_progress;
            TextView seekbarProgress = ViewBindings.findChildViewById(rootView, id);
            if (seekbarProgress == null) {
                break missingId;
            }

            id = R.id.seekbar_reduce;
            ImageView seekbarReduce = ViewBindings.findChildViewById(rootView, id);
            if (seekbarReduce == null) {
                break missingId;
            }

            id = R.id.seekbar_unit;
            TextView seekbarUnit = ViewBindings.findChildViewById(rootView, id);
            if (seekbarUnit == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout; any other type throws
            // ClassCastException.
            return new ViewSeekbarBinding((LinearLayout) rootView, seekbar, seekbarIncrease,
                    seekbarName, seekbarProgress, seekbarReduce, seekbarUnit);
        }
        // Reporting stops at the first failure; for example, if seekbar_progress is missing,
        // seekbar, seekbar_increase and seekbar_name have already resolved, seekbar_reduce and
        // seekbar_unit are never searched, and the message names seekbar_progress.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
