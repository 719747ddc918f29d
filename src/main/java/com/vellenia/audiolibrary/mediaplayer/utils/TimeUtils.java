/*
 * Static formatter that turns a count of milliseconds into a minutes and seconds string.
 */
package com.vellenia.audiolibrary.mediaplayer.utils;

import java.util.Locale;

public class TimeUtils {
    /**
     * Milliseconds as "mm:ss": 83000 gives "01:23".
     */
    public static String formatTime(long ms) {
        // Minutes do not wrap at 60: 3723000 ms gives "62:03".
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }
}
