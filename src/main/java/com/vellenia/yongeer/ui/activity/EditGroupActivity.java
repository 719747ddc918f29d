/*
 * Shows the device states of one stored scene, lets the user remove selected devices from it and
 * opens CreateGroupActivity to add more. The scene arrives as JSON under "groupInfo"; its states
 * are read from the database by scene id and linked to stored Devices by address. dataMake repeats
 * this from the database on every onResume, so devices added in CreateGroupActivity appear on
 * return. Removal deletes matching states from the database and from scene.deviceStates, which is
 * the same list as deviceInfos, then reloads.
 */
package com.vellenia.yongeer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.vellenia.yongeer.ActivityCollector;
import com.vellenia.yongeer.App;
import com.vellenia.yongeer.database.YongeerDatabase;
import com.vellenia.yongeer.databinding.ActivityEditGroupBinding;
import com.vellenia.yongeer.entity.Device;
import com.vellenia.yongeer.entity.DeviceState;
import com.vellenia.yongeer.entity.Scene;
import com.vellenia.yongeer.ui.adapter.EditDeviceAdapter;
import com.vellenia.yongeer.ui.dialog.DeleteLoadingDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EditGroupActivity extends BaseActivity {

    private ActivityEditGroupBinding binding;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this activity, so
     * destroying an older instance does not clear a newer one.
     */
    public static EditGroupActivity instance = null;

    private Scene scene = new Scene();
    private EditDeviceAdapter adapter;
    private DeleteLoadingDialog deleteLoadingDialog;
    private List<DeviceState> deviceInfos = new ArrayList<>();
    private List<DeviceState> selectDeviceList;
    private String TAG = "EditGroupActivity";
    private List<Device> deviceList = new ArrayList<>();

    /**
     * Message 0 is sent after a removal; it closes the loading dialog if it is showing and reloads
     * the list. The no-argument Handler is bound to the looper of the thread that creates the
     * activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (deleteLoadingDialog.isShow()) {
                        deleteLoadingDialog.dismiss();
                    }
                    dataMake();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEditGroupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        instance = this;
        ActivityCollector.addActivity(this);
        deviceList = YongeerDatabase.getInstance(App.getInstance()).getDeviceDao().getAll();

        Intent intent = getIntent();
        String sceneJson = intent.getStringExtra("groupInfo");
        Log.e(TAG, "onCreate sceneStr : " + sceneJson);
        scene = new Gson().fromJson(sceneJson, Scene.class);
        // selected is cleared on every state so that no row starts checked.
        deviceInfos = YongeerDatabase.getInstance(App.getInstance()).getDeviceStateDao().getByScene(scene.id);
        scene.deviceStates = deviceInfos;
        for (DeviceState deviceState : deviceInfos) {
            deviceState.selected = false;
            for (Device device : deviceList) {
                if (deviceState.address.equals(device.address)) {
                    deviceState.device = device;
                    break;
                }
            }
        }

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, which has already built the adapter in initView, so
        // the list is loaded twice at start. On return from CreateGroupActivity it picks up the
        // added states.
        dataMake();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }


    private void dataMake() {
        // Rereads the scene and its states by id, so they reflect what CreateGroupActivity or a
        // removal wrote. deviceList is not reloaded, so a state whose Device was stored after
        // onCreate stays without a device.
        scene = YongeerDatabase.getInstance(App.getInstance()).getSceneDao().getById(scene.id);
        deviceInfos = YongeerDatabase.getInstance(App.getInstance()).getDeviceStateDao().getByScene(scene.id);
        scene.deviceStates = deviceInfos;

        for (DeviceState deviceState : deviceInfos) {
            deviceState.selected = false;
            for (Device device : deviceList) {
                if (deviceState.address.equals(device.address)) {
                    deviceState.device = device;
                    break;
                }
            }
        }
        adapter.refreshList(deviceInfos);
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        deleteLoadingDialog = new DeleteLoadingDialog(instance);
        deleteLoadingDialog.fullEdging(instance);
        if (scene != null && !scene.name.isEmpty())
            binding.groupName.setText(scene.name);


        binding.editGroupBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (scene != null) {
            deviceInfos = scene.deviceStates;
            Log.d("dddd", "initView: deviceInfos.size = " + deviceInfos.size());
        }
        adapter = new EditDeviceAdapter(this, deviceInfos);
        binding.rv.setLayoutManager(new LinearLayoutManager(this));
        binding.rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new EditDeviceAdapter.OnItemClickListener() {
            @Override
            public void onSelect(DeviceState deviceInfo) {
                changeView();
            }
        });


        // changeView runs first so that selectDeviceList matches the current flags; while the
        // dialog is showing, further taps are ignored.
        binding.removeDevice.setOnClickListener(view1 -> {
            changeView();
            if (!deleteLoadingDialog.isShow()) {
                deleteLoadingDialog.show();
                if (selectDeviceList.size() > 0) {
                    List<DeviceState> deviceStates = scene.deviceStates;
                    for (DeviceState info : selectDeviceList) {
                        Log.d(TAG, "initView: info = " + info.device.name);
                        // An iterator lets matches be removed from scene.deviceStates while
                        // walking it; that list is also deviceInfos, so deviceInfos shrinks too.
                        Iterator<DeviceState> iterator = deviceStates.iterator();
                        while (iterator.hasNext()) {
                            DeviceState deviceState = iterator.next();
                            if (info.address.equals(deviceState.address)) {
                                YongeerDatabase.getInstance(App.getInstance()).getDeviceStateDao().delete(deviceState);
                                iterator.remove();
                                Log.e(TAG, "initView: 删除场景的设备：" + scene.name + "  " + info.address);
                            }
                        }
                    }
                }
                // The list is reloaded at once by dataMake and again when the handler takes
                // message 0, which also closes the dialog. With no selection nothing is deleted,
                // and the dialog only opens and closes.
                handler.sendEmptyMessage(0);
                dataMake();
            }
        });
        binding.addDevice.setOnClickListener(view -> {

            // CreateGroupActivity treats a named scene as edit mode and lists only the connected
            // devices not already in it.
            Intent intent=new Intent(instance,CreateGroupActivity.class);
            intent.putExtra("groupInfo", new Gson().toJson(scene));
            startActivity(intent);

        });
    }

    /**
     * Rebuilds the selection from the flags in deviceInfos each time rather than tracking
     * individual clicks.
     */
    private void changeView() {
        selectDeviceList = new ArrayList<>();
        for (DeviceState e : deviceInfos) {
            if (e.selected) selectDeviceList.add(e);
        }
    }
}
