/*
 * Sends setting commands to a lamp or fan that is found by MAC address in the shared
 * DeviceConnectedBus2 registry and cast to SjtyBleDevice. Each send does nothing when the address
 * is null or no device is registered. Slider-style settings (brightness, colour temperature, GM,
 * speed, RGB, HSL) share one throttle scheme. A call may send at once if that setting's last
 * immediate send was over 100 ms ago. It also replaces a delayed message on the static handler, so
 * the final value is sent 100 ms after input stops. sendLastDeviceState replays a stored
 * DeviceState as a switch command followed by Timer tasks spaced 120 ms apart, chosen by the
 * stored page. All state is static and shared across devices.
 */
package com.vellenia.yongeer.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.vellenia.blelibrary.core.DeviceConnectedBus2;
import com.vellenia.yongeer.App;
import com.vellenia.yongeer.ble.SjtyBleDevice;
import com.vellenia.yongeer.entity.DeviceState;
import com.vellenia.yongeer.entity.Scene;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 这个类是关于设置设备，不是连接设备相关代码
 */
public class DeviceUtils {

    private static String TAG = "DeviceUtils";
    /**
     * Wall-clock time in ms of the last immediate speed send. It starts at 0, so the first call
     * always sends at once.
     */
    static long lastSpeedTime;
    /**
     * Time of the last immediate HSL send; like the other timestamps it is updated only by direct
     * sends, never by handler sends.
     */
    static long lastHslTime;


    /**
     * 设置风扇的开关
     */
    public static void DeviceFanSwitch(String mac, boolean switchOn) {
        if (mac == null)
            return;
        // The cast throws ClassCastException if the registered device is not a SjtyBleDevice; only
        // sendLastDeviceState checks the type first.
        SjtyBleDevice bleDevice = (SjtyBleDevice) DeviceConnectedBus2.getInstance(App.getInstance()).getDevice(mac);
        if (bleDevice == null)
            return;
        // The boolean becomes 1 for on and 0 for off, the int form the device call takes.
        int on = 0;
        if (switchOn)
            on = 1;
        bleDevice.deviceFanSwitch(on, null);
    }

    /**
     * 设置设备的开关
     */
    public static void DeviceSwitch(String mac, boolean switchOn) {

        if (mac == null)
            return;
        SjtyBleDevice bleDevice = (SjtyBleDevice) DeviceConnectedBus2.getInstance(App.getInstance()).getDevice(mac);
        if (bleDevice == null)
            return;
        int on = 0;
        if (switchOn)
            on = 1;
        bleDevice.deviceSwitch(on, null);
    }

    /**
     * Delivers the trailing send of each throttled setting, with msg.what picking it: 1 RGB, 2
     * brightness, 3 colour temperature, 4 GM, 5 speed, 6 HSL. Each caller calls
     * removeMessages(what) first, so at most one message per setting is pending. That message is
     * shared by all devices, so a call for one MAC cancels the pending send for another.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://sendrgb
                    // RGB and HSL need three ints, more than Message's arg1/arg2 hold, so the MAC
                    // and values are packed as an Object[] in the order {mac, v1, v2, v3}.
                    Object[] objs = (Object[]) msg.obj;
                    sendRGB(objs[0].toString(), (Integer) objs[1], (Integer) objs[2], (Integer) objs[3]);
                    break;
                case 2://sendbirghtness
                    // Single-value settings carry the MAC in obj and the value in arg1.
                    sendBrightness(msg.obj.toString(), msg.arg1);
                    break;
                case 3://sendcolortemp
                    sendColorTemp(msg.obj.toString(), msg.arg1);
                    break;
                case 4://sendGM
                    Log.e(TAG, "handler sendGM: gm :" + msg.arg1);
                    sendGM(msg.obj.toString(), msg.arg1);
                    break;
                case 5://sendspped
                    sendSpeed(msg.obj.toString(), msg.arg1);
                    break;
                case 6://sendhsl
                    Object[] objs2 = (Object[]) msg.obj;
                    sendHSL(objs2[0].toString(), (Integer) objs2[1], (Integer) objs2[2], (Integer) objs2[3]);
                    break;
            }
        }
    };
    static long lastBrightnessTime;

    /**
     * 设置亮度
     */
    public static void DeviceBrightness(String mac, int brightness) {
        // Cancel the pending trailing send, queue a new one 100 ms out, then send at once only if
        // the last immediate send was over 100 ms ago.
        handler.removeMessages(2);
        Message message = new Message();
        message.what = 2;
        message.obj = mac;
        message.arg1 = brightness;
        handler.sendMessageDelayed(message, 100);
        // Example, starting from an old timestamp, with calls at 0, 50 and 130 ms. The 0 ms call
        // sends at once. The 50 ms call only replaces the queued message. The 130 ms call sends at
        // once again, because 130 > 100. The message queued at 130 ms then sends the same value at
        // 230 ms, so the last value always arrives.
        if (System.currentTimeMillis() - lastBrightnessTime > 100) {
            sendBrightness(mac, brightness);
            lastBrightnessTime = System.currentTimeMillis();
        }
    }

    /**
     * Used by both the throttled path and the handler. It looks the device up on every call, so a
     * device that disconnected in between is skipped without error.
     */
    private static void sendBrightness(String mac, int brightness) {
        if (mac == null)
            return;
        SjtyBleDevice bleDevice = (SjtyBleDevice) DeviceConnectedBus2.getInstance(App.getInstance()).getDevice(mac);
        if (bleDevice == null)
            return;
        bleDevice.setLightBrightness(brightness, null);
    }

    static long lastColorTempTime; // 色温

    /**
     * 设置色温
     */
    public static void DeviceColorTemp(String mac, int colorTemp) {
        // Same cancel, queue and throttle sequence as DeviceBrightness, on message code 3 with its
        // own timestamp.
        handler.removeMessages(3);
        Message message = new Message();
        message.what = 3;
        message.obj = mac;
        message.arg1 = colorTemp;
        handler.sendMessageDelayed(message, 100);
        if (System.currentTimeMillis() - lastColorTempTime > 100) {
            sendColorTemp(mac, colorTemp);
            lastColorTempTime = System.currentTimeMillis();
        }
    }

    private static void sendColorTemp(String mac, int colorTemp) {
        Log.e(TAG, "色温 sendColorTemp: " + colorTemp);
        if (mac == null)
            return;
        SjtyBleDevice bleDevice = (SjtyBleDevice) DeviceConnectedBus2.getInstance(App.getInstance()).getDevice(mac);
        if (bleDevice == null)
            return;
        bleDevice.setColorTemperature(colorTemp, null);
    }

    /**
     * Last requested RGB values, written by sendRGBWithHandler before it queues or sends.
     */
    static long lastRgbTime; // RGB
    static int lastRed;
    static int lastGreen;
    static int lastBlue;


    private static void sendRGB(String mac, int red, int green, int blue) {
        if (mac == null)
            return;
        SjtyBleDevice bleDevice = (SjtyBleDevice) DeviceConnectedBus2.getInstance(App.getInstance()).getDevice(mac);
        if (bleDevice == null)
            return;
        bleDevice.setRGB(red, green, blue, null);

    }

    static long lastGmTime; // GM
    /**
     * Throttled like brightness, on message code 4.
     */
    public static void DeviceGM(String mac, int gm) {
        handler.removeMessages(4);
        Message message = new Message();
        message.what = 4;
        message.obj = mac;
        message.arg1 = gm;
        handler.sendMessageDelayed(message, 100);
        if (System.currentTimeMillis() - lastGmTime > 100) {
            sendGM(mac, gm);
            lastGmTime = System.currentTimeMillis();
        }
    }

    private static void sendGM(String mac, int gm) {
        if (mac == null)
            return;
        SjtyBleDevice bleDevice = (SjtyBleDevice) DeviceConnectedBus2.getInstance(App.getInstance()).getDevice(mac);
        if (bleDevice == null)
            return;
        Log.e(TAG, "sendGM: gm :" + gm);
        // The value sent is offset by 100: a gm of -20 goes out as 80, and 0 as 100.
        bleDevice.setColorGM(gm + 100, null);
    }

    /*HSL*/
    public static void DeviceHSL(String mac, int hue, int saturation, int lightness, boolean isStop) {
        // Any pending HSL message is cancelled on every call, but a new one is queued only when
        // isStop is set. Intermediate calls rely on the 100 ms throttle alone. Example: calls with
        // isStop false at 0 and 50 ms send only at 0 ms. A call with isStop true at 80 ms sends
        // nothing at once (80 < 100) and queues a send for 180 ms.
        handler.removeMessages(6);

        if (isStop) {
            Message message = new Message();
            message.what = 6;
            message.obj = new Object[]{mac, hue, saturation, lightness};
            handler.sendMessageDelayed(message, 100);
        }
        if (System.currentTimeMillis() - lastHslTime > 100) {
            sendHSL(mac, hue, saturation, lightness);
            lastHslTime = System.currentTimeMillis();
        }
    }


    private static void sendHSL(String mac, int hue, int saturation, int lightness) {
        if (mac == null)
            return;
        SjtyBleDevice bleDevice = (SjtyBleDevice) DeviceConnectedBus2.getInstance(App.getInstance()).getDevice(mac);
        if (bleDevice == null)
            return;
        bleDevice.setHSL(hue, saturation, lightness, null);
    }


    /*调速*/
    public static void DeviceSpeed(String mac, int speed) {

        // Throttled like brightness on code 5. The 0-to-1 remap is done in sendSpeed, so both the
        // immediate and the trailing sends get it.
        handler.removeMessages(5);
        Message message = new Message();
        message.what = 5;
        message.obj = mac;
        message.arg1 = speed;
        handler.sendMessageDelayed(message, 100);
        if (System.currentTimeMillis() - lastSpeedTime > 100) {
            sendSpeed(mac, speed);
            lastSpeedTime = System.currentTimeMillis();
        }
    }

    private static void sendSpeed(String mac, int speed) {
        // A speed of 0 goes out as 1; every other value, negatives included, passes unchanged.
        if (speed == 0) {
            Log.e(TAG, "sendSpeed: 发送速度 speed 为0 ，实际发送设置为 1");
            speed = 1;
        }
        if (mac == null)
            return;
        SjtyBleDevice bleDevice = (SjtyBleDevice) DeviceConnectedBus2.getInstance(App.getInstance()).getDevice(mac);
        if (bleDevice == null)
            return;

        bleDevice.setModeSpeed(speed, null);
    }

    /**
     * FX1 and FX2 are sent directly with no throttling.
     */
    public static void DeviceFX1(String mac, int fx1) {
        if (mac == null)
            return;
        SjtyBleDevice bleDevice = (SjtyBleDevice) DeviceConnectedBus2.getInstance(App.getInstance()).getDevice(mac);
        if (bleDevice == null)
            return;

        bleDevice.setFX1(fx1, null);
    }

    public static void DeviceFX2(String mac, int fx2) {
        if (mac == null)
            return;
        SjtyBleDevice bleDevice = (SjtyBleDevice) DeviceConnectedBus2.getInstance(App.getInstance()).getDevice(mac);
        if (bleDevice == null)
            return;
        bleDevice.setFX2(fx2, null);
    }


    /**
     * 设置RGB
     */
    public static void sendRGBWithHandler(String mac, int red, int green, int blue) {
        // The values are stored before queuing, so the packed message and the immediate send carry
        // the same numbers. Message code 1 and lastRgbTime give RGB the same throttle as
        // brightness.
        lastRed = red;
        lastGreen = green;
        lastBlue = blue;
        handler.removeMessages(1);
        Message message = new Message();
        message.what = 1;
        message.obj = new Object[]{mac, lastRed, lastGreen, lastBlue};
        handler.sendMessageDelayed(message, 100);
        if (System.currentTimeMillis() - lastRgbTime > 100) {
            sendRGB(mac, lastRed, lastGreen, lastBlue);
            lastRgbTime = System.currentTimeMillis();
        }
    }

    /**
     * 设置黄光/白光
     */
    public static void DeviceLightYW(String mac, int y, int w) {
        // Sends the yellow and white levels in one command, without throttling.
        if (mac == null)
            return;
        SjtyBleDevice bleDevice = (SjtyBleDevice) DeviceConnectedBus2.getInstance(App.getInstance()).getDevice(mac);
        if (bleDevice == null)
            return;
        bleDevice.setLightYW(y, w, null);
    }


    /**
     * @param rythm_switch 音乐模式打开关闭
     * @param rhythm       音乐模式效果
     */
    public static void DeviceRhythm(String mac, int rythm_switch, int rhythm) {
        if (mac == null)
            return;
        SjtyBleDevice bleDevice = (SjtyBleDevice) DeviceConnectedBus2.getInstance(App.getInstance()).getDevice(mac);
        if (bleDevice == null)
            return;
        bleDevice.setRhythm(rythm_switch, rhythm, null);
    }

    /**
     * DevicePage reads this timestamp but does not update it.
     */
    public static long lastRePageTime = 0;

    /**
     * 设置效果页
     */
    public static void DevicePage(String mac, int page) {
        // Non-forced form, subject to the 500 ms lastRePageTime guard.
        DevicePage(mac, page, false);
    }

    public static void DevicePage(String mac, int page, boolean force) {
        Log.e(TAG, mac + "=== DevicePage page ： " + page);
        // A negative page is only logged; it is still sent below.
        if(page<0){
            Log.e(TAG, "DevicePage: page < 0 " );
            Log.e(TAG, "DevicePage: page < 0 " );
            Log.e(TAG, "DevicePage: page < 0 " );
            Log.e(TAG, "DevicePage: page < 0 " );
            Log.e(TAG, "DevicePage: page < 0 " );
        }
        // Unless force is set, the page is dropped when lastRePageTime is under 500 ms old. For
        // example, if it was set 300 ms ago, the call returns without sending. sendLastDeviceState
        // passes force, so a restore is never blocked here.
        if (!force && System.currentTimeMillis() - lastRePageTime < 500) {
            Log.e(TAG, mac + "=== DevicePage page lastRePageTime return： ");
            return;
        }

        if (mac == null)
            return;
        SjtyBleDevice bleDevice = (SjtyBleDevice) DeviceConnectedBus2.getInstance(App.getInstance()).getDevice(mac);
        if (bleDevice == null)
            return;
        bleDevice.setPage(page, null);
    }

    /**
     * One Timer shared by all restores. Its tasks run one after another on a single background
     * thread, so the delays order one restore's commands, and overlapping restores interleave.
     */
    static Timer timer = new Timer();

    /**
     * 调用该方法统一发送设置灯具的上次状态
     */
    public static void sendLastDeviceState(DeviceState deviceState, Scene scene) {
        sendLastDeviceState(deviceState, scene, false);
    }
    /**
     * forceState sends the stored on/off state even when the scene would otherwise switch the
     * device off.
     */
    public static void sendLastDeviceState(DeviceState deviceState, Scene scene, boolean forceState) {
        if (deviceState == null)//设备状态为空时
            return;
        // Page 0 is treated as page 1 and written back into the passed DeviceState, so the
        // caller's object changes as well.
        if (deviceState.page == 0) {
            deviceState.page = 1;
        }
        // instanceof is false for null, so this also returns when no device is connected at that
        // address.
        if (!(DeviceConnectedBus2.getInstance(App.getInstance()).getDevice(deviceState.address) instanceof SjtyBleDevice)) {
            return;
        }
        // The stored on/off state is sent only when there is no scene, the scene id is 1, the
        // scene is on, or forceState is set. Otherwise the device is switched off.
        if( (scene==null || scene.id == Scene.NOM_ID
                || scene.onoff
                || forceState) ){
            DeviceSwitch(deviceState.address, deviceState.onoff);
        }else {
            DeviceSwitch(deviceState.address, false);
        }
        // The switch command goes out at once and the rest follow in 120 ms steps: page at 120,
        // brightness at 240, then page-specific settings at 360, 480 and 600. The device thus gets
        // one write at a time in this order. Tasks read deviceState when they run, so edits made
        // to it within those 600 ms are what gets sent.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.e(TAG, deviceState.address + "=== timer DevicePage page ： " + deviceState.page );
                // force bypasses the lastRePageTime guard.
                DevicePage(deviceState.address, deviceState.page,true);
            }
        }, 120);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The private send methods are used here rather than the throttled public ones, so
                // these restore writes leave the throttle timestamps and pending handler messages
                // alone.
                DeviceUtils.sendBrightness(deviceState.address, deviceState.brightness);
            }
        }, 240);
        // The page decides which extra settings follow. Pages 1–6 and 8 add commands; page 9 and
        // any other value restore only switch, page and brightness.
        if (deviceState.page == 1) {//白光页
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    DeviceUtils.sendColorTemp(deviceState.address, deviceState.colorTemp);
                }
            }, 360);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    DeviceUtils.sendGM(deviceState.address, deviceState.gm);
                }
            }, 480);

        } else if (deviceState.page == 2) { // HSL
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The stored brightness is sent as the HSL lightness.
                    DeviceUtils.sendHSL(deviceState.address
                            , deviceState.hue, deviceState.saturation, deviceState.brightness);
                }
            }, 360);

        } else if (deviceState.page == 3) { // 色温、速度、效果1
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    DeviceUtils.sendColorTemp(deviceState.address, deviceState.colorTemp);
                }
            }, 360);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    DeviceUtils.sendSpeed(deviceState.address, deviceState.speed);
                }
            }, 480);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    DeviceUtils.DeviceFX1(deviceState.address, deviceState.fx1);
                }
            }, 600);

        } else if (deviceState.page == 4) { // 色温、速度、效果2
            // Same as page 3 except that FX2 is sent at 600 ms instead of FX1.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    DeviceUtils.sendColorTemp(deviceState.address, deviceState.colorTemp);
                }
            }, 360);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    DeviceUtils.sendSpeed(deviceState.address, deviceState.speed);
                }
            }, 480);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    DeviceUtils.DeviceFX2(deviceState.address, deviceState.fx2);
                }
            }, 600);
        } else if (deviceState.page == 5 || deviceState.page == 6) { // RGB
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Unlike the other restore steps, this goes through the throttled path. It
                    // updates lastRgbTime and the last RGB values, and queues a trailing RGB send
                    // 100 ms later on the handler.
                    DeviceUtils.sendRGBWithHandler(deviceState.address
                            , deviceState.r, deviceState.g, deviceState.b);
                }
            }, 360);

        } else if (deviceState.page == 8) {//YWRGB (RGBYW)
            //RGB
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    DeviceUtils.sendRGBWithHandler(deviceState.address
                            , deviceState.r, deviceState.g, deviceState.b);
                }
            }, 360);
            //YW
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    DeviceUtils.DeviceLightYW(deviceState.address
                            , deviceState.y, deviceState.w);
                }
            }, 480);
        } else if (deviceState.page == 9) {//音乐
            // Music page: nothing beyond switch, page and brightness is restored.
            Log.e(TAG, "sendLastDeviceState: 音乐 未发送");
        } else {

            Log.e(TAG, "sendLastDeviceState: 未发送： page = "+deviceState.page);
        }
    }


}
