/*
 * Sends one log entry, tagged with the running app's product ID, as a POST to the crash-log path
 * under getFront().
 */
package com.vellenia.net.api;

import com.google.gson.JsonElement;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.NetData;
import com.vellenia.net.NetInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * 崩溃及运行日志
 */
public class NetDataAppCrash extends NetData {

    /**
     * 上报一条日志
     */
    public void add(String content, AbsRequestBack<JsonElement> requestBack) {
        Map<String, String> params = new HashMap<>();
        params.put("productId", NetInterface.getProductId());
        params.put("content", content);
        // No header map is passed; the server's reply reaches requestBack as a JsonElement.
        postDual(getFront() + "sjtyApi/app/appCrash/add", params, null, requestBack);
    }
}
