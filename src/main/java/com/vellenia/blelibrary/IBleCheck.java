/*
 * Runs the chain of Bluetooth LE start-up checks for an activity and leads the user through fixing
 * each one that fails. An implementing screen supplies getActivity, getOnPermissionCallback and
 * checkPrerequisiteCompletioned, calls checkPrerequisiteAndCompletion, and forwards its
 * onActivityResult here. Each failing check starts a permission request, the enable-Bluetooth
 * screen or a location-settings dialog, and a successful result of that step calls the check again
 * until it passes. The location-cancel count and the Bluetooth-declined flag are static fields of
 * Util shared by all implementers. DefaultBleCheck returns the same status codes without
 * prompting.
 */
package com.vellenia.blelibrary;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.hjq.permissions.tools.PermissionUtils;
import com.vellenia.blelibrary.utils.HarmonyUtil;
import com.vellenia.blelibrary.utils.LocationGPSUtils;
import com.vellenia.blelibrary.utils.PermissionBleUtil;
import com.vellenia.util.PermissionsUtil;
import com.vellenia.util.dialog.DialogPermissionUtil;

import java.util.ArrayList;
import java.util.List;

public interface IBleCheck {
    String TAG = "IBleCheck";
    Activity getActivity();
    /**
     * Writes a static flag in PermissionsUtil, so the setting applies to every user of that class,
     * not only this implementer.
     */
    default void setRequestEverytime(Boolean requestEverytime) {
        PermissionsUtil.requestEverytime = requestEverytime;
    }

    /**
     * Called by checkPrerequisiteAndCompletion only after every check passes; the BLE start-up
     * work belongs here.
     */
    void checkPrerequisiteCompletioned();

    /**
     * Codes returned by both check methods; each names the first check that failed, since checking
     * stops there.
     */
    public interface PrerequisiteStatue {
        /**
         * 已经确定满足启动条件
         */
        int STATUS_OK = 0;

        /**
         * 蓝牙权限
         */
        int STATUS_PERMISSION_BLE = 1;

        /**
         * 获取位置信息权限
         */
        int STATUS_PERMISSION_LOCATION = 2;

        /**
         * 位置服务未打开
         */
        int STATUS_SERVER_LOCATION = 3;

        /**
         * 蓝牙未打开
         */
        int STATUS_BLE_UNENABLED = 4;

        /**
         * 不支持
         */
        int STATUS_NOT_SUPPORTED = 5;

        /**
         * 未知状态
         */
        int STATUS_UNKOWN = 9;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, starting its remedy and returning
     * its code. The order is: location permission below Android 12, or scan/connect/advertise
     * permission from Android 12 on; then a Bluetooth adapter; then the adapter being enabled;
     * then the location service. A permission grant or an OK from the system screen calls this
     * method again, so the chain resumes until it reaches STATUS_OK.
     */
    default int checkPrerequisiteAndCompletion(Activity mContext) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S && mContext != null && !XXPermissions.isGrantedPermissions(mContext, PermissionLists.getAccessCoarseLocationPermission(), PermissionLists.getAccessFineLocationPermission())) {
            requestPermission(mContext);
            return PrerequisiteStatue.STATUS_PERMISSION_LOCATION;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S && mContext != null && !XXPermissions.isGrantedPermissions(mContext, PermissionLists.getBluetoothScanPermission(), PermissionLists.getBluetoothConnectPermission(), PermissionLists.getBluetoothAdvertisePermission())) {
            requestPermission(mContext);
            return PrerequisiteStatue.STATUS_PERMISSION_BLE;
        }

        // A missing Bluetooth service or adapter is reported without any prompt, since there is
        // nothing the user can turn on.
        BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null){
            return PrerequisiteStatue.STATUS_NOT_SUPPORTED;
        }
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            return PrerequisiteStatue.STATUS_NOT_SUPPORTED;

        }
        // Starts the system enable-Bluetooth screen unless the user has already declined it; the
        // answer comes back through onActivityResult with REQUEST_ENABLE_BT.
        if (!bluetoothAdapter.isEnabled()) {
            requestOpenBle(mContext,null);
            return PrerequisiteStatue.STATUS_BLE_UNENABLED;
        }



        // The location service has to be on below Android 12, and also on HarmonyOS 4 at any API
        // level.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S || HarmonyUtil.isHarmonyOs4()){
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null){
                return PrerequisiteStatue.STATUS_NOT_SUPPORTED;
            }
            if (!LocationGPSUtils.isGpsEnable(mContext)) {
                // Only confirming the explanation dialog opens location settings; the method
                // returns STATUS_SERVER_LOCATION at once either way.
                DialogPermissionUtil.showPermissionDesc(mContext,getBleLocationServerDesc(), new DialogPermissionUtil.IPerCallback() {
                    @Override
                    public void sure() {
                        requestLocationService(mContext,null);
                    }
                });
                return PrerequisiteStatue.STATUS_SERVER_LOCATION;
            }
        }
        // Every check passed, so the next location request gets its re-checks again.
        Util.openLocaltionCancelNum = 0;
        checkPrerequisiteCompletioned();
        return PrerequisiteStatue.STATUS_OK;

    }


    /**
     * The host activity has to forward its own onActivityResult here, or the chain never resumes
     * after the Bluetooth or location screens close. Results with any other request code are
     * ignored, including custom codes passed to requestOpenBle or requestLocationService.
     */
    default void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ENABLE_BT ) {
            if (resultCode == Activity.RESULT_OK){
                checkPrerequisiteAndCompletion(getActivity());
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Marks Bluetooth as declined, so later checks do not open the enable screen
                // again.
                openBleCancel();
            }
        } else if ( requestCode == REQUEST_CODE_LOCATION_SETTINGS) {
            if (resultCode == Activity.RESULT_OK){
                checkPrerequisiteAndCompletion(getActivity());
            }else if (resultCode == Activity.RESULT_CANCELED) {
                Log.e(TAG, "onActivityResult: 定位服务确定后也是走取消流程");
                Log.e(TAG, "onActivityResult: 定位服务确定后也是走取消流程");
                Log.e(TAG, "onActivityResult: 定位服务确定后也是走取消流程");
                Log.e(TAG, "onActivityResult: 定位服务确定后也是走取消流程");
                // A cancel still re-runs the check, because, as the log says, the settings screen
                // reports cancel even after location is switched on. With the counter at 0 or 1 it
                // is raised and the check runs again; the third cancel in a row, at 2, calls
                // openLocaltionCancel.
                if (Util.openLocaltionCancelNum < 2 ){
                    Util.openLocaltionCancelNum ++;
                    checkPrerequisiteAndCompletion(getActivity());
                }else {
                    openLocaltionCancel();
                }

            }
        }

    }

    /**
     * Static state shared by every IBleCheck implementer in the process, so a cancel on one screen
     * changes how checks behave on another.
     */
    class Util {
        static int openLocaltionCancelNum = 0;
        static  boolean bleReqCanceled = false;
    }

    default boolean isGranted() {
        return PermissionBleUtil.isGranted(getActivity());
    }

    /**
     * An override that skips this default leaves Util.bleReqCanceled false, and requestOpenBle
     * then keeps opening the enable screen on every check.
     */
    default void openBleCancel() {
        Log.e(TAG, "openBleCancel: 请求打开蓝牙被取消" );
        // 如果用户拒绝打开蓝牙，则不再循环要求打开
        Util.bleReqCanceled = true;
    }

    default void openLocaltionCancel() {
        Log.e(TAG, "openLocaltionCancel: 请求打开定位服务被取消" );
    }
    /**
     * When nothing is denied, the chain is run again to reach the next check. Otherwise
     * getOnPermissionCallback handles the denial, or a toast is shown if it returns null. The
     * do-not-ask-again lookup casts mContext to Activity, so it has to be one.
     */
    default OnPermissionCallback getDuafOnPermissionCallback(final Context mContext) {
        return new OnPermissionCallback() {
            @Override
            public void onResult(List<IPermission> grantedList, List<IPermission> deniedList) {
                if (deniedList.isEmpty()) {
                    // 如果没有被拒绝的权限，就代表申请的权限已经全部授予了
                    Log.i(TAG, "onGranted: 获取全部权限成功");
                    checkPrerequisiteAndCompletion(getActivity());
                    return;
                }

                OnPermissionCallback perCallback = getOnPermissionCallback();
                if(perCallback != null ){
                    perCallback.onResult(grantedList,deniedList);
                }else {
                    Toast.makeText(mContext, R.string.un_permission, Toast.LENGTH_SHORT).show();
                }


                boolean doNotAskAgain = XXPermissions.isDoNotAskAgainPermissions(((Activity) mContext), deniedList);
                if (doNotAskAgain) {
                    Log.e(TAG, "onDenied: 被永久拒绝授权" );
                } else {
                    Log.e(TAG, "onDenied: 被拒绝授权" );
                }
            }
        };
    }

    /**
     * 获取蓝牙权限
     */
    default IPermission[] getBlePermissions() {
        return PermissionBleUtil.getBlePermissions();
    }

    default void requestPermission(Context mContext) {

        // A null context returns without asking for anything.
        if (mContext == null){
            return;
        }
        IPermission[] permissions = getBlePermissions();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            //如果3个权限都拒绝了
            Boolean isDenied = PermissionsUtil.isDeniedPermission(getActivity(), permissions);
            // On Android 12 and up, null and false both send the XXPermissions request. True skips
            // the system prompt and passes every permission to the callback as denied, so the
            // denial handling runs without asking.
            if (isDenied == null) {
                XXPermissions.with(mContext).permissions(permissions).request(getDuafOnPermissionCallback(mContext));
            } else if (!isDenied) {
                XXPermissions.with(mContext).permissions(permissions).request(getDuafOnPermissionCallback(mContext));
            } else {
                getDuafOnPermissionCallback(mContext).onResult(new ArrayList<>(), PermissionUtils.asArrayList(permissions));
            }
        } else {
            // Below Android 12 the request goes through PermissionsUtil with the location
            // explanation text.
            PermissionsUtil.requiresPermissions(getActivity(), permissions, getBleAccessFindLocationDesc(), getDuafOnPermissionCallback(mContext));
        }
    }

    default String getBleAccessFindLocationDesc() {
        return getActivity().getString(R.string.ble_location_desc);
    }

    default String getBleLocationServerDesc() {
        return getActivity().getString(R.string.ble_location_server_desc);
    }

    /**
     * 请求打开定位服务
     */
    default void requestLocationService(Activity activity, Integer requestCode) {
        // Without a requestCode, REQUEST_CODE_LOCATION_SETTINGS is used, which is the code
        // onActivityResult reacts to.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent,requestCode == null ? REQUEST_CODE_LOCATION_SETTINGS : requestCode);
    }

    /**
     * 请求打开蓝牙
     */
    default void requestOpenBle(Activity activity, Integer requestCode) {
        // Once the user has declined, no enable screen is started and openBleCancel runs instead,
        // so repeated checks do not loop on the prompt.
        if (!Util.bleReqCanceled) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(enableBtIntent, requestCode == null ? REQUEST_ENABLE_BT : requestCode);
        }else {
            openBleCancel();
        }
    }

    /**
     * May return null, in which case a generic toast takes the place of custom denial handling.
     */
    OnPermissionCallback getOnPermissionCallback();

    /**
     * Interface fields are implicitly public static final; 145 and 245 tell the two system screens
     * apart in onActivityResult.
     */
    static int REQUEST_ENABLE_BT = 145;

    /**
     * Runs the same checks as checkPrerequisiteAndCompletion but with no prompts, dialogs or
     * completion callback, for callers that only need the status. It checks the location service
     * only below Android 12 and has no HarmonyOS 4 case, so on HarmonyOS 4 it can return STATUS_OK
     * where the prompting version returns STATUS_SERVER_LOCATION.
     */
    class DefaultBleCheck {
        /**
         * @param mContext - 上下文对象
         */
        public static int checkPrerequisite(Context mContext) {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S && !XXPermissions.isGrantedPermissions(mContext, PermissionLists.getAccessCoarseLocationPermission(), PermissionLists.getAccessFineLocationPermission())) {
                return PrerequisiteStatue.STATUS_PERMISSION_LOCATION;
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S && !XXPermissions.isGrantedPermissions(mContext, PermissionLists.getBluetoothScanPermission(), PermissionLists.getBluetoothConnectPermission(), PermissionLists.getBluetoothAdvertisePermission())) {
                return PrerequisiteStatue.STATUS_PERMISSION_BLE;
            }


            BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null){
                return PrerequisiteStatue.STATUS_NOT_SUPPORTED;
            }
            BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
            if (bluetoothAdapter == null) {
                return PrerequisiteStatue.STATUS_NOT_SUPPORTED;

            }
            if (!bluetoothAdapter.isEnabled()) {
                return PrerequisiteStatue.STATUS_BLE_UNENABLED;
            }


            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S){
                LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                if (locationManager == null){
                    return PrerequisiteStatue.STATUS_NOT_SUPPORTED;
                }
                if (!LocationGPSUtils.isGpsEnable(mContext)) {
                    return PrerequisiteStatue.STATUS_SERVER_LOCATION;
                }
            }
            return PrerequisiteStatue.STATUS_OK;


        }
    }

    /**
     * 定位服务
     */
    static int REQUEST_CODE_LOCATION_SETTINGS = 245;
}
