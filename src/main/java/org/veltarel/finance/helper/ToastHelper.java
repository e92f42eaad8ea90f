package org.veltarel.finance.helper;

/**
 * 与 org.ellalix.utils.ToastUtils 相同
 */
public class ToastHelper extends org.ellalix.utils.ToastUtils {
}
