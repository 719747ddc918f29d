/*
 * A Room entity for a named scene keyed by id, where id 1 is the default scene. Room ignores the
 * deviceStates list, so it is not stored with the row.
 */
package com.vellenia.yongeer.entity;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Entity
public class Scene implements Serializable {
    public static final int NOM_ID=1;
    @PrimaryKey
    public int id;
    public String name;
    public boolean connect;
    public boolean onoff=false;

    @Ignore
    public List<DeviceState> deviceStates = new ArrayList<>();

    public Scene() {
        this.connect = false;
    }
}
