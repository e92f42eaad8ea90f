/*
 * Hosts a SetGestureLockFragment for setting a gesture pattern. When the device's fingerprint is
 * ready, it first offers to enable fingerprint unlock. Accepting starts FingerCompatManager
 * authentication with this activity as the FingerCallback; success stores the finger flag in the
 * per-user UserNoClearCache and finishes. A ValueHolder of 301 on EventBus stores the gesture flag
 * and also finishes, while the paused flag keeps fingerprint error dialogs from appearing in the
 * background.
 */
package com.veltarel.security.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.veltarel.account.UserInfoStore;
import com.veltarel.security.R;
import com.veltarel.security.finger.FingerCallback;
import com.veltarel.security.finger.FingerCompatManager;
import com.veltarel.security.finger.FingerDialog;
import com.veltarel.security.holder.ValueHolder;

import de.greenrobot.event.EventBus;

import org.ellalix.widget.AlertDialogHelper;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.UserNoClearCache;

public class OpenFingerGestureActivity extends AbstractActivity implements FingerCallback{

    /**
     * Set in onPause and cleared in onResume; only onFingerLockError reads it.
     */
    private boolean paused = false;
    private UserNoClearCache lockPreferences;

    public static void OpenActivity(Context context ){
        Intent it = new Intent(context,OpenFingerGestureActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise Android refuses the start.
        if(!(context instanceof Activity)){
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids registering twice, which EventBus rejects.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.security_activity_open_finger);
        lockPreferences = new UserNoClearCache(getApplicationContext(), UserInfoStore.getInstance().getUserId());
        // The offer appears only when fingerprint is ready. Otherwise, only the gesture screen is
        // shown.
        if (FingerCompatManager.isFingerprintReady(this)) {
            AlertDialog dialog = AlertDialogHelper.create2(OpenFingerGestureActivity.this)
                    .showDialogWithTitle("提示", "是否启用指纹解锁", "启用", "取消", new AlertDialogHelper.ButtonClickListener() {
                        @Override
                        public void onClick2(View view, AlertDialog alertDialog) {
                            // Results come back to this activity through onFingerSuccess or
                            // onFingerLockError.
                            FingerCompatManager.getInstance(OpenFingerGestureActivity.this).startAuthenticateWithFlag(false, OpenFingerGestureActivity.this,
                                    "取消", true);
                            alertDialog.dismiss();
                        }
                    }, new AlertDialogHelper.ButtonClickListener() {
                        @Override
                        public void onClick2(View view, AlertDialog alertDialog) {
                            alertDialog.dismiss();
                        }
                    });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        // The gesture fragment is placed whatever the dialog choice, so it sits beneath the dialog
        // while the dialog is up.
        SetGestureLockFragment fragment = new SetGestureLockFragment();
        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
        trx.replace(R.id.fl_gesture,fragment,fragment.getClass().getName());
        // The commit proceeds even after state has been saved, at the cost that the transaction
        // may be lost on restore.
        trx.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onFingerSuccess() {
        lockPreferences.setOpenFinger(true);
        finish();
    }

    @Override
    public void onFingerLockError(boolean inWechat, String message, int errorType ) {
        // Errors that arrive while the activity is paused are dropped instead of shown.
        if (paused) return;
        // The dialog forwards its use-password and cancel choices to this activity's methods,
        // which do nothing here.
        FingerDialog dialog = FingerDialog.create(inWechat, message, errorType, new FingerDialog.FingerDialogListener() {
            @Override
            public void onUsePassword() {
                onFingerUsePassword();
            }

            @Override
            public void onCancel() {
                onFingerCancel();
            }

            @Override
            public void onDismissed() {

            }
        });
        dialog.showAllowingStateLoss(getSupportFragmentManager(), FingerDialog.class.getSimpleName());
    }

    @Override
    public void onFingerUsePassword() {

    }

    @Override
    public void onFingerCancel() {
    }

    /**
     * Only 301 is acted on; SetGestureLockFragment posts it after saving a confirmed pattern. Null
     * and all other values are ignored.
     */
    public void onEvent(ValueHolder value){
        if(null != value && value.value == 301){
            lockPreferences.setOpenGesture(true);
            finish();
        }
    }

    @Override
    protected void onDestroy(){
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

}
