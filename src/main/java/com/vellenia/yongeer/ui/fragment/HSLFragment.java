/*
 * Lets the user set a device's color as hue, saturation and brightness through three sliders, a
 * halo color picker and a row of preset swatches, sending each user change through DeviceUtils and
 * saving the inherited deviceState through ControlActivity.instance. Every listener reuses the
 * shared mHsv array, always with value fixed at 1, so the shown color carries only hue and
 * saturation while brightness travels to the device on its own. The read-only RGB fields are
 * filled indirectly: initRGB posts message 0 to handler, which also records currColor. syncUIData
 * runs on resume and on unhide, reloading the controls from deviceState and rescheduling itself
 * every 500 ms while its condition holds.
 */
package com.vellenia.yongeer.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.vellenia.yongeer.R;
import com.vellenia.yongeer.constant.Constant;
import com.vellenia.yongeer.databinding.FragmentHslBinding;
import com.vellenia.yongeer.ui.activity.ControlActivity;
import com.vellenia.yongeer.ui.dialog.SaveSceneDialog;
import com.vellenia.yongeer.utils.DeviceUtils;
import com.vellenia.yongeer.widgets.HaloColorPicker;
import com.vellenia.yongeer.widgets.HueSeekbarView;
import com.vellenia.yongeer.widgets.RectangleColorView;
import com.vellenia.yongeer.widgets.SeekBarView;

public class HSLFragment extends BaseControlFragment {

    private static final String TAG = "HSLFragment";
    /**
     * refreshDeviceInfo and refreshView return early while it is null.
     */
    private FragmentHslBinding binding;
    /**
     * Time of the last throttled RGB send in changeColor; reset to 0 after a final send so the
     * next drag send passes the 100 ms check at once.
     */
    private long mLastSendTime;
    private boolean isGetData;
    /**
     * Static, so its value is shared by every instance of this fragment; holds the color last
     * shown in the RGB fields or picked, and syncUIData compares it with nomColor.
     */
    private static int currColor;
    /**
     * Scratch HSV array: hue in degrees 0-360, saturation 0-1, and value forced to 1 before each
     * HSVToColor.
     */
    private final float[] mHsv = new float[3];

    /**
     * Static gate for message 1 in handler: when false, that message updates currColor but leaves
     * the picker as it is.
     */
    public static boolean write=true;
    /**
     * Set once initView has wired all controls; cleared again in onDestroyView and onDestroy.
     */
    public  boolean loaded =false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding=FragmentHslBinding.inflate(inflater, container, false);
        View view=binding.getRoot();
        // initView reads and wires the bound controls, so binding must be assigned before it runs.
        initView();

        return view;
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Fragments switched with show/hide get no onResume, so this is where they resync when
        // shown again.
        if(!hidden){
            syncUIData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        syncUIData();
    }

    private void syncUIData() {


        // Resyncs only while the power overlay is showing (device off) or while currColor still
        // equals white and no color control has been touched. removeCallbacks before postDelayed
        // keeps at most one pending runnable, so the check repeats every 500 ms until the
        // condition fails; for example, with the device off it keeps polling for as long as the
        // fragment is not hidden.
        if(binding != null && (binding.rlNoClick.getVisibility() == View.VISIBLE || (currColor == nomColor && !isChangedColor))){
            refreshDeviceInfo();
            refreshView();
            binding.rlNoClick.removeCallbacks(runnable);
            binding.rlNoClick.postDelayed(runnable,500);
        }
    }

    /**
     * Same reload as syncUIData, but it schedules no follow-up poll.
     */
    public void resumed(){

        refreshDeviceInfo();
        refreshView();
    }

    /**
     * Reloads the controls, tells the device to switch to this fragment's page (2) and stores that
     * page in the saved state.
     */
    public void sendPage() {
        Log.d("dddddddd", "onResume: hsl");
        resumed();
        DeviceUtils.DevicePage(deviceState.address, getDevicePageNum());
        deviceState.page = getDevicePageNum();
        ControlActivity.instance.saveDeviceState(deviceState);
    }

    private void initView(){
        // The RGB fields are display-only; making them non-focusable keeps the keyboard from
        // opening.
        binding.editR.setFocusable(false);
        binding.editG.setFocusable(false);
        binding.editB.setFocusable(false);
        // Posts white as the first color, so currColor starts equal to nomColor and the syncUIData
        // polling condition holds at first.
        initRGB(getResources().getColor(R.color.white));
        mHsv[2] = 1f;

        // Hue slider spans 0-360 to match HSV hue degrees.
        binding.seekbar2.setSeekBarMax(0,360);
        binding.seekbar2.setSeekBarName(getString(R.string.hue));

        initListener();

        // The picker's color can be read only once it is laid out. The listener removes itself so
        // it runs once, and returning true lets that frame draw. changeColor is called with
        // isSendData false, so it only fills mHsv and sends nothing.
        binding.haloColorPicker.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){

            @Override
            public boolean onPreDraw() {
                binding.haloColorPicker.getViewTreeObserver().removeOnPreDrawListener(this);
                int currentColor = binding.haloColorPicker.getCurrentColor();
                Log.e(TAG, "onPreDraw: currentColor = " + currentColor);
                initRGB(currentColor);
                changeColor(currentColor, false, true);
                return true;
            }
        });
        loaded =true;
        // Each draggable control stops the parent from taking its touch stream while in use.
        scrollView(binding.seekbar1);
        scrollView(binding.seekbar2);
        scrollView(binding.seekbar3);
        scrollView(binding.haloColorPicker);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loaded =false;
    }

    @Override
    public void onDestroyView() {
        Log.d("dddddddddd", "onDestroyView: ");
        super.onDestroyView();
        loaded =false;
    }

    @Override
    protected void refreshDeviceInfo() {
        super.refreshDeviceInfo();
        if (binding==null) return;
        // The overlay is shown when power is off; its empty click listener swallows clicks meant
        // for the controls under it.
        binding.hslDevicePower.setSelected(deviceState.onoff);
        binding.hslDeviceFan.setSelected(deviceState.fanOnoff);
        binding.rlNoClick.setVisibility(deviceState.onoff ? View.GONE : View.VISIBLE);
    }

    /**
     * Posting means the fields and currColor change after the current callback returns, on the
     * handler's looper, rather than at once.
     */
    private void initRGB(int currentColor) {
        Message message=new Message();
        message.obj = currentColor;
        message.what=0;
        handler.sendMessage(message);
    }

    /**
     * Always converts the color into mHsv. When isSendData is set, a final (isStop) call sends and
     * saves unconditionally. Otherwise a call sends only if more than 100 ms have passed since the
     * last send: drag events at 0, 50 and 120 ms after a send at -200 ms send at 0 and 120 and
     * skip 50.
     */
    private void changeColor(int currentColor, boolean isSendData, boolean isStop) {
        Color.RGBToHSV(Color.red(currentColor), Color.green(currentColor), Color.blue(currentColor), mHsv);
        if (isSendData) {
            if (isStop) {
                // Zeroing makes the next drag send immediate instead of waiting out the window.
                mLastSendTime = 0;
                int red = Color.red(currentColor);
                int green = Color.green(currentColor);
                int blue = Color.blue(currentColor);
                DeviceUtils.sendRGBWithHandler(deviceState.address, red, green, blue);
                deviceState.r = red;
                deviceState.g = green;
                deviceState.b = blue;
                ControlActivity.instance.saveDeviceState(deviceState);
            } else {
                // throttle sends while dragging
                if (System.currentTimeMillis() - mLastSendTime > 100) {
                    mLastSendTime = System.currentTimeMillis();
                    int red = Color.red(currentColor);
                    int green = Color.green(currentColor);
                    int blue = Color.blue(currentColor);
                    DeviceUtils.sendRGBWithHandler(deviceState.address, red, green, blue);
                    deviceState.r = red;
                    deviceState.g = green;
                    deviceState.b = blue;
                    ControlActivity.instance.saveDeviceState(deviceState);
                }
            }
        }
    }

    public void refreshView(){
        if (binding==null) return;
        Log.e(TAG, "refreshView: BRIGHTNESS:" + deviceState.brightness + " HUE:" + deviceState.hue + " SATURATION:" + deviceState.saturation);
        // The hue is normalized through Constant.rangeHUE and written back before any control uses
        // it.
        deviceState.hue = Constant.rangeHUE(deviceState.hue);
        Log.e(TAG, "refreshView 处理后: BRIGHTNESS:" + deviceState.brightness + " HUE:" + deviceState.hue + " SATURATION:" + deviceState.saturation);
        binding.seekbar1.setSeekBarProgress(deviceState.brightness, false);
        binding.seekbar2.setSeekBarProgress(deviceState.hue, false);
        binding.seekbar3.setSeekBarProgress(deviceState.saturation, false);
        mHsv[0] = deviceState.hue;
        // Saturation is stored as a 0-100 percent, while HSV needs 0-1; 75 becomes 0.75.
        mHsv[1] = deviceState.saturation/100f;
        mHsv[2] = 1f;
        int color = Color.HSVToColor(mHsv);
        // The picker gets hue and saturation at full value; the brightness slider is not folded
        // into this color.
        binding.haloColorPicker.setCurrentColor(color);
        initRGB(color);
    }

    private void initListener() {
        // The empty listener makes the overlay consume clicks so nothing beneath it reacts.
        binding.rlNoClick.setOnClickListener(v -> {});
        binding.hslDeviceFan.setOnClickListener(v -> changeFan());
        binding.seekbar1.setOnChangeProgressListener(new SeekBarView.OnChangeProgressListener() {
            @Override
            public void onchange(int progress, boolean fromUser) {
                // Marking a color change stops the white-color branch of the syncUIData poll.
                isChangedColor = true;
                // Equal progress does nothing; brightness is sent to the device and saved only
                // when fromUser is true.
                if(deviceState.brightness==progress){

                }else {
                    // mHsv is rebuilt from the hue and saturation sliders, but no color is
                    // computed here; brightness goes to the device through DeviceBrightness.
                    mHsv[0] = binding.seekbar2.getProgress();
                    mHsv[1] = binding.seekbar3.getProgress()/100f;
                    mHsv[2] = 1f;
                    deviceState.brightness = progress;
                    Log.e(TAG, "onchange 1 : BRIGHTNESS:" + deviceState.brightness + " HUE:" + deviceState.hue + " SATURATION:" + deviceState.saturation);
                    if (fromUser) {
                        DeviceUtils.DeviceBrightness(deviceState.address, progress);
                        deviceState.brightness = progress;
                        ControlActivity.instance.saveDeviceState(deviceState);
                    }
                }
            }
        });

        binding.seekbar2.setOnChangeProgressListener(new HueSeekbarView.OnChangeProgressListener() {
            @Override
            public void onchange(int progress, boolean fromUser) {
                isChangedColor = true;
                // A value equal to the stored hue returns before any send or save.
                if(deviceState.hue==progress) return;
                mHsv[0] = progress;
                mHsv[1] = binding.seekbar3.getProgress()/100f;
                mHsv[2] = 1f;
                int color = Color.HSVToColor(mHsv);
                binding.haloColorPicker.setCurrentColor(color);
                deviceState.hue = progress;
                // The current brightness slider value is copied in so DeviceHSL sends all three
                // components together.
                deviceState.brightness = binding.seekbar1.getProgress();
                Log.e(TAG, "onchange 2 : BRIGHTNESS:" + deviceState.brightness + " HUE:" + deviceState.hue + " SATURATION:" + deviceState.saturation);
                // Only user drags send and save; programmatic updates still move the picker and
                // the RGB fields.
                if (fromUser) {
                    DeviceUtils.DeviceHSL(deviceState.address, deviceState.hue, deviceState.saturation,deviceState.brightness,true);
                    deviceState.hue = deviceState.hue;
                    deviceState.saturation = deviceState.saturation;
                    deviceState.brightness = deviceState.brightness;
                    ControlActivity.instance.saveDeviceState(deviceState);
                }

                initRGB(color);
            }
        });
        binding.seekbar3.setOnChangeProgressListener(new SeekBarView.OnChangeProgressListener() {
            @Override
            public void onchange(int progress, boolean fromUser) {
                // This check comes before isChangedColor is set, so an unchanged saturation leaves
                // that flag as it was.
                if(deviceState.saturation==progress) return;
                isChangedColor = true;
                mHsv[0] = binding.seekbar2.getProgress();
                // Slider percent to HSV fraction: 40 becomes 0.4.
                mHsv[1] = progress/100f;
                mHsv[2] = 1f;
                int color = Color.HSVToColor(mHsv);
                binding.haloColorPicker.setCurrentColor(color);
                deviceState.saturation = progress;
                Log.e(TAG, "onchange 3 : BRIGHTNESS:" + deviceState.brightness + " HUE:" + deviceState.hue + " SATURATION:" + deviceState.saturation);

                if (fromUser) {
                    DeviceUtils.DeviceHSL(deviceState.address, deviceState.hue, deviceState.saturation,deviceState.brightness,true);
                    deviceState.hue = deviceState.hue;
                    deviceState.saturation = deviceState.saturation;
                    deviceState.brightness = deviceState.brightness;
                    ControlActivity.instance.saveDeviceState(deviceState);
                }

                initRGB(color);
            }
        });

        binding.hslSave.setOnClickListener(v -> {

            SaveSceneDialog saveSceneDialog=new SaveSceneDialog(getActivity());
            saveSceneDialog.show();
            saveSceneDialog.setOnItemClick(new SaveSceneDialog.OnItemClick() {
                @Override
                public void setConfirm() {
                    // An empty name keeps the dialog open and shows the R.string.limit toast; any
                    // other name dismisses it.
                    if (!TextUtils.isEmpty(saveSceneDialog.getModifyName())){
                        saveSceneDialog.dismiss();
                    }else {
                        Toast.makeText(getActivity(), getString(R.string.limit), Toast.LENGTH_SHORT).show();
                    }

                }
            });
        });
        // Both callbacks convert the picked r, g and b into hue and saturation, move the two
        // sliders without a user flag, send DeviceHSL and save. Only onColorMove also records
        // currColor and refreshes the RGB fields.
        binding.haloColorPicker.setOnColorPickerChangerListener(new HaloColorPicker.OnColorPickerChangerListener() {
            @Override
            public void onColorPickerChanger(int currentColor, int r, int g, int b) {

                isChangedColor = true;
                Color.RGBToHSV(r, g, b, mHsv);
                // The cast truncates: a hue of 359.6 becomes 359, and a saturation of 0.996
                // becomes 99 after scaling.
                deviceState.hue = (int) mHsv[0];
                deviceState.saturation = (int) (mHsv[1]*100);
                binding.seekbar2.setSeekBarProgress(deviceState.hue, false);
                binding.seekbar3.setSeekBarProgress(deviceState.saturation, false);
                DeviceUtils.DeviceHSL(deviceState.address, deviceState.hue, deviceState.saturation,deviceState.brightness,true);
                deviceState.hue = deviceState.hue;
                deviceState.saturation = deviceState.saturation;
                deviceState.brightness = deviceState.brightness;
                ControlActivity.instance.saveDeviceState(deviceState);

            }

            @Override
            public void onColorMove(int currentColor, int r, int g, int b) {
                currColor = currentColor;
                Color.RGBToHSV(r, g, b, mHsv);
                deviceState.hue = (int) mHsv[0];
                deviceState.saturation = (int) (mHsv[1] * 100);
                binding.seekbar2.setSeekBarProgress(deviceState.hue, false);
                binding.seekbar3.setSeekBarProgress(deviceState.saturation, false);
                initRGB(currentColor);

                DeviceUtils.DeviceHSL(deviceState.address, deviceState.hue, deviceState.saturation,deviceState.brightness,true);
                deviceState.hue = deviceState.hue;
                deviceState.saturation = deviceState.saturation;
                deviceState.brightness = deviceState.brightness;
                ControlActivity.instance.saveDeviceState(deviceState);
            }
        });

        // Each swatch passes itself so colorsViewClick reads that swatch's color.
        binding.rcvRed.setOnClickListener(v -> colorsViewClick(binding.rcvRed));
        binding.rcvYellow.setOnClickListener(v -> colorsViewClick(binding.rcvYellow));
        binding.rcvCyan.setOnClickListener(v -> colorsViewClick(binding.rcvCyan));
        binding.rcvGreen.setOnClickListener(v -> colorsViewClick(binding.rcvGreen));
        binding.rcvAzure.setOnClickListener(v -> colorsViewClick(binding.rcvAzure));
        binding.rcvBlue.setOnClickListener(v -> colorsViewClick(binding.rcvBlue));
        binding.rcvIndigo.setOnClickListener(v -> colorsViewClick(binding.rcvIndigo));
        binding.rcvPink.setOnClickListener(v -> colorsViewClick(binding.rcvPink));
        binding.rcvOrange.setOnClickListener(v -> colorsViewClick(binding.rcvOrange));
        binding.rcvWhite.setOnClickListener(v -> colorsViewClick(binding.rcvWhite));
    }

    /**
     * Toggles the fan from the stored state, sends the new state, saves it and updates the fan
     * button.
     */
    public void changeFan() {
        boolean nFan = !deviceState.fanOnoff;
        DeviceUtils.DeviceFanSwitch(deviceState.address, nFan);
        deviceState.fanOnoff = nFan;
        ControlActivity.instance.saveDeviceState(deviceState);
        binding.hslDeviceFan.setSelected(nFan);
        deviceState.fanOnoff = nFan;
    }

    /**
     * Mirrors the current deviceState.onoff onto the power button and the overlay; nothing is sent
     * to the device.
     */
    public void changePower() {
        boolean isStatus = deviceState.onoff;
        Log.e(TAG, "changePower: isStatus：" + deviceState.onoff + " deviceState：" + deviceState);
        binding.hslDevicePower.setSelected(isStatus);
        deviceState.onoff = isStatus;
        binding.rlNoClick.setVisibility(deviceState.onoff ? View.GONE : View.VISIBLE);
    }

    /**
     * A swatch tap sets hue and saturation from the swatch color, moves the sliders, posts the
     * color to the RGB fields, sets the picker, then sends DeviceHSL with the stored brightness
     * and saves.
     */
    private void colorsViewClick(RectangleColorView rectangleColorView) {
        int color = rectangleColorView.getColor();
        isChangedColor = true;
        currColor = color;
        // currColor was assigned just above, so the green and blue read from it match color; keep
        // that order.
        Color.RGBToHSV(Color.red(color), Color.green(currColor), Color.blue(currColor), mHsv);
        deviceState.hue = (int) mHsv[0];
        deviceState.saturation = (int) (mHsv[1] *100);
        binding.seekbar2.setSeekBarProgress(deviceState.hue, false);
        binding.seekbar3.setSeekBarProgress(deviceState.saturation, false);
        initRGB(color);
        // The picker is set directly, while the RGB fields update only when the posted message is
        // handled.
        binding.haloColorPicker.setCurrentColor(currColor);

        DeviceUtils.DeviceHSL(deviceState.address, deviceState.hue, deviceState.saturation,deviceState.brightness,true);
        deviceState.hue = deviceState.hue;
        deviceState.saturation = deviceState.saturation;
        deviceState.brightness = deviceState.brightness;

        ControlActivity.instance.saveDeviceState(deviceState);
    }


    // keeps the parent from intercepting touches while a control is dragged
    private void scrollView(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP hands interception back to the parent; every other action keeps
                // it blocked.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    binding.getRoot().requestDisallowInterceptTouchEvent(false);
                } else {
                    binding.getRoot().requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the event to the view's own touch handling.
                return false;
            }
        });
    }

    @Override
    public int getDevicePageNum() {
        // Page number that sendPage sends to the device and stores in deviceState.page.
        return 2;
    }

    /**
     * Set by every color control; once true, syncUIData keeps polling only while the power overlay
     * is visible.
     */
    private boolean isChangedColor = false;
    /**
     * Reference color for the syncUIData check; the same white that initView posts first.
     */
    private int nomColor = Color.WHITE;
    /**
     * Re-runs syncUIData, which may post this runnable again, giving the 500 ms poll. While the
     * fragment is hidden the chain stops until onHiddenChanged or onResume restarts it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!isHidden()) {
                syncUIData();
            }
        }
    };

    /**
     * Message 0 records a color as currColor and as deviceState r, g and b, then fills the RGB
     * fields. Message 1 rebuilds currColor from the stored r, g and b and, if write allows, sets
     * the picker.
     */
    @SuppressLint("HandlerLeak")
    Handler handler=new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case 0:
                    // color to show in the RGB fields
                    int color= (int) msg.obj;
                    currColor=color;
                    // deviceState's r, g and b change here but are not saved by this handler.
                    deviceState.r= Color.red(currColor);
                    deviceState.g= Color.green(currColor);
                    deviceState.b= Color.blue(currColor);
                    binding.editR.setText(deviceState.r+"");
                    binding.editG.setText(deviceState.g+"");
                    binding.editB.setText(deviceState.b+"");
                    break;
                case 1:
                    // restore picker from the stored device color
                    currColor = Color.rgb(deviceState.r, deviceState.g, deviceState.b);
                    if (write){
                        binding.haloColorPicker.setCurrentColor(currColor);
                    }
                    break;
                default:
                    break;
            }

        }
    };
}
