/*
 * Captures microphone audio as 16-bit PCM at 22050 Hz on its own thread and turns each read into a
 * decibel-style level. The level and a copy of the samples go to a callback, through the given
 * Handler when there is one. While capturing, the thread also listens to the accelerometer and
 * flags movement. run starts capture and the sensor; stopRecord ends the loop, unregisters the
 * sensor, and stops and releases the recorder. A Thread can only be started once, and the recorder
 * cannot be reused after release.
 */
package com.vellenia.audiolibrary.mediaplayer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

public class SoundRecordThread extends Thread implements SensorEventListener {
    //录音采样频率Hz,每秒 22050 次
    private static final int SAMPLE_RATE_IN_HZ = 22050;
    //最小录制缓冲区（声道配置 1 为默认声道配置）
    private static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
    private final AudioRecord mAudioRecord;
    /**
     * volatile so the loop on this thread sees the false that stopRecord writes from another
     * thread.
     */
    private volatile boolean isRecording;
    private Handler mHandler;
    private SoundRecordCallback mSoundRecordCallback;
    private SensorManager mSensorManager;
    private Sensor sensor;
    private Context mContext;

    public SoundRecordThread(Context context, Handler handler, SoundRecordCallback callback) {
        this.mHandler = handler;
        this.mContext = context;
        this.mSoundRecordCallback = callback;
        //初始化AudioRecord并根据之前设置的参数来配置
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ,
                AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);
    }

    @Override
    public void run() {
        // Entering again while already recording returns at once.
        if (isRecording) return;
        isRecording = true;
        //加速度传感器
        enableSensor();
        //开始录制
        mAudioRecord.startRecording();
        //定义音频数据容器
        short[] buffer = new short[BUFFER_SIZE];
        while (isRecording) {
            //读取录音到的数据
            final int bufferReadResult = mAudioRecord.read(buffer, 0, BUFFER_SIZE);
            // A negative result is an error code from read; nothing is reported and the loop reads
            // again.
            if (bufferReadResult < 0) {
                continue;
            }
            // 将读取到的数据拷贝出来，用于回调
            final short[] samples = new short[bufferReadResult];
            System.arraycopy(buffer, 0, samples, 0, bufferReadResult);
            // Each s * s fits in an int (at most 32768² = 1073741824), but the running sum needs a
            // long.
            long sumOfSquares = 0;
            for (short s : samples) {
                sumOfSquares += s * s;
            }
            double mean = (double) sumOfSquares / bufferReadResult;
            //分贝\音量
            final double volume = 10 * Math.log10(mean);
            if (mSoundRecordCallback != null) {
                if (mHandler != null) {
                    // With a Handler the callback runs on that Handler's thread, and the null
                    // check is repeated there; without one it runs on this recording thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mSoundRecordCallback != null) {
                                mSoundRecordCallback.callback(volume);
                                mSoundRecordCallback.callbackBytes(samples);
                            }
                        }
                    });
                } else {
                    mSoundRecordCallback.callback(volume);
                    mSoundRecordCallback.callbackBytes(samples);
                }
            }
        }
    }

    public void stopRecord() {
        // Does nothing unless the recorder initialised; after stop and release the object cannot
        // record again.
        if (mAudioRecord == null || mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            return;
        }
        isRecording = false;
        disableSensor();
        mAudioRecord.stop();
        mAudioRecord.release();
    }

    /**
     * 添加加速度传感器的 SensorEventListener 监听器
     */
    public void enableSensor() {
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (mSensorManager == null) return;
        // Registered at normal delay, so readings arrive in onSensorChanged.
        mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 手机程序中不能忘记注销mSensorManager
     */
    public void disableSensor() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            // Cleared so that a second call does nothing.
            mSensorManager = null;
        }
    }

    private float mLastX;
    private float mLastY;
    private float mLastZ;
    private boolean isMove = false;
    //上一次各轴加速度，用于和本次比较判断是否晃动
    private float oldX;
    private float oldY;
    private float oldZ;

    /**
     * Counts sensor events within each 30-event window.
     */
    private int count = 0;

    /**
     * 当传感器精度改变时回调该方法
     *
     * @param sensor
     * @param accuracy
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Taking absolute values means a change of sign alone does not count as movement.
        if (event.sensor != null && (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)) {
            //分别记录当前x\y\z轴方向的加速度大小，用于计算加速度
            mLastX = Math.abs(event.values[0]);
            mLastY = Math.abs(event.values[1]);
            mLastZ = Math.abs(event.values[2]);
            // The thresholds are 0.3 for x and y and 1.5 for z. Example: y going from 9.8 to 9.3
            // differs by 0.5, which sets isMove.
            if (Math.abs(oldX - mLastX) > 0.3) {
                isMove = true;
            }
            if (Math.abs(oldY - mLastY) > 0.3) {
                isMove = true;
            }
            if (Math.abs(oldZ - mLastZ) > 1.5) {
                isMove = true;
            }
            //将本次值暂存作为下次的原始值
            oldX = mLastX;
            oldY = mLastY;
            oldZ = mLastZ;
            count++;
            // After 30 events isMove is cleared and count restarts at 1, so later windows span 29
            // events.
            if (count == 30) {
                //判断完以后将传感器状态重置
                isMove = false;
                //重新累计计数
                count = 1;
                System.out.println("sensor isMove" + isMove);
            }
        }
    }

    /**
     * 分贝回调
     */
    public interface SoundRecordCallback {
        void callback(double value);

        void callbackBytes(short[] bytes);
    }


}
