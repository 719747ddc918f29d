/*
 * Host stand-in: the device's microphone, through Robolectric's AudioRecord shadow. Every
 * AudioRecord hears a 440 Hz tone at the level set (0 silence, 1 full scale); a read takes as long
 * as the samples it returns, as a blocking read on a device does.
 */
package audio;

import org.robolectric.shadows.ShadowAudioRecord;

public final class MicrophoneHost {
    private MicrophoneHost() {
    }

    public static void hear(double amplitude) {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            private long t;

            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                int rate = record.getSampleRate();
                for (int i = 0; i < size; i++, t++) {
                    buffer[offset + i] = (short) (amplitude * 32767 * Math.sin(2 * Math.PI * 440 * t / rate));
                }
                try {
                    // Sleeps even when blocking is false, whereas a device's non-blocking read
                    // returns at once.
                    Thread.sleep(size * 1000L / rate);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }
}
