/*
 * Collects a fund password in a full-screen dialog that takes input from a custom keyboard popup
 * instead of the system keyboard, then submits it through FixLoginRequester. The confirm button is
 * enabled only while the field holds text. Confirming closes the dialog and shows a loading
 * dialog. A received model with status 1000 caches the password in FuturesAccountCache. Success
 * notifies OnSuccessListener, and a failure with status 518 reopens the same dialog with the input
 * cleared. EventBus registration lasts exactly while the window is shown, so an IntValue event
 * with value 1 can close it.
 */
package com.veltarel.future.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.future.R;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.net.SimpleResponseHandler;
import com.veltarel.future.util.FixLoginRequester;

import de.greenrobot.event.EventBus;

import org.ellalix.utils.KeyboardUtils;
import org.ellalix.widget.AlertDialogHelper;
import org.veltarel.finance.model.IntValue;
import org.veltarel.finance.util.CommonUtils;

/**
 * 资金密码对话框
 */
public class FundPasswordDialog {
    /**
     * Created once in the constructor and reused; a failed request with status 518 reopens this
     * same instance.
     */
    private Dialog dialog;
    private LinearLayout rootLayout;
    private Context context;
    /**
     * Built in initKeyboard; showKeyboard and hideKeyboard check isShowing, so calling either when
     * the popup is already in that state does nothing.
     */
    private PasswordInputPopup keyboardPopup;
    private EditText fundPwdEdit;
    private Button confirmButton;
    private Button cancelButton;
    private OnSuccessListener listener;
    /**
     * Created lazily on the first confirm and reused afterwards; onSuccess(BaseRespModel) and
     * onFailure dismiss it.
     */
    private AlertDialog loadingDialog;

    /**
     * Registration with EventBus follows the dialog window: it registers when the dialog is shown
     * so an IntValue event can close it, and unregisters whenever the dialog is dismissed.
     */
    public FundPasswordDialog(Context context, OnSuccessListener listener) {
        this.context = context;
        dialog = new Dialog(context, R.style.public_dialog_style);
        this.listener = listener;
        initView();
    }

    /**
     * Views must be found before initKeyboard runs, because it attaches listeners to fundPwdEdit
     * immediately and its callbacks use confirmButton and rootLayout.
     */
    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.future_dialog_xjy_fund_pwd, null);
        dialog.setContentView(view);
        // A transparent background with MATCH_PARENT layout lets the inflated layout itself cover
        // the whole screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fundPwdEdit = view.findViewById(R.id.et_fund_pwd);
        // Caps typed length at 16, the same maximum passed to the keyboard popup in initKeyboard.
        fundPwdEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        confirmButton = view.findViewById(R.id.dl_btn_bottom_ok);
        cancelButton = view.findViewById(R.id.dl_btn_bottom_cancel);
        rootLayout = view.findViewById(R.id.layout_root);
        initKeyboard();

        // Starts disabled because the field is empty; the TextWatcher added in initKeyboard
        // toggles it as text appears or disappears.
        confirmButton.setEnabled(false);
        confirmButton.setTextColor(cn.feng.skin.manager.d.b_2.b().a(R.color.public_dialog_center_bottom_cancel_text_color));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first fires the dismiss listener, which hides the popup and
                // unregisters from EventBus; the field text is read afterwards and is still intact
                // because dismiss does not clear it.
                dismiss();
                final String password = fundPwdEdit.getText().toString();
                if (loadingDialog == null) {
                    loadingDialog = AlertDialogHelper.create2(context).showLoadingWithMessage("");
                }
                loadingDialog.show();
                FixLoginRequester.requestFixLogin(context, password, new SimpleResponseHandler(context.getApplicationContext()) {
                    @Override
                    public void onSuccess(Object result) {
                        // The raw-result callback is routed into onModelReceived, so a status-1000
                        // model still gets its password cached on this path.
                        onModelReceived((BaseRespModel) result);
                    }

                    @Override
                    public void onSuccess(BaseRespModel resp) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error, BaseRespModel resp) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // Status 518 reopens the dialog with both the field and the popup's own
                        // buffer emptied so the password can be retyped; any other failure leaves
                        // the dialog closed.
                        if (resp != null && resp.status == 518) {
                            if (dialog != null && !dialog.isShowing()) {
                                dialog.show();
                                fundPwdEdit.setText("");
                                keyboardPopup.clearInput();
                            }
                        }
                        // The toast shows the error's message, or a fixed connection-failure text
                        // when no error object is given.
                        String errorMsg = (error != null ? error.getMessage() : "连接服务器失败");
                        CommonUtils.showToast(FundPasswordDialog.this.context, errorMsg);
                    }

                    @Override
                    public void onModelReceived(BaseRespModel baseRespModel) {
                        // The cached value is the password captured when confirm was clicked, not
                        // whatever the field holds now.
                        super.onModelReceived(baseRespModel);
                        if (baseRespModel != null) {
                            // The password is stored only for status 1000 with a non-null context;
                            // a null model or any other status stores nothing.
                            if (baseRespModel.status == 1000 && FundPasswordDialog.this.context != null) {
                                //保存资金密码
                                FuturesAccountCache.getInstance(FundPasswordDialog.this.context).saveFundPassword(password);
                            }
                        }
                    }
                });
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Paired with the OnShowListener below: each show registers and each dismiss unregisters,
        // so registration never outlives the visible window.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideKeyboard();
                EventBus.getDefault().unregister(FundPasswordDialog.this);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                EventBus.getDefault().register(FundPasswordDialog.this);
            }
        });
    }

    public void dismiss() {
        // Acts only when the dialog was showing, so repeated calls do nothing.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Showing fires the OnShowListener, which registers this object with EventBus.
     */
    public void show() {
        dialog.show();
    }


    /**
     * Wires a 16-character keyboard popup to the edit field, keeps the confirm button in step with
     * the text, and replaces the system keyboard on touch and focus.
     */
    public void initKeyboard() {
        keyboardPopup = new PasswordInputPopup(context, false, 16, new PasswordInputPopup.KeyBoardCallback() {
            @Override
            public void onResult(String result) {
                // The popup hands over its whole current string, which replaces the field text;
                // the cursor is then moved to the end.
                fundPwdEdit.setText(result);
                fundPwdEdit.setSelection(fundPwdEdit.getText().length());
            }

            @Override
            public void onDelete() {
                // The tag drives the touch listener: onDelete sets "1", the next tap on the
                // focused field moves it to "2", and only in "2" does a tap toggle the popup.
                // While the tag is still unset, taps on a focused field do not toggle anything.
                fundPwdEdit.setTag(R.id.future_keyboard_edit_tag, "1");
            }
        });
        fundPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text (1 to 16 characters) enables confirm and applies the ok text
                // color resource; clearing the field disables it and reverts to the cancel color
                // resource.
                if (fundPwdEdit.getText().toString().length() >= 1) {
                    confirmButton.setEnabled(true);
                    confirmButton.setTextColor(cn.feng.skin.manager.d.b_2.b().a(R.color.public_dialog_center_bottom_ok_text_color));
                } else {
                    confirmButton.setEnabled(false);
                    confirmButton.setTextColor(cn.feng.skin.manager.d.b_2.b().a(R.color.public_dialog_center_bottom_cancel_text_color));
                }
            }
        });
        fundPwdEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                // Every finger-up hides the system soft keyboard, so input comes only from the
                // popup.
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    KeyboardUtils.hideSoftInput(fundPwdEdit);//隐藏系统输入框
                    if (fundPwdEdit.isFocused()) {//先被动获取焦点
                        if (fundPwdEdit.getTag(R.id.future_keyboard_edit_tag) == "1") {
                            fundPwdEdit.setTag(R.id.future_keyboard_edit_tag, "2");
                        } else if (fundPwdEdit.getTag(R.id.future_keyboard_edit_tag) == "2") {
                            if (keyboardPopup.isShowing()) {
                                hideKeyboard();
                            } else {//展示键盘
                                showKeyboard();
                            }
                        }
                    }
                }
                // Returning false lets the EditText still handle the touch itself, such as taking
                // focus and placing the cursor.
                return false;
            }
        });

        // Focus is what opens the popup on the first tap: gaining focus hides the system keyboard
        // and shows the popup, and losing focus closes it.
        fundPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    KeyboardUtils.hideSoftInput(fundPwdEdit);
                    showKeyboard();
                } else {
                    hideKeyboard();
                }
            }
        });
    }

    private void showKeyboard() {
        if (keyboardPopup != null && !keyboardPopup.isShowing()) {

            // Anchored to the bottom of rootLayout's window with no offset.
            keyboardPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        }
    }

    private void hideKeyboard() {
        if (keyboardPopup != null && keyboardPopup.isShowing()) {
            keyboardPopup.dismiss();
        }
    }

    /**
     * Delivered by EventBus only while the dialog is shown; value 1 closes both the dialog and the
     * popup, and any other value is ignored.
     */
    public void onEvent(IntValue inValue) {
        if (1 == inValue.value) {
            dismiss();
            hideKeyboard();
        }
    }

    /**
     * Invoked from onSuccess(BaseRespModel) after the loading dialog is closed.
     */
    public interface OnSuccessListener {
        void onSuccess();
    }

}
