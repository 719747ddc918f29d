/*
 * Checks SceneDao on YongeerDatabase, with clearAllTables in setUp emptying the shared instance
 * before each test. On empty tables getMaxId is 0. The scene made by DeviceState.initNomScene is
 * stored under Scene.NOM_ID with the name "nom" but is left out of getAll. An inserted group with
 * id 2 is listed and raises getMaxId to 2.
 */
package com.vellenia.yongeer.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vellenia.util.SPUtil;
import com.vellenia.yongeer.entity.DeviceState;
import com.vellenia.yongeer.entity.Scene;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YongeerDatabaseTest {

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

    @Test
    public void nomSceneIsNoGroupAndMaxIdCountsFromZero() {
        SceneDao dao = db.getSceneDao();
        assertEquals(0, dao.getMaxId());

        DeviceState.initNomScene(app);
        assertEquals("nom", dao.getById(Scene.NOM_ID).name);
        // getAll lists groups only, so the stored nom scene is not counted; the group inserted
        // next brings the size to 1.
        assertTrue(dao.getAll().isEmpty());

        Scene group = new Scene();
        group.id = 2;
        group.name = "Group 2";
        dao.insert(group);
        assertEquals(1, dao.getAll().size());
        assertEquals(2, dao.getMaxId());
    }
}
