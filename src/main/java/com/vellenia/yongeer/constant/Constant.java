/*
 * Combines fixed values with two static fields that any code can reassign; an instance has no
 * fields of its own, so every SjtyBleDevice holding one sees the same shared state.
 */
package com.vellenia.yongeer.constant;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide constants and the shared BLE state: the devices to reconnect at start and the one the
 * user last deleted. It is also the info object of every SjtyBleDevice.
 */
public class Constant {
    /** The product id of this app in the maker's CRM backend. */
    public static final String PRODUCT_ID = "yongeer";
    /** Addresses of the devices connected before, reconnected automatically when scanned. */
    public static List<String> lastMac = new ArrayList<>();
    /** Address of the device deleted last; it is not reconnected automatically. Never null. */
    public static String deleteMac = "";

    public Constant() {
    }

    /** Keeps a hue within 0..360, the range of the hue bar and the colour picker. */
    public static int rangeHUE(int hue) {
        // Clamps both ends: -20 gives 0, 400 gives 360, and 180 is returned unchanged.
        return Math.max(0, Math.min(360, hue));
    }
}
