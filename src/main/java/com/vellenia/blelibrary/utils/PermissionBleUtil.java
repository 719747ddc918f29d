/*
 * Chooses the BLE runtime permission set from the running SDK level, and checks that set through
 * XXPermissions.
 */
package com.vellenia.blelibrary.utils;

import android.app.Activity;
import android.os.Build;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

/**
 * The runtime permissions BLE scanning and connecting need: from Android 12 the three Bluetooth
 * permissions, before it the location permissions.
 */
public class PermissionBleUtil {

    public static IPermission[] getBlePermissions() {
        // VERSION_CODES.S is API 31; the Bluetooth runtime permissions exist only from that level,
        // so earlier systems ask for location instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new IPermission[]{PermissionLists.getBluetoothScanPermission(),
                    PermissionLists.getBluetoothConnectPermission(),
                    PermissionLists.getBluetoothAdvertisePermission()};
        }
        return new IPermission[]{PermissionLists.getAccessFineLocationPermission(),
                PermissionLists.getAccessCoarseLocationPermission()};
    }

    public static boolean isGranted(Activity activity) {
        // True only when every permission in the current set is granted; the set is rebuilt on
        // each call, so it always matches the running SDK level.
        return XXPermissions.isGrantedPermissions(activity, getBlePermissions());
    }
}
