/*
 * Converts between dp, sp and pixels and reports screen size, all from the system DisplayMetrics
 * read once when the class loads.
 */
package com.vellenia.yongeer.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * 屏幕相关辅助类
 */
public final class DisplayUtils {

    private static DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

    public static int dp2px(float dpVal) {
        // The result is truncated: 1.5 dp at density 2.625 is 3.94 px, returned as 3.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, displayMetrics));
    }

    public static int sp2px(float spVal) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spVal, displayMetrics));
    }

    public static int px2dp(float pxVal) {
        // Rounds to nearest by adding 0.5 before the cast: 3 px at density 2 is 1.5 dp, returned
        // as 2.
        return (int) (pxVal / displayMetrics.density + 0.5f);
    }

    public static int getScreenWidth() {
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight() {
        return displayMetrics.heightPixels;
    }
}
