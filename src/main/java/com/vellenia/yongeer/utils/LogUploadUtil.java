/*
 * Collects timestamped log lines in a static in-memory buffer and hands the collected text to
 * NetDataAppCrash.add, either on request or once the buffer grows past 10000 characters. Each line
 * is also written to Logcat.
 */
package com.vellenia.yongeer.utils;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.NetInterface;
import com.vellenia.net.api.NetDataAppCrash;

import java.text.SimpleDateFormat;

public class LogUploadUtil {
    /**
     * Stamps run from hours down to milliseconds and carry no date.
     */
    static SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
    static StringBuffer sb = new StringBuffer("");

    /**
     * Each entry is stamped with the time and kept in memory. The buffer is uploaded when forceUpload
     * is true or once it exceeds 10000 characters.
     */
    public static void addLog(String log, boolean forceUpload) {
        Log.e("LogUploadUtil", "addLog: " + log);
        if (sb == null) {
            return;
        }
        sb.append(sdf.format(System.currentTimeMillis()) + " " + log + "\r\n");

        if (forceUpload) {
            // The buffer is copied and cleared before the upload starts. Later lines start a new
            // batch, and the copied text is not kept if the upload fails.
            String logs = sb.toString();
            sb.setLength(0);
            uploadLog(logs);
        } else {
            if (sb.length() > 10000) {
                String logs = sb.toString();
                sb.setLength(0);
                uploadLog(logs);
            }
        }

    }

    private static void uploadLog(String logs) {
        // Only success is handled here. Its toast is posted through NetInterface.handler rather
        // than shown directly from the callback.
        new NetDataAppCrash().add(logs, new AbsRequestBack<JsonElement>() {
            @Override
            public void requestSuccessBack(JsonElement backData) {
                super.requestSuccessBack(backData);
                NetInterface.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NetInterface.getContext(), "日志上传成功", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
