/*
 * Builds the sets of runtime permissions the audio features ask for, then passes the chosen set, a
 * description text and a result callback to PermissionsUtil. Reading audio and recording are
 * separate groups. From Android 13 (TIRAMISU) the notification permission joins the full and
 * read-only sets.
 */
package com.vellenia.audiolibrary.mediaplayer;

import android.app.Activity;
import android.os.Build;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.vellenia.util.PermissionsUtil;

/**
 *    desc   : 申请权限
 */
public class AudioPermissions {

    /**
     * Read, record and, on API 33 and above, posting notifications; a new array on each call.
     */
    public static IPermission[] getPermissions(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            return new IPermission[]{
                    PermissionLists.getReadMediaAudioPermission(),
                    PermissionLists.getRecordAudioPermission(),
                    PermissionLists.getPostNotificationsPermission()
            };
        }else{
            return new IPermission[]{
                    PermissionLists.getReadMediaAudioPermission(),
                    PermissionLists.getRecordAudioPermission()
            };
        }
    }

    /**
     * Same as the full set but without recording; notifications are still added on API 33 and
     * above.
     */
    public static IPermission[] getPermissionsOnlyRead(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            return new IPermission[]{
                    PermissionLists.getReadMediaAudioPermission(),
                    PermissionLists.getPostNotificationsPermission()
            };
        }else{
            return new IPermission[]{
                    PermissionLists.getReadMediaAudioPermission()
            };
        }
    }

    /**
     * One array built when the class loads; getPermissionsOnlyRecord returns this same instance,
     * so writing into it changes it for every caller.
     */
    public final static IPermission[] PERMISSIONS_ONLY_RECORD =  new IPermission[]{
            PermissionLists.getRecordAudioPermission()
    };
    public static IPermission[] getPermissionsOnlyRecord(){
        return PERMISSIONS_ONLY_RECORD;
    }


    public final static void requiresPermissions(Activity activity,IPermission[] iPermissions, String permissionsDesc,OnPermissionCallback onPermissionCallback){
        PermissionsUtil.requiresPermissions(activity,iPermissions, permissionsDesc,onPermissionCallback);
    }

    /**
     * The flag picks between the read-only and full sets; the array overload takes any set.
     */
    @Deprecated
    public final static void requiresPermissions(Activity activity, boolean isOnlyRead, String permissionsDesc,OnPermissionCallback onPermissionCallback){
        PermissionsUtil.requiresPermissions(activity,
                isOnlyRead? getPermissionsOnlyRead() :getPermissions(),
                permissionsDesc,
                onPermissionCallback);
    }

}
