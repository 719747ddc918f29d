/*
 * Keeps a play queue and a current index, picks the next or previous track by play mode, and hands
 * each track to PlayerManager to load and play. An internal callback, added to the listener list
 * by the constructor, reacts to start, pause, completion and error events. Start and pause turn
 * the level dispatcher and notification on and off, while completion and errors advance through
 * nextSelf. Manual moves (next, previous, setPlayIndex) stop the level feed first. URLs the user
 * removes are saved as JSON through SPUtil, read back at construction and used to filter what
 * loadMusic queues.
 */
package com.vellenia.audiolibrary.mediaplayer;

import android.app.Application;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vellenia.audiolibrary.mediaplayer.core.AudioPlayer;
import com.vellenia.audiolibrary.mediaplayer.core.PlayerManager;
import com.vellenia.audiolibrary.mediaplayer.events.AudioCallback;
import com.vellenia.audiolibrary.mediaplayer.events.AudioCallbackHelper;
import com.vellenia.audiolibrary.mediaplayer.exception.AudioQueueEmptyException;
import com.vellenia.audiolibrary.mediaplayer.model.Music;
import com.vellenia.audiolibrary.mediaplayer.utils.AudioWaveDispatcher;
import com.vellenia.audiolibrary.mediaplayer.utils.MusicLoader;
import com.vellenia.audiolibrary.mediaplayer.utils.MusicNotificationUtils;
import com.vellenia.util.SPUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AudioController {

    /**
     * Shared instance, created by the first getInstance call and cleared by release.
     */
    private static AudioController instance;
    /**
     * Static, so it outlives release; getContext hands it to the notification helpers and the
     * music loader.
     */
    private static Application mContext;
    /**
     * 播放队列
     */
    private ArrayList<Music> mQueue = new ArrayList<>();
    /**
     * 当前歌曲播放下标(在播放队列中的Index)
     */
    private int mPlayIndex = 0;

    /**
     * Handles the actual loading, seeking, speed, position and session work; every playback call
     * here forwards to it.
     */
    private PlayerManager mPlayerManager;
    /**
     * 播放速度
     */
    private PlaySpeed mPlaySpeed = PlaySpeed.SPEED_1;
    /**
     * 播放模式
     */
    private PlayMode mPlayMode = PlayMode.REPEAT;

    /**
     * Optional receiver of level values; while it is null, waveStart only refreshes the
     * notification.
     */
    private MusicWaveCallback mWaveCallback;
    /**
     * Built lazily by the first waveStart that has a wave callback, then reused.
     */
    private AudioWaveDispatcher mAudioWaveDispatcher;
    /**
     * 歌曲加载失败时自动切歌的次数，最多重试 3 次
     */
    private int mErrorSkipCount = 0;
    /**
     * Added to the listener list in the constructor; each override calls super first, then applies
     * controller behaviour.
     */
    private AudioCallbackHelper mAudioCallback = new AudioCallbackHelper() {
        @Override
        public void audioStart() {
            super.audioStart();
            mErrorSkipCount = 0;
            waveStart();
        }

        @Override
        public void audioPause() {
            super.audioPause();
            waveStop();
        }

        @Override
        public void audioComplete() {
            super.audioComplete();
            // Completion moves by play mode: REPEAT steps on and wraps, SHUFFLE picks at random,
            // REPEAT_ONE reloads the same index.
            nextSelf();
        }

        @Override
        public void audioError() {
            super.audioError();
            // Automatic skips on error stop after 3 in a row; the counter is reset by a track that
            // starts, and by play(), next() and previous().
            if (mErrorSkipCount < 3) {
                mErrorSkipCount++;
                nextSelf();
            }
        }
    };
    /**
     * 被移除歌曲path的缓存
     */
    private ArrayList<String> removeMusicUrlList = new ArrayList<>();
    /**
     * 音乐控制器监听器集合，事件监听用
     */
    private List<AudioCallback> audioCallbackList = new ArrayList<>();

    public static boolean SETTING_OUT_WAVE = false;
    public static boolean SETTING_OUT_FFT = true;
    public static boolean SETTING_OUT_BYTES = false;
    public static long WAVE_DELAY_TIME_MS = 70;

    /**
     * These stay -1 until setNotificationUi is called, and only the full notification layout uses
     * them.
     */
    private int prevIcon = -1;
    private int nextIcon = -1;
    private int startIcon = -1;
    private int pauseIcon = -1;

    /**
     * 是否使用简洁版通知布局
     */
    public boolean isNotifySimply = true;

    private AudioController(Application context) {
        this(context, AudioManager.STREAM_MUSIC);
    }

    /**
     * streamType is the audio stream PlayerManager plays on; the one-argument constructor uses
     * AudioManager.STREAM_MUSIC.
     */
    private AudioController(Application context, int streamType) {
        mContext = context;
        addAudioCallback(mAudioCallback);
        mPlayerManager = new PlayerManager(streamType);
        String audioCacheRemoveMusicPathJson = SPUtil.getString("remove_music_url_list");
        // A missing or empty saved value keeps the empty list from the field initializer.
        if (audioCacheRemoveMusicPathJson != null && !audioCacheRemoveMusicPathJson.isEmpty()) {
            Type listType = new TypeToken<ArrayList<String>>() {
            }.getType();
            this.removeMusicUrlList = new Gson().fromJson(audioCacheRemoveMusicPathJson, listType);
        }
    }

    public static Application getContext() {
        return mContext;
    }

    /**
     * 将音乐插入到当前播放队列的指定位置
     *
     * @param index 插入位置
     * @param music 新加的音频
     */
    private void addCustomAudio(int index, Music music) {
        if (mQueue == null) throw new AudioQueueEmptyException("当前播放队列为空,请先设置播放队列.");
        // List.add shifts later tracks right; an index outside 0..size throws
        // IndexOutOfBoundsException.
        mQueue.add(index, music);
    }

    /**
     * 查询音频是否存在当前队列中
     *
     * @param music
     * @return 如果存在，返回在队列的位置，如果不存在，返回-1
     */
    private int queryAudio(Music music) {
        // Matching relies on Music.equals.
        return mQueue.indexOf(music);
    }

    public void load(Music music) {
        load(music, 0);
    }

    public void load(Music music, int seekTime) {
        // Loading always starts playback on this overload; seekTime is passed through unchanged.
        mPlayerManager.load(music, seekTime, true);
    }

    /**
     * The only overload that lets the caller load a track without starting it.
     */
    public void load(Music music, int seekTime, boolean autoplay) {
        mPlayerManager.load(music, seekTime, autoplay);
    }

    public AudioPlayer.Status getStatus() {
        return mPlayerManager.getStatus();
    }

    /**
     * 获取下一个播放的 Music
     *
     * @return 下一个Music
     */
    private Music getNextPlaying() {
        // An empty queue yields null, which nextSelf passes straight to load.
        if (mQueue == null || mQueue.isEmpty()) return null;
        switch (mPlayMode) {
            case REPEAT:
                // 列表循环（如果索引等于最后一首则播放第一首）
                mPlayIndex = (mPlayIndex + 1) % mQueue.size();
                return getPlaying(mPlayIndex);
            case SHUFFLE:
                // 随机播放
                Random random = new Random();
                // nextInt(size) already lies in 0..size-1, so the modulo leaves it unchanged; the
                // current track can be picked again.
                int index = random.nextInt(mQueue.size());
                mPlayIndex = index % mQueue.size();
                return getPlaying(mPlayIndex);
            case REPEAT_ONE:
                // The index stays put, so completion replays the same track.
                return getPlaying(mPlayIndex);
        }
        return null;
    }

    /**
     * 获取上一个将要播放的 Music
     *
     * @return 上一个Music
     */
    private Music getPreviousPlaying() {
        switch (mPlayMode) {
            case REPEAT:
            case REPEAT_ONE:
                // 列表循环（如果索引小于0则播放最后一首）
                mPlayIndex = (mPlayIndex + mQueue.size() - 1) % mQueue.size();
                return getPlaying(mPlayIndex);
            case SHUFFLE:
                Random random = new Random();
                int index = random.nextInt(mQueue.size());
                mPlayIndex = index % mQueue.size();
                return getPlaying(mPlayIndex);
        }
        return null;
    }

    /**
     * 获取给定下标的 Music
     *
     * @param index position
     * @return Music
     */
    private Music getPlaying(int index) {
        // An empty queue or an out-of-range index yields null rather than an exception.
        if (getQueue() != null && !getQueue().isEmpty() && index >= 0 && index < mQueue.size()) {
            return mQueue.get(index);
        }
        return null;
    }

    /**
     * streamType only matters on the first call; later calls return the existing instance whatever
     * streamType is given.
     */
    public synchronized static AudioController getInstance(Application context, int streamType) {
        // The context and stream type are fixed by whichever getInstance call runs first.
        if (instance == null) {
            instance = new AudioController(context, streamType);
        }
        return instance;
    }

    public synchronized static AudioController getInstance(Application context) {
        if (instance == null) {
            instance = new AudioController(context);
        }
        return instance;
    }

    public boolean isStartState() {
        return AudioPlayer.Status.STARTED == getStatus();
    }

    public boolean isPauseState() {
        return AudioPlayer.Status.PAUSED == getStatus();
    }

    public boolean isIdleState() {
        return AudioPlayer.Status.IDLE == getStatus();
    }

    /**
     * Returns the live list, so changes the caller makes alter the queue itself.
     */
    public ArrayList<Music> getQueue() {
        if (mQueue == null) return new ArrayList<>();
        return mQueue;
    }

    public void setQueue(ArrayList<Music> value) {
        setQueue(value, 0);
    }

    public void setQueue(ArrayList<Music> value, int index) {
        // Copies into the existing list instead of replacing it, so lists earlier obtained from
        // getQueue see the new contents; the index is not checked here.
        mQueue.clear();
        mQueue.addAll(value);
        mPlayIndex = index;
    }

    public void addAudio(Music music) {
        // Inserts at the head and starts playing it.
        addAudio(0, music);
    }

    public void addAudio(int index, Music music) {
        if (mQueue == null) throw new AudioQueueEmptyException("当前播放队列为空,请先设置播放队列.");
        int queueIndex = queryAudio(music);
        // A track not yet queued is inserted at index and played at once; later tracks shift one
        // place.
        if (queueIndex <= -1) {
            addCustomAudio(index, music);
            setPlayIndex(index);
            return;
        }
        // 已在队列中且不是当前播放的歌曲时，切换到它所在的位置播放
        if (!getNowPlaying().id.equals(music.id)) setPlayIndex(queueIndex);
    }

    /**
     * 跳到指定的时间位置
     *
     * @param msec 时间
     */
    public void seekTo(int msec) {
        mPlayerManager.seekTo(msec);
        // While paused the levels stay off until resume.
        if (isStartState()) waveStart();
    }

    /**
     * 直接播放指定下标的歌曲
     *
     * @param index 歌曲的下标
     */
    public void setPlayIndex(int index) {
        // Stops the level feed before validating, so a bad index still stops it and then throws.
        waveStop();
        if (mQueue == null) throw new AudioQueueEmptyException("当前播放队列为空,请先设置播放队列.");
        if (index >= mQueue.size() || index < 0) throw new AudioQueueEmptyException("index 音乐不存在");
        // 直接修改当前音乐的下标
        mPlayIndex = index;
        // play resets the error skip counter and loads from position 0 with autoplay.
        play();
    }

    public PlaySpeed getPlaySpeed() {
        return mPlaySpeed;
    }

    /**
     * 设置播放速度
     *
     * @param playSpeed 速度
     */
    public void setPlaySpeed(PlaySpeed playSpeed) {
        mPlaySpeed = playSpeed;
        switch (mPlaySpeed) {
            case SPEED_0_5:
                mPlayerManager.setSpeed(0.5f);
                break;
            case SPEED_1:
                mPlayerManager.setSpeed(1.0f);
                break;
            case SPEED_1_5:
                mPlayerManager.setSpeed(1.5f);
                break;
            case SPEED_2:
                mPlayerManager.setSpeed(2.0f);
                break;
        }

        // Every non-null listener in the shared instance's list is told the new speed, the
        // internal helper included.
        for (AudioCallback callback : AudioController.getInstance(AudioController.getContext()).getAudioCallbackList()) {
            if (callback != null) {
                callback.audioPlaySpeed(mPlaySpeed);
            }
        }
    }

    public PlayMode getPlayMode() {
        return mPlayMode;
    }

    /**
     * 设置循环播放模式
     *
     * @param playMode 模式
     */
    public void setPlayMode(PlayMode playMode) {
        mPlayMode = playMode;
        // Only stores and broadcasts the mode; next, previous and completion read it on their next
        // move.
        for (AudioCallback callback : AudioController.getInstance(AudioController.getContext()).getAudioCallbackList()) {
            if (callback != null) {
                callback.audioPlayMode(mPlayMode);
            }
        }
    }

    public int getPlayIndex() {
        return mPlayIndex;
    }

    /**
     * Any status other than started, paused or idle is ignored.
     */
    public void playOrPause() {
        if (isStartState()) {
            pause();
        } else if (isPauseState()) {
            resume();
        } else if (isIdleState()) {
            play();
        }
    }

    public void play() {
        mErrorSkipCount = 0;
        // An index outside the queue gives null, which load then receives.
        Music music = getPlaying(mPlayIndex);
        load(music);
    }

    public void next() {
        waveStop();
        mErrorSkipCount = 0;
        // In REPEAT_ONE getNextPlaying does not move, so a manual next steps forward first: with 5
        // tracks, index 4 becomes 0, and nextSelf loads that track.
        if (mPlayMode == PlayMode.REPEAT_ONE) {
            mPlayIndex = (mPlayIndex + 1) % mQueue.size();
        }
        nextSelf();
    }

    /**
     * Choosing the track moves mPlayIndex as a side effect; the track then loads from position 0
     * with autoplay.
     */
    private void nextSelf() {
        load(getNextPlaying());
    }

    public void previous() {
        waveStop();
        mErrorSkipCount = 0;
        load(getPreviousPlaying());
    }

    public int getNowPlayTime() {
        return mPlayerManager.getCurrentPosition();
    }

    public int getTotalPlayTime() {
        return mPlayerManager.getDuration();
    }

    public Music getNowPlaying() {
        return getPlaying(mPlayIndex);
    }

    public void resume() {
        mPlayerManager.resume();
    }

    public void pause() {
        mPlayerManager.pause();
    }

    /**
     * 结束播放器并销毁实例
     */
    public void release() {
        // Levels stop before the player is released. Clearing instance makes the next getInstance
        // build a new controller with a fresh queue and listener list.
        waveStop();
        mPlayerManager.release();
        if (instance != null) {
            instance = null;
        }
    }

    public int getAudioSessionId() {
        return mPlayerManager.getAudioSessionId();
    }

    /**
     * 注意：mContext 不能为空
     */
    public ArrayList<Music> loadMusic(int musicRemoveTotalTimeMsLen) {
        //加载内部存储所有音乐
        ArrayList<Music> musics = MusicLoader.loadMusic(mContext);
        // && binds tighter than ||, so filtering runs when a minimum length is given or when the
        // removed list has entries.
        if (musicRemoveTotalTimeMsLen > 0 || this.removeMusicUrlList != null && !this.removeMusicUrlList.isEmpty()) {
            // Walking backwards keeps the indices still to be visited stable as entries are
            // removed. Example: with a 30000 ms limit, a 20000 ms track is dropped.
            for (int i = musics.size() - 1; i >= 0; i--) {
                if (musicRemoveTotalTimeMsLen > 0 && musics.get(i).totalTimeMs < musicRemoveTotalTimeMsLen) {
                    //过滤掉小于指定时长的音乐
                    musics.remove(i);
                } else if (this.removeMusicUrlList.contains(musics.get(i).url)) {
                    musics.remove(i);
                }
            }
        }
        // The filtered list becomes the queue, starting at index 0.
        setQueue(musics);
        return musics;
    }

    /**
     * 获取已被移除的音乐
     *
     * @return
     */
    public ArrayList<Music> getRemovedList() {
        // Skips the storage scan when nothing has been removed.
        if (this.removeMusicUrlList == null || this.removeMusicUrlList.isEmpty()) {
            return new ArrayList<>();
        }
        ArrayList<Music> musics = MusicLoader.loadMusic(mContext);
        // Keeps only the tracks whose url is in the removed list.
        for (int i = musics.size() - 1; i >= 0; i--) {
            if (!this.removeMusicUrlList.contains(musics.get(i).url)) {
                musics.remove(i);
            }
        }
        return musics;
    }

    /**
     * 移除本地缓存存储中显示的列表
     */
    public void removeMusic(String musicUrl) {
        this.removeMusicUrlList.add(musicUrl);
        // Saves the whole list under the key the constructor reads back; the same url can be added
        // more than once.
        SPUtil.putString("remove_music_url_list", new Gson().toJson(removeMusicUrlList));
    }

    /**
     * 在 onResume() 中注册监听器 为设置按钮提供一组功能，以便根据 MediaPlayer 状态启用或禁用它们。
     * 避免内存泄露需要在 onPause() 方法中注销它
     *
     * @param audioCallback
     */
    public void addAudioCallback(AudioCallback audioCallback) {
        //判断数据实例是否存在,如果存在代表已经注册
        if (!this.audioCallbackList.contains(audioCallback)) {
            // The contains check makes registering the same listener twice a no-op.
            this.audioCallbackList.add(audioCallback);
        }
    }

    public void removeAudioCallback(AudioCallback audioCallback) {
        //判断数据实例是否存在,如果存在代表注册了,可以移除
        if (this.audioCallbackList.contains(audioCallback)) {
            this.audioCallbackList.remove(audioCallback);
            // Removing a registered listener also stops the level feed and refreshes the
            // notification.
            waveStop();
        }
    }

    public void removeAllAudioCallback() {
        // This also clears the internal helper added in the constructor.
        this.audioCallbackList.clear();
    }

    public List<AudioCallback> getAudioCallbackList() {
        return this.audioCallbackList;
    }

    public void setWaveCallback(MusicWaveCallback callback) {
        mWaveCallback = callback;
    }

    /**
     * 开始播放更新控制栏
     */
    private void waveStart() {
        // The notification is refreshed on every start, even when no wave callback is set.
        MusicNotificationUtils.updateNotification(getContext(), getDiyRemoteViews());
        if (mWaveCallback == null) return;
        if (mAudioWaveDispatcher == null) {
            // Created once, on the main looper, then kept for later starts.
            mAudioWaveDispatcher = new AudioWaveDispatcher(
                    Looper.getMainLooper(), new AudioWaveDispatcher.AudioWaveCallback() {

                @Override
                public void sendWave(int waveVal, byte[] bytes) {
                    // Only the level value is forwarded; the bytes argument is dropped.
                    if (mWaveCallback != null) {
                        mWaveCallback.waveVal(waveVal);
                    }
                }

                @Override
                public AudioController getAudioController() {
                    // Returns the static instance, which is null after release.
                    return instance;
                }
            });
        }
        // The dispatcher gets the current track and play position on every start, including the
        // restart that follows seekTo.
        mAudioWaveDispatcher.init(getContext(), getNowPlaying(), getNowPlayTime());
        mAudioWaveDispatcher.start();
        mWaveCallback.start();
    }

    /**
     * 停止播放更新控制栏
     */
    private void waveStop() {
        // Refreshes before stopping; the full layout reads isStartState, so it shows the player
        // status at the moment of the call.
        MusicNotificationUtils.updateNotification(getContext(), getDiyRemoteViews());
        if (mAudioWaveDispatcher != null) {
            mAudioWaveDispatcher.stop();
        }
        if (mWaveCallback != null) {
            mWaveCallback.stop();
        }
    }

    /**
     * Only the full layout built in getDiyRemoteViews reads these values.
     */
    public void setNotificationUi(int prevIcon, int nextIcon, int startIcon, int pauseIcon) {
        this.prevIcon = prevIcon;
        this.nextIcon = nextIcon;
        this.startIcon = startIcon;
        this.pauseIcon = pauseIcon;
    }

    /**
     * 播放音乐更新音乐播放通知栏
     *
     * @return RemoteViews
     */
    public RemoteViews getDiyRemoteViews() {
        // The simple layout receives just the current track; the full one also gets the play state
        // and the four icons.
        if (this.isNotifySimply) {
            return MusicNotificationUtils.getRemoteViewsSimply(getContext(), getNowPlaying());
        } else {
            return MusicNotificationUtils.getRemoteViews(getContext(), isStartState(), getNowPlaying(), this.prevIcon, this.nextIcon, this.startIcon, this.pauseIcon);
        }
    }

    /**
     * Receives level values from the dispatcher built in waveStart, plus start and stop calls from
     * waveStart and waveStop.
     */
    public interface MusicWaveCallback {
        void waveVal(int waveVal);

        void start();

        void stop();
    }

    /**
     * Read by getNextPlaying and getPreviousPlaying each time the track changes.
     */
    public enum PlayMode {
        /**
         * 列表播放
         */
        REPEAT,
        /**
         * 列表随机播放
         */
        SHUFFLE,
        /**
         * 单曲循环
         */
        REPEAT_ONE,
    }

    /**
     * setPlaySpeed maps each value to 0.5, 1.0, 1.5 or 2.0 for PlayerManager.
     */
    public enum PlaySpeed {
        /**
         * 0.5倍
         */
        SPEED_0_5,
        /**
         * 1倍
         */
        SPEED_1,
        /**
         * 1.5倍
         */
        SPEED_1_5,
        /**
         * 2倍
         */
        SPEED_2
    }

}
