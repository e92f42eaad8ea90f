/*
 * Lets the user replace a trading password through an old-password field and a new-password field,
 * each fed by its own PasswordInputPopup keypad, and a next button that stays disabled until both
 * fields are long enough for the channel. Launch parameters travel as intent extras from start
 * into onCreate, and channel then sets the length limits used in initView and updateNextButton.
 * Touch and focus listeners decide which popup is showing, and a view tag on each field, written
 * by the popup's delete callback and read in handleKeyboardTag, lets repeated taps toggle the
 * popup. Pressing next passes the trimmed passwords to ChangePassPresenter; the fragment is its
 * own MvpView, so the loading, error and message methods below are how results come back, and a
 * message closes the screen.
 */
package com.veltarel.future.ui.ctp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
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
import com.veltarel.future.message.AccountPasswordEvent;
import com.veltarel.future.presenter.ChangePassPresenter;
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

public class CTPFirstLoginChangePassFragment extends BaseFragment implements View.OnFocusChangeListener, View.OnTouchListener, PageStateView {

    @BindView(R.id.fm_old_pass)
    PublicForm fmOldPass;

    @BindView(R.id.fm_new_pass)
    PublicForm fmNewPass;

    @BindView(R.id.btn_next)
    Button btnNext;

    @BindView(R.id.titleBar)
    TitleBar tb;

    /**
     * Both EditTexts are the fm_middle_et_input child inside each PublicForm and are looked up in
     * initView, not bound by ButterKnife.
     */
    private EditText oldPassEdit;
    private EditText newPassEdit;
    /**
     * Created lazily by showLoading and reused on every later call.
     */
    private AlertDialog progressDialog;

    @BindView(R.id.ll_change_password)
    LinearLayout llChangePassword;

    /**
     * Read once from the hosting activity's intent in onCreate; any of them is null if the extra
     * was not supplied.
     */
    private String token, account, channel, bizType;
    /**
     * Kept from the last next-button press so showMessage can post the same value in
     * AccountPasswordEvent.
     */
    private String newPassword;

    /**
     * One keypad popup per field; each callback writes only into its own EditText.
     */
    private PasswordInputPopup oldKeyboard;
    private PasswordInputPopup newKeyboard;

    /**
     * Defaults to true, matching the default used when the extra is missing in onCreate.
     */
    private boolean sendSuccessEvent = true;

    /**
     * Packs the arguments under fixed keys into an intent for EmptyActivity, and Navigator hosts
     * this fragment by class name; the keys must stay identical to those read in onCreate.
     */
    public static void start(Context context, String token, String account, String channel, String bizType, boolean sendSuccessEvent) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("token_key", token);
        intent.putExtra("account_key", account);
        intent.putExtra("channel_key", channel);
        intent.putExtra("type_key", bizType);
        intent.putExtra("send_success_event", sendSuccessEvent);
        Navigator.startContextWithFragment(context, CTPFirstLoginChangePassFragment.class.getName(), intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a hosting activity or intent all four strings stay null and sendSuccessEvent
        // stays true.
        if (getActivity() != null && getActivity().getIntent() != null) {
            sendSuccessEvent = getActivity().getIntent().getBooleanExtra("send_success_event", true);
            account = getActivity().getIntent().getStringExtra("account_key");
            channel = getActivity().getIntent().getStringExtra("channel_key");
            bizType = getActivity().getIntent().getStringExtra("type_key");
            token = getActivity().getIntent().getStringExtra("token_key");
        }
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_zd_change_pass;
    }

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Uses the application context rather than the activity, so the presenter does not hold the
     * activity itself.
     */
    public ChangePassPresenter buildPresenter() {
        return new ChangePassPresenter(getActivity().getApplicationContext());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        TextView main = (TextView) tb.findViewById(R.id.public_tb_tv_title);
        main.setText("修改交易密码");

        ((TextView) fmOldPass.findViewById(R.id.public_fm_tv_left)).setText("旧交易密码");
        ((TextView) fmNewPass.findViewById(R.id.public_fm_tv_left)).setText("新交易密码");

        ((EditText) fmOldPass.findViewById(R.id.fm_middle_et_input)).setHint("请输入旧交易密码");
        ((EditText) fmNewPass.findViewById(R.id.fm_middle_et_input)).setHint("请输入新交易密码");


        // llChangePassword is also the anchor view passed to showAtLocation for both popups.
        llChangePassword.setFocusable(true);
        llChangePassword.setFocusableInTouchMode(true);

        oldPassEdit = fmOldPass.findViewById(R.id.fm_middle_et_input);

        newPassEdit = fmNewPass.findViewById(R.id.fm_middle_et_input);

        // Text-password input masks the characters; filters and watchers set next still apply to
        // text written by the popups.
        oldPassEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPassEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);


        // Each watcher re-runs updateNextButton after every change, including setText from a
        // popup, so the button tracks both fields.
        oldPassEdit.addTextChangedListener(new PasswordTextWatcher());
        newPassEdit.addTextChangedListener(new PasswordTextWatcher());

        // Starts disabled because both fields are empty when the view is built.
        btnNext.setEnabled(false);

        // The channel-specific maximum is applied twice: as a LengthFilter on each field and as
        // the limit handed to each popup.
        int maxLenght = FuturesConfigUtil.getPasswordMaxLength(channel);

        InputFilter[] oldFilter = { new InputFilter.LengthFilter(maxLenght) };
        InputFilter[] newFilter = { new InputFilter.LengthFilter(maxLenght) };
        oldPassEdit.setFilters(oldFilter);
        newPassEdit.setFilters(newFilter);

        oldKeyboard = new PasswordInputPopup(getContext(), maxLenght, new PasswordInputPopup.KeyBoardCallback() {
            @Override
            public void onResult(String result) {
                // Replaces the field's whole text with the popup's current result, then moves the
                // cursor to the end so it sits after the last character.
                oldPassEdit.setText(result);
                oldPassEdit.setSelection(oldPassEdit.getText().length());
            }

            @Override
            public void onDelete() {
                // Marks the field with "1"; the next tap on the focused field turns it into "2" in
                // handleKeyboardTag, and only later taps toggle the popup.
                oldPassEdit.setTag(R.id.future_keyboard_edit_tag, "1");
            }
        });

        newKeyboard = new PasswordInputPopup(getContext(), maxLenght, new PasswordInputPopup.KeyBoardCallback() {
            @Override
            public void onResult(String result) {
                newPassEdit.setText(result);
                newPassEdit.setSelection(newPassEdit.getText().length());
            }

            @Override
            public void onDelete() {
                newPassEdit.setTag(R.id.future_keyboard_edit_tag, "1");
            }
        });
        // Sets the same limit again on the new-password popup only, after it was already passed to
        // the constructor.
        newKeyboard.setMaxLength(maxLenght);


        // The fragment is both touch and focus listener for both fields; the methods below tell
        // the fields apart by view.
        oldPassEdit.setOnTouchListener(this);
        oldPassEdit.setOnFocusChangeListener(this);
        newPassEdit.setOnTouchListener(this);
        newPassEdit.setOnFocusChangeListener(this);
    }


    /**
     * The isShowing checks make each show and hide method a no-op when the popup is already in the
     * requested state, so calling them repeatedly is harmless.
     */
    private void showOldKeyboard() {
        if (oldKeyboard != null && !oldKeyboard.isShowing()) {
            oldKeyboard.showAtLocation(llChangePassword, Gravity.BOTTOM, 0, 0);
        }
    }

    private void hideOldKeyboard() {
        if (oldKeyboard != null && oldKeyboard.isShowing()) {
            oldKeyboard.dismiss();
        }
    }

    private void showNewKeyboard() {
        if (newKeyboard != null && !newKeyboard.isShowing()) {
            newKeyboard.showAtLocation(llChangePassword, Gravity.BOTTOM, 0, 0);
        }
    }

    private void hideNewKeyboard() {
        if (newKeyboard != null && newKeyboard.isShowing()) {
            newKeyboard.dismiss();
        }
    }

    // A tap on a focused field marked "2" toggles that field's custom keyboard
    private void handleKeyboardTag(EditText editText) {
        // Taps on an unfocused field do nothing here; onFocusChange handles the first tap that
        // moves focus.
        if (editText.isFocused()) {
            // A tag other than "1" or "2", such as null before any delete, leaves the popup
            // unchanged.
            if (editText.getTag(R.id.future_keyboard_edit_tag) == "1") {
                editText.setTag(R.id.future_keyboard_edit_tag, "2");
            } else if (editText.getTag(R.id.future_keyboard_edit_tag) == "2") {
                if (editText == newPassEdit) {
                    if (newKeyboard.isShowing()) {
                        hideNewKeyboard();
                    } else {
                        showNewKeyboard();
                    }
                } else {
                    if (oldKeyboard.isShowing()) {
                        hideOldKeyboard();
                    } else {
                        showOldKeyboard();
                    }
                }
            }
        }
    }

    @Override
    public void showError(VolleyError error) {
        // A null error shows nothing.
        if (error == null) return;
        ToastUtils.show(getActivity().getApplicationContext(), error.getMessage());
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(getActivity().getApplicationContext(), message);
        if (sendSuccessEvent){
            EventBus.getDefault().post(new AccountPasswordEvent(channel, newPassword));
        }
        // Checks finishing and destroyed first so finish is not called on an activity that is
        // already going away.
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            getActivity().finish();
        }
    }

    @Override
    public void showLoading() {
        // Built once and kept; a touch outside it does not cancel it, and the dismiss listener
        // does nothing.
        if (progressDialog == null) {
            progressDialog = AlertDialogHelper.create(getActivity()).showLoading();
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @OnClick({R.id.btn_next, R.id.public_tb_tv_icon1_left})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Both values are trimmed before sending, while updateNextButton counts the
                // untrimmed length, so surrounding spaces can enable the button but are not sent.
                String oldPwd = oldPassEdit.getText().toString().trim();
                newPassword = newPassEdit.getText().toString().trim();
                ((ChangePassPresenter) presenter).changePassword(token, account, oldPwd, newPassword, bizType);
                break;
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
        }
    }

    /**
     * Old password needs at least the channel minimum; new password needs at least the length for
     * the channel type. For example, with a minimum of 6 and a type length of 8, an old value of 6
     * characters and a new one of 7 keeps the button gray and disabled, while a new one of 8 turns
     * it green and enabled.
     */
    private void updateNextButton() {
        int min = FuturesConfigUtil.getPasswordMinLength(channel);
        int lenght = FuturesConfigUtil.getPasswordLengthByType(channel);

        int old = oldPassEdit.getText().toString().length();
        int edit = newPassEdit.getText().toString().length();

        if (old >= min && edit >= lenght) {
            btnNext.setEnabled(true);
            btnNext.setBackground(getResources().getDrawable(R.drawable.public_bg_green));
        } else {
            btnNext.setEnabled(false);
            btnNext.setBackground(getResources().getDrawable(R.drawable.public_button_bg_gray));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP is handled, so a whole tap is processed once when the finger lifts.
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                EditText edit = ((EditText) v);
                // KeyboardUtils.hideSoftInput is called for the field before its popup tag is
                // handled.
                KeyboardUtils.hideSoftInput(edit);
                handleKeyboardTag(edit);
                break;
            default:
                break;
        }
        // Returning false leaves the touch unconsumed, so the EditText still takes focus and
        // places its cursor as usual.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == oldPassEdit.getId() && oldPassEdit.isFocused()) {
            hideNewKeyboard();
            showOldKeyboard();
        } else if (v.getId() == newPassEdit.getId() && newPassEdit.isFocused()) {
            hideOldKeyboard();
            showNewKeyboard();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses both popups and the progress dialog so none is left showing once the
        // fragment's view is gone.
        hideNewKeyboard();
        hideOldKeyboard();
        hideLoading();
    }

    /**
     * Only afterTextChanged has work to do; the other two callbacks are required by TextWatcher.
     */
    class PasswordTextWatcher implements TextWatcher {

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

}
