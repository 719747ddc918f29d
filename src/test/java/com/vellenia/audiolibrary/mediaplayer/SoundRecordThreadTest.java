/*
 * Checks that SoundRecordThread turns microphone amplitude into a decibel level.
 * MicrophoneHost.hear sets the amplitude the recorder reads, and the thread's levels come back
 * through a Handler on the main looper. The helper pumps that looper until three levels arrive,
 * then stops the thread and checks that it ended and dropped its sensor listener. The test
 * compares one loud run against one quiet run.
 */
package com.vellenia.audiolibrary.mediaplayer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Application;
import android.content.Context;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import audio.MicrophoneHost;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoundRecordThreadTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Records until three levels have come and gives the last one. */
    private double decibels(double amplitude) throws InterruptedException {
        MicrophoneHost.hear(amplitude);
        List<Double> levels = new ArrayList<>();
        SoundRecordThread thread = new SoundRecordThread(app, new Handler(Looper.getMainLooper()),
                new SoundRecordThread.SoundRecordCallback() {
                    @Override
                    public void callback(double value) {
                        levels.add(value);
                    }

                    @Override
                    public void callbackBytes(short[] bytes) {
                    }
                });
        thread.start();
        // Callbacks are posted to the main looper, which Robolectric runs only when idled, so the
        // loop alternates real sleeps with idling. It gives up after 100 rounds (about 2 s); if
        // fewer than three levels came by then, levels.get(2) throws.
        for (int i = 0; i < 100 && levels.size() < 3; i++) {
            Thread.sleep(20);
            shadowMainLooper().idle();
        }
        thread.stopRecord();
        thread.join(1000);
        assertFalse(thread.isAlive());
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The thread itself is registered with SensorManager, so stopping it must also remove that
        // listener.
        assertFalse(shadowOf(sensors).hasListener(thread));
        return levels.get(2);
    }

    @Test
    public void aLoudMicrophoneGivesMoreDecibelsThanAQuietOne() throws Exception {
        double loud = decibels(0.5);
        double quiet = decibels(0.005);
        // The two amplitudes differ a hundredfold, and the test only requires the loud level to
        // beat the quiet one by more than 30. The message prints both values on failure.
        assertTrue(loud + " vs " + quiet, loud > quiet + 30);
    }
}
