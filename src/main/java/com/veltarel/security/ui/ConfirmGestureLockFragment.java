/*
 * Checks a drawn gesture against the pattern stored for the current user and enforces a
 * five-attempt limit. initView registers the fragment on EventBus, wires the PatternView listener
 * and loads the remaining count from a per-user UserNoClearCache. Every later attempt writes that
 * count back, along with an error time. A wrong pattern decrements the count, flashes the wrong
 * state and clears it after a second; at zero, input is disabled and the subclass's
 * showPasswordDialog runs. A match restores the count and calls onGestureLockError.
 */
package com.veltarel.security.ui;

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

import de.greenrobot.event.EventBus;
import org.ellalix.router.event.RouterEvent;
import org.veltarel.finance.bean.Cell;
import org.veltarel.finance.common.UserNoClearCache;

public abstract class ConfirmGestureLockFragment extends BaseFragment implements MvpView, PatternView.OnPatternListener {

    /**
     * Created in initLockState, and used by onPatternComplete and verifyPattern, so neither may
     * run before initView.
     */
    private UserNoClearCache lockPreferences;
    /**
     * Attempts left before lockout. The starting 5 is replaced by the stored count in
     * initLockState.
     */
    protected int remainingAttempts = 5;

    @Override
    protected int getLayoutId() {
        return R.layout.security_fragment_confirm_gesture_lock;
    }

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext()) ;
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    @BindView(R2.id.pl_message_error)
    TextView tv_error_msg;
    @BindView(R2.id.pl_pattern)
    PatternView patternView;

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        setupPatternView();
        initLockState();
    }

    private void setupPatternView() {
        patternView.setInStealthMode(false);
        patternView.setOnPatternListener(this);
    }

    private void initLockState() {
        // Keyed by the current user id, so each user's count, error time and pattern are stored
        // separately.
        lockPreferences = new UserNoClearCache(getActivity().getApplicationContext(), UserInfoStore.getInstance().getUserId());
        remainingAttempts = lockPreferences.getLockSpaceCount();
        // While the stored lockout has not run out, the screen opens already locked: input is off
        // and the password dialog is shown without waiting for another failure.
        if(!lockPreferences.tryUnlockAfterTimeout()){
            tv_error_msg.setText("连续5次错误");
            patternView.setInputEnabled(false);
            showPasswordDialog();
        }
        // A partly used count returns to 5 only when no lock time remains. For example, a stored 3
        // with zero remaining millis starts at 5, while a stored 3 with time left stays at 3.
        if (remainingAttempts != 5 && lockPreferences.getRemainingLockMillis() == 0)
            remainingAttempts = 5;
    }

    @Override
    public void onPatternStart() {
        removeClearCallback();
    }

    @Override
    public void onPatternMatched() {
        removeClearCallback();
        patternView.setDisplayMode(PatternView.DisplayMode.Correct);
    }

    @Override
    public void onPatternCellAdded(List<Cell> pattern) {

    }

    @Override
    public void onPatternComplete(List<Cell> pattern) {
        if (verifyPattern(pattern)) {
            onVerifySuccess();
        } else {
            // The new count is saved at once, so reopening the screen keeps it. For example, 5
            // becomes 4 and the message offers 4 more tries.
            remainingAttempts--;
            lockPreferences.setLockSpaceCount(remainingAttempts);
            patternView.setDisplayMode(PatternView.DisplayMode.Wrong);
            scheduleClearPattern();
            // The error time is refreshed on every wrong attempt, so any lock window is measured
            // from the latest failure.
            lockPreferences.setLockErrorTime(System.currentTimeMillis());
            // The fifth consecutive failure brings the count to 0, which disables input and hands
            // off to the subclass dialog.
            if(remainingAttempts > 0){
                tv_error_msg.setText("手势错误,还有"+ remainingAttempts +"次机会");
                shakeView(tv_error_msg);
            } else{
                tv_error_msg.setText("连续5次错误");
                patternView.setInputEnabled(false);
                showPasswordDialog();
            }
        }
    }

    abstract void showPasswordDialog();

    protected boolean verifyPattern(List<Cell> pattern) {
        return lockPreferences.isPatternMatch(pattern);
    }

    /**
     * Clears the stored error time and restores five attempts before the subclass hook runs, so
     * the next check starts fresh.
     */
    private void onVerifySuccess() {
        clearPattern();
        lockPreferences.setLockErrorTime(0);
        remainingAttempts = 5;
        lockPreferences.setLockSpaceCount(remainingAttempts);
        tv_error_msg.setText("");
        onGestureLockError();
    }

    abstract void onGestureLockError();

    private void clearPattern() {
        if (null == patternView) {
            return;
        }
        patternView.clearPattern();
    }

    // Clears the drawn pattern a moment after a wrong attempt was shown
    private final Runnable clearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != patternView) {
                patternView.clearPattern();
            }
        }
    };

    /**
     * Cancels a pending delayed clear, so a stroke started within a second of a wrong one is not
     * wiped mid-draw.
     */
    protected void removeClearCallback() {
        if (null != patternView) {
            patternView.removeCallbacks(clearPatternRunnable);
        }
    }

    /**
     * Removing first keeps at most one clear queued. The wrong pattern stays visible for 1000 ms.
     */
    protected void scheduleClearPattern() {
        if (null != patternView) {
            removeClearCallback();
            patternView.postDelayed(clearPatternRunnable, 1000);
        }
    }

    /**
     * Slides the view between -10 and 10 pixels horizontally. Each pass lasts 50 ms, with 4
     * reversed repeats, about 250 ms in all.
     */
    private void shakeView(TextView view) {
        TranslateAnimation mShowAction = new TranslateAnimation(-10, 10, 0, 0);
        mShowAction.setDuration(50);
        mShowAction.setRepeatCount(4);
        mShowAction.setRepeatMode(Animation.REVERSE);
        view.startAnimation(mShowAction);
    }

    @Override
    public void onDestroy() {
        // Unregisters only when registered, pairing with the registration in initView.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void clearErrorMessage(){
        if(null != tv_error_msg){
            tv_error_msg.setText("");
        }
    }


    /**
     * EventBus delivers RouterEvent here through its onEvent method-name convention. The pattern
     * view is reset only if it is still bound.
     */
    public void onEvent(RouterEvent value) {
        if(null != patternView){
            patternView.reset();
        }
    }

}
