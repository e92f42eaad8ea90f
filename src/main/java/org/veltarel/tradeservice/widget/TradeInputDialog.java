/*
 * Shows one confirmation AlertDialog at a time for an Activity and keeps a reference so it can be
 * dismissed later.
 */
package org.veltarel.tradeservice.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * 下单确认框：标题为操作名，内容为委托摘要。按钮只调用给定的监听，不自行关闭，由调用方 dismissDialog。
 */
public class TradeInputDialog {
    private final Activity activity;
    private AlertDialog dialog;

    public TradeInputDialog(Activity activity) {
        this.activity = activity;
    }

    public AlertDialog showDialog(String title, String content, String okText, String cancelText,
                                  View.OnClickListener okListener, View.OnClickListener cancelListener) {
        // Only one dialog is shown at a time; the previous one closes before a new one is built.
        dismissDialog();
        if (activity.isFinishing()) {
            // Callers get null instead of a dialog when the activity is finishing.
            return null;
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(okText, (DialogInterface.OnClickListener) null)
                .setNegativeButton(cancelText, (DialogInterface.OnClickListener) null)
                .create();
        // Touching outside does not close it; the back key still can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Set after show(): the buttons exist only then, and a View listener keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(okListener);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(cancelListener);
        return dialog;
    }

    public void dismissDialog() {
        // Does nothing when no dialog was shown or it is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
