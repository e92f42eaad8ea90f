package org.ellalix.utils;

/**
 * Date formatting under this module's name; see {@link DateUtils}.
 */
public class DateUtil extends DateUtils {
    private DateUtil() {
    }
}
