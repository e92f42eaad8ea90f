package org.ellalix.json;

/**
 * JSON through the app's one Gson; see {@link org.ellalix.utils.GsonUtil}.
 */
public class JsonUtils extends org.ellalix.utils.GsonUtil {
    private JsonUtils() {
    }
}
