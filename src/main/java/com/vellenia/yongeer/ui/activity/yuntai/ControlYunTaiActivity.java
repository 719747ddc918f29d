/*
 * Sends pan and tilt style commands to one or more connected BLE devices from a control screen.
 * The intent supplies a list of device states, an optional group scene and a single-device flag.
 * Each press of a direction, reset or preset button looks up the connected devices again and
 * starts a Handler loop that resends the command every 100 ms until the finger lifts. In
 * single-device mode, the title-bar buttons switch an edit mode on and off; in that mode a tap
 * opens a rename prompt instead of sending a command. The names are held in a map keyed by the
 * same message codes, saved as JSON through SPUtil under a per-address key, and drawn by
 * showViewWithRenamedMap.
 */
package com.vellenia.yongeer.ui.activity.yuntai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vellenia.blelibrary.base.impl.BaseDevice;
import com.vellenia.blelibrary.core.DeviceConnectedBus2;
import com.vellenia.util.SPUtil;
import com.vellenia.yongeer.App;
import com.vellenia.yongeer.R;
import com.vellenia.yongeer.ble.SjtyYuntaiBleDevice;
import com.vellenia.yongeer.databinding.ActivityControlYunTaiBinding;
import com.vellenia.yongeer.entity.DeviceState;
import com.vellenia.yongeer.entity.Scene;
import com.vellenia.yongeer.ui.dialog.RenameDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ControlYunTaiActivity extends AppCompatActivity {

    ActivityControlYunTaiBinding binding;
    /**
     * Filled from the "device" extra on every onCreate, and static, so the value lasts across
     * instances for the life of the process. In single-device mode only element 0 is read, so the
     * list must be non-empty there.
     */
    public static List<DeviceState> deviceInfos;
    /**
     * Read from the "group" extra; only its name is used, as the title when oneDevice is false, so
     * it must be present in that case.
     */
    public static Scene groupInfo;
    /**
     * Read from the "one" extra, default false. It chooses between the single-device path (title,
     * names, edit mode) and the group path throughout the class.
     */
    public static boolean oneDevice;

    /**
     * Custom labels keyed by message code; null means no saved names, and every button then shows
     * its default icon or string. Only codes 2 to 9 can be added, because the reset button never
     * calls editClick.
     */
    private Map<Integer, String> renamedMap;
    /**
     * Rebuilt on each button press, so it holds only the devices that are connected as
     * SjtyYuntaiBleDevice at that moment.
     */
    List<SjtyYuntaiBleDevice> bleDevices;// 操作的所有设备
    /**
     * Message codes for the handler. Codes 2 to 9 are also the keys of the saved name JSON, so
     * renumbering them would detach names already stored for a device.
     */
    final int WHAT_RESET = 1;
    final int WHAT_UP = 2;
    final int WHAT_DOWN = 3;
    final int WHAT_LEFT = 4;
    final int WHAT_RIGHT = 5;
    final int WHAT_RECORD1 = 6;
    final int WHAT_RECORD2 = 7;
    final int WHAT_RECORD3 = 8;
    final int WHAT_RECORD4 = 9;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so commands and view updates run there.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Removing every queued copy of this code first means the loop falls back to exactly
            // one pending message, even if a second press queued another copy.
            ControlYunTaiActivity.this.handler.removeMessages(msg.what);
            // Each message re-posts itself 100 ms ahead before running its command, so a held
            // button repeats until ACTION_UP or ACTION_CANCEL removes it. Held for 1 s, that is
            // one immediate send plus about ten more.
            ControlYunTaiActivity.this.handler.sendEmptyMessageDelayed(msg.what, 1 * 100);
            // Direction codes map to 0 up, 1 down, 2 left and 3 right; preset codes 6 to 9 map to
            // indices 1 to 4. For example, WHAT_RECORD3 (8) calls recordPosition(3).
            if (msg.what == WHAT_RESET) {
                resetYunTai();
            } else if (msg.what == WHAT_UP) {
                controlDirection(0);
            } else if (msg.what == WHAT_DOWN) {
                controlDirection(1);
            } else if (msg.what == WHAT_LEFT) {
                controlDirection(2);
            } else if (msg.what == WHAT_RIGHT) {
                controlDirection(3);
            } else if (msg.what == WHAT_RECORD1) {
                recordPosition(1);
            } else if (msg.what == WHAT_RECORD2) {
                recordPosition(2);
            } else if (msg.what == WHAT_RECORD3) {
                recordPosition(3);
            } else if (msg.what == WHAT_RECORD4) {
                recordPosition(4);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityControlYunTaiBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Pads the root by the system bar insets so the controls clear the status and navigation
        // bars. Returning the insets passes them on to the children.
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        binding.backIv.setOnClickListener(v -> finish());
        Intent intent = getIntent();
        deviceInfos = null;
        groupInfo = null;
        // A missing extra leaves the value null. The title code below therefore needs "device"
        // when "one" is true and "group" when it is false.
        deviceInfos = (List<DeviceState>) intent.getSerializableExtra("device");
        groupInfo = (Scene) intent.getSerializableExtra("group");
        oneDevice = intent.getBooleanExtra("one", false);
        if (oneDevice) {
            // A non-empty rename takes priority over the device's own name; TextUtils.isEmpty
            // treats null and "" the same.
            if (!TextUtils.isEmpty(deviceInfos.get(0).device.getReName())) {
                binding.controlTitle.setText(deviceInfos.get(0).device.getReName());
            } else {
                binding.controlTitle.setText(deviceInfos.get(0).device.name);
            }
        } else {
            binding.controlTitle.setText(groupInfo.name);
        }
        // Order matters: initView and initBleDevices both read the statics set above.
        initView();
        initListener();
        initBleDevices();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A repeat still running when the screen closes would go on sending.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Looks up each address in DeviceConnectedBus2 and keeps only the results that are
     * SjtyYuntaiBleDevice instances. Addresses that are not connected are dropped without notice,
     * so an empty list turns every command into a no-op. In single-device mode only the first
     * address is looked up.
     */
    private void initBleDevices() {
        if (bleDevices == null) {
            bleDevices = new ArrayList<>();
        } else {
            bleDevices.clear();
        }
        if (oneDevice) {
            BaseDevice device = DeviceConnectedBus2.getInstance(App.getInstance()).getDevice(deviceInfos.get(0).address);
            if (device != null && device instanceof SjtyYuntaiBleDevice) {
                bleDevices.add((SjtyYuntaiBleDevice) device);
            }
        } else {
            for (DeviceState deviceState : deviceInfos) {
                BaseDevice device = DeviceConnectedBus2.getInstance(App.getInstance()).getDevice(deviceState.address);
                if (device != null && device instanceof SjtyYuntaiBleDevice) {
                    bleDevices.add((SjtyYuntaiBleDevice) device);
                }
            }
        }
    }

    /**
     * In group mode the edit controls are hidden and the method returns before loading names.
     * renamedMap stays null and the layout defaults remain.
     */
    private void initView() {
        if (!oneDevice) {
            binding.updateName.setVisibility(View.GONE);
            binding.huanyuanYuntai.setVisibility(View.GONE);
            binding.updateNameFinish.setVisibility(View.GONE);
            return;
        }
        String optMap = SPUtil.getString("yuntaiOptName" + deviceInfos.get(0).address);
        // With a null result, parsing is skipped, so the layout defaults stay as inflated.
        if (optMap != null) {
            Gson gson = new Gson();
            // 键按 Integer 解析，与 containsKey(int) 一致
            renamedMap = gson.fromJson(optMap, new TypeToken<HashMap<Integer, String>>() {
            }.getType());
            showViewWithRenamedMap();
        }
    }

    /**
     * For each arrow button, a saved name hides the icon and shows a text label. Preset buttons
     * always show text, and a saved name replaces the default string. For example, the map
     * {2:"Door"} shows "Door" on the up button and keeps icons on the other arrows. A null map
     * restores every default.
     */
    private void showViewWithRenamedMap() {
        if (renamedMap != null) {
            //更新图标显示状态
            if (renamedMap.containsKey(WHAT_UP)) {
                binding.yuntaiControlItemUpText.setVisibility(View.VISIBLE);
                binding.yuntaiControlItemUpImage.setVisibility(View.GONE);
                binding.yuntaiControlItemUpText.setText(renamedMap.get(WHAT_UP));
            } else {
                binding.yuntaiControlItemUpText.setVisibility(View.GONE);
                binding.yuntaiControlItemUpImage.setVisibility(View.VISIBLE);
            }
            if (renamedMap.containsKey(WHAT_DOWN)) {
                binding.yuntaiControlItemDownText.setVisibility(View.VISIBLE);
                binding.yuntaiControlItemDownImage.setVisibility(View.GONE);
                binding.yuntaiControlItemDownText.setText(renamedMap.get(WHAT_DOWN));
            } else {
                binding.yuntaiControlItemDownText.setVisibility(View.GONE);
                binding.yuntaiControlItemDownImage.setVisibility(View.VISIBLE);
            }
            if (renamedMap.containsKey(WHAT_LEFT)) {
                binding.yuntaiControlItemLeftText.setVisibility(View.VISIBLE);
                binding.yuntaiControlItemLeftImage.setVisibility(View.GONE);
                binding.yuntaiControlItemLeftText.setText(renamedMap.get(WHAT_LEFT));
            } else {
                binding.yuntaiControlItemLeftText.setVisibility(View.GONE);
                binding.yuntaiControlItemLeftImage.setVisibility(View.VISIBLE);
            }
            if (renamedMap.containsKey(WHAT_RIGHT)) {
                binding.yuntaiControlItemRightText.setVisibility(View.VISIBLE);
                binding.yuntaiControlItemRightImage.setVisibility(View.GONE);
                binding.yuntaiControlItemRightText.setText(renamedMap.get(WHAT_RIGHT));
            } else {
                binding.yuntaiControlItemRightText.setVisibility(View.GONE);
                binding.yuntaiControlItemRightImage.setVisibility(View.VISIBLE);
            }

            //更新预设位置提示语
            if (renamedMap.containsKey(WHAT_RECORD1)) {
                binding.yuntaiControlItemTextRecord1.setText(renamedMap.get(WHAT_RECORD1));
            } else {
                binding.yuntaiControlItemTextRecord1.setText(R.string.yuntai_control_item_record1);
            }
            if (renamedMap.containsKey(WHAT_RECORD2)) {
                binding.yuntaiControlItemTextRecord2.setText(renamedMap.get(WHAT_RECORD2));
            } else {
                binding.yuntaiControlItemTextRecord2.setText(R.string.yuntai_control_item_record2);
            }
            if (renamedMap.containsKey(WHAT_RECORD3)) {
                binding.yuntaiControlItemTextRecord3.setText(renamedMap.get(WHAT_RECORD3));
            } else {
                binding.yuntaiControlItemTextRecord3.setText(R.string.yuntai_control_item_record3);
            }
            if (renamedMap.containsKey(WHAT_RECORD4)) {
                binding.yuntaiControlItemTextRecord4.setText(renamedMap.get(WHAT_RECORD4));
            } else {
                binding.yuntaiControlItemTextRecord4.setText(R.string.yuntai_control_item_record4);
            }
        } else {
            //还原到默认状态
            binding.yuntaiControlItemUpText.setVisibility(View.GONE);
            binding.yuntaiControlItemUpImage.setVisibility(View.VISIBLE);
            binding.yuntaiControlItemDownText.setVisibility(View.GONE);
            binding.yuntaiControlItemDownImage.setVisibility(View.VISIBLE);
            binding.yuntaiControlItemLeftText.setVisibility(View.GONE);
            binding.yuntaiControlItemLeftImage.setVisibility(View.VISIBLE);
            binding.yuntaiControlItemRightText.setVisibility(View.GONE);
            binding.yuntaiControlItemRightImage.setVisibility(View.VISIBLE);
            binding.yuntaiControlItemTextRecord1.setText(R.string.yuntai_control_item_record1);
            binding.yuntaiControlItemTextRecord2.setText(R.string.yuntai_control_item_record2);
            binding.yuntaiControlItemTextRecord3.setText(R.string.yuntai_control_item_record3);
            binding.yuntaiControlItemTextRecord4.setText(R.string.yuntai_control_item_record4);
        }
    }

    /**
     * Each resolved device is given a null callback, so results are not observed here. Nothing is
     * sent when no device resolved.
     */
    private void resetYunTai() {
        for (SjtyYuntaiBleDevice bleDevice : bleDevices) {
            bleDevice.reset(null);
        }
    }

    /**
     * direction uses the handler's mapping, 0 to 3 for up, down, left and right.
     */
    private void controlDirection(int direction) {
        for (SjtyYuntaiBleDevice bleDevice : bleDevices) {
            bleDevice.controlDirection(direction, null);
        }
    }

    /**
     * index runs from 1 to 4, one per preset button.
     */
    private void recordPosition(int index) {
        for (SjtyYuntaiBleDevice bleDevice : bleDevices) {
            bleDevice.recordPosition(index, null);
        }
    }

    /**
     * Edit mode has no separate flag. It is read from the restore button, which only the
     * updateName click makes visible. That button is hidden in group mode, so group mode is never
     * editing.
     */
    private boolean isEditing() {
        return binding.huanyuanYuntai.getVisibility() == View.VISIBLE;
    }

    private void initListener() {
        // Enters edit mode: shows the restore and finish buttons and hides this button.
        binding.updateName.setOnClickListener(v -> {
            if (oneDevice) {
                binding.huanyuanYuntai.setVisibility(View.VISIBLE);
                binding.updateName.setVisibility(View.GONE);
                binding.updateNameFinish.setVisibility(View.VISIBLE);
            }
        });
        // Leaves edit mode. Each confirm in the dialog has already saved its name, so nothing is
        // written here.
        binding.updateNameFinish.setOnClickListener(v -> {
            if (oneDevice) {
                binding.huanyuanYuntai.setVisibility(View.GONE);
                binding.updateName.setVisibility(View.VISIBLE);
                binding.updateNameFinish.setVisibility(View.GONE);
            }
        });
        // Leaves edit mode and removes every saved name for this device. renamedMap must be null
        // before the redraw so that the default branch of showViewWithRenamedMap runs.
        binding.huanyuanYuntai.setOnClickListener(v -> {
            if (oneDevice) {
                binding.huanyuanYuntai.setVisibility(View.GONE);
                binding.updateName.setVisibility(View.VISIBLE);
                binding.updateNameFinish.setVisibility(View.GONE);

                //还原图标和文字
                SPUtil.remove("yuntaiOptName" + deviceInfos.get(0).address);
                renamedMap = null;
                showViewWithRenamedMap();
            }
        });
        // The reset button cannot be renamed, so in edit mode a press does nothing. Outside edit
        // mode it clears any pending reset before starting a new loop.
        binding.yuntaiResetIv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!isEditing()) {
                        // Looking the devices up again on each press picks up devices that
                        // connected or dropped after the screen opened.
                        initBleDevices();
                        handler.removeMessages(WHAT_RESET);
                        handler.sendEmptyMessage(WHAT_RESET);
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    handler.removeMessages(WHAT_RESET);
                }
                // Consuming ACTION_DOWN is what makes this view receive the ACTION_UP (or
                // ACTION_CANCEL) that stops the repeat.
                return true;
            }
        });

        // Each direction and preset listener below follows this pattern. In edit mode, ACTION_DOWN
        // opens the rename prompt for the button's code. Otherwise it starts the repeat loop.
        // Removing the messages on ACTION_UP is harmless when no loop was started.
        binding.yuntaiControlItemUp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isEditing()) {
                        editClick(WHAT_UP);
                    } else {
                        initBleDevices();
                        handler.sendEmptyMessage(WHAT_UP);
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Only ACTION_UP or ACTION_CANCEL stops the repeat started on ACTION_DOWN.
                    handler.removeMessages(WHAT_UP);
                }
                return true;
            }
        });
        // Same pattern as the up button, with WHAT_DOWN (direction 1).
        binding.yuntaiControlItemDown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isEditing()) {
                        editClick(WHAT_DOWN);
                    } else {
                        initBleDevices();
                        handler.sendEmptyMessage(WHAT_DOWN);
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    handler.removeMessages(WHAT_DOWN);
                }
                return true;
            }
        });
        // Same pattern, with WHAT_LEFT (direction 2).
        binding.yuntaiControlItemLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isEditing()) {
                        editClick(WHAT_LEFT);
                    } else {
                        initBleDevices();
                        handler.sendEmptyMessage(WHAT_LEFT);
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    handler.removeMessages(WHAT_LEFT);
                }
                return true;
            }
        });
        // Same pattern, with WHAT_RIGHT (direction 3).
        binding.yuntaiControlItemRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isEditing()) {
                        editClick(WHAT_RIGHT);
                    } else {
                        initBleDevices();
                        handler.sendEmptyMessage(WHAT_RIGHT);
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    handler.removeMessages(WHAT_RIGHT);
                }
                return true;
            }
        });
        // Preset buttons repeat like the arrows, so holding one resends recordPosition every 100
        // ms until release.
        binding.yuntaiControlItemRecord1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isEditing()) {
                        editClick(WHAT_RECORD1);
                    } else {
                        initBleDevices();
                        handler.sendEmptyMessage(WHAT_RECORD1);
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    handler.removeMessages(WHAT_RECORD1);
                }
                return true;
            }
        });
        binding.yuntaiControlItemRecord2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isEditing()) {
                        editClick(WHAT_RECORD2);
                    } else {
                        initBleDevices();
                        handler.sendEmptyMessage(WHAT_RECORD2);
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    handler.removeMessages(WHAT_RECORD2);
                }
                return true;
            }
        });
        binding.yuntaiControlItemRecord3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isEditing()) {
                        editClick(WHAT_RECORD3);
                    } else {
                        initBleDevices();
                        handler.sendEmptyMessage(WHAT_RECORD3);
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    handler.removeMessages(WHAT_RECORD3);
                }
                return true;
            }
        });
        // Last preset, index 4, with the same press and release handling as the ones above.
        binding.yuntaiControlItemRecord4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isEditing()) {
                        editClick(WHAT_RECORD4);
                    } else {
                        initBleDevices();
                        handler.sendEmptyMessage(WHAT_RECORD4);
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    handler.removeMessages(WHAT_RECORD4);
                }
                return true;
            }
        });
    }

    /**
     * what is the button code, which is also the key its name is saved under.
     */
    private void editClick(final int what) {
        // Names are saved per device address, so group mode has nowhere to store them.
        if (!oneDevice) {
            return;
        }
        // A new dialog is built on each press. The confirm listener captures what, so the typed
        // name is stored under the code of the button that was pressed.
        RenameDialog renameDialog = new RenameDialog(this);
        if (!renameDialog.isShow()) {
            renameDialog.show();
        }
        renameDialog.setOnItemClick(new RenameDialog.OnItemClick() {
            @Override
            public void setConfirm() {
                String modifyName = renameDialog.getModifyName();
                // Empty input shows a toast and leaves the dialog open. Otherwise the map is
                // created on first use and the name is put under the code, replacing any earlier
                // name for that button.
                if (!TextUtils.isEmpty(modifyName)) {
                    if (renamedMap == null) {
                        renamedMap = new HashMap<>();
                    }
                    renamedMap.put(what, modifyName);
                    // The whole map is rewritten each time, and Gson writes the Integer keys as
                    // JSON strings. For example, {2:"A"} plus "B" for code 6 is saved as
                    // {"2":"A","6":"B"}.
                    SPUtil.putString("yuntaiOptName" + deviceInfos.get(0).address, new Gson().toJson(renamedMap));
                    showViewWithRenamedMap();
                    renameDialog.dismiss();
                } else {
                    Toast.makeText(ControlYunTaiActivity.this, getString(R.string.limit), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
