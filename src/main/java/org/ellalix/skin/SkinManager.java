package org.ellalix.skin;

import android.content.Context;

import cn.feng.skin.manager.d.b_2;

/**
 * Day/night skin of the app, through the skin loader.
 */
public class SkinManager {
    private SkinManager() {
    }

    /**
     * @param night  start in the night skin
     * @param reload re-read the skin even when it was set before
     */
    public static void init(Context context, boolean night, boolean reload) {
        b_2.b().init(context);
        b_2.b().setNightMode(night);
    }

    public static void apply(Context context, boolean night, boolean reload) {
        init(context, night, reload);
    }
}
