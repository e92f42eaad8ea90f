/*
 * Copies the inherited url to the system clipboard as plain text and confirms with a toast. Any
 * exception during service lookup or copying is reported with an error toast instead.
 */
package org.veltarel.finance.modules;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import org.ellalix.utils.ToastUtils;

public class CopyWebMoreModel extends WebMoreModel {
    @SuppressWarnings("deprecation")
    @Override
    public void perform(Context context) {
        try {

            // API 11 added android.content.ClipboardManager and ClipData. Older releases only
            // offer the text-only android.text.ClipboardManager, which is why deprecation warnings
            // are suppressed.
            if (Build.VERSION.SDK_INT >= 11) {
                ClipboardManager clipboard = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // The label is only the clip's description, and pasting uses the url text.
                ClipData clip = ClipData.newPlainText("label", url);
                clipboard.setPrimaryClip(clip);
            } else {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(url);
            }
            ToastUtils.showToast(context, "链接已复制到剪贴板，长按即可粘贴");
        } catch (Exception e) {
            ToastUtils.showToast(context, "操作错误，无法复制链接");
        }

    }
}
