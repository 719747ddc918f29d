/*
 * Starts the app here (not a test of it): the launcher StartActivity under Robolectric, with the
 * backend stand-in (HostedApp), two stand-in lights and a stand-in pan/tilt head in range. It
 * answers the consent, the permission prompt and the Bluetooth request as a user would, goes on to
 * the home screen, adds the devices, switches a light on, plays a song on another light's music
 * page, moves the head, makes and edits a group, opens the privacy page and a light's control screen,
 * and prints what each screen shows.
 * mvn -B -q test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false
 */
package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellenia.yongeer.App;
import com.vellenia.yongeer.R;
import com.vellenia.yongeer.ui.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import audio.MediaStoreHost;
import ble.StandInHead;
import ble.StandInLight;
import system.PermissionPrompt;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApp.class, qualifiers = "zh-rCN")
public class AppRun {

    @Test
    public void run() throws Exception {
        App app = App.getInstance();
        StandInLight.install(app, "AA:BB:CC:DD:EE:01", "YONGEER-01", 1, 1);
        StandInLight music = StandInLight.install(app, "AA:BB:CC:DD:EE:02", "YONGEER-02", 3, 3);
        MediaStoreHost.install();
        MediaStoreHost.addTrack(app, MediaStoreHost.writeTone(new File(app.getFilesDir(), "A440.wav"), 10, 0.8), "Tuner", 10000);
        StandInHead head = StandInHead.install(app, "AA:BB:CC:DD:EE:07", "YONGEER-DTYD-A1");

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        screen("Start screen", start);
        dialog("Consent");
        user("agrees");
        ShadowDialog.getLatestDialog().findViewById(com.vellenia.util.R.id.okBt).performClick();
        user("allows the Bluetooth permissions");
        PermissionPrompt.answer(start, true);
        idle(0);
        // Robolectric only records the enable request and shows no system dialog, so the run reads
        // the recorded intent, turns the adapter on and hands RESULT_OK back as the user's answer
        // would.
        Intent enable = shadowOf(start).getNextStartedActivityForResult().intent;
        user("turns Bluetooth on (" + enable.getAction() + ")");
        BluetoothAdapter.getDefaultAdapter().enable();
        shadowOf(start).receiveResult(enable, Activity.RESULT_OK, null);

        ActivityController<? extends Activity> home = next(start);
        Activity main = home.get();
        idle(1000);
        screen("Home", main);
        user("closes the first-open guide");
        main.findViewById(R.id.guidence_ll).performClick();

        user("taps + to add lights");
        main.findViewById(R.id.add_device_1).performClick();
        Activity connect = next(main).get();
        idle(2000);
        screen("Add lights", connect);
        user("selects every light found and taps Connect");
        RecyclerView found = connect.findViewById(R.id.rv);
        for (int i = 0; i < found.getChildCount(); i++) {
            found.getChildAt(i).performClick();
        }
        connect.findViewById(R.id.connect).performClick();
        // Robolectric does not resume the home screen when the screen built on top of it is left,
        // so pausing and resuming it here plays that return, which makes home run its onResume
        // again.
        home.pause().resume();
        idle(5000);
        screen("Home, lights", main);
        user("switches YONGEER-01 on");
        row(main.findViewById(R.id.rv_1), "YONGEER-01").findViewById(R.id.device_status).performClick();
        idle(1000);
        screen("Home, lights", main);
        user("switches YONGEER-02 on, opens it, picks its music tab, allows the music and plays the song");
        row(main.findViewById(R.id.rv_1), "YONGEER-02").findViewById(R.id.device_status).performClick();
        idle(1000);
        row(main.findViewById(R.id.rv_1), "YONGEER-02").findViewById(R.id.connect_device_ll).performClick();
        ActivityController<? extends Activity> controlScreen = next(main);
        Activity control = controlScreen.get();
        idle(1000);
        control.findViewById(R.id.title4).performClick();
        idle(100);
        PermissionPrompt.answer(control, true);
        play(1000);
        control.findViewById(R.id.iv_player_or_pause).performClick();
        play(1500);
        screen("Music", control);
        System.out.println("   the light's rhythm frames: " + music.commands.stream().filter(c -> c.startsWith("AAFC")).count()
                + ", the last level " + music.rhythm);
        controlScreen.pause().stop().destroy();
        user("opens the pan/tilt head, holds up for half a second, then presses preset 1");
        row(main.findViewById(R.id.rv_1), "YONGEER-DTYD-A1").findViewById(R.id.connect_device_ll).performClick();
        Activity yuntai = next(main).get();
        hold(yuntai.findViewById(R.id.yuntai_control_item_up), 500);
        hold(yuntai.findViewById(R.id.yuntai_control_item_record1), 0);
        screen("Pan/tilt head", yuntai);
        System.out.println("   the head: tilt " + head.tilt + ", pan " + head.pan + ", presets " + head.presets.keySet());
        yuntai.finish();

        user("opens the groups tab and taps + to make a group");
        main.findViewById(R.id.groups_ll).performClick();
        main.findViewById(R.id.add_device_1).performClick();
        Activity create = next(main).get();
        screen("Create group", create);
        user("picks a light, which leaves only the lights to pick, selects all and confirms");
        row(create.findViewById(R.id.rv), "YONGEER-01").performClick();
        create.findViewById(R.id.all_select_tv).performClick();
        screen("Create group", create);
        create.findViewById(R.id.confirm_config).performClick();
        home.pause().resume();
        idle(1000);
        screen("Home, groups", main);
        user("switches the group on");
        ExpandableListView groups = main.findViewById(R.id.rv_2);
        groups.getChildAt(0).findViewById(R.id.device_status).performClick();
        idle(1000);
        screen("Home, groups", main);
        user("edits the group: removes YONGEER-02, then adds it back");
        groups.getChildAt(0).findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.group_edit).performClick();
        idle(0);
        ActivityController<? extends Activity> editing = next(main);
        Activity edit = editing.get();
        row(edit.findViewById(R.id.rv), "YONGEER-02").performClick();
        edit.findViewById(R.id.remove_device).performClick();
        screen("Edit group", edit);
        edit.findViewById(R.id.add_device).performClick();
        Activity add = next(edit).get();
        screen("Add to group", add);
        row(add.findViewById(R.id.rv), "YONGEER-02").performClick();
        add.findViewById(R.id.confirm_config).performClick();
        editing.pause().resume();
        screen("Edit group", edit);

        user("opens the app info and its privacy policy");
        main.findViewById(R.id.app_info).performClick();
        PopupWindow info = shadowOf(app).getLatestPopupWindow();
        StringBuilder out = new StringBuilder("== App info (popup)");
        print(info.getContentView(), out, "\n   ");
        System.out.println(out);
        info.getContentView().findViewById(R.id.ll_privacy_policy).performClick();
        Activity privacy = next(main).get();
        WebView page = privacy.findViewById(R.id.web_view);
        for (int i = 0; i < 500 && shadowOf(page).getLastLoadedUrl() == null; i++) {
            idle(10);
            SystemClock.sleep(10);
        }
        screen("Privacy policy", privacy);

        user("goes back to the lights and opens YONGEER-02");
        home.pause().resume();
        main.findViewById(R.id.devices_ll).performClick();
        row(main.findViewById(R.id.rv_1), "YONGEER-02").findViewById(R.id.connect_device_ll).performClick();
        control = next(main).get();
        idle(1000);
        screen("Light control", control);
        user("taps the Effects tab and picks the second effect");
        ((RecyclerView) control.findViewById(R.id.rv)).getChildAt(2).findViewById(R.id.tab_container).performClick();
        idle(1000);
        ((RecyclerView) control.findViewById(R.id.rcv_special_effect_list)).getChildAt(1).performClick();
        idle(1000);
        screen("Light control, effects", control);
    }

    private static int toasts;

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets ms pass on the clock and on the worker threads. */
    private static void play(int ms) throws InterruptedException {
        // idle moves on only the main looper's clock, while the app's worker threads run on wall
        // time; sleeping 50 ms and then idling 50 ms keeps the two together, so play(1000) takes
        // 20 such steps.
        for (int t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            idle(50);
        }
    }

    /** A finger on the view for ms. */
    private static void hold(View view, int ms) {
        // Both events carry time 0 and point 0,0, unlike a real finger, so the view learns how
        // long it was held only from the main-looper time that idle(ms) moves on between down and
        // up.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle(ms);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle(200);
    }

    private static void user(String what) {
        System.out.println("> the user " + what);
    }

    /** The row of the list that shows this text. */
    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder shown = new StringBuilder();
            print(list.getChildAt(i), shown, "\n");
            if (shown.toString().contains("\n" + text + "\n")) return list.getChildAt(i);
        }
        throw new AssertionError(text + " not shown");
    }

    /** Starts the screen the activity asked for. */
    private static ActivityController<? extends Activity> next(Activity from) {
        // Under Robolectric a started activity is only recorded, never launched; the run builds it
        // from that intent and takes it through setup (create, start, resume) as the system would
        // on a device.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void screen(String title, Activity activity) {
        idle(0);
        StringBuilder out = new StringBuilder("== " + title + " (" + activity.getClass().getSimpleName() + ")");
        print(activity.getWindow().getDecorView(), out, "\n   ");
        if (toasts < ShadowToast.shownToastCount()) {
            toasts = ShadowToast.shownToastCount();
            out.append("\n   last toast: ").append(ShadowToast.getTextOfLatestToast());
        }
        System.out.println(out);
    }

    private static void dialog(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder out = new StringBuilder("== " + title + " (dialog)");
        print(dialog.getWindow().getDecorView(), out, "\n   ");
        System.out.println(out);
    }

    /** The visible texts, and the named images with their on/off state; each list row a line. */
    private static void print(View view, StringBuilder out, String line) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof WebView) {
            out.append(line).append("(page ").append(shadowOf((WebView) view).getLastLoadedUrl()).append(')');
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) out.append(line).append(text);
        } else if (view instanceof ImageView) {
            out.append(line).append('(').append(view.getId() == View.NO_ID ? "image" : view.getResources().getResourceEntryName(view.getId()))
                    .append(view.isSelected() ? " on" : "").append(')');
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            boolean list = view instanceof RecyclerView || view instanceof AbsListView;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (list) out.append(line).append("- row");
                print(group.getChildAt(i), out, list ? line + "    " : line);
            }
        }
    }
}
