/*
 * Reads any JSON value recursively into plain Java values: arrays become ArrayList and objects
 * become LinkedTreeMap, which keeps field order. Writing hands the value back to a default Gson.
 */
package com.vellenia.net.json;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Map&lt;String, Object&gt; 的解析：整数读成 Long 而不是 Gson 默认的 Double，其它数字读成 Double
 */
public class MapTypeAdapter extends TypeAdapter<Object> {

    @Override
    public Object read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(read(in));
                }
                in.endArray();
                return list;
            case BEGIN_OBJECT:
                Map<String, Object> map = new LinkedTreeMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;
            case NUMBER:
                // Reading the raw text keeps integer precision: 12345678901234 becomes an exact
                // Long, while 1.5, 1e3 or integers too large for a long fail parseLong and become
                // a Double.
                String number = in.nextString();
                try {
                    return Long.parseLong(number);
                } catch (NumberFormatException e) {
                    return Double.parseDouble(number);
                }
            case BOOLEAN:
                return in.nextBoolean();
            case NULL:
                in.nextNull();
                return null;
            default:
                // String tokens land here; the other branches consume the names and end tokens, so
                // none of those reach this point.
                return in.nextString();
        }
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        // A fresh Gson has no MapTypeAdapter registered, so writing never calls back into this
        // class.
        Gson gson = new Gson();
        gson.toJson(gson.toJsonTree(value), out);
    }
}
