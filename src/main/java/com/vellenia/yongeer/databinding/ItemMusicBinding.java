/*
 * Wraps the item_music layout, keeping its root LinearLayout and three TextViews. An instance
 * comes either from inflate, which builds the layout and hands the result to bind, or from bind
 * called on a view that already exists. bind looks up each child by id in a fixed order and stops
 * at the first one that is absent. The private constructor sets every field once, and none of them
 * change afterwards.
 */
package com.vellenia.yongeer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellenia.yongeer.R;

public final class ItemMusicBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvMusicName;

    @NonNull
    public final TextView tvMusicSinger;

    @NonNull
    public final TextView tvMusicTotalTime;

    private ItemMusicBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvMusicName, @NonNull TextView tvMusicSinger,
            @NonNull TextView tvMusicTotalTime) {
        this.rootView = rootView;
        this.tvMusicName = tvMusicName;
        this.tvMusicSinger = tvMusicSinger;
        this.tvMusicTotalTime = tvMusicTotalTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMusicBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMusicBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation always passes false, so the parent only supplies layout params; attaching
        // happens through addView, which needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.item_music, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMusicBinding bind(@NonNull View rootView) {
        // Any missing child view leaves the block with its id still in "id".
        int id;
        missingId: {
            id = R.id.tv_music_name;
            TextView tvMusicName = ViewBindings.findChildViewById(rootView, id);
            if (tvMusicName == null) {
                break missingId;
            }

            id = R.id.tv_music_singer;
            TextView tvMusicSinger = ViewBindings.findChildViewById(rootView, id);
            if (tvMusicSinger == null) {
                break missingId;
            }

            id = R.id.tv_music_total_time;
            TextView tvMusicTotalTime = ViewBindings.findChildViewById(rootView, id);
            if (tvMusicTotalTime == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a LinearLayout; any other root type throws
            // ClassCastException here.
            return new ItemMusicBinding((LinearLayout) rootView, tvMusicName, tvMusicSinger,
                    tvMusicTotalTime);
        }
        // This is reached only after a break, and the numeric id is turned into its full resource
        // name for the message; for example, if tv_music_singer is missing, that name is reported
        // and tv_music_total_time is never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
