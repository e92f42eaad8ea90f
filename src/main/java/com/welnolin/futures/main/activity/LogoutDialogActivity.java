/*
 * Shows a confirm dialog over an activity that sets no layout of its own. Choosing re-login opens
 * LoginActivity and finishes the activity, while cancel only finishes it. onDestroy dismisses the
 * dialog if it is still on screen.
 */
package com.welnolin.futures.main.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.welnolin.futures.mine.activity.LoginActivity;

import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.util.DialogFactory;

/**
 * Opened by MainActivity when the app-tips server forces a logout. The session is already
 * cleared; the dialog tells the user and offers to log in again.
 */
public class LogoutDialogActivity extends AbstractActivity {

    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setFinishAnimationDisable(true);
        // Both buttons dismiss the dialog and then finish the activity, so closing the dialog
        // always ends this screen.
        dialog = DialogFactory.getInstance(this).showConfirmDialog("提示", "您的账号已在其他设备登录，请重新登录",
                "重新登录", "取消", new DialogFactory.DialogClickListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        dialog.dismiss();
                        LoginActivity.openActivity(LogoutDialogActivity.this, -1, null);
                        finish();
                    }
                }, new DialogFactory.DialogClickListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
        // Back or a touch outside cannot close the dialog, so the user has to pick one of the two
        // buttons.
        dialog.setCancelable(false);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window is not left attached to a
        // destroyed activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
