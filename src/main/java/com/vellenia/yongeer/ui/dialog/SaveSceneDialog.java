/*
 * Dialog that asks for a scene name. It works like the rename dialog without the clear button:
 * bindView wires Cancel to dismiss and Confirm to the registered OnItemClick. getModifyName
 * returns the typed text for the caller to check.
 */
package com.vellenia.yongeer.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vellenia.yongeer.R;

public class SaveSceneDialog extends BaseDialogBuild {

    private static final String TAG = "ddddSaveSceneDialog";
    private Context context;

    private TextView saveSceneCancel;
    private TextView saveSceneConfirm;
    private EditText saveSceneEdit;
    private OnItemClick listener;

    public SaveSceneDialog(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_save_scene;
    }

    @Override
    public void bindView(View v) {
        saveSceneCancel=v.findViewById(R.id.save_scene_cancel);
        saveSceneConfirm=v.findViewById(R.id.save_scene_comfirm);
        saveSceneEdit=v.findViewById(R.id.et_scene_name);

        saveSceneCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        saveSceneConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm leaves the dialog open, so the caller decides; CCTFragment dismisses it
                // only when a name was typed.
                if (listener!=null){
                    listener.setConfirm();
                }
            }
        });

    }

    public void setOnItemClick(OnItemClick listener){
        this.listener=listener;
    }

    public interface OnItemClick{
        void setConfirm();
    }

    /**
     * Valid only after bindView has assigned saveSceneEdit.
     */
    public String getModifyName() {
        return saveSceneEdit.getText().toString();
    }


}
