package com.vellenia.yongeer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.vellenia.blelibrary.core.DeviceConnectedBus2;
import com.vellenia.yongeer.R;
import com.vellenia.yongeer.database.YongeerDatabase;
import com.vellenia.yongeer.entity.DeviceState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ble.StandInHead;
import ble.StandInLight;
import run.Home;
import system.PermissionPrompt;

/** Adding lights, and making and editing groups, from the home screen with stand-in devices in range. */
@RunWith(RobolectricTestRunner.class)
public class AddDevicesAndGroupsTest {
    /**
     * L1 to L3 are lights and H is the head. The addresses serve both as remembered devices and as
     * database keys.
     */
    private static final String L1 = "AA:BB:CC:DD:EE:01";
    private static final String L2 = "AA:BB:CC:DD:EE:02";
    private static final String L3 = "AA:BB:CC:DD:EE:03";
    private static final String H = "AA:BB:CC:DD:EE:07";

    private Application app;
    private YongeerDatabase db;
    private ActivityController<MainActivity> home;
    private MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = YongeerDatabase.getInstance(app);
    }

    /**
     * An empty lastMac means nothing is remembered; several addresses are joined with commas.
     */
    private void openHome(String lastMac) {
        home = Home.start(app, lastMac);
        main = home.get();
    }

    /** The lights come into range while a scan runs. */
    private void lightsInRange() {
        StandInLight.install(app, L1, "YONGEER-01", 1, 1);
        StandInLight.install(app, L2, "YONGEER-02", 1, 1);
        // One simulated second lets the running scan find both lights.
        idle(1000);
    }

    private static void idle(int ms) {
        // Advances the main looper's clock so that scheduled scans, connections and posts run;
        // without it nothing queued happens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts the screen that the activity asked for. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        // The next screen is built from the intent the previous one started and fully set up. The
        // extra idle then runs whatever it posted during setup.
        ActivityController<T> controller = Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup();
        idle(0);
        return controller;
    }

    /** The rows of the screen's list, as laid out. */
    private static List<View> rows(Activity screen) {
        ViewGroup rv = screen.findViewById(R.id.rv);
        // Measuring and laying out to 1000 by 2000 makes the list create its row views, which it
        // would not have without a window.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) rows.add(rv.getChildAt(i));
        return rows;
    }

    private static String name(View row) {
        TextView name = row.findViewById(R.id.add_device_name);
        // Connect and create lists name a row with add_device_name, and the edit list with
        // edit_device_name. Whichever the row holds is read.
        return (name != null ? name : (TextView) row.findViewById(R.id.edit_device_name)).getText().toString();
    }

    /** The names shown in the screen's list, sorted. */
    private static List<String> names(Activity screen) {
        List<String> names = new ArrayList<>();
        for (View row : rows(screen)) names.add(name(row));
        // Sorting makes comparisons independent of scan order.
        names.sort(null);
        return names;
    }

    private static void pick(Activity screen, String name) {
        // Every row with that name is clicked, so picking the same name twice toggles it off
        // again, as the group test relies on.
        for (View row : rows(screen)) if (name.equals(name(row))) row.performClick();
    }

    private List<String> members(int sceneId) {
        List<String> members = new ArrayList<>();
        // Members are read from the database by scene id and returned as sorted addresses.
        for (DeviceState state : db.getDeviceStateDao().getByScene(sceneId)) members.add(state.address);
        members.sort(null);
        return members;
    }

    @Test
    public void theScanListsANewLightAndConnectAddsIt() {
        // Nothing is remembered, so only the scan can supply the lights.
        openHome("");
        main.findViewById(R.id.add_device_1).performClick();
        Activity connect = next(main, ConnectDeviceActivity.class).get();
        lightsInRange();
        assertEquals(List.of("YONGEER-01", "YONGEER-02"), names(connect));

        // renew_list empties the list at once, and a new scan fills it again within 1.5 simulated
        // seconds.
        connect.findViewById(R.id.renew_list).performClick();
        assertEquals(List.of(), names(connect));
        idle(1500);
        assertEquals(List.of("YONGEER-01", "YONGEER-02"), names(connect));

        pick(connect, "YONGEER-02");
        connect.findViewById(R.id.connect).performClick();
        // Connect closes the screen. The connection itself happens on the looper over the next 3
        // seconds, and only the picked light is connected and stored.
        assertTrue(connect.isFinishing());
        idle(3000);
        assertNotNull(DeviceConnectedBus2.getInstance(app).getDevice(L2));
        assertNull(DeviceConnectedBus2.getInstance(app).getDevice(L1));
        assertNotNull(db.getDeviceDao().queryDevice(L2));
        // Pausing and resuming makes the home screen reload and show the new light's name.
        home.pause().resume();
        assertEquals("YONGEER-02", ((TextView) main.findViewById(R.id.deivce_name)).getText().toString());
    }

    @Test
    public void afterTheAddScreenClosesTheHomeScreenGoesOnConnectingRememberedLights() {
        // L1 is remembered but not yet in range.
        openHome(L1);
        main.findViewById(R.id.add_device_1).performClick();
        ActivityController<ConnectDeviceActivity> connect = next(main, ConnectDeviceActivity.class);
        idle(2000); // nothing new in range
        connect.get().findViewById(R.id.connect_device_back).performClick();
        home.pause().resume();
        // The connect screen is destroyed after home has resumed. L1, switched on after that, is
        // still connected by home within three seconds.
        connect.pause().stop().destroy();
        StandInLight.install(app, L1, "YONGEER-01", 1, 1); // switched on afterwards
        idle(3000);
        assertNotNull(DeviceConnectedBus2.getInstance(app).getDevice(L1));
    }

    @Test
    public void aConnectedLightWithNoStoredRecordIsLeftOutOfANewGroup() {
        openHome(L1 + "," + L2);
        // Both remembered lights come into range and are connected during the following 3 seconds.
        lightsInRange();
        idle(3000);
        // L2 stays connected but loses its database row. The create-group list and the select-all
        // count therefore hold only L1.
        db.getDeviceDao().delete(L2);
        // After groups_ll, the same add button opens the create-group screen instead of the
        // connect screen.
        main.findViewById(R.id.groups_ll).performClick();
        main.findViewById(R.id.add_device_1).performClick();
        Activity create = next(main, CreateGroupActivity.class).get();
        assertEquals(List.of("YONGEER-01"), names(create));
        create.findViewById(R.id.all_select_tv).performClick();
        assertEquals(app.getString(R.string.selected, 1), ((TextView) create.findViewById(R.id.selected_num)).getText().toString());
    }

    @Test
    public void createAGroupOfLightsOnlyThenEditIt() {
        // All four devices are remembered, and the 5 seconds below let all of them connect.
        openHome(L1 + "," + L2 + "," + L3 + "," + H);
        StandInLight.install(app, L3, "YONGEER-03", 1, 1);
        StandInHead.install(app, H, "YONGEER-DTYD-A1");
        lightsInRange();
        idle(5000);
        main.findViewById(R.id.groups_ll).performClick();
        main.findViewById(R.id.add_device_1).performClick();
        Activity create = next(main, CreateGroupActivity.class).get();
        assertEquals(4, names(create).size());
        create.findViewById(R.id.all_select_tv).performClick(); // not with a head among lights
        // The count stays at 0 because the list mixes a head with lights.
        assertEquals(app.getString(R.string.selected, 0), ((TextView) create.findViewById(R.id.selected_num)).getText().toString());

        // a head first leaves only heads to pick; dropping it brings the lights back
        pick(create, "YONGEER-DTYD-A1");
        assertEquals(List.of("YONGEER-DTYD-A1"), names(create));
        pick(create, "YONGEER-DTYD-A1");
        assertEquals(4, names(create).size());
        // Picking a light hides the head, leaving the three lights.
        pick(create, "YONGEER-01");
        assertEquals(List.of("YONGEER-01", "YONGEER-02", "YONGEER-03"), names(create));
        pick(create, "YONGEER-02");
        // Two picks give a count of 2, formatted through the selected string resource.
        assertEquals(app.getString(R.string.selected, 2), ((TextView) create.findViewById(R.id.selected_num)).getText().toString());
        create.findViewById(R.id.confirm_config).performClick();
        assertTrue(create.isFinishing());
        // The new group is stored as scene 2, named from the light_group string and its id, with
        // only L1 and L2 as members.
        assertEquals(app.getString(R.string.light_group) + " 2", db.getSceneDao().getById(2).name);
        assertEquals(List.of(L1, L2), members(2));

        home.pause().resume();
        ExpandableListView groups = main.findViewById(R.id.rv_2);
        // Group 0's view is built straight from the adapter, because the ExpandableListView is
        // never laid out here. Its children count matches the group's two members.
        View group = groups.getExpandableListAdapter().getGroupView(0, true, null, groups);
        assertEquals(app.getString(R.string.light_group) + " 2", ((TextView) group.findViewById(R.id.deivce_name)).getText().toString());
        assertEquals(2, groups.getExpandableListAdapter().getChildrenCount(0));

        group.findViewById(R.id.iv_more).performClick();
        // The more button opens a dialog whose group_edit item starts EditGroupActivity once the
        // looper runs.
        ShadowDialog.getLatestDialog().findViewById(R.id.group_edit).performClick();
        idle(0);
        ActivityController<EditGroupActivity> editing = next(main, EditGroupActivity.class);
        Activity edit = editing.get();
        assertEquals(List.of("YONGEER-01", "YONGEER-02"), names(edit));
        pick(edit, "YONGEER-01");
        // Removing updates both the stored members and the edit list without a restart.
        edit.findViewById(R.id.remove_device).performClick();
        idle(0);
        assertEquals(List.of(L2), members(2));
        assertEquals(List.of("YONGEER-02"), names(edit));

        edit.findViewById(R.id.add_device).performClick();
        // The edit screen's add button reuses CreateGroupActivity, which lists devices not already
        // in the group.
        Activity add = next(edit, CreateGroupActivity.class).get();
        assertTrue(names(add).containsAll(List.of("YONGEER-01", "YONGEER-03")));
        assertFalse(names(add).contains("YONGEER-02"));
        pick(add, "YONGEER-03");
        add.findViewById(R.id.confirm_config).performClick();
        assertTrue(add.isFinishing());
        assertEquals(List.of(L2, L3), members(2));
        // The edit screen refreshes its list from the database on resume.
        editing.pause().resume();
        assertEquals(List.of("YONGEER-02", "YONGEER-03"), names(edit));
    }

    @Test
    public void addDeviceButtonsOpenTheirScreensOnceTheBleChecksPass() {
        // Bluetooth is switched on so that only the permission check stands between a tap and the
        // next screen.
        BluetoothAdapter.getDefaultAdapter().enable();
        Activity add = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        // Setup has already started the permission request as an activity. Clearing it means a
        // null below shows the tap started nothing.
        shadowOf(add).clearNextStartedActivities(); // the permission request
        add.findViewById(R.id.add_device).performClick();
        assertNull(shadowOf(add).getNextStartedActivity());

        // Once the prompt is granted, each button opens its own screen.
        PermissionPrompt.answer(add, true);
        add.findViewById(R.id.add_device).performClick();
        assertEquals(ConnectDeviceActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        add.findViewById(R.id.create_group).performClick();
        assertEquals(CreateGroupActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
    }
}
