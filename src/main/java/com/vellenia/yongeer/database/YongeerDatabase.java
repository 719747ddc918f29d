/*
 * A Room singleton: getInstance builds the database once from the application context so no
 * activity is retained. Room generates the two abstract DAOs, while the device-state DAO is
 * created lazily here, once per database.
 */
package com.vellenia.yongeer.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.vellenia.yongeer.entity.Device;
import com.vellenia.yongeer.entity.DeviceState;
import com.vellenia.yongeer.entity.Scene;

/**
 * The app's one database: devices, groups (Scene) and device states. Every caller runs on the main
 * thread, so main-thread queries are allowed.
 */
@Database(entities = {Device.class, DeviceState.class, Scene.class}, version = 1, exportSchema = false)
public abstract class YongeerDatabase extends RoomDatabase {
    private static YongeerDatabase instance;
    private DeviceStateDao deviceStateDao;

    // Synchronized so two first callers cannot build two databases on the same file.
    public static synchronized YongeerDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), YongeerDatabase.class, "yongeer.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    public abstract DeviceDao getDeviceDao();

    public abstract SceneDao getSceneDao();

    // DeviceStateDao_Impl is written by hand, so it is handed out here rather than generated.
    public synchronized DeviceStateDao getDeviceStateDao() {
        // Created on first use under the instance lock, so every caller shares one DAO.
        if (deviceStateDao == null) {
            deviceStateDao = new DeviceStateDao_Impl(this);
        }
        return deviceStateDao;
    }
}
