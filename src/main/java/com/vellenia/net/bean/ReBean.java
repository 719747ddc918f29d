/*
 * Base response bean with a status and a message, plus static helpers that turn Gson JsonElement
 * trees into beans, lists and pages. getList, getBean, getPage and mapToBean each build a new Gson
 * through getDateGson. That Gson sets a java.util.Date pattern, a MapTypeAdapter for Map<String,
 * Object> and adapters for LocalDate, LocalDateTime and LocalTime. type builds a ParameterizedType
 * at runtime, so generic targets such as List<OtaFactory> keep their element type despite erasure.
 * The nested adapters read and write the java.time values as fixed-pattern strings and wrap parse
 * errors in JsonParseException.
 */
package com.vellenia.net.bean;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.vellenia.net.json.MapTypeAdapter;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

/**
 * Base bean with the common status and message fields and shared JSON parsing helpers.
 */
public class ReBean implements Serializable {
    /**
     * Request status
     */
    private int status;
    /**
     * Request message
     */
    private String message;


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Plain Gson accessors; a JsonObject or JsonNull element throws instead of returning a
     * default.
     */
    public static String getString(JsonElement jsonElement) {
        return jsonElement.getAsString();
    }

    public static boolean getBoolean(JsonElement jsonElement) {
        return jsonElement.getAsBoolean();
    }

    public static int getInt(JsonElement jsonElement) {
        return jsonElement.getAsInt();
    }

    /**
     * Parses the JSON element into a List of the given class.
     */
    public static <T> List<T> getList(JsonElement jsonElement, Class<T> tClass) {
        Log.v("DESC", "\u6839\u636e\u7f51\u7edc\u8bf7\u6c42\u8fd4\u56de\u6570\u636e\u89e3\u6790List<T>\u5bf9\u8c61");
        // Passing List.class alone would leave Gson building maps for the elements; the
        // parameterized type makes it build tClass objects.
        ParameterizedType type = type(List.class, tClass);
        // A null element or JsonNull gives null, which callers such as NetOtaFileUtil check for.
        return getDateGson().fromJson(jsonElement, type);
    }

    public static <T> T getBean(JsonElement jsonElement, Class<T> tClass) {
        Log.v("DESC", "\u6839\u636e\u7f51\u7edc\u8bf7\u6c42\u8fd4\u56de\u6570\u636e\u89e3\u6790 T \u5bf9\u8c61");
        // Same null handling as getList.
        return getDateGson().fromJson(jsonElement, tClass);
    }

    /**
     * Parses a paged result into a Page of the given class.
     */
    public static <T> Page<T> getPage(JsonElement jsonElement, Class<T> tClass) {
        Log.v("DESC", "\u6839\u636e\u7f51\u7edc\u8bf7\u6c42\u8fd4\u56de\u6570\u636e\u89e3\u6790Page<T>\u5bf9\u8c61");
        // Builds Page<tClass> the same way getList builds List<tClass>.
        ParameterizedType type = type(Page.class, tClass);
        return getDateGson().fromJson(jsonElement, type);
    }

    /**
     * Converts a Map into a bean of the given class.
     */
    public static <T> T mapToBean(Map map, Class<T> tClass) {
        if (map == null) {
            return null;
        }
        // The map is written to JSON text and read back as a tree, so its values pass through the
        // same adapters; e.g. a map {"status": 1} becomes a ReBean with status 1. Each call
        // creates two Gson instances.
        String mapStr = getDateGson().toJson(map);
        JsonElement jsonElement = getDateGson().fromJson(mapStr, JsonElement.class);
        return getBean(jsonElement, tClass);
    }


    /**
     * Builds a parameterized type.
     *
     * @param raw     the raw (outer) class
     * @param typeArguments the type arguments
     * @return ParameterizedType
     */
    public static ParameterizedType type(final Class raw, final Type... typeArguments) {
        // The raw class and the argument array are returned as given, and getOwnerType is null, as
        // for a top-level class.
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return typeArguments;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }


    /**
     * Returns a Gson configured with the date formats and date/time adapters.
     */
    public static Gson getDateGson() {
        Log.v("DESC", "\u8fd4\u56de\u8bbe\u7f6e\u4e86\u65e5\u671f\u683c\u5f0f\u8bdd\u683c\u5f0f\u7684Gson\u5bf9\u8c61");

        // A new builder and Gson are made on every call; nothing is cached between parses.
        GsonBuilder builder = new GsonBuilder();
        // This pattern covers java.util.Date fields only; the java.time types use the adapters
        // registered below.
        builder.setDateFormat("yyyy-MM-dd HH:mm:ss");
         // The adapter applies only to fields declared exactly as Map<String, Object>.
         Type type = new TypeToken<Map<String, Object>>(){}.getType();
        builder.registerTypeAdapter(type, new MapTypeAdapter());
        builder.registerTypeAdapter(LocalDate.class, new LocalDateAdapter())
                .registerTypeAdapter(LocalDateTime.class, new LocalDateTimeAdapter())
                .registerTypeAdapter(LocalTime.class, new LocalTimeAdapter());
        return builder.create();
    }


    /**
     * Serializes and deserializes LocalDate values.
     */
    public static class LocalDateAdapter implements JsonSerializer<LocalDate>, JsonDeserializer<LocalDate> {

        @Override
        public LocalDate deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            try {
                // Expects a four-digit year and a two-digit month and day joined by hyphens. A
                // string in another shape, or a non-primitive element, becomes a
                // JsonParseException, which Gson passes out of fromJson.
                DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                return LocalDate.parse(json.getAsString(), dtf);
            } catch (Exception e) {
                throw new JsonParseException(e);
            }
        }

        @Override
        public JsonElement serialize(LocalDate src, Type typeOfSrc, JsonSerializationContext context) {

            // Writes the same pattern back, so serialize and deserialize round-trip.
            return new JsonPrimitive(src.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
        }
    }


    /**
     * Serializes and deserializes LocalDateTime values.
     */
    public static class LocalDateTimeAdapter implements JsonSerializer<LocalDateTime>, JsonDeserializer<LocalDateTime> {

        @Override
        public LocalDateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            try {
                // Same pattern as setDateFormat above, so Date and LocalDateTime fields share one
                // text form, with a space between date and time.
                DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                return LocalDateTime.parse(json.getAsString(), dtf);
            } catch (Exception e) {
                throw new JsonParseException(e);
            }
        }

        @Override
        public JsonElement serialize(LocalDateTime src, Type typeOfSrc, JsonSerializationContext context) {

            return new JsonPrimitive(src.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        }
    }


    /**
     * Serializes and deserializes LocalTime values.
     */
    public static class LocalTimeAdapter implements JsonSerializer<LocalTime>, JsonDeserializer<LocalTime> {

        @Override
        public LocalTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            try {
                // Uses a 24-hour clock and requires seconds; a value like "09:30" without seconds
                // fails.
                DateTimeFormatter dtf = DateTimeFormatter.ofPattern("HH:mm:ss");
                return LocalTime.parse(json.getAsString(), dtf);
            } catch (Exception e) {
                throw new JsonParseException(e);
            }
        }

        @Override
        public JsonElement serialize(LocalTime src, Type typeOfSrc, JsonSerializationContext context) {

            // Output keeps the seconds, so values written here parse back with the reader above.
            return new JsonPrimitive(src.format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        }
    }

}
