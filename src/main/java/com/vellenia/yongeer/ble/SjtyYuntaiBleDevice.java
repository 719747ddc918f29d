/*
 * Drives one BLE gimbal device over a fixed GATT service. Each of the three public commands builds
 * a frame from a command code and one content value, sends it through BaseDevice, and has the same
 * frame sent again 100 ms later. Replies are handed back as raw bytes. Notifications are not
 * decoded here. Every send stamps a static timestamp that all instances share.
 */
package com.vellenia.yongeer.ble;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.vellenia.blelibrary.base.impl.BaseDevice;
import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;
import com.vellenia.blelibrary.utils.StringHexUtils;
import com.vellenia.yongeer.App;

public class SjtyYuntaiBleDevice extends BaseDevice {

    private static final String TAG = "SjtyYuntaiBleDevice";
    /**
     * 服务        0000FFF0-0000-1000-8000-00805F9B34FB
     * 特征值1     0000FFF3-0000-1000-8000-00805F9B34FB（写特征值）
     * 特征值2     0000FFF4-0000-1000-8000-00805F9B34FB
     */
    public final static String[] BLE_NAME_YUNTAI = new String[]{"YONGEER-DTYD-A1",};

    /**
     * 最后一次发送指令的时间
     *  只要通过蓝牙发送过东西   这里就会记录
     */
    public static long LAST_SEND_CHANGE_TIME = 0;

    /**
     * The selection flag is reached only through isSelect and setSelect; no command path reads it.
     */
    private boolean select = false;

    public SjtyYuntaiBleDevice(Context context, BluetoothGatt bluetoothGatt) {
        super(App.getInstance(), bluetoothGatt);

        // These inherited settings are assigned after super() returns, so they apply only to work
        // done after construction, not to anything the superclass constructor itself does.
        writeTypeNoResponse = true;
        logShowHexCmd = true;

        requestMtu = 512;
        sjtyDevicePass = true;

        // Handler() binds to the Looper of the thread running this constructor, so the device must
        // be built on a thread that has a Looper; the delayed resends run on that thread.
        mHandler = new Handler();


    }

    private final Handler mHandler;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String getServiceUUID() {
        return "0000FFF0-0000-1000-8000-00805f9b34fb";
    }

    @Override
    public String getWriteUUID() {
        return "0000FFF3-0000-1000-8000-00805f9b34fb";
    }

    @Override
    public String getNotifyUUID() {
        return "0000FFF4-0000-1000-8000-00805f9b34fb";
    }


    @Override
    public boolean analysisData(String notifiUuId, byte[] datas, BluetoothGatt gatt) {

        // Returns false for every input, so no notification is decoded here.
        return false;
    }

    @Override
    public Object getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    protected Object initDeviceInfo() {

        return new Object();
    }


    /**
     * 控制遥控器的  方向
     *
     * @param direction 方向
     * @param action    回调...
     * @param <T>
     */
    public <T> void controlDirection(int direction, AnalyticDataInterface.ReturnDataInterface<T> action) {
        // The frame is command code D0 plus the direction passed through
        // StringHexUtils.ten2SixteenOfOneByte; the log line below prints the resulting command
        // string. Passing true as reSend queues one repeat 100 ms later.
        SendData sendData = new SendData("D0");
        sendData.setContentStr(StringHexUtils.ten2SixteenOfOneByte(direction));
        sendCommand(sendData.getSendCmd(), action, new AnalyticDataInterface<T>() {
            @Override
            public byte[] getTopString() {
                // Empty header bytes plus the notify UUID describe the expected reply.
                // analyticData returns the raw bytes cast to T, so the callback receives a byte[]
                // whatever T is declared as.
                return ("").getBytes();
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }

            @Override
            public T analyticData(byte[] datas) {
                return (T) datas;
            }
        }, true);

        // Stamped after sendCommand returns, so it marks when the first send was queued, not when
        // the repeat fires.
        LAST_SEND_CHANGE_TIME = System.currentTimeMillis();
        Log.e(TAG, "notifyValueCallBack: ===controlDirection:方向:" + "direction: " + direction + " ===发送指令: " + sendData.getSendCmd());
    }

    /**
     * Returns only the first attempt's result. With reSend true, the repeat is posted whatever
     * that result was, even when getBluetoothGatt() was null, and the repeat checks the GATT
     * handle again when it runs. Example: a call at t=0 sends at 0 ms and again at about 100 ms.
     */
    protected <T> boolean sendCommand(String command, final AnalyticDataInterface.ReturnDataInterface<T> action, final AnalyticDataInterface<T> analyticDataInterface, boolean reSend) {
        // BluetoothGatt 为空时不发送；reSend 为 true 时 100ms 后再补发一次
        boolean success = false;
        if (getBluetoothGatt() != null) {
            success = super.sendCommand(command, action, analyticDataInterface);
        }

        if (reSend) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Passing false ends the chain after one repeat; passing true would reschedule
                    // a send every 100 ms without end.
                    sendCommand(command, action, analyticDataInterface, false);
                }
            }, 100);
        }

        return success;
    }


    /**
     * 控制遥控器  记录位置
     *
     * @param position 位置  第几个
     * @param action   回调...
     * @param <T>
     */
    public <T> void recordPosition(int position, AnalyticDataInterface.ReturnDataInterface<T> action) {
        // Same frame shape as controlDirection, with command code D1 and the slot index as
        // content; it is sent twice as well.
        SendData sendData = new SendData("D1");
        sendData.setContentStr(StringHexUtils.ten2SixteenOfOneByte(position));
        sendCommand(sendData.getSendCmd(), action, new AnalyticDataInterface<T>() {
            @Override
            public byte[] getTopString() {
                return ("").getBytes();
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }

            @Override
            public T analyticData(byte[] datas) {
                return (T) datas;
            }
        }, true);

        LAST_SEND_CHANGE_TIME = System.currentTimeMillis();

        Log.e(TAG, "===recordPosition:记录位置:" + "position: " + position + " ===发送指令: " + sendData.getSendCmd());
    }


    /**
     * 控制遥控器  复位
     *
     * @param action 回调...
     * @param <T>
     */
    public <T> void reset(AnalyticDataInterface.ReturnDataInterface<T> action) {
        SendData sendData = new SendData("D2");
        // Reset takes no argument, so its content is built from 0.
        sendData.setContentStr(StringHexUtils.ten2SixteenOfOneByte(0));
        sendCommand(sendData.getSendCmd(), action, new AnalyticDataInterface<T>() {
            @Override
            public byte[] getTopString() {
                return ("").getBytes();
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }

            @Override
            public T analyticData(byte[] datas) {
                return (T) datas;
            }
        }, true);

        LAST_SEND_CHANGE_TIME = System.currentTimeMillis();

        Log.e(TAG, "===reset:复位" + " ===发送指令: " + sendData.getSendCmd());
    }


}
