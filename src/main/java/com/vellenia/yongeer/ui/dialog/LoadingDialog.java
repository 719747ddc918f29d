/*
 * Loading dialog showing a LoadingView and a line of tip text from dialog_loading. The LoadingView
 * is started just before the dialog is shown and stopped just before it is dismissed.
 */
package com.vellenia.yongeer.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vellenia.yongeer.R;
import com.vellenia.yongeer.widgets.LoadingView;

public class LoadingDialog extends BaseDialogBuild {

    private static final String TAG = "ConfirmOrCancelDialog";
    private Context context;

    private LoadingView loadingView;
    private TextView tips;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    public int getLayoutRes() {
        return R.layout.dialog_loading;
    }

    @Override
    public void bindView(View view) {
        loadingView=view.findViewById(R.id.loadView);
        tips=view.findViewById(R.id.tips);
    }
    /**
     * tips is assigned in bindView during construction, so this can be called any time after the
     * constructor returns.
     */
    public void setTips(String tipText) {
        tips.setText(tipText);
    }

    @Override
    public void show() {
        // Started before the dialog is shown, so the view is already running when it appears.
        if (loadingView!=null)
            loadingView.start();
        super.show();
    }

    @Override
    public void dismiss() {
        if (loadingView!=null)
            loadingView.stop();
        super.dismiss();
    }
}
