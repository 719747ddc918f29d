/*
 * Drives the pan/tilt head screen, opened from the home screen with two heads installed by
 * StandInHead, and reads the command strings each head recorded. setUp connects both heads through
 * Home.start and three seconds of looper time. open taps the named row and builds the screen from
 * the intent it started, keeping the controller in screen so a test can destroy it. touch and
 * press send raw motion events, and frames counts recorded commands by prefix, so each test
 * asserts on exactly what reached head1 or head2.
 */
package com.vellenia.yongeer.ui.activity.yuntai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellenia.yongeer.R;
import com.vellenia.yongeer.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import ble.StandInHead;
import run.Home;

/** The pan/tilt head screen, opened from the home screen with two stand-in heads connected. */
@RunWith(RobolectricTestRunner.class)
public class ControlYunTaiActivityTest {
    private static final String H1 = "AA:BB:CC:DD:EE:07";
    private static final String H2 = "AA:BB:CC:DD:EE:08";

    private Application app;
    private MainActivity main;
    private StandInHead head1;
    private StandInHead head2;
    /**
     * Set by open, so each call replaces the previous controller.
     */
    private ActivityController<ControlYunTaiActivity> screen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        main = Home.start(app, H1 + "," + H2).get();
        head1 = StandInHead.install(app, H1, "YONGEER-DTYD-A1");
        head2 = StandInHead.install(app, H2, "YONGEER-DTYD-A2");
        // Three seconds gives both heads time to be found and connected before any test opens a
        // screen.
        idle(3000);
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void touch(View view, int action) {
        // The event is at 0,0 with downTime 0, and it is recycled after dispatch because
        // MotionEvent.obtain takes one from a shared pool.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void press(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        // idle(0) runs what the down posted without moving the clock, and the 200 ms after the up
        // lets the resulting frames reach the head.
        idle(0);
        touch(view, MotionEvent.ACTION_UP);
        idle(200);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static long frames(StandInHead head, String start) {
        // Counts every recorded command that begins with start, so "AAD0" covers both the AAD000
        // and the AAD001 frames.
        return head.commands.stream().filter(c -> c.startsWith(start)).count();
    }

    /** Taps the head's row on the home screen and opens the screen it asks for. */
    private ControlYunTaiActivity open(String name) {
        RecyclerView rv = main.findViewById(R.id.rv_1);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // Every matching row is clicked, but only the next started intent is used.
            if (name.equals(text(row.findViewById(R.id.deivce_name)))) {
                row.findViewById(R.id.connect_device_ll).performClick();
            }
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        screen = Robolectric.buildActivity(ControlYunTaiActivity.class, intent).setup();
        return screen.get();
    }

    @Test
    public void theHeadMovesOnlyWhileUpIsHeld() {
        ControlYunTaiActivity yuntai = open("YONGEER-DTYD-A1");
        View up = yuntai.findViewById(R.id.yuntai_control_item_up);
        head1.commands.clear();
        touch(up, MotionEvent.ACTION_DOWN);
        // Holding up for 450 ms must yield at least 5 AAD000 frames, so frames keep being resent
        // while the finger stays down.
        idle(450);
        assertTrue(frames(head1, "AAD000") >= 5);
        touch(up, MotionEvent.ACTION_UP);
        // Existing comment aside, head1.tilt must end up equal to the number of AAD000 frames
        // sent, one step per frame, and head2 must receive nothing.
        idle(100); // the resend of the last one
        long held = frames(head1, "AAD000");
        idle(1000);
        assertEquals(held, frames(head1, "AAD000"));
        assertEquals(held, head1.tilt);
        assertEquals(0, frames(head2, "AAD0"));
    }

    @Test
    public void aCancelledHoldOrAClosedScreenStopsTheMove() {
        ControlYunTaiActivity yuntai = open("YONGEER-DTYD-A1");
        touch(yuntai.findViewById(R.id.yuntai_control_item_up), MotionEvent.ACTION_DOWN);
        idle(250);
        // ACTION_CANCEL must stop the resend just as ACTION_UP does.
        touch(yuntai.findViewById(R.id.yuntai_control_item_up), MotionEvent.ACTION_CANCEL);
        idle(200); // what was sent before arrives
        long held = frames(head1, "AAD000");
        touch(yuntai.findViewById(R.id.yuntai_control_item_down), MotionEvent.ACTION_DOWN);
        idle(250);
        // Destroying the screen while down is held must also stop the AAD001 frames; the counts
        // taken 200 ms later may not grow over the next second.
        screen.pause().stop().destroy();
        idle(200);
        long down = frames(head1, "AAD001");
        idle(1000);
        assertEquals(held, frames(head1, "AAD000"));
        assertEquals(down, frames(head1, "AAD001"));
    }

    @Test
    public void resetAndAPresetSendTheirCommands() {
        ControlYunTaiActivity yuntai = open("YONGEER-DTYD-A1");
        press(yuntai.findViewById(R.id.yuntai_control_item_right));
        // A single press of right leaves head1.pan at 2.
        assertEquals(2, head1.pan);
        press(yuntai.findViewById(R.id.yuntai_control_item_record3));
        // Pressing record3 sends this exact frame, and head1 stores the current pan 2 as the first
        // value of preset 3.
        assertTrue(head1.commands.contains("AAD10300000000000000FF"));
        assertEquals(2, head1.presets.get(3)[0]);
        press(yuntai.findViewById(R.id.yuntai_reset_iv));
        // Reset sends its own frame and brings pan back to 0.
        assertTrue(head1.commands.contains("AAD20000000000000000FF"));
        assertEquals(0, head1.pan);
    }

    @Test
    public void aRenamedButtonKeepsItsNameOnReopening() {
        ControlYunTaiActivity yuntai = open("YONGEER-DTYD-A1");
        // In rename mode, pressing a button opens a rename dialog instead of sending a frame,
        // which is why commands stays empty.
        yuntai.findViewById(R.id.update_name).performClick();
        head1.commands.clear();
        for (int id : new int[]{R.id.yuntai_control_item_record1, R.id.yuntai_control_item_up}) {
            press(yuntai.findViewById(id));
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_rename)).setText(id == R.id.yuntai_control_item_up ? "Tilt" : "Stage");
            ShadowDialog.getLatestDialog().findViewById(R.id.rename_comfirm).performClick();
        }
        assertTrue(head1.commands.isEmpty());
        yuntai.findViewById(R.id.update_name_finish).performClick();
        yuntai.finish();

        // Names are stored per head: after reopening, A1 keeps Stage and Tilt, a renamed up button
        // hides its image, record2 keeps its default, and A2's up image is still visible.
        yuntai = open("YONGEER-DTYD-A1");
        assertEquals("Stage", text(yuntai.findViewById(R.id.yuntai_control_item_text_record1)));
        assertEquals("Tilt", text(yuntai.findViewById(R.id.yuntai_control_item_up_text)));
        assertEquals(View.GONE, yuntai.findViewById(R.id.yuntai_control_item_up_image).getVisibility());
        assertEquals(app.getString(R.string.yuntai_control_item_record2), text(yuntai.findViewById(R.id.yuntai_control_item_text_record2)));
        assertEquals(View.VISIBLE, open("YONGEER-DTYD-A2").findViewById(R.id.yuntai_control_item_up_image).getVisibility());
    }
}
