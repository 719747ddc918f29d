/*
 * Binds a list of preset labels to buttons. A click only reports its position to the listener; the
 * owner then calls setCurposition to move the highlight, which rebinds every row.
 */
package com.vellenia.yongeer.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.vellenia.yongeer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of preset buttons on the CCT page. curposition is the highlighted one, -1 for none.
 */
public class CCTButtonAdapter extends RecyclerView.Adapter<CCTButtonAdapter.ViewHolder> {
    private Context mContext;
    private List<String> stringList;
    private OnItemClickListener onItemClickListener;
    int curposition = -1;

    public CCTButtonAdapter(Context mContext, ArrayList<String> stringList) {
        this.mContext = mContext;
        this.stringList = stringList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_cct_button, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.button.setText(stringList.get(position));
        // The highlight is the button's selected state, so a state-list background can show it; -1
        // matches no row.
        holder.button.setSelected(position == curposition);
        // A new listener on every bind captures that row's position, which stays current because
        // every change in this adapter rebinds all rows.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onSelect(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return stringList == null ? 0 : stringList.size();
    }

    public List<String> getStringList() {
        return stringList;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setStringList(List<String> stringList) {
        // The list is kept by reference, so changes made to it elsewhere appear only after a
        // refresh.
        this.stringList = stringList;
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setCurposition(int curposition) {
        // Not checked against the list size; a value past the end highlights nothing.
        this.curposition = curposition;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private AppCompatButton button;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // cct_button must exist in adapter_cct_button, or button is null and binding throws.
            button = itemView.findViewById(R.id.cct_button);
        }
    }

    public interface OnItemClickListener {
        void onSelect(int position);
    }
}
