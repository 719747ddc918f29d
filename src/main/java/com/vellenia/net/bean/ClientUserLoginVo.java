/*
 * Carries the login or registration fields and turns the non-null ones into a key-sorted map used
 * as the request body.
 */
package com.vellenia.net.bean;

import java.util.Map;
import java.util.TreeMap;

/**
 * 登录注册的用户信息。productId 由 NetDataAuth 填入
 */
public class ClientUserLoginVo {
    public String code;
    public String productId;
    /** 邮箱或者电话 */
    public String contactKey;
    public String userName;
    public String name;
    public Integer age;
    /** 第三方登录类型及其 openId */
    public String tripartiteLoginType;
    public String tripartiteLoginKey;

    /**
     * 有值的字段，作为 JSON 请求体
     */
    public Map<String, Object> getParamsMap() {
        // A TreeMap iterates in alphabetical key order, so the map's order stays stable whichever
        // fields are set.
        Map<String, Object> params = new TreeMap<>();
        put(params, "code", code);
        put(params, "productId", productId);
        put(params, "contactKey", contactKey);
        put(params, "userName", userName);
        put(params, "name", name);
        put(params, "age", age);
        put(params, "tripartiteLoginType", tripartiteLoginType);
        put(params, "tripartiteLoginKey", tripartiteLoginKey);
        return params;
    }

    private static void put(Map<String, Object> params, String key, Object value) {
        // Null fields are left out entirely rather than sent as null; an empty string is still
        // sent.
        if (value != null) params.put(key, value);
    }
}
