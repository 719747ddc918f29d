package com.vellenia.audiolibrary.mediaplayer.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MusicPlayServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void itShowsTheMusicNotificationWhoseButtonsSendTheirActions() {
        SPUtil.init(app);
        MusicPlayService.setNotifyInfo(Application.class, "Music",
                MusicNotificationUtils.getRemoteViews(app, false, null));

        ServiceController<MusicPlayService> service = Robolectric.buildService(MusicPlayService.class).create().startCommand(0, 1);

        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(MusicPlayService.channelId, notification.getChannelId());
        FrameLayout shade = new FrameLayout(app);
        shade.addView(notification.contentView.apply(app, shade));
        assertEquals("Nothing playing", ((TextView) shade.findViewById(R.id.tv_music_name)).getText().toString());
        shade.findViewById(R.id.iv_next).performClick();
        assertEquals(MusicNotificationUtils.NEXT, shadowOf(app).getBroadcastIntents().get(0).getAction());

        service.destroy();
        MusicPlayService.classes = null;
        AudioController.getInstance(app).release();
    }
}
