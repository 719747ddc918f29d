/*
 * A static list of activities that finishAll closes together; entries stay until then, so a screen
 * that finished on its own stays in the list.
 */
package com.vellenia.yongeer;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 收集的界面可一起关闭：添加设备、分组的流程完成时，以及重新登录前
 */
public class ActivityCollector {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 关闭收集到的界面（已关闭的跳过）并清空列表
     */
    public static void finishAll() {
        for (Activity activity : activities) {
            // Screens already finishing are skipped so none is finished twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared so a later finishAll does not touch these screens again.
        activities.clear();
    }
}
