/*
 * Stand-in for the WeChat app (package com.tencent.mm) on the Robolectric device: install() puts the
 * package on the device, so the WeChat SDK finds it (the app's WXAPI does not check its signature);
 * received() gives what the SDK sent it: the app registrations it broadcast and the requests
 * (login, share) with which it started WeChat's entry activity, each as the bundle WeChat reads.
 */
package wechat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public final class WeChatApp {
    public static final String PACKAGE = "com.tencent.mm";

    private WeChatApp() {
    }

    public static void install() {
        // The package holds only its name, with no signatures, version code or activities, where
        // the real WeChat app installs all of these.
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The registrations broadcast and then the requests started since the last call, in order. */
    public static List<Bundle> received() {
        Application app = RuntimeEnvironment.getApplication();
        List<Bundle> received = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (intent.getAction().startsWith(PACKAGE + ".plugin.openapi")) received.add(intent.getExtras());
        }
        shadowOf(app).clearBroadcastIntents();
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && PACKAGE.equals(intent.getComponent().getPackageName())) {
                received.add(intent.getExtras());
            }
        }
        return received;
    }
}
