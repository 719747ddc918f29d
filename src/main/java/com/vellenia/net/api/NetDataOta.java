/*
 * Asks the server for the newest firmware release after a given version of one product sub-model,
 * sent as a single GET to the OTA path.
 */
package com.vellenia.net.api;

import com.google.gson.JsonElement;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.NetData;

import java.util.HashMap;
import java.util.Map;

/**
 * 固件升级版本
 */
public class NetDataOta extends NetData {

    /**
     * 比 versionNo 新的最新版本，data 为 OtaFile，没有时为 null
     *
     * @param versionNo 当前版本，null 时取最新版本
     * @param isProd    只取正式发布的版本
     */
    public void lastVersion(String productId, String productSub, String versionNo, boolean isProd, AbsRequestBack<JsonElement> requestBack) {
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);
        params.put("productSub", productSub);
        // A null versionNo stays in the map as null; per the method's doc, that asks for the
        // latest version.
        params.put("versionNo", versionNo);
        // The flag is sent as the text "true" or "false".
        params.put("isProd", String.valueOf(isProd));
        getDual(getFront() + "sjtyApi/app/ota/lastVersion", params, null, requestBack);
    }
}
