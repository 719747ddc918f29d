/*
 * Describes a Bluetooth device as a Room entity keyed by address, holding its name, type pair and
 * connect flag. A user-set display name and the type pair are also kept in SPUtil, under keys made
 * of the address plus a suffix. The address-taking constructor and setAddress reload the saved
 * name from there.
 */
package com.vellenia.yongeer.entity;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.vellenia.util.SPUtil;

import java.io.Serializable;

@Entity
public class Device implements Serializable {

    private final static String TAG = "Device";
    public String name;
    @PrimaryKey
    @NonNull
    public String address;
    public int type;
    public int subType;
    private String reName;
    public boolean connect;
    /**
     * Transient, so Java serialization of a Device leaves this state out.
     */
    public transient DeviceState singleDeviceState=new DeviceState();

    public Device() {
        connect = false;
    }

    /**
     * Room builds rows through the no-argument constructor. This one is for code and also reads
     * any saved display name.
     */
    @Ignore
    public Device(String name, String address) {
        connect = false;
        this.name = name;
        this.address = address;
        String tempName = SPUtil.getString(this.address + "reName");
        if (tempName != null) {
            this.reName = tempName;
        }
    }

    public boolean isYuntai() {
        return type == 7 && subType == 5;
    }

    /**
     * type must hold at least two entries, type then subtype. Both are stored as decimal strings,
     * which getType parses back.
     */
    public static void putType(String address, int[] type, Application application) {
        SPUtil.putString(address + "type", type[0] + "");
        SPUtil.putString(address + "subType", type[1] + "");
    }

    public static int[] getType(String address, Application application) {
        String typeStr = SPUtil.getString(address + "type");
        String subTypeStr = SPUtil.getString(address + "subType");
        // A missing key leaves that slot at 0, so an address never stored yields {0, 0}.
        int[] type = new int[]{0, 0};
        if (typeStr != null) {
            type[0] = Integer.parseInt(typeStr);
        }
        if (subTypeStr != null) {
            type[1] = Integer.parseInt(subTypeStr);
        }
        return type;
    }


    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
        String tempName = SPUtil.getString(this.address + "reName");
        if (tempName != null) {
            this.reName = tempName;
        }
    }


    public String getReName() {
        return reName == null ? "" : reName;
    }

    /**
     * The name is persisted only when an address is set; otherwise it lives in this object alone.
     */
    public void setReName(String reName) {
        this.reName = reName;
        if (address != null) {
            SPUtil.putString(address + "reName", reName);
        }
    }

    public void setTypes(int[] type) {
        this.type = type[0];
        this.subType = type[1];
    }

}
