/*
 * Lenient number parsing and decimal arithmetic for values that may be malformed. The parse
 * methods return 0 for null, empty or unparsable text instead of throwing. The arithmetic methods
 * go through BigDecimal built from Double.toString, so add2(0.1, 0.2) gives 0.3 where plain double
 * addition gives 0.30000000000000004. Any failure yields 0 or "0", including a negative scale or
 * division by zero.
 */
package org.veltarel.finance.network;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 用于安全的处理脏数据的辅助类
 */

public class NumberUtils {
    /**
     * Accepts anything Double.parseDouble does, such as "-1.5", "1e3" or "NaN"; bad text gives 0
     * without a trace.
     */
    public static double parseDouble(String s) {
        double d = 0;
        if (!TextUtils.isEmpty(s)) {
            try {
                d = Double.parseDouble(s);
            } catch (NumberFormatException e) {

            }
        }
        return d;
    }

    public static float parseFloat(String s) {
        float f = 0;
        if (!TextUtils.isEmpty(s)) {
            try {
                f = Float.parseFloat(s);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return f;
    }


    /**
     * isDigitsOnly rejects signs and points, so "-5" and "1.0" return 0. "99999999999" passes that
     * check but overflows int, and the caught exception also leaves 0.
     */
    public static int parseInt(String s) {
        int i = 0;
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        if (TextUtils.isDigitsOnly(s)) {
            try {
                i = Integer.parseInt(s);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return i;
    }

    /**
     * Same rules as parseInt, over the long range.
     */
    public static long parseLong(String s) {
        long l = 0;

        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        if (TextUtils.isDigitsOnly(s)) {
            try {
                l = Long.parseLong(s);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return l;
    }

    /**
     * 提供精确的加法运算。
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */

    public static double add2(double v1, double v2) {
        try {
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            return b1.add(b2).doubleValue();
        } catch (Exception e) {
            return 0;
        }
    }

    public static double subtract2(double v1, double v2) {
        try {

            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            return b1.subtract(b2).doubleValue();
        } catch (Exception e) {
            return 0;
        }
    }

    public static double divideWithDefaultScale(double v1, double v2) {
        return divideWithScale(v1, v2, 10);
    }


    public static double divideWithScale(double v1, double v2, int scale) {
        return divide2(v1, v2, scale, BigDecimal.ROUND_HALF_EVEN);
    }

    /**
     * A zero divisor makes BigDecimal.divide throw, so the result is 0. For example,
     * divideWithScale(1, 3, 2) gives 0.33.
     */
    public static double divide2(double v1, double v2, int scale, int roundingMode) {
        try {
            if (scale < 0) {
                throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
            }
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            return b1.divide(b2, scale, roundingMode).doubleValue();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Half-even rounding: roundDouble(2.345, 2) gives 2.34 and roundDouble(2.355, 2) gives 2.36.
     * NaN or infinity cannot become a BigDecimal and gives 0.
     */
    public static double roundDouble(double v, int scale) {
        return roundDoubleWithMode(v, scale, BigDecimal.ROUND_HALF_EVEN);
    }


    public static double roundDoubleWithMode(double v, int scale, int roundingMode) {
        try {
            if (scale < 0) {
                throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
            }

            BigDecimal b1 = new BigDecimal(Double.toString(v));
            return b1.setScale(scale, roundingMode).doubleValue();
        } catch (Exception e) {
            return 0;
        }
    }


    public static String roundString(String str, int scale) {
        return roundStringWithMode(str, scale, BigDecimal.ROUND_HALF_EVEN);
    }

    /**
     * Returns BigDecimal.toString, which can use exponent form, e.g. roundString("0.0000001", 7)
     * gives "1E-7". Text that is not a number gives "0".
     */
    public static String roundStringWithMode(String str, int scale, int roundingMode) {
        try {
            if (scale < 0) {
                throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
            }

            BigDecimal b1 = new BigDecimal(str);
            return b1.setScale(scale, roundingMode).toString();
        } catch (Exception e) {
            return "0";
        }
    }


}
