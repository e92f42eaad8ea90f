package org.ellalix.util;

/**
 * dp to px under this module's name; see {@link org.ellalix.utils.DensityUtil}.
 */
public class DensityUtil extends org.ellalix.utils.DensityUtil {
    private DensityUtil() {
    }
}
