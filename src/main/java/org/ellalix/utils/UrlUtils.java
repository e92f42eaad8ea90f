package org.ellalix.utils;

import android.text.TextUtils;

import java.util.Map;

/**
 * URL templates.
 */
public class UrlUtils {
    private UrlUtils() {
    }

    /**
     * Fills each "{name}" in url with the value under name; names with no value stay as they are.
     */
    public static String replaceParams(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null) {
            return url;
        }
        String result = url;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            result = result.replace("{" + entry.getKey() + "}", entry.getValue());
        }
        return result;
    }
}
