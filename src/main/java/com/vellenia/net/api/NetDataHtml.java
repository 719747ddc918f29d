/*
 * Fetches the addresses of web pages edited on the server. Each public method names one page and
 * passes it to getUrl, which sends the product ID, an optional category and an optional app key as
 * a GET. getWebTips is the exception: it returns a fixed address without making any request.
 */
package com.vellenia.net.api;

import com.google.gson.JsonElement;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.NetData;
import com.vellenia.net.NetInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理端编辑的网页，data 为网页地址
 */
public class NetDataHtml extends NetData {

    /**
     * 用户协议
     *
     * @param unionKey 应用Key，可为 null
     */
    public void getProtocol(String unionKey, AbsRequestBack<JsonElement> requestBack) {
        getUrl("protocol", null, unionKey, requestBack);
    }

    /**
     * 隐私政策
     */
    public void getPrivacyPolicy(String unionKey, AbsRequestBack<JsonElement> requestBack) {
        getUrl("privacyPolicy", null, unionKey, requestBack);
    }

    /**
     * 关于我们
     */
    public void getAboutUs(String unionKey, AbsRequestBack<JsonElement> requestBack) {
        getUrl("aboutUs", null, unionKey, requestBack);
    }

    /**
     * 操作手册
     *
     * @param clazz 分类，可为 null
     */
    public void getProcedures(String clazz, String unionKey, AbsRequestBack<JsonElement> requestBack) {
        getUrl("procedures", clazz, unionKey, requestBack);
    }

    /**
     * 常见问题
     */
    public void getQA(String clazz, String unionKey, AbsRequestBack<JsonElement> requestBack) {
        getUrl("qa", clazz, unionKey, requestBack);
    }

    /**
     * 小贴士（固定网页）
     */
    public static String getWebTips() {
        // Returns at once, with no network call and no callback.
        return getTIPS_WEB_VIEW_URL();
    }

    /**
     * page becomes the last path segment, so getQA requests ".../sjtyApi/app/html/qa".
     */
    private void getUrl(String page, String clazz, String unionKey, AbsRequestBack<JsonElement> requestBack) {
        Map<String, String> params = new HashMap<>();
        params.put("productId", NetInterface.getProductId());
        // clazz and unionKey may be null; the map keeps null values as they are and passes them to
        // getDual unchanged.
        params.put("clazz", clazz);
        params.put("unionKey", unionKey);
        // No header map is passed; the page address reaches requestBack as a JsonElement.
        getDual(getFront() + "sjtyApi/app/html/" + page, params, null, requestBack);
    }
}
