/*
 * Lets the user change either the fund password or the trade password for the futures channel
 * stored in FuturesAccountCache. start puts the password type in the host intent, and onCreate
 * reads it back together with the channel. initView uses both to pick labels, hints and length
 * limits from FuturesConfigUtil. Typing in either field recomputes whether the next button is
 * enabled. Touches and focus changes switch between two PasswordInputPopup keyboards that replace
 * the system keyboard. Submitting hands both passwords to ChangePasswordPresenter. showMessage
 * shows a toast, may post a ReloadEvent and closes the screen.
 */
package com.veltarel.future.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.future.R;
import com.veltarel.future.R2;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.message.ReloadEvent;
import com.veltarel.future.presenter.ChangePasswordPresenter;
import com.veltarel.future.util.FuturesConfigUtil;
import com.veltarel.future.view.PageStateView;
import com.veltarel.future.widget.PasswordInputPopup;

import de.greenrobot.event.EventBus;

import org.ellalix.util.KeyboardUtils;
import org.ellalix.util.ToastUtils;
import org.ellalix.widget.AlertDialogHelper;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.util.Navigator;
import org.veltarel.finance.view.PublicForm;

public class ZDFutureChangePassFragment extends BaseFragment implements View.OnFocusChangeListener, View.OnTouchListener, PageStateView {
    @BindView(R2.id.btn_next)
    Button btnNext;
    @BindView(R2.id.fm_new_pass)
    PublicForm fmNewPass;
    @BindView(R2.id.fm_old_pass)
    PublicForm fmOldPass;
    @BindView(R2.id.titleBar)
    TitleBar tb;
    @BindView(R2.id.ll_change_password)
    LinearLayout llChangePassword;

    /**
     * Channel key read in onCreate; every FuturesConfigUtil lookup and the change request are
     * keyed by it.
     */
    private String productType;

    /**
     * 1 selects the fund-password texts and any other value the trade-password texts. 0 is the
     * value when the intent has no extra, and it also blocks the submit in onclick.
     */
    private int passwordType;

    private AlertDialog loadingDialog;

    /**
     * One popup per field, each built in initView with the same maximum length as its field's
     * filter.
     */
    private PasswordInputPopup oldPassKeyboard;
    private PasswordInputPopup newPassKeyboard;

    /**
     * The same EditText instances that the label branch looked up as oldEdit and newEdit, kept
     * here for the listeners and callbacks.
     */
    private EditText oldPassEdit;
    private EditText newPassEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_zd_change_pass;
    }

    @Override
    public Presenter createPresenter() {
        return createChangePasswordPresenter();
    }

    public ChangePasswordPresenter createChangePasswordPresenter() {
        // onclick casts presenter to ChangePasswordPresenter, so createPresenter must keep
        // returning this type.
        return new ChangePasswordPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    /**
     * EmptyActivity hosts the fragment named here, and the type travels under "password_key", the
     * key onCreate reads from the activity intent.
     */
    public static void start(Context context, int passwordType) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("password_key", passwordType);
        Navigator.startContextWithFragment(context, ZDFutureChangePassFragment.class.getName(), intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a host intent or the extra, passwordType stays 0.
        if (getActivity() != null && getActivity().getIntent() != null) {
            passwordType = getActivity().getIntent().getIntExtra("password_key", 0);
        }

        //当前所选中的期货渠道
        FuturesAccountCache cache = FuturesAccountCache.getInstance(getContext());
        productType = cache.getCurChannel();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        if (passwordType == 1) {
            TextView title = (TextView) tb.findViewById(R.id.public_tb_tv_title);
            title.setText("修改资金密码");
            TextView oldPassTv = (TextView) fmOldPass.findViewById(R.id.public_fm_tv_left);
            oldPassTv.setText("旧资金密码");
            TextView newPassTv = (TextView) fmNewPass.findViewById(R.id.public_fm_tv_left);
            newPassTv.setText("新资金密码");
            EditText oldEdit = (EditText) fmOldPass.findViewById(R.id.fm_middle_et_input);
            oldEdit.setHint("请输入旧资金密码");
            EditText newEdit = (EditText) fmNewPass.findViewById(R.id.fm_middle_et_input);
            //资金密码 提示
            newEdit.setHint(FuturesConfigUtil.getPasswordPrompt(productType));
        } else {
            TextView title = (TextView) tb.findViewById(R.id.public_tb_tv_title);
            title.setText("修改交易密码");
            TextView oldPassTv = (TextView) fmOldPass.findViewById(R.id.public_fm_tv_left);
            oldPassTv.setText("旧交易密码");
            TextView newPassTv = (TextView) fmNewPass.findViewById(R.id.public_fm_tv_left);
            newPassTv.setText("新交易密码");
            EditText oldEdit = (EditText) fmOldPass.findViewById(R.id.fm_middle_et_input);
            oldEdit.setHint("请输入旧交易密码");
            EditText newEdit = (EditText) fmNewPass.findViewById(R.id.fm_middle_et_input);
            //交易密码 提示
            newEdit.setHint(FuturesConfigUtil.getNewTradePasswordPrompt(productType));
        }
        //父布局获取焦点
        llChangePassword.setFocusable(true);
        llChangePassword.setFocusableInTouchMode(true);

        //设置editText属性
        oldPassEdit = (EditText) fmOldPass.findViewById(R.id.fm_middle_et_input);
        newPassEdit = (EditText) fmNewPass.findViewById(R.id.fm_middle_et_input);
        // The password variation masks the characters that the popup keyboard writes into each
        // field.
        oldPassEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPassEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        //添加监听
        oldPassEdit.addTextChangedListener(new PassTextWatcher());
        newPassEdit.addTextChangedListener(new PassTextWatcher());

        // The button starts disabled, and updateNextButton sets both its enabled state and its
        // background once either field changes.
        btnNext.setEnabled(false);

        int maxLength = FuturesConfigUtil.getPasswordMaxLength(productType);

        // The LengthFilter caps each field at the channel's maximum, and the same value bounds
        // each popup keyboard.
        oldPassEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        newPassEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        //初始化自定义键盘
        oldPassKeyboard = new PasswordInputPopup(getContext(), maxLength, new PasswordInputPopup.KeyBoardCallback() {
            @Override
            public void onResult(String string) {
                // The popup reports the whole current string, so the field text is replaced, not
                // appended, and the cursor moves to the end. The watcher then re-runs
                // updateNextButton.
                oldPassEdit.setText(string);
                oldPassEdit.setSelection(oldPassEdit.getText().length());
            }

            @Override
            public void onDelete() {
                // Tags the field so that the next tap on it, while it is focused, only advances
                // the tag and does not toggle the popup (see handleEditTouch).
                oldPassEdit.setTag(R.id.future_keyboard_edit_tag, "1");
            }

        });
        newPassKeyboard = new PasswordInputPopup(getContext(), maxLength, new PasswordInputPopup.KeyBoardCallback() {
            @Override
            public void onResult(String string) {
                newPassEdit.setText(string);
                newPassEdit.setSelection(newPassEdit.getText().length());
            }

            @Override
            public void onDelete() {
                newPassEdit.setTag(R.id.future_keyboard_edit_tag, "1");
            }
        });

        //设置监听
        oldPassEdit.setOnTouchListener(this);
        oldPassEdit.setOnFocusChangeListener(this);
        newPassEdit.setOnTouchListener(this);
        newPassEdit.setOnFocusChangeListener(this);
    }

    private void showOldPassKeyboard() {
        if (oldPassKeyboard != null) {
            if (!oldPassKeyboard.isShowing()) {
                //参数 1 parent view 2 parent view gravity 3 x 4 y
                oldPassKeyboard.showAtLocation(llChangePassword, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    private void hideOldPassKeyboard() {
        if (oldPassKeyboard != null) {
            if (oldPassKeyboard.isShowing()) {
                oldPassKeyboard.dismiss();
            }
        }
    }

    private void showNewPassKeyboard() {
        if (newPassKeyboard != null) {
            if (!newPassKeyboard.isShowing()) {
                //参数 1 parent view 2 parent view gravity 3 x 4 y
                newPassKeyboard.showAtLocation(llChangePassword, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    private void hideNewPassKeyboard() {
        if (newPassKeyboard != null) {
            if (newPassKeyboard.isShowing()) {
                newPassKeyboard.dismiss();
            }
        }
    }

    //处理edit触摸事件
    private void handleEditTouch(EditText et) {
        // A tap that moves focus is left to onFocusChange, which has already shown the matching
        // popup.
        if (!et.isFocused()) {
            return;
        }
        // Trace: after a delete on the popup the tag is "1". The next tap sets "2" and leaves the
        // popup as it is. Each later tap toggles the popup, show then hide. While no tag is set,
        // neither branch matches and a tap does nothing here.
        if (et.getTag(R.id.future_keyboard_edit_tag) == "1") {
            //焦点切换 键盘不切换
            et.setTag(R.id.future_keyboard_edit_tag, "2");
        } else if (et.getTag(R.id.future_keyboard_edit_tag) == "2") {
            //同一焦点点击 键盘切换
            if (et == newPassEdit) {
                if (newPassKeyboard.isShowing()) {
                    hideNewPassKeyboard();
                } else {
                    showNewPassKeyboard();
                }
            } else {
                if (oldPassKeyboard.isShowing()) {
                    hideOldPassKeyboard();
                } else {
                    showOldPassKeyboard();
                }
            }
        }
    }

    @Override
    public void showError(VolleyError error) {
        if (error == null) {
            return;
        }
        ToastUtils.showToast(getActivity().getApplicationContext(), error.getMessage());
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showToast(getActivity().getApplicationContext(), message);
        // A ReloadEvent is posted in every case except channel "zdqh" with a passwordType other
        // than 2. ZDFutureChooseChangePassFragment finishes when it receives one.
        if (TextUtils.equals(productType, "zdqh")) {
            if (passwordType == 2) {
                EventBus.getDefault().post(new ReloadEvent());
            }
        } else if (TextUtils.equals(productType, "xjyqh")) {
            EventBus.getDefault().post(new ReloadEvent());
        } else {
            EventBus.getDefault().post(new ReloadEvent());
        }
        //成功后 关闭当前页面
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            getActivity().finish();
        }
    }

    @Override
    public void showLoading() {
        // The dialog is built once and reused. Touches outside it do not dismiss it, and its
        // dismiss listener does nothing.
        if (loadingDialog == null) {
            loadingDialog = AlertDialogHelper.create2(getActivity()).showLoading();
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Each field gets its own instance, and both call updateNextButton after every edit. The class
     * is inner, not static, so it can reach that method on the enclosing fragment.
     */
    class PassTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateNextButton();
        }

    }

    @OnClick({R2.id.btn_next, R2.id.public_tb_tv_icon1_left})
    public void onclick(View view) {
        int id = view.getId();
        if (id == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        } else if (id == R.id.btn_next) {
            // With no password type from the intent, no request is sent.
            if (passwordType == 0) {
                return;
            }
            // Both values are trimmed before sending, and the type goes out as its decimal string,
            // such as "1".
            String oldPass = oldPassEdit.getText().toString().trim();
            String newPass = newPassEdit.getText().toString().trim();
            //修改期货密码
            ((ChangePasswordPresenter) presenter).changePassword(productType, oldPass, newPass, String.valueOf(passwordType));
        }
    }

    private void updateNextButton() {
        //editText的字数限定
        int minLength = FuturesConfigUtil.getPasswordMinLength(productType);
        int newPassLength = FuturesConfigUtil.getPasswordLengthByType(productType);

        // The two fields use different thresholds. The old one needs at least getPasswordMinLength
        // and the new one at least getPasswordLengthByType. If those were 6 and 8, "123456" with
        // "1234567" keeps the button gray until one more new character is typed. Lengths here
        // count untrimmed text.
        if (oldPassEdit.getText().toString().length() >= minLength && newPassEdit.getText().toString().length() >= newPassLength) {
            btnNext.setEnabled(true);
            btnNext.setBackground(getActivity().getResources().getDrawable(R.drawable.public_bg_green));
        } else {
            btnNext.setEnabled(false);
            btnNext.setBackground(getActivity().getResources().getDrawable(R.drawable.public_button_bg_gray));
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Acts only on ACTION_UP, and hides the system keyboard before the popup logic runs.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            EditText edit = (EditText) view;
            //隐藏手机键盘
            KeyboardUtils.hideSoftKeyboard(edit);
            //自定义键盘
            handleEditTouch(edit);
        }
        // Returning false lets the EditText still handle the touch, so focus and cursor placement
        // proceed as usual.
        return false;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // The boolean argument is unused and isFocused decides instead. Losing focus changes
        // nothing, while gaining focus hides the other field's popup and then shows this field's
        // popup.
        if ((view.getId() == oldPassEdit.getId()) && oldPassEdit.isFocused()) {
            hideNewPassKeyboard();
            showOldPassKeyboard();
        } else if ((view.getId() == newPassEdit.getId()) && newPassEdit.isFocused()) {
            hideOldPassKeyboard();
            showNewPassKeyboard();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismisses both popups and the loading dialog so that none of these windows outlives the
        // view.
        super.onDestroyView();
        hideNewPassKeyboard();
        hideOldPassKeyboard();
        hideLoading();
    }
}
