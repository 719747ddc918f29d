/*
 * Binds the popup_app_info layout: four child LinearLayouts and one TextView under a root
 * LinearLayout. inflate creates the view tree from the layout and passes it to bind. bind checks
 * the five ids in a fixed order and builds the binding only if all of them resolve. Otherwise it
 * throws a NullPointerException naming the first missing id, and it checks nothing after that one.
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

public final class PopupAppInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llFeedback;

    @NonNull
    public final LinearLayout llHelp;

    @NonNull
    public final LinearLayout llPrivacyPolicy;

    @NonNull
    public final LinearLayout llVersionCode;

    @NonNull
    public final TextView tvVersion;

    private PopupAppInfoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llFeedback,
            @NonNull LinearLayout llHelp, @NonNull LinearLayout llPrivacyPolicy,
            @NonNull LinearLayout llVersionCode, @NonNull TextView tvVersion) {
        this.rootView = rootView;
        this.llFeedback = llFeedback;
        this.llHelp = llHelp;
        this.llPrivacyPolicy = llPrivacyPolicy;
        this.llVersionCode = llVersionCode;
        this.tvVersion = tvVersion;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupAppInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // This is the same as inflate with a null parent and attachToParent false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupAppInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching, while a parent still supplies layout
        // params; the manual addView below needs parent to be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.popup_app_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupAppInfoBinding bind(@NonNull View rootView) {
        // Any missing child view leaves the block with its id still in "id".
        int id;
        missingId: {
            // Each step sets id before the search so that a break leaves the id of the view that
            // failed.
            id = R.id.ll_feedback;
            LinearLayout llFeedback = ViewBindings.findChildViewById(rootView, id);
            if (llFeedback == null) {
                break missingId;
            }

            id = R.id.ll_help;
            LinearLayout llHelp = ViewBindings.findChildViewById(rootView, id);
            if (llHelp == null) {
                break missingId;
            }

            id = R.id.ll_privacy_policy;
            LinearLayout llPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (llPrivacyPolicy == null) {
                break missingId;
            }

            id = R.id.ll_version_code;
            LinearLayout llVersionCode = ViewBindings.findChildViewById(rootView, id);
            if (llVersionCode == null) {
                break missingId;
            }

            id = R.id.tv_version;
            TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvVersion == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, which throws ClassCastException if the layout's
            // top view is some other type.
            return new PopupAppInfoBinding((LinearLayout) rootView, llFeedback, llHelp,
                    llPrivacyPolicy, llVersionCode, tvVersion);
        }
        // Only the first gap is reported; for example, if ll_privacy_policy is missing, the
        // message names it, and ll_version_code and tv_version are never searched for.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
