/*
 * Plays a local file through a TarsosDSP AudioDispatcher while turning each buffer's RMS into a
 * smoothed wave level of at most 100. A Handler loop hands this level to the callback every
 * AudioController.WAVE_DELAY_TIME_MS. init builds the dispatcher from a decoding pipe at the
 * chosen start position and attaches a player. start attaches the analysis processor, runs the
 * dispatcher on a new thread and starts the loop, and stop cancels the loop and stops the
 * dispatcher. Both processors act only on events whose url matches the controller's now-playing
 * URL, and they pass events through unused for 5 seconds after stop.
 */
package com.vellenia.audiolibrary.mediaplayer.utils;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import be.tarsos.dsp.AudioDispatcher;
import be.tarsos.dsp.AudioEvent;
import be.tarsos.dsp.AudioProcessor;
import be.tarsos.dsp.io.android.AndroidAudioPlayer;
import be.tarsos.dsp.io.android.AudioDispatcherFactory;

import com.vellenia.audiolibrary.mediaplayer.AudioController;
import com.vellenia.audiolibrary.mediaplayer.model.Music;

import java.io.File;

public class AudioWaveDispatcher {
    private final static String TAG = "AudioDispatcher";
    private final static boolean isLog = false;
    private AndroidAudioPlayer audioPlayer;
    private AudioProcessor audioProcessor;
    private final Handler mHandler;
    private Runnable mRunnable;

    private byte[] curByteBuffer;
    /**
     * Estimated playback position kept by the Handler loop; init resumes from it when progress is
     * -1.
     */
    private long curProgressMs=0;
    private Music curMusic;
    private long beginMs;
    /**
     * Latest wave level, overwritten by each analysed event; the loop sends it and then resets it
     * to 0.
     */
    private int curWave=0;
    /**
     * gain and lastVal carry smoothing state across events and across init calls, unless the new
     * start is within the first 2 seconds.
     */
    private int gain=0;
    private int lastVal=0;
    /**
     * Running RMS peak that scales each RMS into a percentage; it decays by 0.01 per event but
     * never drops below 0.5.
     */
    double maxRms = 0.5;
    private AudioDispatcher mDispatcher;
    private long startTimeMs;
    private long stopTimeMs;

    private final AudioWaveCallback mCallback;

    public AudioWaveDispatcher(final Looper looper, AudioWaveCallback callback) {
        mCallback = callback;
        mHandler = new Handler(looper);
        // Keeps rescheduling itself only while a song is set and the dispatcher is running, so
        // stopping the dispatcher also ends the loop.
        mRunnable = () -> {
            if (curMusic!=null && mDispatcher!=null && !mDispatcher.isStopped()) {
                curProgressMs = System.currentTimeMillis() - startTimeMs + beginMs;
                callback.sendWave(curWave, curByteBuffer);
                mHandler.postDelayed(mRunnable, AudioController.WAVE_DELAY_TIME_MS);
                // Reset after sending, so a tick with no new analysed event reports 0.
                curWave = 0;
            }
        };
    }
    public void init(Context context, Music music, int progress) {
        // Stopping a running dispatcher also sets stopTimeMs, so both processors stay idle until
        // start clears it.
        if (mDispatcher != null && !mDispatcher.isStopped()) {
            stop();
        }
        // A progress other than -1 is an explicit seek in ms; -1 means resume, which restarts from
        // 0 on the first init or when the song id differs, and otherwise continues from
        // curProgressMs.
        if (progress != -1){
            if (curMusic == null){
                curMusic = music;
            }
            beginMs = progress;
        } else {
            boolean isChanged = curMusic != null && !curMusic.getId().equals(music.getId());
            beginMs = mDispatcher == null || isChanged ? 0 : curProgressMs;
            curMusic = music;
        }
        curMusic = music;

        // Starting within the first 2000 ms resets the smoothing state so no decay carries over
        // from earlier playback.
        if (beginMs - 2000 <= 0){
            gain = 0;
            lastVal = 0;
        }
        // Example: for totalTimeMs 180000 and beginMs 185000, decoding starts at 179000 ms.
        if (beginMs > curMusic.totalTimeMs){
            beginMs = curMusic.totalTimeMs - 1000;
        }
        // Start and end are passed in seconds; decoding runs at 44100 Hz with buffer size 5000 and
        // overlap 2500.
        mDispatcher = AudioDispatcherFactory.fromPipe(context, Uri.fromFile(new File(curMusic.url)), (float) beginMs / 1000, (float) curMusic.totalTimeMs / 1000, 44100, 5000, 2500);
        mDispatcher.url = curMusic.url;
        if (audioPlayer != null) {
            mDispatcher.removeAudioProcessor(audioPlayer);
        }
        audioPlayer = new AndroidAudioPlayer(mDispatcher.getFormat(), 6202, AudioManager.STREAM_MUSIC) {
            @Override
            public boolean process(AudioEvent audioEvent) {
                if (mDispatcher != null && !mDispatcher.isStopped()) {
                    // During the 5 seconds after stop, events are accepted without being played.
                    if (System.currentTimeMillis() - stopTimeMs < 5000) {
                        return true;
                    }
                    // Only audio for the controller's current song is played; events for any other
                    // url are logged and dropped.
                    if (audioEvent.url != null && audioEvent.url.equals(mCallback.getAudioController().getNowPlaying().getUrl())) {
                        return super.process(audioEvent);
                    } else {
                        Log.e(TAG, "AndroidAudioPlayer process: 当前处理的不是同一首音乐：");
                    }
                }
                return true;
            }
        };
        mDispatcher.addAudioProcessor(audioPlayer);

    }

    /**
     * init must have run first, because mDispatcher is used here without a null check.
     */
    public void start() {
        startTimeMs = System.currentTimeMillis();
        if (audioProcessor != null) {
            mDispatcher.removeAudioProcessor(audioProcessor);
        }
        audioProcessor = new AudioProcessor() {

            @Override
            public boolean process(AudioEvent audioEvent) {
                if (mDispatcher != null && !mDispatcher.isStopped()) {
                    if (System.currentTimeMillis() - stopTimeMs < 5000) {
                        Log.e(TAG, "process: 停止播放已经调用,且未开始播放");
                        return true;
                    }
                    if (audioEvent.url != null && audioEvent.url.equals(mCallback.getAudioController().getNowPlaying().getUrl())) {
                        int curTimeMs = (int) (audioEvent.getTimeStamp() * 1000);
                        if (curTimeMs > 200) {
                            // offsetTime is how far, in seconds, the controller's playback is
                            // ahead of this decoder. Example: play time 12500 ms, beginMs 10000
                            // and timestamp 2.0 s give 0.5, so the decoder skips 0.55 s.
                            double offsetTime = (float) (mCallback.getAudioController().getNowPlayTime() - beginMs) / 1000 - audioEvent.getTimeStamp();
                            // 进度差小于0.2秒时不做校正
                            if (offsetTime >= 0.2) {
                                // Within the first second, lags under 5 s are corrected; after
                                // that, lags under 20 s are corrected. When the decoder is ahead,
                                // the offset is negative and no correction is made.
                                if ((curTimeMs < 1000 && offsetTime>0.2&&offsetTime<5)|| (curTimeMs > 1000 && offsetTime > 0.2 && offsetTime < 20)) {
                                    mDispatcher.skip(offsetTime + 0.05);
                                    mDispatcher.skipToStart();
                                } else if (Math.abs(offsetTime) >= 20) {
                                    Log.e(TAG, "process: 解析进度差距过大不做处理：" + (int) (offsetTime * 1000) + "Ms");
                                }
                            }
                        } else {
                            Log.e(TAG, "process: 解析进度刚开始不做处理：" + (int) (audioEvent.getTimeStamp() * 1000) + "Ms");
                        }

                        //将得到的音量强度转换为波形值
                        double rms = audioEvent.getRMS();
                        // Rejects values outside [0, 1], and NaN as well, since both comparisons
                        // fail for it.
                        if (!(rms <= 1 && rms >= 0)) {
                            return true;
                        }//rms区间[0:1]
                        if(rms>maxRms){
                            maxRms = rms;
                        }
                        curByteBuffer = audioEvent.getByteBuffer();
                        // The RMS is taken as a percentage of the running peak; for example, rms
                        // 0.3 with maxRms 0.5 gives about 60.
                        int curVal = (int) Math.ceil(rms / (maxRms / 100));
                        final float rmsDecay = 0.01f;
                        maxRms = maxRms - rmsDecay;
                        if(maxRms<0.5f){//最大幅度
                            maxRms = 0.5f;
                        }
                        if(curVal<10) curVal=0;
                        // Rising values jump to curVal - 3 and reset gain to 5; falling or flat
                        // values subtract a gain that grows by 5 or 3 per event. Example: lastVal
                        // 40 and curVal 60 give 57; a following curVal of 50 raises gain to 10 and
                        // gives 40.
                        if (curVal > lastVal) {
                            gain = 5;
                            curWave = curVal - 3 > 1 ? curVal - 3 : 0;
                            lastVal = curWave;
                        } else if (curVal < lastVal) {
                            gain = gain + 5;
                            lastVal = curVal;
                            curWave = curVal - gain > 0 ? curVal - gain : 0;
                        } else {
                            gain = gain + 3;
                            lastVal = curVal;
                            curWave = curVal - gain > 0 ? curVal - gain : 0;
                        }
                    } else {
                        Log.e(TAG, "process: 当前处理的不是同一首音乐：");
                    }
                }
                return true;
            }

            @Override
            public void processingFinished() {
            }
        };
        mDispatcher.addAudioProcessor(audioProcessor);
        // The decoding thread starts only if the dispatcher has not been stopped since init.
        if (mDispatcher != null && !mDispatcher.isStopped())
            new Thread(mDispatcher).start();
        // Clearing stopTimeMs ends the post-stop window, so both processors act on the next event.
        stopTimeMs = 0;
        // Removing first keeps a repeated start from running two loops at once.
        mHandler.removeCallbacks(mRunnable);
        mHandler.post(mRunnable);
    }

    public void stop() {
        Log.e(TAG, "stop: 停止解析");
        // Opens the 5-second window in which both processors ignore events that are still in
        // flight.
        stopTimeMs = System.currentTimeMillis();
        mHandler.removeCallbacks(mRunnable);
        if (mDispatcher != null)
            mDispatcher.stop();
    }

    public interface AudioWaveCallback {
        void sendWave(int wave,byte[] buffer);

        AudioController getAudioController();
    }
}
