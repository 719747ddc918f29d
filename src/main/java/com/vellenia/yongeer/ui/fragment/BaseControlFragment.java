/*
 * Base class for device control pages. deviceState starts blank, and refreshDeviceInfo replaces it
 * with ControlActivity's current state only when the activity instance and that state are both
 * non-null.
 */
package com.vellenia.yongeer.ui.fragment;

import androidx.fragment.app.Fragment;

import com.vellenia.yongeer.entity.DeviceState;
import com.vellenia.yongeer.ui.activity.ControlActivity;

/**设备控制界面的基类*/
public abstract class BaseControlFragment extends Fragment {

  protected DeviceState deviceState=new DeviceState();

  public abstract int getDevicePageNum();

  /**
   * 刷新设备信息
   */
  protected void refreshDeviceInfo(){
    if (ControlActivity.instance!=null){
      DeviceState current = ControlActivity.instance.getCurrentDeviceState();
      if (current!=null){
        deviceState=current;
      }else{
        return;
      }
    }else{
      return;
    }
  }
}
