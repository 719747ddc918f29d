package com.vellenia.yongeer.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.vellenia.yongeer.R;

/**
 * A loading dialog built from dialog_delete_loading. Each time it is shown, it attaches the
 * anim_upload_progress animation to its loading image.
 */
public class DeleteLoadingDialog extends BaseDialogBuild {

    private static final String TAG = "ddddDeleteLoadingDialog";
    private Context context;
    /**
     * Assigned by bindView during the superclass constructor. The field has no initialiser, so
     * that assignment is kept.
     */
    View view;

    public DeleteLoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    public DeleteLoadingDialog(Context context, int width) {
        super(context, width);
        this.context = context;
    }

    public DeleteLoadingDialog(Context context, int width, int height) {
        super(context, width, height);
        this.context = context;

    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_delete_loading;
    }

    @Override
    public void show() {
        // The animation is attached only after the dialog is shown. When no root view was
        // captured, no animation is attached.
        super.show();
        if (view!=null) {
            ImageView loadingImage = view.findViewById(R.id.loading_image);
            Animation loadAnimation = AnimationUtils
                    .loadAnimation(view.getContext(), R.anim.anim_upload_progress);
            loadingImage.setAnimation(loadAnimation);
        }
    }

    @Override
    public void bindView(View view) {
        this.view=view;


    }

}
