package org.ellalix.log;

/**
 * Short-named log, handed on to {@link Logger}.
 */
public class Log {
    private Log() {
    }

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }
}
