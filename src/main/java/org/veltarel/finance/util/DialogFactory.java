package org.veltarel.finance.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

/**
 * 对话框工厂: 加载框和确认框
 */
public class DialogFactory {

    protected final Context context;

    protected DialogFactory(Context context) {
        this.context = context;
    }

    public static DialogFactory getInstance(Context context) {
        return new DialogFactory(context);
    }

    public static DialogFactory from(Context context) {
        return new DialogFactory(context);
    }

    /**
     * 只有一个转圈的加载框, 由调用者 show/dismiss
     */
    public AlertDialog createLoadingDialog() {
        ProgressBar progressBar = new ProgressBar(context);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        progressBar.setPadding(padding, padding, padding, padding);
        return new AlertDialog.Builder(context).setView(progressBar).create();
    }

    /**
     * 三个按钮的确认框, 点击按钮回调 listener, 取消按钮没有 listener 时关闭对话框
     */
    public AlertDialog showConfirm(String title, String message, String positive, String neutral, String cancel,
                                   final DialogClickListener positiveListener, final DialogClickListener neutralListener,
                                   final DialogClickListener cancelListener) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, null)
                .setNeutralButton(neutral, null)
                .setNegativeButton(cancel, null)
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(v, dialog);
                }
            }
        });
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (neutralListener != null) {
                    neutralListener.onClick(v, dialog);
                }
            }
        });
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v, dialog);
                } else {
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    public interface DialogClickListener {
        void onClick(View v, AlertDialog dialog);
    }
}
