/*
 * Dialog for editing a name. getLayoutRes names the layout, and bindView finds the widgets in the
 * view it is given and wires the buttons. Cancel closes the dialog and the clear button empties
 * the field. Confirm only calls the registered OnItemClick, so the caller reads getModifyName and
 * dismisses the dialog itself.
 */
package com.vellenia.yongeer.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellenia.yongeer.R;

public class RenameDialog extends BaseDialogBuild {

    private static final String TAG = "ddddRenameDialog";
    private Context context;

    private TextView renameCancel;
    private TextView renameConfirm;
    private ImageView renameClean;
    private EditText renameEdit;
    private TextView titleTv;
    private OnItemClick listener;

    public RenameDialog(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_rename;
    }

    @Override
    public void bindView(View v) {
        renameCancel=v.findViewById(R.id.rename_cancel);
        renameConfirm=v.findViewById(R.id.rename_comfirm);
        renameClean=v.findViewById(R.id.rename_clean);
        renameEdit=v.findViewById(R.id.et_rename);
        titleTv=v.findViewById(R.id.tv_title);

        renameCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        renameConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss the dialog, and with no listener set the tap does
                // nothing.
                if (listener!=null){
                    listener.setConfirm();
                }
            }
        });

        renameClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renameEdit.setText("");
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
     * renameEdit is only assigned in bindView, so this method and setEditText need the view to
     * have been bound first.
     */
    public String getModifyName() {
        return renameEdit.getText().toString();
    }

    public void setEditText(String name){
        renameEdit.setText(name);
    }


}
