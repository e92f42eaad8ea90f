package org.veltarel.finance.number;

/**
 * 数字解析: toDouble/toInt 同 util.NumberUtils, parseDouble 同 network.NumberUtils
 */
public class NumberParser extends org.veltarel.finance.util.NumberUtils {

    public static double parseDouble(String value) {
        return org.veltarel.finance.network.NumberUtils.parseDouble(value);
    }
}
