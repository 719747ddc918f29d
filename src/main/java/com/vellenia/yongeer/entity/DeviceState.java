/*
 * Holds one device's light settings within one scene as a Room row whose key is scene id plus
 * address, so the same address can have a separate row for each scene. initNomScene makes sure the
 * default scene row exists in the database.
 */
package com.vellenia.yongeer.entity;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.vellenia.yongeer.database.SceneDao;
import com.vellenia.yongeer.database.YongeerDatabase;

import java.io.Serializable;

@Entity(primaryKeys = {"sceneId", "address"})
public class DeviceState implements Serializable {
    private static final String TAG = "DeviceInfo";
    public static final int colorTempMax_F=6464;

    @NonNull
    public String address;
    public boolean onoff = false;
    public boolean fanOnoff = false;
    public int brightness;
    public int colorTemp;
    public int colorTempMax=colorTempMax_F;
    public int colorTempMin=2500;
    public int gm;
    public int hue;
    public int saturation;
    public int r;
    public int g;
    public int b;
    public int y;
    public int w;
    // Casting 255 to byte gives -1, so fx1 and fx2 start at -1, not 255.
    public int fx1 = (byte) 255;
    public int fx2 = (byte) 255;
    public int speed = 1;
    @Ignore
    public Device device;
    // Defaults to the default scene id 1. Scan results in ConnectDeviceActivity set 0 instead.
    public int sceneId = Scene.NOM_ID;//1 nom 0 none
    public transient Scene scene;
    @Ignore
    public boolean selected;
    public int page = 0; //页面

    // Expects at least five values, in r, g, b, y, w order.
    public void setRgbyw(int[] rgbyw) {
        this.r = rgbyw[0];
        this.g = rgbyw[1];
        this.b = rgbyw[2];
        this.y = rgbyw[3];
        this.w = rgbyw[4];
    }


    public DeviceState() {
    }

    public static void initNomScene(Context context) {
        SceneDao sceneDao = YongeerDatabase.getInstance(context).getSceneDao();
        Scene scene = sceneDao.getById(Scene.NOM_ID);
        Log.e(TAG, "initNomScene: 默认场景 = null ：" + (scene == null));
        // When the scene is missing, this inserts one with id 1 named "nom", blocks the calling
        // thread for 100 ms, and reads it back only to log whether it now exists.
        if (scene == null) {
            scene = new Scene();
            scene.id = Scene.NOM_ID;
            scene.name = "nom";
            YongeerDatabase.getInstance(context).getSceneDao().insert(scene);
            try {
                //插入后稍等再重新查询
                Thread.sleep(100);
            } catch (Exception e) {
            }
            scene = YongeerDatabase.getInstance(context).getSceneDao().getById(Scene.NOM_ID);
            Log.e(TAG, "initNomScene 插入后: 默认场景 = null ：" + (scene == null));
        }
    }

}
