/*
 * Demo screen that measures voice loudness: onCreate starts a SoundRecordThread that reports
 * decibel readings through a callback, and onDestroy stops it. Each reading is mapped by
 * deepTreatment onto a 0–128 output scale.
 */
package com.vellenia.audiolibrary.mediaplayer.demo;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.vellenia.audiolibrary.mediaplayer.SoundRecordThread;

/**
 * 人声分贝类
 * 此为格式化自实例处理数据类的数据
 */
public class DemoRecordActivity extends AppCompatActivity {
    private SoundRecordThread mSoundRecordThread;
    /**
     * Created with the activity on the main thread, so it posts to the main looper.
     */
    private Handler mHandler = new Handler();
    private static final String TAG = "录音:";
    /**
     * 实例处理数据类,最大可输出分贝
     */
    private static final float VOLUME_MAX_OUT_VALUE = 128f;
    /**
     * 录音分贝换算为输出值时的基准值
     */
    private static final float VOLUME_MAX_VALUE = 40f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startRecordAnalysis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopRecordAnalysis();
    }

    private void startRecordAnalysis() {
        // The thread is built only when none exists, and it is started only when it is not already
        // running.
        if (mSoundRecordThread == null) {
            mSoundRecordThread = new SoundRecordThread(this, mHandler, mSoundRecordCallback);
        }
        if (!mSoundRecordThread.isAlive()) {
            mSoundRecordThread.start();
        }
    }

    private void stopRecordAnalysis() {
        if (mSoundRecordThread != null) {
            mSoundRecordThread.stopRecord();
            mSoundRecordThread.interrupt();
            // A Thread can be started only once, so the reference is dropped and the next start
            // builds a new thread.
            mSoundRecordThread = null;
        }
    }

    /**
     * @param db 原分贝数据
     * @return 输出的0-128的最终数据
     */
    private float deepTreatment(double db) {
        //过滤掉较小的噪音
        float value = (float) (db - 28) - 25;
        //此处可再次获取最大最小分贝
        if (value <= 0) {
            //当噪音强度低于一个标准的时候
            value = 0;
        }
        //这里计算之后得到的是一个按照最大可输出分贝为上限的比值
        float maxOutValue = value / VOLUME_MAX_VALUE;
        //此处控制在0-128之间 128为最大可输出分贝
        maxOutValue = maxOutValue * VOLUME_MAX_OUT_VALUE;
        // Worked example: 73 dB gives 73-28-25 = 20, then 20/40 = 0.5, then ×128 = 64; 53 dB or
        // less gives 0, and 93 dB or more reaches 128, the clamped maximum.
        if (maxOutValue > VOLUME_MAX_OUT_VALUE) {
            //取0-128最大值,也可以大于上限，如果为了适应各种值
            maxOutValue = VOLUME_MAX_OUT_VALUE;
        }
        Log.i("SoundRecordThread", "最终输出：" + maxOutValue + ",最大可输出值：" + VOLUME_MAX_OUT_VALUE);
        return maxOutValue;
    }

    /**
     * 录音回调
     */
    private SoundRecordThread.SoundRecordCallback mSoundRecordCallback = new SoundRecordThread.SoundRecordCallback() {
        //获取当前分贝数据回调
        @Override
        public void callback(double db) {
            // The mapped value is only logged here; the method returns it for screen code to use.
            deepTreatment(db);
        }

        //获取实时采样数据，如需要进行工程文件录制，此处获取并解析生存wav/pcm等
        @Override
        public void callbackBytes(short[] bytes) {

        }
    };
}
