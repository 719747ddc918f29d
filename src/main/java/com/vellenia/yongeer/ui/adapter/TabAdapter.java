/*
 * Shows a row of tabs from a PageInfo list and tracks one selected index, curposition, which
 * starts at 0. Binding marks a tab's label and its underline view as selected only at that index.
 * Tapping a tab only reports its position to the listener. The highlight moves only when
 * setCurposition is called, which rebinds every tab. getCurPageInfo gives the PageInfo at the
 * selected index, or null when the list is null or the index falls outside it.
 */
package com.vellenia.yongeer.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellenia.yongeer.R;
import com.vellenia.yongeer.entity.PageInfo;

import java.util.List;

public class TabAdapter extends RecyclerView.Adapter<TabAdapter.ViewHolder> {
    private Context mContext;
    private List<PageInfo> pageInfoList;
    private OnItemClickListener onItemClickListener;
    int curposition = 0;
    public TabAdapter(Context mContext, List<PageInfo> pageInfoList) {
        this.mContext = mContext;
        this.pageInfoList = pageInfoList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_tab, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PageInfo pageInfo = pageInfoList.get(position);
        holder.tabName.setText(pageInfo.getTabName());
        // The label and the underline use the same test, so their selected states always agree.
        holder.tabName.setSelected(position == curposition);
        holder.view.setSelected(position == curposition);
        holder.tabCcontainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does not change curposition here. Unless the listener calls
                // setCurposition, the old tab stays highlighted.
                if (onItemClickListener != null) {
                    onItemClickListener.onSelect(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no tabs.
        if (pageInfoList != null) {
            return pageInfoList.size();
        }
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setCurposition(int curposition) {
        this.curposition = curposition;
        notifyDataSetChanged();
    }

    public PageInfo getCurPageInfo() {
        // Guards both ends of the range. An index of -1, or one equal to the list size, gives null
        // rather than an exception.
        if (pageInfoList != null && curposition >= 0 && curposition < pageInfoList.size()) {
            return pageInfoList.get(curposition);
        }
        return null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tabName;
        private View view;
        private LinearLayout tabCcontainer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tabName = itemView.findViewById(R.id.tab_text);
            view=itemView.findViewById(R.id.tab_line);
            tabCcontainer=itemView.findViewById(R.id.tab_container);

        }
    }

    public interface OnItemClickListener {
        void onSelect(int position);
    }
}
