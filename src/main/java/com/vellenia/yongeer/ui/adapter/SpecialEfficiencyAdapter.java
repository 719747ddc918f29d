/*
 * Shows the SpecialEfficiencyManager's entries as rows, each with an icon and a name, and keeps
 * one selected row in ControlActivity.deviceState. When the manager's type is 0 the selected
 * position lives in fx1, and for any other type it lives in fx2. The adapter copies both fields
 * into curposition and curposition1 when it is built, and onBindViewHolder highlights the row that
 * matches the copy for the current type. A click sets one copy to the tapped position and the
 * other to -1, calls the listener, writes both copies back to deviceState and rebinds every row.
 */
package com.vellenia.yongeer.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellenia.yongeer.R;
import com.vellenia.yongeer.entity.SpecialEfficiencyInfo;
import com.vellenia.yongeer.entity.SpecialEfficiencyManager;
import com.vellenia.yongeer.ui.activity.ControlActivity;

public class SpecialEfficiencyAdapter extends RecyclerView.Adapter<SpecialEfficiencyAdapter.ViewHolder> {

    /**
     * Read once when the adapter is built, so later outside writes to deviceState.fx1 are not seen
     * here. A click writes this value back to deviceState.
     */
    int curposition = ControlActivity.deviceState.fx1;
    int curposition1=ControlActivity.deviceState.fx2;
    private OnItemClickListener mOnItemClickListener;
    private final Context mContext;
    private final SpecialEfficiencyManager mSpecialEfficiencyManager;

    public SpecialEfficiencyAdapter(Context context, SpecialEfficiencyManager specialEfficiencyManager) {
        mContext = context;
        mSpecialEfficiencyManager = specialEfficiencyManager;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_special_efficiency, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SpecialEfficiencyInfo specialEfficiencyInfo = mSpecialEfficiencyManager.getSpecialEfficiency(position);
        holder.mIvSEIcon.setImageResource(specialEfficiencyInfo.getDraw_id());
        holder.mTvSEName.setText(specialEfficiencyInfo.getName());
        // Type 0 compares against the fx1 copy and every other type against the fx2 copy. A value
        // of -1 matches no row, so no row is highlighted.
        if (mSpecialEfficiencyManager.getType()==0){
            holder.fx_ll.setSelected(curposition == position);
        }else holder.fx_ll.setSelected(curposition1 == position);

        holder.itemView.setOnClickListener(v -> {
            Log.d("dddd","onBindViewHolder: ");
            // Selecting under one type clears the other. For example, tapping row 3 while the type
            // is 0 gives curposition 3 and curposition1 -1, so after setType(1) no row is
            // highlighted.
            if (mSpecialEfficiencyManager.getType()==0) {
                curposition = position;
                curposition1=-1;
            }else{
                curposition1 = position;
                curposition=-1;
            }

            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
            // deviceState is written only after the listener returns, so the listener still reads
            // the earlier fx1 and fx2 values.
            ControlActivity.deviceState.fx1=curposition;
            ControlActivity.deviceState.fx2=curposition1;
            // Every row is rebound because the row that was highlighted before, wherever it is,
            // must lose its selected state.
            notifyDataSetChanged();

        });
    }

    @Override
    public int getItemCount() {
        // A null manager gives an empty list instead of an exception.
        if (mSpecialEfficiencyManager != null) {
            return mSpecialEfficiencyManager.getSpecialEfficiencyList().size();
        } else {
            return 0;
        }
    }
    /**
     * Changes which stored position drives the highlight and rebinds all rows so the change shows
     * at once.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setType(int type) {
        mSpecialEfficiencyManager.setType(type);
        notifyDataSetChanged();
    }

    /**
     * Looks up the container, icon and label once per row view. The selected state is set on
     * fx_ll.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout fx_ll;
        private ImageView mIvSEIcon;
        private TextView mTvSEName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            fx_ll=itemView.findViewById(R.id.fx_ll);
            mIvSEIcon = itemView.findViewById(R.id.iv_special_efficiency);
            mTvSEName = itemView.findViewById(R.id.tv_special_efficiency);

        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The id is the row index, so an id follows the position and not the entry at that position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
