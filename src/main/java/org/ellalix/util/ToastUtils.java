package org.ellalix.util;

/**
 * The shared toast and dp helpers under this module's name; see {@link org.ellalix.utils.ToastUtils}.
 */
public class ToastUtils extends org.ellalix.utils.ToastUtils {
    protected ToastUtils() {
    }

    /**
     * A warning (input rejected), shown longer than a plain toast.
     */
    public static void showWarnToast(android.content.Context context, String msg) {
        showToast(context, msg, android.widget.Toast.LENGTH_LONG);
    }
}
