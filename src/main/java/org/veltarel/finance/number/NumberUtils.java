package org.veltarel.finance.number;

/**
 * 与 org.veltarel.finance.network.NumberUtils 相同
 */
public class NumberUtils extends org.veltarel.finance.network.NumberUtils {
}
