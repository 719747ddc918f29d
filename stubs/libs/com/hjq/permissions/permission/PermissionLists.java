/*
 * Stand-in for XXPermissions 26.x (com.github.getActivity:XXPermissions, not served here):
 * the permissions the code asks for, one shared object each.
 */
package com.hjq.permissions.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.hjq.permissions.permission.base.IPermission;

public final class PermissionLists {

    private static final IPermission ACCESS_COARSE_LOCATION = new Permission(Manifest.permission.ACCESS_COARSE_LOCATION, 1);
    private static final IPermission ACCESS_FINE_LOCATION = new Permission(Manifest.permission.ACCESS_FINE_LOCATION, 1);
    private static final IPermission BLUETOOTH_SCAN = new Permission(Manifest.permission.BLUETOOTH_SCAN, Build.VERSION_CODES.S);
    private static final IPermission BLUETOOTH_CONNECT = new Permission(Manifest.permission.BLUETOOTH_CONNECT, Build.VERSION_CODES.S);
    private static final IPermission BLUETOOTH_ADVERTISE = new Permission(Manifest.permission.BLUETOOTH_ADVERTISE, Build.VERSION_CODES.S);
    private static final IPermission CAMERA = new Permission(Manifest.permission.CAMERA, 1);
    private static final IPermission POST_NOTIFICATIONS = new Permission(Manifest.permission.POST_NOTIFICATIONS, Build.VERSION_CODES.TIRAMISU);
    /**
     * Below Android 13 this getter gives READ_EXTERNAL_STORAGE, not READ_MEDIA_AUDIO.
     */
    private static final IPermission READ_MEDIA_AUDIO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new Permission(Manifest.permission.READ_MEDIA_AUDIO, Build.VERSION_CODES.TIRAMISU)
            : new Permission(Manifest.permission.READ_EXTERNAL_STORAGE, 1);
    private static final IPermission RECORD_AUDIO = new Permission(Manifest.permission.RECORD_AUDIO, 1);

    private PermissionLists() {
    }

    public static IPermission getAccessCoarseLocationPermission() {
        return ACCESS_COARSE_LOCATION;
    }

    public static IPermission getAccessFineLocationPermission() {
        return ACCESS_FINE_LOCATION;
    }

    public static IPermission getBluetoothScanPermission() {
        return BLUETOOTH_SCAN;
    }

    public static IPermission getBluetoothConnectPermission() {
        return BLUETOOTH_CONNECT;
    }

    public static IPermission getBluetoothAdvertisePermission() {
        return BLUETOOTH_ADVERTISE;
    }

    public static IPermission getCameraPermission() {
        return CAMERA;
    }

    public static IPermission getPostNotificationsPermission() {
        return POST_NOTIFICATIONS;
    }

    public static IPermission getReadMediaAudioPermission() {
        return READ_MEDIA_AUDIO;
    }

    public static IPermission getRecordAudioPermission() {
        return RECORD_AUDIO;
    }

    private static final class Permission implements IPermission {
        private final String name;
        private final int fromSdk;

        Permission(String name, int fromSdk) {
            this.name = name;
            this.fromSdk = fromSdk;
        }

        @Override
        public String getPermissionName() {
            return name;
        }

        @Override
        public boolean isGrantedPermission(Context context) {
            // A permission that the running SDK predates counts as held without any check. For
            // example, BLUETOOTH_SCAN (from API 31) on API 30 is always granted.
            return Build.VERSION.SDK_INT < fromSdk
                    || context.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
