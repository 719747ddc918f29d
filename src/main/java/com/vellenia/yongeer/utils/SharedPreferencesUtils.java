/*
 * Opens the "config" preferences file on each call; putString applies in the background, but a
 * read in the same process already sees the new value.
 */
package com.vellenia.yongeer.utils;

import android.content.Context;

/**
 * The app's own key/value store ("config" preferences). getString gives "" for a key never stored.
 */
public class SharedPreferencesUtils {
    private static final String NAME = "config";

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
