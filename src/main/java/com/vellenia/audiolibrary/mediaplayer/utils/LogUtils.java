/*
 * Thin static wrapper that passes a tag and message to Android's Log.d.
 */
package com.vellenia.audiolibrary.mediaplayer.utils;

import android.util.Log;

public class LogUtils {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
