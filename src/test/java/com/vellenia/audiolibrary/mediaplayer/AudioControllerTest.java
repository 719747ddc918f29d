/*
 * Robolectric tests of AudioController and PlayerManager. Each test registers fake tracks through
 * MediaStoreHost, loads them into the controller's queue and drives playback, advancing the shadow
 * main looper so posted work and simulated playback time run. A callback added in setUp records
 * loaded, start, pause and error events in order, and the tests compare that list. tearDown
 * releases the controller so each test starts from released playback.
 */
package com.vellenia.audiolibrary.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;

import com.vellenia.audiolibrary.mediaplayer.core.AudioPlayer;
import com.vellenia.audiolibrary.mediaplayer.core.PlayerManager;
import com.vellenia.audiolibrary.mediaplayer.events.AudioCallbackHelper;
import com.vellenia.audiolibrary.mediaplayer.exception.AudioQueueEmptyException;
import com.vellenia.audiolibrary.mediaplayer.model.Music;
import com.vellenia.audiolibrary.mediaplayer.service.MusicPlayService;
import com.vellenia.util.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import audio.MediaStoreHost;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioControllerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the callback in arrival order; JUnit creates a new instance for each test, so
     * every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    private AudioController controller;

    @Before
    public void setUp() {
        // SPUtil is initialised first, because its methods fail until init has run.
        SPUtil.init(app);
        MediaStoreHost.install();
        controller = AudioController.getInstance(app);
        controller.addAudioCallback(new AudioCallbackHelper() {
            @Override
            public void audioLoaded(Music music) {
                events.add("loaded " + music.getName());
            }

            @Override
            public void audioStart() {
                events.add("start");
            }

            @Override
            public void audioPause() {
                events.add("pause");
            }

            @Override
            public void audioError() {
                events.add("error");
            }
        });
    }

    @After
    public void tearDown() {
        controller.release();
    }

    /**
     * Registers a fake track named after the file, with the given length in milliseconds, and
     * returns the file; new File only names the path.
     */
    private File track(String name, int durationMs) {
        File file = new File(app.getFilesDir(), name);
        MediaStoreHost.addTrack(app, file, "artist", durationMs);
        return file;
    }

    /**
     * loadMusic(6000) keeps tracks of at least 6000 ms: long (200000) and song (exactly 6000)
     * stay, ring (3000) is dropped, and removed is left out because removeMusic ran on its path
     * first; the result must also be the queue.
     */
    @Test
    public void loadMusicQueuesTheTracksAtLeastTheGivenLengthNotRemoved() {
        track("long.mp3", 200000);
        track("ring.mp3", 3000);
        track("song.mp3", 6000);
        controller.removeMusic(track("removed.mp3", 200000).getPath());

        List<Music> musics = controller.loadMusic(6000);

        assertEquals(2, musics.size());
        assertEquals("long.mp3", musics.get(0).getName());
        assertEquals("song.mp3", musics.get(1).getName());
        assertEquals(musics, controller.getQueue());
    }

    @Test
    public void playNextPreviousAndSeekMoveThroughTheQueueAndTellTheListeners() {
        track("a.mp3", 60000);
        track("b.mp3", 60000);
        track("c.mp3", 60000);
        controller.loadMusic(0);

        // Trace: play loads a, next moves to b, previous returns to a, and previous on the first
        // track wraps to the last, c, at index 2; each step reports loaded and then start.
        controller.play();
        // idle runs everything posted to the main looper, so the callbacks arrive before the next
        // call.
        shadowMainLooper().idle();
        controller.next();
        shadowMainLooper().idle();
        controller.previous();
        shadowMainLooper().idle();
        controller.previous();
        shadowMainLooper().idle();
        assertEquals(List.of("loaded a.mp3", "start", "loaded b.mp3", "start", "loaded a.mp3", "start",
                "loaded c.mp3", "start"), events);
        assertEquals(2, controller.getPlayIndex());

        // Seeking to 30000 and letting one simulated second pass puts the position near 31000; the
        // 100 ms delta allows for looper timing.
        controller.seekTo(30000);
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        assertEquals(31000, controller.getNowPlayTime(), 100);
        assertEquals(60000, controller.getTotalPlayTime());
        controller.pause();
        assertTrue(controller.isPauseState());
        // The play notification is posted on a channel that exists.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel(MusicPlayService.channelId));
        assertNotNull(shadowOf(manager).getNotification(MusicPlayService.NOTIFICATION_ID));
    }

    @Test
    public void aFinishedTrackGivesWayToTheNextAndRepeatOneRepeatsIt() {
        track("a.mp3", 10000);
        track("b.mp3", 10000);
        controller.loadMusic(0);
        controller.play();
        // Eleven seconds cover the ten-second track a, so its completion moves playback to b at
        // index 1.
        shadowMainLooper().idleFor(Duration.ofSeconds(11));
        assertEquals(1, controller.getPlayIndex());

        // With REPEAT_ONE, b ends again after another eleven seconds and is loaded and started
        // again, staying at index 1.
        controller.setPlayMode(AudioController.PlayMode.REPEAT_ONE);
        events.clear();
        shadowMainLooper().idleFor(Duration.ofSeconds(11));
        assertEquals(List.of("loaded b.mp3", "start"), events);
        assertEquals(1, controller.getPlayIndex());
    }

    @Test
    public void aTrackThatFailsWhilePlayingIsSkippedOnce() {
        File a = track("a.mp3", 60000);
        track("b.mp3", 60000);
        track("c.mp3", 60000);
        // Schedules an error 1000 ms into a; the two-second idle passes it, and the controller
        // must be playing b at index 1.
        ShadowMediaPlayer.getMediaInfo(DataSource.toDataSource(a.getPath())).scheduleErrorAtOffset(1000, 1, 0);
        controller.loadMusic(0);

        controller.play();
        shadowMainLooper().idleFor(Duration.ofSeconds(2));

        assertEquals(1, controller.getPlayIndex());
        assertTrue(controller.isStartState());
    }

    @Test
    public void unreadableTracksAreSkippedThreeTimesThenPlaybackStops() {
        // Both tracks throw IOException when set as a data source, so every attempt to play fails.
        for (String name : new String[]{"a.mp3", "b.mp3"}) {
            ShadowMediaPlayer.addException(DataSource.toDataSource(track(name, 60000).getPath()),
                    new IOException("unreadable"));
        }
        controller.loadMusic(0);

        controller.play();
        shadowMainLooper().idle();

        // Four errors are expected: the first failure plus three skips, after which playback stops
        // in the idle state.
        assertEquals(List.of("error", "error", "error", "error"), events);
        assertTrue(controller.isIdleState());
    }

    @Test
    public void aTransientFocusLossPausesWithTheFocusKeptAndTheWifiLockIsHeldOnce() {
        track("a.mp3", 60000);
        track("b.mp3", 60000);
        List<Music> musics = controller.loadMusic(0);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records the shadow of every MediaPlayer created from here on, so players.get(0) belongs
        // to the PlayerManager built next.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        PlayerManager manager = new PlayerManager(AudioManager.STREAM_ALARM);
        // The stream type given to the constructor must reach the player before any load.
        assertEquals(AudioManager.STREAM_ALARM, players.get(0).getTheAudioStreamType());
        manager.load(musics.get(0), 0, true);
        shadowMainLooper().idle();
        manager.load(musics.get(1), 0, true); // a new track while one plays
        shadowMainLooper().idle();

        ShadowAudioManager audio = shadowOf(app.getSystemService(AudioManager.class));
        // The listener of the last focus request is called by hand to stand in for the system.
        AudioManager.OnAudioFocusChangeListener focus = audio.getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(AudioPlayer.Status.PAUSED, manager.getStatus());
        assertNull(audio.getLastAbandonedAudioFocusListener()); // kept, so the grant comes back
        // No Wi-Fi lock may be active while paused, so the two loads must not leave a lock held.
        assertEquals(0, shadowOf(app.getSystemService(WifiManager.class)).getActiveLockCount());
        // Regaining focus must resume the paused player.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(AudioPlayer.Status.STARTED, manager.getStatus());
        // Released by hand, because this manager is separate from the controller released in
        // tearDown.
        manager.release();
    }

    @Test
    public void anEmptyQueueHasNoTrackToPlay() {
        controller.setQueue(new ArrayList<>());
        // An index into an empty queue must throw AudioQueueEmptyException rather than an index
        // error.
        assertThrows(AudioQueueEmptyException.class, () -> controller.setPlayIndex(0));
    }
}
