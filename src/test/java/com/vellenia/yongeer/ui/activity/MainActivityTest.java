/*
 * Drives the home screen against two lights installed by StandInLight and one pan/tilt head
 * installed by StandInHead, then checks the device list, the database rows, the connection bus and
 * the screens that taps open. setUp starts the screen through Home.start with L1 and HEAD joined
 * by a comma. It installs the devices only after that screen exists, then runs one second of the
 * main looper so the scan can find and connect them; every test starts from that state. The
 * helpers row, text, click and rename read the laid-out list or the latest dialog, so each must
 * run after the action that produced that view.
 */
package com.vellenia.yongeer.ui.activity;

import static com.vellenia.context.TestApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellenia.blelibrary.core.DeviceConnectedBus2;
import com.vellenia.yongeer.R;
import com.vellenia.yongeer.database.YongeerDatabase;
import com.vellenia.yongeer.entity.Device;
import com.vellenia.yongeer.entity.DeviceState;
import com.vellenia.yongeer.entity.Scene;
import com.vellenia.yongeer.ui.activity.yuntai.ControlYunTaiActivity;
import com.vellenia.yongeer.ui.adapter.DeviceListAdapter;
import com.vellenia.yongeer.ui.dialog.LoadingDialog;
import com.vellenia.yongeer.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import backend.Backend;
import ble.StandInHead;
import ble.StandInLight;
import run.Home;

/** The home screen with two stand-in lights in range, the first used before. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String L1 = "AA:BB:CC:DD:EE:01";
    /**
     * L2 is left out of the string given to Home.start, and
     * theScanConnectsTheLastUsedLightAndListsIt expects it to be neither connected nor listed.
     */
    private static final String L2 = "AA:BB:CC:DD:EE:02";
    private static final String HEAD = "AA:BB:CC:DD:EE:07";

    private Application app;
    private YongeerDatabase db;
    /**
     * Kept so tests can flip its reachable flag, disconnect it and read the power, brightness and
     * colour temperature it received.
     */
    private StandInLight light1;
    /**
     * Kept so the groups test can pause and resume the screen and make it reread the database.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = YongeerDatabase.getInstance(app);
        controller = Home.start(app, L1 + "," + HEAD);
        main = controller.get();
        // the lights come into range while the home screen scans
        light1 = StandInLight.install(app, L1, "YONGEER-01", 1, 1);
        StandInLight.install(app, L2, "YONGEER-02", 1, 1);
        StandInHead.install(app, HEAD, "YONGEER-DTYD-A1");
        // The looper is paused, so the scan and connect callbacks only run once one simulated
        // second of clock is advanced here; all assertions depend on it.
        idle(1000);
    }

    private static void idle(int ms) {
        // Moves the Robolectric main looper clock forward by ms and runs every task that falls
        // due, so delayed posts fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The row of the device list that shows this name, or null. */
    private View row(String name) {
        RecyclerView rv = main.findViewById(R.id.rv_1);
        // A RecyclerView creates no child views until it is measured and laid out; 1000 by 2000
        // gives room for every row these tests expect.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Only children already laid out are searched, matching on the deivce_name text; the
            // first match wins and null means no such row.
            if (name.equals(text(rv.getChildAt(i), R.id.deivce_name))) return rv.getChildAt(i);
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void click(int id) {
        // Always acts on the most recent dialog, so it must follow the tap that opened that
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private void rename(String name) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_rename)).setText(name);
        // Sets the text and confirms in one step; the caller checks the outcome, either the saved
        // name or a toast.
        click(R.id.rename_comfirm);
    }

    @Test
    public void theLoadingDialogShowsItsTipButNotOverAClosingScreen() {
        LoadingDialog loading = new LoadingDialog(main);
        loading.setTips("Connecting");
        loading.show();
        assertTrue(loading.getDialog().isShowing());
        assertEquals("Connecting", ((TextView) loading.getDialog().findViewById(R.id.tips)).getText().toString());
        // After finish, a new LoadingDialog's show leaves its dialog hidden, which is what the
        // final assertion checks.
        main.finish();
        LoadingDialog late = new LoadingDialog(main);
        late.show();
        assertFalse(late.getDialog().isShowing());
    }

    @Test
    public void aDeviceListMadeWithoutAContextShowsItsRows() {
        // The adapter gets no context at construction; the test checks that it still inflates a
        // row once attached to the list.
        DeviceListAdapter adapter = new DeviceListAdapter();
        adapter.refreshList(List.of(new Device("YONGEER-09", "AA:BB:CC:DD:EE:09")));
        ((RecyclerView) main.findViewById(R.id.rv_1)).setAdapter(adapter);
        adapter.notifyDataSetChanged();
        assertNotNull(row("YONGEER-09"));
    }

    @Test
    public void theScanConnectsTheLastUsedLightAndListsIt() {
        assertNotNull(DeviceConnectedBus2.getInstance(app).getDevice(L1));
        assertNotNull(DeviceConnectedBus2.getInstance(app).getDevice(HEAD));
        assertNull(DeviceConnectedBus2.getInstance(app).getDevice(L2));
        // L2 is neither connected nor listed, yet Device.getType still reports 1 as its first
        // value.
        assertEquals(1, Device.getType(L2, app)[0]);
        assertNotNull(row("YONGEER-01"));
        assertNotNull(row("YONGEER-DTYD-A1"));
        assertNull(row("YONGEER-02"));
        // The stored rename defaults to the advertised name until the user changes it.
        assertEquals("YONGEER-01", db.getDeviceDao().queryDevice(L1).getReName());
        assertNotNull(db.getDeviceStateDao().getById(L1, 1));
    }

    @Test
    public void powerSwitchesTheLightAndKeepsItsState() {
        row("YONGEER-01").findViewById(R.id.device_status).performClick();
        // 100 ms lets the write reach light1; the light's power, the stored onoff and the selected
        // switch must then all agree.
        idle(100);
        assertEquals(1, light1.power);
        assertTrue(db.getDeviceStateDao().getById(L1, 1).onoff);
        assertTrue(row("YONGEER-01").findViewById(R.id.device_status).isSelected());
    }

    @Test
    public void tappingAConnectedLightOrHeadOpensItsControlScreen() {
        row("YONGEER-01").findViewById(R.id.connect_device_ll).performClick();
        // getNextStartedActivity removes the pending intent, and setup runs the full lifecycle so
        // the title is filled in from it.
        ControlActivity light = Robolectric.buildActivity(ControlActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("YONGEER-01", text(light.getWindow().getDecorView(), R.id.control_title));

        row("YONGEER-DTYD-A1").findViewById(R.id.connect_device_ll).performClick();
        // The head row opens ControlYunTaiActivity rather than ControlActivity, both titled with
        // the device name.
        ControlYunTaiActivity head = Robolectric.buildActivity(ControlYunTaiActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("YONGEER-DTYD-A1", text(head.getWindow().getDecorView(), R.id.control_title));
    }

    @Test
    public void theControlEntryOpensTheFirstConnectedLightNeverAHead() {
        light1.reachable = false;
        light1.disconnect(); // only the head is left connected
        idle(1000);
        main.findViewById(R.id.control_ll).performClick();
        // With only the head connected, the entry starts nothing and shows the to_connect_device
        // toast.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(app.getString(R.string.to_connect_device), ShadowToast.getTextOfLatestToast());

        // Making the light reachable again lets the next scan reconnect it.
        light1.reachable = true;
        idle(31000); // Android allows five scan starts in 30 s
        main.findViewById(R.id.control_ll).performClick();
        ControlActivity light = Robolectric.buildActivity(ControlActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("YONGEER-01", text(light.getWindow().getDecorView(), R.id.control_title));
    }

    @Test
    public void renameAndDeleteALight() {
        row("YONGEER-01").findViewById(R.id.iv_more).performClick();
        click(R.id.rename_tv);
        rename("Desk");
        assertEquals("Desk", db.getDeviceDao().queryDevice(L1).getReName());
        assertNotNull(row("Desk"));

        row("Desk").findViewById(R.id.iv_more).performClick();
        click(R.id.delete_tv);
        idle(1000);
        assertNull(db.getDeviceDao().queryDevice(L1));
        assertNull(db.getDeviceStateDao().getById(L1, 1));
        assertNull(DeviceConnectedBus2.getInstance(app).getDevice(L1));
        // Deleting the light removes its device row, its state row and its bus entry, and lastMac
        // moves on to HEAD.
        assertEquals(HEAD, SharedPreferencesUtils.getString(app, "lastMac"));
        assertNull(row("Desk"));
    }

    /**
     * Writes a scene and a state row that ties L1 to it with onoff true, straight into the
     * database and not through the UI.
     */
    private Scene group(int id, String name) {
        Scene scene = new Scene();
        scene.id = id;
        scene.name = name;
        db.getSceneDao().insert(scene);
        DeviceState state = new DeviceState();
        state.address = L1;
        state.sceneId = id;
        state.onoff = true;
        db.getDeviceStateDao().insert(state);
        return scene;
    }

    @Test
    public void groupsTabSwitchesRenamesAndDeletesAGroup() {
        group(2, "Studio");
        group(3, "Stage");
        // The groups were inserted behind the screen's back, so it is paused and resumed before
        // the groups tab is shown.
        controller.pause().resume();
        main.findViewById(R.id.groups_ll).performClick();
        ExpandableListView groups = main.findViewById(R.id.rv_2);
        assertEquals(View.VISIBLE, groups.getVisibility());
        // Builds a fresh group view with no convertView; index 0 is Studio because it was inserted
        // first.
        View studio = groups.getExpandableListAdapter().getGroupView(0, true, null, groups);
        assertEquals("Studio", text(studio, R.id.deivce_name));

        studio.findViewById(R.id.device_status).performClick();
        idle(100);
        assertTrue(db.getSceneDao().getById(2).onoff);
        assertEquals(1, light1.power);

        // The view is built again rather than reusing studio, so the click acts on a view made
        // from the current data.
        groups.getExpandableListAdapter().getGroupView(0, true, null, groups).findViewById(R.id.iv_more).performClick();
        click(R.id.group_rename);
        rename("Stage");
        // Renaming to Stage, which already exists, only shows group_name_exist; the following
        // rename with a new name is stored.
        assertEquals(app.getString(R.string.group_name_exist), ShadowToast.getTextOfLatestToast());
        rename("Booth");
        assertEquals("Booth", db.getSceneDao().getById(2).name);

        groups.getExpandableListAdapter().getGroupView(0, true, null, groups).findViewById(R.id.iv_more).performClick();
        click(R.id.group_delete);
        idle(1000);
        assertNull(db.getSceneDao().getById(2));
        // Deleting a group also removes its state rows, leaving only Stage in the adapter.
        assertTrue(db.getDeviceStateDao().getByScene(2).isEmpty());
        assertEquals(1, groups.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void aStateFrameFromTheLightUpdatesTheListAndTheDatabase() {
        // These values stand for the light's own state, which it reports once asked; the frame
        // must reach both the database and the switch.
        light1.power = 1;
        light1.brightness = 80;
        light1.colorTemp = 3200;
        main.findViewById(R.id.groups_ll).performClick(); // asks every light for its state
        main.findViewById(R.id.devices_ll).performClick();
        idle(100);
        DeviceState state = db.getDeviceStateDao().getById(L1, 1);
        assertTrue(state.onoff);
        assertEquals(80, state.brightness);
        assertEquals(3200, state.colorTemp);
        assertTrue(row("YONGEER-01").findViewById(R.id.device_status).isSelected());
    }

    @Test
    public void aFailedReconnectUploadsTheConnectionLog() {
        light1.reachable = false;
        light1.disconnect();
        idle(1000);
        // await polls until some uploaded log's content holds the connect-failure line for L1 with
        // errCode 133; afterwards the light must still be off the bus.
        await(() -> Backend.get().crashLogs.stream().anyMatch(log -> log.get("content").contains("connectFailCallback: " + L1 + ",errCode: 133")));
        assertNull(DeviceConnectedBus2.getInstance(app).getDevice(L1));
    }
}
