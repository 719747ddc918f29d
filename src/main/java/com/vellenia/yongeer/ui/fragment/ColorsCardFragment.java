/*
 * Shows a three-column grid of colour swatches and a brightness seek bar, and sends the user's
 * choices to the device. `type` picks the list: 0 uses the shared `Base.mRoscoList` and 1 uses
 * `Base.mLeeList`. Each change is sent through `DeviceUtils`, then `deviceState` is saved through
 * `ControlActivity.instance`. `deviceState` is re-read from the hosting `ControlActivity`, and the
 * `rlNoClick` overlay is shown while its `onoff` is false. While that overlay is visible,
 * `syncUIData` re-reads the device and re-posts itself every 500 ms, until the overlay hides, the
 * fragment is hidden or the view is destroyed.
 */
package com.vellenia.yongeer.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.vellenia.yongeer.databinding.FragmentColorsCardBinding;
import com.vellenia.yongeer.entity.Base;
import com.vellenia.yongeer.entity.ColourAtlaInfo;
import com.vellenia.yongeer.entity.DeviceState;
import com.vellenia.yongeer.ui.activity.ControlActivity;
import com.vellenia.yongeer.ui.adapter.ColourAtlaAdapter;
import com.vellenia.yongeer.utils.DeviceUtils;
import com.vellenia.yongeer.widgets.SeekBarView;

import java.util.List;

public class ColorsCardFragment extends BaseControlFragment {

    private static final String TAG = "ColorsCardFragment";
    /**
     * 0 shows the first shared list and reports page 6; 1 shows the second and reports page 5, as
     * `getDevicePageNum` and `sendPage` do.
     */
    private int type = 0;
    private int add = 0;
    FragmentColorsCardBinding binding;
    private ColourAtlaAdapter adapter;
    private List<ColourAtlaInfo> colourAtlaInfos;
    private int upX, upY;
    /**
     * True from the end of `initView` until `onDestroyView` or `onDestroy`.
     */
    public boolean loaded = false;

    private boolean isGetData;
    /**
     * Posted on `rlNoClick` by `syncUIData`; it does nothing while the fragment is hidden, which
     * ends the polling chain until the fragment is shown or resumed again.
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
        binding = FragmentColorsCardBinding.inflate(inflater, container, false);
        View view = binding.getRoot();
        initView();
        return view;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            syncUIData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        syncUIData();
    }

    /**
     * Acts only while the overlay is visible, meaning the device was last seen off. Removing the
     * pending run before posting keeps at most one poll queued, so calls from `onResume`,
     * `onHiddenChanged` and the runnable itself never stack up.
     */
    private void syncUIData() {
        if (binding != null && binding.rlNoClick.getVisibility() == View.VISIBLE) {
            refreshDeviceInfo();
            binding.rlNoClick.removeCallbacks(runnable);
            binding.rlNoClick.postDelayed(runnable, 500);
        }
    }

    @Override
    protected void refreshDeviceInfo() {
        super.refreshDeviceInfo();
        if (binding == null) {
            return;
        }
        // This dereferences `deviceState.device`, so `super.refreshDeviceInfo` must leave
        // `deviceState` and its device set.
        Log.d("dddd", "device.name : " + deviceState.device.name);
        binding.rlNoClick.setVisibility(deviceState.onoff ? View.GONE : View.VISIBLE);
    }

    /**
     * Runs from `onCreateView` once `binding` exists; `refreshDevice` runs first so `deviceState`
     * is filled in before the seek bar and the listeners use it.
     */
    private void initView() {
        refreshDevice();
        // Scrolling is disabled in both directions, so the grid never scrolls on its own.
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 3) {

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        binding.rcvColorCard.setLayoutManager(layoutManager);
        // `type` may already have been set by `changeToLEE` before the view existed.
        colourAtlaInfos = type == 0 ? Base.mRoscoList : Base.mLeeList;
        adapter = new ColourAtlaAdapter(requireContext(), colourAtlaInfos);
        binding.rcvColorCard.setAdapter(adapter);
        binding.rosco.setSelected(type == 0);
        binding.lee.setSelected(type == 1);

        initListener();
        loaded = true;
        scrollView(binding.seekbarBrightness);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loaded = false;
    }

    @Override
    public void onDestroyView() {
        Log.d("dddddddddd", "onDestroyView: ");
        super.onDestroyView();
        // Dropping the queued poll stops it from touching the binding after the view is gone.
        binding.rlNoClick.removeCallbacks(runnable);
        loaded = false;
    }


    public void resumed() {
        refreshDevice();
    }

    /**
     * Re-reads the device state, then tells the device which page is showing (6 for type 0, 5 for
     * type 1) and stores that page.
     */
    public void sendPage() {
        Log.d("dddddddd", "onResume: colorcard");
        resumed();
        if (type == 0) {//rosco
            DeviceUtils.DevicePage(deviceState.address, 6);
            deviceState.page = 6;
            ControlActivity.instance.saveDeviceState(deviceState);
        } else {//lee
            DeviceUtils.DevicePage(deviceState.address, 5);
            deviceState.page = 5;
            ControlActivity.instance.saveDeviceState(deviceState);
        }
    }

    /**
     * Keeps the old `deviceState` when the host is not a `ControlActivity` or has no current
     * state; otherwise it copies the current state in and mirrors power, overlay and brightness
     * onto the views.
     */
    private void refreshDevice() {//同步状态
        if (getActivity() != null && getActivity() instanceof ControlActivity) {
            DeviceState current = ((ControlActivity) getActivity()).getCurrentDeviceState();
            if (current != null) {
                deviceState = current;
                Log.e(TAG, "refreshDevice: isStatus " + deviceState.onoff);
                if (binding != null) {
                    binding.colorsCardDevicePower.setSelected(deviceState.onoff);
                    binding.rlNoClick.setVisibility(deviceState.onoff ? View.GONE : View.VISIBLE);
                    Log.e(TAG, "resumed: seekbarBrightness deviceState.brightness " + deviceState.brightness);
                    binding.seekbarBrightness.setSeekBarProgress(deviceState.brightness, false);
                }
            }
        }
    }

    /**
     * Before onCreateView this only sets the list that the view then shows.
     */
    public void changeToLEE(boolean isChangeToLEE) {
        this.type = isChangeToLEE ? 1 : 0;
        // Before the view exists only `type` changes, because `changeAdapter` needs both the
        // binding and the adapter.
        if (binding != null) {
            changeAdapter();
        }
    }

    @Override
    public int getDevicePageNum() {
        return type == 0 ? 6 : 5;
    }

    private void initListener() {
        binding.rosco.setOnClickListener(view -> {
            type = 0;
            changeAdapter();
            DeviceUtils.DevicePage(deviceState.address, 6);
            deviceState.page = 6;
            ControlActivity.instance.saveDeviceState(deviceState);
        });

        binding.lee.setOnClickListener(view -> {
            type = 1;
            changeAdapter();
            DeviceUtils.DevicePage(deviceState.address, 5);
            deviceState.page = 5;
            ControlActivity.instance.saveDeviceState(deviceState);
        });

        // Only a user drag sends the brightness and saves it; other progress changes just copy the
        // value into `deviceState.brightness` in memory.
        binding.seekbarBrightness.setOnChangeProgressListener(new SeekBarView.OnChangeProgressListener() {
            @Override
            public void onchange(int progress, boolean fromUser) {
                Log.e(TAG, "onchange: progress = " + progress + " fromUser：" + fromUser);
                if (fromUser) {
                    Log.e(TAG, "亮度 onchange: " + progress + " " + fromUser);
                    DeviceUtils.DeviceBrightness(deviceState.address, progress);
                    deviceState.brightness = progress;
                    ControlActivity.instance.saveDeviceState(deviceState);
                }
                deviceState.brightness = progress;
            }
        });

        adapter.setOnClickListener(new ColourAtlaAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                ColourAtlaInfo picked = colourAtlaInfos.get(position);
                // Tapping an already selected swatch does nothing, so the same colour is not sent
                // twice.
                if (!picked.isSelect()) {
                    // Entries whose number matches the tapped one are toggled and all others are
                    // cleared; with unique numbers, only the tapped swatch ends up selected.
                    for (ColourAtlaInfo info : colourAtlaInfos) {
                        if (info.getNumber().equals(picked.getNumber())) {
                            info.setSelect(!info.isSelect());
                        } else {
                            info.setSelect(false);
                        }
                    }

                    // Clears the other list too, so switching tabs never shows a second selected
                    // swatch.
                    if (type == 0) {
                        for (ColourAtlaInfo info : Base.mLeeList) info.setSelect(false);
                    } else if (type == 1) {
                        for (ColourAtlaInfo info : Base.mRoscoList) info.setSelect(false);
                    }
                    adapter.notifyDataSetChanged();
                    // Splits the packed ARGB int into 8-bit channels and drops alpha; for example,
                    // 0xFF336699 gives r=51, g=102 and b=153.
                    int r = Color.red(picked.getColor());
                    int g = Color.green(picked.getColor());
                    int b = Color.blue(picked.getColor());
                    DeviceUtils.sendRGBWithHandler(deviceState.address, r, g, b);
                    deviceState.r = r;
                    deviceState.g = g;
                    deviceState.b = b;
                    ControlActivity.instance.saveDeviceState(deviceState);
                }
            }
        });

        // An empty listener makes the overlay clickable, so while the device is off it consumes
        // taps meant for the controls beneath it.
        binding.rlNoClick.setOnClickListener(v -> {
        });

    }

    /**
     * Sends nothing; it only mirrors the current `deviceState.onoff` on the power button and the
     * overlay.
     */
    public void changePower() {
        if (binding == null) {
            return;
        }
        boolean isStatus = deviceState.onoff;
        Log.e(TAG, "changePower: isStatus：" + deviceState.onoff + " deviceState：" + deviceState);
        binding.colorsCardDevicePower.setSelected(isStatus);
        binding.rlNoClick.setVisibility(deviceState.onoff ? View.GONE : View.VISIBLE);
    }

    /**
     * Requires the view and adapter to exist.
     */
    private void changeAdapter() {
        // The adapter receives the shared list itself, so selection flags set on swatches persist
        // across tab switches.
        colourAtlaInfos = type == 0 ? Base.mRoscoList : Base.mLeeList;
        adapter.refreshList(colourAtlaInfos);
        adapter.notifyDataSetChanged();
        binding.rosco.setSelected(type == 0);
        binding.lee.setSelected(type == 1);
    }

    /**
     * On every action other than UP, the parents are asked not to intercept, so a drag on the seek
     * bar is not taken by an enclosing scroller. UP releases that request, and returning false
     * lets the seek bar still handle the event.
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
