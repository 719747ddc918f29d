/*
 * Runs a bound Android service that attaches a Visualizer to the AudioController's audio session
 * and passes its waveform or FFT bytes, along with a peak/RMS measurement, to listeners registered
 * on the binder. Clients bind, take the AnalysisBinder returned by onBind, set listeners, and then
 * call startAnalysis, which builds or reuses the Visualizer and enables it. stopAnalysis or
 * onDestroy releases it. Forwarding also depends on the static AudioController flags
 * SETTING_OUT_WAVE, SETTING_OUT_FFT and SETTING_OUT_BYTES; registering a non-null listener sets
 * the matching flag to true.
 */
package com.vellenia.audiolibrary.mediaplayer.service;

import android.app.Service;
import android.content.Intent;
import android.media.audiofx.Visualizer;
import android.os.Binder;
import android.os.IBinder;

import com.vellenia.audiolibrary.mediaplayer.AudioController;
import com.vellenia.audiolibrary.mediaplayer.utils.LogUtils;

/**
 * @description: 音频解析服务
 */

public class MusicAnalysisService extends Service {
    public static final String TAG = "MusicAnalysisService服务:";
    /**
     * 播放频谱和波形
     */
    private Visualizer mVisualizer;
    /**
     * 当前使用的audioSessionId
     */
    private int audioSessionId;
    /**
     * 当前支持的最大值
     */
    private float maxRatio = 160;
    /**
     * 最小值范围
     */
    private float minRatio = 70;
    //获取快速傅里叶变换有关资料
    private OnWaveFormDataCaptureListener mOnWaveFormDataCaptureListener;
    private OnFftDataCaptureListener mOnFftDataCaptureListener;

    /**
     * 初始化一个AnalysisBinder对象，用于绑定服务
     */
    public AnalysisBinder mAnalysisBinder = new AnalysisBinder();
    /**
     * Binder returned by onBind; each of its methods acts on the enclosing service, so all bound
     * clients share one Visualizer and one pair of listeners.
     */
    public class AnalysisBinder extends Binder {
        /**
         * 返回MusicAnalysisService 实例
         *
         * @return
         */
        public MusicAnalysisService getService() {
            return MusicAnalysisService.this;
        }

        /**
         * 开始解析音频资源
         */
        public void startAnalysis() {
            // Index 0 selects the smallest entry of Visualizer.getCaptureSizeRange; the overload
            // below then turns FFT capture on and waveform capture off.
            startAnalysis(0);
        }

        /**
         * 开始解析音频资源
         *
         * @param captureSizeIndex
         */
        public void startAnalysis(int captureSizeIndex) {
            // Only FFT callbacks are requested here, so a waveform listener receives nothing when
            // analysis is started through this overload.
            startAnalysis(captureSizeIndex, false, true);
        }

        /**
         * 开始解析音频资源
         *
         * @param captureSizeIndex
         * @param turnOnWaveForm
         * @param turnOnFft
         */
        public void startAnalysis(int captureSizeIndex, boolean turnOnWaveForm, boolean turnOnFft) {
            LogUtils.debug(TAG, "startAnalysis");
            // If a Visualizer for the same session already exists, initVisualizer returns without
            // touching it, so the capture size and callback choices from the earlier call remain
            // in effect.
            initVisualizer(captureSizeIndex, turnOnWaveForm, turnOnFft);
            if (mVisualizer == null) {
                return;
            }
            if (!mVisualizer.getEnabled()) {
                mVisualizer.setEnabled(true);
            }
        }

        /**
         * 停止解析音频资源
         */
        public void stopAnalysis() {
            LogUtils.debug(TAG, "stopAnalysis");
            // The Visualizer is fully released rather than disabled, so the next startAnalysis
            // builds a new one.
            releaseVisualizer();
        }

        /**
         * 设置比例
         *
         * @param minRatio
         * @param maxRatio
         */
        public void setRatio(float minRatio, float maxRatio) {
            MusicAnalysisService.this.setRatio(minRatio, maxRatio);
        }
        /**
         * 设置频谱回调，参数1：测量的峰值和RMS，参数2：fft数据
         *
         * @param l
         */
        @Deprecated
        public void setOnFftDataCaptureListener(OnFftDataCaptureListener l) {
            if (l != null) {
               // A non-null listener switches the global FFT flag on; passing null only clears the
               // listener and leaves the flag as it was.
               AudioController.SETTING_OUT_FFT=true;
            }
            mOnFftDataCaptureListener = l;
        }

        /**
         * 设置波形回调，参数1：测量的峰值和RMS，参数2：byte[] waveForm 波形数据
         *
         * @param l
         */
        public void setOnWaveFormDataCaptureListener(OnWaveFormDataCaptureListener l) {
            if (l != null) {
                // Same rule as the FFT setter: null clears the listener but does not switch
                // SETTING_OUT_WAVE off.
                AudioController.SETTING_OUT_WAVE=true;
            }
            mOnWaveFormDataCaptureListener = l;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.debug(TAG, "onBind: bingding");
        // The same binder instance is returned for every bind.
        return mAnalysisBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseVisualizer();
    }

    private void setRatio(float minRatio, float maxRatio) {
        this.minRatio = minRatio;
        this.maxRatio = maxRatio;
    }

    /**
     * 播放频谱和波形
     *
     * @param captureSizeIndex
     * @param turnOnWaveForm   是否捕获波形数据
     * @param turnOnFft        是否捕获fft数据
     */
    private void initVisualizer(int captureSizeIndex, boolean turnOnWaveForm, boolean turnOnFft) {
        // An existing Visualizer is kept only while the controller's session id is unchanged.
        // After a session change it is released and a new one is created for the current id.
        int id = AudioController.getInstance(getApplication()).getAudioSessionId();
        if (mVisualizer != null) {
            if (id != audioSessionId) {
                releaseVisualizer();
            } else {
                return;
            }
        }
        // Stored so a later initVisualizer can detect a session change; releaseVisualizer resets
        // it to 0.
        audioSessionId = id;
        mVisualizer = new Visualizer(
                AudioController.getInstance(getApplication()).getAudioSessionId());
        // Visualizer only accepts setCaptureSize while disabled, so it stays off during setup and
        // startAnalysis enables it afterwards.
        mVisualizer.setEnabled(false);
        // getCaptureSizeRange returns a two-element [min, max] array, so captureSizeIndex must be
        // 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
        mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[captureSizeIndex]);
        LogUtils.debug("服务--初始化完成", AudioController.getInstance(getApplication()).getAudioSessionId() + "");
        mVisualizer.setMeasurementMode(Visualizer.MEASUREMENT_MODE_PEAK_RMS);
        // A single measurement object is shared by both callbacks, and only the waveform callback
        // fills it.
        Visualizer.MeasurementPeakRms measurements = new Visualizer.MeasurementPeakRms();
        // The capture rate is half of getMaxCaptureRate, in millihertz. turnOnWaveForm enables
        // waveform callbacks and turnOnFft enables FFT callbacks.
        mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {

            @Override
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
                if (AudioController.SETTING_OUT_WAVE) {
                    // Peak/RMS is read only while FFT output is off; if the read throws, the frame
                    // is dropped and the listener is not called.
                    if (!AudioController.SETTING_OUT_FFT) {
                        try {
                            visualizer.getMeasurementPeakRms(measurements);
                        } catch (Exception e) {
                            //ignored
                            return;
                        }
                    }
                    // SETTING_OUT_BYTES must also be true before any bytes reach a listener.
                    if (mOnWaveFormDataCaptureListener != null && AudioController.SETTING_OUT_BYTES) {
                        mOnWaveFormDataCaptureListener.onMusicWaveFormDataCapture(measurements, waveform);
                    }

                }
            }

            @Override
            public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
                if (AudioController.SETTING_OUT_FFT) {
                    if (mOnFftDataCaptureListener != null && AudioController.SETTING_OUT_BYTES) {
                        // Passes the shared measurement object, which this callback does not
                        // refresh.
                        mOnFftDataCaptureListener.onMusicFftDataCapture(measurements, fft);
                    }
                }
            }
        }, Visualizer.getMaxCaptureRate() / 2, turnOnWaveForm, turnOnFft);

    }

    private void releaseVisualizer() {
        if (mVisualizer != null) {
            // Clearing the session id makes the next initVisualizer treat the session as new.
            audioSessionId = 0;
            mVisualizer.setEnabled(false);
            mVisualizer.release();
            // Nulling the field after release makes initVisualizer construct a fresh Visualizer
            // instead of returning early.
            mVisualizer = null;
        }
    }


    /**
     * 波形回调
     */
    public interface OnWaveFormDataCaptureListener {
        void onMusicWaveFormDataCapture(Visualizer.MeasurementPeakRms measurementPeakRms, byte[] bytes);

        /**
         * 已弃用
         *
         * @param measurementPeakRms
         * @param peak
         */
        @Deprecated
        void onMusicWaveFormDataCapture(Visualizer.MeasurementPeakRms measurementPeakRms, float peak);
    }

    /**
     * 频谱回调
     */
    @Deprecated
    public interface OnFftDataCaptureListener {
        /**
         * @param measurementPeakRms
         * @param bytes fft
         */
        void onMusicFftDataCapture(Visualizer.MeasurementPeakRms measurementPeakRms, byte[] bytes);

        /**
         * 已弃用
         *
         * @param measurementPeakRms
         * @param peak
         */
        @Deprecated
        void onMusicFftDataCapture(Visualizer.MeasurementPeakRms measurementPeakRms, float peak);
    }
}
