/*
 * Verifies the user's current gesture pattern as the first step of changing it. Callbacks from the
 * PatternView drive the flow. A match resets the failure state and replaces this screen with the
 * set-pattern screen. Each mismatch spends one of five attempts, and at zero it disables input and
 * shows a blocking dialog. The attempt count is kept in the per-user UserNoClearCache, read back
 * in initView and written in onPause, and that helper is created in the same step that registers
 * the pattern listener.
 */
package com.veltarel.security.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.account.UserInfoStore;
import com.veltarel.security.PatternView;
import com.veltarel.security.R;
import com.veltarel.security.R2;

import java.util.List;

import org.ellalix.widget.AlertDialogHelper;
import org.veltarel.finance.bean.Cell;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.UserNoClearCache;
import org.veltarel.finance.util.Navigator;

public class UpdateGestureLockFragment extends BaseFragment implements MvpView, PatternView.OnPatternListener {

    @BindView(R2.id.pl_message_error)
    TextView tv_error_msg;

    @BindView(R2.id.pl_pattern)
    PatternView patternView;

    @BindView(R2.id.public_tb_tv_icon1_left)
    TextView ivClose;

    @BindView(R2.id.pl_message_text)
    TextView tv_message;//设置手势密码的提示信息

    private UserNoClearCache lockHelper;

    /**
     * Starts at the five-attempt limit but is replaced in initRetryCount by the stored count, then
     * drops by one per wrong pattern.
     */
    private int remainingAttempts = 5;  // 手势最多5次机会，则锁定2小时

    /**
     * Held in a field so the dialog's button handler can check and dismiss it.
     */
    private AlertDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.security_fragment_update_gesture_lock;
    }

    @Override
    public Presenter createPresenter() {
        return new BasePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    @Override
    protected void initView() {
        Activity activity = getActivity();
        // Swipe-back is turned off only when the host is an AbstractActivity; other hosts are left
        // unchanged.
        if (activity instanceof AbstractActivity) {
            ((AbstractActivity) activity).setSwipeBackEnable(false);
        }
        // Order matters: initPatternView creates lockHelper, which initRetryCount reads, so
        // swapping them would reach a null helper.
        initPatternView();
        initCloseListener();
        initRetryCount();
    }

    /**
     * 初始化手势控件及其监听
     */
    private void initPatternView() {
        // Built with the signed-in user's id, so every pattern, count and lock-time lookup here
        // goes through that user's helper.
        lockHelper = new UserNoClearCache(getActivity().getApplicationContext(),
                UserInfoStore.getInstance().getUserId());
        // Stealth mode off keeps the drawn trail visible while the user draws.
        patternView.setInStealthMode(false);
        patternView.setOnPatternListener(this);//点击事件，手势轨迹
    }

    /**
     * 初始化错误次数(需要判断界面之间相互切换时，错误次数不可以超过上限)
     */
    private void initRetryCount() {
        remainingAttempts = lockHelper.getLockSpaceCount();
        // A false result means the lock time has not run out, so the screen opens already locked:
        // prompt cleared, input disabled and the blocking dialog shown.
        if (!lockHelper.tryUnlockAfterTimeout()) {
            //当前是否在锁定在两个小时内
            tv_message.setText("");
            tv_error_msg.setText("连续5次错误");
            patternView.setInputEnabled(false);
            showLockedDialog();
        } else {
            // Example: a stored count of 2 with no lock time left is reset to 5, so old failures
            // do not carry over.
            if (remainingAttempts != 5 && lockHelper.getRemainingLockMillis() == 0) {
                // 保险判断：未处于锁定计时中时重置次数
                remainingAttempts = 5;
            }
        }
    }

    /**
     * 初始化关闭点击事件
     */
    private void initCloseListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onPause() {
        // Writing the count on every pause means leaving and reopening the screen cannot win back
        // spent attempts.
        super.onPause();
        // 保存剩余次数
        lockHelper.setLockSpaceCount(remainingAttempts);
    }

    @Override
    public void onPatternProgress(List<Cell> list) {

    }

    @Override
    public void onPatternCorrect() {
        // Cancelling the queued clear keeps the correct trail on screen.
        removePendingClear();
        patternView.setDisplayMode(PatternView.DisplayMode.Correct);
    }

    @Override
    public void onPatternComplete(List<Cell> list) {

        // Wrong-pattern example: with 5 attempts left the count becomes 4 and the message reports
        // 4 chances; the fifth miss in a row reaches 0 and takes the locked branch.
        if (checkPattern(list)) {
            onPatternPassed();
        } else {
            tv_message.setText("");
            remainingAttempts--;
            patternView.setDisplayMode(PatternView.DisplayMode.Wrong);
            // The wrong trail stays visible for one second, then clearPatternRunnable wipes it.
            schedulePendingClear();

            // The error time is refreshed on every miss, not only the last; onPatternPassed sets
            // it back to 0.
            lockHelper.setLockErrorTime(System.currentTimeMillis());
            //记录错误的时间，毫秒
            if (remainingAttempts > 0) {
                tv_error_msg.setText("手势错误,还有" + remainingAttempts + "次机会");
                shakeView(tv_error_msg);
            } else {
                tv_error_msg.setText("连续5次错误");
                patternView.setInputEnabled(false);
                showLockedDialog();
            }
        }
    }

    @Override
    public void onPatternCancelled() {
        // A cancelled drawing drops any queued clear.
        removePendingClear();
    }

    /**
     * 检测手势是否正确
     */
    protected boolean checkPattern(List<Cell> pattern) {
        return lockHelper.isPatternMatch(pattern);
    }

    /**
     * 手势输入正确的处理
     */
    protected void onPatternPassed() {
        // Success clears the error time and restores all five attempts before leaving.
        lockHelper.setLockErrorTime(0);
        remainingAttempts = 5;
        tv_error_msg.setText("");

        Intent intent = new Intent(getContext(), EmptyActivity.class);
        intent.putExtra("isFromSetting", true);
        intent.putExtra("isFromUpdate", true);

        // Opens SetGestureLockFragment inside EmptyActivity with both flags set, then finishes
        // this activity; passing 0, 0 to overridePendingTransition suppresses the switch
        // animation.
        Navigator.startActivityWithFragment(getActivity(), SetGestureLockFragment.class.getName(), intent);
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * 移除patternView上待执行的清除手势轨迹的runnable
     */
    protected void removePendingClear() {
        // patternView becomes null when the view binding is unbound, so this check and the one in
        // the runnable cover calls or a delayed clear that arrive after that.
        if (patternView != null) {
            patternView.removeCallbacks(clearPatternRunnable);
        }
    }

    /**
     * 设计一个runnable给patternView，清楚它的点的痕迹
     */
    protected void schedulePendingClear() {
        if (patternView != null) {
            // Removing first keeps at most one clear queued, so rapid misses restart the
            // one-second delay.
            removePendingClear();
            patternView.postDelayed(clearPatternRunnable, 1000);
        }
    }

    private final Runnable clearPatternRunnable = new Runnable() {
        public void run() {
            if (patternView != null) {
                patternView.clearPattern();
            }
        }
    };

    /**
     * 验证失败时,出现抖动的动画
     */
    private void shakeView(TextView view) {
        // Moves the view from -10 to +10 pixels along x; 50 ms per pass with 4 reversing repeats
        // gives 5 passes, about 250 ms of shaking.
        TranslateAnimation shakeAnimation = new TranslateAnimation(-10f, 10f, 0f, 0f);
        shakeAnimation.setDuration(50);
        shakeAnimation.setRepeatCount(4);
        shakeAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(shakeAnimation);
    }

    /**
     * 连续5次手势输入失败时
     */
    private void showLockedDialog() {
        // The button dismisses the dialog and finishes the activity; the check on the dialog field
        // skips the click if the field is not yet set or the dialog is already closed.
        dialog = AlertDialogHelper.with(getContext()).showSingleButtonDialog("已经连续5次绘制错误，手势密码2小时内失效，请稍后再试", "我知道了", new AlertDialogHelper.ButtonClickListener() {
            @Override
            public void onClick(View view, AlertDialog dlg) {
                if( null != dialog && dialog.isShowing() ){
                    dialog.dismiss();
                    getActivity().finish();
                }
            }
        });
         //屏蔽掉返回键，使按钮发挥作用；禁止点击Dialog的外侧，使按钮发挥作用
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

}
