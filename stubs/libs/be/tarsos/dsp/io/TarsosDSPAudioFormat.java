/*
 * Stand-in for TarsosDSP's TarsosDSPAudioFormat (the build AudioWaveDispatcher calls is not served
 * here): the sample rate of a dispatcher's mono signed 16-bit little-endian samples.
 */
package be.tarsos.dsp.io;

public class TarsosDSPAudioFormat {
    private final float sampleRate;

    /**
     * TarsosDSP's constructor also takes sample size, channels, sign and byte order.
     */
    public TarsosDSPAudioFormat(float sampleRate) {
        this.sampleRate = sampleRate;
    }

    public float getSampleRate() {
        return sampleRate;
    }
}
