package org.ellalix.utils;

/**
 * Names of the stores' preference files.
 */
public class PrefNameUtils {
    private PrefNameUtils() {
    }

    /**
     * The preference file of a store: its base name, so data kept under that name stays readable.
     */
    public static String getName(String name) {
        return name;
    }
}
