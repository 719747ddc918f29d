/*
 * Shows a grid of special effects from `Base.mSpecialEfficiencyManager`, with brightness and speed
 * seek bars and a fan toggle. The effects appear in one of two modes, `type` 0 or 1, switched by
 * the `temp1` and `rgb` tabs. Each user change is sent through `DeviceUtils`, and `deviceState` is
 * then saved through `ControlActivity.instance`. The mode decides the reported page (3 or 4) and
 * whether a tapped grid position is sent as FX1 or FX2. `syncUIData` refreshes the power, fan and
 * overlay state, the seek bars and the tab visibility from `deviceState`, then re-posts itself at
 * most five times, 500 ms apart. Showing or resuming the fragment resets that count, so each
 * showing gets a fresh burst of re-syncs.
 */
package com.vellenia.yongeer.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.vellenia.yongeer.databinding.FragmentFxEffectBinding;
import com.vellenia.yongeer.entity.Base;
import com.vellenia.yongeer.ui.activity.ControlActivity;
import com.vellenia.yongeer.ui.adapter.SpecialEfficiencyAdapter;
import com.vellenia.yongeer.utils.DeviceUtils;
import com.vellenia.yongeer.widgets.SeekBarView;

public class FXEffectFragment extends BaseControlFragment {
    private static final String TAG = "FXEffectFragment";
    /**
     * The mode also sets the page number, 3 for 0 and 4 for 1, and picks `DeviceFX1` or
     * `DeviceFX2` for grid taps.
     */
    private int type = 0;//0:tem; 1:rgb
    FragmentFxEffectBinding binding;
    private SpecialEfficiencyAdapter mEfficiencyAdapter;
    public boolean loaded = false;
    /**
     * Posted on `rlNoClick` by `syncUIData`; while the fragment is hidden it skips the sync, which
     * also stops further re-posts.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!isHidden()) {
                syncUIData();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentFxEffectBinding.inflate(inflater, container, false);
        View view = binding.getRoot();
        initView();
        // First sync right after the view is built; it starts the burst of delayed re-syncs.
        syncUIData();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Resetting the counter gives this showing its own five delayed re-syncs.
            syncUIDataCount = 0;
            syncUIData();
        }
    }

    public void resumed() {
        syncUIDataCount = 0;
        syncUIData();
    }

    /**
     * Counts the delayed re-syncs posted since the last reset. The first call posts with the count
     * going 0 to 1, and the fifth post makes it 5, so five delayed runs follow and the re-syncs
     * stop about 2.5 s after a reset.
     */
    int syncUIDataCount = 0;
    boolean move = false;

    private void syncUIData() {
        if (binding != null) {
            refreshDeviceInfo();
            initSeekBar();

            if (null != mEfficiencyAdapter) {
                mEfficiencyAdapter = new SpecialEfficiencyAdapter(getContext(), Base.mSpecialEfficiencyManager);
                binding.rcvSpecialEffectList.setAdapter(mEfficiencyAdapter);
                setAdapterListener();
            }

            // Device type 3 hides the `temp1` tab, and types 1, 2 and 6 hide the `rgb` tab.
            // `INVISIBLE` keeps the tab's space, and each check skips redundant set calls on
            // repeated syncs.
            if (deviceState.device.type == 3) {
                if (binding.temp1.getVisibility() != View.INVISIBLE)
                    binding.temp1.setVisibility(View.INVISIBLE);
            } else {
                if (binding.temp1.getVisibility() != View.VISIBLE)
                    binding.temp1.setVisibility(View.VISIBLE);
            }

            if (deviceState.device.type == 1
                    || deviceState.device.type == 2
                    || deviceState.device.type == 6) {
                if (binding.rgb.getVisibility() != View.INVISIBLE)
                    binding.rgb.setVisibility(View.INVISIBLE);
            } else {
                if (binding.rgb.getVisibility() != View.VISIBLE)
                    binding.rgb.setVisibility(View.VISIBLE);
            }

            // The switch row shows only when both tabs are visible; otherwise it becomes `GONE`
            // and takes no space.
            if (binding.temp1.getVisibility() != View.INVISIBLE &&
                    binding.rgb.getVisibility() != View.INVISIBLE) {
                if (binding.typwSwtichLl.getVisibility() != View.VISIBLE)
                    binding.typwSwtichLl.setVisibility(View.VISIBLE);
            } else {
                if (binding.typwSwtichLl.getVisibility() != View.GONE)
                    binding.typwSwtichLl.setVisibility(View.GONE);
            }
            // re-sync a limited number of times while shown
            binding.rlNoClick.removeCallbacks(runnable);
            // Removing the queued run first keeps at most one pending; once the counter reaches 5,
            // nothing more is posted until `resumed` or `onHiddenChanged` resets it.
            if (syncUIDataCount < 5) {
                syncUIDataCount++;
                binding.rlNoClick.postDelayed(runnable, 500);
            }
        }
    }

    /**
     * Re-syncs, then tells the device the current page (3 for type 0, 4 for type 1) and stores it.
     */
    public void sendPage() {
        Log.d("dddddddd", "onResume: fx");
        resumed();
        if (type == 0) {//tem
            DeviceUtils.DevicePage(deviceState.address, 3);
            deviceState.page = 3;
            ControlActivity.instance.saveDeviceState(deviceState);
        } else {//rgb
            DeviceUtils.DevicePage(deviceState.address, 4);
            deviceState.page = 4;
            ControlActivity.instance.saveDeviceState(deviceState);
        }
    }

    @Override
    protected void refreshDeviceInfo() {
        super.refreshDeviceInfo();
        // Each view is compared before it is set, so the repeated syncs only touch views whose
        // state differs from `deviceState`.
        if (binding != null) {
            if (binding.fxDevicePower.isSelected() != deviceState.onoff)
                binding.fxDevicePower.setSelected(deviceState.onoff);

            if (binding.fxDeviceFan.isSelected() != deviceState.fanOnoff)
                binding.fxDeviceFan.setSelected(deviceState.fanOnoff);

            // True only when the overlay disagrees with `onoff`, either shown while the device is
            // on or not visible while it is off.
            if ((binding.rlNoClick.getVisibility() != View.GONE && deviceState.onoff) ||
                    (binding.rlNoClick.getVisibility() != View.VISIBLE && !deviceState.onoff))
                binding.rlNoClick.setVisibility(deviceState.onoff ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loaded = false;
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView: ");
        super.onDestroyView();
        loaded = false;
    }

    /**
     * Creates the adapter and applies `type` to the tabs and the adapter, so a mode chosen through
     * `changeToRGB` before view creation is what first appears.
     */
    private void initView() {
        mEfficiencyAdapter = new SpecialEfficiencyAdapter(getContext(), Base.mSpecialEfficiencyManager);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        binding.rcvSpecialEffectList.setLayoutManager(gridLayoutManager);
        binding.rcvSpecialEffectList.setAdapter(mEfficiencyAdapter);
        binding.temp1.setSelected(type == 0);
        binding.rgb.setSelected(type == 1);
        mEfficiencyAdapter.setType(type);
        mEfficiencyAdapter.notifyDataSetChanged();
        // The seek bars get their values from `deviceState` before `initListener` attaches the
        // change listeners.
        initSeekBar();
        initListener();
        loaded = true;
        scrollView(binding.seekbarBrightness);
        scrollView(binding.seekbarSpeed);
    }

    private void initSeekBar() {
        // Also reached from `syncUIData`, so it returns early without a view.
        if (binding == null) return;
        binding.seekbarBrightness.setSeekBarProgress(deviceState.brightness, false);
        binding.seekbarSpeed.setSeekBarProgress(deviceState.speed, false);
    }

    private void initListener() {
        // The empty listener makes the overlay clickable, so it consumes taps while the device is
        // off.
        binding.rlNoClick.setOnClickListener(v -> {
        });
        binding.fxDeviceFan.setOnClickListener(view -> changeFan());

        // The `temp1` tab selects type 0 and page 3; the `rgb` tab below selects type 1 and page
        // 4.
        binding.temp1.setOnClickListener(view -> {
            type = 0;
            changeAdapter();
            DeviceUtils.DevicePage(deviceState.address, 3);
            deviceState.page = 3;
            ControlActivity.instance.saveDeviceState(deviceState);
        });

        binding.rgb.setOnClickListener(view -> {
            type = 1;
            changeAdapter();
            DeviceUtils.DevicePage(deviceState.address, 4);
            deviceState.page = 4;
            ControlActivity.instance.saveDeviceState(deviceState);
        });

        // On a user drag, the brightness is sent and saved; after that save, the speed bar's value
        // is copied into `deviceState.speed`, which reaches storage only with a later save.
        binding.seekbarBrightness.setOnChangeProgressListener(new SeekBarView.OnChangeProgressListener() {
            @Override
            public void onchange(int progress, boolean fromUser) {
                Log.e(TAG, "seekbarBrightness onchange: progress = " + progress + " fromUser：" + fromUser);
                if (fromUser) {
                    Log.e(TAG, "亮度 onchange: " + progress + " " + fromUser);
                    DeviceUtils.DeviceBrightness(deviceState.address, progress);
                    deviceState.brightness = progress;
                    ControlActivity.instance.saveDeviceState(deviceState);
                    deviceState.speed = binding.seekbarSpeed.getProgress();
                }
                // Non-user progress changes update `deviceState.brightness` in memory only.
                deviceState.brightness = progress;
            }
        });

        // Mirrors the brightness listener: a user drag sends and saves the speed, then copies the
        // brightness bar's value into `deviceState` afterwards.
        binding.seekbarSpeed.setOnChangeProgressListener(new SeekBarView.OnChangeProgressListener() {
            @Override
            public void onchange(int progress, boolean fromUser) {
                Log.e(TAG, "seekbarSpeed onchange: progress = " + progress + " fromUser：" + fromUser);
                if (fromUser) {
                    DeviceUtils.DeviceSpeed(deviceState.address, progress);
                    deviceState.speed = progress;
                    ControlActivity.instance.saveDeviceState(deviceState);
                    deviceState.brightness = binding.seekbarBrightness.getProgress();
                }
                deviceState.speed = progress;
            }
        });

        setAdapterListener();
    }

    /**
     * The tapped grid position itself is sent as the effect number: type 0 uses `DeviceFX1` and
     * stores `fx1`, and any other type uses `DeviceFX2` and stores `fx2`.
     */
    private void setAdapterListener() {
        mEfficiencyAdapter.setOnItemClickListener(new SpecialEfficiencyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (type == 0) {
                    DeviceUtils.DeviceFX1(deviceState.address, position);
                    deviceState.fx1 = position;
                    ControlActivity.instance.saveDeviceState(deviceState);

                } else {
                    DeviceUtils.DeviceFX2(deviceState.address, position);
                    deviceState.fx2 = position;
                    ControlActivity.instance.saveDeviceState(deviceState);
                }
            }
        });
    }

    /**
     * Flips the fan flag, sends it, saves it and mirrors it on the fan button; it needs the view
     * to exist, because it sets the button with no null check.
     */
    public void changeFan() {
        boolean fanOn = !deviceState.fanOnoff;
        DeviceUtils.DeviceFanSwitch(deviceState.address, fanOn);
        deviceState.fanOnoff = fanOn;
        ControlActivity.instance.saveDeviceState(deviceState);
        binding.fxDeviceFan.setSelected(fanOn);
        deviceState.fanOnoff = fanOn;
    }

    /**
     * Sends no command; it re-saves the current `onoff` and mirrors it on the power button and the
     * overlay.
     */
    public void changePower() {
        if (binding == null) return;
        boolean isStatus = deviceState.onoff;
        Log.e(TAG, "changePower: isStatus：" + deviceState.onoff + " deviceState：" + deviceState);
        deviceState.onoff = isStatus;
        ControlActivity.instance.saveDeviceState(deviceState);

        binding.fxDevicePower.setSelected(isStatus);
        binding.rlNoClick.setVisibility(deviceState.onoff ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getDevicePageNum() {
        // Matches the pages sent by `sendPage` and the tab listeners.
        return type == 0 ? 3 : 4;
    }

    /**
     * Before onCreateView this only sets the mode that the view then shows.
     */
    public void changeToRGB(boolean isChangeToRGB) {
        // Before the view exists, only `type` changes, and `initView` applies it later.
        this.type = isChangeToRGB ? 1 : 0;
        if (binding != null) {
            changeAdapter();
        }
    }

    /**
     * Requires the view to exist.
     */
    private void changeAdapter() {
        // Only the mode changes: the tabs' selected state and the adapter's type are updated,
        // while the list data stays the same.
        binding.temp1.setSelected(type == 0);
        binding.rgb.setSelected(type == 1);
        mEfficiencyAdapter.setType(type);
        mEfficiencyAdapter.notifyDataSetChanged();
    }

    /**
     * On every action other than UP, the parents are asked not to intercept, so a seek-bar drag is
     * not taken by a scrolling parent; returning false leaves the event to the seek bar.
     */
    private void scrollView(View seekbar) {

        seekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    binding.getRoot().requestDisallowInterceptTouchEvent(false);
                } else {
                    binding.getRoot().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

}
