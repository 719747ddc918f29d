/*
 * Keeps the whole session as one cookie string, parsed into an ordered name-to-cookie map on each
 * save and joined back with "; ", so each name appears once and keeps the position where it first
 * arrived.
 */
package com.vellenia.net.util;

import com.vellenia.util.SPUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 登录会话，保存在 SPUtil 中，OkhttpUtil 每个请求都以 Cookie 头带上。
 * 服务端以 Set-Cookie 下发的 Cookie 按名字保存，新的只替换同名的；以 token 下发的保存为 Cookie "token"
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
        Map<String, String> cookies = cookies();
        for (String setCookie : response.headers("Set-Cookie")) {
            // Only the name=value part before the first ';' is kept, and attributes are dropped:
            // "sid=ab; Path=/" is stored under key "sid" as "sid=ab".
            String cookie = setCookie.split(";", 2)[0];
            cookies.put(cookie.split("=", 2)[0].trim(), cookie);
        }
        // Skipped only when nothing was stored and the response set no cookie; otherwise the
        // merged map is written back, even when it is unchanged.
        if (!cookies.isEmpty()) {
            SPUtil.putString(KEY, String.join("; ", cookies.values()));
        }
    }

    public static void saveSession(String token) {
        Map<String, String> cookies = cookies();
        // A LinkedHashMap keeps the old position when the key already exists, so a new token
        // replaces the old one in place.
        cookies.put("token", "token=" + token);
        SPUtil.putString(KEY, String.join("; ", cookies.values()));
    }

    /** The stored cookies by name, in the order they came. */
    private static Map<String, String> cookies() {
        Map<String, String> cookies = new LinkedHashMap<>();
        String stored = getCookie();
        if (stored != null) {
            // Splits on the same "; " that the save methods join with.
            for (String cookie : stored.split("; ")) {
                cookies.put(cookie.split("=", 2)[0], cookie);
            }
        }
        return cookies;
    }

    public static void remove() {
        SPUtil.remove(KEY);
    }
}
