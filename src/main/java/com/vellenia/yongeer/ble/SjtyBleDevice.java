/*
 * Drives a Bluetooth LE device over one GATT service. Each public command method builds a SendData
 * from a two-character hex code (F1 to FE, or E8) and hex-encoded argument fields, then passes the
 * resulting command string to sendCommand. sendCommand writes through the BaseDevice send path
 * when a GATT connection exists and schedules one identical repeat 100 ms later on mHandler.
 * Replies are not decoded here: each command supplies an AnalyticDataInterface that hands the raw
 * notification bytes to the caller's callback. Most state-changing commands stamp the static
 * LAST_SEND_CHANGE_TIME after sending, and every instance shares that field.
 */
package com.vellenia.yongeer.ble;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.vellenia.blelibrary.base.impl.BaseDevice;
import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;
import com.vellenia.blelibrary.utils.StringHexUtils;
import com.vellenia.yongeer.App;
import com.vellenia.yongeer.constant.Constant;
import com.vellenia.yongeer.utils.LogUploadUtil;

import java.util.Arrays;
import java.util.stream.Stream;

/**
 * Binds BaseDevice to Constant as its device-info type, so getDeviceInfo and initDeviceInfo both
 * work with Constant.
 */
public class SjtyBleDevice extends BaseDevice<Constant> {
    private static final String TAG = "SjtyBleDevice";
    /**
     * Holds the four literal names first, then every entry of SjtyYuntaiBleDevice.BLE_NAME_YUNTAI
     * in that array's order. The array is built once, when the class is initialized.
     */
    public static final String[] BLE_NAME_WARM_COOL = Stream.concat(Arrays.stream(new String[]{"YONGEER", "BLE transfer", "AC200W", "S50B"}), Arrays.stream(SjtyYuntaiBleDevice.BLE_NAME_YUNTAI)).toArray(String[]::new);
    public static final int MIN_RSSI = -100;

    //选中的设备
    private boolean select;
    private boolean isOtaSelect;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    //最后一次发送改变指令的时间
    public static long LAST_SEND_CHANGE_TIME = 0;
    //灯光开关
    private boolean isOpenLight;

    /**
     * Only a stored flag: setOpenLight writes it, and no command in this class reads or updates
     * it, including deviceSwitch.
     */
    public boolean isOpenLight() {
        return isOpenLight;
    }

    public void setOpenLight(boolean openLight) {
        isOpenLight = openLight;
    }

    /**
     * The context argument is not used; the base class receives App.getInstance() instead of
     * whatever the caller passes.
     */
    public SjtyBleDevice(Context context, BluetoothGatt myBluetoothGatt) {
        super(App.getInstance(), myBluetoothGatt);
        // These three fields are inherited from BaseDevice and set before any command can be sent:
        // write-without-response mode, hex display of commands in logs, and a requested MTU of
        // 512.
        this.writeTypeNoResponse = true;
        this.logShowHexCmd = true;
        this.requestMtu = 512;
        //是否通过自定义验证
        this.sjtyDevicePass = true;
    }

    @Override
    public Constant getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    protected Constant initDeviceInfo() {
        return new Constant();
    }

    @Override
    public String getServiceUUID() {
        // The service, write and notify UUIDs are the 16-bit values FFF0, FFF3 and FFF4, each
        // expanded with the standard Bluetooth base UUID suffix.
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
    public boolean analysisData(String uuId, byte[] value, BluetoothGatt bluetoothGatt) {
        // Performs no parsing of its own and yields false for any uuid and value.
        return false;
    }

    /**
     * 设备开关控制，发送指令
     *
     * @param power              开关状态
     * @param returnDataInterface 回调接口
     */
    public <T> void deviceSwitch(int power, @NonNull final AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface) {
        // The code "F1" is paired with one byte encoded from power. The string returned by
        // getSendCmd is both what gets written and what the log line below prints.
        SendData sendData = new SendData("F1");
        sendData.setContentStr(StringHexUtils.ten2SixteenOfOneByte(power));
        // reSend is true, so this same string is written a second time about 100 ms later. Every
        // command method in this class passes true here.
        sendCommand(sendData.getSendCmd(), returnDataInterface, new AnalyticDataInterface<T>() {


            @Override
            public T analyticData(byte[] value) {
                // The notification bytes are returned unchanged. The cast to T is unchecked and
                // erased at runtime, so a caller that declares T as anything but byte[] gets a
                // ClassCastException where it uses the value, not here.
                return (T) value;
            }

            @Override
            public byte[] getTopString() {
                return "".getBytes();
            }

            @Override
            public String notifiUuId() {
                // Ties replies for this command to the FFF4 notify characteristic.
                return getNotifyUUID();
            }
        }, true);
        // Stamped after the send call returns, on the calling thread. Because the field is static,
        // the latest command from any device instance overwrites it. setRhythm, setQuery, setPage
        // and queryName never update it.
        LAST_SEND_CHANGE_TIME = System.currentTimeMillis();
        Log.e(TAG, mMac + "===deviceSwitch:开关:power: " + power + " ===发送指令: " + sendData.getSendCmd());
    }

    /**
     * A Handler built with no argument binds to the Looper of the thread that constructs this
     * device. Construction must therefore happen on a thread with a Looper, or the field
     * initializer throws, and the delayed repeats run on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * 发送自定义命令
     */
    protected <T> boolean sendCommand(final String cmdString,
                                      AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface,
                                      AnalyticDataInterface<T> analyticDataInterface, boolean reSend) {
        // The result reflects only the first write as reported by BaseDevice; the delayed repeat's
        // outcome is discarded.
        boolean success = false;
        // With no GATT, nothing is written now and false is returned. The repeat is still
        // scheduled and checks the connection again when it runs.
        if (getBluetoothGatt() != null) {
            success = super.sendCommand(cmdString, returnDataInterface, analyticDataInterface);
        }
        // The repeat passes reSend false, so one call produces at most two writes and never loops.
        // A call at t=0 writes at 0 and again at about 100 ms.
        if (reSend) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only the repeat is recorded through LogUploadUtil; this method does not
                    // record the first write there.
                    LogUploadUtil.addLog("发送指令: " + mMac + " cmd:" + cmdString, false);
                    sendCommand(cmdString, returnDataInterface, analyticDataInterface, false);
                }
            }, 100);
        }

        return success;
    }

    /**
     * 发送风扇开关命令
     *
     * @param power                 开关状态
     * @param returnDataInterface 回调接口
     */
    public <T> void deviceFanSwitch(int power, @NonNull final AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface) {
        // Same flow as deviceSwitch under code F2: one byte from power, a repeat after 100 ms,
        // then the timestamp.
        SendData sendData = new SendData("F2");
        sendData.setContentStr(StringHexUtils.ten2SixteenOfOneByte(power));
        sendCommand(sendData.getSendCmd(), returnDataInterface, new AnalyticDataInterface<T>() {

            @Override
            public T analyticData(byte[] value) {
                return (T) value;
            }

            @Override
            public byte[] getTopString() {
                return "".getBytes();
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }
        }, true);
        LAST_SEND_CHANGE_TIME = System.currentTimeMillis();
        Log.e(TAG, mMac + "===deviceFanSwitch:风扇开关:power: " + power + " ===发送指令: " + sendData.getSendCmd());
    }

    /**
     * 设置灯光亮度指令
     *
     * @param brightness            亮度
     * @param returnDataInterface 回调接口
     */
    public <T> void setLightBrightness(int brightness, @NonNull final AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface) {
        SendData sendData = new SendData("F3");
        // Brightness is encoded as a single byte with the one-byte helper.
        sendData.setContentStr(StringHexUtils.ten2SixteenOfOneByte(brightness));
        sendCommand(sendData.getSendCmd(), returnDataInterface, new AnalyticDataInterface<T>() {

            @Override
            public T analyticData(byte[] value) {
                return (T) value;
            }

            @Override
            public byte[] getTopString() {
                return "".getBytes();
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }
        }, true);
        LAST_SEND_CHANGE_TIME = System.currentTimeMillis();
        Log.e(TAG, mMac + "===setLightBrightness:灯光亮度:brightness: " + brightness + " ===发送指令: " + sendData.getSendCmd());
    }

    /**
     * 设置色温温度 F4，2个字节
     *
     * @param temp 色温温度 2个字节
     * @param returnDataInterface 回调接口
     */
    public <T> void setColorTemperature(int temp, @NonNull final AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface) {
        SendData sendData = new SendData("F4");
        // The two-byte helper is used here, matching the two-byte F4 field described in the
        // javadoc, while the other single-value setters use the one-byte helper.
        String tempStr = StringHexUtils.ten2SixteenOfTwoByte(temp);
        sendData.setContentStr(tempStr);
        Log.d("ddddddd", "setColorTemperature: tempStr = " + tempStr);
        sendCommand(sendData.getSendCmd(), returnDataInterface, new AnalyticDataInterface<T>() {

            @Override
            public T analyticData(byte[] value) {
                return (T) value;
            }

            @Override
            public byte[] getTopString() {
                return "".getBytes();
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }
        }, true);
        LAST_SEND_CHANGE_TIME = System.currentTimeMillis();
        Log.e(TAG, mMac + "===setColorTemperature:色温设置:temp: " + temp + " ===发送指令: " + sendData.getSendCmd());
    }

    /**
     * 设置 GM 值 F5
     *
     * @param gm         GM值 1个字节
     * @param returnDataInterface 回调接口
     */
    public <T> void setColorGM(int gm, @NonNull final AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface) {
        SendData sendData = new SendData("F5");
        // The GM value travels as one byte under code F5.
        sendData.setContentStr(StringHexUtils.ten2SixteenOfOneByte(gm));
        sendCommand(sendData.getSendCmd(), returnDataInterface, new AnalyticDataInterface<T>() {

            @Override
            public T analyticData(byte[] value) {
                return (T) value;
            }

            @Override
            public byte[] getTopString() {
                return "".getBytes();
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }
        }, true);
        LAST_SEND_CHANGE_TIME = System.currentTimeMillis();
        Log.e(TAG, mMac + "===setColorTemperature:设置:gm: " + gm + " ===发送指令: " + sendData.getSendCmd());
    }

    /**
     * RGB灯光控制
     *
     * @param red                         红色
     * @param green                       绿色
     * @param blue                        蓝色
     * @param returnDataInterface 回调接口
     */
    public <T> void setRGB(int red, int green, int blue, @NonNull final AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface) {
        SendData sendData = new SendData("F6");
        // Fields are concatenated red, green, blue, one byte each, so the F6 payload is three
        // bytes. For setRGB(255, 0, 0), the red byte comes first.
        sendData.setContentStr(StringHexUtils.ten2SixteenOfOneByte(red) +
                StringHexUtils.ten2SixteenOfOneByte(green) +
                StringHexUtils.ten2SixteenOfOneByte(blue));
        sendCommand(sendData.getSendCmd(), returnDataInterface, new AnalyticDataInterface<T>() {

            @Override
            public T analyticData(byte[] value) {
                return (T) value;
            }

            @Override
            public byte[] getTopString() {
                return "".getBytes();
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }
        }, true);
        LAST_SEND_CHANGE_TIME = System.currentTimeMillis();
        Log.e(TAG, mMac + "===setRGB:RGB颜色设置:red: " + red + " ===green: " + green + " ===blue: " + blue + " ===发送指令: " + sendData.getSendCmd());
    }

    /**
     * 设置冷暖灯光特效
     *
     * @param fx1                 灯光特效
     * @param returnDataInterface 回调
     */
    public <T> void setFX1(int fx1, @NonNull final AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface) {
        SendData sendData = new SendData("F7");
        // The encoded string is kept in a local so the log shows the byte actually sent rather
        // than the int argument.
        String fx1Str = StringHexUtils.ten2SixteenOfOneByte(fx1);
        sendData.setContentStr(fx1Str);
        sendCommand(sendData.getSendCmd(), returnDataInterface, new AnalyticDataInterface<T>() {

            @Override
            public T analyticData(byte[] value) {
                return (T) value;
            }

            @Override
            public byte[] getTopString() {
                return "".getBytes();
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }
        }, true);
        LAST_SEND_CHANGE_TIME = System.currentTimeMillis();
        Log.e(TAG, mMac + "===setFX1:冷暖灯光特效:fx1: " + fx1Str + " ===发送指令: " + sendData.getSendCmd());
    }

    /**
     * 设置RGB灯光特效
     *
     * @param fx2                 灯光特效
     * @param returnDataInterface 回调
     */
    public <T> void setFX2(int fx2, @NonNull final AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface) {
        SendData sendData = new SendData("F8");
        // Same single-byte encoding as setFX1, under code F8 instead of F7.
        String fx2Str = StringHexUtils.ten2SixteenOfOneByte(fx2);
        sendData.setContentStr(fx2Str);
        sendCommand(sendData.getSendCmd(), returnDataInterface, new AnalyticDataInterface<T>() {

            @Override
            public T analyticData(byte[] value) {
                return (T) value;
            }

            @Override
            public byte[] getTopString() {
                return "".getBytes();
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }
        }, true);
        LAST_SEND_CHANGE_TIME = System.currentTimeMillis();
        Log.e(TAG, mMac + "===setFX2:RGB灯光特效:fx2: " + fx2Str + " ===发送指令: " + sendData.getSendCmd());
    }

    /**
     * 设置模式-速度
     *
     * @param speed               速度
     * @param returnDataInterface 回调
     */
    public <T> void setModeSpeed(int speed, @NonNull final AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface) {
        SendData sendData = new SendData("F9");
        // F9 here carries one speed byte. setRhythm reuses the F9 code with a two-byte payload.
        sendData.setContentStr(StringHexUtils.ten2SixteenOfOneByte(speed));
        sendCommand(sendData.getSendCmd(), returnDataInterface, new AnalyticDataInterface<T>() {

            @Override
            public T analyticData(byte[] value) {
                return (T) value;
            }

            @Override
            public byte[] getTopString() {
                return "".getBytes();
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }
        }, true);
        LAST_SEND_CHANGE_TIME = System.currentTimeMillis();
        Log.e(TAG, mMac + "===setModeSpeed:设置模式速度:speed: " + speed + " ===发送指令: " + sendData.getSendCmd());
    }

    /**
     * 设置HSL
     *
     * @param hue                 色相 2个字节
     * @param saturation               饱和度
     * @param brightness               亮度
     * @param returnDataInterface 回调
     */
    public <T> void setHSL(int hue, int saturation, int brightness,
                           @NonNull final AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface) {
        SendData sendData = new SendData("FA");
        // Hue takes two bytes, followed by one byte each for saturation and brightness, four bytes
        // in all in that order.
        sendData.setContentStr(StringHexUtils.ten2SixteenOfTwoByte(hue) +
                StringHexUtils.ten2SixteenOfOneByte(saturation) +
                StringHexUtils.ten2SixteenOfOneByte(brightness));
        sendCommand(sendData.getSendCmd(), returnDataInterface, new AnalyticDataInterface<T>() {

            @Override
            public T analyticData(byte[] value) {
                return (T) value;
            }

            @Override
            public byte[] getTopString() {
                return "".getBytes();
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }
        }, true);
        LAST_SEND_CHANGE_TIME = System.currentTimeMillis();
        Log.e(TAG, mMac + "===setHSV:hue: " + hue + " saturation: " + saturation + " brightness: " + brightness + " ===发送指令: " + sendData.getSendCmd());
    }

    /**
     * 设置黄/白光
     *
     * @param yellow                 黄光
     * @param white                 白光
     * @param returnDataInterface 回调
     */
    public <T> void setLightYW(int yellow, int white,
                           @NonNull final AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface) {
        SendData sendData = new SendData("FB");
        // The yellow byte comes first, then the white byte: a two-byte FB payload.
        sendData.setContentStr(StringHexUtils.ten2SixteenOfOneByte(yellow) +
                StringHexUtils.ten2SixteenOfOneByte(white));
        sendCommand(sendData.getSendCmd(), returnDataInterface, new AnalyticDataInterface<T>() {

            @Override
            public T analyticData(byte[] value) {
                return (T) value;
            }

            @Override
            public byte[] getTopString() {
                return "".getBytes();
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }
        }, true);
        LAST_SEND_CHANGE_TIME = System.currentTimeMillis();
        Log.e(TAG, mMac + "===setLightYW:设置黄/白光:yellow: " + yellow + " white: " + white + " ===发送指令: " + sendData.getSendCmd());
    }

    /**
     * 设置音乐模式音乐
     *
     * @param music_switch                 是否使用音乐
     * @param rhythm                  音乐节奏
     * @param returnDataInterface 回调
     */
    public <T> void setRhythm(int music_switch, int rhythm, @NonNull final AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface) {
        SendData sendData = new SendData("FC");
        // Both encoded strings are also captured by the delayed runnable below, so they must stay
        // unchanged after this point.
        final String music_switchStr = StringHexUtils.ten2SixteenOfOneByte(music_switch);
        final String rhythmStr = StringHexUtils.ten2SixteenOfOneByte(rhythm);
        // The companion value moves one step: down when rhythm exceeds 33, up otherwise. Rhythm 40
        // gives 39, rhythm 33 gives 34 because the test is strictly greater than, and rhythm 10
        // gives 11.
        String rhythm2Str = rhythm > 33 ? StringHexUtils.ten2SixteenOfOneByte(rhythm - 1) : StringHexUtils.ten2SixteenOfOneByte(rhythm + 1);
        // The FC payload is the switch byte followed by the rhythm byte; rhythm2Str is not part of
        // it.
        sendData.setContentStr(music_switchStr + rhythmStr);
        sendCommand(sendData.getSendCmd(), returnDataInterface, new AnalyticDataInterface<T>() {

            @Override
            public T analyticData(byte[] value) {
                return (T) value;
            }

            @Override
            public byte[] getTopString() {
                return "".getBytes();
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }
        }, true);
        // When music_switch is anything but 1, an F9 command carrying rhythm2Str and then the
        // switch byte follows 50 ms later. Both sends use reSend true, so switch 0 with rhythm 40
        // gives four writes: FC at 0 ms, F9 near 50 ms, FC near 100 ms, and F9 near 150 ms.
        if (music_switch != 1) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This local SendData shadows the outer one, so the log line at the end of the
                    // method still prints the FC command.
                    SendData sendData = new SendData("F9");
                    sendData.setContentStr(rhythm2Str + music_switchStr);
                    sendCommand(sendData.getSendCmd(), returnDataInterface, new AnalyticDataInterface<T>() {

                        @Override
                        public T analyticData(byte[] value) {
                            return (T) value;
                        }

                        @Override
                        public byte[] getTopString() {
                            return "".getBytes();
                        }

                        @Override
                        public String notifiUuId() {
                            return getNotifyUUID();
                        }
                    }, true);
                }
            }, 50);
        }

        // The log records the FC command only; the delayed F9 command never appears in this line.
        Log.e(TAG, mMac + "===setRhythm:音乐模式-音乐节奏:rhythm: " + rhythm + " ===发送指令: " + sendData.getSendCmd());
    }

    /**
     * 查询
     *
     * @param sync                 同步
     * @param returnDataInterface 回调
     */
    public <T> void setQuery(int sync,
                           @NonNull final AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface) {
        Log.d(TAG, "setQuery: notifyValueCallBack: ");
        SendData sendData = new SendData("FD");
        // The sync value is sent as one byte under FD and, like the other commands, repeated after
        // 100 ms. Any reply reaches returnDataInterface as raw bytes.
        sendData.setContentStr(StringHexUtils.ten2SixteenOfOneByte(sync));
        sendCommand(sendData.getSendCmd(), returnDataInterface, new AnalyticDataInterface<T>() {

            @Override
            public T analyticData(byte[] value) {
                return (T) value;
            }

            @Override
            public byte[] getTopString() {
                return "".getBytes();
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }
        }, true);
        Log.e(TAG, mMac + "===setSync:查询:sync: " + sync + " ===发送指令: " + sendData.getSendCmd());
    }

    /**
     * 发送页面
     *
     * @param page                 页面
     * @param returnDataInterface 回调
     */
    public <T> void setPage(int page, @NonNull final AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface) {
        SendData sendData = new SendData("FE");
        // The page number is sent as one byte under code FE.
        sendData.setContentStr(StringHexUtils.ten2SixteenOfOneByte(page));
        sendCommand(sendData.getSendCmd(), returnDataInterface, new AnalyticDataInterface<T>() {

            @Override
            public T analyticData(byte[] value) {
                return (T) value;
            }

            @Override
            public byte[] getTopString() {
                return "".getBytes();
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }
        }, true);
        Log.e(TAG, mMac + "===setPage:发送页面:page: " + page + " ===发送指令: " + sendData.getSendCmd());
    }

    /**
     * 查询名字
     *
     * @param returnDataInterface 回调
     */
    public <T> void queryName(@NonNull final AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface) {
        SendData sendData = new SendData("E8");
        // An empty content string gives E8 no argument bytes; the command string comes from the
        // code alone plus whatever SendData adds.
        sendData.setContentStr("");
        sendCommand(sendData.getSendCmd(), returnDataInterface, new AnalyticDataInterface<T>() {

            @Override
            public T analyticData(byte[] value) {
                return (T) value;
            }

            @Override
            public byte[] getTopString() {
                return "".getBytes();
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }
        }, true);
        Log.e(TAG, mMac + "===queryName:查询名字: "  + " ===发送指令: " + sendData.getSendCmd());
    }

    /**
     * 将十六进制的字符串转换成字节数组
     *
     * @param hexStr String
     * @return byte[]
     */
    public static byte[] hexStringToByteArray(String hexStr) {
        // Removes whitespace runs and each literal backslash-x pair, so "0A FF", "0AFF" and
        // "\x0A\xFF" all reduce to the same text.
        String s = hexStr.replaceAll("\\s+|\\\\x", "");
        int length = s.length();
        // Integer division halves the length. After stripping, the text must hold an even number
        // of hex digits, because a lone trailing digit makes substring throw
        // StringIndexOutOfBoundsException.
        byte[] bytesData = new byte[length / 2];
        int next;
        // 每两个字符解析为一个字节
        for (int k = 0; k < length; k = next) {
            next = k + 2;
            // parseInt with radix 16 accepts either letter case and throws NumberFormatException
            // on a pair that is not hex. For example, "FF" parses to 255.
            int num = Integer.parseInt(s.substring(k, next), 16);
            // Characters k and k+1 fill byte index k/2, and the byte cast wraps values above 127.
            // For "0AFF", k=0 stores 10 at index 0 and k=2 stores -1 at index 1.
            bytesData[k / 2] = (byte) num;
        }
        // An empty or all-whitespace input yields an empty array, since the loop body never runs.
        return bytesData;
    }
}
