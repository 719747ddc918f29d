/*
 * Asks the server whether the running app's product is still enabled, sending only its product ID
 * in a GET.
 */
package com.vellenia.net.api;

import com.google.gson.JsonElement;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.NetData;
import com.vellenia.net.NetInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * 产品
 */
public class NetDataProduct extends NetData {

    /**
     * 产品状态，data 为 true 表示可用，false 表示已被禁用
     */
    public void checkState(AbsRequestBack<JsonElement> requestBack) {
        Map<String, String> params = new HashMap<>();
        // The ID comes from NetInterface rather than from a parameter, so the call always checks
        // the running app's own product.
        params.put("productId", NetInterface.getProductId());
        getDual(getFront() + "sjtyApi/app/product/checkState", params, null, requestBack);
    }
}
