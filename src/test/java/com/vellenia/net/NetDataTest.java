/*
 * Checks how NetData.getDual maps the HTTP status of a reply onto AbsRequestBack's three
 * callbacks. request routes a GET on Backend that answers with the status given in its query
 * parameter. It then makes the call and waits with TestApplication.await until a callback has
 * written its result. The 401 test also registers a screen with ActivityCollector, to see the
 * relogin path close it and start MainActivity.
 */
package com.vellenia.net;

import static com.vellenia.context.TestApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.activity.ComponentActivity;

import com.google.gson.JsonElement;
import com.vellenia.yongeer.ActivityCollector;
import com.vellenia.yongeer.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class NetDataTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Asks the stand-in for an envelope with this status and tells which callback got what. */
    private String request(int status) {
        // The route echoes the status parameter back as the reply status, so one route serves
        // every test. The body is always payload.
        Backend.get().route("GET", "sjtyApi/app/test/envelope",
                call -> new Backend.Reply(Integer.parseInt(call.params.get("status")), "", "payload"));
        // A one-element array lets the anonymous callback write a result that this method then
        // reads; await polls until it is set.
        String[] got = new String[1];
        new NetData().getDual(LocationData.getFront() + "sjtyApi/app/test/envelope",
                Collections.singletonMap("status", String.valueOf(status)), null, new AbsRequestBack<JsonElement>(false) {
                    @Override
                    public void requestSuccessBack(JsonElement json) {
                        got[0] = "success " + json.getAsString();
                    }

                    @Override
                    public void requestErrorBack(String keys) {
                        got[0] = "error " + keys;
                    }

                    @Override
                    public void requestReLoginBack() {
                        got[0] = "relogin";
                        // Calling super runs the app's relogin handling, which the 401 test
                        // observes through the closed screen and the started login intent.
                        super.requestReLoginBack();
                    }
                });
        await(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void status200GivesTheData() {
        assertEquals("success payload", request(200));
    }

    @Test
    public void otherStatusesGiveTheirFailureTextOrTheDefault() {
        assertEquals("error " + app.getString(R.string.net_failed_404), request(404));
        // 418 has no text of its own, so it falls back to the default failure text, which is the
        // 204 string.
        assertEquals("error " + app.getString(R.string.net_failed_204), request(418));
    }

    @Test
    public void status401ClosesTheScreensAndOpensTheLoginScreen() {
        ActivityController<ComponentActivity> screen = Robolectric.buildActivity(ComponentActivity.class).setup();
        ActivityCollector.addActivity(screen.get());

        assertEquals("relogin", request(401));
        // Finishing the screen happens through the main looper, so await pumps the looper until it
        // shows.
        await(() -> screen.get().isFinishing());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Destroys the screen so it does not outlive the test.
        screen.destroy();
    }
}
