/*
 * Keeps one Gson instance, built when the class loads, that is shared by every caller.
 */
package org.veltarel.finance.common;

import com.google.gson.Gson;

public class GsonHolder {

    private static Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
