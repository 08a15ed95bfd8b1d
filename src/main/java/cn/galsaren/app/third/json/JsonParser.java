/*
 * Parses JSON text into a given class with one shared Gson instance. Every exception during
 * parsing is turned into null. The four public methods all end in fromJson, so they behave the
 * same.
 */
package cn.galsaren.app.third.json;

import com.google.gson.Gson;

/**
 * Gson 解析：文本解析不了时返回 null。fromJson、parse、parseJson 与 parseResponse 是同一件事的几个名字。
 */
public class JsonParser {

    /**
     * Gson can be used from several threads at once, so a single static instance serves every
     * call.
     */
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T parse(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> T parseJson(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> T parseResponse(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }
}
