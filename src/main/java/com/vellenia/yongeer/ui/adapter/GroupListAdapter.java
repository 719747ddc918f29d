/*
 * Renders scenes as rows using the same row layout as the device list. Each row shows the scene
 * name, uses the scene's stored connect and onoff flags as indicator states, and has three tap
 * targets. Each tap is forwarded with its Scene to an optional listener. Unlike the device list,
 * the power tap is forwarded even when the scene is not connected. The scene flags are read as
 * given and never computed here.
 */
package com.vellenia.yongeer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellenia.yongeer.R;
import com.vellenia.yongeer.entity.Scene;

import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.ViewHolder> {
    private Context mContext;
    private List<Scene> mSceneList;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    public GroupListAdapter(Context context, List<Scene> sceneList) {
        mContext = context;
        mSceneList = sceneList;
    }

    /**
     * Only swaps the reference; the caller must notify the adapter to redraw.
     */
    public void refreshList(List<Scene> sceneList) {
        mSceneList = sceneList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Reuses the device row layout, so the holder looks up the same view ids.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_device,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        Scene scene = mSceneList.get(position);
        viewHolder.mDeviceName.setText(scene.name);
        viewHolder.select.setSelected(scene.connect);
        // Shows the stored onoff flag without checking connect.
        viewHolder.status.setSelected(scene.onoff);
        // Forwarded whether or not the scene is connected.
        viewHolder.status.setOnClickListener(v -> {
            if (mOnItemClickListener != null){
                mOnItemClickListener.onLightOpen(scene);
            }
        });
        viewHolder.more.setOnClickListener(v -> {
            if (mOnItemClickListener != null){
                mOnItemClickListener.onMoreClick(scene);
            }
        });
        viewHolder.connectDevice_ll.setOnClickListener(v -> {
            if (mOnItemClickListener != null){
                mOnItemClickListener.onConnect(scene);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (mSceneList != null){
            return mSceneList.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView mDeviceName;
        private ImageView select;
        private ImageView status;
        private ImageView more;
        private LinearLayout connectDevice_ll;

        public ViewHolder(View view) {
            super(view);
            mDeviceName = view.findViewById(R.id.deivce_name);
            select = view.findViewById(R.id.select);
            status = view.findViewById(R.id.device_status);
            more = view.findViewById(R.id.iv_more);
            connectDevice_ll = view.findViewById(R.id.connect_device_ll);
        }
    }
    public interface OnItemClickListener {
        void onLightOpen(Scene scene);
        void onMoreClick(Scene scene);
        void onConnect(Scene scene);
    }
}
