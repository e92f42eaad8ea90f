/*
 * Records a new gesture pattern in two passes, draw then confirm, driven by a Stage state machine.
 * onPatternComplete chooses the next Stage from the current one and the drawn cells. setStage then
 * updates the texts, input state and right toolbar button, going straight from DrawValid on to
 * Confirm. A matching confirmation saves the pattern and a count of 5 in the per-user
 * UserNoClearCache, posts a ValueHolder of 301 and finishes the activity; the isFromSetting and
 * isFromUpdate extras change the toolbar and whether 304 is posted on visibility.
 */
package com.veltarel.security.ui;

import android.text.TextUtils;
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
import com.veltarel.security.AccessibilityHelper;
import com.veltarel.security.PatternThumbnailView;
import com.veltarel.security.PatternView;
import com.veltarel.security.R;
import com.veltarel.security.R2;
import com.veltarel.security.holder.ValueHolder;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.veltarel.finance.bean.Cell;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.UserNoClearCache;

public class SetGestureLockFragment extends BaseFragment implements MvpView, PatternView.OnPatternListener {
    @Override
    protected int getLayoutId() {
        return R.layout.security_fragment_set_gesture_locak;
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    @BindView(R2.id.pl_message_text)
    TextView messageText;

    @BindView(R2.id.pl_message_error)
    TextView tv_error_msg;

    @BindView(R2.id.pl_pattern)
    PatternView patternView;

    @BindView(R2.id.public_tb_tv_title)
    TextView tvTitle;

    @BindView(R2.id.public_tb_tv_icon1_left)
    TextView ivClose;

    @BindView(R2.id.public_tb_tv_right)
    TextView tvCltv;

    @BindView(R2.id.patternThumbnailView)
    PatternThumbnailView patternThumbnailView;

    /**
     * Null until initView calls setStage, and onPatternComplete's switch depends on it being set.
     */
    private Stage stage;
    private UserNoClearCache lockPreferences;
    /**
     * A copy of the first valid drawing, compared with the confirmation drawing through
     * List.equals.
     */
    private List<Cell> recordedPattern;
    /**
     * Set only in ConfirmCorrect, and it stops onVisible from posting 304 once a pattern has been
     * saved.
     */
    private boolean patternSaved = false;
    private boolean fromSetting = false;
    private boolean fromUpdate = false;

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext()) ;
    }

    @Override
    protected void initView() {
        if(getActivity() instanceof AbstractActivity){
            ((AbstractActivity) getActivity()).setSwipeBackEnable(false);
        }
        // Both extras default to false when absent.
        fromSetting = getActivity().getIntent().getBooleanExtra("isFromSetting",false);
        fromUpdate = getActivity().getIntent().getBooleanExtra("isFromUpdate",false);
        lockPreferences = new UserNoClearCache(getActivity().getApplicationContext(), UserInfoStore.getInstance().getUserId());
        setStage(Stage.Draw);
        tvTitle.setText(R.string.pl_access_pattern_setting);
        patternView.setOnPatternListener(this);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        tvCltv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The right button acts on its current label. '跳过' closes the activity, '重设'
                // restarts drawing and empties the thumbnail, and any other label does nothing.
                if(TextUtils.equals(tvCltv.getText(),"跳过")){
                    getActivity().finish();
                } else if(TextUtils.equals(tvCltv.getText(),"重设")){
                    setStage(Stage.Draw);
                    patternThumbnailView.setCells(new ArrayList<Cell>());
                }
            }
        });
    }

    @Override
    public void onVisible(){
        super.onVisible();
        // Posts 304 on each visibility unless a pattern has been saved or the screen was opened
        // for an update.
        if(!patternSaved && !fromUpdate){
            EventBus.getDefault().post(new ValueHolder(304));
        }
    }

    /**
     * Each stage holds its prompt string and whether the pattern view accepts input. DrawValid and
     * ConfirmCorrect turn input off because setStage leaves them at once.
     */
    private enum Stage {
        Draw(R.string.pl_draw_pattern_to_unlock, true),
        DrawTooShort(R.string.pl_pattern_too_short, true),
        DrawValid(R.string.pl_pattern_recorded, false),
        Confirm(R.string.pl_confirm_pattern, true),
        ConfirmWrong(R.string.pl_wrong_pattern, true),
        ConfirmCorrect(R.string.pl_pattern_confirmed, false);

        private Stage(int messageId, boolean patternEnabled) {
            this.messageId = messageId;
            this.patternEnabled = patternEnabled;
        }

        public final int messageId;
        public final boolean patternEnabled;
    }

    @Override
    public void onPatternStart() {
        removeClearCallback();
    }

    @Override
    public void onPatternCellAdded(List<Cell> pattern) {

    }

    @Override
    public void onPatternMatched() {
        removeClearCallback();
        patternView.setDisplayMode(PatternView.DisplayMode.Correct);
    }

    @Override
    public void onPatternComplete(List<Cell> pattern) {

        switch (stage){
            case Draw:
            case DrawTooShort:
                // Three cells is the minimum. For example, a 2-cell stroke moves to DrawTooShort
                // and a 4-cell stroke is recorded.
                if (pattern.size() < 3) {
                    setStage(Stage.DrawTooShort);
                } else {
                    recordedPattern = new ArrayList<Cell>(pattern);
                    setStage(Stage.DrawValid);
                }
                break;
            case Confirm:
            case ConfirmWrong:
                // The lists are compared element by element in order, so the same cells drawn in a
                // different order count as wrong.
                if (pattern.equals(recordedPattern)){
                    setStage(Stage.ConfirmCorrect);
                } else {
                    setStage(Stage.ConfirmWrong);
                }
                break;
            default:
                // Reachable only from DrawValid or ConfirmCorrect, both of which disable input.
                throw new IllegalStateException("Unexpected stage " + stage + " when "
                        + "entering the pattern.");
        }
    }

    private void setStage(Stage newStage) {
        // Kept so the prompt is announced only when the stage actually changed.
        final Stage previousStage = stage;
        stage = newStage;
        // Each change first clears the error text and shows the stage prompt, and the cases below
        // may overwrite both.
        tv_error_msg.setText("");
        messageText.setText(stage.messageId);
        patternView.setInputEnabled(stage.patternEnabled);
        switch (stage) {
            case Draw:
                patternView.clearPattern();
                // Coming from settings, the right button is hidden. Otherwise it becomes a skip
                // button and the close icon is hidden.
                if(fromSetting){
                    tvCltv.setVisibility(View.GONE);
                } else {
                    tvCltv.setVisibility(View.VISIBLE);
                    tvCltv.setText("跳过");
                    ivClose.setVisibility(View.GONE);
                }
                break;
            case DrawValid:
                // The nested call moves straight to Confirm, so DrawValid is never where input
                // waits. The thumbnail is filled after that call returns.
                setStage(Stage.Confirm);
                patternThumbnailView.setCells(recordedPattern);
                break;
            case DrawTooShort:
                // The prompt is blanked so the short-pattern error shows on its own.
                messageText.setText("");
                tv_error_msg.setText("不能少于 3 个点");
                patternView.setDisplayMode(PatternView.DisplayMode.Wrong);
                // The wrong display is cleared a second later, and the stage stays DrawTooShort,
                // which still accepts a new drawing.
                scheduleClearPattern();
                break;
            case Confirm:
                patternView.clearPattern();
                break;
            case ConfirmWrong:
                messageText.setText("");
                // After a mismatch, the right button becomes a reset button, shown even when
                // coming from settings.
                tvCltv.setVisibility(View.VISIBLE);
                tvCltv.setText("重设");
                tv_error_msg.setText("与上一次绘制不一致，重新绘制");
                shakeView(tv_error_msg);
                patternView.setDisplayMode(PatternView.DisplayMode.Wrong);
                scheduleClearPattern();
                break;
            case ConfirmCorrect:
                Logger.log("GestureLock----> pattern saved");
                patternSaved = true;
                // The pattern and a count of 5 are stored before 301 is posted and the activity is
                // finished.
                lockPreferences.setPattern(recordedPattern);
                lockPreferences.setLockSpaceCount(5);
                EventBus.getDefault().post(new ValueHolder(301));
                getActivity().finish();
                break;
        }
        if (previousStage != stage) {
            // Reads out the new prompt for accessibility services.
            AccessibilityHelper.announce(messageText, messageText.getText());
        }
    }

    protected void removeClearCallback() {
        if (null != patternView) {
            patternView.removeCallbacks(clearPatternRunnable);
        }
    }
    /**
     * Keeps at most one delayed clear queued, firing after 1000 ms. onPatternStart removes it so a
     * new stroke is not cleared.
     */
    protected void scheduleClearPattern() {
        if (null != patternView) {
            removeClearCallback();
            patternView.postDelayed(clearPatternRunnable, 1000);
        }
    }
    private final Runnable clearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != patternView) {
                patternView.clearPattern();
            }
        }
    };

    /**
     * Slides the view between -10 and 10 pixels horizontally, 50 ms per pass with 4 reversed
     * repeats, about 250 ms in all.
     */
    private void shakeView(TextView view) {
        TranslateAnimation mShowAction = new TranslateAnimation(-10, 10, 0, 0);
        mShowAction.setDuration(50);
        mShowAction.setRepeatCount(4);
        mShowAction.setRepeatMode(Animation.REVERSE);
        view.startAnimation(mShowAction);
    }

}
