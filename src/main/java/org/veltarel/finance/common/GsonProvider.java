package org.veltarel.finance.common;

import com.google.gson.Gson;

/**
 * 与 GsonHolder 是同一个 Gson 实例
 */
public class GsonProvider {

    public static Gson getGson() {
        return GsonHolder.getGson();
    }
}
