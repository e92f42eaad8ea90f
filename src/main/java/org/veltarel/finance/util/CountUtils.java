package org.veltarel.finance.util;

/**
 * 与 org.veltarel.finance.network.NumberUtils 相同
 */
public class CountUtils extends org.veltarel.finance.network.NumberUtils {
}
