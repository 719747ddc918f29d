/*
 * Lists colour swatches in a RecyclerView, copying each ColourAtlaInfo's colour, name, number and
 * selected flag into one ColourAtlaView per row. Row taps are forwarded as a position to an
 * optional listener. The adapter keeps no selection of its own and only mirrors isSelect() from
 * the entries.
 */
package com.vellenia.yongeer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vellenia.yongeer.R;
import com.vellenia.yongeer.entity.ColourAtlaInfo;
import com.vellenia.yongeer.widgets.ColourAtlaView;

import java.util.List;

public class ColourAtlaAdapter extends RecyclerView.Adapter<ColourAtlaAdapter.ViewHolder> {

    private Context mContext;
    private List<ColourAtlaInfo> mAtlaInfoList;
    private OnClickListener mOnClickListener;
    public ColourAtlaAdapter(Context context, List<ColourAtlaInfo> atlaInfoList) {
        mContext = context;
        mAtlaInfoList = atlaInfoList;
    }
    int curposition = -1;
    int curposition1 = -1;
    /**
     * Only swaps the list reference; no notify call is made here, so the caller must refresh the
     * view.
     */
    public void refreshList(List<ColourAtlaInfo> atlaInfoList) {
        mAtlaInfoList = atlaInfoList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_colour_atla,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        ColourAtlaInfo colourAtlaInfo = mAtlaInfoList.get(position);
        viewHolder.mColourAtlaView.setColor(colourAtlaInfo.getColor());
        viewHolder.mColourAtlaView.setColourAtlaName(colourAtlaInfo.getName());
        // The entry's number is shown through the view's type-name slot.
        viewHolder.mColourAtlaView.setTypeName(colourAtlaInfo.getNumber());
        viewHolder.mColourAtlaView.setSelect(colourAtlaInfo.isSelect());

        // Sends the position captured at bind time; with no listener set, the tap does nothing.
        viewHolder.itemView.setOnClickListener(v -> {
            if (mOnClickListener != null){
                mOnClickListener.onClick(position);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id does not follow its entry when the list order changes.
        return position;
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (mAtlaInfoList != null){
            return mAtlaInfoList.size();
        }
        return 0;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface OnClickListener{
        void onClick(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private ColourAtlaView mColourAtlaView;

        public ViewHolder(View view) {
            super(view);
            mColourAtlaView = view.findViewById(R.id.cav_view);
        }
    }

}
