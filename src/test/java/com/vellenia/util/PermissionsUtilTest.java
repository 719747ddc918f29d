/*
 * Drives PermissionsUtil.requiresPermissions against a Robolectric activity under two default
 * locales and checks what reaches the OnPermissionCallback. Each callback call appends two lists
 * to results, granted first and then denied. Index 1 is therefore the first call's denied list,
 * and indexes 2 and 3 are the second call's lists. PermissionPrompt answers the pending system
 * request the way a user would. The default locale is put back after each test because
 * Locale.setDefault changes it for the whole JVM.
 */
package com.vellenia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;

import androidx.activity.ComponentActivity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import system.PermissionPrompt;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionsUtilTest {
    private final Locale locale = Locale.getDefault();
    private final ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
    /**
     * Flat record of every callback call: a granted list at each even index, followed by its
     * denied list.
     */
    private final List<List<IPermission>> results = new ArrayList<>();
    private final OnPermissionCallback callback = (granted, denied) -> {
        results.add(granted);
        results.add(denied);
    };

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /** Answers the system prompt as the user would. */
    private void answer(boolean grant) {
        PermissionPrompt.answer(activity, grant);
    }

    @Test
    public void overseasTheSystemIsAskedAndItsAnswerPassedOn() {
        // With a US locale no explanation dialog appears before the system request is made.
        Locale.setDefault(Locale.US);
        IPermission[] audio = {PermissionLists.getRecordAudioPermission()};

        PermissionsUtil.requiresPermissions(activity, audio, "to hear the music", callback);
        assertNull(ShadowDialog.getLatestDialog());
        answer(false);
        assertEquals(Collections.singletonList(audio[0]), results.get(1));
        assertTrue(PermissionsUtil.isDeniedPermission(activity, audio));

        // After a denial, a second call in this locale still goes to the system, and the grant
        // comes back with an empty denied list.
        PermissionsUtil.requiresPermissions(activity, audio, "to hear the music", callback);
        answer(true);
        assertEquals(Collections.singletonList(audio[0]), results.get(2));
        assertTrue(results.get(3).isEmpty());
    }

    @Test
    public void inChineseTheDescriptionShowsAndADenialIsNotAskedAgain() {
        // In the China locale a dialog showing the description is open while the system request
        // waits. Answering the request closes it.
        Locale.setDefault(Locale.CHINA);
        IPermission[] camera = {PermissionLists.getCameraPermission()};

        PermissionsUtil.requiresPermissions(activity, camera, "拍照取色需要相机权限", callback);
        Dialog desc = ShadowDialog.getLatestDialog();
        assertNotNull(desc);
        assertTrue(desc.isShowing());
        answer(false);
        assertFalse(desc.isShowing());
        assertEquals(Collections.singletonList(camera[0]), results.get(1));

        // The last system request is captured so the next call can be shown to make none. The
        // earlier denial comes straight back as the second call's denied list.
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        PermissionsUtil.requiresPermissions(activity, camera, "拍照取色需要相机权限", callback);
        assertSame(first, shadowOf(activity).getLastRequestedPermission());
        assertEquals(Collections.singletonList(camera[0]), results.get(3));

        // Granting the camera in the shadow application is enough for isDeniedPermission to report
        // false, even after the earlier denial.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertFalse(PermissionsUtil.isDeniedPermission(activity, camera));
    }
}
