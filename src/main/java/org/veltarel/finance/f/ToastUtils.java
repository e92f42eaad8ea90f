package org.veltarel.finance.f;

/**
 * 与 org.ellalix.utils.ToastUtils 相同
 */
public class ToastUtils extends org.ellalix.utils.ToastUtils {
}
