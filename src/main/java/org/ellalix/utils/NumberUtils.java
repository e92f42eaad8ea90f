package org.ellalix.utils;

/**
 * Lenient number parsing under this module's name; see {@link NumberParseUtil}.
 */
public class NumberUtils extends NumberParseUtil {
    protected NumberUtils() {
    }
}
