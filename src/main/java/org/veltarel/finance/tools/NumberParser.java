package org.veltarel.finance.tools;

/**
 * 数字解析, 同 org.veltarel.finance.network.NumberUtils
 */
public class NumberParser extends org.veltarel.finance.network.NumberUtils {

    /* 品种 id */
    public static int parseId(String id) {
        return parseInt(id);
    }
}
