/*
 * Collects a trading password for the bound futures channel and submits it through a
 * LoginPresenter. initView picks one of two input styles from the bound channel: a PasswordView
 * that submits itself when it reports completion, or an EditText filled from a list of keyed
 * characters and submitted with a confirm button. The on-screen KeyBoardView feeds whichever input
 * is visible, and submitPassword hands the text to the presenter. The presenter's callbacks,
 * showMessage and showLoginResult, either close the activity with RESULT_OK or show errors. The
 * static start method decides whether this screen or a gesture or fingerprint check opens first.
 */
package com.veltarel.future.ui.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.account.UserInfoStore;
import com.veltarel.future.R;
import com.veltarel.future.R2;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.message.ToggleEvent;
import com.veltarel.future.model.ZDFuturesLoginModelInfo;
import com.veltarel.future.presenter.LoginPresenter;
import com.veltarel.future.util.FuturesConfigUtil;
import com.veltarel.future.view.ZDLoginView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.ellalix.router.Router;
import org.ellalix.util.KeyboardUtils;
import org.ellalix.util.ToastUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.keyboard.KeyBoardView;
import org.ellalix.widget.keyboard.OnKeyBoardClickListener;
import org.veltarel.finance.common.UserNoClearCache;
import org.veltarel.finance.util.Navigator;
import org.veltarel.finance.view.PasswordView;

public class ZDFutureKeyBoardFragment extends BaseFragment implements View.OnKeyListener, ZDLoginView {

    @BindView(R2.id.rl_parent)
    RelativeLayout rlParent;

    @BindView(R2.id.tv_safe_pass)
    TextView tvSafePass;

    @BindView(R2.id.iv_close)
    ImageView ivClose;

    @BindView(R2.id.rl_title)
    RelativeLayout rlTitle;

    @BindView(R2.id.pwv)
    PasswordView passwordView;

    @BindView(R2.id.tv_error)
    TextView tvError;

    @BindView(R2.id.tv_forget_pass)
    TextView tvForgetPass;

    @BindView(R2.id.rl_error)
    RelativeLayout rlError;

    @BindView(R2.id.keyboard)
    KeyBoardView keyboard;

    @BindView(R2.id.llyt_loading)
    LoadingLayout llytLoading;

    @BindView(R2.id.rl_xjy_tip)
    RelativeLayout rlXJYTip;

    @BindView(R2.id.et_xjy_safe_pwd)
    EditText etXJYSafePwd;

    @BindView(R2.id.btn_pwd_confirm)
    Button btnPwdConfirm;

    /**
     * Host activity captured in initView; the listeners and presenter callbacks use it to finish
     * or show toasts, so they assume initView has run.
     */
    private Activity activity;

    /**
     * Bound channel read once in initView; it selects the input style and is passed to the
     * presenter on submit.
     */
    private String tradeType;

    /**
     * Characters typed on the custom keyboard in the EditText style, at most 16. It stays null in
     * the PasswordView style, and the keyboard handlers touch it only while the EditText is
     * visible, which happens only in the other style.
     */
    private List<String> pwdChars;

    private InputMethodManager inputMethodManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.future_zd_trade_pwd_softinput;
    }


    @Override
    public Presenter createPresenter() {
        return createModel();
    }

    /**
     * Builds the presenter from the application context; submitPassword casts presenter back to
     * LoginPresenter, so the returned type must stay LoginPresenter.
     */
    public LoginPresenter createModel() {
        return new LoginPresenter(this.getActivity().getApplicationContext());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        activity = getActivity();
        activity.getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.public_trans));

        // Hides any system soft keyboard already open for the focused view, since input comes from
        // the custom keyboard instead.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        if (getActivity().getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Making the root focusable in touch mode lets it take focus and so receive the back-key
        // events handled in setListeners.
        rlParent.setFocusable(true);
        rlParent.setFocusableInTouchMode(true);


        tradeType = FuturesAccountCache.getInstance(getActivity()).getBoundChannel();

        // Only this exact channel string selects the PasswordView style; any other value,
        // including null, falls into the EditText style.
        if (TextUtils.equals(tradeType, "zdqh")) {
            passwordView.setVisibility(View.VISIBLE);
            rlXJYTip.setVisibility(View.GONE);
            etXJYSafePwd.setVisibility(View.GONE);
        } else {
            //输入框风格密码
            tvSafePass.setText("输入交易密码");
            passwordView.setVisibility(View.GONE);
            // The length filter uses the same 16 as the cap in onKeyClick, so the list and the
            // field stay the same length.
            pwdChars = new ArrayList<>(16);
            rlXJYTip.setVisibility(View.VISIBLE);
            etXJYSafePwd.setVisibility(View.VISIBLE);
            etXJYSafePwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

            //无焦点背景色
            setSafeInputBackground(R.color.sk_soft_input_bg, R.color.sk_safe_keyboard_line, 2);

            //调整密码键盘的margin
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) keyboard.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            keyboard.setLayoutParams(layoutParams);

            //提交密码
            btnPwdConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pwd = etXJYSafePwd.getText().toString().trim();
                    // Only an empty trimmed entry is rejected here; the warning text takes the
                    // minimum length from the config for the current channel.
                    if (pwd.length() < 1) {
                        int pwdLength = FuturesConfigUtil.getPasswordMinLength(
                                FuturesAccountCache.getInstance(getContext()).getCurChannel());
                        ToastUtils.showWarnToast(getActivity(), "密码不能低于" + pwdLength + "位!");
                        return;
                    }
                    // Loading is shown before submitting; submitPassword itself hides it only on
                    // its empty-channel error path.
                    llytLoading.setVisibility(View.VISIBLE);
                    submitPassword(pwd);
                }
            });

            etXJYSafePwd.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Hides the system keyboard when the finger lifts, then returns false so the
                    // EditText still handles the touch and moves its focus and cursor.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        KeyboardUtils.hideSoftInput(etXJYSafePwd);
                    }
                    return false;
                }
            });

            etXJYSafePwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Focus hides the system keyboard again and changes only the bottom line
                    // colour, so the focus state shows on the underline.
                    if (hasFocus) {
                        KeyboardUtils.hideSoftInput(etXJYSafePwd);
                        //设置有焦点背景色
                        setSafeInputBackground(R.color.sk_soft_input_bg, R.color.public_blue_color, 2);
                    } else {
                        //设置无焦点背景色
                        setSafeInputBackground(R.color.sk_soft_input_bg, R.color.sk_safe_keyboard_line, 2);
                    }
                }
            });
        }


        setListeners();
    }

    /**
     * 设置密码输入框背景色
     * @param bgColor 背景色
     * @param lineColor 底边色
     */
    private void setSafeInputBackground(int bgColor, int lineColor, int bottomDp) {
        // Two solid layers: the first fills the whole bounds in the line colour, and the second,
        // in the background colour, is inset from the bottom by bottomDp. That leaves a strip of
        // line colour that tall visible as an underline; for example, 2 leaves a 2-pixel line.
        Drawable[] drawables = new Drawable[]{
                new PaintDrawable(cn.feng.skin.manager.d.b_2.b().a(lineColor)),
                new PaintDrawable(cn.feng.skin.manager.d.b_2.b().a(bgColor))
        };
        LayerDrawable layer = new LayerDrawable(drawables);
        //底边距
        layer.setLayerInset(0, 0, 0, 0, 0);
        layer.setLayerInset(1, 0, 0, 0, bottomDp);
        etXJYSafePwd.setBackground(layer);
    }

    private void setListeners() {
        // Back pressed while the root has focus closes the activity; returning true consumes the
        // event.
        rlParent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    activity.finish();
                    return true;
                }
                return false;
            }
        });

        //键盘事件
        keyboard.setOnKeyBoardClickListener(new OnKeyBoardClickListener() {
            @Override
            public void onKeyClick(CharSequence text) {
                // The EditText's visibility, set once in initView, is the switch between the two
                // input styles.
                if (etXJYSafePwd.getVisibility() == View.VISIBLE) {
                    //输入框风格密码
                    if (pwdChars.size() < 16) {
                        // The field text is rebuilt from the whole list each time and the cursor
                        // moved to the end; for example, keys 1, 2, 3 give 123. A 17th key is
                        // ignored.
                        pwdChars.add(text.toString());
                        String pwd = joinPassword(pwdChars);
                        etXJYSafePwd.setText(pwd);
                        etXJYSafePwd.setSelection(pwd.length());
                        //光标移动到最后
                        etXJYSafePwd.requestFocus();
                    }
                } else {
                    passwordView.append(String.valueOf(text));
                }
            }

            @Override
            public void onDeleteClick() {
                if (etXJYSafePwd.getVisibility() == View.VISIBLE) {
                    //输入框风格密码
                    if (pwdChars.size() > 0) {
                        // Removes the last character; on an empty list it only rewrites the field
                        // with an empty string.
                        pwdChars.remove(pwdChars.size() - 1);
                    }
                    String pwd = joinPassword(pwdChars);
                    etXJYSafePwd.setText(pwd);
                    etXJYSafePwd.setSelection(pwd.length());
                } else {
                    passwordView.delete();
                }
            }
        });

        passwordView.setPasswordListener(new PasswordView.PasswordListener() {
            @Override
            public void onComplete() {
                // In the PasswordView style, submission starts as soon as the view reports
                // completion, with no confirm button.
                llytLoading.setVisibility(View.VISIBLE);
                submitPassword(passwordView.getPassword());
            }

            @Override
            public void onChanged(String password) {

            }

            @Override
            public void onInput(String password, boolean isFinished) {

            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        //忘记密码
        tvForgetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the activity the router resolves for a fixed route number, passing a help
                // page URL, a title string and a mark value as extras.
                Intent intent = new Intent(activity, (Class) Router.getInstance().getRouteClass(100663297));
                intent.putExtra("url", "https://help.example/s/goQQ/index.html");
                intent.putExtra("title", activity.getResources().getString(R.string.tr_online_consulation));
                intent.putExtra("mark", "sj_aqm_dl");
                activity.startActivity(intent);
            }
        });
    }

    /**
     * 提交密码
     */
    private void submitPassword(String password) {
        // Logs in against the current channel, which can differ from the bound channel held in
        // tradeType; both are passed to the presenter.
        String channelName = FuturesAccountCache.getInstance(activity.getApplicationContext()).getCurChannel();
        if (!TextUtils.isEmpty(channelName)) {
            ((LoginPresenter) presenter).loginByChannel(activity, channelName,
                    password, tradeType, true);
        } else {
            // With no current channel there is nothing to log in to, so the loading overlay is
            // hidden, the PasswordView cleared and a server-error toast shown.
            llytLoading.setVisibility(View.GONE);
            passwordView.clear();
            ToastUtils.showToast(activity, activity.getResources().getString(R.string.tr_error_sever));
        }
    }

    /**
     * 拼接成密码
     */
    private String joinPassword(List<String> pwdChars) {
        // Concatenates the keyed characters in order; for example, ["8", "0"] gives "80", and an
        // empty list gives an empty string.
        if (pwdChars.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String item : pwdChars) {
            sb.append(item);
        }
        return sb.toString();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finish();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void showMessage(String message, String sucId) {
        // Posts a ToggleEvent with true, sets RESULT_OK and finishes, so a caller that started
        // this for a result receives it; message and sucId are not read.
        EventBus.getDefault().post(new ToggleEvent(true));
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void showLoginResult(String message, ZDFuturesLoginModelInfo data) {
        // Posts a ToggleEvent with false and clears the PasswordView whatever the outcome, so the
        // next attempt starts empty.
        EventBus.getDefault().post(new ToggleEvent(false));
        if (data != null && data.status == 1014) {
            tvError.setVisibility(View.GONE);
        }

        passwordView.clear();

        // A nested data block with availableTime 0 hides the error, and any other count is shown;
        // for example, 3 gives the text with 3 remaining tries. Without that block the server
        // message is toasted, or a generic server-error string if the message is empty.
        if (data != null && data.data != null) {
            if (data.data.availableTime == 0) {
                tvError.setVisibility(View.GONE);
            } else {
                tvError.setVisibility(View.VISIBLE);
                tvError.setText("安全码输入错误，您还可以输入" + data.data.availableTime + "次");
            }
        } else if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(activity, message);
        } else {
            ToastUtils.showToast(activity, activity.getResources().getString(R.string.tr_error_sever));
        }
    }

    @Override
    public void showLoading() {
        if (llytLoading != null) {
            llytLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Chooses the first check to show. With no bound channel, this screen opens. Otherwise an
     * enabled gesture with a stored pattern opens the gesture check, then an enabled fingerprint
     * opens the fingerprint check, and this screen opens only when neither applies. For example, a
     * gesture enabled with an empty pattern and fingerprint off falls through to this screen.
     */
    public static void start(Activity activity) {
        UserNoClearCache userNoClearCache = new UserNoClearCache(activity.getApplicationContext(), UserInfoStore.getInstance().getUserId());
        String bindChannel = FuturesAccountCache.getInstance(activity.getApplicationContext()).getBoundChannel();
        if (TextUtils.isEmpty(bindChannel)) {
            open(activity);
        } else if (userNoClearCache.isOpenGesture() && !TextUtils.isEmpty(userNoClearCache.getPattern())) {
            ZDGestureFingerFragment.start(activity, false);
        } else if (userNoClearCache.isOpenFinger()) {
            ZDFingerCheckInFragment.start(activity, false);
        } else {
            open(activity);
        }
    }

    /**
     * Hands this class name to Navigator.openTransEmptyActivity, then sets custom enter and exit
     * animations; Android applies overridePendingTransition only when it follows the launch
     * directly.
     */
    public static void open(Activity activity) {
        Navigator.openTransEmptyActivity(activity, ZDFutureKeyBoardFragment.class.getName());
        activity.overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);

    }
}
