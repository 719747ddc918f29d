/*
 * Plays one audio track at a time through an AudioPlayer and reports each state change to every
 * AudioCallback registered with the AudioController singleton. load resets the player, sets and
 * prepares the source, and optionally seeks; onPrepared then calls start when autoplay was
 * requested. start takes audio focus and the wifi lock and begins a main-looper progress loop;
 * pause and release give those back. AudioFocusManager calls back into the audioFocus methods,
 * which pause, resume or change the volume, with isPausedByFocusLossTransient linking a transient
 * loss to the grant that follows it.
 */
package com.vellenia.audiolibrary.mediaplayer.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.vellenia.audiolibrary.mediaplayer.AudioController;
import com.vellenia.audiolibrary.mediaplayer.events.AudioCallback;
import com.vellenia.audiolibrary.mediaplayer.model.Music;

import java.io.IOException;
import java.util.List;

public class PlayerManager
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, AudioFocusManager.AudioFocusListener {
    private static final String TAG = "MusicPlayer"; //tag
    /**
     * Used twice: by init for setAudioStreamType and by start for each focus request; the
     * constructor assigns it before calling init, so the constructor's value is the one applied.
     */
    int streamType = AudioManager.STREAM_MUSIC;

    public PlayerManager(int streamType) {
        this.streamType = streamType;
        init();
    }

    private AudioPlayer mMediaPlayer;//媒体播放器
    private WifiManager.WifiLock mWifiLock;//wifi锁
    private AudioFocusManager mAudioFocusManager;//音频焦点管理
    // 是否因为焦点TRANSIENT而暂停播放
    private boolean isPausedByFocusLossTransient;
    /**
     * Written by every load call and read only by onPrepared, so it reflects the most recent load.
     */
    private boolean autoplay;

    // 获得焦点
    @Override
    public void audioFocusGrant() {
        // Restores full volume after audioFocusLossDuck halved it; this runs on every grant, even
        // when nothing was ducked.
        setVolume(1.0f, 1.0f);
        if (isPausedByFocusLossTransient) {
            resume();
        }
        isPausedByFocusLossTransient = false;
    }

    // 状态改变而失去焦点
    @Override
    public void audioFocusLoss() {
        if (mMediaPlayer != null) {
            // A permanent loss leaves the transient flag false, so pause also abandons focus and a
            // later grant does not resume playback.
            pause();
        }
    }

    // 短暂状态失去焦点
    @Override
    public void audioFocusLossTransient() {
        // Set before pausing, so pause() keeps the focus and the grant that ends the loss arrives.
        // The flag is set even when there is no player, so a later grant calls resume(), which
        // does nothing unless PAUSED.
        isPausedByFocusLossTransient = true;
        if (mMediaPlayer != null) {
            pause();
        }
    }

    // 瞬间失去焦点
    @Override
    public void audioFocusLossDuck() {
        // Lowers both channels to half (1.0 down to 0.5) rather than pausing; the next
        // audioFocusGrant restores 1.0.
        setVolume(0.5f, 0.5f);
    }

    /*
     * 播放完成的回调
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // The callback list is fetched from the controller singleton on every event, so callbacks
        // added or removed in between are honoured; null entries are skipped here and in every
        // other notify loop.
        List<AudioCallback> audioCallbackList = AudioController.getInstance(AudioController.getContext()).getAudioCallbackList();
        for (AudioCallback audioCallback : audioCallbackList) {
            if (audioCallback != null){
                audioCallback.audioComplete();
            }
        }
    }

    /*
     * 播放错误
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        List<AudioCallback> audioCallbackList = AudioController.getInstance(AudioController.getContext()).getAudioCallbackList();
        for (AudioCallback audioCallback : audioCallbackList) {
            if (audioCallback != null){
                audioCallback.audioError();
            }
        }
        // Handled: MediaPlayer does not follow with onCompletion, which would skip a second track.
        return true;
    }

    /*
     * 缓存更新
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    /*
     * 准备结束
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Without autoplay nothing starts here; the source stays loaded until something else
        // starts it.
        if (autoplay) {
            start();
        }
    }

    /*
     * 初始化
     */
    private void init() {
        // Wake mode keeps the CPU running while the player plays; all four listeners route player
        // events back to this object.
        mMediaPlayer = new AudioPlayer();// 初始化MediaPlayer
        mMediaPlayer.setWakeMode(AudioController.getContext(), PowerManager.PARTIAL_WAKE_LOCK);//设置设备进入休眠播放状态，不会被cpu的休眠影响
        mMediaPlayer.setAudioStreamType(streamType);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnErrorListener(this);
        // The lock is only created here; start acquires it and pause or release lets it go, each
        // guarded by isHeld so it is never taken or freed twice.
        mWifiLock = ((WifiManager) AudioController.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL, TAG);
        mAudioFocusManager = new AudioFocusManager(AudioController.getContext(), this);
    }

    /*
     * 获取播放状态
     */
    public AudioPlayer.Status getStatus() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getState();
        }
        // After release sets the player to null, status reads as STOPPED, so every status-guarded
        // method turns into a no-op or returns 0.
        return AudioPlayer.Status.STOPPED;
    }

    // 开始播放
    private void start() {
        // Cleared before playing; if a stale true remained, a later pause would keep audio focus
        // instead of abandoning it.
        isPausedByFocusLossTransient = false;
        // 请求音频焦点
        if (!mAudioFocusManager.requestAudioFocus(streamType)) {
            Log.e(TAG, "获取音频焦点失败");
        }
        // Playback starts even if the focus request was refused; the refusal is only logged.
        mMediaPlayer.start();
        if (!mWifiLock.isHeld()) {
            mWifiLock.acquire(); // wifi锁加锁，保证播放过程中wifi功能能一够直开启
        }
        // 避免暂停后恢复时产生多个进度循环
        mHandler.removeMessages(TIME_MSG);
        // Sends the first tick at once, so listeners get a position without waiting 100 ms.
        mHandler.sendEmptyMessage(TIME_MSG);
        List<AudioCallback> audioCallbackList = AudioController.getInstance(AudioController.getContext()).getAudioCallbackList();
        for (AudioCallback audioCallback : audioCallbackList) {
            if (audioCallback != null){
                audioCallback.audioStart();
            }
        }
    }

    /*
     * 加载网络资源
     */
    public void load(Music music, int seekTime, boolean autoplay) {
        try {
            this.autoplay = autoplay;
            // Reset comes first so a new source can be set from any state; with a null music the
            // player is left in that reset state.
            mMediaPlayer.reset();// 把各项参数恢复到初始状态
            if (music == null) {
                Log.e(TAG, "load: music is null");
                return;
            }
            mMediaPlayer.setDataSource(music.url);// 设置数据源
            // prepare is synchronous and blocks the calling thread until the source is ready, so
            // the seek and audioLoaded below run on a prepared player.
            mMediaPlayer.prepare(); // 进行缓冲
            // Only positive values seek; for example 0 or -1 leaves playback at the start of the
            // track.
            if (seekTime > 0){
                //跳转到指定时间位置
                mMediaPlayer.seekTo(seekTime);
            }
            List<AudioCallback> audioCallbackList = AudioController.getInstance(AudioController.getContext()).getAudioCallbackList();
            for (AudioCallback audioCallback : audioCallbackList) {
                if (audioCallback != null){
                    audioCallback.audioLoaded(music);
                }
            }
        } catch (IOException e) {
            // Only an IOException from setDataSource or prepare is turned into audioError
            // callbacks.
            e.printStackTrace();
            List<AudioCallback> audioCallbackList = AudioController.getInstance(AudioController.getContext()).getAudioCallbackList();
            for (AudioCallback audioCallback : audioCallbackList) {
                if (audioCallback != null){
                    audioCallback.audioError();
                }
            }
        }
    }

    // 恢复播放
    public void resume() {
        // Only a PAUSED player restarts; start re-acquires focus and the wifi lock that pause gave
        // up.
        if (getStatus() == AudioPlayer.Status.PAUSED) {
            start();
        }
    }

    // 暂停播放
    public void pause() {
        // Does nothing unless STARTED. Otherwise it releases the wifi lock that start() acquired,
        // and the audio focus unless a transient focus loss paused it.
        if (getStatus() == AudioPlayer.Status.STARTED) {
            mMediaPlayer.pause();
            if (mWifiLock.isHeld()) {
                mWifiLock.release(); //wifi锁释放
            }
            if (mAudioFocusManager != null && !isPausedByFocusLossTransient) {
                mAudioFocusManager.abandonAudioFocus(); //音频焦点释放
            }
            List<AudioCallback> audioCallbackList = AudioController.getInstance(AudioController.getContext()).getAudioCallbackList();
            for (AudioCallback audioCallback : audioCallbackList) {
                if (audioCallback != null){
                    audioCallback.audioPause();
                }
            }
        }
    }

    // 释放资源
    public void release() {
        // The null check makes a second call do nothing; the handler is cleared so the progress
        // loop cannot tick after the player is gone.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            if (mAudioFocusManager != null) {
                mAudioFocusManager.abandonAudioFocus(); //音频焦点释放
            }
            if (mWifiLock.isHeld()) {
                mWifiLock.release(); //wifi锁释放
            }
            mWifiLock = null;
            mAudioFocusManager = null;
            mHandler.removeCallbacksAndMessages(null);//移除所有任务
            List<AudioCallback> audioCallbackList = AudioController.getInstance(AudioController.getContext()).getAudioCallbackList();
            for (AudioCallback audioCallback : audioCallbackList) {
                if (audioCallback != null){
                    audioCallback.audioRelease();
                }
            }
        }
    }

    // 获取总时长
    public int getDuration() {
        // Returns 0 unless STARTED or PAUSED, so progress callbacks report 0 instead of querying a
        // player in another state.
        if (getStatus() == AudioPlayer.Status.STARTED || getStatus() == AudioPlayer.Status.PAUSED) {
            return mMediaPlayer.getDuration();
        }
        return 0;
    }

    /*
     * 获取当前播放的位置
     */
    public int getCurrentPosition() {
        if (getStatus() == AudioPlayer.Status.STARTED || getStatus() == AudioPlayer.Status.PAUSED) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    // 跳转（毫秒）
    public void seekTo(int timeMS) {
        mMediaPlayer.seekTo(timeMS);
    }

    // 设置播放速度
    public void setSpeed(float speed) {
        // Read-modify-write keeps the other playback parameters; for example setSpeed(1.5f)
        // changes only the rate.
        PlaybackParams playbackParams = mMediaPlayer.getPlaybackParams();
        playbackParams.setSpeed(speed);
        mMediaPlayer.setPlaybackParams(playbackParams);
    }

    // 设置音量
    public void setVolume(float left, float right) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(left, right);
        }
    }

    private static final int TIME_MSG = 0x01;
    /**
     * Milliseconds between progress ticks: 100 ms gives about ten audioProgress calls per second.
     */
    private static final int TIME_INVAL = 100;


    /**
     * Runs on the main looper, so audioProgress is delivered on the main thread. Each tick
     * re-posts itself only while STARTED or PAUSED, so the loop keeps ticking during a pause and
     * ends by itself in any other state.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_MSG:
                    if(getStatus() == AudioPlayer.Status.STARTED || getStatus() == AudioPlayer.Status.PAUSED) {
                        List<AudioCallback> audioCallbackList = AudioController.getInstance(AudioController.getContext()).getAudioCallbackList();
                        for (AudioCallback audioCallback : audioCallbackList) {
                            if (audioCallback != null){
                                audioCallback.audioProgress(getStatus(), getCurrentPosition(), getDuration());
                            }
                        }
                        mHandler.sendEmptyMessageDelayed(TIME_MSG, TIME_INVAL);
                    }
                    break;
            }
        }
    };

    /**
     * 获取音频的标识符
     */
    public int getAudioSessionId() {
        return mMediaPlayer.getAudioSessionId();
    }
}
