package org.ellalix.util;

/**
 * The soft keyboard under this module's name; see {@link org.ellalix.utils.KeyboardUtils}.
 */
public class KeyboardUtils extends org.ellalix.utils.KeyboardUtils {
    private KeyboardUtils() {
    }
}
