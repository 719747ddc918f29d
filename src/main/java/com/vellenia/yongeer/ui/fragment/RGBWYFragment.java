/*
 * Shows a light control page with red, green, blue, white and yellow sliders and a brightness bar,
 * all mirroring the shared deviceState. User drags are sent to the device through DeviceUtils and
 * saved through ControlActivity.instance. onCreateView inflates the binding and runs initView,
 * which loads slider values, wires listeners and marks the fragment loaded. Every colour slider
 * change goes through changeRGBWYText, which copies all five slider values back into deviceState
 * and redraws the swatch, hex text and number labels. It sends only while the isTouchScroll flag
 * marks a user drag, so sendPage and onHiddenChanged resync the screen without sending anything.
 */
package com.vellenia.yongeer.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.SeekBar;

import com.vellenia.yongeer.databinding.FragmentRgbwyBinding;
import com.vellenia.yongeer.ui.activity.ControlActivity;
import com.vellenia.yongeer.utils.DeviceUtils;
import com.vellenia.yongeer.widgets.SeekBarView;

public class RGBWYFragment extends BaseControlFragment {
    private static final String TAG = "RGBWYFragment";

    /**
     * Shared by both slider listeners: it is true only between onStartTrackingTouch and
     * onStopTrackingTouch, so progress set from code updates the labels but sends nothing to the
     * device.
     */
    private boolean isTouchScroll;
    FragmentRgbwyBinding binding;

    private RGBWYFragment.seekBarChangeListener seekBarChangeListener = new RGBWYFragment.seekBarChangeListener();
    private RGBWYFragment.seekBarChangeListenerWY seekBarChangeListenerWY = new RGBWYFragment.seekBarChangeListenerWY();
    /**
     * One instance is attached to all five colour rows.
     */
    private RGBWYFragment.myTouchListener listener = new RGBWYFragment.myTouchListener();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        binding = FragmentRgbwyBinding.inflate(inflater, container, false);
        ScrollView view = binding.getRoot();
        initView();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshDeviceInfo();
        }
    }

    public void  sendPage(){
        Log.d("dddddddd", "onResume: rgbwy");
        resumed();
    }

    /**
     * Reapplies power state and slider positions from deviceState; no command goes out because
     * isTouchScroll is false at this point.
     */
    public void resumed() {
        refreshDeviceInfo();
        initSeekbar();
    }

    /**
     * Set true at the end of initView once views and listeners are wired, and cleared in both
     * onDestroyView and onDestroy.
     */
    public boolean loaded = false;

    @Override
    public void onDestroyView() {
        Log.d("dddddddddd", "onDestroyView: ");
        super.onDestroyView();
        loaded = false;
    }

    @Override
    protected void refreshDeviceInfo() {
        super.refreshDeviceInfo();
        // Guards calls from onHiddenChanged or sendPage that arrive before onCreateView has
        // created the binding.
        if (binding == null) {
            return;
        }
        binding.rgbwyDevicePower.setSelected(deviceState.onoff);
        // The overlay is visible while power is off and gone while it is on; its empty click
        // listener swallows taps that land on it.
        binding.rlNoClick.setVisibility(deviceState.onoff ? View.GONE : View.VISIBLE);
    }

    private void initView() {
        refreshDeviceInfo();
        initSeekbar();

        // The RGB channels range 0–255 as Color.rgb expects, while white and yellow range 0–100.
        binding.seekbarRed.setMax(255);
        binding.seekbarGreen.setMax(255);
        binding.seekbarBlue.setMax(255);
        binding.seekbarWhite.setMax(100);
        binding.seekbarYellow.setMax(100);
        binding.seekbarRed.setProgress(deviceState.r);
        binding.seekbarGreen.setProgress(deviceState.g);
        binding.seekbarBlue.setProgress(deviceState.b);
        binding.seekbarWhite.setProgress(deviceState.w);
        binding.seekbarYellow.setProgress(deviceState.y);
        // Waits for the first pre-draw after layout before colouring the swatch. The listener
        // removes itself so this runs once, and returning true lets that frame draw.
        binding.rbvColor.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        binding.rbvColor.getViewTreeObserver().removeOnPreDrawListener(this);
                        changeRGBWYText(-1);
                        return true;
                    }
                });

        initListener();

        loaded = true;
        // Each slider and the brightness bar gets the touch handler from scrollView, so a slightly
        // vertical drag moves the control instead of scrolling the page.
        scrollView(binding.seekbarRed);
        scrollView(binding.seekbarGreen);
        scrollView(binding.seekbarBlue);
        scrollView(binding.seekbarWhite);
        scrollView(binding.seekbarYellow);
        scrollView(binding.sbvBrightness);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        loaded = false;

    }

    private void initSeekbar(){
        if (binding == null) {
            return;
        }
        // Setting progress here fires onProgressChanged, but isTouchScroll is false so nothing is
        // sent; the final changeRGBWYText(-1) only refreshes the labels and swatch.
        binding.seekbarRed.setProgress(deviceState.r,false);
        binding.seekbarGreen.setProgress(deviceState.g,false);
        binding.seekbarBlue.setProgress(deviceState.b,false);
        binding.seekbarWhite.setProgress(deviceState.w,false);
        binding.seekbarYellow.setProgress(deviceState.y,false);
        binding.sbvBrightness.setSeekBarProgress(deviceState.brightness, false);
        changeRGBWYText(-1);
    }

    private void initListener() {
        // An empty listener makes the overlay consume clicks instead of letting them reach the
        // controls.
        binding.rlNoClick.setOnClickListener(view -> {});
        //拉动颜色seekBar
        binding.seekbarRed.setOnSeekBarChangeListener(seekBarChangeListener);
        binding.seekbarGreen.setOnSeekBarChangeListener(seekBarChangeListener);
        binding.seekbarBlue.setOnSeekBarChangeListener(seekBarChangeListener);

        //拉动白，黄seekBar
        binding.seekbarWhite.setOnSeekBarChangeListener(seekBarChangeListenerWY);
        binding.seekbarYellow.setOnSeekBarChangeListener(seekBarChangeListenerWY);

        // Brightness is sent and saved only when isDrag is true. Progress set from code still
        // updates deviceState.brightness, so later saves carry that value.
        binding.sbvBrightness.setOnChangeProgressListener(new SeekBarView.OnChangeProgressListener() {
            @Override
            public void onchange(int progress, boolean isDrag) {
                Log.e(TAG, "onchange: progress = " + progress + " fromUser：" + isDrag);
                if (isDrag) {
                    Log.e(TAG, "亮度 onchange: " + progress + " " + isDrag);
                    DeviceUtils.DeviceBrightness(deviceState.address, progress);

                    deviceState.brightness = progress;

                    ControlActivity.instance.saveDeviceState(deviceState);// 记录亮度
                }
                deviceState.brightness = progress;
            }
        });

        //按住颜色view
        binding.llRed.setOnTouchListener(listener);
        binding.llGreen.setOnTouchListener(listener);
        binding.llBlue.setOnTouchListener(listener);
        binding.llWhite.setOnTouchListener(listener);
        binding.llYellow.setOnTouchListener(listener);
    }

    /**
     * Applies the current deviceState.onoff to the power button and overlay and saves the state;
     * the flag itself is written back with the value it already had.
     */
    public void changePower() {
        if (binding == null) {
            return;
        }
        boolean isStatus = deviceState.onoff;


        Log.e(TAG, "changePower: isStatus：" + deviceState.onoff + " deviceState：" + deviceState);
        deviceState.onoff = isStatus;
        ControlActivity.instance.saveDeviceState(deviceState);// deviceState记录电源开关
        binding.rgbwyDevicePower.setSelected(isStatus);
        binding.rlNoClick.setVisibility(deviceState.onoff ? View.GONE : View.VISIBLE);
    }


    /**
     * Used by the red, green and blue sliders. During a drag, every progress step calls
     * changeRGBWYText(0), sending RGB, and releasing the slider sends the final value once more.
     */
    public class seekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (isTouchScroll) {
                changeRGBWYText(0);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isTouchScroll = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (isTouchScroll) {
                isTouchScroll = false;
                changeRGBWYText(0);
            }
        }


    }

    /**
     * Follows the same pattern for white and yellow, using mode 1 so only the yellow and white
     * values are sent.
     */
    public class seekBarChangeListenerWY implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (isTouchScroll) {
                changeRGBWYText(1);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isTouchScroll = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (isTouchScroll) {
                isTouchScroll = false;
                changeRGBWYText(1);
            }
        }
    }

    /**
     * The sliders are the source of truth: all five are read into deviceState first. mode -1 only
     * updates the display, 0 sends RGB and saves, 1 sends yellow/white and saves.
     */
    private void changeRGBWYText(int mode) {
        deviceState.b = binding.seekbarBlue.getProgress();
        deviceState.g = binding.seekbarGreen.getProgress();
        deviceState.r = binding.seekbarRed.getProgress();
        deviceState.w = binding.seekbarWhite.getProgress();
        deviceState.y = binding.seekbarYellow.getProgress();
        int color = Color.rgb(deviceState.r, deviceState.g, deviceState.b);

        // The mask drops the alpha byte. For example, r=255, g=128, b=0 gives Color.rgb
        // 0xFFFF8000, masked to 0xFF8000, which shows as "FF8000".
        String hex = String.format("%06X", (0xFFFFFF & color));
        binding.rbvHue.setTextContent(hex);
        binding.rbvColor.setBGCurrentColor(color);
        binding.tvBlueValue.setText(deviceState.b + "");
        binding.tvGreenValue.setText(deviceState.g + "");
        binding.tvRedValue.setText(deviceState.r + "");
        binding.tvWhiteValue.setText(deviceState.w + "");
        binding.tvYellowValue.setText(deviceState.y + "");
        // For example, mode 0 with sliders at 255/128/0 sends those three values to
        // deviceState.address, then saves the whole state, including the current white and yellow
        // values.
        if (mode == 0) {
            DeviceUtils.sendRGBWithHandler(deviceState.address, deviceState.r, deviceState.g, deviceState.b);

            deviceState.r = deviceState.r;
            deviceState.g = deviceState.g;
            deviceState.b = deviceState.b;
            ControlActivity.instance.saveDeviceState(deviceState);// 记录红绿蓝
        } else if (mode == 1) {
            DeviceUtils.DeviceLightYW(deviceState.address, deviceState.y, deviceState.w);
            deviceState.y = deviceState.y;
            deviceState.w = deviceState.w;
            ControlActivity.instance.saveDeviceState(deviceState);// 记录黄白
        }

    }

    /**
     * Returns true for every event, so any touch that reaches a colour row stops there.
     */
    class myTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view,
                               MotionEvent motionEvent) {

            return true;
        }
    }

    /**
     * Asks the root ScrollView not to intercept on every action except ACTION_UP, which re-allows
     * it. Returning false leaves the event to the slider's own handling, and any earlier
     * OnTouchListener on the view is replaced.
     */
    private void scrollView(View view) {

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                //竖向子控件的匹配父布局时需要，判断当滑动到的时候，让主页的scrollview 禁止上下滑动
                if (action == MotionEvent.ACTION_UP) {
                    binding.getRoot().requestDisallowInterceptTouchEvent(false);
                } else {
                    //让父布局scrollView不去拦截子控件的触摸事件
                    binding.getRoot().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });


    }

    @Override
    public int getDevicePageNum() {
        return 8;
    }
}
