/*
 * Exercises IBleCheck's default methods through a small activity that counts how often the
 * prerequisite check completes. Each test sets up permissions and adapter state, then calls
 * checkPrerequisiteAndCompletion or requestLocationService. It reads the returned status, the
 * started activity or permission request, and the completion count. Results come back through the
 * activity's onActivityResult, which hands them to the interface so the check can go on.
 * PermissionPrompt answers the permission dialog.
 */
package com.vellenia.blelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.hjq.permissions.OnPermissionCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import system.PermissionPrompt;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IBleCheckTest {
    /**
     * The three Bluetooth runtime permissions; tests grant all of them to get past the permission
     * step, or none to stop there.
     */
    private static final String[] BLE = {Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE};

    /** A screen that checks before it scans, as MainActivity and ConnectDeviceActivity do. */
    public static class CheckingActivity extends ComponentActivity implements IBleCheck {
        /**
         * Counts checkPrerequisiteCompletioned calls; tests assert on it to tell whether the check
         * ran to the end.
         */
        int completed;

        @Override
        public Activity getActivity() {
            return this;
        }

        @Override
        public void checkPrerequisiteCompletioned() {
            completed++;
        }

        @Override
        public OnPermissionCallback getOnPermissionCallback() {
            // Returns no callback of its own. The last test shows that a denial still produces the
            // un_permission toast without one.
            return null;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Both the activity's and the interface's onActivityResult run. The interface's
            // version reruns the check, which is how the Bluetooth-enable and location-settings
            // results reach checkPrerequisiteCompletioned.
            IBleCheck.super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private Application app;
    private CheckingActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(CheckingActivity.class).setup().get();
    }

    @Test
    public void allGrantedAndBluetoothOnGoesStraightThrough() {
        shadowOf(app).grantPermissions(BLE);
        BluetoothAdapter.getDefaultAdapter().enable();
        assertEquals(IBleCheck.PrerequisiteStatue.STATUS_OK, activity.checkPrerequisiteAndCompletion(activity));
        assertEquals(1, activity.completed);
        // Nothing was missing, so no screen was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void bluetoothOffIsAskedToBeTurnedOnThenTheCheckGoesOn() {
        shadowOf(app).grantPermissions(BLE);
        // Only the adapter is off, so the check stops at Bluetooth. It asks for
        // ACTION_REQUEST_ENABLE with a result and does not complete.
        assertEquals(IBleCheck.PrerequisiteStatue.STATUS_BLE_UNENABLED, activity.checkPrerequisiteAndCompletion(activity));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        assertEquals(0, activity.completed);

        BluetoothAdapter.getDefaultAdapter().enable();
        // The adapter is enabled before the result is delivered. When the check reruns, it finds
        // everything in place and completes once.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(1, activity.completed);
    }

    @Test
    public void everyReturnFromTheLocationSettingsChecksAgain() {
        shadowOf(app).grantPermissions(BLE);
        BluetoothAdapter.getDefaultAdapter().enable();
        // Three rounds show that every return counts again: completed goes 1, 2, 3 instead of
        // staying at 1.
        for (int time = 1; time <= 3; time++) {
            activity.requestLocationService(activity, null);
            ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
            // The settings screen answers "cancelled" even when location was turned on.
            shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
            // completed equals the round number, so even a cancelled result reruns the check
            // rather than being ignored.
            assertEquals(time, activity.completed);
        }
    }

    @Test
    public void missingPermissionsAreAskedForAndADenialIsToldAsTheUserGrantsLater() {
        BluetoothAdapter.getDefaultAdapter().enable();
        // With the adapter on and no permissions granted, the check returns STATUS_PERMISSION_BLE.
        // The request it makes must include all three BLE permissions.
        assertEquals(IBleCheck.PrerequisiteStatue.STATUS_PERMISSION_BLE, activity.checkPrerequisiteAndCompletion(activity));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(BLE)));

        PermissionPrompt.answer(activity, false);
        // The denial toast is posted to the main looper, so the looper is idled before the toast
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.un_permission), ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.completed);

        // Granting the permissions later and checking again goes straight to STATUS_OK; the
        // earlier denial does not block it.
        shadowOf(app).grantPermissions(BLE);
        assertEquals(IBleCheck.PrerequisiteStatue.STATUS_OK, activity.checkPrerequisiteAndCompletion(activity));
        assertEquals(1, activity.completed);
    }
}
