package org.ellalix.utils;

/**
 * Lenient number parsing under this module's name; see {@link NumberParseUtil}.
 */
public class ParseUtils extends NumberParseUtil {
    private ParseUtils() {
    }
}
