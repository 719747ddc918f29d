/*
 * Renders the device list with one row per Device: the name (rename first), a connection
 * indicator, an on/off indicator and a more button. The connection flag sets the selected look of
 * every part of the row and also gates the on/off tap. The more button and the row's connect area
 * report taps whatever the connection state. All taps go to one optional listener with three
 * callbacks. The list is held by reference, and refreshList swaps it without notifying the view.
 */
package com.vellenia.yongeer.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellenia.yongeer.R;
import com.vellenia.yongeer.entity.Device;

import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.ViewHolder> {
    private Context mContext;
    private List<Device> mDeviceList;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * Leaves context and list null. getItemCount reports 0 until a list is supplied; rows are
     * inflated with the list's own context.
     */
    public DeviceListAdapter() {

    }

    public DeviceListAdapter(Context context, List<Device> deviceList) {
        mContext = context;
        mDeviceList = deviceList;
    }
    private int curposition = 0;

    /**
     * Replaces the list reference only; call a notify method afterwards so the rows rebind.
     */
    public void refreshList(List<Device> deviceList) {
        mDeviceList = deviceList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_item_device,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        // Needs a non-null list here; getItemCount returns 0 for a null list, so binding is not
        // reached in that case.
        Device device = mDeviceList.get(position);
        Log.d("ddddddd", "onBindViewHolder: Device.getReName() = "+device.getReName());
        if (device.isYuntai()){

        }
        if (!TextUtils.isEmpty(device.getReName())) {
            viewHolder.mDeviceName.setText(device.getReName());
        } else {
            viewHolder.mDeviceName.setText(device.name);
        }
        // Connection drives the selected state of the indicator, the more button and the name text
        // together.
        viewHolder.select.setSelected(device.connect);
        // Lit only when connected and switched on. For example, connect true with onoff false
        // shows off, and a disconnected lamp always shows off even if its last state was on.
        viewHolder.status.setSelected(device.connect && device.singleDeviceState.onoff);
        viewHolder.more.setSelected(device.connect);
        viewHolder.mDeviceName.setSelected(device.connect);
        viewHolder.status.setOnClickListener(v -> {
            // Taps on the power indicator are dropped for disconnected devices.
            if (mOnItemClickListener != null && device.connect){
                mOnItemClickListener.onLightOpen(device);
            }
        });


        viewHolder.more.setOnClickListener(v -> {
            Log.d("dddd", "onBindViewHolder: "+mOnItemClickListener);
            if (mOnItemClickListener !=null){
                mOnItemClickListener.onMoreClick(device);
            }
        });
        // The connect area reports taps whatever the connection state.
        viewHolder.connectDevice_ll.setOnClickListener(v -> {
            if (mOnItemClickListener != null){
                mOnItemClickListener.onConnectDevice(device);
            }
        });

    }

    @Override
    public int getItemCount() {
        if (mDeviceList != null){
            return mDeviceList.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout connectDevice_ll;
        private TextView mDeviceName;
        private ImageView select;
        private ImageView status;
        private ImageView more;

        public ViewHolder(View view) {
            super(view);
            connectDevice_ll = view.findViewById(R.id.connect_device_ll);
            mDeviceName = view.findViewById(R.id.deivce_name);
            select = view.findViewById(R.id.select);
            status = view.findViewById(R.id.device_status);
            more = view.findViewById(R.id.iv_more);
        }
    }
    public interface OnItemClickListener {
        void onLightOpen(Device device);
        void onMoreClick(Device device);
        void onConnectDevice( Device device);
    }
}
