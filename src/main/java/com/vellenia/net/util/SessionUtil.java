package com.vellenia.net.util;

import com.vellenia.util.SPUtil;

import okhttp3.Response;

/**
 * 登录会话，保存在 SPUtil 中，OkhttpUtil 每个请求都以 Cookie 头带上。
 * 服务端以 Set-Cookie 下发的会话原样保存；以 token 下发的保存为 Cookie "token"
 */
public class SessionUtil {
    private static final String KEY = "session";

    /**
     * @return 没有会话时为 null
     */
    public static String getCookie() {
        return SPUtil.getString(KEY);
    }

    public static void saveSession(Response response) {
        StringBuilder cookie = new StringBuilder();
        for (String setCookie : response.headers("Set-Cookie")) {
            if (cookie.length() > 0) cookie.append("; ");
            cookie.append(setCookie.split(";", 2)[0]);
        }
        if (cookie.length() > 0) SPUtil.putString(KEY, cookie.toString());
    }

    public static void saveSession(String token) {
        SPUtil.putString(KEY, "token=" + token);
    }

    public static void remove() {
        SPUtil.remove(KEY);
    }
}
