/*
 * Checks the wave levels AudioController reports while it plays. setUp registers a three-second
 * loud tone and a silent tone and loads the queue. It also installs a wave callback that records
 * each level and counts start calls. tearDown pauses and releases the singleton, so each test
 * begins with a fresh controller. highestLevel switches tracks and pumps the main looper with real
 * sleeps, so decoding threads and posted callbacks both move forward.
 */
package com.vellenia.audiolibrary.mediaplayer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Application;

import com.vellenia.audiolibrary.mediaplayer.AudioController;
import com.vellenia.util.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import audio.MediaStoreHost;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioWaveDispatcherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Integer> levels = new ArrayList<>();
    private int starts;
    private AudioController controller;

    @Before
    public void setUp() throws Exception {
        SPUtil.init(app);
        MediaStoreHost.install();
        MediaStoreHost.addTrack(app, MediaStoreHost.writeTone(new File(app.getFilesDir(), "loud.wav"), 3, 0.8), "a", 3000);
        MediaStoreHost.addTrack(app, MediaStoreHost.writeTone(new File(app.getFilesDir(), "quiet.wav"), 3, 0), "a", 3000);
        controller = AudioController.getInstance(app);
        controller.loadMusic(0);
        controller.setWaveCallback(new AudioController.MusicWaveCallback() {
            @Override
            public void waveVal(int waveVal) {
                levels.add(waveVal);
            }

            @Override
            public void start() {
                starts++;
            }

            @Override
            public void stop() {
            }
        });
    }

    @After
    public void tearDown() {
        controller.pause();
        controller.release();
    }

    /** Plays the track for about a second (up to 3.5 s till a level comes); the highest level sent. */
    private int highestLevel(int index) throws InterruptedException {
        levels.clear();
        controller.setPlayIndex(index);
        // Runs at least 14 rounds of 70 ms (about one second). If no level has come by then, it
        // keeps going up to 50 rounds (3.5 s). Because && binds tighter than ||, the extension
        // applies only while levels is empty.
        for (int i = 0; i < 14 || levels.isEmpty() && i < 50; i++) {
            Thread.sleep(70);
            shadowMainLooper().idleFor(Duration.ofMillis(70));
        }
        // If no level came within 50 rounds, Collections.max throws NoSuchElementException and the
        // test fails.
        return Collections.max(levels);
    }

    @Test
    public void aLoudToneGivesHigherLevelsThanSilence() throws Exception {
        // Guards the index assumption below: index 0 must be the loud file, because the tracks
        // were added in that order.
        assertEquals("loud.wav", controller.getQueue().get(0).getName());
        assertTrue(highestLevel(0) > 50);
        // The silent tone has amplitude 0, so its highest level must be exactly 0.
        assertEquals(0, highestLevel(1));
    }

    @Test
    public void seekingWhilePausedSendsNoLevels() throws Exception {
        highestLevel(0);
        controller.pause();
        starts = 0;
        // Seeking while paused must not restart the level dispatch. starts counts calls to the
        // callback's start method.
        controller.seekTo(1000);
        assertEquals(0, starts);
    }
}
