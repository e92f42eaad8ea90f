package org.ellalix.ui;

/**
 * The shared toast and dp helpers under this module's name; see {@link org.ellalix.utils.ToastUtils}.
 */
public class ToastUtils extends org.ellalix.utils.ToastUtils {
    protected ToastUtils() {
    }
}
