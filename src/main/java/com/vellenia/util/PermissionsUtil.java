/*
 * Wraps XXPermissions requests with a remembered denial state and a language-dependent policy for
 * when to ask again. Each requested permission list is turned into a key by joining its permission
 * names, and deniedPermissionMap stores true under that key once any permission in a request is
 * denied and false once all are granted. requiresPermissions prompts outside a "zh" locale unless
 * requestEverytime is false, and in a "zh" locale every time only when requestEverytime is true;
 * otherwise it prompts only if the key is not marked denied, and it reports everything as denied
 * without asking if it is. A non-blank description shows a dialog next to the system request;
 * descDialog holds it so the request callback can dismiss it. isDeniedPermission reads and updates
 * the same map under the same policy.
 */
package com.vellenia.util;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.base.IPermission;
import com.hjq.permissions.tools.PermissionUtils;
import com.vellenia.util.dialog.DialogPermissionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 权限相关处理
 */
public class PermissionsUtil {

    private static final String TAG = "PermissionsUtil";

    // 无论什么语系都会跟着此处设置的值走
    // 为空，则按系统语系区分处理
    public static Boolean requestEverytime;
    /**
     * Held only in memory. A missing key means this class never recorded the list, and
     * isDeniedPermission then returns null. Keys depend on order, so [camera, mic] and [mic,
     * camera] are tracked separately.
     */
    private static Map<String, Boolean> deniedPermissionMap = new HashMap<>();

    /**
     * Set by requiresPermissions just before the system request, and dismissed and cleared in that
     * request's callback.
     */
    private static Dialog descDialog;

    /**
     * 需要权限
     */
    public static final void requiresPermissions(Activity mContext, List<IPermission> permissions,
                                                 String desc, OnPermissionCallback callback) {

        final String hjqKey = getHjqPermissionsKey(permissions);
        // 验证是否已经拥有权限
        if (XXPermissions.isGrantedPermissions(mContext, permissions)) {

            // A full grant resets the flag, so a later loss of the permission is asked about
            // again.
            deniedPermissionMap.put(hjqKey, false);
            if (callback != null) {
                // Everything is granted and the denied list is empty, so no dialog appears.
                callback.onResult(permissions, new ArrayList<IPermission>());
            }
            return;
        }
        // 海外版

        if (!"zh".equals(Locale.getDefault().getLanguage())) {
            // Null or true asks every time here; only an explicit false falls through to the
            // remembered-denial check below.
            if (requestEverytime == null || requestEverytime) {
                // 如果检测到没有权限，则弹出请求权限
                requiresXXPermissions(mContext, permissions, callback);
                return;
            }
        }

        if ("zh".equals(Locale.getDefault().getLanguage())) {
            // In a "zh" locale a null value does not mean every time; it falls through to the
            // remembered-denial check.
            if (requestEverytime != null && requestEverytime) {
                // A blank description such as "  " trims to "", so the request goes ahead without
                // the description dialog.
                if (desc == null || desc.trim().equals("")) {
                    requiresXXPermissions(mContext, permissions, callback);
                    return;
                }

                if (XXPermissions.isGrantedPermissions(mContext, permissions)) {
                    Log.e(TAG, "requiresPermissions 权限已经允许: ");
                    callback.onResult(permissions, new ArrayList<IPermission>());
                    return;
                }

                // The dialog is shown before the system request so both are visible together; the
                // callback in requiresXXPermissions dismisses it.
                descDialog = DialogPermissionUtil.showPermissionDesc(mContext, desc);
                requiresXXPermissions(mContext, permissions, callback);
                return;
            }
        }

        // 若未经授权且未拒绝询问(不勾选不再询问的 checkbox)，则弹窗询问是否授权
        if (!deniedPermissionMap.containsKey(hjqKey)
                || !deniedPermissionMap.get(hjqKey)) {
            // 如果检测到没有权限，则弹出请求权限对话框，询问是否请求
            if (desc == null || desc.trim().equals("")) {
                requiresXXPermissions(mContext, permissions, callback);
                return;
            }

            descDialog = DialogPermissionUtil.showPermissionDesc(mContext, desc);
            requiresXXPermissions(mContext, permissions, callback);
        } else {
            // A remembered denial reports every requested permission as denied without prompting,
            // in the same form as a fresh denial.
            if (callback != null) {
                callback.onResult(new ArrayList<IPermission>(), permissions);
            }
        }
    }

    /**
     * 需要权限
     */
    public static final void requiresPermissions(Activity mContext, IPermission[] permissions,
                                                 String desc, OnPermissionCallback callback) {
        // The list keeps the array order, which decides the map key.
        List<IPermission> permissionsList = PermissionUtils.asArrayList(permissions);
        requiresPermissions(mContext, permissionsList, desc, callback);
    }

    private static void requiresXXPermissions(Activity mContext, List<IPermission> permissions,
                                              final OnPermissionCallback callback) {

        // The callback wrapper closes any description dialog, records a denial under this list's
        // key, and then forwards the original granted and denied lists.
        XXPermissions.with(mContext)
                .permissions(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onResult(List<IPermission> granted, List<IPermission> denied) {
                        if (descDialog != null && descDialog.isShowing()) {
                            descDialog.dismiss();
                        }
                        // Cleared even when it was never shown, so the next request does not touch
                        // a stale dialog.
                        descDialog = null;

                        // 记录的是本次请求的全部权限
                        if (!denied.isEmpty()) {
                            // The whole list is marked. For [camera, mic] with only mic denied,
                            // the key "camera+mic names" becomes true, and later requests for that
                            // exact list stop prompting in memory-only mode.
                            setDeniedPermission(permissions);
                        }

                        if (callback != null) {
                            callback.onResult(granted, denied);
                        }
                    }
                });

    }

    /**
     * Returns null when the list was never recorded, true for denied, and false for granted. In
     * memory-only mode this is the saved flag checked against the real grant; otherwise the system
     * state decides.
     */
    public static Boolean isDeniedPermission(Activity mContext, List<IPermission> permissions) {
        final String hjqKey = getHjqPermissionsKey(permissions);
        Boolean deniedPermission = deniedPermissionMap.get(hjqKey);
        if (deniedPermission == null) {
            return null;
        }

        // 参数requestEverytime 不为空，则无论任何语系都按照此参数处理
        // 海外版，总是请求
        boolean overseasEverytime = !"zh".equals(Locale.getDefault().getLanguage())
                && (requestEverytime == null || requestEverytime);
        boolean domesticEverytime = "zh".equals(Locale.getDefault().getLanguage())
                && requestEverytime != null && requestEverytime;

        // 国内版：已被拒绝过的权限，仅在手动授权后清除不再提示数据
        if (!overseasEverytime && !domesticEverytime && deniedPermission) {
            // In memory-only mode a saved denial stays true until the system reports the
            // permissions granted, for example after the user enables them in settings. The flag
            // then resets to false.
            if (XXPermissions.isGrantedPermissions(mContext, permissions)) {
                setDeniedPermissionFalse(hjqKey);
                return false;
            }
            return true;
        }

        // 其余情况以系统当前的授权状态为准
        boolean empty = XXPermissions.getDeniedPermissions(mContext, permissions).isEmpty();
        // The system state is used here. A denial writes true into the map, but a grant leaves the
        // stored value as it is.
        boolean denied = !empty;
        if (denied) {
            setDeniedPermission(hjqKey);
        }
        return denied;
    }

    public static Boolean isDeniedPermission(Activity mContext, IPermission[] permissions) {

        return isDeniedPermission(mContext, PermissionUtils.asArrayList(permissions));
    }

    /**
     * Public so callers can mark a list denied themselves; it uses the same key as
     * requiresPermissions.
     */
    public static void setDeniedPermission(List<IPermission> permissions) {
        final String hjqKey = getHjqPermissionsKey(permissions);
        deniedPermissionMap.put(hjqKey, true);
    }

    public static void setDeniedPermission(IPermission[] permissions) {
        setDeniedPermission(PermissionUtils.asArrayList(permissions));
    }

    private static void setDeniedPermission(String hjqKey) {
        deniedPermissionMap.put(hjqKey, true);
    }

    private static void setDeniedPermissionFalse(String hjqKey) {
        deniedPermissionMap.put(hjqKey, false);
    }

    /**
     * 拼接全部的key
     */
    private static String getHjqPermissionsKey(List<IPermission> permissions) {

        String key = "";
        // Null and empty lists share the "" key, so they read and write one common entry.
        if (permissions == null || permissions.size() == 0) {
            return key;
        }
        for (IPermission permission : permissions) {
            // Names are joined with no separator, so the key is order-sensitive.
            key += permission.getPermissionName();
        }
        return key;

    }

}
