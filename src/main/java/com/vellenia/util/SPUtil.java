/*
 * Wraps one private preferences file opened from the application context, so holding it never
 * keeps an activity alive; every method goes through the static sp set by init.
 */
package com.vellenia.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide key/value store over SharedPreferences. init(Context) must run first
 * (NetInterface.init does it at start); getString gives null for a key that was never stored.
 */
public class SPUtil {
    private static final String NAME = "sp_util";
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // Throws NullPointerException while init has not run, because sp is still null.
        return sp.getString(key, null);
    }

    public static void putString(String key, String value) {
        // apply returns at once and writes to disk in the background; reads in this process
        // already see the new value.
        sp.edit().putString(key, value).apply();
    }

    /** Like putString, but on disk before it returns (for a process about to end). */
    public static void commitString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public static void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
