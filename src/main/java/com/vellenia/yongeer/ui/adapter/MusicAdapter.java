/*
 * Lists Music tracks with name, formatted duration and author, highlighting the row at the
 * selected position. Row taps are reported to a listener as the holder's current adapter position.
 * The listener must be set before the first tap, because it is called without a null check.
 * setSelectPosition moves the highlight and redraws all rows, and getSelectPosition lets callers
 * read it back.
 */
package com.vellenia.yongeer.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellenia.audiolibrary.mediaplayer.model.Music;
import com.vellenia.audiolibrary.mediaplayer.utils.TimeUtils;
import com.vellenia.yongeer.R;

import java.util.List;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.ViewHolder> {

    private Context mContext;
    private List<Music> mMusicList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Starts at 0, so the first row is highlighted until another position is set.
     */
    private int mSelectPosition;
    public MusicAdapter(Context context, List<Music> musicList) {
        mContext = context;
        mMusicList = musicList;
    }

    /**
     * Swaps the list only; the view is not notified here.
     */
    public void refreshList(List<Music> musicList) {
        mMusicList = musicList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_music,viewGroup,false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Reads the position at tap time, so the index matches the row's current place;
        // onBindViewHolder installs an equivalent listener again.
        viewHolder.itemView.setOnClickListener(v -> {
            mOnItemClickListener.itemClick(viewHolder.getAdapterPosition());
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Music music = mMusicList.get(position);
        // A null entry returns early, leaving whatever the recycled holder showed before.
        if (music == null){
            return;
        }
        viewHolder.mMusicName.setText(music.getName());
        viewHolder.mMusicDuration.setText(TimeUtils.formatTime(music.getTotalTimeMs()));
        // An empty author or the literal "<unknown>" is replaced by the localized unknown string,
        // and both forms get a "-" prefix; for example, author "Band" gives "-Band".
        viewHolder.mSinger.setText("-"+(TextUtils.isEmpty(music.getAuthor())||music.getAuthor().equals("<unknown>")?mContext.getResources().
                getString(R.string.unknown):music.getAuthor()));
        // Compares against the bind position, so the three texts are marked selected only in the
        // one matching row.
        viewHolder.mMusicDuration.setSelected(mSelectPosition==position);
        viewHolder.mMusicName.setSelected(mSelectPosition==position);
        viewHolder.mSinger.setSelected(mSelectPosition==position);
        viewHolder.itemView.setOnClickListener(v -> mOnItemClickListener.itemClick(viewHolder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (mMusicList != null){
            return mMusicList.size();
        }
        return 0;
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        // notifyDataSetChanged rebinds every row; moving from 0 to 3 clears row 0's highlight and
        // sets row 3's.
        mSelectPosition = selectPosition;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void itemClick(int position);
    }

    class ViewHolder extends  RecyclerView.ViewHolder{
        private TextView mMusicName;
        private TextView mMusicDuration;
        private TextView mSinger;
        public ViewHolder(View view) {
            super(view);
            mMusicName = view.findViewById(R.id.tv_music_name);
            mMusicDuration = view.findViewById(R.id.tv_music_total_time);
            mSinger = view.findViewById(R.id.tv_music_singer);
        }

    }

}
