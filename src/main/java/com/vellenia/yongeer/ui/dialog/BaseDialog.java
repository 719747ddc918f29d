/*
 * A Dialog using the Dialog_BaseDialog style that animates its content in and out and runs
 * optional show and dismiss callbacks. Each setContentView override records the root view, because
 * both animations run on that view and do nothing when it is null. show() does nothing when there
 * is no context or when the owner Activity is finishing. dismiss() plays a shrink-and-fade
 * animation and calls the real Dialog.dismiss only after it ends. The cancel settings are stored
 * by isCancelable and isCanceledOnTouchOutside and applied in onCreate, so they must be set before
 * the dialog is first created.
 */
package com.vellenia.yongeer.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

import androidx.annotation.NonNull;

import com.vellenia.yongeer.R;

public class BaseDialog extends Dialog {

    /**
     * Length in milliseconds of both the show and the dismiss animation.
     */
    private static final int mAnimationDuration = 200;

    private View mContentView;

    private OnDialogShowListener mOnDialogShowListener;
    private OnDialogDismissListener mOnDialogDismissListener;

    /**
     * True while the dismiss animation runs. dismiss() ignores calls made during that time, so
     * neither the animation nor the callback runs twice.
     */
    private boolean mIsAnimating = false;

    /**
     * Both default to false, so the back key and outside touches do not close the dialog unless
     * these are changed before onCreate runs.
     */
    private boolean isCancelable = false;
    private boolean isCanceledOnTouchOutside = false;

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.Dialog_BaseDialog);
        // getContext() gives a theme wrapper, so the Activity is kept as the owner for show().
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(isCanceledOnTouchOutside);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent, so the layout root's own layout params are not applied. The
        // view is kept so the animations can run on it.
        mContentView = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        super.setContentView(mContentView);
    }

    @Override
    public void setContentView(@NonNull View view, ViewGroup.LayoutParams params) {
        mContentView = view;
        super.setContentView(view, params);
    }

    public View getContentView() {
        return mContentView;
    }

    @Override
    public void setContentView(@NonNull View view) {
        mContentView = view;
        super.setContentView(view);
    }

    private void animateShow() {
        if (mContentView == null) {
            return;
        }
        // Grows from 60% to full size around the view's centre while fading in, slowing toward the
        // end. A 400 px wide view starts at 240 px.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.6f, 1.0f, 0.6f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);

        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(mAnimationDuration);
        // Keeps the final scale and alpha once the animation ends.
        animationSet.setFillAfter(true);

        mContentView.startAnimation(animationSet);
    }

    private void animateDismiss() {
        if (mContentView == null) {
            return;
        }

        // The reverse of the show animation: from full size down to 60% while fading out.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.6f, 1.0f, 0.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);

        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(mAnimationDuration);
        // Holds the view shrunk and transparent after the animation, so it does not snap back to
        // full size before the window closes.
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIsAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIsAnimating = false;
                // The real dismiss is posted to the view instead of being called inside the
                // animation callback. Any exception it throws is swallowed.
                mContentView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Calling the superclass directly skips the overridden dismiss(),
                            // which would otherwise start another animation.
                            BaseDialog.super.dismiss();
                        } catch (Exception ignored) {
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mContentView.startAnimation(animationSet);

    }

    @Override
    public void show() {
        // Uses the owner Activity when one was set and falls back to getContext(). When the dialog
        // is not shown, the animation and the show listener are skipped too.
        Context context = getOwnerActivity() != null ? getOwnerActivity() : getContext();
        if (context != null) {
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) return;
            }
        } else {
            return;
        }
        super.show();
        // Runs after super.show() so the content view is already attached to the window.
        animateShow();
        if (mOnDialogShowListener != null) {
            mOnDialogShowListener.onShow();
        }
        Window window = getWindow();
        if (window != null) {
            // Clears the decor view's padding so the content can reach the window edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void dismiss() {
        // The listener runs when the animation starts, before the window is actually removed.
        if (!mIsAnimating) {
            animateDismiss();
            if (mOnDialogDismissListener != null) {
                mOnDialogDismissListener.onDismiss();
            }
        }
    }

    public void setOnDialogShowListener(OnDialogShowListener listener) {
        mOnDialogShowListener = listener;
    }

    public void setOnDialogDismissListener(OnDialogDismissListener listener) {
        mOnDialogDismissListener = listener;
    }

    public void isCancelable(boolean isCancelable) {
        this.isCancelable = isCancelable;
    }

    public void isCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
        this.isCanceledOnTouchOutside = isCanceledOnTouchOutside;
    }

    /**
     * 显示时调用该方法
     */
    public interface OnDialogShowListener {
        void onShow();
    }

    /**
     * 隐藏时调用该方法
     */
    public interface OnDialogDismissListener {
        void onDismiss();
    }

}
