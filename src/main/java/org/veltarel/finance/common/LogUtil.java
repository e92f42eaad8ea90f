/*
 * Writes messages to logcat under one fixed tag; every public method routes to print at a set
 * priority.
 */
package org.veltarel.finance.common;

import android.util.Log;

/**
 * 日志输出, 多个参数用空格连接, GloableData.logEnabled 为 false 时不输出
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void d(Object... msgs) {
        print(Log.DEBUG, msgs);
    }

    public static void debug(Object... msgs) {
        print(Log.DEBUG, msgs);
    }

    public static void log(Object... msgs) {
        print(Log.DEBUG, msgs);
    }

    public static void info(Object... msgs) {
        print(Log.INFO, msgs);
    }

    public static void verbose(Object... msgs) {
        print(Log.VERBOSE, msgs);
    }

    public static void logMessages(Object... msgs) {
        print(Log.DEBUG, msgs);
    }

    public static void warn(Object... msgs) {
        print(Log.WARN, msgs);
    }

    private static void print(int priority, Object... msgs) {
        // Nothing is logged while GloableData.logEnabled is false. A null array logs nothing, but
        // null elements are written as the text null.
        if (!GloableData.logEnabled || msgs == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (Object msg : msgs) {
            // A space goes between items, so d("price", 3, null) logs "price 3 null".
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(msg);
        }
        Log.println(priority, TAG, builder.toString());
    }
}
