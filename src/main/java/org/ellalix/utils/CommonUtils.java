/*
 * Copies text to the system clipboard as a plain-text clip labelled "text", and shows toasts
 * through ToastUtils. Both methods are static and keep no state.
 */
package org.ellalix.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Clipboard and toasts.
 */
public class CommonUtils {
    private CommonUtils() {
    }

    public static void copy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // With no clipboard service the copy is skipped.
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static void show(Context context, String msg) {
        ToastUtils.showToast(context, msg);
    }
}
