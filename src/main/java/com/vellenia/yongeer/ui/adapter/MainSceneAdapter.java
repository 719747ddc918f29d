/*
 * Drives an expandable list in which each group row is a Scene and its child rows are that scene's
 * DeviceStates. Before anything is shown, initConn recomputes every scene's connect flag from its
 * devices, and both group and child rows use those flags to draw indicators and to gate power
 * taps. All taps go to one listener interface with six callbacks, passing the scene or device
 * state plus, where relevant, its parent scene or group position. setSceneList replaces the data,
 * repeats the connect pass and notifies the view.
 */
package com.vellenia.yongeer.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellenia.yongeer.R;
import com.vellenia.yongeer.entity.DeviceState;
import com.vellenia.yongeer.entity.Scene;

import java.util.List;

public class MainSceneAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<Scene> groupList;
    private OnItemClickListener onItemClickListener;

    public MainSceneAdapter(Context context, List<Scene> groupList) {
        this.context = context;
        // Must not be null: initConn iterates it right away, and getGroupCount calls size on it.
        this.groupList = groupList;
        initConn();
    }
    /**
     * Order matters: connect flags are recomputed before notifyDataSetChanged, so the redrawn rows
     * see them.
     */
    public void setSceneList(List<Scene> list) {
        groupList = list;
        initConn();
        notifyDataSetChanged();
    }
    /**
     * A scene is connected when any of its devices is connected; devices with connect false, true,
     * false give true, and a scene with no devices stays false. The flag is reset first, so a
     * scene whose devices have all dropped no longer reads as connected.
     */
    private void initConn() {
        for (Scene scene : groupList) {
            scene.connect = false;
            for (DeviceState deviceState : scene.deviceStates) {
                if (deviceState.device.connect) {
                    scene.connect = true;
                }
            }
        }
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupList.get(groupPosition).deviceStates.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupList.get(groupPosition).deviceStates.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, since the first child of every group gets 0;
        // hasStableIds returning false tells the list not to rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Each call inflates a new row; convertView is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_item_scene_main, parent, false);
        // ViewHolder here only groups the view lookups; it is not attached to any RecyclerView.
        ViewHolder viewHolder = new ViewHolder(view);
        final Scene scene = groupList.get(groupPosition);
        viewHolder.mDeviceName.setText(scene.name);
        viewHolder.select.setSelected(scene.connect);
        viewHolder.status.setSelected(scene.onoff);
        viewHolder.status.setOnClickListener(v -> {
            // Scene power taps are ignored unless initConn found at least one connected device.
            if (onItemClickListener != null && scene.connect) {
                onItemClickListener.onSceneOpen(scene);
            }
        });
        viewHolder.more.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onMoreClick(scene);
            }
        });
        viewHolder.connectDevice_ll.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // Passes the group position along with the scene.
                onItemClickListener.onConnect(scene, groupPosition);
            }
        });
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_item_scene_device, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        final DeviceState deviceState = groupList.get(groupPosition).deviceStates.get(childPosition);
        if (!TextUtils.isEmpty(deviceState.device.getReName())) {
            viewHolder.mDeviceName.setText(deviceState.device.getReName());
        } else {
            viewHolder.mDeviceName.setText(deviceState.device.name);
        }
        viewHolder.select.setSelected(deviceState.device.connect);
        // The power indicator follows the device state's own onoff, not the scene's flag.
        viewHolder.status.setSelected(deviceState.onoff);
        viewHolder.status.setOnClickListener(v -> {
            // Disconnected devices ignore power taps; the parent scene is read from the current
            // groupList at tap time.
            if (onItemClickListener != null && deviceState.device.connect) {
                onItemClickListener.onLightOpen(deviceState, groupList.get(groupPosition));
            }
        });
        // The more button is hidden on child rows, so its listener below cannot fire while it
        // stays gone.
        viewHolder.more.setVisibility(View.GONE);
        viewHolder.more.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onMoreClick(deviceState);
            }
        });
        viewHolder.connectDevice_ll.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onConnectDevice(deviceState, groupList.get(groupPosition));
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row accepts selection.
        return true;
    }

    public class ViewHolder extends  RecyclerView.ViewHolder {
        private LinearLayout connectDevice_ll;
        private TextView mDeviceName;
        private ImageView select;
        private ImageView status;
        private ImageView more;

        public ViewHolder(View view) {
            super(view);
            mDeviceName = view.findViewById(R.id.deivce_name);
            select = view.findViewById(R.id.select);
            status = view.findViewById(R.id.device_status);
            more = view.findViewById(R.id.iv_more);
            connectDevice_ll = view.findViewById(R.id.connect_device_ll);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onSceneOpen(Scene scene);
        void onLightOpen(DeviceState deviceState, Scene scene);
        void onMoreClick(DeviceState deviceState);
        void onMoreClick(Scene scene);
        void onConnect(Scene scene, int position);
        void onConnectDevice(DeviceState deviceState, Scene scene);
    }
}
