package org.veltarel.finance.util;

/**
 * 与 org.ellalix.utils.ToastUtils 相同
 */
public class ToastUtil extends org.ellalix.utils.ToastUtils {
}
