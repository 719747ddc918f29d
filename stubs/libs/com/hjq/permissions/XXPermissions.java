/*
 * Stand-in for XXPermissions 26.x (com.github.getActivity:XXPermissions, not served here).
 * Permissions already held are answered at once. The rest are asked of the system through the
 * activity's result registry (ActivityCompat.requestPermissions), and the callback gets the
 * system's answer. A context that is no ComponentActivity cannot ask, so it gets the current state.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {

    private static final AtomicInteger REQUEST_KEYS = new AtomicInteger();

    private final Context context;
    private final List<IPermission> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permissions(IPermission[] permissions) {
        return permissions(Arrays.asList(permissions));
    }

    public XXPermissions permissions(List<IPermission> permissions) {
        for (IPermission permission : permissions) {
            // Duplicates are matched with equals, which this stub's permissions do not override.
            // Repeats are caught only because PermissionLists hands out one shared object for each
            // permission.
            if (!this.permissions.contains(permission)) {
                this.permissions.add(permission);
            }
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<IPermission> denied = getDeniedPermissions(context, permissions);
        if (denied.isEmpty() || !(context instanceof ComponentActivity)) {
            answer(callback);
            return;
        }
        String[] names = new String[denied.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = denied.get(i).getPermissionName();
        }
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) context).getActivityResultRegistry().register(
                "XXPermissions#" + REQUEST_KEYS.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    // The system's answer map is not used. The launcher unregisters itself after
                    // one answer, and the callback gets a fresh check of every requested
                    // permission.
                    launcher[0].unregister();
                    answer(callback);
                });
        launcher[0].launch(names);
    }

    private void answer(OnPermissionCallback callback) {
        List<IPermission> granted = new ArrayList<>();
        List<IPermission> denied = new ArrayList<>();
        for (IPermission permission : permissions) {
            (permission.isGrantedPermission(context) ? granted : denied).add(permission);
        }
        if (callback != null) {
            callback.onResult(granted, denied);
        }
    }

    public static boolean isGrantedPermission(Context context, IPermission permission) {
        return permission.isGrantedPermission(context);
    }

    public static boolean isGrantedPermissions(Context context, IPermission... permissions) {
        return isGrantedPermissions(context, Arrays.asList(permissions));
    }

    public static boolean isGrantedPermissions(Context context, List<IPermission> permissions) {
        return getDeniedPermissions(context, permissions).isEmpty();
    }

    public static List<IPermission> getDeniedPermissions(Context context, List<IPermission> permissions) {
        List<IPermission> denied = new ArrayList<>();
        for (IPermission permission : permissions) {
            if (!permission.isGrantedPermission(context)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /** True when one of the permissions is denied and the system will not ask for it again. */
    public static boolean isDoNotAskAgainPermissions(Activity activity, List<IPermission> permissions) {
        for (IPermission permission : permissions) {
            if (!permission.isGrantedPermission(activity)
                    && !activity.shouldShowRequestPermissionRationale(permission.getPermissionName())) {
                return true;
            }
        }
        return false;
    }
}
