package org.ellalix.util;

/**
 * Lenient number parsing under this module's name; see {@link org.ellalix.utils.NumberParseUtil}.
 */
public class NumberUtils extends org.ellalix.utils.NumberParseUtil {
    private NumberUtils() {
    }
}
