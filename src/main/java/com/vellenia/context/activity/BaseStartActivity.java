/*
 * Start-screen base that decides when goInLogic() may run. Every setContentView overload calls
 * showPy(). When needShowPy is true and the first locale's country contains CN, showPy first shows
 * DialogPyUtil's dialog, and cancelling it finishes the activity; otherwise it goes straight to
 * openBluetooth(). With openBleThis false, openBluetooth calls goInLogic at once. With openBleThis
 * true, it first needs location on below API 31, then the Bluetooth permissions from
 * initPermissions, then an enabled adapter. onActivityResult re-enters openBluetooth after the
 * settings or enable screens, so the chain repeats until it reaches goInLogic, a denial callback,
 * an error callback or finish.
 */
package com.vellenia.context.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.vellenia.net.R;
import com.vellenia.net.util.LocationGPSUtils;
import com.vellenia.util.dialog.DialogPyUtil;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class BaseStartActivity extends AppCompatActivity {
    /**
     * These request codes let onActivityResult tell the Bluetooth-enable screen apart from the
     * location settings screen.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private static final int REQUEST_LOCATION_SETTINGS = 2;
    /**
     * Rebuilt by initPermissions just before each request; the denial branch also reads its names.
     */
    protected IPermission[] permissions;
    protected boolean needShowPy = true;
    protected abstract void goInLogic();
    protected abstract void onPermissionDenied(List<String> permissions, boolean quick);
    protected abstract void reqPermissionsErr(Exception e);
    /**
     * Read by openBluetooth when showPy runs from setContentView, so a subclass must set it before
     * setting content.
     */
    protected boolean openBleThis = false;

    /**
     * On API 31 and above this asks for scan, connect and advertise. Below that it asks for
     * advertise plus fine location. It uses an empty array when openBleThis is false.
     */
    protected void initPermissions() {
        if(openBleThis) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                permissions = new IPermission[]{
                        PermissionLists.getBluetoothScanPermission(),
                        PermissionLists.getBluetoothConnectPermission(),
                        PermissionLists.getBluetoothAdvertisePermission()
                };
            } else {
                permissions = new IPermission[]{
                        PermissionLists.getBluetoothAdvertisePermission(),
                        PermissionLists.getAccessFineLocationPermission()};
            }
        }else {
            permissions = new IPermission[0];
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each overload starts the whole flow, so setting content twice shows the dialog and runs the
     * checks twice.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        showPy();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        showPy();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        showPy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void showPy() {
        if(!needShowPy){
            openBluetooth();
            return;
        }
        // Only the first locale's country is checked, using contains. A locale with country CN
        // shows the dialog; any other goes straight on.
        if(!getResources().getConfiguration().getLocales().get(0).getCountry().contains("CN")){
            openBluetooth();
            return;
        }
        DialogPyUtil.showPy(this, new DialogPyUtil.IPyCallback() {
            @Override
            public void sure() {
                openBluetooth();
            }

            @Override
            public void cancel() {
                finish();
            }
        },null);
    }

    protected void openBluetooth(){
        if (!openBleThis) {
            goInLogic();
            return;
        }
        try {
            // Below API 31, location must be on before permissions are asked. If it is off, the
            // settings screen opens and the flow resumes in onActivityResult.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S && !LocationGPSUtils.isGpsEnable(this)){
                setLocationService();
                return;
            }

            requestPermissions();
        }catch (Exception e){
            reqPermissionsErr(e);
        }
    }

    private void setLocationService() {
        Toast.makeText(this, getString(R.string.ble_need_gps), Toast.LENGTH_SHORT).show();
        // The Handler uses the calling thread's looper. The settings screen opens 500 ms after the
        // toast is shown.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                //此为设置完成后返回到获取界面
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent,REQUEST_LOCATION_SETTINGS);
            }
        }, 500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code other than OK or CANCELED leaves the flow stopped on this screen. After
        // OK, openBluetooth requests the already granted permissions again and then reaches
        // goInLogic.
        if (requestCode == REQUEST_ENABLE_BT) {
            // 蓝牙开启返回
            if (resultCode == RESULT_OK) {
                // 开启蓝牙成功, 申请权限
                openBluetooth();
            } else if (resultCode == RESULT_CANCELED) {
                // 不启用蓝牙,直接退出
                finish();
            }
        }else if(requestCode == REQUEST_LOCATION_SETTINGS){
            // The result code is ignored and openBluetooth re-checks GPS, so if location is still
            // off the toast and settings screen come back.
            openBluetooth();
        }
    }

    private void requestPermissions() {
        initPermissions();
        XXPermissions.with(this)
                .permissions(permissions)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onResult(List<IPermission> grantedPermission, List<IPermission> deniedPermissions) {
                        // The names passed are every requested permission from the field, not only
                        // deniedPermissions. The second argument comes from the do-not-ask-again
                        // check on the denied ones.
                        if (!deniedPermissions.isEmpty()) {
                            List<String>list = new ArrayList<>();
                            for(IPermission per:permissions){
                                list.add(per.getPermissionName());
                            }
                            onPermissionDenied(list, XXPermissions.isDoNotAskAgainPermissions(BaseStartActivity.this, deniedPermissions));
                        }else {
                            BluetoothAdapter adpter = BluetoothAdapter.getDefaultAdapter();
                            // When Bluetooth is off, the system enable dialog is shown and
                            // REQUEST_ENABLE_BT continues the flow. goInLogic() runs only when
                            // permissions are granted and Bluetooth is on or absent.
                            if(adpter != null && !adpter.isEnabled()) {
                                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                            }else{
                                goInLogic();
                            }
                        }
                    }
                });
    }

}
