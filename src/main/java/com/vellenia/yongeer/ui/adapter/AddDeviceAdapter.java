/*
 * Shows a selectable list of DeviceState entries, one row per entry, labelled with the device's
 * rename or else its plain name. Tapping a row flips that entry's own selected flag, redraws the
 * row's check image and then reports the entry to an optional listener. The selection is therefore
 * stored in the list objects the caller passed in, and the caller reads it back from there.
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
import com.vellenia.yongeer.entity.DeviceState;

import java.util.List;

public class AddDeviceAdapter extends RecyclerView.Adapter<AddDeviceAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference; selection toggles write into these same objects.
     */
    private List<DeviceState> addDeviceStateList;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    /**
     * May stay null; taps still toggle selection, and only the callback is skipped.
     */
    private OnItemClickListener mOnItemClickListener;

    public AddDeviceAdapter(Context context, List<DeviceState> deviceStateList) {
        mContext = context;
        addDeviceStateList = deviceStateList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_add_device,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        DeviceState deviceState = addDeviceStateList.get(position);
        // A non-empty rename wins; a null or empty rename falls back to device.name.
        if (!TextUtils.isEmpty(deviceState.device.getReName())){
            viewHolder.addDeviceStateName.setText(deviceState.device.getReName());
        }else{
            viewHolder.addDeviceStateName.setText(deviceState.device.name);
        }
        // Restores the check image from the stored flag, because a recycled holder still shows the
        // previous row's state.
        viewHolder.addDeviceStateSelect.setSelected(deviceState.selected);
        viewHolder.itemView.setOnClickListener(v -> {
            // Toggles before notifying, so the listener sees the new value: false becomes true,
            // and onSelect receives the entry already selected.
            deviceState.selected = !deviceState.selected;
            viewHolder.addDeviceStateSelect.setSelected(deviceState.selected);
            if (mOnItemClickListener != null){
                mOnItemClickListener.onSelect(deviceState);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (addDeviceStateList != null){
            return addDeviceStateList.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView addDeviceStateName;
        private TextView addDeviceStateType;
        private ImageView addDeviceStateSelect;

        public ViewHolder(View view) {
            super(view);
            addDeviceStateName = view.findViewById(R.id.add_device_name);
            addDeviceStateType = view.findViewById(R.id.add_device_type);
            addDeviceStateSelect = view.findViewById(R.id.add_device_select);
        }
    }
    public interface OnItemClickListener {
        void onSelect(DeviceState deviceState);
    }
}
