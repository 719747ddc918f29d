/*
 * Lists DeviceState entries for editing a group, showing each device's rename or name and a check
 * image bound to the entry's selected flag. A tap flips that flag on the shared entry object,
 * redraws the check image and then passes the entry to an optional listener. The caller therefore
 * reads the selection from its own list. refreshList swaps the list without notifying the view.
 */
package com.vellenia.yongeer.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellenia.yongeer.R;
import com.vellenia.yongeer.entity.Device;
import com.vellenia.yongeer.entity.DeviceState;

import java.util.List;

public class EditDeviceAdapter extends RecyclerView.Adapter<EditDeviceAdapter.ViewHolder> {

    private Context mContext;
    private List<DeviceState> addDeviceList;
    private OnItemClickListener onItemClickListener;

    public EditDeviceAdapter(Context context, List<DeviceState> data){
        this.mContext = context;
        this.addDeviceList = data;
    }

    public void refreshList(List<DeviceState> data) {
        this.addDeviceList = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with the constructor's context rather than the parent's, so that context must
        // be non-null.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_edit_group, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        DeviceState deviceState = addDeviceList.get(position);
        Device data = deviceState.device;
        // The rename wins when non-empty; otherwise device.name is shown.
        if (!TextUtils.isEmpty(data.getReName())){
            viewHolder.editDeviceName.setText(data.getReName());
        }else{
            viewHolder.editDeviceName.setText(data.name);
        }
        // Rebinding restores the check image from the stored flag, so a recycled row never shows
        // another entry's selection.
        viewHolder.editDeviceSelect.setSelected(deviceState.selected);
        viewHolder.itemView.setOnClickListener(v -> {
            // Flips first, then notifies: the listener receives the entry with its updated flag.
            deviceState.selected = !deviceState.selected;
            viewHolder.editDeviceSelect.setSelected(deviceState.selected);
            if (onItemClickListener != null){
                onItemClickListener.onSelect(deviceState);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (addDeviceList != null){
            return addDeviceList.size();
        }
        return 0;
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView editDeviceSelect;
        private TextView editDeviceName;

        public ViewHolder(View view){
            super(view);
            editDeviceSelect = view.findViewById(R.id.edit_device_select);
            editDeviceName = view.findViewById(R.id.edit_device_name);
        }
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener {
        void onSelect(DeviceState deviceState);
    }
}
