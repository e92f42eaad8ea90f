/*
 * Asks once for consent to a fixed permission statement and stores the acceptance in private
 * shared preferences. Once the flag is stored, showDialog skips the dialog and calls
 * onAlreadyGranted right away. Otherwise it shows the dialog, unless the one it last built is
 * still on screen. Agreeing stores the flag and calls onGranted. Declining only closes the dialog
 * and stores nothing, so the next call shows it again.
 */
package org.veltarel.finance.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * 权限声明授权Dialog, 用户同意后记住, 以后直接回调 onAlreadyGranted
 */
public class PermissionDialog {

    private static final String PREFS_NAME = "permission_statement";
    private static final String KEY_GRANTED = "granted";

    private final Activity activity;
    private AlertDialog dialog;

    public PermissionDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param isForce 为 true 时不能点外部或返回键关闭
     */
    public void showDialog(final OnPermissionListener listener, boolean isForce) {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_GRANTED, false)) {
            if (listener != null) {
                listener.onAlreadyGranted();
            }
            return;
        }
        // Stops a second dialog from stacking on top when showDialog is called again while one is
        // visible.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle("权限说明")
                .setMessage("为了向您提供行情、交易和消息服务，我们需要获取设备信息、存储和网络权限。")
                .setCancelable(!isForce)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // apply writes in the background, but the in-memory preferences already
                        // hold true for the next check.
                        prefs.edit().putBoolean(KEY_GRANTED, true).apply();
                        if (listener != null) {
                            listener.onGranted();
                        }
                    }
                })
                .setNegativeButton("不同意", null)
                .create();
        dialog.show();
    }

    public interface OnPermissionListener {
        /* 用户刚同意 */
        void onGranted();

        /* 之前已同意 */
        void onAlreadyGranted();
    }
}
