package org.veltarel.finance.convert;

/**
 * 与 org.veltarel.finance.network.NumberUtils 相同
 */
public class ValueParser extends org.veltarel.finance.network.NumberUtils {
}
