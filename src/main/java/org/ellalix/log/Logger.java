/*
 * Each public method maps to one android Log priority and passes its arguments to write. write
 * picks the tag, joins the remaining values, takes the first Throwable out of the text and appends
 * its stack trace, then prints one entry with Log.println. Several names share each priority: a is
 * ASSERT; d, debug, log, logAll, logWithTag and print are DEBUG; i and info are INFO; trace and
 * verbose are VERBOSE; w and warn are WARN; and error and logException are ERROR.
 */
package org.ellalix.log;

import android.util.Log;

/**
 * App-wide log. Every call takes a tag or message first and any further values, which are
 * joined with spaces; a Throwable among them is logged with its stack trace.
 */
public class Logger {
    private static final String TAG = "Logger";

    private Logger() {
    }

    private static void write(int priority, Object... args) {
        // A null or empty argument list prints nothing.
        if (args == null || args.length == 0) {
            return;
        }
        String tag = TAG;
        int start = 0;
        // A leading tag only when more follows, as in Logger.debug("tag", "message").
        if (args.length > 1 && args[0] instanceof String) {
            // Example: Logger.d("Net", "code", 200) logs "code 200" under tag "Net";
            // Logger.d("only") logs "only" under "Logger", because a lone string is the message.
            tag = (String) args[0];
            start = 1;
        }
        StringBuilder sb = new StringBuilder();
        Throwable throwable = null;
        for (int i = start; i < args.length; i++) {
            Object arg = args[i];
            // Only the first Throwable is taken out of the text; a second one is appended through
            // its toString like any other value.
            if (arg instanceof Throwable && throwable == null) {
                throwable = (Throwable) arg;
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            // A null value appends as "null".
            sb.append(arg);
        }
        if (throwable != null) {
            // The stack trace goes on its own line after the message. If the Throwable was the
            // only value, the message is just the newline and the trace.
            sb.append('\n').append(Log.getStackTraceString(throwable));
        }
        Log.println(priority, tag, sb.toString());
    }

    public static void a(Object... args) {
        write(Log.ASSERT, args);
    }

    public static void d(Object... args) {
        write(Log.DEBUG, args);
    }

    public static void debug(Object... args) {
        write(Log.DEBUG, args);
    }

    public static void log(Object... args) {
        write(Log.DEBUG, args);
    }

    public static void logAll(Object... args) {
        write(Log.DEBUG, args);
    }

    public static void logWithTag(Object... args) {
        write(Log.DEBUG, args);
    }

    public static void print(Object... args) {
        write(Log.DEBUG, args);
    }

    public static void i(Object... args) {
        write(Log.INFO, args);
    }

    public static void info(Object... args) {
        write(Log.INFO, args);
    }

    public static void trace(Object... args) {
        write(Log.VERBOSE, args);
    }

    public static void verbose(Object... args) {
        write(Log.VERBOSE, args);
    }

    public static void w(Object... args) {
        write(Log.WARN, args);
    }

    public static void warn(Object... args) {
        write(Log.WARN, args);
    }

    public static void error(Object... args) {
        write(Log.ERROR, args);
    }

    public static void logException(Throwable e) {
        // TAG is passed explicitly so that e, as the second value, becomes the throwable, and the
        // entry is tagged "Logger".
        write(Log.ERROR, TAG, e);
    }
}
