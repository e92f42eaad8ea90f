package com.plugin.host;

import android.app.Application;

import java.util.List;

/**
 * Installs the app's plugins at start. A plugin is any object implementing {@link Plugin}; other
 * objects in the list are skipped.
 */
public class PluginHost {

    public interface Plugin {
        void install(Application application);
    }

    private PluginHost() {
    }

    public static void install(Application application, List<?> plugins) {
        if (plugins == null) {
            return;
        }
        for (Object plugin : plugins) {
            if (plugin instanceof Plugin) {
                ((Plugin) plugin).install(application);
            }
        }
    }
}
