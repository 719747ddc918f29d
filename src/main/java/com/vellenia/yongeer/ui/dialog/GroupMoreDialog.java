package com.vellenia.yongeer.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellenia.yongeer.R;

/**
 * Menu dialog offering rename, delete and edit, built from dialog_group_more. Each option calls
 * the matching OnItemClick method, if a listener is set, and then closes the dialog through this
 * wrapper's dismiss. A tap on the root layout closes it with no callback.
 */
public class GroupMoreDialog extends BaseDialogBuild {
    private static final String TAG = "ddddGroupDialog";

    private TextView renameTv;
    private TextView deleteTv;
    private TextView editTv;
    private RelativeLayout rl_groupMoreDialog;


    private Context context;

    /**
     * Read only when an option is tapped, so setOnItemClick may be called at any time after
     * construction.
     */
    private OnItemClick listener;

    public GroupMoreDialog(Context context) {
        super(context);
        this.context = context;
    }

    public GroupMoreDialog(Context context, int width) {
        super(context, width);
        this.context = context;
    }

    public GroupMoreDialog(Context context, int width, int height) {
        super(context, width, height);
        this.context = context;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_group_more;
    }

    @Override
    public void bindView(View view) {
        renameTv = view.findViewById(R.id.group_rename);
        deleteTv = view.findViewById(R.id.group_delete);
        editTv = view.findViewById(R.id.group_edit);
        rl_groupMoreDialog = view.findViewById(R.id.rl_groupMoreDialog);


        // The callback comes first, then dismiss. This ordering holds for all three options.
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.delete();
                dismiss();
            }
        });
        renameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.rename();
                dismiss();
            }
        });
        // Edit follows the same rule as the other two options: the listener is notified and the
        // dialog is then closed.
        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.edit();
                dismiss();
            }
        });
        // Closing by tapping the root layout gives the listener no signal.
        rl_groupMoreDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupMoreDialog.this.dismiss();
            }
        });
    }

    public void setOnItemClick(OnItemClick listener) {
        this.listener = listener;
    }


    /**
     * All three methods take no arguments, so the caller must remember which group opened the
     * menu.
     */
    public interface OnItemClick {
        void rename();

        void delete();

        void edit();
    }

}
