/*
 * Scans for Bluetooth devices whose advertised name starts with a known prefix, lists them, and
 * hands the ones the user selects to MainActivity for connection. onCreate registers a BleManager2
 * callback, builds the list, then runs the IBleCheck prerequisite check. When the check completes,
 * scanDevice starts a 30-second scan, and each timeout starts another, so scanning repeats until
 * the callback is unregistered in onDestroy. Scan results become DeviceState entries in
 * addDeviceList, and their selected flags decide what selectList holds. Tapping connect passes the
 * selection on and calls ActivityCollector.finishAll.
 */
package com.vellenia.yongeer.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.permission.base.IPermission;
import com.vellenia.blelibrary.IBleCheck;
import com.vellenia.blelibrary.core.BleManager2;
import com.vellenia.blelibrary.core.callbak.BleCallbackHelper;
import com.vellenia.blelibrary.utils.StringHexUtils;
import com.vellenia.yongeer.ActivityCollector;
import com.vellenia.yongeer.App;
import com.vellenia.yongeer.R;
import com.vellenia.yongeer.ble.BlueToothUtils;
import com.vellenia.yongeer.ble.GetData;
import com.vellenia.yongeer.ble.SjtyBleDevice;
import com.vellenia.yongeer.constant.Constant;
import com.vellenia.yongeer.database.YongeerDatabase;
import com.vellenia.yongeer.databinding.ActivityConnectDeviceBinding;
import com.vellenia.yongeer.entity.Device;
import com.vellenia.yongeer.entity.DeviceState;
import com.vellenia.yongeer.ui.adapter.AddDeviceAdapter;

import java.util.ArrayList;
import java.util.List;

public class ConnectDeviceActivity extends BaseActivity implements IBleCheck {
    /**
     * Static reference set in onCreate. It serves as the Context for the adapter, toasts and the
     * Bluetooth check, and for the recheck in stateOn.
     */
    public static ConnectDeviceActivity instance;
    private ActivityConnectDeviceBinding binding;
    private long mLastScanTime;
    /**
     * Holds the scan results shown in the list. It is also what scan results are checked against
     * to skip addresses already seen in this scan session.
     */
    private List<DeviceState> addDeviceList = new ArrayList<>();
    private AddDeviceAdapter adapter;
    /**
     * Rebuilt from addDeviceList's selected flags on every selection change and every connect tap,
     * never edited in place.
     */
    private ArrayList<DeviceState> selectList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityConnectDeviceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        instance = this;
        ActivityCollector.addActivity(this);
        // Registered before checkPrerequisiteAndCompletion, which can lead to a scan, so scan
        // callbacks land in mCallbackHelper from the start.
        BleManager2.getInstance(App.getInstance()).registerCallback(mCallbackHelper);
        // Must run before the check, since a completed check starts a scan and scan results use
        // adapter and addDeviceList.
        initView();
        checkPrerequisiteAndCompletion(this);
    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public String getBleAccessFindLocationDesc() {
        return getString(R.string.ble_access_find_location_desc);
    }


    private void initView() {
        // Starts from an empty list, with the tips visible and the connect button hidden until a
        // device appears.
        addDeviceList.clear();
        binding.addTipsLl.setVisibility(View.VISIBLE);
        binding.connect.setVisibility(View.GONE);
        adapter = new AddDeviceAdapter(instance, addDeviceList);
        binding.rv.setLayoutManager(new LinearLayoutManager(this));
        binding.rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new AddDeviceAdapter.OnItemClickListener() {
            @Override
            public void onSelect(DeviceState deviceState) {
                // Ignores the passed deviceState and recomputes the whole selection from every
                // entry's selected flag, so the adapter must set that flag before calling back.
                selectList.clear();
                for (int i = 0; i < addDeviceList.size(); i++) {
                    DeviceState listed = addDeviceList.get(i);
                    Log.e("IBleCheck", "adapter onSelect 判断已经选？ 应该不需要了: " + listed.selected);
                    if (listed.selected) {
                        //可以连接了，相当于删除了
                        if (listed.address.equals(Constant.deleteMac)){
                            // Constant.deleteMac is cleared as soon as that device is selected,
                            // even if connect is never tapped.
                            Constant.deleteMac="";
                        }
                        selectList.add(listed);
                    }
                }
                // The connect button shows as selected only while at least one device is chosen.
                binding.connect.setSelected(!selectList.isEmpty());
            }
        });
        binding.connectDeviceBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        binding.connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recomputes the selection the same way as onSelect, rather than relying on the
                // current contents of selectList.
                selectList.clear();
                for (int i = 0; i < addDeviceList.size(); i++) {
                    DeviceState listed = addDeviceList.get(i);
                    Log.e("IBleCheck", "binding.connect onSelect 判断已经选？ 应该不需要了: " + listed.selected);
                    if (listed.selected) {
                        if (listed.address.equals(Constant.deleteMac)){
                            Constant.deleteMac="";
                        }
                        selectList.add(listed);
                    }
                }
                // With nothing selected, nothing is handed over, but finishAll still runs below.
                if (!selectList.isEmpty()) {
                    MainActivity.instance.connectDeviceList(selectList);
                }

                ActivityCollector.finishAll();
            }
        });

        // Clearing addDeviceList also clears the duplicate filter, so devices listed before are
        // added again as new scan results arrive.
        binding.renewList.setOnClickListener(view->{
            binding.connect.setSelected(false);
            addDeviceList.clear();
            binding.addTipsLl.setVisibility(View.VISIBLE);
            binding.connect.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            // Re-runs the check, which on completion starts a fresh scan.
            checkPrerequisiteAndCompletion(this);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters, so scan callbacks no longer reach this activity's views. The scan is shared
        // with the home screen, which goes on with it.
        BleManager2.getInstance(getApplication()).unRegisterCallback(mCallbackHelper);

    }

    private void scanDevice() {
        // Requests a 30000 ms scan, passing BLE_NAME_WARM_COOL. The log shows whatever scanDevice
        // returns.
        Log.e("IBleCheck", "===scanDevice: " + BleManager2.getInstance(getApplication()).scanDevice(false, 30 * 1000, null, SjtyBleDevice.BLE_NAME_WARM_COOL));
    }

    /**
     * Message codes for mHandler: scan again, finish all activities, stop the scan.
     */
    private final int TOKEN_CONNECTED = 1001;
    private final int TOKEN_FINISH = 1002;
    private final int TOKEN_SCANED = 1003;

    /**
     * Removes any pending scan-again and stop-scan messages, so neither of them fires later.
     */
    private void connectDevice() {
        mHandler.removeMessages(TOKEN_CONNECTED);
        mHandler.removeMessages(TOKEN_SCANED);
    }

    /**
     * Bound to the main looper, so each message is handled on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @SuppressLint("MissingPermission")
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A connection that gets no response falls back to scanning again.
                case TOKEN_CONNECTED:
                    Log.e("IBleCheck", "===handleMessage:8秒无响应: " + "连接失败...");
                    //连接失败，重新扫描
                    scanDevice();
                    break;
                case TOKEN_FINISH:
                    ActivityCollector.finishAll();
                    break;
                case TOKEN_SCANED:
                    BleManager2.getInstance(App.getInstance()).stopScan();
                    break;
            }
        }
    };


    /**
     * Scan callback: filters results, builds a DeviceState for each new device and adds it to the
     * list. It also restarts the scan on timeout and reruns the check in stateOn.
     */
    private final BleCallbackHelper mCallbackHelper = new BleCallbackHelper() {

        @Override
        protected String getTagKey() {
            return "ConnectDeviceActivity";
        }

        @Override
        public void scanDeviceCallBack(BluetoothDevice bluetoothDevice, int rssi, byte[] advertising, ScanResult result) {
            super.scanDeviceCallBack(bluetoothDevice, rssi, advertising, result);
            // Devices with no name are ignored, as are names that match no prefix.
            if (!TextUtils.isEmpty(bluetoothDevice.getName())) {
                for (String str : SjtyBleDevice.BLE_NAME_WARM_COOL) {
                    // Only the first matching prefix is handled, since every path inside ends with
                    // a return.
                    if (bluetoothDevice.getName().startsWith(str)) {
                        // Drops signals weaker than SjtyBleDevice.MIN_RSSI. A later, stronger
                        // advertisement from the same device can still be added.
                        if (rssi < SjtyBleDevice.MIN_RSSI) {
                            Log.i("IBleCheck", "scanDeviceCallBack: 信号太弱容易133 : " + rssi + " name: " + bluetoothDevice.getName());
                            return;
                        }
                        // An address already listed is skipped, so each device appears once per
                        // scan session.
                        for (DeviceState deviceState : addDeviceList) {
                            if (deviceState.address.equals(bluetoothDevice.getAddress())) {
                                return;
                            }
                        }
                        Log.e("IBleCheck", "scanDeviceCallBack advertising type: ==" + StringHexUtils.Bytes2HexString(advertising));
                        // The type pair parsed from the advertising data is saved for this address
                        // and also set on the Device below.
                        int[] types = GetData.getType(advertising);
                        Log.e("IBleCheck", "scanDeviceCallBack advertising types: ==" + types);
                        Device.putType(bluetoothDevice.getAddress(), types, getApplication());
                        Log.e("IBleCheck", "scanDeviceCallBack: " + bluetoothDevice.getAddress() + " type: " + Device.getType(bluetoothDevice.getAddress(), getApplication()));
                        //所以这次严格来说没有连接，就只是蓝牙列表里有他
                        Device device = YongeerDatabase.getInstance(App.getInstance()).getDeviceDao().queryDevice(bluetoothDevice.getAddress());
                        // Reuses the stored Device when one exists, keeping its saved fields and
                        // refreshing only its name. Otherwise a new one is built, which loads any
                        // saved display name.
                        if (device == null) {
                            device = new Device(bluetoothDevice.getName(), bluetoothDevice.getAddress());
                        } else {
                            device.name = bluetoothDevice.getName();
                        }
                        //这里也需要通过广播解析得到的。
                        device.setTypes(types);
                        Log.e("IBleCheck", "type数据 查询: " + bluetoothDevice.getAddress() + ": " + device.type + "  " + device.subType);
                        DeviceState deviceState = new DeviceState();
                        // Scene id 0 marks this state as belonging to no scene, rather than to the
                        // default scene 1.
                        deviceState.sceneId = 0;
                        deviceState.device = device;
                        deviceState.address = bluetoothDevice.getAddress();
                        addDeviceList.add(deviceState);
                        adapter.notifyDataSetChanged();
                        // The tips view and the connect button swap places once the first device
                        // has been added.
                        binding.addTipsLl.setVisibility(addDeviceList.isEmpty() ? View.VISIBLE : View.GONE);
                        binding.connect.setVisibility(addDeviceList.isEmpty() ? View.GONE : View.VISIBLE);
                        return;
                    }
                }
            }
        }

        @Override
        public void stopScanCallBack(boolean timeout) {
            super.stopScanCallBack(timeout);
            // Only a timeout restarts scanning; a stop without a timeout leaves scanning off.
            if (timeout) {
                //扫描超时后重新扫描
                scanDevice();
            }
        }

        @Override
        public void stateOn() {
            super.stateOn();
            // Re-runs the check on this state callback, which can lead to a new scan.
            checkPrerequisiteAndCompletion(instance);
        }
    };

    @Override
    public int checkPrerequisiteAndCompletion(Activity context) {
        return IBleCheck.super.checkPrerequisiteAndCompletion(context);
    }

    @Override
    public void checkPrerequisiteCompletioned() {
        //全部通过，扫描
        scanDevice();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IBleCheck.super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void openBleCancel() {
        IBleCheck.super.openBleCancel();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void openLocaltionCancel() {
        //关闭定位提示取消
        IBleCheck.super.openLocaltionCancel();
    }

    @Override
    public OnPermissionCallback getOnPermissionCallback() {
        return new OnPermissionCallback() {
            @Override
            public void onResult(List<IPermission> grantedList, List<IPermission> deniedList) {
                // With every permission granted, this only runs the Bluetooth check through
                // BlueToothUtils and stores no flag. Any denial shows the allow_location toast.
                if (deniedList.isEmpty()) {
                    new BlueToothUtils().checkBlue(instance);
                } else {
                    Toast.makeText(instance, getString(R.string.allow_location), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
