package com.vellenia.yongeer.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Base for dialogs built from a layout. Each constructor creates a BaseDialog, inflates the
 * subclass's getLayoutRes layout, passes the root to bindView, sets it as content at the given
 * size and then runs initAfter. This all happens inside the superclass constructor, so
 * getLayoutRes and bindView run before the subclass's field initialisers do. A field assigned in
 * bindView and also given an initialiser would lose the bindView value. show, dismiss and the
 * setters pass through to the wrapped dialog, and the LAYOUT_NO_LIMITS and FULLSCREEN window flags
 * are cleared on show and on close.
 */
public abstract class BaseDialogBuild {
    protected Context mContext;
    private BaseDialog mDialog;
    /**
     * Updated only by this wrapper's show and dismiss. A close of the inner dialog by any other
     * route does not change it.
     */
    private boolean showing = false;

    public BaseDialogBuild(Context context) {
        this.mContext = context;
        this.mDialog = new BaseDialog(this.mContext);
        // The content fills the window in both directions.
        this.mDialog.setContentView(this.buildViews(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.initAfter();
    }

    public BaseDialogBuild(Context context, int width) {
        this.mContext = context;
        this.mDialog = new BaseDialog(this.mContext);
        // Only the width is chosen. The height still fills the parent.
        this.mDialog.setContentView(this.buildViews(), new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        this.initAfter();
    }

    public BaseDialogBuild(Context context, int width, int height) {
        this.mContext = context;
        this.mDialog = new BaseDialog(this.mContext);
        this.mDialog.setContentView(this.buildViews(), new ViewGroup.LayoutParams(width, height));
        this.initAfter();
    }

    private View buildViews() {
        // Inflated with no parent, so the layout params passed to setContentView decide the
        // content size.
        View root = View.inflate(this.mContext, getLayoutRes(), null);
        this.bindView(root);
        return root;
    }

    public abstract int getLayoutRes();

    public abstract void bindView(View view);

    public void initAfter() {
        // Clears the flags again whenever the inner dialog really closes, including closes that do
        // not go through this wrapper's dismiss.
        this.mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                restoreNavigationBar();
            }
        });
    }

    public void show() {
        this.mDialog.show();
        hideNavigationBar();
        this.showing = true;
    }

    public Dialog getDialog() {
        return this.mDialog;
    }

    public void dismiss() {
        restoreNavigationBar();
        // The inner dismiss only starts the exit animation. The window closes later, and the
        // dismiss listener runs restoreNavigationBar again at that point.
        this.mDialog.dismiss();
        this.showing = false;
    }

    public void setCancelable(boolean cancelable) {
        this.mDialog.isCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        this.mDialog.isCanceledOnTouchOutside(cancel);
    }

    public void setOnDialogShowListener(BaseDialog.OnDialogShowListener listener) {
        this.mDialog.setOnDialogShowListener(listener);
    }

    public void setOnDialogDismissListener(BaseDialog.OnDialogDismissListener listener) {
        this.mDialog.setOnDialogDismissListener(listener);
    }

    public boolean isShow() {
        return this.showing;
    }

    public void setDimAmount(float amount) {
        // Sets how dark the area behind the dialog becomes, from 0 for no dimming to 1 for fully
        // dark.
        this.mDialog.getWindow().setDimAmount(amount);
    }

    /**
     * Widens the dialog window to the activity display's width in pixels and leaves the height
     * unchanged.
     */
    public void fullEdging(Activity activity) {
        Dialog dialog = this.getDialog();
        Display d = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = d.getWidth();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     *  清除窗口的 LAYOUT_NO_LIMITS 和 FULLSCREEN 标志
     */
    private void hideNavigationBar(){
        if (mDialog.getWindow() != null) {
            WindowManager.LayoutParams attrs = mDialog.getWindow().getAttributes();
            // ANDing with the complement turns off only this flag and keeps every other bit as it
            // was.
            attrs.flags = attrs.flags&(~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            attrs.flags = attrs.flags&(~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mDialog.getWindow().setAttributes(attrs);
        }
    }
    /**
     *  清除窗口的 LAYOUT_NO_LIMITS 和 FULLSCREEN 标志
     */
    private void restoreNavigationBar(){
        if (mDialog.getWindow() != null) {
            WindowManager.LayoutParams attrs = mDialog.getWindow().getAttributes();
            attrs.flags = attrs.flags&(~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            attrs.flags = attrs.flags&(~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mDialog.getWindow().setAttributes(attrs);
        }
    }
}
