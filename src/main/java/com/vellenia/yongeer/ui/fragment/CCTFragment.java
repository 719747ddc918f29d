/*
 * Control page for brightness, colour temperature and a GM value. Each value is driven by a
 * SeekBarView paired with a row of preset buttons. onCreateView builds the preset rows, with the
 * temperature presets computed from the device's range, and then wires the listeners. Resuming, or
 * being shown again, pulls the current DeviceState from ControlActivity into the bars and
 * switches. A bar change sends a command and saves the state only when the user made it, but it
 * always updates deviceState and moves the preset highlight.
 */
package com.vellenia.yongeer.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.vellenia.yongeer.R;
import com.vellenia.yongeer.databinding.FragmentCctBinding;
import com.vellenia.yongeer.ui.activity.ControlActivity;
import com.vellenia.yongeer.ui.adapter.CCTButtonAdapter;
import com.vellenia.yongeer.ui.dialog.SaveSceneDialog;
import com.vellenia.yongeer.utils.DeviceUtils;
import com.vellenia.yongeer.widgets.SeekBarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CCTFragment extends BaseControlFragment {

  private static final String TAG = "CCTFragment";
  FragmentCctBinding binding;
  CCTButtonAdapter adapter1;
  CCTButtonAdapter adapter2;
  CCTButtonAdapter adapter3;
  public boolean loaded=false;

  /**
   * Presets used when device.type is 3, 4 or 5. initColorTemps trims and extends whichever list it
   * picks to fit the device's range.
   */
  private final List<Integer> rgbKs = Arrays.asList(2500, 2800, 3200, 4500, 5600, 6500,
      7000, 9900);

  //其余类型设备使用的色温值
  private final List<Integer> not_rgbKs = Arrays.asList(2800, 3200, 4500, 5600, 6500,7000);

  //显示在界面上的色温值
  private final List<Integer> colorTempList = new ArrayList<>();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = FragmentCctBinding.inflate(inflater,container,false);
    View root = binding.getRoot();
    initView();
    return root;
  }

  /**
   * Showing or hiding a fragment through a transaction does not call onResume, so a page brought
   * back into view refreshes its switches here.
   */
  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden){
      refreshDeviceInfo();
    }
  }

  @Override
  public void onResume() {
    Log.d("dddddddd", "onResume: cct");
    super.onResume();
    resumed();
  }


  public void resumed() {
    refreshDeviceInfo();
    initSeekbar();
  }

  /**
   * Picks a list by device type and drops leading values below colorTempMin, then puts
   * colorTempMin in front if the list no longer starts with it. It then drops trailing values
   * above colorTempMax and appends colorTempMax if the last kept value differs. Example, type 3
   * with a range of 3000 to 8000: 2500 and 2800 are dropped, 3000 is inserted, 9900 is dropped,
   * 7000 is kept and 8000 is appended, giving 3000, 3200, 4500, 5600, 6500, 7000, 8000.
   */
  public void initColorTemps(){
    colorTempList.clear();
    if (deviceState.device.type == 5
        || deviceState.device.type == 4
        || deviceState.device.type == 3) {
      colorTempList.addAll(rgbKs);
    }else {
      colorTempList.addAll(not_rgbKs);
    }
    while (!colorTempList.isEmpty() && colorTempList.get(0) < deviceState.colorTempMin) {
      colorTempList.remove(0);
    }
    if (colorTempList.get(0) > deviceState.colorTempMin) {
      colorTempList.add(0, deviceState.colorTempMin);
    }

    // Walks from the end, and the first value not above colorTempMax ends the loop, so at most one
    // value is appended.
    for (int i = colorTempList.size() - 1; i >= 0; i--) {
      if (colorTempList.get(i) > deviceState.colorTempMax) {
        colorTempList.remove(i);
      } else {
        if (colorTempList.get(i) != deviceState.colorTempMax) {
          colorTempList.add(deviceState.colorTempMax);
        }
        break;
      }
    }
  }

  /**
   * Builds three rows: four brightness buttons, the temperature buttons from initColorTemps with a
   * k suffix in a four-column grid, and three GM buttons. Their starting positions are 1, 2 and 1.
   * loaded becomes true only after the listeners are wired.
   */
  private void initView() {
    List<String> buttonNames1 = new ArrayList<String>(){{
      add(getString(R.string.percent_25));
      add(getString(R.string.percent_50));
      add(getString(R.string.percent_75));
      add(getString(R.string.percent_100));
    }};
    binding.rv1.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    // The cast holds because each list here is created as an ArrayList, and the double-brace lists
    // are anonymous ArrayList subclasses.
    adapter1 = new CCTButtonAdapter(getActivity(), (ArrayList<String>) buttonNames1);
    adapter1.setCurposition(1);
    binding.rv1.setAdapter(adapter1);

    initColorTemps();
    List<String> buttonNames2 = new ArrayList<>();
    for (int colorTemp : colorTempList) {
      buttonNames2.add(colorTemp + "k");
    }
    binding.rv2.setLayoutManager(new GridLayoutManager(getActivity(), 4));
    adapter2 = new CCTButtonAdapter(getActivity(), (ArrayList<String>) buttonNames2);
    adapter2.setCurposition(2);
    binding.rv2.setAdapter(adapter2);

    List<String> buttonNames = new ArrayList<String>(){{
      add(getString(R.string.gm_negative_25));
      add(getString(R.string.gm_0));
      add(getString(R.string.gm_25));
    }};
    binding.rv3.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    adapter3 = new CCTButtonAdapter(getActivity(), (ArrayList<String>) buttonNames);
    adapter3.setCurposition(1);
    binding.rv3.setAdapter(adapter3);


    initListener();
    loaded=true;

    scrollView(binding.seekbar1);
    scrollView(binding.seekbar2);
    scrollView(binding.seekbar3);
  }


  @Override public void onDestroy() {
    super.onDestroy();
    loaded=false;
  }

  @Override public void onDestroyView() {
    Log.d("dddddddddd", "onDestroyView: ");
    super.onDestroyView();
    loaded=false;
  }

  /**
   * Runs the base class's copy from ControlActivity first, then stops if no view exists yet, as
   * when changeFan runs before this page was shown.
   */
  @Override protected void refreshDeviceInfo() {
    super.refreshDeviceInfo();
    if (binding==null){
      return;
    }
    //设备名称
    Log.d("dddd", "device.name : "+deviceState.device.name);
    // 设置电源开关、风扇开关状态，关机时显示遮罩
    binding.cctDevicePower.setSelected(deviceState.onoff);
    binding.cctDeviceFan.setSelected(deviceState.fanOnoff);
    binding.rlNoClick.setVisibility(deviceState.onoff ? View.GONE:View.VISIBLE);
  }

  /**
   * Pushes deviceState into the three bars, passing false where the preset taps pass true, and
   * then chooses which rows to show.
   */
  private void initSeekbar(){
    if (binding!=null){
      binding.seekbar1.setSeekBarProgress(deviceState.brightness,false);

      Log.e(TAG,"222: COLOR_TEMPERATURE ： "+deviceState.colorTemp + "seekbar2:"+binding.seekbar2.getProgress());
      // realMinK only rises. A colorTempMin above it becomes the new value and replaces the first
      // temperature label; for example, a minimum of 3000 turns label 0 into 3000k.
      if (deviceState.colorTempMin>realMinK){
        realMinK=deviceState.colorTempMin;
        //色温最小值变，adapter2中的色温值变
        if (adapter2!=null){
          List<String> stringList = adapter2.getStringList();
          stringList.set(0,realMinK+"k");
          adapter2.setStringList(stringList);
        }
      }
      //设置色温滑条的范围和进度
      binding.seekbar2.setMaxMin(deviceState.colorTempMax,deviceState.colorTempMin);
      binding.seekbar2.setSeekBarProgress(deviceState.colorTemp,false);
      Log.e(TAG,"3333: COLOR_TEMPERATURE ： "+deviceState.colorTemp + "seekbar2:"+binding.seekbar2.getProgress());
      binding.seekbar3.setSeekBarProgress(deviceState.gm,false);

      // Type 1 or 4 hides both the temperature and GM rows, type 2 or 6 shows only the temperature
      // row, and any other type shows both.
      if (deviceState.device.type==1
          || deviceState.device.type==4){
        binding.seekbar2Ll.setVisibility(View.GONE);
        binding.seekbar3Ll.setVisibility(View.GONE);
      }else if(deviceState.device.type==2 ||
          deviceState.device.type==6){
        binding.seekbar2Ll.setVisibility(View.VISIBLE);
        binding.seekbar3Ll.setVisibility(View.GONE);

      }else{
        binding.seekbar2Ll.setVisibility(View.VISIBLE);
        binding.seekbar3Ll.setVisibility(View.VISIBLE);
      }

      if (getActivity()!=null){
        // Reads the static ControlActivity.device, not deviceState. subType 4 hides the GM row
        // whatever the type chose above.
        if (ControlActivity.device.subType==4){
          binding.seekbar3Ll.setVisibility(View.GONE);
        }
      }

    }
  }
  private int realMinK = 2700;


  private void initListener() {

    // All three bar listeners follow one pattern. A user change is sent through DeviceUtils and
    // saved through ControlActivity. The value is then always stored and the matching preset is
    // highlighted, or -1 is set when none matches; for example, brightness 60 clears the
    // highlight.
    binding.seekbar1.setOnChangeProgressListener(new SeekBarView.OnChangeProgressListener() {
      @Override
      public void onchange(int progress, boolean fromUser) {
        Log.e(TAG,"onchange: progress = "+progress+" fromUser："+fromUser);
        if (fromUser){
          Log.e(TAG,"亮度 onchange: "+progress+" "+fromUser);
          DeviceUtils.DeviceBrightness(deviceState.address,progress);
          //如果是用户主动滑动，那么需要更改设备的状态，再保存
          deviceState.brightness=progress;
          ControlActivity.instance.saveDeviceState(deviceState);
        }
        deviceState.brightness=progress;

        if (progress==25){
          adapter1.setCurposition(0);
        }else if(progress == 50){
          adapter1.setCurposition(1);
        }else if(progress == 75){
          adapter1.setCurposition(2);
        }else if(progress == 100){
          adapter1.setCurposition(3);
        }else{
          adapter1.setCurposition(-1);
        }
      }
    });

    binding.seekbar2.setOnChangeProgressListener(new SeekBarView.OnChangeProgressListener() {
      @Override
      public void onchange(int progress, boolean fromUser) {
        Log.e(TAG,"onchange: progress = "+progress+" fromUser："+fromUser);
        if (fromUser){
          DeviceUtils.DeviceColorTemp(deviceState.address,progress);
          deviceState.colorTemp=progress;
          ControlActivity.instance.saveDeviceState(deviceState);
        }
        deviceState.colorTemp=progress;
        // Matches against colorTempList, the list the buttons were built from, so index i is
        // button i. The return skips the -1 reset below.
        for (int i = 0; i < colorTempList.size(); i++){
          if (progress == colorTempList.get(i)){
            adapter2.setCurposition(i);
            return;
          }
        }
        adapter2.setCurposition(-1);
      }
    });

    binding.seekbar3.setOnChangeProgressListener(new SeekBarView.OnChangeProgressListener() {
      @Override
      public void onchange(int progress, boolean fromUser) {
        Log.e(TAG,"onchange: progress = "+progress+" fromUser："+fromUser);
        if (fromUser){
          DeviceUtils.DeviceGM(deviceState.address,progress);
          deviceState.gm=progress;
          ControlActivity.instance.saveDeviceState(deviceState);
        }
        deviceState.gm=progress;

        // Values -50, 0 and 50 are the same ones adapter3's click handler sets for positions 0, 1
        // and 2.
        if (progress==-50){
          adapter3.setCurposition(0);
        }else if(progress == 0){
          adapter3.setCurposition(1);
        }else if(progress == 50){
          adapter3.setCurposition(2);
        }else{
          adapter3.setCurposition(-1);
        }

      }
    });

    binding.cctDeviceFan.setOnClickListener(view -> changeFan());

    adapter1.setOnItemClickListener(new CCTButtonAdapter.OnItemClickListener() {
      @Override
      public void onSelect(int position) {
        // Position p sets 25 × (p + 1): 0 gives 25 and 3 gives 100. Any other position does
        // nothing.
        switch(position){
          case 0:
            binding.seekbar1.setSeekBarProgress(25,true);
            break;
          case 1:
            binding.seekbar1.setSeekBarProgress(50,true);
            break;
          case 2:
            binding.seekbar1.setSeekBarProgress(75,true);
            break;
          case 3:
            binding.seekbar1.setSeekBarProgress(100,true);
            break;
        }
      }
    });

    adapter2.setOnItemClickListener(new CCTButtonAdapter.OnItemClickListener() {
      @Override
      public void onSelect(int position) {
        // Reads the value by position from colorTempList, so the buttons and that list must keep
        // the same order and length.
        binding.seekbar2.setSeekBarProgress(colorTempList.get(position),true);
      }
    });

    adapter3.setOnItemClickListener(new CCTButtonAdapter.OnItemClickListener() {
      @Override
      public void onSelect(int position) {
        switch(position){
          case 0:
            binding.seekbar3.setSeekBarProgress(-50,true);
            break;
          case 1:
            binding.seekbar3.setSeekBarProgress(0,true);
            break;
          case 2:
            binding.seekbar3.setSeekBarProgress(50,true);
            break;
        }
      }
    });

    // Confirm closes the dialog only when a name was typed. An empty name keeps it open and shows
    // the R.string.limit toast.
    binding.cctSave.setOnClickListener(view -> {
      SaveSceneDialog saveSceneDialog = new SaveSceneDialog(getActivity());
      saveSceneDialog.show();
      saveSceneDialog.setOnItemClick(new SaveSceneDialog.OnItemClick() {
        @Override public void setConfirm() {
          if (!TextUtils.isEmpty(saveSceneDialog.getModifyName())){
            saveSceneDialog.dismiss();
          }else{
            Toast.makeText(getActivity(), getString(R.string.limit),Toast.LENGTH_SHORT).show();
          }
        }
      });

    });
    // 拦截关机遮罩上的点击
    binding.rlNoClick.setOnClickListener(new View.OnClickListener() {
      // An empty handler is enough: setting a click listener makes the overlay clickable, so it
      // takes taps meant for the controls under it.
      @Override
      public void onClick(View view) {

      }
    });

  }
  /**
   * Toggles the fan, sends the new state, saves it, then updates the button. The screen's state is
   * read first, as this page may not have been shown yet.
   */
  public void changeFan() {
    refreshDeviceInfo();
    boolean newFanStatus = !deviceState.fanOnoff;
    DeviceUtils.DeviceFanSwitch(deviceState.address, newFanStatus);
    deviceState.fanOnoff =newFanStatus;
    ControlActivity.instance.saveDeviceState(deviceState);
    deviceState.fanOnoff = newFanStatus;
    if (binding != null) {
      binding.cctDeviceFan.setSelected(newFanStatus);
    }
  }

  /**
   * Only mirrors deviceState.onoff into the power button and the overlay. It neither toggles nor
   * refreshes the state, so deviceState must already be current.
   */
  public void changePower() {
    if (binding==null){
      return;
    }
    boolean isStatus =deviceState.onoff;
    Log.e(TAG,"changePower: isStatus："+deviceState.onoff+ " deviceState："+deviceState);
    binding.cctDevicePower.setSelected(isStatus);
    binding.rlNoClick.setVisibility(deviceState.onoff == true ? View.GONE : View.VISIBLE);
  }

  /**
   * While the bar is pressed or dragged, the root view and its parents are asked not to intercept
   * touches, so a scrolling parent cannot take over the drag; ACTION_UP releases this. Returning
   * false leaves the event to the bar's own handling.
   */
  private void scrollView(View view) {
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() ==MotionEvent.ACTION_UP){
          binding.getRoot().requestDisallowInterceptTouchEvent(false);
        }else{
          binding.getRoot().requestDisallowInterceptTouchEvent(true);
        }
        return false;
      }
    });
  }

  @Override public int getDevicePageNum() {
    return 1;
  }

  public void sendPage(){

  }
}
