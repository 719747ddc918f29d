/*
 * Builds the custom RemoteViews for a music playback notification and posts it on the channel and
 * notification ID held by MusicPlayService. Callers first build views with getRemoteViews or
 * getRemoteViewsSimply, then pass them to updateNotification. getRemoteViews fills in title,
 * author, play/pause state and prev/play/next buttons wired to broadcast intents.
 * getRemoteViewsSimply gives a title only, with no controls. updateNotification makes sure the
 * channel exists and replaces the notification under the same ID, and track titles pass through
 * removeMusicSuffix to drop a trailing extension.
 */
package com.vellenia.audiolibrary.mediaplayer.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.vellenia.audiolibrary.R;
import com.vellenia.audiolibrary.mediaplayer.model.Music;
import com.vellenia.audiolibrary.mediaplayer.service.MusicPlayService;
import com.vellenia.util.CrashHandler;

public class MusicNotificationUtils {

    /**
     * Action strings of the broadcasts sent when the prev, play/pause and next buttons are tapped;
     * a receiver has to listen for these exact strings to get the taps.
     */
    public final static String PREV = "MusicNotificationUtils.getRemoteViews.iv_prev";
    public final static String MUSIC_PLAY = "MusicNotificationUtils.getRemoteViews.iv_music_play";
    public final static String NEXT = "MusicNotificationUtils.getRemoteViews.iv_next";
    private static final String TAG = "MusicNotificationUtils";


    /**
     * 更新 Notification
     */
    public static void updateNotification(Context context, RemoteViews notificationRemoteView) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A smallIcon of 0 means the service has set none, so the library's own notification icon
        // is used instead.
        int icon;
        if (MusicPlayService.smallIcon != 0) {
            icon = MusicPlayService.smallIcon;
        } else {
            icon = R.drawable.sjty_music_notify_icon;
        }
        // The channel is otherwise made only by MusicPlayService, which may not have run.
        if (notificationManager.getNotificationChannel(MusicPlayService.channelId) == null) {
            notificationManager.createNotificationChannel(new NotificationChannel(MusicPlayService.channelId, "LockService", NotificationManager.IMPORTANCE_MIN));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, MusicPlayService.channelId)
                .setSmallIcon(icon);
        builder.setContent(notificationRemoteView);
        // A failure to post is recorded through CrashHandler and logged rather than thrown, so the
        // caller keeps running and the old notification stays as it was.
        try {
            // Reusing MusicPlayService.NOTIFICATION_ID replaces the existing notification instead
            // of adding another one.
            notificationManager.notify(
                    MusicPlayService.NOTIFICATION_ID,
                    builder.build());
        } catch (Exception e) {
            CrashHandler.getInstance().manualRecordException(e, "音乐播放通知异常");
            Log.e(TAG, "===updateNotification: " + e.getMessage());
        }
    }

    public static RemoteViews getRemoteViews(Context context, boolean isPlaying, Music music) {
        // Passing -1 for every icon keeps the layout's own prev/next images and the built-in
        // play/pause drawables.
        return getRemoteViews(context, isPlaying, music, -1, -1, -1, -1);
    }

    public static RemoteViews getRemoteViews(Context context, boolean isPlaying, Music music, int prevIcon, int nextIcon, int playIcon, int pauseIcon) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_music_notification);

        views.setTextViewText(R.id.tv_app_name, context.getString(R.string.music_service_app_name));
        // With no track, the author line is hidden and the title shows the no-playback string.
        views.setViewVisibility(R.id.tv_singer_name, music == null ? View.GONE : View.VISIBLE);
        if (music != null)
            views.setTextViewText(R.id.tv_singer_name, music.author);
        views.setTextViewText(R.id.tv_music_name, music != null ? removeMusicSuffix(music.name) : context.getString(R.string.no_playback));
        // An icon argument of -1 leaves the image that the layout already has.
        if (prevIcon != -1)
            views.setImageViewResource(R.id.iv_prev, prevIcon);
        if (nextIcon != -1)
            views.setImageViewResource(R.id.iv_next, nextIcon);
        // Custom play/pause icons are used only as a pair: with playIcon set but pauseIcon left at
        // -1, both states fall back to the built-in pause and play-arrow drawables.
        if (pauseIcon == -1 || playIcon == -1) {
            views.setImageViewResource(R.id.iv_music_play, isPlaying ? R.drawable.baseline_pause_24 : R.drawable.baseline_play_arrow_24);
        } else {
            views.setImageViewResource(R.id.iv_music_play, isPlaying ? pauseIcon : playIcon);
        }

        views.setOnClickPendingIntent(R.id.iv_prev, getPendingIntent(context,
                PREV));
        views.setOnClickPendingIntent(R.id.iv_next, getPendingIntent(context, NEXT));
        views.setOnClickPendingIntent(R.id.iv_music_play, getPendingIntent(context, MUSIC_PLAY));
        return views;
    }

    public static RemoteViews getRemoteViewsSimply(Context context, Music music) {
        // Uses the same layout as getRemoteViews, but hides the author line and the whole control
        // area and attaches no click intents.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_music_notification);
        views.setTextViewText(R.id.tv_app_name, context.getString(R.string.music_service_app_name));
        views.setTextViewText(R.id.tv_music_name, music != null ? removeMusicSuffix(music.name) : context.getString(R.string.no_playback));
        views.setViewVisibility(R.id.tv_singer_name, View.GONE);
        views.setViewVisibility(R.id.layout_ctrl, View.GONE);
        return views;
    }

    /**
     * All three buttons use request code 0, yet they stay separate PendingIntents because their
     * actions differ, so one button's intent does not replace another's. The intent names only an
     * action, so it goes to receivers that match that action.
     */
    private static PendingIntent getPendingIntent(Context context, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**去掉后缀
     */
    public static String removeMusicSuffix(String musicName) {
        if (TextUtils.isEmpty(musicName))
            return "";
        // Cuts at the last dot, so "song.live.mp3" becomes "song.live"; a name with no dot is
        // returned as is, and null or empty gives "". The loop stops before index 0, so ".mp3"
        // keeps its leading dot and comes back whole.
        if (musicName.contains(".")){
            for (int i=musicName.length()-1; i >0; i--){
                if (musicName.charAt(i) == '.')
                    return musicName.substring(0, i);
            }
        }
        return musicName;
    }
}
