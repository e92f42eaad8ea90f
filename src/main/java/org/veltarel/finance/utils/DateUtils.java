package org.veltarel.finance.utils;

/**
 * 与 org.veltarel.finance.util.DateUtils 相同
 */
public class DateUtils extends org.veltarel.finance.util.DateUtils {
}
