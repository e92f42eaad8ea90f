package org.ellalix.utils;

/**
 * Names of the stores' preference files.
 */
public class KeyUtils {
    private KeyUtils() {
    }

    /**
     * The preference file of a store: its base name, so data kept under that name stays readable.
     */
    public static String getKey(String name) {
        return name;
    }
}
