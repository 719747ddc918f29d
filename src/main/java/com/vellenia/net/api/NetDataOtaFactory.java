/*
 * Requests the upgrade configurations of one product sub-model, filtered by upgrade type, sent as
 * a single GET.
 */
package com.vellenia.net.api;

import com.google.gson.JsonElement;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.NetData;

import java.util.HashMap;
import java.util.Map;

/**
 * 产品的升级配置
 */
public class NetDataOtaFactory extends NetData {

    /**
     * data 为 OtaFactory 列表
     *
     * @param type 升级类型，2 为蓝牙固件
     */
    public void getOtaFactoryList(String productId, String productSub, int type, AbsRequestBack<JsonElement> requestBack) {
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);
        params.put("productSub", productSub);
        // The int is sent as decimal text, so 2 becomes "2".
        params.put("type", String.valueOf(type));
        getDual(getFront() + "sjtyApi/app/otaFactory/list", params, null, requestBack);
    }
}
