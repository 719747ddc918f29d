/*
 * Application-wide map from address to BaseDevice, synchronized on the instance, which closes a
 * device's GATT through BleManager2 whenever the device is removed. BleManager2 removes devices
 * when their connection drops or Bluetooth turns off. The release happens outside the lock.
 */
package com.vellenia.blelibrary.core;

import android.content.Context;

import com.vellenia.blelibrary.base.impl.BaseDevice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The connected devices by address, one registry per application. A device leaves it when it
 * drops or is removed; removing it here also closes its connection, quietly.
 */
public class DeviceConnectedBus2 {
    private static DeviceConnectedBus2 instance;

    private final Context context;
    private final Map<String, BaseDevice> devices = new LinkedHashMap<>();

    private DeviceConnectedBus2(Context context) {
        this.context = context;
    }

    public static synchronized DeviceConnectedBus2 getInstance(Context context) {
        // One instance per application context, compared by identity as in BleManager2.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DeviceConnectedBus2(context.getApplicationContext());
        }
        return instance;
    }

    /** Keyed by the device's mMac, which must be set first. */
    public synchronized void addDevice(BaseDevice device) {
        // A second device under the same address replaces the first without closing its
        // connection.
        devices.put(device.mMac, device);
    }

    /** The connected device with this address, or null. */
    public synchronized BaseDevice getDevice(String mac) {
        return devices.get(mac);
    }

    /** A copy, in the order the devices connected. */
    public synchronized List<BaseDevice> getAllConnectDevice() {
        return new ArrayList<>(devices.values());
    }

    public void removeDevice(String mac) {
        BaseDevice device;
        synchronized (this) {
            device = devices.remove(mac);
        }
        if (device != null) {
            // Release is called outside the lock, so closing the connection never holds this
            // registry.
            BleManager2.getInstance(context).release(device.getBluetoothGatt());
        }
    }

    /** Drops this device, if it is still the one registered under its address, and closes it. */
    public void removeDevice(BaseDevice device) {
        synchronized (this) {
            // The two-argument remove leaves a newer device registered under the same address in
            // place, but this device's connection is closed either way.
            devices.remove(device.mMac, device);
        }
        BleManager2.getInstance(context).release(device.getBluetoothGatt());
    }

    public void removeAllDevice() {
        // Iterates a copy, since removeDevice changes the map.
        for (BaseDevice device : getAllConnectDevice()) {
            removeDevice(device);
        }
    }
}
