/*
 * Reads versionName from the PackageManager entry of this app's own package; versionName itself
 * can be null when the manifest sets none.
 */
package com.vellenia.yongeer.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtils {

    /**
     * The installed version name, e.g. "1.0.3"; "" if the package cannot be read.
     */
    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
