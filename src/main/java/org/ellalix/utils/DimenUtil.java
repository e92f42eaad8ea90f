package org.ellalix.utils;

/**
 * dp to px under this module's name; see {@link DensityUtil}.
 */
public class DimenUtil extends DensityUtil {
    private DimenUtil() {
    }
}
