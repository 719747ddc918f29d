/*
 * Stand-in for XXPermissions 26.x (com.github.getActivity:XXPermissions, not served here).
 */
package com.hjq.permissions;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionCallback {

    /** Called once per request with the requested permissions split into granted and denied. */
    void onResult(List<IPermission> grantedList, List<IPermission> deniedList);
}
