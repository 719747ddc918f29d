/*
 * Stand-in for TarsosDSP's AndroidAudioPlayer, in the build AudioWaveDispatcher calls (not served
 * here). It writes each block's new samples to a STREAM_MUSIC AudioTrack and holds the dispatcher's
 * thread until they are due, so decoding keeps to real time. The track is silent: the song itself
 * plays through MediaPlayer, and this copy is there only to keep time.
 */
package be.tarsos.dsp.io.android;

import android.media.AudioFormat;
import android.media.AudioTrack;
import be.tarsos.dsp.AudioEvent;
import be.tarsos.dsp.AudioProcessor;
import be.tarsos.dsp.io.TarsosDSPAudioFormat;

public class AndroidAudioPlayer implements AudioProcessor {
    private final int sampleRate;
    private final int bufferSizeInBytes;
    private final int streamType;
    private AudioTrack audioTrack;
    private long startNanos;
    private long samplesWritten;

    public AndroidAudioPlayer(TarsosDSPAudioFormat format, int bufferSizeInSamples, int streamType) {
        this.sampleRate = (int) format.getSampleRate();
        this.streamType = streamType;
        this.bufferSizeInBytes = Math.max(bufferSizeInSamples * 2, AudioTrack.getMinBufferSize(sampleRate,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT));
    }

    @Override
    public boolean process(AudioEvent audioEvent) {
        if (audioTrack == null) {
            audioTrack = new AudioTrack(streamType, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes, AudioTrack.MODE_STREAM);
            audioTrack.setVolume(0f);
            audioTrack.play();
            startNanos = System.nanoTime();
        }
        byte[] bytes = audioEvent.getByteBuffer();
        int from = audioEvent.getOverlap() * 2;
        audioTrack.write(bytes, from, bytes.length - from);
        samplesWritten += (bytes.length - from) / 2;
        // TarsosDSP's player is paced by its blocking write; here the wait is worked out: after
        // 4410 samples at 44100 Hz, 100 ms are due, so if 60 ms have passed it sleeps 40.
        long early = (startNanos + samplesWritten * 1_000_000_000L / sampleRate - System.nanoTime()) / 1_000_000;
        if (early > 0) {
            try {
                Thread.sleep(early);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }

    @Override
    public void processingFinished() {
        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }
    }
}
