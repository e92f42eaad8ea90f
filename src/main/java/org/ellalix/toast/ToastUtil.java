package org.ellalix.toast;

/**
 * The shared toasts under this module's name; see {@link org.ellalix.utils.ToastUtils}.
 */
public class ToastUtil extends org.ellalix.utils.ToastUtils {
    private ToastUtil() {
    }
}
