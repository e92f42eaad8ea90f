package com.plugin.host;

import android.app.Application;

import org.ellalix.log.Logger;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Installs the app's plugins at start: each plugin object's public install(Application) is called,
 * in list order. An object without one is skipped.
 */
public class PluginHost {

    private PluginHost() {
    }

    public static void install(Application application, List<?> plugins) {
        if (plugins == null) {
            return;
        }
        for (Object plugin : plugins) {
            if (plugin == null) {
                continue;
            }
            try {
                Method install = plugin.getClass().getMethod("install", Application.class);
                install.invoke(plugin, application);
            } catch (NoSuchMethodException e) {
                Logger.warn("PluginHost", plugin.getClass().getName() + " has no install(Application)");
            } catch (ReflectiveOperationException e) {
                Logger.error("PluginHost", e);
            }
        }
    }
}
