/*
 * Action sheet for a scene with delete, rename and cancel entries. bindView wires each text view,
 * and the delete and rename taps call the matching OnItemClick method before closing the dialog.
 * The extra constructors pass a width, or a width and a height, on to BaseDialogBuild.
 */
package com.vellenia.yongeer.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vellenia.yongeer.R;

public class SceneMoreDialog extends BaseDialogBuild {

    private static final String TAG = "ddddSceneMoreDialog";
    private Context context;

    private TextView deleteScene;
    private  TextView cancelTv;
    private TextView renameTv;
    private OnItemClick listener;

    public SceneMoreDialog(Context context) {
        super(context);
        this.context=context;
    }

    public SceneMoreDialog(Context context, int width) {
        super(context, width);
        this.context=context;
    }

    public SceneMoreDialog(Context context, int width, int height) {
        super(context, width, height);
        this.context=context;
    }



    @Override
    public int getLayoutRes() {
        return R.layout.dialog_scene_more;
    }

    @Override
    public void bindView(View v) {
        deleteScene=v.findViewById(R.id.delete_scene);
        cancelTv=v.findViewById(R.id.cancel_tv);
        renameTv=v.findViewById(R.id.rename_scene);

        // Dismisses whether or not a listener is set, so this tap always closes the sheet.
        deleteScene.setOnClickListener(view -> {
            if (listener!=null){
                listener.delete();
            }
            dismiss();
        });

        cancelTv.setOnClickListener(view->dismiss());

        renameTv.setOnClickListener(view -> {
            if (listener!=null){
                listener.rename();
            }
            dismiss();
        });

    }

    public void setOnItemClick(OnItemClick listener){
        this.listener=listener;
    }

    /**
     * Both callbacks run while the dialog is still showing, just before dismiss.
     */
    public interface OnItemClick{
        void delete();
        void rename();
    }

}
