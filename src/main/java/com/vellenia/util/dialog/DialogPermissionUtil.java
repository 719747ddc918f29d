/*
 * Shows a top-anchored, non-cancelable dialog explaining a permission request, but only when the
 * default locale is Chinese. Both methods share one static Dialog. The two-argument form builds,
 * shows and returns it. The callback form wraps that form and runs sure() when the dialog closes,
 * or at once when nothing is shown.
 */
package com.vellenia.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellenia.util.R;

import java.util.Locale;

public class DialogPermissionUtil {
    /**
     * Holds the latest dialog shown. It stays referenced after dismissal and is replaced on the
     * next call that builds one.
     */
    private static Dialog loadingDialog;


    /**
     * Shows the permission explanation only when the default locale language is Chinese.
     * Otherwise, or while the previous dialog is still showing over a live activity, it returns
     * null and shows nothing.
     */
    public static Dialog showPermissionDesc(Activity activity, String permissionDesc) {
        String language = Locale.getDefault().getLanguage();
        if (!"zh".equals(language)) {
            return null;
        }
        // A dialog still showing over a live owner blocks a new one. If that owner is finishing or
        // destroyed, a fresh dialog is built and takes its place.
        if (loadingDialog != null && loadingDialog.isShowing()
                && !loadingDialog.getOwnerActivity().isFinishing() && !loadingDialog.getOwnerActivity().isDestroyed()) return null;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_permission, null);
        // Only the dialog_view subtree becomes the content; a null permissionDesc leaves view1 as
        // inflated.
        ViewGroup layout = view.findViewById(R.id.dialog_view);
        if (permissionDesc != null) {
            TextView textView = view.findViewById(R.id.view1);
            textView.setText(permissionDesc);
        }
        loadingDialog = new Dialog(activity, R.style.loading_dialog);
        loadingDialog.setOwnerActivity(activity);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Back presses and outside taps cannot close it; the only dismissal set up here is tapping
        // dialog_view.
        loadingDialog.setCancelable(false);
        Window window = loadingDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = LinearLayout.LayoutParams.MATCH_PARENT;
            attributes.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.TOP;
            window.setAttributes(attributes);
        }
        view.findViewById(R.id.dialog_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                loadingDialog.dismiss();
            }
        });
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * Shows the explanation and calls sure() once it is closed; where none is shown, sure() is
     * called at once.
     */
    public static Dialog showPermissionDesc(Activity activity, String permissionDesc, IPerCallback callback) {
        Dialog dialog = showPermissionDesc(activity, permissionDesc);
        if (dialog == null) {
            // No dialog means a non-Chinese locale or one already showing, so sure() runs
            // synchronously before this method returns.
            callback.sure();
        } else {
            dialog.setOnDismissListener(d -> callback.sure());
        }
        return dialog;
    }

    public interface IPerCallback {
        void sure();
    }


}
