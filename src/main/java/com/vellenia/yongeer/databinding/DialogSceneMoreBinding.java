/*
 * Binds the dialog_scene_more layout's views to typed fields. Both inflate overloads build the
 * view tree and pass its root to bind, which finds each required child by id and only then calls
 * the private constructor. A missing child aborts with a NullPointerException naming its id, so a
 * returned binding has every field set. The root must be a RelativeLayout, and it is reachable
 * through both getRoot and rlSceneMoreDialog.
 */
package com.vellenia.yongeer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellenia.yongeer.R;

public final class DialogSceneMoreBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView cancelTv;

    @NonNull
    public final TextView deleteScene;

    @NonNull
    public final TextView renameScene;

    /**
     * Holds the same object as rootView. Bind assigns the cast root here instead of searching for
     * it, because the child lookup does not match the root itself.
     */
    @NonNull
    public final RelativeLayout rlSceneMoreDialog;

    private DialogSceneMoreBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancelTv,
            @NonNull TextView deleteScene, @NonNull TextView renameScene,
            @NonNull RelativeLayout rlSceneMoreDialog) {
        this.rootView = rootView;
        this.cancelTv = cancelTv;
        this.deleteScene = deleteScene;
        this.renameScene = renameScene;
        this.rlSceneMoreDialog = rlSceneMoreDialog;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSceneMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSceneMoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root rather than parent.
        // Attaching is done afterwards with addView, which needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_scene_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSceneMoreBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.cancel_tv;
            TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
            if (cancelTv == null) {
                break missingId;
            }

            id = R.id.delete_scene;
            TextView deleteScene = ViewBindings.findChildViewById(rootView, id);
            if (deleteScene == null) {
                break missingId;
            }

            id = R.id.rename_scene;
            TextView renameScene = ViewBindings.findChildViewById(rootView, id);
            if (renameScene == null) {
                // Example: if cancel_tv and delete_scene are found but rename_scene is missing, id
                // still holds R.id.rename_scene, and that name goes into the message.
                break missingId;
            }

            RelativeLayout rlSceneMoreDialog = (RelativeLayout) rootView;

            return new DialogSceneMoreBinding((RelativeLayout) rootView, cancelTv, deleteScene,
                    renameScene, rlSceneMoreDialog);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
