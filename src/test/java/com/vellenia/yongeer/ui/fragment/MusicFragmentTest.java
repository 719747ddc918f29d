/*
 * Plays music from the music tab of a light installed by StandInLight with 3 and 3, and checks
 * what the player does and which rhythm levels reach the light. setUp grants the audio
 * permissions, fills MediaStoreHost with tracks, starts the home screen, switches the light on,
 * opens ControlActivity on the music tab and waits for its two rows. It then clears the recorded
 * commands. play advances real time and looper time together, because playback runs on worker
 * threads. rhythms and loudest read the AAFC frames, and tearDown destroys whatever screen open
 * last built.
 */
package com.vellenia.yongeer.ui.fragment;

import static com.vellenia.context.TestApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellenia.audiolibrary.mediaplayer.AudioController;
import com.vellenia.yongeer.App;
import com.vellenia.yongeer.R;
import com.vellenia.yongeer.entity.Base;
import com.vellenia.yongeer.ui.activity.ControlActivity;
import com.vellenia.yongeer.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import audio.MediaStoreHost;
import audio.MicrophoneHost;
import ble.StandInLight;
import run.Home;

/** The music tab of a stand-in light with sub-type 3, opened from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MusicFragmentTest {
    private static final String L1 = "AA:BB:CC:DD:EE:01";

    private Application app;
    private StandInLight light;
    private ActivityController<MainActivity> home;
    private ActivityController<ControlActivity> screen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.RECORD_AUDIO);
        // Base.mMusicList is static, so it is emptied to keep one test's tracks out of the next.
        Base.mMusicList.clear();
        MediaStoreHost.install();
        MediaStoreHost.addTrack(app, MediaStoreHost.writeTone(new File(app.getFilesDir(), "loud.wav"), 8, 0.8), "Ann", 8000);
        // ring.wav is added with 3000 and without writeTone, and the list later shows only loud
        // and quiet.
        MediaStoreHost.addTrack(app, new File(app.getFilesDir(), "ring.wav"), "Ann", 3000);
        MediaStoreHost.addTrack(app, MediaStoreHost.writeTone(new File(app.getFilesDir(), "quiet.wav"), 8, 0), "Bob", 8000);
        home = Home.start(app, L1);
        light = StandInLight.install(app, L1, "YONGEER-01", 3, 3);
        idle(1000);
        RecyclerView rows = laidOut(home.get().findViewById(R.id.rv_1));
        // The light is switched on from the home screen before its control screen opens.
        rows.getChildAt(0).findViewById(R.id.device_status).performClick();
        idle(100);
        open();
        click(R.id.title4);
        await(() -> list().getChildCount() == 2);
        // Clearing here means each test sees only the frames its own actions caused.
        light.commands.clear();
    }

    /** The user taps the light's row on the home screen. */
    private void open() {
        laidOut(home.get().findViewById(R.id.rv_1)).getChildAt(0).findViewById(R.id.connect_device_ll).performClick();
        screen = Robolectric.buildActivity(ControlActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup();
        idle(1000);
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets ms pass on the clock and on the worker threads. */
    private static void play(int ms) throws InterruptedException {
        // Steps of 50 ms, so ms rounds up to a multiple of 50; for example play(120) runs three
        // steps, 150 ms in all.
        for (int t = 0; t < ms; t += 50) {
            // The real sleep lets the audio threads progress, and the idle moves the looper clock
            // by the same amount.
            Thread.sleep(50);
            idle(50);
        }
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private <T extends View> T view(int id) {
        return screen.get().findViewById(id);
    }

    private RecyclerView list() {
        return laidOut(view(R.id.music_ll).findViewById(R.id.rv));
    }

    private void click(int id) {
        view(id).performClick();
        idle(100);
    }

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /** The rhythm levels the light received since the last call. */
    private List<Integer> rhythms() {
        List<Integer> levels = new ArrayList<>();
        for (String frame : light.commands) {
            // The level is characters 6 and 7 of an AAFC frame read as hex, so "64" gives 100.
            if (frame.startsWith("AAFC")) levels.add(Integer.parseInt(frame.substring(6, 8), 16));
        }
        light.commands.clear();
        return levels;
    }

    /** Plays until the light gets a level above 50, for at most 3 s; the highest level it got. */
    private int loudest() throws InterruptedException {
        int max = 0;
        // Stops as soon as a level above 50 is seen, or after 60 steps of 50 ms, returning the
        // highest level seen so far.
        for (int t = 0; t < 3000 && max <= 50; t += 50) {
            play(50);
            max = Math.max(max, rhythms().stream().reduce(0, Math::max));
        }
        return max;
    }

    private static AudioController player() {
        return AudioController.getInstance(App.getInstance());
    }

    @Test
    public void theControlsMoveThroughTheTracksAndALoudOneDrivesTheLightHarderThanSilence() throws Exception {
        View first = list().getChildAt(0);
        assertEquals("loud", text(first, R.id.tv_music_name));
        assertEquals("-Ann", text(first, R.id.tv_music_singer));
        // 8000 ms is shown as 00:08, and the singer is shown with a leading dash.
        assertEquals("00:08", text(first, R.id.tv_music_total_time));
        assertEquals("quiet", text(list().getChildAt(1), R.id.tv_music_name));

        click(R.id.iv_player_or_pause);
        assertTrue(loudest() > 50);
        assertEquals("loud-Ann", text(view(R.id.music_ll), R.id.tv_sing));
        click(R.id.iv_next);
        play(300);
        rhythms(); // the loud track's last level may still go out first
        // After next, the silent track must drive no level above 0 for the whole three seconds.
        assertEquals(0, loudest());
        assertEquals(1, player().getPlayIndex());
        click(R.id.iv_up);
        assertEquals(0, player().getPlayIndex());
        // Tapping a row plays that track and selects its name.
        list().getChildAt(1).performClick();
        assertEquals(1, player().getPlayIndex());
        assertTrue(list().getChildAt(1).findViewById(R.id.tv_music_name).isSelected());

        SeekBar seek = view(R.id.sb_music_time);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seek);
        // The seek only takes effect between the start and stop tracking calls; the position must
        // then be within 100 ms of 5000.
        seek.setProgress(5000);
        drag.onStopTrackingTouch(seek);
        idle(0);
        assertEquals(5000, player().getNowPlayTime(), 100);
        click(R.id.iv_player_or_pause);
        assertTrue(player().isPauseState());
        click(R.id.iv_player_or_pause);
        assertTrue(player().isStartState());
        assertTrue(view(R.id.iv_player_or_pause).isSelected());
    }

    @Test
    public void reopenedOnItsMusicPageItPlaysTheListedTracksUntilThePageIsLeft() throws Exception {
        click(R.id.iv_player_or_pause);
        play(300);
        // The home screen is paused and resumed between screens, as it is when a user comes back
        // to it.
        screen.pause().stop().destroy();
        home.pause().resume();
        open();
        await(() -> list().getChildCount() == 2);
        // Tapping the first row on the reopened page must drive the light again.
        list().getChildAt(0).performClick();
        assertTrue(loudest() > 50);

        click(R.id.title1); // another tab: half a second later the light's rhythm ends at 0
        play(300);
        rhythms();
        play(300);
        List<Integer> levels = rhythms();
        // The last level received after leaving the tab must be 0.
        assertEquals(0, (int) levels.get(levels.size() - 1));
    }

    @Test
    public void theMicrophoneModeSendsWhatItHearsUntilThePageIsLeft() throws Exception {
        MicrophoneHost.hear(0.5);
        // music_text and then pickup_play start the microphone mode, which hears the 0.5 level set
        // by MicrophoneHost.hear.
        click(R.id.music_text);
        click(R.id.pickup_play);
        assertTrue(loudest() > 50);

        click(R.id.title1); // another tab: the light's rhythm ends at 0
        play(600);
        List<Integer> levels = rhythms();
        assertEquals(0, (int) levels.get(levels.size() - 1));
    }
}
