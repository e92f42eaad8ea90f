/*
 * Adds convert, which reshapes a value into the type named by a TypeToken through the shared Gson
 * instance.
 */
package org.veltarel.finance.util;

import com.google.gson.reflect.TypeToken;

import org.veltarel.finance.common.GsonHolder;

/**
 * json 工具: jsonArrayToList 同 CommonUtils, convert 把对象按 Gson 转成另一类型
 */
public class JsonUtil extends CommonUtils {

    public static <T> T convert(Object source, TypeToken<T> type) {
        if (source == null) {
            return null;
        }
        // A String is taken as JSON text as it stands; any other value is serialized first.
        String json = source instanceof String ? (String) source : GsonHolder.getGson().toJson(source);
        return GsonHolder.getGson().fromJson(json, type.getType());
    }
}
