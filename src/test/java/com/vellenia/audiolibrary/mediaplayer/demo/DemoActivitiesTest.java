/*
 * Drives the two demo screens end to end under Robolectric. The audio test writes six WAV tracks
 * into MediaStoreHost and opens DemoAudioActivity. It then follows the shared AudioController
 * through queue loading, service starts, the bound analysis service's Visualizer, notification
 * broadcasts and teardown. The record test checks that DemoRecordActivity keeps a
 * SoundRecordThread alive only while the activity exists. Both tests touch process-wide state, the
 * controller singleton and the default uncaught-exception handler, and restore it before they
 * finish.
 */
package com.vellenia.audiolibrary.mediaplayer.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Application;
import android.content.Intent;
import android.media.audiofx.Visualizer;

import com.vellenia.audiolibrary.mediaplayer.AudioController;
import com.vellenia.audiolibrary.mediaplayer.SoundRecordThread;
import com.vellenia.audiolibrary.mediaplayer.service.MusicAnalysisService;
import com.vellenia.audiolibrary.mediaplayer.service.MusicPlayService;
import com.vellenia.audiolibrary.mediaplayer.utils.MusicNotificationUtils;
import com.vellenia.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import audio.MediaStoreHost;
import audio.MicrophoneHost;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DemoActivitiesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void demoAudioActivityPlaysTheLocalTracksWithItsServices() throws Exception {
        SPUtil.init(app);
        // install must come before addTrack and before the activity is built, so the tracks exist
        // when the activity queries them. Each tone is written to disk before it is registered.
        MediaStoreHost.install();
        for (int i = 0; i < 6; i++) {
            File file = MediaStoreHost.writeTone(new File(app.getFilesDir(), "song" + i + ".wav"), 1, 0.5);
            MediaStoreHost.addTrack(app, file, "artist", 31000);
        }

        ActivityController<DemoAudioActivity> demo = Robolectric.buildActivity(DemoAudioActivity.class).setup();
        // setup runs create through resume; idling then runs whatever the activity posted to the
        // main looper before the assertions read the controller.
        shadowMainLooper().idle();

        // getInstance hands back the same controller the activity filled, which is why its queue
        // holds the six tracks.
        AudioController controller = AudioController.getInstance(app);
        assertEquals(6, controller.getQueue().size());
        assertTrue(controller.isStartState());
        List<String> services = new ArrayList<>();
        // getNextStartedService pops the recorded intents one at a time until none remain, so the
        // order in which the services started does not matter.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            services.add(intent.getComponent().getClassName());
        }
        assertTrue(services.contains(MusicPlayService.class.getName()));
        assertTrue(services.contains(MusicAnalysisService.class.getName()));
        // once bound, the analysis runs
        MusicAnalysisService.AnalysisBinder binder = ReflectionHelpers.getField(demo.get(), "mAnalysisBinder");
        Visualizer visualizer = ReflectionHelpers.getField(binder.getService(), "mVisualizer");
        assertTrue(visualizer.getEnabled());

        // the notification's buttons
        controller.setPlayMode(AudioController.PlayMode.REPEAT);
        int index = controller.getPlayIndex();
        // REPEAT mode makes NEXT wrap around: from index 5 it goes to (5 + 1) % 6 = 0. PREV must
        // then bring the controller back to the index it started from.
        app.sendBroadcast(new Intent(MusicNotificationUtils.NEXT));
        shadowMainLooper().idle();
        assertEquals((index + 1) % 6, controller.getPlayIndex());
        app.sendBroadcast(new Intent(MusicNotificationUtils.PREV));
        shadowMainLooper().idle();
        assertEquals(index, controller.getPlayIndex());
        app.sendBroadcast(new Intent(MusicNotificationUtils.MUSIC_PLAY));
        shadowMainLooper().idle();
        // Playback was in the start state, so the play action toggles the controller into pause.
        assertTrue(controller.isPauseState());
        // Closing it while the levels run must not crash the decoding thread.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions from any thread, including the decoding thread, are collected in
        // crashes instead of ending the run. The original handler is put back before the
        // assertion.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        demo.destroy();
        // Gives the background threads time to fail after destroy, if they are going to.
        Thread.sleep(300);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        assertEquals(List.of(), crashes);
        assertThrows(IllegalStateException.class, visualizer::getEnabled); // released
        // Releasing the singleton lets later tests get a fresh controller.
        AudioController.getInstance(app).release();
    }

    @Test
    public void demoRecordActivityListensToTheMicrophoneUntilItCloses() throws Exception {
        MicrophoneHost.hear(0.5);
        ActivityController<DemoRecordActivity> demo = Robolectric.buildActivity(DemoRecordActivity.class).setup();
        assertTrue(recording());
        demo.destroy();
        // The thread stops asynchronously, so one second is allowed for it to leave its loop
        // before checking.
        Thread.sleep(1000);
        assertFalse(recording());
    }

    /**
     * Finds the recorder by scanning every live thread, because the activity's thread is not
     * reachable from the test.
     */
    private static boolean recording() {
        return Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t instanceof SoundRecordThread && t.isAlive());
    }
}
