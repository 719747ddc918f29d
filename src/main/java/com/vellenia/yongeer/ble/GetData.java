/*
 * Decodes a device status string into separate settings, and extracts a group, a device number and
 * a 16-bit UUID from BLE advertisement bytes. setContentStr must be called first: it drops a
 * 4-character prefix. Each getter then decodes a fixed character range of the remainder with
 * sixteenStr2Ten, and some clamp or shift the result. The static scan helpers walk the
 * advertisement's length-type-data structures and do not use that state.
 */
package com.vellenia.yongeer.ble;

import android.util.Log;

import com.vellenia.blelibrary.utils.StringHexUtils;

/*
* 获取要拆分的数控
* **/
public class GetData {

    private String contentStr;

    private String topString = "BB";
    private String tagString = "FD";
    private String endString = "FF";

    private String TAG = "GetData";

    public void setContentStr(String contentStr) {
        // Throws if the input is under 4 characters. Afterwards, offset 0 here is offset 4 of the
        // raw string, and every getter throws if the remainder is too short for its range.
        this.contentStr = contentStr.substring(4, contentStr.length());
        Log.d(TAG, "getContentStr: contentStr = " + this.contentStr);
    }

    /*
     * 七彩灯控制电源改这一位
     * **/
    public boolean getDeviceSwitch() {
        // Only a decoded 1 means on; any other value, including 2, counts as off.
        int deviceSwitch = StringHexUtils.sixteenStr2Ten(contentStr.substring(0, 2));
        if (deviceSwitch == 1) {
            Log.d(TAG, "getDeviceSwitch: 灯开着的");
            return true;
        } else {
            Log.d(TAG, "getDeviceSwitch: 灯关着的");
            return false;
        }
    }

    /*
     * 风扇开关状态
     * **/
    public boolean getDeviceFanSwitch() {
        int deviceSwitch = StringHexUtils.sixteenStr2Ten(contentStr.substring(2, 4));
        if (deviceSwitch == 1) {
            Log.d(TAG, "getDeviceFanSwitch: 风扇开着的");
            return true;
        } else {
            Log.d(TAG, "getDeviceFanSwitch: 风扇关着的");
            return false;
        }
    }

    /*
     * 七彩灯控制亮度改这一位
     * **/
    public int getBrightness() {
        int brightness = StringHexUtils.sixteenStr2Ten(contentStr.substring(4, 6));
        Log.d(TAG, "getBrightness: brightness = " + brightness);
        return brightness;
    }

    /*
     * 白光温度
     * **/
    public int getColorTemp() {
        // Colour temperature and its two bounds take 4 characters each; the single-value fields
        // take 2.
        int colorTemp = StringHexUtils.sixteenStr2Ten(contentStr.substring(6, 10));
        Log.d(TAG, "getColorTemp: colorTemp = " + colorTemp);
        return colorTemp;
    }

    /*
     * 白光温度上限
     * **/
    public int getColorTempMax() {
        int colorTempMax = StringHexUtils.sixteenStr2Ten(contentStr.substring(10, 14));
        Log.d(TAG, "getColorTempMax: colorTempMax = " + colorTempMax);
        return colorTempMax;
    }

    /*
     * 白光温度下限
     * **/
    public int getColorTempMin() {
        int colorTempMin = StringHexUtils.sixteenStr2Ten(contentStr.substring(14, 18));
        Log.d(TAG, "getColorTempMin: colorTempMin = " + colorTempMin);
        return colorTempMin;
    }

    /*
     * 绿品
     * 设备端的值减去100后给APP显示
     * **/
    public int getGM() {
        int data = StringHexUtils.sixteenStr2Ten(contentStr.substring(18, 20));
        Log.d(TAG, "getGM: GM = " + data);
        // Shifted for display: a decoded 150 returns 50, and a decoded 0 returns -100.
        return data - 100;
    }

    /*
     * hue 色相
     * **/
    public int getHue() {
        int data = StringHexUtils.sixteenStr2Ten(contentStr.substring(20, 24));
        Log.d(TAG, "getHue: hue = " + data);
        // Values above 360 are clamped: a decoded 400 returns 360 and logs the whole content
        // string.
        if (data > 360) {
            //数据出错时返回 360
            Log.e(TAG, "数据错误 getHue: hue > 360： " + data + "  " + contentStr.substring(20, 24) + "  "+ contentStr);
            return 360;
        }
        return data;
    }

    /*
     * sat 饱和度
     * **/
    public int getSaturation() {
        int data = StringHexUtils.sixteenStr2Ten(contentStr.substring(24, 26));
        Log.d(TAG, "getSaturation: saturation = " + data);
        return data;
    }

    /*
     * 是否有动效
     * **/
    public int getFx() {
        int data = StringHexUtils.sixteenStr2Ten(contentStr.substring(26, 28));
        Log.d(TAG, "getFx: fx = " + data);
        return data;
    }

    /*
     * 是否有动效，数据够长时取30~32位
     * **/
    public int getFxRGB() {
        // Strings of 32 or more characters give characters 30 to 31; shorter ones fall back to the
        // same range getFx reads.
        if (contentStr.length() >= 32) {
            int data = StringHexUtils.sixteenStr2Ten(contentStr.substring(30, 32));
            return data;
        }
        int data = StringHexUtils.sixteenStr2Ten(contentStr.substring(26, 28));
        Log.d(TAG, "getFx: fx = " + data);
        return data;
    }

    /*
     * 动效速度，为0的话当1处理
     * **/
    public int getSpeed() {
        int data = StringHexUtils.sixteenStr2Ten(contentStr.substring(28, 30));
        Log.d(TAG, "getSpeed: speed = " + data);
        // A speed of 0 is reported as 1, so callers never receive 0.
        if (data == 0) {
            Log.d(TAG, "getSpeed: speed = 0 返回 1");
            return 1;
        }
        return data;
    }

    public int[] getRGBYW() {
        // Reads five two-character channels at offsets 32 to 41; returns null when the string is
        // shorter than 42 characters.
        if (contentStr.length() >= 42) {
            int r = StringHexUtils.sixteenStr2Ten(contentStr.substring(32, 34));
            int g = StringHexUtils.sixteenStr2Ten(contentStr.substring(34, 36));
            int b = StringHexUtils.sixteenStr2Ten(contentStr.substring(36, 38));
            int y = StringHexUtils.sixteenStr2Ten(contentStr.substring(38, 40));
            int w = StringHexUtils.sixteenStr2Ten(contentStr.substring(40, 42));
            return new int[]{r, g, b, y, w};
        }
        return null;
    }

    // 广播数据中 获取蓝牙设备 组别和设备号
    public static int[] getType(byte[] scanRecord) {
        int index = 0;
        while (index < scanRecord.length) {
            // Each structure starts with a length byte counting the type byte plus its data; index
            // now points at the type byte.
            int length = scanRecord[index++] & 0xff; //无符号
            //Zero value indicates that we are done with the record now
            if (length == 0)
                return new int[]{0, 0};
            int type = scanRecord[index] & 0xFF;
            Log.e("GetData", "getType flag: " + type);
            if (0xFF == type) {  //ad-type
                // Needs data bytes up to index + 9; otherwise returns {0, 0}.
                if (scanRecord.length > index + 9) {
                    int group = (scanRecord[index + 7] & 0xFF);
                    // The device number is big-endian over two bytes: 0x01 then 0x2C gives 1 * 256
                    // + 44 = 300.
                    int equipmentNumber = (scanRecord[index + 8] & 0xFF) * 256 + (scanRecord[index + 9] & 0xFF);
                    return new int[]{group, equipmentNumber};
                } else return new int[]{0, 0};
            }
            // Skips the type and data bytes, landing on the next structure's length byte.
            index += length;
        }
        return new int[]{0, 0};
    }

    public static String getUUID(byte[] scanRecord) {
        int index = 0;
        while (index < scanRecord.length) {
            int length = scanRecord[index++] & 0xff; //无符号
            //Zero value indicates that we are done with the record now
            if (length == 0)
                return null;
            int type = scanRecord[index] & 0xFF;
            Log.e("GetData", "getType flag: " + type);
            // Only the first entry of a type-0x03 structure is read. It is stored low byte first,
            // so the byte at index + 2 is written before the one at index + 1, and the result is
            // uppercased.
            if (0x03 == type) {  //ad-type
                if (scanRecord.length > index + 3) {
                    String uuid = StringHexUtils.ten2SixteenOfOneByte(scanRecord[index + 2]) +
                            StringHexUtils.ten2SixteenOfOneByte(scanRecord[index + 1]);
                    uuid = uuid.toUpperCase();//大写
                    return uuid;
                } else return null;
            }
            index += length;
        }
        return null;
    }

}
