/*
 * Runs StartActivity with the zh-rCN qualifier through the consent dialog, the permission prompt
 * and the Bluetooth enable request. The tests check when it moves on to MainActivity and when it
 * only closes. Each step answers the latest dialog, then PermissionPrompt.answer, then idles the
 * looper so the follow-up step runs before the started activities are read.
 */
package com.vellenia.yongeer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.vellenia.yongeer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import system.PermissionPrompt;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class StartActivityTest {

    @Test
    public void consentPermissionsAndBluetoothLeadToTheHomeScreen() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(com.vellenia.util.R.id.okBt).performClick();
        PermissionPrompt.answer(start, true);
        shadowOf(Looper.getMainLooper()).idle();
        // Once permissions are granted, Bluetooth is asked for through startActivityForResult, so
        // the request is taken from the for-result queue.
        ShadowActivity.IntentForResult request = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        // The adapter is switched on before RESULT_OK is delivered, so the state the activity may
        // read agrees with the result.
        BluetoothAdapter.getDefaultAdapter().enable();
        shadowOf(start).receiveResult(request.intent, Activity.RESULT_OK, null);

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // StartActivity finishes once MainActivity is started, so back does not return to it.
        assertTrue(start.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // On this first entry the guidence_ll guide is shown.
        assertEquals(View.VISIBLE, main.findViewById(R.id.guidence_ll).getVisibility());
    }

    @Test
    public void decliningConsentClosesAndDenyingPermissionsGoesInWithAWarning() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // notUseBt finishes StartActivity without starting any screen.
        ShadowDialog.getLatestDialog().findViewById(com.vellenia.util.R.id.notUseBt).performClick();
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());

        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(com.vellenia.util.R.id.okBt).performClick();
        // When permissions are denied, the app shows the allow_permissions toast but still goes on
        // to MainActivity.
        PermissionPrompt.answer(start, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(start.getString(R.string.allow_permissions), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
