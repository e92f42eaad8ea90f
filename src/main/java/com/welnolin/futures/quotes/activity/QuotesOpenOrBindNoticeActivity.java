/*
 * Shows a modal three-button prompt over an otherwise passive screen as soon as it is created. The
 * first button opens the channel-choice fragment only for a logged-in user whose phone is
 * validated. The second button opens the full login fragment. The third button just closes the
 * prompt. Because backOnDismiss starts true, closing the prompt in any way runs onBackPressed,
 * which finishes the screen without a transition animation. onDestroy clears that flag before it
 * closes both dialogs, so tearing the screen down does not trigger a second back navigation.
 */
package com.welnolin.futures.quotes.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welnolin.futures.R;
import com.welnolin.futures.trade.fragment.ZDChooseChannelFragment;
import com.welnolin.futures.trade.fragment.ZDFuturesFullLoginFragment;
import com.growingio.android.sdk.autoburry.VdsAgent;

import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.util.ActivityLauncher;
import org.veltarel.finance.util.DialogBuilder;

/**
 * 用户未登录，未开户导航提示页
 */
public class QuotesOpenOrBindNoticeActivity extends AbstractActivity {

    private Unbinder butterKnifeBinder;

    private AlertDialog dialog;
    /**
     * While true, dismissing the main prompt also closes this screen.
     */
    private boolean backOnDismiss = true;

    /**
     * Held in a field so that onDestroy, and the dialog's own button, can close it later.
     */
    AlertDialog phoneBindDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openorbind_notice);

        butterKnifeBinder = ButterKnife.bind(this);

        final AlertDialog noticeDialog = DialogBuilder.getInstance(this).createThreeButtonDialog("提示", "您尚未开户或登录，如需继续操作请先开户或登录", "去开户", "去登录", "取消",
                new DialogBuilder.DialogClickListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        // The && short-circuits. When the user is not logged in, isPhoneBound
                        // never runs, and the prompt simply stays open. When the user is logged in
                        // but the phone is not validated, isPhoneBound builds the phone-bind
                        // dialog and returns false.
                        if (isLoggedIn() && isPhoneBound()) {
                            backOnDismiss = true;
                            ActivityLauncher.startFragment(QuotesOpenOrBindNoticeActivity.this, ZDChooseChannelFragment.class.getName());
                            dialog.dismiss();
                        }
                    }
                }, new DialogBuilder.DialogClickListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        // Set before dismiss because the dismiss listener reads this flag to
                        // decide whether to close the screen.
                        backOnDismiss = true;
                        dialog.dismiss();
                        ActivityLauncher.startFragment(QuotesOpenOrBindNoticeActivity.this, ZDFuturesFullLoginFragment.class.getName());
                    }
                }, new DialogBuilder.DialogClickListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        backOnDismiss = true;
                        dialog.dismiss();
                    }
                });

        // Touching outside the prompt does not dismiss it, so the screen only closes through one
        // of the three buttons.
        noticeDialog.setCanceledOnTouchOutside(false);
        // Stored so that onDestroy can dismiss the prompt if it is still showing.
        dialog = noticeDialog;
        noticeDialog.show();
        VdsAgent.showDialog(noticeDialog);

        noticeDialog.setOnDismissListener((new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // This fires for every dismissal of the prompt, including the ones triggered by
                // the three buttons above.
                if (backOnDismiss) {
                    onBackPressed();
                }
            }
        }));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The activity is already going away, so closing the dialog here must not go back again.
        backOnDismiss = false;
        dismissDialog();
        dismissPhoneBindDialog();

        // The binder is null if onCreate never reached ButterKnife.bind.
        if (butterKnifeBinder != null) {
            butterKnifeBinder.unbind();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Overridden so that every close of this screen, including the one from onBackPressed, skips
     * the exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    private boolean isLoggedIn() {

        // A null or empty access token counts as logged out.
        String accessToken = UserData.getInstance(getApplicationContext()).getAccessToken();

        return !TextUtils.isEmpty(accessToken);
    }

    private void dismissPhoneBindDialog() {
        if (phoneBindDialog != null && phoneBindDialog.isShowing()) {
            phoneBindDialog.dismiss();
        }
    }

    private boolean isPhoneBound() {
        // A true phoneValide flag on the stored user bean counts as bound. Otherwise a two-button
        // dialog built from the phone-binding string resources is kept in phoneBindDialog. Its
        // first button only closes that dialog, and its second button has no listener.
        if (UserData.getInstance(getApplicationContext()).getUserBean().phoneValide) {
            return true;
        } else {
            phoneBindDialog = DialogBuilder.getInstance(this).createTwoButtonDialog(getResources().getString(R.string
                            .tr_bind_phone_title), getResources().getString(R.string.tr_bind_phone_default), getResources
                            ().getString(R.string.tr_bind_phone_btnok),
                    getResources().getString(R.string.tr_bind_phone_btnno),
                    new DialogBuilder.DialogClickListener() {
                        @Override
                        public void onClick(View v, AlertDialog dialog) {
                            dismissPhoneBindDialog();
                        }
                    }, null);
            return false;
        }
    }

}
