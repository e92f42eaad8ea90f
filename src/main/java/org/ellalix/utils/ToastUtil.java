package org.ellalix.utils;

/**
 * The shared toasts under this module's name; see {@link ToastUtils}.
 */
public class ToastUtil extends ToastUtils {
    private ToastUtil() {
    }
}
