/*
 * Builds the list of music tracks on the device from the MediaStore external audio table, skipping
 * files whose path contains /Recordings/ or /Sounds/. It copies the path, display name, artist,
 * duration, album id, music flag and row id into Music objects. The result is a single static list
 * that each call clears and refills, so a list returned earlier changes when loadMusic runs again.
 */
package com.vellenia.audiolibrary.mediaplayer.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import com.vellenia.audiolibrary.mediaplayer.model.Music;

import java.util.ArrayList;

/**
 * 音频加载
 */
public class MusicLoader {
    private static ArrayList<Music> sMusics = new ArrayList<>();

    public static ArrayList<Music> loadMusic(Context context) {
        // Clears the shared list, so any caller still holding the previous result now sees it
        // empty.
        sMusics.clear();
        // 排除录音文件夹 "Recordings/" 与 "Sounds/" 下的音频
        String selection = MediaStore.Audio.Media.IS_MUSIC + "=1 AND " + MediaStore.Audio.Media.DATA + " NOT LIKE ? AND " + MediaStore.Audio.Media.DATA + " NOT LIKE ?";
        String[] selectionArgs = new String[]{"%/Recordings/%", "%/Sounds/%"};
        // A null projection returns all columns; sorting by IS_MUSIC, which the selection fixes at
        // 1, does not decide the order among rows.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null,
                selection,
                selectionArgs,
                MediaStore.Audio.Media.IS_MUSIC);
        // A null cursor from the resolver leads to an empty list being returned.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Music song = new Music();
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing,
                // which ends the load.
                song.setUrl(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
                song.setName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)));
                song.setAuthor(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
                song.setTotalTimeMs(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)));
                song.setAlbum(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)));
                song.setIsMusic(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_MUSIC))==1);
                // _ID is looked up without throwing; an index of -1 leaves the song's id unset.
                int columnIndex = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                if (columnIndex >= 0)
                    song.setId(cursor.getString(columnIndex));
                // Duplicate detection relies on Music.equals and scans the whole list once per
                // row.
                if (!sMusics.contains(song)){
                    sMusics.add(song);
                }
                Log.d("加载本地音乐:", song.getName()+"----"+song.getUrl());
            }
        }

        if (cursor != null){
            cursor.close();
        }

        return sMusics;
    }
}
