/*
 * Samples the colour at the centre of each camera frame, shows it as hue and saturation, and on
 * request sends that colour to the current device as an HSL command. onCreateView runs initView,
 * which builds the Camera2Helper in initCamera and wires the button and slider listeners.
 * initCameraListener hooks the frame callback that decodes a frame at most every 300 ms. The
 * pickup flag freezes sampling and reveals the sliders, which then edit the shared hue, saturation
 * and mHsv values. sendPage asks for the camera permission before toOpenCamera runs, and onPause
 * releases the helper so the next open builds a new one.
 */
package com.vellenia.yongeer.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.vellenia.util.PermissionsUtil;
import com.vellenia.yongeer.R;
import com.vellenia.yongeer.camera.Camera2Helper;
import com.vellenia.yongeer.databinding.FragmentPickUpColorsBinding;
import com.vellenia.yongeer.ui.activity.ControlActivity;
import com.vellenia.yongeer.utils.DeviceUtils;
import com.vellenia.yongeer.widgets.HueSeekbarView;
import com.vellenia.yongeer.widgets.SeekBarView;

import java.util.List;

/**
 * ================================================
 * <p>
 * 取色值界面
 * </p>
 */
public class PickUpColorsFragment extends BaseControlFragment {
    FragmentPickUpColorsBinding binding;
    private static final String TAG = "PickUpColorsFragment";


    //Camera2
    private final float[] mHsv = new float[3];
    private Camera2Helper mCamera2Helper;
    /**
     * The preview view the current helper was built for; toOpenCamera compares it with the live
     * binding to decide whether the helper can be reused.
     */
    TextureView previewView;
    private int currColor;//当前颜色
    private Bitmap mBitmap;

    private int hue;//色相
    private int saturation;//饱和度
    private boolean isGetData = false;
    private boolean pickup = false;

    /**
     * Set once initView finishes and cleared in onDestroyView and onDestroy.
     */
    public  boolean  loaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPickUpColorsBinding.inflate(inflater, container, false);
        RelativeLayout root = binding.getRoot();
        initView();
        return root;
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG, "onHiddenChanged: ====================== hidden = " + hidden);
        if (!hidden) { //hidden为false表示Fragment当前正显示
            refreshDeviceInfo();
        }
    }

    @Override
    protected void refreshDeviceInfo() {
        super.refreshDeviceInfo();
        // Returns early when the view is not inflated yet or has been torn down, since every step
        // below touches the binding.
        if(binding == null) return;
        binding.pickUpColorDevicePower.setSelected(deviceState.onoff);

        binding.btGetColor.setText(pickup ? getResources().getString(R.string.again) : getResources().getString(R.string.color_selection));

        // When the device is off, the overlay covers the controls; its empty click listener
        // consumes the taps so nothing beneath reacts.
        binding.rlNoClick.setVisibility(deviceState.onoff?View.GONE:View.VISIBLE);

    }

    private void initView() {


        // The hue slider spans 0..360 so its progress is the hue angle in degrees, the same scale
        // Color.colorToHSV produces.
        binding.seekbar2.setSeekBarMax(0, 360);
        binding.seekbar2.setSeekBarName(getString(R.string.hue));

        // The hue and saturation sliders stay hidden until a colour has been picked.
        binding.briHueSatLl.setVisibility(View.GONE);
        refreshDeviceInfo();
        // Passes false so this programmatic set is not treated as a user change and sends no
        // brightness command.
        binding.seekbarBrightness.setSeekBarProgress(deviceState.brightness, false);

        binding.aftvPreview.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                // The listener removes itself on the first pre-draw and returns true, so that draw
                // goes ahead.
                binding.aftvPreview.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        initCamera();
        initListener();
        loaded = true;
        scrollView(binding.seekbarBrightness);
    }
    private void initCamera(){
        if (mCamera2Helper == null) {
            mCamera2Helper = new Camera2Helper(ControlActivity.instance, binding.aftvPreview, new Camera2Helper.FirstPermissionCAMERACallback() {
                @Override
                public void onGranted() {
                    Log.e(TAG, "第一次允许了权限onGranted: 重新初始化View");
                    mCamera2Helper = null;
                    // The callback can arrive after the fragment has been detached, when the
                    // binding and resources must not be used.
                    if(!isAdded()) return;
                    initView();
                    toOpenCamera(true);
                }
            });
            initCameraListener();
        }



    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        loaded = false;
    }

    private void initListener() {
        binding.rlNoClick.setOnClickListener((v)->{

        });

        binding.btGetColor.setOnClickListener((v) -> {
            // pickup true freezes the sampled colour, sends it to the device and shows the
            // hue/saturation sliders. The press that turns pickup back to false resumes sampling.
            pickup = !pickup;
            if (pickup) {
                Log.e(TAG, "点击获取颜色hue:" + hue + " saturation:" + saturation +" deviceState.brightness:"+deviceState.brightness);
                // Sends the hue and saturation frozen from the last sampled frame, together with
                // the brightness already stored on the device state.
                DeviceUtils.DeviceHSL(deviceState.address, hue, saturation, deviceState.brightness,false);
                deviceState.hue = hue;
                deviceState.saturation = saturation;
                deviceState.brightness = deviceState.brightness;
                ControlActivity.instance.saveDeviceState(deviceState);
            }

            binding.btGetColor.setText(pickup ? getResources().getString(R.string.again) : getResources().getString(R.string.color_selection));
            binding.briHueSatLl.setVisibility(pickup ? View.VISIBLE : View.GONE);
        });

        binding.seekbarBrightness.setOnChangeProgressListener(new SeekBarView.OnChangeProgressListener() {
            @Override
            public void onchange(int progress, boolean fromUser) {
                Log.e(TAG, "seekbarBrightness onchange: 亮度 = "+progress +" fromUser："+fromUser);
                // Only user drags send a command and persist. Programmatic progress sets still
                // update deviceState.brightness below, so the stored value tracks the slider
                // either way.
                if (fromUser) {

                    Log.e(TAG, "亮度 onchange: "+progress + " "+fromUser);
                    DeviceUtils.DeviceBrightness(deviceState.address, progress);
                    deviceState.brightness = progress;
                    ControlActivity.instance.saveDeviceState(deviceState);
                }
                deviceState.brightness = progress;
            }
        });

        binding.seekbar2.setOnChangeProgressListener(new HueSeekbarView.OnChangeProgressListener() {
            @Override
            public void onchange(int progress, boolean fromUser) {
                Log.e(TAG, "seekbar2 onchange: hue 进度 = " + progress+ " fromUser："+fromUser+" deviceState.brightness:"+deviceState.brightness);
                if(fromUser){
                    hue = progress;
                    // Only the hue component changes, so the swatch keeps the sampled saturation
                    // and value. If no frame was ever sampled, mHsv[2] is still 0 and
                    // Color.HSVToColor gives black.
                    mHsv[0] = hue;
                    currColor = Color.HSVToColor(mHsv);
                    binding.rbvColor.setBGCurrentColor(currColor);
                    binding.tvHue.setText(hue + "°");
                    DeviceUtils.DeviceHSL(deviceState.address, hue, saturation, deviceState.brightness,false);
                    deviceState.hue = hue;
                    deviceState.saturation = saturation;
                    deviceState.brightness = deviceState.brightness;
                    ControlActivity.instance.saveDeviceState(deviceState);
                }

            }
        });

        binding.seekbar3.setOnChangeProgressListener(new SeekBarView.OnChangeProgressListener() {
            @Override
            public void onchange(int progress, boolean fromUser) {
                Log.e(TAG, "onchange: progress = " + progress+" fromUser："+fromUser);

                if(fromUser){
                    saturation = progress;
                    // Slider progress 45 becomes saturation 0.45 in mHsv.
                    mHsv[1] = saturation / 100F;
                    currColor = Color.HSVToColor(mHsv);
                    binding.rbvColor.setBGCurrentColor(currColor);
                    binding.tvSaturation.setText(saturation + "%");
                    DeviceUtils.DeviceHSL(deviceState.address, hue,saturation, deviceState.brightness,false);
                    deviceState.hue = hue;
                    deviceState.saturation = saturation;
                    deviceState.brightness = deviceState.brightness;
                    ControlActivity.instance.saveDeviceState(deviceState);
                }

            }
        });

    }

    public void changePower(){
        if(binding == null) return;
        boolean isStatus = deviceState.onoff;
        Log.e(TAG, "changePower: isStatus："+isStatus+" deviceState："+deviceState);
        binding.pickUpColorDevicePower.setSelected(isStatus);
        // Mirrors refreshDeviceInfo's power handling without touching the button text.
        binding.rlNoClick.setVisibility(deviceState.onoff?View.GONE:View.VISIBLE);
    }

    private long lastDecodeTime = 0;
    private void initCameraListener() {
        mCamera2Helper.setSurfaceTextureInit(new Camera2Helper.SurfaceTextureInit() {
            @Override
            public void toOpenCamera() {

                Log.d(TAG, "toOpenCamera: 111 " + (mCamera2Helper == null?"mCamera2Helper is null":"mCamera2Helper.isOpenCamera(): "+mCamera2Helper.isOpenCamera()));
                // Clears any image shown before a new camera session starts.
                binding.ivImage.setBitmap(null);
                // Opens only if the helper is flagged to open and either no activity is attached
                // or the colour-pick page is the one shown.
                if((getActivity()== null || ((ControlActivity)getActivity()).currentFragmentIsPickUp()) && mCamera2Helper != null && mCamera2Helper.isOpenCamera() ) {
                    mCamera2Helper.openCamera();
                }
            }
        });
        mCamera2Helper.setImageColorListener(new Camera2Helper.ImageColorListener() {
            @Override
            public void imgByte(byte[] data) {
                // Drops frames while another page is shown or while a picked colour is frozen.
                if( (getActivity()!=null && !((ControlActivity)getActivity()).currentFragmentIsPickUp()) || pickup){
                    return;
                }
                long startTime = System.currentTimeMillis();
                // Throttles decoding: if the frame at 1000 ms is decoded, one at 1200 ms is
                // skipped and one at 1350 ms is decoded.
                if (System.currentTimeMillis() - lastDecodeTime < 300) {
                    return; // 跳过此次解码
                }
                lastDecodeTime = System.currentTimeMillis();
                mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                int height = mBitmap.getHeight();
                int width = mBitmap.getWidth();

                // 取画面中心点的颜色
                int color = mBitmap.getPixel(width/2,height/2);
                // The centre pixel is read before recycling, which frees each decoded frame's
                // pixels right away instead of keeping one bitmap per frame.
                mBitmap.recycle();

                if (!pickup) {
                    Color.colorToHSV(color, mHsv);
                    // colorToHSV yields hue 0..360 and saturation 0..1. A hue of 212.7 truncates
                    // to 212, and a saturation of 0.456 becomes 45.
                    hue = (int) mHsv[0];
                    saturation = (int) (mHsv[1] * 100);
                    currColor = color;
                    binding.rbvColor.setBGCurrentColor(currColor);
                    // Sliders are moved with fromUser false, so their listeners send no command
                    // while the camera is sampling.
                    binding.seekbar2.setSeekBarProgress(hue,false);
                    binding.seekbar3.setSeekBarProgress(saturation,false);

                    // The text update is posted to the view's message queue and reads hue and
                    // saturation when it runs.
                    binding.tvHue.post(new Runnable() {
                        @Override
                        public void run() {
                            binding.tvHue.setText(hue + "°");
                            binding.tvSaturation.setText(saturation + "%");
                        }
                    });

                }

                Log.e("TAG Bitmap", "imgByte: --------------" + (System.currentTimeMillis() - startTime) + "ms");
            }
        });
    }

    public void sendPage(){
        Log.d(TAG, "onResume: pickup toOpenCamera1111");


        try{
            PermissionsUtil.requiresPermissions(ControlActivity.instance, new IPermission[]{ PermissionLists.getCameraPermission()}, ControlActivity.instance.getString(R.string.allow_camera_permission), new OnPermissionCallback() {
                @Override
                public void onResult(List<IPermission> grantedList, List<IPermission>  deniedList) {
                    // The permission result can arrive after the fragment has been detached.
                    if(!isAdded()) return;
                    if(deniedList.isEmpty()){
                        // Showing the page again unfreezes sampling. toOpenCamera(false) opens
                        // only if the helper's open flag is already set.
                        pickup = false;
                        toOpenCamera(false);
                        refreshDeviceInfo();

                        if( binding.seekbarBrightness != null){
                            binding.seekbarBrightness.setSeekBarProgress(deviceState.brightness, false);
                        }

                    }else{
                        Toast.makeText(getContext(),getContext().getString(R.string.allow_camera_permission),Toast.LENGTH_SHORT).show();
                    }

                    if( deniedList.isEmpty() ){

                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released whenever the fragment pauses; stopCamera nulls the helper, so the
        // next toOpenCamera builds a new one.
        stopCamera();
    }



    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView: ");
        super.onDestroyView();
        loaded = false;
    }

    public void stopCamera(){
        if(mCamera2Helper != null){
            mCamera2Helper.closeCamera();
            // Close and release run in that order and the reference is dropped, so later callers
            // see no helper and create a new one.
            mCamera2Helper.releaseCamera();
            mCamera2Helper = null;
        }
    }

    public void toOpenCamera(boolean isAllow) {
        if(binding == null) return;
        Log.d(TAG, "binding.aftvPreview:" + binding.aftvPreview);
        // The helper is reused only if it was built for this same preview view; after the view is
        // inflated again, previewView differs and a new helper is made.
        if (mCamera2Helper != null && previewView == binding.aftvPreview ) {
            Log.d(TAG, "toOpenCamera: !=null open = " + mCamera2Helper.isOpenCamera());
            // A reused helper whose open flag is cleared gets the flag set and its camera info
            // initialised before opening.
            if (mCamera2Helper.isOpenCamera() ) {
                mCamera2Helper.openCamera();
            }else{
                mCamera2Helper.isOpenCamera = true;
                mCamera2Helper.initCameraInfo(0,0);
                mCamera2Helper.openCamera();
            }
        }else{
            Log.d(TAG, "toOpenCamera: new Camera2Helper" );
            // Recording the view makes later calls for the same inflated view take the reuse
            // branch above.
            previewView = binding.aftvPreview;
            // initCamera builds a helper only when none exists, so an old helper for a previous
            // view is kept here rather than replaced.
            initCamera();
            // Only an explicit grant forces the open flag; otherwise the helper's own flag decides
            // whether the camera opens.
            if(isAllow){
                mCamera2Helper.isOpenCamera = true;
                mCamera2Helper.initCameraInfo(0,0);
            }
            if ( mCamera2Helper.isOpenCamera()) {
                mCamera2Helper.openCamera();
            }

            // Listeners are attached again here, so the surface and frame callbacks also reach a
            // helper that was built earlier.
            initCameraListener();
        }

    }




    private void scrollView(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is on the slider, the root view is told not to intercept touches,
                // so dragging is not taken over by a scrolling parent. Lifting the finger allows
                // interception again.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    binding.getRoot().requestDisallowInterceptTouchEvent(false);
                } else {//手指按下时不让父控件滑动
                    binding.getRoot().requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the event to the slider's own touch handling.
                return false;
            }
        });
    }

    @Override
    public int getDevicePageNum() {
        return 7;
    }
}
