/*
 * Shows a dialog for choosing a new nickname, checks it locally, then sends it with the cached
 * access token to "user/ChangeInfo". The caller's Handler both schedules the delayed keyboard
 * popup and receives every result: 3781 before the request, 3782 on status 1000, and 3783 with a
 * description otherwise. Outside taps close the dialog only while the field is empty, so typed
 * text is not lost to a stray tap.
 */
package com.welnolin.futures.wights;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.futures.R;

import java.util.regex.Pattern;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.config.UserDataCache;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

public class NicknameDialog {

    private Dialog dialog;
    private Context context;
    private EditText nicknameInput;
    /**
     * Owned by the caller, which must handle messages 3781 to 3783. It needs a looper for both
     * postDelayed and the result messages.
     */
    private Handler handler;

    private Button okButton;
    private Button cancelButton;

    public NicknameDialog(Context context,Handler handler){
        this.context = context;
        this.handler = handler;
        dialog = new Dialog(context, R.style.public_dialog_style);
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_change_nickname, null);
        dialog.setContentView(view);
        nicknameInput = view.findViewById(R.id.et_new_nickname);
        nicknameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)){
                    dialog.setCanceledOnTouchOutside(false);
                } else {
                    dialog.setCanceledOnTouchOutside(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cancelButton = view.findViewById(R.id.dl_btn_bottom_cancel);
        okButton = view.findViewById(R.id.dl_btn_bottom_ok);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty, then longer than 12 UTF-16 chars, then the pattern
                // allowing only the CJK range U+4E00 to U+9FA5, ASCII letters and digits. For
                // example "张三abc1" passes, "ab_c" fails the pattern, and 13 letters fail on length
                // before the pattern is tried.
                String nickname = nicknameInput.getText().toString();
                if (nickname.equals("")) {
                    nicknameInput.setError("请输入新昵称！");
                    nicknameInput.requestFocus();
                } else if (nickname.length() > 12) {
                    nicknameInput.setError("长度为1~12个字符");
                    nicknameInput.requestFocus();
                } else {
                    //判断昵称不能为乱码或者无意义字符
                    String regex = "^[\\u4e00-\\u9fa5a-zA-Z0-9]+$";
                    if (!Pattern.matches(regex, nickname)) {
                        nicknameInput.setError("昵称仅支持中英文及数字");
                        nicknameInput.requestFocus();
                    }else {
                        // The dialog is dismissed first; changeNickname still reads the text from
                        // nicknameInput, which keeps its content after dismissal.
                        dialog.dismiss();
                        changeNickname();
                    }
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    public void show(){
        // This first request runs before dialog.show(), while the field is not yet on screen. The
        // call through the handler 100 ms later asks for the keyboard again once the dialog is up.
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(nicknameInput, InputMethodManager.SHOW_IMPLICIT);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtils.showKeyboard(context,nicknameInput);
            }
        },100);
        dialog.show();
    }

    public void changeNickname() {
        ApiParams request = new ApiParams("user/ChangeInfo");
        request.put("accessToken", UserDataCache.getInstance(context).getUser().accessToken);
        request.put("type", "nickname");
        request.put("content", nicknameInput.getText().toString());

        handler.obtainMessage(3781).sendToTarget();
        RequestManager.getInstance().requestWithRtp(1,
                ServerUrls.userServerUrl,
                CommonUtils.getCommonHttpHeaders(context, request),
                request,
                BaseRespModel.class,
                new RequestManager.ResultCallback() {
                    // Unlike the callbacks in CaptchaDialog, this request reads its result in
                    // onSuccess and leaves onComplete empty.
                    @Override
                    public void onSuccess(Object modelInfo) {
                        BaseRespModel model = (BaseRespModel) modelInfo;
                        if (model != null) {
                            if (model.status == 1000) {
                                handler.obtainMessage(3782).sendToTarget();
                            } else {
                                handler.obtainMessage(3783, model.desc).sendToTarget();
                            }
                        } else {
                            // A null model and a Volley error both send the generic error text as
                            // 3783.
                            handler.obtainMessage(3783, CommonUtils.getDefaultErrorMessage()).sendToTarget();
                        }
                    }

                    @Override
                    public void onComplete(Object t) {

                    }

                    @Override
                    public void onError(VolleyError error) {
                        handler.obtainMessage(3783, CommonUtils.getDefaultErrorMessage()).sendToTarget();
                    }
                });
    }

}
