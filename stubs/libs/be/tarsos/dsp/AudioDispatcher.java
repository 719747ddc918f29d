/*
 * Stand-in for TarsosDSP's AudioDispatcher, in the build AudioWaveDispatcher calls (with a url field
 * and a public skipToStart). It reads mono signed 16-bit little-endian samples from a stream in
 * blocks of bufferSize samples, each block overlapping the one before by overlap samples, and hands
 * every block as an AudioEvent to its processors in turn, on the thread that runs it.
 */
package be.tarsos.dsp;

import android.util.Log;

import be.tarsos.dsp.io.TarsosDSPAudioFormat;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AudioDispatcher implements Runnable {
    private static final String TAG = "AudioDispatcher";
    /**
     * Copied into every AudioEvent.
     */
    public String url;
    private final InputStream stream;
    private final TarsosDSPAudioFormat format;
    private final int bufferSize;
    private final int overlap;
    private final List<AudioProcessor> processors = new CopyOnWriteArrayList<>();
    private volatile boolean stopped;
    /**
     * Samples taken from the stream so far, skipped ones included.
     */
    private long samplesRead;
    private long samplesToSkip;

    /**
     * TarsosDSP's constructor takes a TarsosDSPAudioInputStream that brings its own format, of any
     * sample layout, and turns each block into floats; here the bytes pass through raw and must be
     * mono 16-bit little-endian.
     */
    public AudioDispatcher(InputStream stream, TarsosDSPAudioFormat format, int bufferSize, int overlap) {
        this.stream = stream;
        this.format = format;
        this.bufferSize = bufferSize;
        this.overlap = overlap;
    }

    public TarsosDSPAudioFormat getFormat() {
        return format;
    }

    public void addAudioProcessor(AudioProcessor processor) {
        processors.add(processor);
    }

    public void removeAudioProcessor(AudioProcessor processor) {
        processors.remove(processor);
    }

    /**
     * Sets how far skipToStart moves on.
     */
    public void skip(double seconds) {
        samplesToSkip = (long) (seconds * format.getSampleRate());
    }

    /**
     * Moves the stream on by what skip() set; the blocks after it carry the later time stamps.
     * A skip past the end ends the run.
     */
    public synchronized void skipToStart() {
        try {
            while (samplesToSkip > 0) {
                long n = stream.skip(samplesToSkip * 2) / 2;
                if (n <= 0) {
                    stopped = true;
                    break;
                }
                samplesToSkip -= n;
                samplesRead += n;
            }
        } catch (IOException e) {
            stopped = true;
        }
        samplesToSkip = 0;
    }

    @Override
    public void run() {
        byte[] block = new byte[bufferSize * 2];
        try {
            skipToStart();
            int filled = read(block, 0, bufferSize);
            int fresh = 0;
            while (!stopped && filled > 0) {
                byte[] bytes = new byte[filled * 2];
                System.arraycopy(block, 0, bytes, 0, bytes.length);
                AudioEvent event = new AudioEvent(url, bytes,
                        (double) (samplesRead - filled) / format.getSampleRate(), fresh);
                for (AudioProcessor processor : processors) {
                    if (stopped || !processor.process(event)) break;
                }
                if (filled < bufferSize) break;
                // The last `overlap` samples open the next block.
                System.arraycopy(block, (bufferSize - overlap) * 2, block, 0, overlap * 2);
                int n = read(block, overlap, bufferSize - overlap);
                filled = n > 0 ? overlap + n : 0;
                fresh = overlap;
            }
        } catch (IOException e) {
            Log.e(TAG, "run: " + e.getMessage());
        } finally {
            stopped = true;
            for (AudioProcessor processor : processors) {
                processor.processingFinished();
            }
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Reads up to count samples into block at sample offset; fewer only at the end of the stream.
     */
    private synchronized int read(byte[] block, int offset, int count) throws IOException {
        int done = 0;
        while (done < count * 2) {
            int n = stream.read(block, offset * 2 + done, count * 2 - done);
            if (n < 0) break;
            done += n;
        }
        samplesRead += done / 2;
        return done / 2;
    }

    /**
     * Ends the run after the block in hand; the processors hear processingFinished on the
     * dispatcher's thread.
     */
    public void stop() {
        // TarsosDSP's stop calls processingFinished and closes the stream itself, at once, on the
        // caller's thread; here both wait for the finally block of run.
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }
}
