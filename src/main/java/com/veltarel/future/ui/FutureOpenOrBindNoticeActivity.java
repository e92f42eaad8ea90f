/*
 * Shows a three-button notice saying the user has not opened or logged into a fund account, and
 * finishes the activity once that notice closes. Choosing to open an account first runs a
 * RiskManager check with changeType and, only on a sufficient result, opens
 * ZDChooseChannelFragment in an empty activity. Choosing to log in posts a TextEvent carrying
 * changeType, and cancel just closes the notice. The activity is registered on EventBus from
 * onCreate to onDestroy, an EmptyTradeBean event closes it, and entering and leaving use no
 * transition animation.
 */
package com.veltarel.future.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.veltarel.future.R;
import com.veltarel.future.message.TextEvent;
import com.veltarel.userrisk.RiskManager;

import de.greenrobot.event.EventBus;

import org.ellalix.widget.AlertDialogHelper;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.trade.bean.EmptyTradeBean;
import org.veltarel.finance.util.Navigator;

/**
 * 通知 去开户 or 去登录 的 Activity
 */
public class FutureOpenOrBindNoticeActivity extends AbstractActivity {

    /**
     * Exchange code passed in by the launcher, for example the code picked in
     * FutureChooseBankDialogFragment; it is null when the intent has no such extra.
     */
    private String changeType;

    public static void start(FragmentActivity activity, String changeType){
        Intent intent = new Intent(activity,FutureOpenOrBindNoticeActivity.class);
        intent.putExtra("changeType",changeType);
        activity.startActivity(intent);
        // Zero resources cancel the opening animation; finish does the same for the closing one.
        activity.overridePendingTransition(0,0);
    }

    private AlertDialog noticeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Guarded because registering the same subscriber twice makes EventBus throw.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        setContentView(R.layout.future_activity_openorbind_notice);
        if(getIntent()!=null){
            changeType = getIntent().getStringExtra("changeType");
        }
        showNoticeDialog();
    }

    /**
     * While true, any dismissal of the notice also finishes the activity through onBackPressed.
     */
    private boolean finishOnDismiss = true;

    private void showNoticeDialog() {
        AlertDialog dialog = AlertDialogHelper.create2(this)
                .showThreeButtonDialog("提示",
                        "您尚未开户或者未登录资金账号，如需继续操作您可以选择开户或登录！",
                        "去开户", "去登录", "取消", new AlertDialogHelper.ButtonClickListener() {
                            @Override
                            public void onClick2(View view, final AlertDialog dialog) {
                                finishOnDismiss = true;

                                // The notice is dismissed only on a sufficient result; otherwise
                                // it and the activity stay open.
                                RiskManager.getInstance().checkRisk(FutureOpenOrBindNoticeActivity.this, "", null, changeType, "0", true, "https://docs.example/agreement/index.html", new RiskManager.RiskCallback() {
                                    @Override
                                    public void onResult(boolean isSufficient) {
                                        if (isSufficient) {
                                            Navigator.openEmptyActivity(FutureOpenOrBindNoticeActivity.this,
                                                    ZDChooseChannelFragment.class.getName());
                                            dialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onAlternate(boolean open1V4) {

                                    }
                                });
                            }
                        }, new AlertDialogHelper.ButtonClickListener() {
                            @Override
                            public void onClick2(View view, AlertDialog dialog) {
                                EventBus.getDefault().post(new TextEvent(changeType));
                                finishOnDismiss = true;
                                dialog.dismiss();
                            }
                        }, new AlertDialogHelper.ButtonClickListener() {
                            @Override
                            public void onClick2(View view, AlertDialog dialog) {
                                finishOnDismiss = true;
                                dialog.dismiss();
                            }
                        });
        // Taps outside the notice do not close it.
        dialog.setCanceledOnTouchOutside(false);
        noticeDialog = dialog;
        dialog.show();
        // Set after show; on dismissal it goes back, which also finishes this screen, since the
        // screen holds nothing but the notice.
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
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is called as well, which also drops the closing animation.
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing the notice when a stop comes from finishing keeps the dialog from outliving
        // its window.
        if (isFinishing()) {
            dismissNoticeDialog();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,0);
    }

    /**
     * EventBus delivers EmptyTradeBean posts to this onEvent; the checks keep a late event from
     * going back on an activity that is already closing.
     */
    public void onEvent(EmptyTradeBean bean){
        if(bean!=null){
            if (!isFinishing() && !isDestroyed()){
                onBackPressed();
            }
        }
    }

    private void dismissNoticeDialog(){
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }
    }
}
