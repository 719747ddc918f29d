/*
 * Binds the fragment_scene layout to seven typed fields. inflate builds the tree and passes its
 * root to bind, which resolves each view by resource id and constructs the binding only when all
 * seven exist. Otherwise it throws a NullPointerException naming the first id it could not find.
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

public final class FragmentSceneBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView addSceneTv;

    @NonNull
    public final LinearLayout contentLl;

    @NonNull
    public final LinearLayout emptyLl;

    @NonNull
    public final RelativeLayout rlNoClick;

    @NonNull
    public final RecyclerView rv;

    @NonNull
    public final ImageView sceneDevicePower;

    @NonNull
    public final ImageView sceneDevicePower1;

    /**
     * Private, so instances come only from bind after every view has been null-checked. It just
     * stores the references.
     */
    private FragmentSceneBinding(
            @NonNull RelativeLayout rootView,
            @NonNull TextView addSceneTv,
            @NonNull LinearLayout contentLl,
            @NonNull LinearLayout emptyLl,
            @NonNull RelativeLayout rlNoClick,
            @NonNull RecyclerView rv,
            @NonNull ImageView sceneDevicePower,
            @NonNull ImageView sceneDevicePower1
    ) {
        this.rootView = rootView;
        this.addSceneTv = addSceneTv;
        this.contentLl = contentLl;
        this.emptyLl = emptyLl;
        this.rlNoClick = rlNoClick;
        this.rv = rv;
        this.sceneDevicePower = sceneDevicePower;
        this.sceneDevicePower1 = sceneDevicePower1;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * The null parent means the root's layout_ attributes produce no layout params, so the caller
     * must supply them.
     */
    @NonNull
    public static FragmentSceneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSceneBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the RelativeLayout root, not parent, is returned and
        // handed to bind. Attaching, when asked, is done by addView, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.fragment_scene, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Stops at the first missing view, in the order below. If content_ll is missing, for example,
     * the message names it, and the five later ids are never searched.
     */
    @NonNull
    public static FragmentSceneBinding bind(@NonNull View rootView) {
        // On a missing view, id holds its resource id for the error message.
        int id;
        missingId:
        {
            id = R.id.add_scene_tv;
            // Searches only the descendants of rootView, never rootView itself, and returns null
            // for all ids if rootView is not a ViewGroup.
            TextView addSceneTv = ViewBindings.findChildViewById(rootView, id);
            if (addSceneTv == null) {
                break missingId;
            }

            id = R.id.content_ll;
            LinearLayout contentLl = ViewBindings.findChildViewById(rootView, id);
            if (contentLl == null) {
                break missingId;
            }

            id = R.id.empty_ll;
            LinearLayout emptyLl = ViewBindings.findChildViewById(rootView, id);
            if (emptyLl == null) {
                break missingId;
            }

            id = R.id.rl_no_click;
            RelativeLayout rlNoClick = ViewBindings.findChildViewById(rootView, id);
            if (rlNoClick == null) {
                break missingId;
            }

            id = R.id.rv;
            RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
            if (rv == null) {
                break missingId;
            }

            id = R.id.scene_device_power;
            ImageView sceneDevicePower = ViewBindings.findChildViewById(rootView, id);
            if (sceneDevicePower == null) {
                break missingId;
            }

            id = R.id.scene_device_power1;
            ImageView sceneDevicePower1 = ViewBindings.findChildViewById(rootView, id);
            if (sceneDevicePower1 == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is a ViewGroup other than RelativeLayout, even
            // when all seven views were found.
            return new FragmentSceneBinding((RelativeLayout) rootView, addSceneTv, contentLl,
                    emptyLl, rlNoClick, rv, sceneDevicePower, sceneDevicePower1);
        }
        // getResourceName gives the package:type/entry name, ending in id/rv for example. It
        // throws Resources.NotFoundException for an id these resources do not contain.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
