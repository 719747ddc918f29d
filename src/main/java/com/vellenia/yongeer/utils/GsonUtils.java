/*
 * Wraps Gson to turn objects into JSON and JSON into a bean, a typed list or string-keyed maps,
 * using one shared Gson instance built in the static block. jsonToList works differently: it
 * builds its own Gson and accepts either a JSON array or a single object.
 */
package com.vellenia.yongeer.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GsonUtils {
    private static Gson gson = null;

    static {
        // Once the class is loaded, this instance exists, so the null checks in each method always
        // pass.
        if (gson == null) {
            gson = new Gson();
        }
    }

    private GsonUtils() {
    }

    /**
     * @Description:对象转成json
     */
    public static String GsonString(Object object) {
        String gsonString = null;
        if (gson != null) {
            gsonString = gson.toJson(object);
        }
        return gsonString;
    }

    /**
     * @param gsonString json字符串
     * @param cls        目标类型
     * @param <T>        生成对象的类型
     * @return cls的对象
     * @Description:将json转成bean
     */
    public static <T> T GsonToBean(String gsonString, Class<T> cls) {
        T t = null;
        if (gson != null) {
            t = gson.fromJson(gsonString, cls);
        }
        return t;
    }

    public static <T> List<T> GsonToList(String gsonString, Class<T> cls) {
        List<T> list = null;
        if (gson != null) {
            // TypeToken.getParameterized builds List<cls> at runtime, so elements come out as cls
            // rather than as Gson's default maps.
            list = gson.fromJson(gsonString, TypeToken.getParameterized(List.class, cls).getType());
        }
        return list;
    }

    public static <T> List<T> jsonToList(String json, Class<T> t) {
        Gson gson = new Gson();
        // Never returns null: null or empty text gives an empty list. Array elements that are null
        // or not objects are skipped, so [{...}, null, 5] yields one item. A lone object gives a
        // one-item list. Malformed text throws from the parser.
        List<T> tList = Collections.synchronizedList(new ArrayList<T>());

        if (!TextUtils.isEmpty(json)) {
            JsonElement element = new JsonParser().parse(json);
            if (element.isJsonArray()) {
                for (JsonElement el : element.getAsJsonArray()) {
                    if (!el.isJsonNull() && el.isJsonObject()) {
                        tList.add(gson.fromJson(el, t));
                    }
                }
            } else {
                if (!element.isJsonNull() && element.isJsonObject()) {
                    tList.add(gson.fromJson(element, t));
                }
            }
        }
        return tList;
    }

    public static <T> List<Map<String, T>> GsonToListMaps(String gsonString) {
        List<Map<String, T>> list = null;
        if (gson != null) {
            list = gson.fromJson(gsonString, new TypeToken<List<Map<String, T>>>() {
            }.getType());
        }
        return list;
    }

    public static <T> Map<String, T> GsonToMaps(String gsonString) {
        Map<String, T> map = null;
        if (gson != null) {
            map = gson.fromJson(gsonString, new TypeToken<Map<String, T>>() {
            }.getType());
        }
        return map;
    }

}
