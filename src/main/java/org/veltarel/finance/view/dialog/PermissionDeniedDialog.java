/*
 * Shows a non-cancelable alert with text supplied by the caller and two buttons. The positive
 * button passes the activity and request code to PermissionHelper.startPermissionRequest. The
 * negative button reports failure through the callback when one was given. Each call to show
 * builds a new dialog from the stored fields.
 */
package org.veltarel.finance.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.veltarel.finance.util.PermissionHelper;

/**
 * 权限被永久拒绝后的提示: 去设置打开应用设置页, 取消回调 onFailed
 */
public class PermissionDeniedDialog {

    private final Activity activity;
    private final String content;
    private final int requestCode;
    private final PermissionHelper.PermissionCallback callBack;

    public PermissionDeniedDialog(Activity activity, String content, int requestCode,
                                  PermissionHelper.PermissionCallback callBack) {
        this.activity = activity;
        this.content = content;
        this.requestCode = requestCode;
        this.callBack = callBack;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionHelper.startPermissionRequest(activity, requestCode);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback may be null; then cancelling only closes the dialog.
                        if (callBack != null) {
                            callBack.onFailed();
                        }
                    }
                })
                .show();
    }
}
