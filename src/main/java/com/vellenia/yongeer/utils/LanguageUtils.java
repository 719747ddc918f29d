/*
 * Detects a change of the system language between runs by comparing the current language tag with
 * the one saved last time.
 */
package com.vellenia.yongeer.utils;

import android.app.Activity;
import android.content.Intent;

import java.util.Locale;

public class LanguageUtils {
    private static final String KEY = "language";

    /**
     * Compares the system language with the one the app last ran in. On a change the new one is
     * kept, the task is restarted at home (the screens hold texts of the old language) and true
     * is returned.
     */
    public static boolean isLanguageChanged(Activity activity, Class<? extends Activity> home) {
        // toLanguageTag gives tags such as "en-US" or "zh-CN".
        String language = Locale.getDefault().toLanguageTag();
        String last = SharedPreferencesUtils.getString(activity, KEY);
        if (language.equals(last)) {
            return false;
        }
        SharedPreferencesUtils.putString(activity, KEY, language);
        // An empty value means nothing was saved before, as on a first run, so the tag is stored
        // without a restart.
        if ("".equals(last)) {
            return false;
        }
        // NEW_TASK with CLEAR_TASK removes every screen of the task, leaving a fresh home screen
        // as the only one.
        activity.startActivity(new Intent(activity, home).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
        return true;
    }
}
