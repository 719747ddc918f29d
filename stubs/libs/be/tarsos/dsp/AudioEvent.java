/*
 * Stand-in for TarsosDSP's AudioEvent, in the build AudioWaveDispatcher calls (with the url of the
 * file that the block was decoded from): one block of mono signed 16-bit little-endian samples.
 */
package be.tarsos.dsp;

public class AudioEvent {
    /**
     * The url of the dispatcher that made this block.
     */
    public String url;
    private final byte[] byteBuffer;
    private final double timeStamp;
    private final int overlap;

    /**
     * Takes the byte block itself; TarsosDSP's AudioEvent is built from a format and also offers
     * the samples as floats through getFloatBuffer.
     */
    AudioEvent(String url, byte[] byteBuffer, double timeStamp, int overlap) {
        this.url = url;
        this.byteBuffer = byteBuffer;
        this.timeStamp = timeStamp;
        this.overlap = overlap;
    }

    /**
     * Seconds from the start of the file to the first sample of this block.
     */
    public double getTimeStamp() {
        return timeStamp;
    }

    public byte[] getByteBuffer() {
        return byteBuffer;
    }

    /**
     * How many samples at the start of this block the previous block already held.
     */
    public int getOverlap() {
        return overlap;
    }

    /**
     * Root mean square of the samples, from 0 (silence) to 1 (full scale).
     */
    public double getRMS() {
        int n = byteBuffer.length / 2;
        double sum = 0;
        for (int i = 0; i < n; i++) {
            double s = (short) ((byteBuffer[2 * i] & 0xff) | (byteBuffer[2 * i + 1] << 8)) / 32768.0;
            sum += s * s;
        }
        return n == 0 ? 0 : Math.sqrt(sum / n);
    }
}
