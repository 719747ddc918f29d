/*
 * Runs the home screen of a Bluetooth LE lighting app: it lists remembered devices and scenes from
 * YongeerDatabase, scans for devices, reconnects the ones whose MACs are in Constant.lastMac, and
 * sends state changes to them. After the privacy dialog and the IBleCheck checks,
 * checkPrerequisiteCompletioned starts scanDevice, and mCallbackHelper takes the results. Scan
 * adverts lead to connectDevice, a finished connection is wrapped in SjtyBleDevice or
 * SjtyYuntaiBleDevice and registered on DeviceConnectedBus2, and notification frames are parsed
 * into DeviceState rows. After most changes dataMake rebuilds the in-memory lists from the
 * database. The handler shows or hides the guidance overlay and loading dialog and opens group
 * editing.
 */
package com.vellenia.yongeer.ui.activity;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.base.IPermission;
import com.vellenia.blelibrary.IBleCheck;
import com.vellenia.blelibrary.base.impl.BaseDevice;
import com.vellenia.blelibrary.base.interfaces.NotificationFilsh;
import com.vellenia.blelibrary.core.BleManager2;
import com.vellenia.blelibrary.core.DeviceConnectedBus2;
import com.vellenia.blelibrary.core.callbak.BleCallbackHelper;
import com.vellenia.blelibrary.utils.StringHexUtils;
import com.vellenia.net.bean.ReBean;
import com.vellenia.ui.SjtyWebView;
import com.vellenia.util.dialog.DialogPyUtil;
import com.vellenia.yongeer.App;
import com.vellenia.yongeer.R;
import com.vellenia.yongeer.ble.BlueToothUtils;
import com.vellenia.yongeer.ble.GetData;
import com.vellenia.yongeer.ble.SjtyBleDevice;
import com.vellenia.yongeer.ble.SjtyYuntaiBleDevice;
import com.vellenia.yongeer.constant.Constant;
import com.vellenia.yongeer.database.YongeerDatabase;
import com.vellenia.yongeer.databinding.ActivityMainBinding;
import com.vellenia.yongeer.entity.Device;
import com.vellenia.yongeer.entity.DeviceState;
import com.vellenia.yongeer.entity.Scene;
import com.vellenia.yongeer.ui.activity.yuntai.ControlYunTaiActivity;
import com.vellenia.yongeer.ui.adapter.DeviceListAdapter;
import com.vellenia.yongeer.ui.adapter.MainSceneAdapter;
import com.vellenia.yongeer.ui.dialog.DeviceMoreDialog;
import com.vellenia.yongeer.ui.dialog.GroupMoreDialog;
import com.vellenia.yongeer.ui.dialog.LoadingDialog;
import com.vellenia.yongeer.ui.dialog.RenameDialog;
import com.vellenia.yongeer.utils.DeviceUtils;
import com.vellenia.yongeer.utils.DisplayUtils;
import com.vellenia.yongeer.utils.GsonUtils;
import com.vellenia.yongeer.utils.LogUploadUtil;
import com.vellenia.yongeer.utils.SharedPreferencesUtils;
import com.vellenia.yongeer.utils.VersionUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MainActivity extends BaseActivity implements View.OnClickListener, IBleCheck {
    /**
     * Set from BlueToothUtils.checkBlue in checkPrerequisiteCompletioned and in the permission
     * callback; the row-tap handlers read it to decide whether to run the prerequisite check a
     * second time.
     */
    public static boolean isOpenBlue = false;
    private static boolean isConnecting = false;
    private static String TAG = "MainActivity";
    /**
     * Static listener registry that other screens join through addDeviceNotify;
     * notifyValueCallBack sends parsed states and page numbers to it. Being a HashSet, adding the
     * same listener twice keeps one entry, and a listener stays referenced until
     * removeDeviceNotify is called.
     */
    private static Set<DeviceNotify> DeviceNotifySet = new HashSet<>();
    /**
     * True while connectDeviceList is working through moreConnectAddress; the failure, error and
     * disconnect callbacks check it to choose between toConnectNext (continue the queue) and
     * scanDevice.
     */
    static boolean moreConnect = false;
    /**
     * Queue of states whose devices are still to be connected. connectDeviceList stores the list
     * it is given as this field, not a copy, so later removals in toConnectNext and
     * connectDeviceList also change the caller's list.
     */
    private static List<DeviceState> moreConnectAddress = new ArrayList<>();
    public static boolean enable;
    DeviceListAdapter deviceListAdapter;
    MainSceneAdapter sceneListAdapter;
    private int groupId;
    private PopupWindow mPopupWindow, mPopupWindowAddDevice;
    private DeviceMoreDialog deviceMoreDialog;
    private ActivityMainBinding mainBinding;
    private boolean status;
    /**
     * Read from the "cun" preferences in onCreate with default true, so only a run where the key
     * is absent or true shows the guidance overlay through handler message 0; any interaction that
     * hides the overlay also sets it false.
     */
    private boolean firstOpen = false;
    /**
     * Same list object the DeviceListAdapter was built with, so clearing or adding here and then
     * calling notifyDataSetChanged updates the device list. It is synchronized because it is
     * mutated from BLE callbacks as well as from initDeviceScene.
     */
    private final List<Device> showDeviceList = Collections.synchronizedList(new ArrayList<>());
    private LoadingDialog connAndDelLoadingDialog;
    /**
     * Cache of Device rows, replaced by initDeviceScene on each reload; getDevice appends rows
     * that it had to fetch from the database on a cache miss.
     */
    private List<Device> dbDeviceLists = new ArrayList<>();
    /**
     * All DeviceState rows, reloaded with dbDeviceLists; a device's single-device state has
     * sceneId Scene.NOM_ID, and states with other scene ids belong to scenes.
     */
    private List<DeviceState> deviceStateList = new ArrayList<>();
    private Scene curScene;
    /**
     * Devices seen during scanning, at most one entry per address because scanDeviceCallBack
     * checks for an existing address before adding. Entries leave through removeScanDevice when a
     * device connects or disconnects.
     */
    private final List<Device> scanDeviceList = new ArrayList<>();
    private List<Scene> sceneList = new ArrayList<>();
    /**
     * Marks that the current connection attempt was started for a scene: canConnect sets it,
     * single-device connects clear it, and the notification-ready step calls changeGroupStatus
     * while it is set, then resets it.
     */
    private boolean sceneConnect = false;
    /**
     * Static reference set in onCreate before initView, used as the Context for dialogs and
     * intents, including from the permission callback.
     */
    public static MainActivity instance;

    /**
     * Persists firstOpen=false; because onResume calls this, the first launch still shows the
     * overlay (firstOpen was already read in onCreate) and later launches read false. apply()
     * writes asynchronously.
     */
    private void setFirstOpenFalse() {
        SharedPreferences sharedPreferences = getSharedPreferences("cun", MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("firstOpen", false);
        edit.apply();
    }

    /**
     * Setup order matters: instance is set before initView because initView builds dialogs with
     * it, and lastMac is loaded before the privacy dialog can start scanning, since
     * scanDeviceCallBack auto-connects only MACs in that list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainBinding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(mainBinding.getRoot());
        // Pads the root view by the system-bar insets so content is not drawn under the status and
        // navigation bars; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(mainBinding.getRoot(), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        instance = this;
        DeviceState.initNomScene(this);
        SharedPreferences sharedPreferences = getSharedPreferences("cun", MODE_PRIVATE);
        firstOpen = sharedPreferences.getBoolean("firstOpen", true);
        initView();
        initPopupWindow();
        initPopupWindowAddDevice();
        // lastMac is stored as one comma-joined string, so two MACs joined by a comma give two
        // entries after split.
        String lastMacStr = SharedPreferencesUtils.getString(this, "lastMac");
        Constant.lastMac.clear();
        // Guards the empty case: "".split(",") yields one empty string, which would otherwise
        // become a bogus entry in lastMac.
        if (!"".equals(lastMacStr)) {
            Constant.lastMac.addAll(Arrays.asList(lastMacStr.split(",")));
        }
        Log.e(TAG, "onCreate lastMac: " + ReBean.getDateGson().toJson(Constant.lastMac));
        // Confirming the privacy dialog runs the prerequisite check only if the BLE permissions
        // are already granted; cancelling it closes the activity.
        DialogPyUtil.showPy(this, new DialogPyUtil.IPyCallback() {
            @Override
            public void sure() {
                boolean bleAccess = XXPermissions.isGrantedPermissions(MainActivity.this, getBlePermissions());
                Log.e(TAG, "sure: " + bleAccess);
                if (bleAccess) {
                    checkPrerequisiteAndCompletion(MainActivity.this);
                }
            }

            @Override
            public void cancel() {
                finish();
            }
        }, new DialogPyUtil.ISeeContent() {
            @Override
            public void goAgreement() {
                Log.d("dddddd", "goAgreement: ");
                Intent intent = new Intent(instance, PrivacyActivity.class).putExtra("type", SjtyWebView.WEB_TYPE_AGREEMENT);
                startActivity(intent);
            }

            @Override
            public void goPrivacy() {
                Intent intent = new Intent(instance, PrivacyActivity.class).putExtra("type", 0);
                startActivity(intent);
            }
        });
        // Posted rather than applied directly, so the overlay visibility is set from the handler
        // after onCreate returns, using the firstOpen value read above.
        handler.sendEmptyMessage(0);
    }

    /**
     * Registers mCallbackHelper with BleManager2 on every start, while unregistering happens in
     * onDestroy. Resetting control makes an emptied connect queue in connectDeviceList fall back
     * to scanning.
     */
    @Override
    protected void onStart() {
        super.onStart();
        BleManager2.getInstance(App.getInstance()).registerCallback(mCallbackHelper);
        control = false;
    }

    /**
     * Reloading here makes changes made in other activities (renames, new devices, group edits)
     * visible on return; the firstOpen flag is then saved as false.
     */
    @Override
    protected void onResume() {
        super.onResume();
        dataMake();
        setFirstOpenFalse();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Tears down BLE work tied to this screen: every device on DeviceConnectedBus2 is removed,
     * scanning stops and the callback helper is unregistered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        setFirstOpenFalse();
        DeviceConnectedBus2.getInstance(App.getInstance()).removeAllDevice();
        BleManager2.getInstance(App.getInstance()).stopScan();
        BleManager2.getInstance(App.getInstance()).unRegisterCallback(mCallbackHelper);
    }

    /**
     * Rebuilds the in-memory graph from the database: showDeviceList gets the stored devices that
     * currently have a BaseDevice on the bus, each DeviceState is linked to its Device, and each
     * Scene collects its states. Example: device A with one state in Scene.NOM_ID and one in scene
     * 3 ends up with the first as A.singleDeviceState and the second in scene 3's deviceStates.
     */
    private void initDeviceScene() {
        showDeviceList.clear();
        dbDeviceLists = YongeerDatabase.getInstance(App.getInstance()).getDeviceDao().getAll();
        // Only devices present on DeviceConnectedBus2 are shown and marked connected; devices
        // absent from the bus are left out of the list and keep the connect value loaded from the
        // database.
        for (Device device : dbDeviceLists) {
            BaseDevice baseDevice = DeviceConnectedBus2.getInstance(App.getInstance()).getDevice(device.getAddress());
            if (baseDevice != null) {
                synchronized (showDeviceList) {
                    showDeviceList.add(device);
                    device.connect = true;
                }
            }
        }
        // sceneList is replaced with new objects here, so the scene adapter must be handed the new
        // list (dataMake does this via setSceneList).
        deviceStateList = YongeerDatabase.getInstance(App.getInstance()).getDeviceStateDao().getAll();
        sceneList = YongeerDatabase.getInstance(App.getInstance()).getSceneDao().getAll();
        // Links each state to the first device with the same address; a Scene.NOM_ID state also
        // becomes that device's singleDeviceState. States whose address matches no device keep
        // device null, which notifyValueCallBack later repairs.
        for (DeviceState deviceState : deviceStateList) {
            for (Device device : dbDeviceLists) {
                if (deviceState.address.equals(device.address)) {
                    deviceState.device = device;
                    if (deviceState.sceneId == Scene.NOM_ID) {
                        deviceState.device.singleDeviceState = deviceState;
                    }
                    break;
                }

            }
        }
        // Groups states into scenes by sceneId; the nested loops cost scenes × states comparisons
        // per reload.
        for (Scene scene : sceneList) {
            for (DeviceState deviceState : deviceStateList) {
                if (scene.id == deviceState.sceneId) {
                    scene.deviceStates.add(deviceState);
                }
            }
        }
    }

    /**
     * initDeviceScene must run before the adapters are created, because the device adapter takes
     * showDeviceList itself and the scene adapter takes the freshly loaded sceneList.
     */
    private void initView() {
        mainBinding.devicesLl.setSelected(true);
        connAndDelLoadingDialog = new LoadingDialog(instance);
        connAndDelLoadingDialog.setCanceledOnTouchOutside(true);
        deviceMoreDialog = new DeviceMoreDialog(instance);
        mainBinding.include1.managerIv.setImageResource(R.mipmap.manager_focus);
        mainBinding.include1.controlIv.setImageResource(R.mipmap.control);
        initDeviceScene();
        deviceListAdapter = new DeviceListAdapter(this, showDeviceList);
        mainBinding.rv1.setLayoutManager(new LinearLayoutManager(this));
        mainBinding.rv1.setAdapter(deviceListAdapter);
        sceneListAdapter = new MainSceneAdapter(this, sceneList);
        mainBinding.rv2.setAdapter(sceneListAdapter);
        // rv2 is an expandable list; all scene groups start expanded, and dataMake expands them
        // again after each reload.
        for (int i = 0; i < sceneListAdapter.getGroupCount(); i++) {
            mainBinding.rv2.expandGroup(i);
        }
        initListener();
    }

    /**
     * Shows the placeholder when the list of the selected tab is empty; its click opens
     * ConnectDeviceActivity on the devices tab and CreateGroupActivity on the groups tab, and its
     * text matches the tab. The listener is reattached on every call.
     */
    private void initEmptyView() {
        if ((mainBinding.devicesLl.isSelected() && showDeviceList.isEmpty()) || (mainBinding.groupsLl.isSelected() && sceneList.isEmpty())) {
            mainBinding.emptyLl.setVisibility(View.VISIBLE);
            mainBinding.emptyLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mainBinding.devicesLl.isSelected()) {
                        Intent intent = new Intent(instance, ConnectDeviceActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(instance, CreateGroupActivity.class);
                        startActivity(intent);
                    }
                }
            });
            if (mainBinding.devicesLl.isSelected()) {
                mainBinding.emptyTv.setText(getString(R.string.no_device_go));
            } else {
                mainBinding.emptyTv.setText(getString(R.string.no_group_go));
            }
        } else {
            mainBinding.emptyLl.setVisibility(View.GONE);
        }
    }

    /**
     * devicesLl's selected state is the tab flag the rest of the activity reads: empty view, add
     * buttons, and whether BBFD state frames are parsed in notifyValueCallBack.
     */
    private void viewToDeviceList(boolean isToDeviceList) {
        mainBinding.devicesLl.setSelected(isToDeviceList);
        mainBinding.devicesIv.setSelected(isToDeviceList);
        mainBinding.groupsLl.setSelected(!isToDeviceList);
        mainBinding.groupsIv.setSelected(!isToDeviceList);
        mainBinding.rv1.setVisibility(isToDeviceList ? View.VISIBLE : View.GONE);
        mainBinding.rv2.setVisibility(isToDeviceList ? View.GONE : View.VISIBLE);
        initEmptyView();
    }

    private boolean isSelect(String mac) {
        return false;
    }

    private void showConnAndDelLoadingDialog() {

    }

    private void dismissConnAndDelLoadingDialog(int delay) {

    }

    private void initListener() {
        mainBinding.devicesLl.setOnClickListener(view -> {
            viewToDeviceList(true);
        });
        // Entering the groups tab calls setQuery(0, null) on every connected SjtyBleDevice;
        // SjtyYuntaiBleDevice entries are skipped by the instanceof check.
        mainBinding.groupsLl.setOnClickListener(view -> {
            viewToDeviceList(false);
            List<BaseDevice> connects = DeviceConnectedBus2.getInstance(App.getInstance()).getAllConnectDevice();
            for (BaseDevice baseDevice : connects) {
                if (baseDevice instanceof SjtyBleDevice) {
                    SjtyBleDevice sjtyBleDevice = ((SjtyBleDevice) baseDevice);
                    sjtyBleDevice.setQuery(0, null);
                }
            }
        });

        deviceListAdapter.setOnItemClickListener(new DeviceListAdapter.OnItemClickListener() {
            // Acts only on connected devices: toggles the single-device on flag, saves it and
            // refreshes the list, then sends the switch command and the stored state when the bus
            // holds an SjtyBleDevice for the address.
            @Override
            public void onLightOpen(Device device) {
                if (device.connect) {
                    BaseDevice baseDevice = DeviceConnectedBus2.getInstance(App.getInstance()).getDevice(device.address);
                    device.singleDeviceState.onoff = !device.singleDeviceState.onoff;
                    YongeerDatabase.getInstance(App.getInstance()).getDeviceStateDao().update(device.singleDeviceState);
                    deviceListAdapter.notifyDataSetChanged();
                    Log.d(TAG, "onLightOpen: " + device.singleDeviceState.onoff);
                    if (baseDevice != null && baseDevice instanceof SjtyBleDevice) {
                        SjtyBleDevice sjtyBleDevice = (SjtyBleDevice) baseDevice;
                        // 当前场景无用，就算传当前场景也不对，每个设备至少状态都不是同一个
                        if (sjtyBleDevice != null) {
                            sjtyBleDevice.deviceSwitch(device.singleDeviceState.onoff ? 1 : 0, null);
                            DeviceUtils.sendLastDeviceState(device.singleDeviceState, null);
                        }
                    }

                    // Switching a device on switches off every scene that is currently on, saved
                    // in one batch update, so a scene and a directly controlled device are not
                    // both shown as active.
                    if (device.singleDeviceState.onoff) {
                        List<Scene> changeScenes = new ArrayList<>();
                        for (Scene scene : sceneList) {
                            if (scene.onoff) {
                                scene.onoff = false;
                                changeScenes.add(scene);
                            }
                        }
                        if (!changeScenes.isEmpty()) {
                            YongeerDatabase.getInstance(App.getInstance()).getSceneDao().update(changeScenes.toArray(new Scene[0]));
                        }
                        sceneListAdapter.notifyDataSetChanged();
                    }
                }
            }

            // The isShow guard stops a second tap from showing the dialog again and replacing its
            // item handlers while it is open.
            @Override
            public void onMoreClick(Device device) {
                if (!deviceMoreDialog.isShow()) {
                    deviceMoreDialog.show();
                    deviceMoreDialog.fullEdging(instance);
                    deviceMoreDialog.setOnItemClick(new DeviceMoreDialog.OnItemClick() {
                        @Override
                        public void rename() {
                            RenameDialog renameDialog = new RenameDialog(instance);
                            // The rename box is prefilled with the user-given name, or with the
                            // advertised name when none has been set yet.
                            if (!TextUtils.isEmpty(device.getReName())) {
                                renameDialog.setEditText(device.getReName());
                            } else {
                                renameDialog.setEditText(device.name);
                            }
                            if (!renameDialog.isShow()) {
                                renameDialog.show();
                            }
                            renameDialog.setOnItemClick(new RenameDialog.OnItemClick() {
                                @Override
                                public void setConfirm() {
                                    // An empty name is refused with a toast and the dialog stays
                                    // open; dataMake runs in both cases.
                                    if (!TextUtils.isEmpty(renameDialog.getModifyName())) {
                                        device.setReName(renameDialog.getModifyName());
                                        Log.d("dddddddd", "setConfirm: renameDialog.getModifyName() = " + renameDialog.getModifyName());
                                        YongeerDatabase.getInstance(MainActivity.instance).getDeviceDao().update(device);
                                        renameDialog.dismiss();
                                    } else {
                                        Toast.makeText(getActivity(), getString(R.string.limit), Toast.LENGTH_SHORT).show();
                                    }
                                    dataMake();
                                }
                            });
                        }

                        // Deletion order: drop the live connection, mark the MAC as deleted so
                        // scan auto-connect and connectDevice skip it, remove it from the
                        // persisted lastMac list, delete its state rows and then its device row,
                        // and prune the in-memory scenes before reloading.
                        @Override
                        public void delete() {
                            if (!connAndDelLoadingDialog.isShow()) {
                                connAndDelLoadingDialog.show();
                            } else {
                                Log.e(TAG, "delete: deleteLoadingDialog.isShow() ：" + connAndDelLoadingDialog.isShow());
                            }
                            DeviceConnectedBus2.getInstance(App.getInstance()).removeDevice(device.getAddress());
                            // Constant.deleteMac holds a single MAC, so deleting a second device
                            // replaces the first one's block on reconnecting.
                            Constant.deleteMac = device.getAddress();
                            if (Constant.lastMac.contains(Constant.deleteMac)) {
                                Constant.lastMac.remove(Constant.deleteMac);
                                SharedPreferencesUtils.putString(MainActivity.this, "lastMac", String.join(",", Constant.lastMac));
                            }
                            Log.d("dddddddddd", "delete: 断开蓝牙");
                            YongeerDatabase.getInstance(App.getInstance()).getDeviceStateDao().delete(device.getAddress());
                            YongeerDatabase.getInstance(App.getInstance()).getDeviceDao().delete(device.getAddress());
                            for (Scene scene : sceneList) {
                                // Walks backwards and removes at most one state per scene for this
                                // address, since initDeviceScene gives a scene one state per
                                // device.
                                for (int i = scene.deviceStates.size() - 1; i >= 0; i--) {
                                    if (scene.deviceStates.get(i).address.equals(device.getAddress())) {
                                        scene.deviceStates.remove(i);
                                        break;
                                    }
                                }
                            }
                            dataMake();
                            // Restarts the timer so the loading dialog is dismissed 999 ms after
                            // the most recent delete rather than an earlier one.
                            handler.removeMessages(1);
                            handler.sendEmptyMessageDelayed(1, 999);
                        }
                    });
                }
            }

            // getDevice re-resolves the row by address through the cache or database instead of
            // using the adapter's object. A disconnected device is connected; a connected one
            // opens its control screen.
            @Override
            public void onConnectDevice(Device listedDevice) {
                checkPrerequisiteAndCompletion(instance);
                Log.d("dddd", "onConnectDevice: isOpenBlue = " + isOpenBlue + " isConnect = " + listedDevice.connect);
                if (!isOpenBlue) {
                    checkPrerequisiteAndCompletion(instance);
                }
                Device device = getDevice(listedDevice.address);
                if (!device.connect) {
                    sceneConnect = false;
                    // A user tap overrides the delete block: clearing deleteMac here lets
                    // connectDevice accept this MAC again.
                    if (device.getAddress().equals(Constant.deleteMac)) {
                        Constant.deleteMac = "";
                    }
                    Log.e(TAG, "sjty_conn onConnectDevice（List）: " + device.getAddress());
                    connectDevice(device.getAddress());
                } else if (device.connect) {
                    firstOpen = false;
                    mainBinding.guidenceLl.setVisibility(View.GONE);
                    setFirstOpenFalse();
                    // Gimbal-type devices get a one-element ArrayList of their single state plus
                    // "one"=true; other devices get JSON extras and go to ControlActivity.
                    if (device.isYuntai()) {
                        Intent intent = new Intent(instance, ControlYunTaiActivity.class);
                        intent.putExtra("device", new ArrayList<>(Collections.singletonList(device.singleDeviceState)));
                        intent.putExtra("one", true);
                        startActivity(intent);
                    } else {

                        // Opening a light switches it on if needed and, as in onLightOpen,
                        // switches off every scene that was on.
                        if (!device.singleDeviceState.onoff) {
                            device.singleDeviceState.onoff = true;
                            YongeerDatabase.getInstance(App.getInstance()).getDeviceStateDao().update(device.singleDeviceState);
                            List<Scene> changeScenes = new ArrayList<>();
                            for (Scene scene : sceneList) {
                                if (scene.onoff) {
                                    scene.onoff = false;
                                    changeScenes.add(scene);
                                }
                            }
                            if (!changeScenes.isEmpty()) {
                                YongeerDatabase.getInstance(App.getInstance()).getSceneDao().update(changeScenes.toArray(new Scene[0]));
                            }
                            sceneListAdapter.notifyDataSetChanged();
                        }

                        // Sends the stored state before the control screen opens, so the device
                        // output matches what that screen will show.
                        DeviceUtils.sendLastDeviceState(device.singleDeviceState, null);
                        Intent intent = new Intent(instance, ControlActivity.class);
                        intent.putExtra("device", new Gson().toJson(device));
                        intent.putExtra("deviceState", new Gson().toJson(device.singleDeviceState));
                        startActivity(intent);
                    }
                }
            }
        });

        sceneListAdapter.setOnItemClickListener(new MainSceneAdapter.OnItemClickListener() {
            // curScene is stored so the edit action, run through handler message 2, can serialise
            // the chosen scene.
            @Override
            public void onMoreClick(Scene scene) {
                curScene = scene;
                GroupMoreDialog groupMoreDialog = new GroupMoreDialog(instance);
                groupMoreDialog.show();
                groupMoreDialog.fullEdging(instance);
                groupMoreDialog.setOnItemClick(new GroupMoreDialog.OnItemClick() {
                    @Override
                    public void rename() {
                        RenameDialog renameDialog = new RenameDialog(instance);
                        renameDialog.setEditText(scene.name);
                        if (!renameDialog.isShow()) {
                            renameDialog.show();
                        }
                        renameDialog.setOnItemClick(new RenameDialog.OnItemClick() {
                            // The name must be non-empty and differ from every scene name; the
                            // check includes the scene being renamed, so its current name is
                            // refused as well.
                            @Override
                            public void setConfirm() {
                                if (!TextUtils.isEmpty(renameDialog.getModifyName())) {
                                    for (Scene otherScene : sceneList) {
                                        if (otherScene.name.equals(renameDialog.getModifyName())) {
                                            Toast.makeText(instance, getString(R.string.group_name_exist), Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                    scene.name = renameDialog.getModifyName();
                                    YongeerDatabase.getInstance(App.getInstance()).getSceneDao().update(scene);
                                    renameDialog.dismiss();
                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.limit), Toast.LENGTH_SHORT).show();
                                }
                                sceneListAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void delete() {
                        // The loading-dialog guard stops a second delete while one is still shown;
                        // the scene's states are deleted by scene id before the scene row itself.
                        if (!connAndDelLoadingDialog.isShow()) {
                            connAndDelLoadingDialog.show();
                            YongeerDatabase.getInstance(App.getInstance()).getDeviceStateDao().delete(scene.id);
                            YongeerDatabase.getInstance(App.getInstance()).getSceneDao().delete(scene.id);
                            dataMake();
                            handler.removeMessages(1);
                            handler.sendEmptyMessageDelayed(1, 999);
                        }
                    }

                    // Editing is routed through handler message 2, which puts curScene as JSON
                    // under "groupInfo" for EditGroupActivity.
                    @Override
                    public void edit() {
                        curScene = scene;
                        handler.sendEmptyMessage(2);
                    }
                });
            }

            // Tapping a scene header only toggles whether its group of device rows is expanded.
            @Override
            public void onConnect(Scene scene, int groupPosition) {
                if (mainBinding.rv2.isGroupExpanded(groupPosition)) {
                    mainBinding.rv2.collapseGroup(groupPosition);
                } else {
                    mainBinding.rv2.expandGroup(groupPosition);
                }
            }

            // Acts only on scenes flagged connect. Switching on sends each member state whose
            // device is on the bus, switches off other scenes and every individually-on device, so
            // one scene is active; switching off sends every member state. All member states are
            // then saved and the lists reloaded.
            @Override
            public void onSceneOpen(Scene scene) {
                if (scene.connect) {
                    boolean open = scene.onoff;
                    scene.onoff = !open;
                    YongeerDatabase.getInstance(App.getInstance()).getSceneDao().update(scene);
                    // open is the value before toggling, so this branch runs when the scene is
                    // being switched on.
                    if (!open) {
                        for (DeviceState deviceState : scene.deviceStates) {
                            BaseDevice connected = DeviceConnectedBus2.getInstance(App.getInstance()).getDevice(deviceState.address);
                            if (connected != null) {
                                DeviceUtils.sendLastDeviceState(deviceState, scene);
                            }
                        }
                        // Other scenes that were on are switched off and saved one by one.
                        for (Scene otherScene : sceneList) {
                            if (otherScene.onoff && scene.id != otherScene.id) {
                                otherScene.onoff = false;
                                YongeerDatabase.getInstance(App.getInstance()).getSceneDao().update(otherScene);
                            }
                        }
                        // Device single states that were on are collected and saved in one batch
                        // update.
                        List<DeviceState> onList = new ArrayList<>();
                        for (Device device : dbDeviceLists) {
                            if (device.singleDeviceState.onoff) {
                                device.singleDeviceState.onoff = false;
                                onList.add(device.singleDeviceState);
                            }
                        }
                        if (!onList.isEmpty()) {
                            YongeerDatabase.getInstance(App.getInstance()).getDeviceStateDao().update(onList.toArray(new DeviceState[0]));
                        }
                    } else {
                        // In the switch-off branch states are sent without checking the bus;
                        // sendLastDeviceState receives the scene with its on flag already false.
                        for (DeviceState deviceState : scene.deviceStates) {
                            DeviceUtils.sendLastDeviceState(deviceState, scene);
                        }
                    }
                    YongeerDatabase.getInstance(App.getInstance()).getDeviceStateDao().update(scene.deviceStates.toArray(new DeviceState[0]));
                    Log.e(TAG, "groupListAdapter onLightOpen: 是否需要重新加载数据？");
                    dataMake();
                }
            }

            // Toggles one device's state inside a scene, saves and refreshes, then sends it with
            // the scene when an SjtyBleDevice for the address is on the bus.
            @Override
            public void onLightOpen(DeviceState deviceState, Scene scene) {
                deviceState.onoff = !deviceState.onoff;
                YongeerDatabase.getInstance(App.getInstance()).getDeviceStateDao().update(deviceState);
                sceneListAdapter.notifyDataSetChanged();
                BaseDevice baseDevice = DeviceConnectedBus2.getInstance(App.getInstance()).getDevice(deviceState.address);
                Log.d(TAG, "onLightOpen: " + deviceState.onoff);
                if (baseDevice != null && baseDevice instanceof SjtyBleDevice) {
                    DeviceUtils.sendLastDeviceState(deviceState, scene, true);
                }
            }

            // Same connect-or-open flow as the device row, but driven by the scene's DeviceState,
            // which is passed to the gimbal screen or serialised for ControlActivity.
            @Override
            public void onConnectDevice(DeviceState deviceState, Scene scene) {
                checkPrerequisiteAndCompletion(instance);
                Log.d("dddd", "onConnectDevice: isOpenBlue = " + isOpenBlue + " isConnect = " + deviceState.device.connect);
                if (!isOpenBlue) {
                    checkPrerequisiteAndCompletion(instance);
                }
                Device device = getDevice(deviceState.address);
                if (!device.connect) {
                    sceneConnect = false;
                    if (device.getAddress().equals(Constant.deleteMac)) {
                        Constant.deleteMac = "";
                    }
                    Log.e(TAG, "sjty_conn onConnectDevice（List）: " + device.getAddress());
                    connectDevice(device.getAddress());
                } else if (device.connect) {
                    firstOpen = false;
                    mainBinding.guidenceLl.setVisibility(View.GONE);
                    setFirstOpenFalse();
                    if (device.isYuntai()) {
                        Intent intent = new Intent(instance, ControlYunTaiActivity.class);
                        intent.putExtra("device", new ArrayList<>(Collections.singletonList(deviceState)));
                        intent.putExtra("one", true);
                        startActivity(intent);
                    } else {
                        if (!deviceState.onoff) {
                            deviceState.onoff = true;
                        }
                        // The scene state is set on in memory while the device's single state is
                        // set off and saved, so the device list no longer shows it as individually
                        // on.
                        deviceState.device.singleDeviceState.onoff = false;
                        YongeerDatabase.getInstance(App.getInstance()).getDeviceStateDao().update(deviceState.device.singleDeviceState);
                        deviceListAdapter.notifyDataSetChanged();
                        DeviceUtils.sendLastDeviceState(deviceState, scene, true);
                        Intent intent = new Intent(instance, ControlActivity.class);
                        intent.putExtra("device", new Gson().toJson(device));
                        intent.putExtra("deviceState", new Gson().toJson(deviceState));
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onMoreClick(DeviceState deviceState) {

            }
        });

        // The info popup is built lazily if needed and toggled: a tap while shown dismisses it,
        // otherwise it drops down under the button.
        mainBinding.appInfo.setOnClickListener(view -> {
            if (mPopupWindow == null) {
                initPopupWindow();
            }
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            } else {
                mPopupWindow.showAsDropDown(mainBinding.appInfo);
                mPopupWindow.setFocusable(true);
                mPopupWindow.setTouchable(true);
                mPopupWindow.setOutsideTouchable(true);
            }
        });

        // Tapping the overlay hides it and persists firstOpen=false so it does not return on later
        // launches.
        mainBinding.guidenceLl.setOnClickListener(view -> {
            mainBinding.guidenceLl.setVisibility(View.GONE);
            setFirstOpenFalse();
        });

        mainBinding.include1.controlLl.setOnClickListener(view -> {
            firstOpen = false;
            mainBinding.guidenceLl.setVisibility(View.GONE);
            setFirstOpenFalse();
            // Picks the first listed device whose bus entry is an SjtyBleDevice, so gimbal devices
            // are skipped; with none connected a toast asks the user to connect one.
            Device light = showDeviceList.stream()
                    .filter(e -> DeviceConnectedBus2.getInstance(App.getInstance()).getDevice(e.getAddress()) instanceof SjtyBleDevice)
                    .findFirst()
                    .orElse(null);
            if (light != null) {
                Intent intent = new Intent(instance, ControlActivity.class);
                // Opens the first connected light, with the same JSON extras as a tap on its row.
                intent.putExtra("device", new Gson().toJson(light));
                intent.putExtra("deviceState", new Gson().toJson(light.singleDeviceState));
                startActivity(intent);
            } else {
                Toast.makeText(this, getString(R.string.to_connect_device), Toast.LENGTH_SHORT).show();
            }
        });

        // Both add buttons behave the same, opening the add screen that matches the selected tab.
        mainBinding.addDevice1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mainBinding.devicesLl.isSelected()) {
                    Intent intent = new Intent(instance, ConnectDeviceActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(instance, CreateGroupActivity.class);
                    startActivity(intent);
                }
            }
        });

        mainBinding.addDevice2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mainBinding.devicesLl.isSelected()) {
                    Intent intent = new Intent(instance, ConnectDeviceActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(instance, CreateGroupActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Read by connectDeviceList once its queue empties: true runs controlGroup, false scans again;
     * onStart resets it to false.
     */
    boolean control = false;

    /**
     * Clears the first-open guidance and persists that choice; the scene argument is not read.
     */
    private void controlGroup(Scene scene) {
        Log.e(TAG, "controlGroup: 应该改为展开或者收起");
        firstOpen = false;
        mainBinding.guidenceLl.setVisibility(View.GONE);
        setFirstOpenFalse();
    }

    /**
     * Queues the scene's devices that appear in scanDeviceList for connecting. Example: a scene
     * with three states of which two were seen in the scan queues those two, sets sceneConnect and
     * returns true; if none were seen nothing starts and false is returned.
     */
    private boolean canConnect(Scene scene) {
        List<DeviceState> connects = new ArrayList<>();
        for (DeviceState deviceState : scene.deviceStates) {
            for (Device device : scanDeviceList) {
                if (device.getAddress().equals(deviceState.address)) {
                    connects.add(deviceState);
                    // A scene-triggered connect clears the delete block for a member device, as a
                    // direct tap does.
                    if (deviceState.address.equals(Constant.deleteMac)) {
                        Constant.deleteMac = "";
                    }
                    break;
                }
            }
        }
        if (!connects.isEmpty()) {
            sceneConnect = true;
            connectDeviceList(connects);
            return true;
        }
        return false;
    }

    private long mLastScanTime;

    /**
     * Receives BleManager2 events for this screen; each override calls super first, then updates
     * lists, the database and the connect queue.
     */
    private final BleCallbackHelper mCallbackHelper = new BleCallbackHelper() {

        @Override
        protected String getTagKey() {
            return TAG;
        }

        // Throttles the uploaded scan log to at most one entry per 2000 ms across all devices; the
        // logcat line above is not throttled.
        long lastScanTime = 0;

        // When a scan ends by timeout, the IBleCheck prerequisite check is run again.
        @Override
        public void stopScanCallBack(boolean timeout) {
            super.stopScanCallBack(timeout);
            if (timeout) {
                checkPrerequisiteAndCompletion(MainActivity.this);
            }
        }

        // Adverts below SjtyBleDevice.MIN_RSSI are dropped before super sees them. New addresses
        // are recorded with types parsed from the advert, and an address found in lastMac that is
        // not the deleted MAC is connected unless BleManager2 reports a connection in progress.
        @Override
        public void scanDeviceCallBack(BluetoothDevice device, int rssi, byte[] scanRecord, ScanResult result) {
            Log.i(TAG, "scanDeviceCallBack: rssi: " + rssi + " name: " + result.getDevice().getName());
            if ((System.currentTimeMillis() - lastScanTime) > 2000) {
                lastScanTime = System.currentTimeMillis();
                LogUploadUtil.addLog("scanDeviceCallBack: " + device.getAddress() + " rssi:" + rssi, false);
            }
            if (rssi < SjtyBleDevice.MIN_RSSI) {
                Log.i(TAG, "scanDeviceCallBack: 信号太弱容易133:rssi: " + rssi);
                return;
            }
            super.scanDeviceCallBack(device, rssi, scanRecord, result);
            // The duplicate check is done under the list lock because removeScanDevice also locks
            // on scanDeviceList.
            boolean isNew = true;
            synchronized (scanDeviceList) {
                for (Device scanned : scanDeviceList) {
                    if (scanned.getAddress().equals(device.getAddress())) {
                        isNew = false;
                        break;
                    }
                }
            }
            int[] types = GetData.getType(scanRecord);
            if (isNew) {
                Device scanDevice = new Device(device.getName(), device.getAddress());
                scanDevice.setTypes(types);
                // The types are stored per address so connectCompleteCallback can read them back
                // with Device.getType to choose the device class.
                Device.putType(device.getAddress(), types, getApplication());
                scanDeviceList.add(scanDevice);
            }
            if (!Constant.lastMac.isEmpty() && Constant.lastMac.contains(device.getAddress())) {
                if (!device.getAddress().equals(Constant.deleteMac)) {
                    Log.e(TAG, "scanDeviceCallBack: toconnect");
                    // No connection is started while BleManager2 reports one in progress, so this
                    // advert does not trigger a second parallel attempt.
                    if (BleManager2.getInstance(MainActivity.this.getApplication()).isConnecting()) {
                    } else {
                        Log.e(TAG, "sjty_conn scanDeviceCallBack（）: " + device.getAddress());
                        Device.putType(device.getAddress(), types, getApplication());
                        connectDevice(device.getAddress());
                    }
                }
            }
        }

        // Types stored at scan time decide the wrapper class. Example: types starting 7, 5 give an
        // SjtyYuntaiBleDevice; types starting 0 give an SjtyBleDevice that is removed from the bus
        // 15000 ms later. The device then gets a stored row and a single-device state, and the
        // rest runs once notifications are enabled.
        @Override
        public void connectCompleteCallback(BluetoothGatt mBluetoothGatt) {
            super.connectCompleteCallback(mBluetoothGatt);
            LogUploadUtil.addLog("connectCompleteCallback: " + mBluetoothGatt.getDevice(), false);
            Log.e(TAG, "connectCompleteCallback:" + mBluetoothGatt.getDevice().getAddress());
            int[] types = Device.getType(mBluetoothGatt.getDevice().getAddress(), getApplication());
            boolean isYuntai = false;
            if (types[0] == 7 && types[1] == 5) {
                isYuntai = true;
            }

            BaseDevice baseDevice;
            if (!isYuntai) {
                baseDevice = new SjtyBleDevice(MainActivity.this, mBluetoothGatt);
            } else {
                baseDevice = new SjtyYuntaiBleDevice(MainActivity.this, mBluetoothGatt);
            }
            // The delayed removal swallows any exception, so a device already gone from the bus by
            // then causes no crash.
            if (types[0] == 0) {
                BaseDevice finalBaseDevice = baseDevice;
                mainBinding.addDevice1.postDelayed(() -> {
                    try {
                        DeviceConnectedBus2.getInstance(App.getInstance()).removeDevice(finalBaseDevice);
                    } catch (Exception e) {
                    }
                }, 15000);
            }
            // mMac is set before addDevice and before getDevice is called with it, since both the
            // bus entry and the lookup use this address.
            baseDevice.mMac = mBluetoothGatt.getDevice().getAddress();

            boolean finalIsYuntai = isYuntai;

            DeviceConnectedBus2.getInstance(App.getInstance()).addDevice(baseDevice);
            Device device = getDevice(baseDevice.mMac);

            // A known device is marked connected and appended to showDeviceList only if its
            // address is not already listed; an unknown one gets a new stored row.
            if (device != null) {
                device.connect = true;
                boolean isExist = false;
                for (Device listed : showDeviceList) {
                    if (listed.address.equals(device.address)) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    showDeviceList.add(device);
                }
            } else {
                // 保存到数据库
                Device newDevice = new Device(mBluetoothGatt.getDevice().getName(), baseDevice.mMac);
                newDevice.setTypes(Device.getType(newDevice.address, getApplication()));
                newDevice.connect = true;
                YongeerDatabase.getInstance(instance).getDeviceDao().insert(newDevice);
                showDeviceList.add(newDevice);
                device = newDevice;
            }
            Log.e(TAG, "设备T connectCompleteCallback: 连上了设备 " + device + " showDeviceList:" + showDeviceList.size());
            // Ensures a Scene.NOM_ID state: look it up if missing; if one exists without an
            // address, fill the address and insert or update depending on whether the database
            // already has that row.
            if (device.singleDeviceState == null) {
                device.singleDeviceState = getDeviceState(device.address);
            } else {
                if (device.singleDeviceState.address == null) {
                    device.singleDeviceState.address = device.address;
                    if (YongeerDatabase.getInstance(App.getInstance()).getDeviceStateDao().getById(device.address, Scene.NOM_ID) == null) {
                        YongeerDatabase.getInstance(App.getInstance()).getDeviceStateDao().insert(device.singleDeviceState);
                    } else {
                        YongeerDatabase.getInstance(App.getInstance()).getDeviceStateDao().update(device.singleDeviceState);
                    }
                }
            }
            // Still missing after the lookup, a fresh Scene.NOM_ID state is created, inserted and
            // added to the cache.
            if (device.singleDeviceState == null) {
                device.singleDeviceState = new DeviceState();
                device.singleDeviceState.sceneId = Scene.NOM_ID;
                device.singleDeviceState.address = device.address;
                device.singleDeviceState.device = device;
                YongeerDatabase.getInstance(App.getInstance()).getDeviceStateDao().insert(device.singleDeviceState);
                deviceStateList.add(device.singleDeviceState);
            }
            // Everything below runs after setMtuNotification reports notifications are set up, so
            // queries sent here can get replies through notifyValueCallBack.
            baseDevice.setMtuNotification(true, new NotificationFilsh() {
                @Override
                public void notificationFilsh(String uuid) {
                    // Outside queue mode scanning resumes at once so other remembered devices can
                    // be found; message 1 dismisses the loading dialog.
                    if (!moreConnect) {
                        scanDevice();
                    }
                    handler.sendEmptyMessage(1);
                    BluetoothDevice d = mBluetoothGatt.getDevice();
                    boolean isSelect = MainActivity.this.isSelect(d.getAddress());
                    // Both wrapper types get setSelect; only SjtyBleDevice also gets setQuery(0,
                    // null).
                    if (baseDevice != null) {
                        if (finalIsYuntai) {
                            ((SjtyYuntaiBleDevice) baseDevice).setSelect(isSelect);
                        } else {
                            ((SjtyBleDevice) baseDevice).setSelect(isSelect);
                            ((SjtyBleDevice) baseDevice).setQuery(0, null);
                        }
                    }
                    Device device = getDevice(d.getAddress());
                    if (device != null) {
                        device.connect = true;
                        // A device without a user-given name is asked for its name 200 ms later;
                        // the BBE8 reply in notifyValueCallBack stores it as the rename if still
                        // empty.
                        if (TextUtils.isEmpty(device.getReName())) {
                            mainBinding.addDevice1.postDelayed(() -> {
                                if (baseDevice instanceof SjtyBleDevice) {
                                    ((SjtyBleDevice) baseDevice).queryName(null);
                                }
                            }, 200);
                        }
                    } else {
                        device = new Device(d.getName(), d.getAddress());
                        device.setTypes(Device.getType(d.getAddress(), getApplication()));
                        device.connect = true;
                        showDeviceList.add(device);
                        YongeerDatabase.getInstance(instance).getDeviceDao().insert(device);
                        mainBinding.addDevice1.postDelayed(() -> {
                            if (baseDevice instanceof SjtyBleDevice) {
                                ((SjtyBleDevice) baseDevice).queryName(null);
                            }
                        }, 200);
                    }
                    // Removes the device from scanDeviceList and advances the connect queue, or in
                    // single mode dismisses the loading dialog and rescans if a remembered device
                    // is still unconnected.
                    MainActivity.this.addDeviceConnectedBus(mBluetoothGatt, d, isSelect);
                    DeviceState deviceState = getDeviceState(d.getAddress());
                    if (deviceState != null) {
                        if (sceneConnect) {
                        }
                    }
                    if (sceneConnect) {
                        changeGroupStatus(device);
                    }
                    // A successful connection lifts the delete block for this MAC.
                    if (Constant.deleteMac.equals(d.getAddress())) {
                        Constant.deleteMac = "";
                    }
                    // The MAC joins the persisted lastMac list so later scans reconnect it
                    // automatically.
                    if (!Constant.lastMac.contains(d.getAddress())) {
                        Constant.lastMac.add(d.getAddress());
                        SharedPreferencesUtils.putString(MainActivity.this, "lastMac", String.join(",", Constant.lastMac));
                    }
                    // sceneConnect is reset only after changeGroupStatus has seen it, then the
                    // lists reload.
                    sceneConnect = false;
                    dataMake();
                }
            });
        }

        // Failure code 133 waits 300 ms before continuing, any other code 100 ms; then the queue
        // advances past this MAC in queue mode, otherwise scanning restarts.
        @Override
        public void connectFailCallback(BluetoothGatt gatt, int errorCode) {
            super.connectFailCallback(gatt, errorCode);
            String address = gatt.getDevice().getAddress();
            LogUploadUtil.addLog("connectFailCallback: " + address + ",errCode: " + errorCode, true);
            Log.e(TAG, "sjty_conn connectFailCallback: " + gatt.getDevice().getAddress() + ",errCode: " + errorCode);
            if (errorCode == 133) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (moreConnect) {
                            toConnectNext(address);
                        } else {
                            scanDevice();
                        }
                    }
                }, 300);
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (moreConnect) {
                            toConnectNext(address);
                        } else {
                            scanDevice();
                        }
                    }
                }, 100);
            }
        }

        // A GATT error continues the same way after 100 ms: next queued device or a new scan.
        @Override
        public void bleGattError(String mac, int errCode, BluetoothGatt gatt) {
            super.bleGattError(mac, errCode, gatt);
            LogUploadUtil.addLog("bleGattError: " + mac + ",errCode: " + errCode, true);
            Log.e(TAG, "sjty_conn bleGattError: " + mac + ",errCode: " + errCode);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (moreConnect) {
                        toConnectNext(mac);
                    } else {
                        scanDevice();
                    }
                }
            }, 100);
        }

        // Only MACs passed to connectDevice (tryConnMacs) are handled; for them the device is
        // marked disconnected and reloaded. Status 0, 19, -999 or -997 dismisses the dialog, shows
        // a toast and continues at once; other statuses continue after 100 ms without a toast.
        @Override
        public void disconnectedCallback(String mac, int status) {
            super.disconnectedCallback(mac, status);
            LogUploadUtil.addLog("设备断开" + mac + " status = " + status, true);
            if (!tryConnMacs.contains(mac)) {
                Log.e(TAG, "disConnectedCallBack: 从未连接过的设备，不做处理 mac = " + mac);
                return;
            }
            Log.e(TAG, "disConnectedCallBack: mac = " + mac);
            changeDisconnectStatus(mac);
            Log.e(TAG, "disConnectedCallBack: status = " + status);
            if (status == 0 || status == 19 || status == -999 || status == -997) {
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
                Toast.makeText(instance, getString(R.string.ble_disconnect), Toast.LENGTH_SHORT).show();
                if (moreConnect) {
                    toConnectNext(mac);
                } else {
                    scanDevice();
                }
            } else {
                Log.e(TAG, "sjty_conn disconnectedCallback: " + mac + ",status: " + status);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (moreConnect) {
                            toConnectNext(mac);
                        } else {
                            scanDevice();
                        }
                    }
                }, 100);
            }
        }


        // With Bluetooth off, all bus devices are dropped, scanning stops, the device list is
        // emptied and every scene is marked disconnected, saved in one batch.
        @Override
        public void stateOff() {
            super.stateOff();
            // 关闭
            DeviceConnectedBus2.getInstance(App.getInstance()).removeAllDevice();
            BleManager2.getInstance(App.getInstance()).stopScan();
            if (showDeviceList != null) {
                showDeviceList.clear();
                deviceListAdapter.notifyDataSetChanged();
            }
            for (int i = 0; i < sceneList.size(); i++) {
                sceneList.get(i).connect = false;
            }
            YongeerDatabase.getInstance(instance).getSceneDao().update(sceneList.toArray(new Scene[0]));
        }

        // When Bluetooth comes back on, the prerequisite check runs again.
        @Override
        public void stateOn() {
            super.stateOn();
            checkPrerequisiteAndCompletion(MainActivity.this);
        }

        // Frames are matched on their hex text: BBE8…FF carries a name, BBFE…FF a page number, and
        // BBFD frames of at least 30 hex digits a full state that is parsed only while the devices
        // tab is selected. Frames from devices not on the bus are ignored.
        @Override
        public void notifyValueCallBack(BluetoothGattCharacteristic characteristic, BluetoothGatt gatt, byte[] order) {
            super.notifyValueCallBack(characteristic, gatt, order);
            // Any incoming frame dismisses the loading dialog unless a connection is in progress.
            if (!BleManager2.getInstance(getApplication()).isConnecting()) {
                handler.sendEmptyMessage(1);
            }
            String cmd = StringHexUtils.Bytes2HexString(order);

            BluetoothDevice device = gatt.getDevice();
            BaseDevice baseDevice = DeviceConnectedBus2.getInstance(App.getInstance()).getDevice(device.getAddress());
            if (baseDevice == null) {
                return;
            }
            LogUploadUtil.addLog("收到指令: " + gatt.getDevice().getAddress() + " cmd:" + cmd, false);
            if (cmd.endsWith("FF") && cmd.startsWith("BBE8")) {
                // The byte after the prefix is the name length in bytes. Example: a frame starting
                // BBE802 gives strLen 2 and takes the four hex digits after it as the name bytes.
                int strLen = StringHexUtils.sixteenStr2Ten(cmd.substring(4, 6));
                String nameHex = cmd.substring(6, 6 + strLen * 2);
                byte[] nameBytes;
                nameBytes = SjtyBleDevice.hexStringToByteArray(nameHex);
                // The name bytes are decoded as GBK, so a byte count above is not a character
                // count.
                String name = new String(nameBytes, Charset.forName("GBK"));
                Toast.makeText(MainActivity.this, name, Toast.LENGTH_LONG).show();
                Device storedDevice = getDevice(device.getAddress());
                if (storedDevice != null) {
                    // The received name is shown in a toast but stored only when the user has not
                    // set a name.
                    if (TextUtils.isEmpty(storedDevice.getReName())) {
                        storedDevice.setReName(name);
                        YongeerDatabase.getInstance(App.getInstance()).getDeviceDao().update(storedDevice);
                    }
                }
                // No return follows the name branch, but such a frame starts with BBE8 and so
                // matches neither check below.
                dataMake();
            }
            if (cmd.endsWith("FF") && cmd.startsWith("BBFE")) {
                // The byte after the prefix is the page in hex, e.g. "0A" gives 10; page 0 is
                // ignored.
                int page = Integer.parseInt(cmd.substring(4, 6), 16);
                if (page != 0) {
                    DeviceState deviceState = getDeviceState(device.getAddress());
                    // The stored page is set only while it is still 0, so the first non-zero
                    // report is kept, while listeners get every non-zero page.
                    if (deviceState != null && deviceState.page == 0) {
                        deviceState.page = page;
                        YongeerDatabase.getInstance(App.getInstance()).getDeviceStateDao().update(deviceState);
                        Log.e(TAG, "notifyValueCallBack: 收到页码 " + page + " 状态页码为0，设置为 " + page);
                    }
                    for (DeviceNotify notify : DeviceNotifySet) {
                        notify.changePage(page, gatt.getDevice().getAddress());
                    }
                }
                // Page frames end processing here whether or not the page was used.
                return;
            }
            Log.d(TAG, "notifyValueCallBack: " + cmd);
            // 30 hex digits is 15 bytes, the minimum frame length required before GetData parses
            // the state.
            if (cmd.length() >= 30 && cmd.startsWith("BBFD") && mainBinding.devicesLl.isSelected()) {
                DeviceState deviceState = getDeviceState(device.getAddress());
                if (deviceState != null) {
                    // A stored state whose colorTempMax differs from DeviceState.colorTempMax_F is
                    // left unchanged by incoming frames.
                    if (deviceState.colorTempMax != DeviceState.colorTempMax_F) {
                        return;
                    }
                    GetData getData = new GetData();
                    getData.setContentStr(cmd);
                    // A state not linked to a device is linked from the database and, if it is the
                    // single-device state, attached to that device; the device is added to the
                    // cache.
                    if (deviceState.device == null) {
                        Log.e(TAG, "notifyValueCallBack: deviceState.device 为null ??????????????? " + deviceState.address);
                        Device d = YongeerDatabase.getInstance(App.getInstance()).getDeviceDao().queryDevice(deviceState.address);
                        if (d != null) {
                            deviceState.device = d;
                            if (deviceState.sceneId == Scene.NOM_ID) {
                                deviceState.device.singleDeviceState = deviceState;
                            }
                            dbDeviceLists.add(d);
                        } else {
                            Log.e(TAG, "notifyValueCallBack: " + deviceState.address + " Device 数据库不存在？？？？？？？？？？");
                        }
                    } else {
                        deviceState.device.connect = true;
                    }
                    // Every field of the stored state is overwritten from the frame; the colour
                    // values are taken only when getRGBYW returns exactly five of them.
                    deviceState.onoff = getData.getDeviceSwitch();
                    deviceState.fanOnoff = getData.getDeviceFanSwitch();
                    deviceState.brightness = getData.getBrightness();
                    deviceState.colorTemp = getData.getColorTemp();
                    deviceState.gm = getData.getGM();
                    deviceState.hue = getData.getHue();
                    deviceState.saturation = getData.getSaturation();
                    deviceState.speed = getData.getSpeed();
                    deviceState.colorTempMax = getData.getColorTempMax();
                    deviceState.colorTempMin = getData.getColorTempMin();
                    int[] rgbyws = getData.getRGBYW();
                    if (rgbyws != null && rgbyws.length == 5) {
                        deviceState.setRgbyw(rgbyws);
                    }
                    deviceState.fx2 = getData.getFxRGB();
                    deviceState.fx1 = getData.getFx();
                    YongeerDatabase.getInstance(App.getInstance()).getDeviceStateDao().update(deviceState);
                    Log.e(TAG, "===notifyValueCallBack:name: " + deviceState.device.name + deviceState.address + " power: " + getData.getDeviceSwitch() + " FanStatus: " + getData.getDeviceFanSwitch() + " Brightness: " + getData.getBrightness() + " ColorTemp: " + getData.getColorTemp() + "(" + getData.getColorTempMin() + "-" + getData.getColorTempMax() + ") Gm: " + getData.getGM() + " Hue: " + getData.getHue() + " Saturation: "
                            + getData.getSaturation() + " Speed: " + getData.getSpeed());
                } else {
                    // With no stored single-device state, a new one is built from the frame,
                    // linked to the device and inserted.
                    Log.e(TAG, "notifyValueCallBack deviceState is null: ");
                    deviceState = new DeviceState();
                    deviceState.address = device.getAddress();
                    deviceState.device = getDevice(device.getAddress());
                    if (deviceState.device == null) {
                        Log.e(TAG, "notifyValueCallBack: Device是null " + device.getAddress());
                    }
                    deviceState.device.singleDeviceState = deviceState;
                    deviceState.device.connect = true;
                    deviceState.device.setTypes(Device.getType(device.getAddress(), getApplication()));
                    GetData getData = new GetData();
                    getData.setContentStr(cmd);
                    deviceState.onoff = getData.getDeviceSwitch();
                    deviceState.fanOnoff = getData.getDeviceFanSwitch();
                    deviceState.brightness = getData.getBrightness();
                    deviceState.colorTemp = getData.getColorTemp();
                    deviceState.gm = getData.getGM();
                    deviceState.hue = getData.getHue();
                    deviceState.saturation = getData.getSaturation();
                    deviceState.speed = getData.getSpeed();
                    deviceState.colorTempMax = getData.getColorTempMax();
                    deviceState.colorTempMin = getData.getColorTempMin();
                    int[] rgbyws = getData.getRGBYW();
                    if (rgbyws != null && rgbyws.length == 5) {
                        deviceState.setRgbyw(rgbyws);
                    }
                    deviceState.fx2 = getData.getFxRGB();
                    deviceState.fx1 = getData.getFx();
                    Log.e(TAG, "notifyValueCallBack insert deviceState : " + (new Gson().toJson(deviceState)));
                    Device device1 = YongeerDatabase.getInstance(App.getInstance()).getDeviceDao().queryDevice(deviceState.address);
                    Log.e(TAG, "notifyValueCallBack queryDevice device1 : " + (new Gson().toJson(device1)));
                    Scene s = YongeerDatabase.getInstance(App.getInstance()).getSceneDao().getById(deviceState.sceneId);
                    Log.e(TAG, "notifyValueCallBack queryscene scene : " + (new Gson().toJson(s)));
                    YongeerDatabase.getInstance(instance).getDeviceStateDao().insert(deviceState);
                    Log.e("dddddddd1111", "===notifyValueCallBack:name: " + deviceState.device.name + " power: " + getData.getDeviceSwitch() + " FanStatus: " + getData.getDeviceFanSwitch() + " Brightness: " + getData.getBrightness() + " ColorTemp: " + getData.getColorTemp() + " Gm: " + getData.getGM() + " Hue: " + getData.getHue() + " Saturation: "
                            + getData.getSaturation() + " Speed: " + getData.getSpeed());
                }

                // After reloading the lists, listeners are told at once if
                // SjtyBleDevice.LAST_SEND_CHANGE_TIME is more than 1100 ms old; otherwise only the
                // newest state is kept and checked again 500 ms later.
                dataMake();
                if ((System.currentTimeMillis() - SjtyBleDevice.LAST_SEND_CHANGE_TIME) > 1100) {
                    for (DeviceNotify notify : DeviceNotifySet) {
                        notify.notifyValue(deviceState);
                    }
                } else {
                    // Removing the pending callback first means a burst of frames leaves one
                    // delayed check carrying the last state.
                    mainBinding.addDevice1.removeCallbacks(notifyRunnable);
                    pendingState = deviceState;
                    mainBinding.addDevice1.postDelayed(notifyRunnable, 500);
                }
            }
        }
    };
    /**
     * Latest frame-derived state waiting for notifyRunnable; a newer frame overwrites it.
     */
    DeviceState pendingState;
    /**
     * Forwards pendingState only if SjtyBleDevice.LAST_SEND_CHANGE_TIME is more than 600 ms old.
     * Example: a send at t=0 and a frame at t=300 defer to t=800, where 800 > 600 notifies; a
     * further send at t=500 leaves 300 ms and the update is dropped.
     */
    Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            if (pendingState != null) {
                if ((System.currentTimeMillis() - SjtyBleDevice.LAST_SEND_CHANGE_TIME) > 600) {
                    for (DeviceNotify notify : DeviceNotifySet) {
                        notify.notifyValue(pendingState);
                    }
                } else {
                    Log.e(TAG, "notifyRunnable 再次判断是否操作了界面  不更新: ");
                }
            }
        }
    };

    /**
     * Public full refresh: reload from the database, refresh both adapters, re-expand all scene
     * groups and update the empty placeholder. It runs after most state changes in this activity.
     */
    public void dataMake() {
        initDeviceScene();
        deviceListAdapter.notifyDataSetChanged();
        sceneListAdapter.setSceneList(sceneList);
        for (int i = 0; i < sceneListAdapter.getGroupCount(); i++) {
            mainBinding.rv2.expandGroup(i);
        }
        initEmptyView();
    }

    /**
     * Supplies the Chinese text IBleCheck uses when asking for the location permission.
     */
    @Override
    public String getBleAccessFindLocationDesc() {
        return "请允许位置信息，以便于设备的正常连接及使用！";
    }

    /**
     * Builds the info menu once: privacy opens PrivacyActivity without a type extra, feedback
     * opens it with WEB_TYPE_ABOUT_US, and the version row shows VersionUtils.getVerName; width is
     * 180 dp.
     */
    private void initPopupWindow() {
        mPopupWindow = new PopupWindow();
        mPopupWindow.setOutsideTouchable(true);
        View v = LayoutInflater.from(this).inflate(R.layout.popup_app_info, null, false);
        LinearLayout privacyPolicy = v.findViewById(R.id.ll_privacy_policy);
        LinearLayout help = v.findViewById(R.id.ll_help);
        LinearLayout versionCode = v.findViewById(R.id.ll_version_code);
        TextView tvVersion = v.findViewById(R.id.tv_version);
        privacyPolicy.setOnClickListener(view -> startActivity(new Intent(instance, PrivacyActivity.class)));
        help.setOnClickListener(view -> { });
        v.findViewById(R.id.ll_feedback).setOnClickListener(view -> {
            Intent intent = new Intent(instance, PrivacyActivity.class);
            intent.putExtra("type", SjtyWebView.WEB_TYPE_ABOUT_US);
            startActivity(intent);
        });
        versionCode.setOnClickListener(view -> { });
        tvVersion.setText(VersionUtils.getVerName(this));
        mPopupWindow.setWidth(DisplayUtils.dp2px(180));
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setContentView(v);
    }

    /**
     * Add menu, 134 dp wide: each item closes the popup, opens the matching add screen and
     * switches to the matching tab, so the user returns to that tab.
     */
    private void initPopupWindowAddDevice() {
        mPopupWindowAddDevice = new PopupWindow();
        mPopupWindowAddDevice.setOutsideTouchable(true);

        View v = LayoutInflater.from(this).inflate(R.layout.popup_add_device, null, false);
        v.findViewById(R.id.ll_add_device).setOnClickListener(view -> {
            mPopupWindowAddDevice.dismiss();
            startActivity(new Intent(instance, ConnectDeviceActivity.class));
            viewToDeviceList(true);
        });
        v.findViewById(R.id.ll_add_group).setOnClickListener(view -> {
            mPopupWindowAddDevice.dismiss();
            startActivity(new Intent(instance, CreateGroupActivity.class));
            viewToDeviceList(false);
        });
        mPopupWindowAddDevice.setWidth(DisplayUtils.dp2px(134));
        mPopupWindowAddDevice.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindowAddDevice.setContentView(v);
    }

    /**
     * Shared click handler: hides the overlay and toggles the add popup under addDevice1, building
     * the popup first if it is null.
     */
    @Override
    public void onClick(View v) {
        firstOpen = false;
        mainBinding.guidenceLl.setVisibility(View.GONE);
        if (mPopupWindowAddDevice == null) {
            initPopupWindowAddDevice();
        }
        if (mPopupWindowAddDevice.isShowing()) {
            mPopupWindowAddDevice.dismiss();
        } else {
            mPopupWindowAddDevice.showAsDropDown(mainBinding.addDevice1);
            mPopupWindowAddDevice.setFocusable(true);
            mPopupWindowAddDevice.setTouchable(true);
            mPopupWindowAddDevice.setOutsideTouchable(true);
        }
    }

    /**
     * Gives IBleCheck the Activity it needs for its checks and dialogs.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Null MAC gives null; otherwise the cache is searched first and a database hit is added to
     * it, so repeated lookups of the same MAC avoid the query until the next reload.
     */
    private Device getDevice(String mac) {
        if (mac == null) {
            return null;
        }
        Device  d = dbDeviceLists.stream()
                .filter(e -> mac.equals((e.getAddress())))
                .findFirst()
                .orElse(null);
        if (d == null) {
            d = YongeerDatabase.getInstance(App.getInstance()).getDeviceDao().queryDevice(mac);
            if (d != null) {
                dbDeviceLists.add(d);
            }
        }
        return d;
    }

    /**
     * Same cache-then-database lookup as getDevice, matching both address and scene id.
     */
    private DeviceState getDeviceState(String mac, int sceneId) {
        if (mac == null) {
            return null;
        }
        DeviceState d = deviceStateList.stream()
                .filter(e -> mac.equals((e.address)) && e.sceneId == sceneId)
                .findFirst()
                .orElse(null);
        if (d == null) {
            d = YongeerDatabase.getInstance(App.getInstance()).getDeviceStateDao().getById(mac, sceneId);
            if (d != null) {
                deviceStateList.add(d);
            }
        }
        return d;
    }

    /**
     * Looks up the single-device state, i.e. the one with Scene.NOM_ID.
     */
    private DeviceState getDeviceState(String mac) {
        return getDeviceState(mac, Scene.NOM_ID);
    }

    /**
     * The device is dropped from scanDeviceList in all cases; only a known device is marked
     * disconnected, saved if the flag changed, removed from the bus and reloaded.
     */
    private void changeDisconnectStatus(String address) {
        removeScanDevice(address);
        Device device = getDevice(address);
        if (device != null) {
            Log.e(TAG, "changeDisconnectStatus disConnectedCallBack: " + device.name + device.getReName());
            if (device.connect) {
                device.connect = false;
                YongeerDatabase.getInstance(App.getInstance()).getDeviceDao().update(device);
            }
            DeviceConnectedBus2.getInstance(App.getInstance()).removeDevice(address);
            dataMake();
        }
    }

    /**
     * Looks up the scene by groupId and, if it exists, dismisses the loading dialog through
     * message 1.
     */
    private void changeGroupStatus(Device device) {
        Log.e(TAG, "changeGroupStatus: 应该由DeviceState改变");
        Scene scene = YongeerDatabase.getInstance(App.getInstance()).getSceneDao().getById(groupId);
        if (scene != null) {
            Log.e("dddd", "connectedSuccessCallBack: groupConnect = " + sceneConnect + " name " + scene.name);
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Called after a successful connection: removes the device from the scan list and moves the
     * connect queue on.
     */
    private void addDeviceConnectedBus(BluetoothGatt mBluetoothGatt, BluetoothDevice device, boolean isSelect) {
        removeScanDevice(device.getAddress());
        toConnectNext(device.getAddress());
    }

    /**
     * Removes the first entry with this address; the duplicate check at scan time keeps at most
     * one per address.
     */
    private void removeScanDevice(String address) {
        synchronized (scanDeviceList) {
            for (Iterator<Device> iterator = scanDeviceList.iterator(); iterator.hasNext(); ) {
                Device scanned = iterator.next();
                if (scanned.getAddress().equals(address)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * In queue mode every queued entry with this MAC is removed, whether its connect succeeded or
     * failed, and the rest is passed to connectDeviceList; an empty rest ends queue mode there.
     * Otherwise the dialog is dismissed and scanning restarts if any remembered device is still
     * unconnected.
     */
    private void toConnectNext(String address) {
        Log.e(TAG, "toConnectNext: moreConnect = " + moreConnect);
        if (moreConnect) {
            for (Iterator<DeviceState> iterator = moreConnectAddress.iterator(); iterator.hasNext(); ) {
                DeviceState deviceState = iterator.next();
                if (address.equals(deviceState.address)) {
                    iterator.remove();
                }
            }
            Log.e(TAG, "sjty_conn toConnectNext: " + address);
            connectDeviceList(moreConnectAddress);
        } else {
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
            if (isExistNotConnect()) {
                scanDevice();
            }
        }
    }

    /**
     * True as soon as one remembered MAC has no bus entry; an empty lastMac gives false.
     */
    private boolean isExistNotConnect() {
        for (String mac: Constant.lastMac) {
            if (DeviceConnectedBus2.getInstance(App.getInstance()).getDevice(mac) == null) {
                return true;
            }
        }
        return false;
    }
    /**
     * Every MAC this screen has tried to connect; disconnectedCallback ignores MACs not in this
     * set.
     */
    Set<String> tryConnMacs = new HashSet<>();
    /**
     * Rejects null and the deleted MAC. The loading dialog is shown after 500 ms unless already
     * visible, and message 1 is scheduled 10 s out so the dialog is dismissed even if no callback
     * arrives. The MAC is remembered and recorded in tryConnMacs before BleManager2 connects.
     */
    private void connectDevice(String mac) {
        Log.d(TAG, "connectDevice: toconnect " + mac);
        if (mac == null || mac.equals(Constant.deleteMac)) {
            Log.d(TAG, "connectDevice: toconnect 是最后删除的设备");
            return;
        }
        if (!connAndDelLoadingDialog.isShow()) {
            handler.removeMessages(11);
            handler.sendEmptyMessageDelayed(11, 500);
        } else {
            handler.removeMessages(11);
        }
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 10000);
        if (!Constant.lastMac.contains(mac)) {
            Constant.lastMac.add(mac);
            SharedPreferencesUtils.putString(MainActivity.this, "lastMac", String.join(",", Constant.lastMac));
        }
        tryConnMacs.add(mac);
        BleManager2.getInstance(App.getInstance()).connectDevice(mac);
    }

    /**
     * IBleCheck calls this once its checks pass; isOpenBlue is refreshed from checkBlue, and
     * scanning starts in either case.
     */
    @Override
    public void checkPrerequisiteCompletioned() {
        Log.e(TAG, "checkPrerequisiteCompletioned: ");
        if (new BlueToothUtils().checkBlue(instance)) {
            isOpenBlue = true;
        } else {
            isOpenBlue = false;
        }
        Log.e(TAG, "checkPrerequisiteCompletioned start: ");
        scanDevice();
    }

    /**
     * Starts a 30000 ms scan filtered by SjtyBleDevice.BLE_NAME_WARM_COOL and schedules one more
     * scan call. Example: a result of 2000 repeats it after 2100 ms, a result of 0 or below after
     * 1000 ms.
     */
    private void scanDevice() {
        int scan = BleManager2.getInstance(App.getInstance()).scanDevice(false, 30000, null, SjtyBleDevice.BLE_NAME_WARM_COOL);
        Log.e(TAG, "scanDevice: 搜索蓝牙设备:scanned: " + scan);
        // Scan again later; a positive result is added to the delay
        if (scan > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BleManager2.getInstance(App.getInstance()).scanDevice(false, 30000, null, SjtyBleDevice.BLE_NAME_WARM_COOL);
                }
            }, 100 + scan);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BleManager2.getInstance(App.getInstance()).scanDevice(false, 30000, null, SjtyBleDevice.BLE_NAME_WARM_COOL);
                }
            }, 1000);
        }
    }

    /**
     * Passes results to the IBleCheck default as well, so its own request results are handled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IBleCheck.super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * With nothing denied, isOpenBlue is refreshed and scanning starts; any denial only shows a
     * toast.
     */
    @Override
    public OnPermissionCallback getOnPermissionCallback() {
        return new OnPermissionCallback() {
            @Override
            public void onResult(List<IPermission> grantedList, List<IPermission> deniedList) {
                if (deniedList.isEmpty()) {
                    if (new BlueToothUtils().checkBlue(MainActivity.instance)) {
                        isOpenBlue = true;
                    } else {
                        isOpenBlue = false;
                    }

                    scanDevice();
                } else {
                    Toast.makeText(MainActivity.instance, getString(R.string.allow_permissions), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * Listener contract for other screens: notifyValue gets frame-derived states after the
     * throttle in notifyValueCallBack, and changePage gets each non-zero page with the sender's
     * MAC.
     */
    public interface DeviceNotify {
        void notifyValue(DeviceState deviceState);

        void changePage(int page, String address);
    }

    /**
     * Static, so registration outlives a given screen instance; callers must remove themselves.
     */
    public static void addDeviceNotify(DeviceNotify d) {
        DeviceNotifySet.add(d);
    }

    public static void removeDeviceNotify(DeviceNotify d) {
        DeviceNotifySet.remove(d);
    }

    /**
     * Connects the queue head and relies on the connect callbacks to call toConnectNext for the
     * rest. Example: queue [A, B] with A already connected removes A and recurses; B is connected,
     * and its success removes B, empties the queue, ends queue mode and scans again.
     */
    public void connectDeviceList(List<DeviceState> deviceList) {
        Log.e(TAG, "connectDevice: " + deviceList.size() + " GsonString: " + GsonUtils.GsonString(deviceList));
        // Every queued state needs a linked device, since the head is reached through
        // deviceList.get(0).device.
        if (deviceList.size() > 0) {
            moreConnect = true;
            moreConnectAddress = deviceList;
            // While BleManager2 is busy, the same list is retried after 1000 ms instead of
            // starting a parallel connect.
            if (BleManager2.getInstance(App.getInstance()).isConnecting()) {
                this.mainBinding.devicesLl.postDelayed(() -> {
                    connectDeviceList(deviceList);
                }, 1000);
            } else {
                BaseDevice baseDevice = DeviceConnectedBus2.getInstance(getApplication()).getDevice(deviceList.get(0).device.getAddress());
                if (baseDevice == null) {
                    Log.e(TAG, "connectDevice: toconnect ");
                    Log.e(TAG, "sjty_conn connectDevice（List）: " + moreConnectAddress);
                    connectDevice(deviceList.get(0).device.address);
                } else {
                    Log.e(TAG, "sjty_conn connectDevice: " + baseDevice.mMac);
                    // All entries for an already-connected MAC are removed before recursing, so a
                    // duplicate MAC cannot stop the queue.
                    for (Iterator<DeviceState> iterator = moreConnectAddress.iterator(); iterator.hasNext(); ) {
                        DeviceState deviceState = iterator.next();
                        if (baseDevice.mMac.equals(deviceState.device.address)) {
                            iterator.remove();
                        }
                    }
                    connectDeviceList(moreConnectAddress);
                }
            }
        } else {
            // Empty queue: leave queue mode, dismiss the loading dialog, then either controlGroup
            // or a new scan depending on control.
            moreConnect = false;
            handler.sendEmptyMessage(1);
            if (control) {
                controlGroup(curScene);
            } else {
                scanDevice();
            }
        }
    }

    /**
     * Bound to the thread that constructs the activity. Messages: 0 sets the overlay from
     * firstOpen, 1 dismisses the loading dialog, 2 opens group editing, 11 shows the loading
     * dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mainBinding.guidenceLl.setVisibility(firstOpen ? View.VISIBLE : View.GONE);
                    break;
                // Dismisses now and again 1500 ms later, each time catching exceptions, so a
                // dialog shown in between, e.g. by message 11 from connectDevice, is also closed.
                case 1:
                    try {
                        Log.e(TAG, "handleMessage: 1 deleteLoadingDialog.isShow（）：" + connAndDelLoadingDialog.isShow());
                        connAndDelLoadingDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mainBinding.groupsIv.postDelayed(() -> {
                        try {
                            connAndDelLoadingDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }, 1500);
                    break;
                // curScene must be set before this message is sent; it travels as JSON under
                // "groupInfo".
                case 2:
                    Intent intent = new Intent(instance, EditGroupActivity.class);
                    String sceneStr = new Gson().toJson(curScene);
                    Log.e(TAG, "handleMessage: sceneStr " + sceneStr);
                    intent.putExtra("groupInfo", sceneStr);
                    startActivity(intent);
                    break;
                // Sent by connectDevice with a 500 ms delay, so short connection attempts that
                // cancel it never show the dialog.
                case 11:
                    connAndDelLoadingDialog.show();
                    break;
            }
        }
    };
}
