package org.veltarel.finance.util;

/**
 * 与 DensityUtil 相同
 */
public class DensityUtils extends DensityUtil {
}
