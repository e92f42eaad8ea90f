/*
 * Shows a notice dialog telling a user with no futures account to log in or open one, and leaves
 * the screen once that dialog is dismissed. Each of the three button handlers sets finishOnDismiss
 * before ending the dialog, and the dismiss listener reads that flag to decide whether to go back.
 * The second handler first requires a login and a valid bound phone, and otherwise stops after
 * opening the login page or a bind-phone dialog. The activity stays registered on the default
 * EventBus from onCreate to onDestroy, so a TitleDescriptionEvent can store the chosen channel,
 * start the full-screen login and finish.
 */
package com.veltarel.future.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.veltarel.account.AccountKt;
import com.veltarel.account.UserInfoStore;
import com.veltarel.future.R;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.message.TitleDescriptionEvent;
import com.veltarel.future.ui.login.ZDFullScreenLoginActivity;

import de.greenrobot.event.EventBus;

import org.ellalix.log.Logger;
import org.ellalix.widget.AlertDialogHelper;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.util.Navigator;

public class ZDFuturesOpenOrBindNoticeActivity extends AbstractActivity {
    private AlertDialog noticeDialog;
    /**
     * Read by the dismiss listener: when true, dismissing the notice dialog also leaves the
     * activity through onBackPressed.
     */
    private boolean finishOnDismiss = true;
    private Unbinder unbinder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard matters because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.future_activity_openorbind_notice);
        unbinder =  ButterKnife.bind(this);
        AlertDialog dialog = AlertDialogHelper.create2(this).showThreeButtonDialog("提示", "您尚未开户，如需继续操作您可以选择登录或开户！", "去登录", "去开户", "取消", new AlertDialogHelper.ButtonClickListener() {
            @Override
            public void onClick2(View v, final AlertDialog dialog) {
                finishOnDismiss = true;
                // The notice dialog stays open behind the bank chooser and is dismissed only when
                // that fragment reports its own dismissal, which then ends the activity.
                FutureChooseBankDialogFragment.showWithoutCheck(getSupportFragmentManager()).setDismissCallback(new FutureChooseBankDialogFragment.OnDismissCallback() {
                    @Override
                    public void onDismissed() {
                        dialog.dismiss();
                    }
                });
            }

        }, new AlertDialogHelper.ButtonClickListener() {
            @Override
            public void onClick2(View v, AlertDialog dialog) {
                // A failed check has already opened the login page or the bind-phone dialog, so
                // the handler returns and the notice dialog stays up.
                if (!checkLoggedIn()){
                    return;
                }
                if (!checkBindPhone()){
                    return;
                }
                finishOnDismiss = true;
                Navigator.openEmptyActivity(ZDFuturesOpenOrBindNoticeActivity.this,ZDChooseChannelFragment.class.getName());
                dialog.dismiss();
            }
        }, new AlertDialogHelper.ButtonClickListener() {
            @Override
            public void onClick2(View v, AlertDialog dialog) {
                finishOnDismiss = true;
                dialog.dismiss();
            }
        });
        // A tap outside the dialog leaves it open, so that tap cannot end the screen through the
        // dismiss listener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (finishOnDismiss) {
                    onBackPressed();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(unbinder != null){
            unbinder.unbind();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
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
        dismissNoticeDialog();
    }

    private void dismissNoticeDialog(){
        if(noticeDialog!=null && noticeDialog.isShowing()){
            noticeDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations closes the activity with no transition.
        overridePendingTransition(0,0);
    }

    private boolean checkLoggedIn(){
        // The empty string and -1 are passed to the login page as they stand; returning false
        // tells the caller to stop.
        if(!AccountKt.isLoggedIn()){
            AccountKt.openLoginPage(this, "", -1);
            return false;
        }
        return true;
    }

    AlertDialog bindPhoneDialog = null;

    private void dismissBindPhoneDialog() {
        if (bindPhoneDialog != null && bindPhoneDialog.isShowing()) {
            bindPhoneDialog.dismiss();
        }
    }

    private boolean checkBindPhone(){
        if (!UserInfoStore.getInstance().isPhoneValid()) {
            // The stored reference lets the positive handler close this dialog before it opens the
            // account page; the negative button gets no handler.
            bindPhoneDialog = AlertDialogHelper.create2(ZDFuturesOpenOrBindNoticeActivity.this).showDialogWithTitle(getResources().getString(R.string.tr_bind_phone_title),
                    getResources().getString(R.string.tr_bind_phone_default),
                    getResources().getString(R.string.tr_bind_phone_btnok),
                    getResources().getString(R.string.tr_bind_phone_btnno),
                    new AlertDialogHelper.ButtonClickListener() {
                        @Override
                        public void onClick2(View v, AlertDialog dialog) {
                            dismissBindPhoneDialog();
                            AccountKt.openAccountPage(ZDFuturesOpenOrBindNoticeActivity.this);
                        }
                    },
                    null
            );
            return false;
        }
        return true;
    }

    /**
     * EventBus calls this on the posting thread for each TitleDescriptionEvent while the activity
     * is registered; the event title is saved as the current channel before the full-screen login
     * starts.
     */
    public void onEvent(TitleDescriptionEvent event){
        Logger.log("TestAAA","---c---"+event.title);
        FuturesAccountCache.getInstance(getApplicationContext()).saveCurChannel(event.title);
        ZDFullScreenLoginActivity.jumpFullScreenLogin(this,-1);
        finish();
    }

}
