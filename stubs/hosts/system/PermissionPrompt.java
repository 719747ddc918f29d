/*
 * Stand-in for the system's runtime-permission dialog (not shown under Robolectric): answers the
 * activity's last permission request as the user would, granting or denying what it asked for.
 */
package system;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

public final class PermissionPrompt {

    private PermissionPrompt() {
    }

    /** Answers the last request of the activity; false when it has asked for nothing. */
    public static boolean answer(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return false;
        }
        if (grant) {
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // Every permission gets the same answer, where the system dialog lets the user answer each
        // requested permission group on its own.
        int[] grants = new int[request.requestedPermissions.length];
        Arrays.fill(grants, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // the system clears this when it answers; until then Activity refuses a new request
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants);
        return true;
    }
}
