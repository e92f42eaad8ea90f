/*
 * Supplies ConfirmGestureLockFragment's two hooks. A matching pattern posts a ValueHolder carrying
 * 302 on EventBus. Lockout shows a single-button dialog whose button dismisses it and posts 305.
 * The dialog is kept in a field so it can be dismissed when the view is destroyed.
 */
package com.veltarel.security.ui;

import android.app.AlertDialog;
import android.view.View;

import com.veltarel.security.holder.ValueHolder;

import de.greenrobot.event.EventBus;
import org.ellalix.widget.AlertDialogHelper;

public class FutureConfirmGestureLockFragment extends ConfirmGestureLockFragment {
    private AlertDialog dialog;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissDialog();
    }

    @Override
    void onGestureLockError() {
        EventBus.getDefault().post(new ValueHolder(302));
    }

    @Override
    void showPasswordDialog() {
        dialog = AlertDialogHelper.create2(getActivity())
                .showSingleButtonDialog("已经连续5次绘制错误，手势密码2小时内失效，请使用密码登录", "密码登录", new AlertDialogHelper.ButtonClickListener() {
                    @Override
                    public void onClick2(View view, AlertDialog alertDialog) {
                        dismissDialog();
                        EventBus.getDefault().post(new ValueHolder(305));
                    }
                });
        // Back presses and outside touches cannot close the dialog, so its button is the only way
        // out of the lockout.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The isShowing check makes this a no-op before any lockout or after the button has already
     * closed the dialog.
     */
    private void dismissDialog() {
        if(null != dialog && dialog.isShowing()){
            dialog.dismiss();
        }
    }


}
