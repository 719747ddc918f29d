/*
 * Tests the two services behind playback. The first test sets MusicPlayService's static
 * notification info and starts the service. It then inflates the foreground notification's
 * RemoteViews into a real view to read its text and click a button, and checks the broadcast that
 * click sends. The second test drives MusicAnalysisService's binder to show that a new audio
 * session replaces and releases the old Visualizer, and that destroy releases the current one.
 * Each test resets the static state it set, classes and the controller singleton, at the end.
 */
package com.vellenia.audiolibrary.mediaplayer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.media.audiofx.Visualizer;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vellenia.audiolibrary.R;
import com.vellenia.audiolibrary.mediaplayer.AudioController;
import com.vellenia.audiolibrary.mediaplayer.utils.MusicNotificationUtils;
import com.vellenia.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MusicPlayServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void itShowsTheMusicNotificationWhoseButtonsSendTheirActions() {
        SPUtil.init(app);
        // The notification info is static and must be set before the service is created, because
        // the service builds its foreground notification from it.
        MusicPlayService.setNotifyInfo(Application.class, "Music",
                MusicNotificationUtils.getRemoteViews(app, false, null));

        // startCommand passes flags 0 and startId 1.
        ServiceController<MusicPlayService> service = Robolectric.buildService(MusicPlayService.class).create().startCommand(0, 1);

        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(MusicPlayService.channelId, notification.getChannelId());
        FrameLayout shade = new FrameLayout(app);
        // apply inflates the RemoteViews into the shade, so findViewById and performClick work on
        // them as on a device. The click fires the button's pending intent.
        shade.addView(notification.contentView.apply(app, shade));
        assertEquals("Nothing playing", ((TextView) shade.findViewById(R.id.tv_music_name)).getText().toString());
        shade.findViewById(R.id.iv_next).performClick();
        // The first recorded broadcast must be the NEXT action from the clicked button.
        assertEquals(MusicNotificationUtils.NEXT, shadowOf(app).getBroadcastIntents().get(0).getAction());

        service.destroy();
        // classes is static, so it is cleared to keep this notification setup from carrying into
        // later tests.
        MusicPlayService.classes = null;
        AudioController.getInstance(app).release();
    }

    @Test
    public void theAnalysisServiceReleasesItsVisualizerForANewSessionAndWhenDestroyed() {
        SPUtil.init(app);
        ServiceController<MusicAnalysisService> service = Robolectric.buildService(MusicAnalysisService.class).create();
        MusicAnalysisService.AnalysisBinder binder = service.get().mAnalysisBinder;
        binder.startAnalysis();
        Visualizer first = ReflectionHelpers.getField(service.get(), "mVisualizer");
        // getInstance then builds a new controller. The second startAnalysis must therefore create
        // a new Visualizer and release the first one.
        AudioController.getInstance(app).release(); // the next controller plays in a new session
        binder.startAnalysis();
        Visualizer second = ReflectionHelpers.getField(service.get(), "mVisualizer");
        assertTrue(second.getEnabled());
        assertThrows(IllegalStateException.class, first::getEnabled); // released

        service.destroy();
        assertThrows(IllegalStateException.class, second::getEnabled);
        AudioController.getInstance(app).release();
    }
}
