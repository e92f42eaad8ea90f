package org.ellalix.utils;

/**
 * Lenient conversions of server text; see {@link NumberParseUtil}.
 */
public class ConvertUtils extends NumberParseUtil {
    private ConvertUtils() {
    }

    public static long parseLong(String str) {
        return toLong(str);
    }

    /**
     * A quote id as a number, 0 when it is none.
     */
    public static int parseId(String id) {
        return toInt(id);
    }
}
