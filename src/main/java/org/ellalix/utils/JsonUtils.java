package org.ellalix.utils;

/**
 * JSON through the app's one Gson; see {@link GsonUtil}.
 */
public class JsonUtils extends GsonUtil {
    private static final JsonUtils instance = new JsonUtils();

    protected JsonUtils() {
    }

    public static JsonUtils getInstance() {
        return instance;
    }

    public String toJson(Object object) {
        return getGson().toJson(object);
    }
}
