package org.ellalix.utils;

/**
 * Ratios of account values.
 */
public class MathUtils {
    private MathUtils() {
    }

    /**
     * a / b; 0 when b is 0.
     */
    public static double divide(double a, double b) {
        return b == 0 ? 0 : a / b;
    }

    public static double ratio(double a, double b) {
        return divide(a, b);
    }
}
