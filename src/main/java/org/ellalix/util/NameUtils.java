package org.ellalix.util;

/**
 * Names of the stores' preference files.
 */
public class NameUtils {
    private NameUtils() {
    }

    /**
     * The preference file of a store: its base name, so data kept under that name stays readable.
     */
    public static String convert(String name) {
        return name;
    }
}
