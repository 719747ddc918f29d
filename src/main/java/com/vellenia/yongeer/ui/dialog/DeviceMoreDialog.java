package com.vellenia.yongeer.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellenia.yongeer.R;

/**
 * Menu dialog that offers rename and delete and reports the choice through an OnItemClick
 * listener. Each option calls its listener method, if one is set, and then closes the dialog. A
 * tap on the root layout closes it without any callback.
 */
public class DeviceMoreDialog extends BaseDialogBuild {
    private static final String TAG = "ddddDeviceDialog";
    private Context context;
    private TextView renameTv;
    private TextView deleteTv;
    private RelativeLayout rl_deviceMoreDialog;

    public void setOnItemClick(OnItemClick listener) {
        this.listener = listener;
    }

    /**
     * Set after construction and read only at tap time, so it can be assigned or replaced after
     * bindView has wired the clicks.
     */
    private OnItemClick listener;

    public DeviceMoreDialog(Context context) {
        super(context);
        this.context = context;
    }

    public DeviceMoreDialog(Context context, int width) {
        super(context, width);
        this.context = context;
    }

    public DeviceMoreDialog(Context context, int width, int height) {
        super(context, width, height);
        this.context = context;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_device_more;
    }

    @Override
    public void bindView(View view) {
        renameTv = view.findViewById(R.id.rename_tv);
        deleteTv = view.findViewById(R.id.delete_tv);
        rl_deviceMoreDialog = view.findViewById(R.id.rl_deviceMoreDialog);

        // The callback runs before dismiss, so the listener acts while the dialog is still on
        // screen and the exit animation starts afterward.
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
        // A tap anywhere on the root layout closes the menu without notifying the listener.
        rl_deviceMoreDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceMoreDialog.this.dismiss();
            }
        });
    }

    /**
     * Neither method takes arguments, so the caller must keep track of which device the menu was
     * opened for.
     */
    public interface OnItemClick {
        void rename();

        void delete();
    }


}
