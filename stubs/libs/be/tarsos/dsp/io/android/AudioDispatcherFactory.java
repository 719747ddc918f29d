/*
 * Stand-in for TarsosDSP's Android AudioDispatcherFactory, in the build AudioWaveDispatcher calls
 * (not served here): fromPipe(Context, Uri, start, length, rate, bufferSize, overlap). The file is
 * opened on the first read, on the dispatcher's own thread, and decoded from the start time to mono
 * signed 16-bit little-endian samples at the given rate: a 16-bit PCM WAV file directly, any other
 * format through MediaExtractor and MediaCodec.
 */
package be.tarsos.dsp.io.android;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;

import be.tarsos.dsp.AudioDispatcher;
import be.tarsos.dsp.io.TarsosDSPAudioFormat;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public final class AudioDispatcherFactory {

    private AudioDispatcherFactory() {
    }

    public static AudioDispatcher fromPipe(Context context, Uri uri, float startSeconds, float seconds,
                                           int sampleRate, int bufferSize, int overlap) {
        return new AudioDispatcher(new DecodedStream(context, uri, startSeconds, seconds, sampleRate),
                new TarsosDSPAudioFormat(sampleRate), bufferSize, overlap);
    }

    /**
     * The decoded samples, down-mixed and taken at the output rate from the source's frames.
     */
    private static final class DecodedStream extends InputStream {
        private final Context context;
        private final Uri uri;
        private final float startSeconds;
        private final int sampleRate;
        private final long maxSamples;
        private PcmSource source;
        private short[] chunk;
        private int chunkPos;
        /** Index in the file of the frame at chunkPos. */
        private long frame;
        private long startFrame;
        private long samplesOut;

        DecodedStream(Context context, Uri uri, float startSeconds, float seconds, int sampleRate) {
            this.context = context;
            this.uri = uri;
            this.startSeconds = startSeconds;
            this.sampleRate = sampleRate;
            this.maxSamples = (long) (seconds * sampleRate);
        }

        @Override
        public int read() throws IOException {
            // A single-byte read always throws here, unlike the InputStream contract, so callers
            // must use the array form, which hands out whole two-byte samples.
            throw new IOException("samples are read two bytes at a time");
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            try {
                if (source == null) {
                    source = PcmSource.open(context, uri);
                    chunk = source.next();
                    startFrame = (long) (startSeconds * source.sampleRate);
                }
                int n = 0;
                while (n + 2 <= len && samplesOut < maxSamples
                        && seek(startFrame + samplesOut * source.sampleRate / sampleRate)) {
                    int sum = 0;
                    for (int c = 0; c < source.channels; c++) sum += chunk[chunkPos + c];
                    // The down-mix is an integer mean that truncates toward zero, so two channels
                    // of 3 and -4 give -1 / 2 = 0.
                    short s = (short) (sum / source.channels);
                    b[off + n++] = (byte) s;
                    b[off + n++] = (byte) (s >> 8);
                    samplesOut++;
                }
                // End of stream (-1) is reported only when no whole sample fitted and len allows
                // one. A request for a single byte gets 0 every time, where the InputStream
                // contract would block until at least one byte came back.
                return n == 0 && len >= 2 ? -1 : n;
            } catch (RuntimeException e) {
                // MediaCodec reports a broken file with unchecked exceptions.
                throw new IOException(e);
            }
        }

        /**
         * Moves on to the given frame; false at the end of the file.
         */
        private boolean seek(long target) throws IOException {
            while (chunk != null) {
                int left = (chunk.length - chunkPos) / source.channels;
                // Seeking only ever moves forward: a target behind the current frame stops at the
                // current frame.
                if (left > 0 && frame >= target) return true;
                long step = Math.min(target - frame, left);
                chunkPos += (int) step * source.channels;
                frame += step;
                if (chunkPos >= chunk.length) {
                    chunk = source.next();
                    chunkPos = 0;
                }
            }
            return false;
        }

        @Override
        public void close() throws IOException {
            if (source != null) source.close();
        }
    }

    /**
     * Interleaved 16-bit samples of a file, a chunk at a time.
     */
    private abstract static class PcmSource {
        int sampleRate;
        int channels;

        /** The next chunk, a whole number of frames, or null at the end. */
        abstract short[] next() throws IOException;

        abstract void close() throws IOException;

        static PcmSource open(Context context, Uri uri) throws IOException {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) throw new IOException("cannot open " + uri);
            BufferedInputStream buffered = new BufferedInputStream(in);
            buffered.mark(12);
            byte[] head = new byte[12];
            int n = buffered.read(head);
            buffered.reset();
            if (n == 12 && new String(head, 0, 4, "US-ASCII").equals("RIFF")
                    && new String(head, 8, 4, "US-ASCII").equals("WAVE")) {
                return new WavSource(buffered);
            }
            buffered.close();
            return new CodecSource(context, uri);
        }
    }

    private static final class WavSource extends PcmSource {
        private final InputStream in;
        private long dataLeft;

        WavSource(InputStream in) throws IOException {
            this.in = in;
            skipFully(12);
            int format = 0;
            int bits = 0;
            while (true) {
                byte[] header = readFully(8);
                String id = new String(header, 0, 4, "US-ASCII");
                long size = ByteBuffer.wrap(header, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xffffffffL;
                if (id.equals("data")) {
                    dataLeft = size;
                    break;
                }
                if (id.equals("fmt ")) {
                    ByteBuffer fmt = ByteBuffer.wrap(readFully(16)).order(ByteOrder.LITTLE_ENDIAN);
                    format = fmt.getShort(0);
                    channels = fmt.getShort(2);
                    sampleRate = fmt.getInt(4);
                    bits = fmt.getShort(14);
                    size -= 16;
                }
                // RIFF pads chunks of odd size with one byte, hence size & 1. For fmt, only what
                // follows its first 16 bytes is skipped.
                skipFully(size + (size & 1));
            }
            if (format != 1 || bits != 16 || channels < 1) throw new IOException("not 16-bit PCM");
        }

        @Override
        short[] next() throws IOException {
            int frames = (int) Math.min(dataLeft / (2L * channels), 4096);
            if (frames == 0) return null;
            byte[] bytes = new byte[frames * channels * 2];
            int n = 0;
            while (n < bytes.length) {
                int r = in.read(bytes, n, bytes.length - n);
                if (r < 0) break;
                n += r;
            }
            dataLeft = n < bytes.length ? 0 : dataLeft - n;
            short[] samples = new short[n / (2 * channels) * channels];
            ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
            return samples.length == 0 ? null : samples;
        }

        private byte[] readFully(int count) throws IOException {
            byte[] bytes = new byte[count];
            for (int n = 0; n < count; ) {
                int r = in.read(bytes, n, count - n);
                if (r < 0) throw new IOException("truncated WAV file");
                n += r;
            }
            return bytes;
        }

        private void skipFully(long count) throws IOException {
            while (count > 0) {
                long r = in.skip(count);
                if (r <= 0) throw new IOException("truncated WAV file");
                count -= r;
            }
        }

        @Override
        void close() throws IOException {
            in.close();
        }
    }

    private static final class CodecSource extends PcmSource {
        private final MediaExtractor extractor = new MediaExtractor();
        private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        private MediaCodec codec;
        private boolean inputDone;
        private boolean outputDone;

        CodecSource(Context context, Uri uri) throws IOException {
            extractor.setDataSource(context, uri, null);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    codec = MediaCodec.createDecoderByType(mime);
                    codec.configure(format, null, null, 0);
                    codec.start();
                    return;
                }
            }
            extractor.release();
            throw new IOException("no audio track in " + uri);
        }

        @Override
        short[] next() {
            while (!outputDone) {
                if (!inputDone) {
                    int in = codec.dequeueInputBuffer(10000);
                    if (in >= 0) {
                        int size = extractor.readSampleData(codec.getInputBuffer(in), 0);
                        if (size < 0) {
                            codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int out = codec.dequeueOutputBuffer(info, 10000);
                if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat format = codec.getOutputFormat();
                    sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                } else if (out >= 0) {
                    outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    ByteBuffer buffer = codec.getOutputBuffer(out);
                    buffer.position(info.offset).limit(info.offset + info.size);
                    // MediaCodec's raw audio output is in the platform's native byte order, not a
                    // fixed little-endian order.
                    ShortBuffer pcm = buffer.slice().order(ByteOrder.nativeOrder()).asShortBuffer();
                    short[] samples = new short[pcm.remaining() / channels * channels];
                    pcm.get(samples);
                    codec.releaseOutputBuffer(out, false);
                    if (samples.length > 0) return samples;
                }
            }
            return null;
        }

        @Override
        void close() {
            codec.stop();
            codec.release();
            extractor.release();
        }
    }
}
