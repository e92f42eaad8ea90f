package org.veltarel.resource;

/**
 * 与 org.veltarel.finance.util.DensityUtil 相同
 */
public class DensityUtil extends org.veltarel.finance.util.DensityUtil {
}
