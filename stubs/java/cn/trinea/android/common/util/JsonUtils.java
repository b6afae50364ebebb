// Replacement for trinea-android-common's JsonUtils (not served): JSON to object with Gson.
package cn.trinea.android.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Parses JSON text into objects.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * The object read from the text, or null when the text is empty or not JSON of that shape.
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
