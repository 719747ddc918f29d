/*
 * Lets the user pick connected devices for a light group, either creating a new scene or adding
 * devices to an existing scene passed in as JSON under "groupInfo". onCreate loads the stored
 * devices and, when a scene is passed, that scene's current states. initView then decides the
 * mode, and dataMake builds the candidate rows from connected devices that have a stored record,
 * skipping any already in the scene. Item and select-all clicks keep showDeviceStateList and
 * selectDeviceStateList in step through changeView. The confirm button writes the scene and its
 * device states to the database.
 */
package com.vellenia.yongeer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.vellenia.blelibrary.base.impl.BaseDevice;
import com.vellenia.blelibrary.core.DeviceConnectedBus2;
import com.vellenia.yongeer.ActivityCollector;
import com.vellenia.yongeer.App;
import com.vellenia.yongeer.R;
import com.vellenia.yongeer.database.YongeerDatabase;
import com.vellenia.yongeer.databinding.ActivityCreateGroupBinding;
import com.vellenia.yongeer.entity.Device;
import com.vellenia.yongeer.entity.DeviceState;
import com.vellenia.yongeer.entity.Scene;
import com.vellenia.yongeer.ui.adapter.AddDeviceAdapter;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupActivity extends BaseActivity {

    private static final String TAG = "CreateGroupActivity";
    private ActivityCreateGroupBinding binding;
    /**
     * Rows the adapter shows; in create mode this narrows to one device type after the first
     * selection.
     */
    private List<DeviceState> showDeviceStateList = new ArrayList<>();
    /**
     * Currently selected rows, rebuilt from showDeviceStateList by changeView after each click.
     */
    private List<DeviceState> selectDeviceStateList = new ArrayList<>();
    /**
     * Every listable connected device, kept so the full list can be restored when the only
     * selection is cleared.
     */
    private List<DeviceState> connedDeviceList = new ArrayList<>();
    private CreateGroupActivity instance = null;
    /**
     * Set by select-all and cleared by changeView as soon as any shown row is unselected.
     */
    private boolean all = false;
    /**
     * True when a named scene came in through the intent; it chooses between adding to that scene
     * and creating a new one.
     */
    private boolean edit = false;

    private Scene scene;
    private AddDeviceAdapter adapter;
    private List<Device> deviceList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCreateGroupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        instance = this;
        ActivityCollector.addActivity(instance);


        // Loaded once so the scene's stored states can be linked to their Device by address below.
        deviceList = YongeerDatabase.getInstance(App.getInstance()).getDeviceDao().getAll();


        //接收传入的scene，有则为编辑
        Intent intent = getIntent();
        if (intent.hasExtra("groupInfo")) {// 编辑
            String sceneJson = intent.getStringExtra("groupInfo");
            scene = new Gson().fromJson(sceneJson, Scene.class);
            // The JSON supplies the scene, but its device states are read fresh from the database
            // by scene id; each state is then linked to the Device with the same address, and left
            // without one if none matches.
            scene.deviceStates = YongeerDatabase.getInstance(App.getInstance()).getDeviceStateDao().getByScene(scene.id);
            for (DeviceState deviceState : scene.deviceStates) {
                for (Device device : deviceList) {
                    if (deviceState.address.equals(device.address)) {
                        deviceState.device = device;
                        break;
                    }
                }
            }
        }

        initView();
    }

    private void initView() {
        // A scene that arrives with an empty name counts as create mode, and dataMake then
        // replaces it with a new scene.
        if (scene == null || scene.name.isEmpty()) {
        } else {
            edit = true;
            binding.groupName.setText(scene.name);
        }

        binding.confirmConfig.setText(edit ? getResources().getString(R.string.add) : getResources().getString(R.string.confirm_config));
        // dataMake must run after edit is set, because it creates a new scene only when edit is
        // false.
        dataMake();

        adapter = new AddDeviceAdapter(instance, showDeviceStateList);
        binding.rv.setLayoutManager(new LinearLayoutManager(this));
        binding.rv.setAdapter(adapter);

        binding.selectedNum.setText(getResources().getString(R.string.selected, selectDeviceStateList.size()));

        binding.createGroupBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.allSelectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In create mode select-all does nothing while the shown rows mix both isYuntai
                // types; after a first selection the list is already one type, so it goes through.
                if (!edit && !showDeviceStateList.isEmpty()) {
                    boolean firstIsYuntai = showDeviceStateList.get(0).device.isYuntai();
                    for (DeviceState deviceState : showDeviceStateList) {
                        if (firstIsYuntai != deviceState.device.isYuntai()) return;// 只能选择同类型的设备
                    }
                }

                all = true;
                for (DeviceState dv : showDeviceStateList) {
                    dv.selected = true;
                }
                changeView();
                adapter.notifyDataSetChanged();
            }
        });

        adapter.setOnItemClickListener(new AddDeviceAdapter.OnItemClickListener() {
            @Override
            public void onSelect(DeviceState deviceInfo) {
                //如果选中第一个需要看看它是云台还是节点，然后展示相同类型的，节点全是节点，云台全是云台
                if (!edit) {
                    // selectDeviceStateList still holds the selection from before this click,
                    // because changeView only rebuilds it below, so this branch is the first pick
                    // and the next branch is clearing the only pick. The shown list is refilled in
                    // place, keeping the same object that was handed to the adapter.
                    if (selectDeviceStateList.isEmpty() && deviceInfo.selected) {
                        showDeviceStateList.clear();
                        for (DeviceState d : connedDeviceList) {
                            if (d.device.isYuntai() == deviceInfo.device.isYuntai()) {
                                showDeviceStateList.add(d);
                            }
                        }
                    } else if (selectDeviceStateList.size() == 1 && !deviceInfo.selected) {
                        showDeviceStateList.clear();
                        showDeviceStateList.addAll(connedDeviceList);
                    }
                }
                changeView();
                adapter.notifyDataSetChanged();
            }
        });

        binding.confirmConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectDeviceStateList.isEmpty()) {
                    Log.e(TAG, "onClick: 最少选择一个设备 ");
                    return;
                }
                if (!edit) {// 创建，
                    //添加到DB中

                    YongeerDatabase.getInstance(App.getInstance()).getSceneDao().insert(scene);
                    // Each selected state already carries this scene's id and address from
                    // dataMake, so the states are saved under the new scene.
                    scene.deviceStates.clear();
                    scene.deviceStates.addAll(selectDeviceStateList);// state设置选中的group和选中的设备
                    YongeerDatabase.getInstance(App.getInstance()).getDeviceStateDao().insert(scene.deviceStates.toArray(new DeviceState[0]));

                    Log.e(TAG, "确认按钮 onClick: 插入了数据，关闭所有界面");
                    // Finishes through ActivityCollector rather than finish(), so the screens
                    // registered there close as well.
                    ActivityCollector.finishAll();

                } else {
                    //添加到scene中
                    scene.deviceStates.addAll(selectDeviceStateList);

                    //更新scene
                    YongeerDatabase.getInstance(App.getInstance()).getSceneDao().update(scene);

                    //删除旧有状态
                    YongeerDatabase.getInstance(App.getInstance()).getDeviceStateDao().delete(scene.id);

                    //更新state
                    YongeerDatabase.getInstance(App.getInstance()).getDeviceStateDao().insert(scene.deviceStates.toArray(new DeviceState[0]));
                    // In edit mode the new picks are appended to the scene's existing states, all
                    // stored states of that scene are deleted, and the whole list is inserted
                    // again. Deleting before inserting keeps the re-inserted old states from being
                    // wiped. EditGroupActivity reloads the scene in onResume when this screen
                    // closes.
                    finish();
                }
            }
        });


    }


    /**
     * Builds a new selection list from the shown rows' selected flags and refreshes the count.
     * Rows filtered out of the shown list are not counted even if they are still flagged.
     */
    private void changeView() {
        selectDeviceStateList = new ArrayList<>();
        for (DeviceState e : showDeviceStateList) {
            if (e.selected) selectDeviceStateList.add(e);
            else all = false;
        }
        binding.selectedNum.setText(getResources().getString(R.string.selected, selectDeviceStateList.size()));
    }

    /**
     * Fills the candidate lists from the currently connected devices and, in create mode, first
     * makes a new scene with a fresh id and name.
     */
    private void dataMake() {
        showDeviceStateList.clear();
        selectDeviceStateList.clear();
        connedDeviceList.clear();

        if (!edit) {
            scene = new Scene();

            // Example: a largest stored id of 5 gives 6; a largest id of 0 or 1, or any exception
            // from the query, keeps 2.
            int sceneId = 2;
            try {
                int dbId = YongeerDatabase.getInstance(App.getInstance()).getSceneDao().getMaxId();
                sceneId = dbId >= 2 ? dbId + 1 : sceneId;
            } catch (Exception ignored) {
            }

            scene.name = getString(R.string.light_group) + " " + sceneId; //生成一个没人用过的名字
            scene.connect = true;
            scene.id = sceneId;// 生成一个没人用过的Id
        }

        // This local list shadows the field of the same name, so the field is written through
        // this.connedDeviceList below.
        List<BaseDevice> connedDeviceList = DeviceConnectedBus2.getInstance(App.getInstance()).getAllConnectDevice();
        //在连接上的设备中选择不在groupDeviceList中的
        for (BaseDevice baseDevice : connedDeviceList) {

            if (edit) {// 如果是编辑，需要在组中找该设备，找不到就显示，找到就不显示了
                boolean find = false;//是否找到了
                for (DeviceState deviceState : scene.deviceStates) {
                    if (baseDevice.mMac.equals(deviceState.address)) {// 地址相同，说明找到了
                        find = true;
                        break;
                    }
                }
                if (find) continue;//这个设备在场景中有，跳过
            }

            // Starts from the device's state stored under Scene.NOM_ID and points it at this
            // scene's id and at the device address, so a later insert saves it under this scene.
            DeviceState deviceState = YongeerDatabase.getInstance(App.getInstance()).getDeviceStateDao().getById(baseDevice.mMac, Scene.NOM_ID);
            deviceState.scene = scene;
            deviceState.sceneId = scene.id;

            deviceState.address = baseDevice.mMac;
            deviceState.device = YongeerDatabase.getInstance(App.getInstance()).getDeviceDao().queryDevice(deviceState.address);
            // A device with no stored record is not listed: its row, select-all and the first
            // selection all read its Device.
            if (deviceState.device == null) {
                Log.e(TAG, "dataMake 连上的设备没有保存到DB: " + deviceState.address);
                Log.e(TAG, "dataMake 连上的设备没有保存到DB: " + deviceState.address);
                Log.e(TAG, "dataMake 连上的设备没有保存到DB: " + deviceState.address);
                continue;
            }
            showDeviceStateList.add(deviceState);
            this.connedDeviceList.add(deviceState);
        }


    }
}
