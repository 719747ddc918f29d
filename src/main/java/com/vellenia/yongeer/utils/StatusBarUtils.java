/*
 * Makes an activity's content draw under a transparent status bar and switches the status bar
 * icons between dark and light. Each method edits the system UI flags of the window's decor view.
 * The overload taking a boolean and lightStatusBar both finish by setting or clearing only the
 * light-status-bar bit.
 */
package com.vellenia.yongeer.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    public static void fitSystemBar(Activity activity) {
        Window w = activity.getWindow();
        // Stable plus fullscreen layout lets content extend behind the status bar; the light flag
        // asks for dark icons.
        w.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The bar colour applies only when the window draws system bar backgrounds and the
        // translucent-status flag is off.
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void fitSystemBar(Activity activity, boolean isDark) {
        Window w = activity.getWindow();
        View decorView = w.getDecorView();
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.setStatusBarColor(Color.TRANSPARENT);

        // Reads back the flags just set so only the light bit changes; isDark true keeps dark
        // icons, false clears the bit, e.g. 0x2500 becomes 0x0500.
        int systemUi = decorView.getSystemUiVisibility();
        if (isDark) {
            systemUi |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            systemUi &= (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        decorView.setSystemUiVisibility(systemUi);
    }

    /**
     * 设置状态栏是否为浅色来根据状态栏字体的颜色
     *
     * @param isLightMode true 为浅色
     */
    public static void lightStatusBar(Activity activity, boolean isLightMode) {
        // Other flags already on the decor view are kept; only the light bit is switched.
        View decorView = activity.getWindow().getDecorView();
        int systemUi = decorView.getSystemUiVisibility();
        if (isLightMode) {
            systemUi |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            systemUi &= (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        decorView.setSystemUiVisibility(systemUi);
    }
}
