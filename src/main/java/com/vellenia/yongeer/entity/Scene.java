package com.vellenia.yongeer.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Scene implements Serializable {
    /**
     * The same id that initNomScene creates and DeviceState.sceneId defaults to.
     */
    public static final int NOM_ID=1;
    public int id;
    public String name;
    public boolean connect;
    public boolean onoff=false;

    public List<DeviceState> deviceStates = new ArrayList<>();

    public Scene() {
        this.connect = false;
    }
}
