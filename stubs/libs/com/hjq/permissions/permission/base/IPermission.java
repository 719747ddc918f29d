/*
 * Stand-in for XXPermissions 26.x (com.github.getActivity:XXPermissions, not served here):
 * one runtime permission.
 */
package com.hjq.permissions.permission.base;

import android.content.Context;

public interface IPermission {

    String getPermissionName();

    /** Whether the running system holds this permission; one that it does not know counts as held. */
    boolean isGrantedPermission(Context context);
}
