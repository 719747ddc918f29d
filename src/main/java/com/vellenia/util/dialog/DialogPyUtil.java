/*
 * Shows the consent sheet until the user agrees: the stored flag is checked first, and only
 * otherwise is a bottom dialog built with agree and decline buttons and optional links. Agreeing
 * saves the flag, so later calls return at once through sure(); declining saves nothing, so the
 * dialog appears again next time. The links call ISeeContent while the dialog stays open.
 */
package com.vellenia.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.vellenia.util.PrivacyPolicyUserAgreementUtil;
import com.vellenia.util.R;

/**
 * 用户协议与隐私政策弹窗
 */
public class DialogPyUtil {

    public interface IPyCallback {
        void sure();

        void cancel();
    }

    public interface ISeeContent {
        void goAgreement();

        void goPrivacy();
    }

    /**
     * 已同意过则直接回调 sure()。否则弹窗：同意后记下并回调 sure()，不同意回调 cancel()。
     * seeContent 为 null 时不显示协议和政策的链接
     */
    public static void showPy(Activity activity, final IPyCallback callback, final ISeeContent seeContent) {
        // Here sure() runs before showPy returns, while on the dialog path it runs later from the
        // button click.
        if (PrivacyPolicyUserAgreementUtil.isAgreeed()) {
            callback.sure();
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.user_agament_dialog, null);
        final Dialog dialog = new Dialog(activity, R.style.dialog_bottom_full);
        dialog.setContentView(view);
        // Not cancelable, so back or a touch outside cannot close it without calling one of the
        // two callbacks.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        // getWindow can be null; the dialog then keeps the theme's position and size.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.share_animation);
        }
        // Without seeContent, lineview is hidden and view4 and view5 get no click listeners.
        if (seeContent == null) {
            view.findViewById(R.id.lineview).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.view4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    seeContent.goAgreement();
                }
            });
            view.findViewById(R.id.view5).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    seeContent.goPrivacy();
                }
            });
        }
        view.findViewById(R.id.okBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before dismissing and calling back, so a sure() that calls showPy again
                // finds the user already agreed.
                PrivacyPolicyUserAgreementUtil.setAgreeed();
                dialog.dismiss();
                callback.sure();
            }
        });
        view.findViewById(R.id.notUseBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.cancel();
            }
        });
        dialog.show();
    }
}
