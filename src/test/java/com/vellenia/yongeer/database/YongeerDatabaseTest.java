package com.vellenia.yongeer.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vellenia.util.SPUtil;
import com.vellenia.yongeer.entity.Device;
import com.vellenia.yongeer.entity.DeviceState;
import com.vellenia.yongeer.entity.Scene;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YongeerDatabaseTest {
    private static final String MAC_A = "AA:BB:CC:DD:EE:01";
    private static final String MAC_B = "AA:BB:CC:DD:EE:02";

    private Application app;
    private YongeerDatabase db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // As NetInterface.init does at start: Device's setters keep the rename in SPUtil.
        SPUtil.init(app);
        db = YongeerDatabase.getInstance(app);
        db.clearAllTables();
    }

    private static DeviceState state(String address, int sceneId) {
        DeviceState s = new DeviceState();
        s.address = address;
        s.sceneId = sceneId;
        return s;
    }

    @Test
    public void deviceRowIsStoredFoundByAddressUpdatedAndDeleted() {
        DeviceDao dao = db.getDeviceDao();
        Device d = new Device("YONGEER-1", MAC_A);
        d.setTypes(new int[]{7, 5});
        d.setReName("Desk");
        d.connect = true;
        dao.insert(d);

        Device found = dao.queryDevice(MAC_A);
        assertEquals("YONGEER-1", found.name);
        assertEquals("Desk", found.getReName());
        assertTrue(found.isYuntai());
        assertTrue(found.connect);
        assertNull(dao.queryDevice(MAC_B));

        found.connect = false;
        found.setReName("Shelf");
        dao.update(found);
        assertFalse(dao.getAll().get(0).connect);
        assertEquals("Shelf", dao.queryDevice(MAC_A).getReName());

        dao.delete(MAC_A);
        assertTrue(dao.getAll().isEmpty());
    }

    @Test
    public void nomSceneIsNoGroupAndMaxIdCountsFromZero() {
        SceneDao dao = db.getSceneDao();
        assertEquals(0, dao.getMaxId());

        DeviceState.initNomScene(app);
        assertEquals("nom", dao.getById(Scene.NOM_ID).name);
        assertTrue(dao.getAll().isEmpty());

        Scene group = new Scene();
        group.id = 2;
        group.name = "Group 2";
        dao.insert(group);
        group.onoff = true;
        dao.update(group);
        List<Scene> groups = dao.getAll();
        assertEquals(1, groups.size());
        assertTrue(groups.get(0).onoff);
        assertEquals(2, dao.getMaxId());

        dao.delete(2);
        assertNull(dao.getById(2));
        assertEquals(1, dao.getMaxId());
    }

    @Test
    public void statesAreKeptPerSceneAndDeletedByGroupOrDevice() {
        DeviceStateDao dao = db.getDeviceStateDao();
        DeviceState own = state(MAC_A, 1);
        dao.insert(own, state(MAC_B, 1), state(MAC_B, 2), state(MAC_A, 2), state(MAC_A, 3));

        own.brightness = 80;
        own.onoff = true;
        dao.update(own);
        DeviceState read = dao.getById(MAC_A, 1);
        assertEquals(80, read.brightness);
        assertTrue(read.onoff);
        assertNull(dao.getById(MAC_A, 4));

        assertEquals(2, dao.getByScene(2).size());
        List<DeviceState> all = dao.getAll();
        assertEquals(1, all.get(0).sceneId);
        assertEquals(3, all.get(all.size() - 1).sceneId);

        dao.delete(state(MAC_B, 2)); // EditGroup removes one member
        dao.delete(3);               // a group's states go with the group
        assertEquals(1, dao.getByScene(2).size());
        assertTrue(dao.getByScene(3).isEmpty());
        assertNotNull(dao.getById(MAC_B, 1));

        dao.delete(MAC_A);           // a deleted device leaves no state behind
        assertEquals(1, dao.getAll().size());
        assertEquals(MAC_B, dao.getAll().get(0).address);
    }
}
