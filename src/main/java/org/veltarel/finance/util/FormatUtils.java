package org.veltarel.finance.util;

/**
 * 与 NumberUtils 相同(toFloat、formatAmount)
 */
public class FormatUtils extends NumberUtils {
}
