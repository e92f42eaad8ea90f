package org.veltarel.finance.f;

/**
 * 与 org.veltarel.finance.util.KeyboardUtils 相同
 */
public class KeyboardUtils extends org.veltarel.finance.util.KeyboardUtils {
}
