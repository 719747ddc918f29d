/*
 * Builds a command string from the "AA" header, a tag given at construction, a content string
 * padded to at least 16 characters, and the "FF" trailer.
 */
package com.vellenia.yongeer.ble;

import com.vellenia.blelibrary.utils.StringHexUtils;

/**
 * 设置指令
 */

public class SendData {
    private String contentStr;

    private String topString = "AA";
    private String tagString;
    private String endString = "FF";

    public SendData(String tagString) {
        this.tagString = tagString;
    }

    public String getSendCmd() {
        StringBuffer stringBuffer = new StringBuffer();
        // The parts are joined in fixed order with no separators. For example, tag "01" and
        // content "0102" give AA010102000000000000FF.
        return stringBuffer.append(topString).append(tagString).append(contentStr).append(endString).toString();
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
        int length = this.contentStr.length();
        // Pads on the right with '0' up to 16 characters; length is captured first because
        // contentStr grows inside the loop. Longer content is kept unchanged, and null throws.
        if (this.contentStr.length() < 16) { //补齐
            for (int i = 0; i < 16 - length; i++) {
                this.contentStr += '0';
            }
        }
    }

    private String CRS8(byte[] data) {
        int crc = 0x00;   //初始值
        int i = 0;
        int j = 0;
        for (i = 0; i < data.length; i++) {
            crc = crc ^ (data[i] & 0xff);
            for (j = 0; j < 8; j++) {
                if ((crc & 0x01) != 0)       //最低位为1,右移1位并与0x8C异或
                    crc = (crc >> 1) ^ 0x8C;
                else
                    crc >>= 1;
            }
        }
        String stringOfOneByte = StringHexUtils.ten2Sixteen(crc);
        if (stringOfOneByte.length() < 2) {
            stringOfOneByte = "0" + stringOfOneByte;
        }
        return stringOfOneByte;
    }
}
