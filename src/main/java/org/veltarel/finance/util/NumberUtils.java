/*
 * Lenient number parsing and display formatting. The four parse methods strip spaces, plus signs,
 * percent signs and commas before parsing. They return 0 for empty, null or unparsable input
 * instead of throwing. formatAmount scales large values into 万, 亿 or 万亿 units and falls back to
 * formatNumber for smaller ones.
 */
package org.veltarel.finance.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumberUtils {
    /**
     * 将str转int
     */
    public static int toInt(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                // "+1,234 %" becomes "1234" and parses to 1234. A minus sign is kept, and "1.5"
                // fails integer parsing, giving 0.
                str = str.replace(" ", "").replace("+", "").replace("%", "").replace(",", "");
                return Integer.parseInt(str);
            } catch (Exception e) {
            }
        }

        return 0;
    }

    /**
     * 将str转long
     */
    public static long toLong(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                str = str.replace(" ", "").replace("+", "").replace("%", "").replace(",", "");
                return Long.parseLong(str);
            } catch (Exception ignored) {
            }
        }
        return 0;
    }

    public static double toDouble(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                str = str.replace(" ", "").replace("+", "").replace("%", "").replace(",", "");
                return Double.parseDouble(str);
            } catch (Exception e) {
            }
        }
        return 0;
    }

    public static float toFloat(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                str = str.replace(" ", "").replace("+", "").replace("%", "").replace(",", "");
                return Float.parseFloat(str);
            } catch (Exception e) {
            }
        }
        return 0;
    }

    /**
     * dotlen 2 builds "###,###,###,##0.00", so 1234.5 prints as "1,234.50"; dotlen 0 or less adds
     * no fraction part. DecimalFormat rounds half-even by default.
     */
    public static String formatNumber(double d, int dotlen, boolean separator) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < dotlen; i++) {
            if (i == 0)
                sb.append(".");
            sb.append("0");
        }
        DecimalFormat df;
        if (separator)
            df = new DecimalFormat("###,###,###,##0" + sb.toString());
        else
            df = new DecimalFormat("##0" + sb.toString());
        return df.format(d);
    }

    public static String formatNumber(double d, int dotlen) {

        return formatNumber(d, dotlen, true);

    }

    /**
     * Exact BigDecimal sum whose scale follows the inputs: "1.10" plus "2" gives "3.10"; null or
     * unparsable input gives "0".
     */
    public static String addDecimal(String first, String second) {
        try {
            BigDecimal firstDecimal = new BigDecimal(first);
            BigDecimal secondDecimal = new BigDecimal(second);
            return firstDecimal.add(secondDecimal).toString();
        } catch (Exception ignored) {
        }
        return "0";
    }

    /**
     * Thresholds are strict, so 10000 itself stays "10000", while 123456 divides to 12.3456 and
     * prints "12.35万" with half-up rounding. Dividing by a power of ten always terminates, so
     * divide without a scale does not throw. Unparsable input is returned unchanged.
     */
    public static String formatAmount(String str) {
        String result = str;
        try {
            DecimalFormat df = new DecimalFormat("0.00");
            df.setRoundingMode(RoundingMode.HALF_UP);
            Double value = Double.valueOf(str);
            BigDecimal preBigDecimal = new BigDecimal(str);
            if (value > 1e12 || value < -1e12) {
                result = df.format(preBigDecimal.divide(new BigDecimal("1000000000000"))) + "万亿";
            } else if (value > 1e8 || value < -1e8) {
                result = df.format(preBigDecimal.divide(new BigDecimal("100000000"))) + "亿";
            } else if (value > 10000 || value < -10000) {
                result = df.format(preBigDecimal.divide(new BigDecimal("10000"))) + "万";
            } else {
                result = formatNumber(value, 0, false);

            }
        } catch (Exception ignored) {
        }
        return result;
    }
}
