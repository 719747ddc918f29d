/*
 * Demo screen that drives the AudioController API end to end. onCreate binds the analysis service,
 * registers a receiver for the notification buttons, sets a rhythm callback and notification info,
 * starts MusicPlayService, and then runs control, which queues the tracks and calls play, pause,
 * index, seek and skip in turn. onDestroy stops the analysis, releases the controller, removes the
 * callback and unbinds the analysis service.
 */
package com.vellenia.audiolibrary.mediaplayer.demo;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.appcompat.app.AppCompatActivity;

import com.vellenia.audiolibrary.R;
import com.vellenia.audiolibrary.mediaplayer.AudioController;
import com.vellenia.audiolibrary.mediaplayer.core.AudioPlayer;
import com.vellenia.audiolibrary.mediaplayer.events.AudioCallbackHelper;
import com.vellenia.audiolibrary.mediaplayer.model.Music;
import com.vellenia.audiolibrary.mediaplayer.service.MusicAnalysisService;
import com.vellenia.audiolibrary.mediaplayer.service.MusicPlayService;
import com.vellenia.audiolibrary.mediaplayer.utils.MusicNotificationUtils;

import java.util.ArrayList;

/**
 * Audio Player Activity
 */
public class DemoAudioActivity extends AppCompatActivity {
    private static final String TAG = "音乐:";
    /**
     * 分析服务
     */
    private MusicAnalysisService.AnalysisBinder mAnalysisBinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindService connects asynchronously, so mAnalysisBinder is still null while control()
        // runs in onCreate. The check at startAnalysis skips it, and onServiceConnected attaches
        // the capture listeners and starts the analysis later.
        bindAndStartAnalysisService(mServiceConnection);
        loadMusicAndService();
        control();
    }

    /**
     * Everything here is set up before control runs, so the notification and receiver are in place
     * when playback first changes.
     */
    private void loadMusicAndService() {

        //注册后台音乐播放监听

        BroadcastReceiver mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // A null action is ignored, and actions other than the three registered ones fall
                // through the switch.
                if (action != null) {
                    switch (action) {
                        case MusicNotificationUtils.NEXT:
                            AudioController.getInstance(getApplication()).next();
                            break;
                        case MusicNotificationUtils.PREV:
                            AudioController.getInstance(getApplication()).previous();
                            break;
                        case MusicNotificationUtils.MUSIC_PLAY:
                            AudioController.getInstance(getApplication()).playOrPause();
                            break;
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MusicNotificationUtils.NEXT);
        intentFilter.addAction(MusicNotificationUtils.PREV);
        intentFilter.addAction(MusicNotificationUtils.MUSIC_PLAY);
        // Above TIRAMISU the receiver is registered with the explicit RECEIVER_EXPORTED flag;
        // older releases use the two-argument form.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(mReceiver, intentFilter);
        }

        //注册获取节奏
        AudioController.getInstance(DemoAudioActivity.this.getApplication()).setWaveCallback(new AudioController.MusicWaveCallback() {
            @Override
            public void start() {

            }

            @Override
            public void stop() {

            }

            // Receives one rhythm value per call; here it is only logged.
            @Override
            public void waveVal(int num) {
                //此处做集合保存
                Log.i(TAG, "--------------- 获取节奏: " + num);
            }
        });
        //设置后台通知
        MusicPlayService.setNotifyInfo(this.getClass(), this.getString(R.string.music_service_app_name), getDiyRemoteViews());

        //启动服务
        startService(new Intent(this, MusicPlayService.class));

        // The returned list is discarded here; control loads again with a different argument and
        // queues that list.
        AudioController.getInstance(DemoAudioActivity.this.getApplication()).loadMusic(3000);
    }

    private RemoteViews getDiyRemoteViews() {
        // Builds the notification layout from the controller's current start state and now-playing
        // track.
        return MusicNotificationUtils.getRemoteViews(DemoAudioActivity.this, AudioController.getInstance(DemoAudioActivity.this.getApplication()).isStartState(), AudioController.getInstance(DemoAudioActivity.this.getApplication()).getNowPlaying());
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to the service's own binder type, and the capture listeners are
            // attached before analysis starts so no capture is missed.
            mAnalysisBinder = (MusicAnalysisService.AnalysisBinder) service;
            setAnalysisBinderListener(mAnalysisBinder);
            mAnalysisBinder.startAnalysis();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    protected void bindAndStartAnalysisService(ServiceConnection serviceConnection) {
        Intent musicIntent = new Intent(this, MusicAnalysisService.class);
        startService(musicIntent);
        // The service is started before it is bound, so unbindService in onDestroy alone does not
        // stop it.
        bindService(musicIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    private void control() {
        // The callback is added first so it receives the events from every call below.
        AudioController.getInstance(DemoAudioActivity.this.getApplication()).addAudioCallback(mAudioCallbackHelper);
        ArrayList<Music> list = AudioController.getInstance(DemoAudioActivity.this.getApplication()).loadMusic(30000);
        AudioController.getInstance(DemoAudioActivity.this.getApplication()).setQueue(list);
        AudioController.getInstance(DemoAudioActivity.this.getApplication()).setPlayMode(AudioController.PlayMode.SHUFFLE);
        // playOrPause is called only from idle or paused, so it starts playback and never pauses a
        // playing track.
        if (AudioController.getInstance(DemoAudioActivity.this.getApplication()).isIdleState() || AudioController.getInstance(DemoAudioActivity.this.getApplication()).isPauseState()) {
            AudioController.getInstance(DemoAudioActivity.this.getApplication()).playOrPause();
        }

        // Runs each playback call once in turn: pause, play, then a jump to queue index 5.
        AudioController.getInstance(DemoAudioActivity.this.getApplication()).pause();
        AudioController.getInstance(DemoAudioActivity.this.getApplication()).play();
        AudioController.getInstance(DemoAudioActivity.this.getApplication()).setPlayIndex(5);
        if (mAnalysisBinder != null) {
            mAnalysisBinder.startAnalysis();
        }

        long totalTimeMs = AudioController.getInstance(DemoAudioActivity.this.getApplication()).getNowPlaying().getTotalTimeMs();
        // Math.random is in [0, 1), so the target lies below the total; for example a total of
        // 200000 ms with 0.25 seeks to 50000 ms, and the int cast drops any fraction.
        int milliseconds = (int) (Math.random() * totalTimeMs);
        AudioController.getInstance(DemoAudioActivity.this.getApplication()).seekTo(milliseconds);

        // next followed by previous shows both skip directions.
        AudioController.getInstance(DemoAudioActivity.this.getApplication()).next();
        AudioController.getInstance(DemoAudioActivity.this.getApplication()).previous();
    }

    /**
     * Each override only calls super; they mark where screen code would react to mode, progress,
     * pause and start.
     */
    private AudioCallbackHelper mAudioCallbackHelper = new AudioCallbackHelper(){
        @Override
        public void audioPlayMode(AudioController.PlayMode playMode) {
            super.audioPlayMode(playMode);
        }

        @Override
        public void audioProgress(AudioPlayer.Status state, int progress, int duration) {
            super.audioProgress(state, progress, duration);
        }

        @Override
        public void audioPause() {
            super.audioPause();
        }

        @Override
        public void audioStart() {
            super.audioStart();
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Analysis is stopped before the controller is released; the callback is removed after
        // release, so it is still registered while release runs.
        if (mAnalysisBinder != null) {
            mAnalysisBinder.stopAnalysis();
        }
        AudioController.getInstance(DemoAudioActivity.this.getApplication()).release();
        //解除监听对象
        AudioController.getInstance(DemoAudioActivity.this.getApplication()).removeAudioCallback(mAudioCallbackHelper);
        unbindAnalysisService(mServiceConnection);
    }


    /**
     * Both listeners have a peak overload and a raw byte-array overload for waveform and FFT data;
     * all four are empty here.
     */
    private void setAnalysisBinderListener(MusicAnalysisService.AnalysisBinder analysisBinder) {
        //set WaveForm Listener
        analysisBinder.setOnWaveFormDataCaptureListener(new MusicAnalysisService.OnWaveFormDataCaptureListener() {
            @Override
            public void onMusicWaveFormDataCapture(Visualizer.MeasurementPeakRms mRms, float peak) {

            }

            @Override
            public void onMusicWaveFormDataCapture(Visualizer.MeasurementPeakRms mRms, byte[] waveform) {

            }
        });
        //set Fft Listener
        analysisBinder.setOnFftDataCaptureListener(new MusicAnalysisService.OnFftDataCaptureListener() {
            @Override
            public void onMusicFftDataCapture(Visualizer.MeasurementPeakRms mRms, float peak) {

            }

            @Override
            public void onMusicFftDataCapture(Visualizer.MeasurementPeakRms mRms, byte[] fft) {

            }
        });
    }
    protected void unbindAnalysisService(ServiceConnection serviceConnection) {
        // Must get the same connection that was passed to bindService in onCreate.
        unbindService(serviceConnection);
    }
}
