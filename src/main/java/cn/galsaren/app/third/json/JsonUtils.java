/*
 * Serializes any object with a new default Gson built for each call.
 */
package cn.galsaren.app.third.json;

import com.google.gson.Gson;

public class JsonUtils {

    public static String toJson(Object obj) {
        return new Gson().toJson(obj);
    }
}
