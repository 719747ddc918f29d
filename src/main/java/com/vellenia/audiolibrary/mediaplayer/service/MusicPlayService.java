/*
 * Runs a sticky foreground service whose notification is built from static settings supplied
 * earlier through setNotifyInfo, and records each lifecycle step in logcat and in an appended
 * preference string. Callers set the notification info first and then start the service;
 * onStartCommand goes to the foreground only when classes has been set. stopMusicPlayService
 * writes a stop time and a guarding flag into static fields before asking the system to stop the
 * service.
 */
package com.vellenia.audiolibrary.mediaplayer.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.vellenia.audiolibrary.R;
import com.vellenia.audiolibrary.mediaplayer.AudioController;
import com.vellenia.util.SPUtil;

import java.text.SimpleDateFormat;

public class MusicPlayService extends Service {
    private final static String TAG = "MusicPlayService";
    /**
     * Id passed to startForeground for the notification built by createNotification.
     */
    public static int NOTIFICATION_ID = 1071;
    public final static String channelId = "LockService";
    private static String CHANNEL_ID = "sjty_music_channel";
    public static int smallIcon;
    static String title;
    static String content;
    static String channelName;
    static RemoteViews remoteViews;
    public static Class classes;
    static boolean isOpenGuarding=true;
    protected static long stopTime;
    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
    /**
     * Appends "name:MM-dd HH:mm:ss," to the "mps_log" preference and then prints every stored
     * entry, so each call reprints the whole history and the string grows by one entry.
     */
    private void setLog(String s) {
        String log = SPUtil.getString("mps_log");
        // When SPUtil returns null, this entry starts a new history.
        if (log == null) {
            log = s + ":" +sdf.format(System.currentTimeMillis())+ ","  ;
        } else{
            log += s + ":" +sdf.format(System.currentTimeMillis())+ ","  ;
        }
        SPUtil.putString("mps_log", log);
        for (String string : log.split(",")) {
            Log.e(TAG, "log: " + string);

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate: ");
        setLog("onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand: ");
    setLog("onStartCommand");
        // createNotification returns null when classes was never set, and the service then keeps
        // running without calling startForeground.
        Notification notification = createNotification();
        if (notification != null) {
            startForeground(NOTIFICATION_ID, notification);
        }
        AudioController.getInstance(getApplication());
        // START_STICKY asks the system to recreate the service after it is killed; onStartCommand
        // then runs again and rebuilds the notification.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG, "onBind: ");
        setLog("onBind");
        // Returns no binder, so this service is meant to be started, not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        setLog("onDestroy");
        Log.e(TAG, "onDestroy: ");
        stopForeground(true);// 停止前台服务--参数：表示是否移除之前的通知
        super.onDestroy();
    }

    /**
     * 创建前台服务通知
     */
    private Notification createNotification() {
        Log.e(TAG, "createNotification: ");
        // Only classes is checked, so setNotifyInfo must run before the service starts.
        if(classes == null) return null;
        // An empty channel name falls back to "LockService"; channelName must not be null here
        // because isEmpty is called on it.
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName.isEmpty() ? "LockService" : channelName, NotificationManager.IMPORTANCE_MIN);
        notificationChannel.setLightColor(Color.BLUE); // 设置通知灯
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE); // 此变量表示在锁屏上如何显示通知
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE); // 获取通知
        manager.createNotificationChannel(notificationChannel);

        // An explicit remoteViews from the second setNotifyInfo overload wins; otherwise the
        // controller supplies the custom content view.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId).setContent(remoteViews == null ? AudioController.getInstance(getApplication()).getDiyRemoteViews() : remoteViews);
        return builder
                .setSmallIcon(smallIcon == 0 ? R.drawable.sjty_music_notify_icon : smallIcon)
                .build();
    }

    /**
     * Leaves remoteViews untouched, so views set earlier through the other overload still decide
     * the notification content.
     */
    public static void setNotifyInfo(Class classes, int smallIcon, String title, String content, String channelName) {
        //保存通知信息
        Log.e(TAG, "setNotifyInfo: ");
        MusicPlayService.classes = classes;
        MusicPlayService.smallIcon = smallIcon;
        MusicPlayService.title = title;
        MusicPlayService.content = content;
        MusicPlayService.channelName = channelName;
    }

    /**
     * @param remoteViews 自定义通知栏视图
     */
    public static void setNotifyInfo(Class classes, String channelName,RemoteViews remoteViews) {
        // Resets the icon to the library default, discarding any icon set through the other
        // overload.
        smallIcon = R.drawable.sjty_music_notify_icon;
        MusicPlayService.classes = classes;
        MusicPlayService.channelName = channelName;
        MusicPlayService.remoteViews = remoteViews;
    }
    public static void stopMusicPlayService(Context context) {
        stopMusicPlayService(context, true);
    }
    public static void stopMusicPlayService(Context context, boolean isOpenGuarding) {
        MusicPlayService.isOpenGuarding =isOpenGuarding;
        // Both values are static, so they outlive the service instance being stopped.
        stopTime = System.currentTimeMillis();
        Intent intent = new Intent(context, MusicPlayService.class);
        context.stopService(intent);
    }
}
