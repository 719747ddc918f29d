/*
 * Detects HarmonyOS 4 by reflection: it reads the OS brand first, then the platform version
 * property, and returns false on any other system or on any reflective failure.
 */
package com.vellenia.blelibrary.utils;

/**
 * Tells HarmonyOS 4 apart: there BLE scans find nothing while location services are off, even
 * from Android 12 on.
 */
public class HarmonyUtil {

    public static boolean isHarmonyOs4() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            // String.valueOf turns a null brand into the text "null", which fails this check
            // instead of throwing.
            if (!"harmony".equalsIgnoreCase(String.valueOf(buildEx.getMethod("getOsBrand").invoke(null)))) {
                return false;
            }
            Object version = Class.forName("android.os.SystemProperties").getMethod("get", String.class)
                    .invoke(null, "hw_sc.build.platform.version");
            return String.valueOf(version).startsWith("4");
        } catch (Exception e) {
            // Not a Huawei system
            return false;
        }
    }
}
