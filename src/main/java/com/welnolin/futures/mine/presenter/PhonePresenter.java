/*
 * Runs the phone-number change flow for a PhoneView. sendPhoneCode requests a code for a number.
 * checkOldPhone and checkOldPhoneAvailable verify the current number with the access token.
 * changePhone submits the new number and code, using the token held in UserDataCache. Each request
 * acts in onComplete, and onSuccess only reaches an empty ignoreResult. Failures appear through
 * onCodeSendFailed, onChangeFailed, or the toast helpers showErrorToast and showCheckError; both
 * helpers also call onOldPhoneChecked. Status 1012 leads to showCaptcha.
 */
package com.welnolin.futures.mine.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.futures.R;
import com.welnolin.futures.mine.models.ChangePhoneModelInfo;
import com.welnolin.futures.mine.models.SendCheckCodeModuleInfo;
import com.welnolin.futures.mine.models.SendPhoneCodeModelInfo;
import com.welnolin.futures.mine.view.PhoneView;

import org.ellalix.utils.ToastUtils;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.config.UserDataCache;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

/**
 * 发送手机验证码
 */

public class PhonePresenter extends BasePresenter<PhoneView, BaseRespModel> {

    /**
     * Copy of the constructor's context, used for headers and toasts in the old-phone checks;
     * sendPhoneCode and changePhone use the base context instead.
     */
    private Context context3;

    public PhonePresenter(Context context) {
        super(context);
        context3 = context;
    }

    /**
     * 发送验证码
     * @param phone     输入的手机号码
     */
    public void sendPhoneCode(final String phone) {
        ApiParams request = new ApiParams("phoneCode/send");
        request.put("phone", phone);

        RequestManager.getInstance().requestWithRtp(1,
                ServerUrls.userServerUrl,
                CommonUtils.getCommonHttpHeaders(context, request),
                request,
                SendPhoneCodeModelInfo.class,
                new RequestManager.ResultCallback<SendPhoneCodeModelInfo>() {
                    @Override
                    public void onSuccess(SendPhoneCodeModelInfo response) {
                        ignoreResult(response);

                    }

                    @Override
                    public void onComplete(SendPhoneCodeModelInfo response) {
                        handleSendPhoneCodeResult(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        if (getLayoutId() == null) {
                            return;
                        }

                        getLayoutId().onCodeSendFailed(context.getString(R.string.tr_error_sever));
                    }

                    public void handleSendPhoneCodeResult(SendPhoneCodeModelInfo response) {
                        if (getLayoutId() == null) {
                            return;
                        }
                        // A null response is dropped with no view callback at all.
                        if (null != response) {

                            if (response.status == 1000) {

                                // On success with an empty desc, a default toast appears before
                                // onCodeSent is called. A non-empty desc is passed to
                                // the view without the toast.
                                if (TextUtils.isEmpty(response.desc)) {
                                    ToastUtils.showToast(context.getApplicationContext(), context.getResources().getString(R.string.tr_send_phone_code_success));
                                    getLayoutId().onCodeSent(response.desc);
                                } else {
                                    getLayoutId().onCodeSent(response.desc);
                                }
                            } else if(response.status == 1012) {
                                if (response.data != null) {
                                    if (response.data.captcha != null && TextUtils.equals(response.data.captcha, "1")) {
                                        getLayoutId().showCaptcha();
                                    }
                                }else {
                                    getLayoutId().onCodeSendFailed(response.desc);
                                }
                            } else {
                                // TextUtils.equals is false for null, so a null desc reaches
                                // onCodeSendFailed unchanged; only an exactly empty desc is
                                // replaced by the server-error string.
                                if (TextUtils.equals(response.desc, "")) {
                                    getLayoutId().onCodeSendFailed(context.getString(R.string.tr_error_sever));
                                } else {
                                    getLayoutId().onCodeSendFailed(response.desc);
                                }
                            }
                        }

                    }

                    public void ignoreResult(SendPhoneCodeModelInfo response) {

                    }

                });
    }

    public void checkOldPhoneAvailable(String accessToken, String captchar) {

        if (getLayoutId() != null) {
            getLayoutId().showLoading();
        }

        ApiParams request = new ApiParams("user/CheckOldPhoneAvailable");
        request.put("accessToken", accessToken);
        request.put("code", captchar);

        RequestManager.getInstance().requestWithRtp(1,
                ServerUrls.userServerUrl,
                CommonUtils.getCommonHttpHeaders(context3.getApplicationContext(), request),
                request,
                BaseRespModel.class,
                new RequestManager.ResultCallback<BaseRespModel>() {
                    @Override
                    public void onSuccess(BaseRespModel response) {

                        ignoreResult(response);
                    }

                    @Override
                    public void onComplete(BaseRespModel response) {
                        handleCheckOldPhoneAvailableResult(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Network errors go through showErrorToast, so they also trigger
                        // onOldPhoneChecked.
                        showErrorToast("网络异常");
                    }

                    public void handleCheckOldPhoneAvailableResult(BaseRespModel response) {
                        PhonePresenter.this.handleCheckOldPhoneAvailableResult(response);
                    }

                    public void ignoreResult(BaseRespModel response) {

                    }
                });
    }

    private void handleCheckOldPhoneAvailableResult(BaseRespModel response) {
        if (getLayoutId() == null) {
            return;
        }
        getLayoutId().hideLoading();
        if (null != response) {
            // Only status 1000 calls onOldPhoneVerified. Every other outcome hides loading and
            // then reaches showErrorToast, which hides loading a second time.
            if (response.status == 1000) {
                getLayoutId().onOldPhoneVerified();
            } else {
                showErrorToast(response.desc);
            }
        } else {
            showErrorToast("网络异常");
        }
    }

    /**
     * Shared by the availability check and handleCheckCodeResult. Both therefore report failures
     * through onOldPhoneChecked.
     */
    private void showErrorToast(String message) {
        if (getLayoutId() == null) {
            return;
        }
        getLayoutId().hideLoading();
        getLayoutId().onOldPhoneChecked();
        ToastUtils.showToast(context3.getApplicationContext(), message);
    }

    /**
     * 提交手机号和验证码
     */
    public void changePhone(final String phone, String captchar) {
        // Unlike the other requests here, changePhone sends nothing at all when the view is gone.
        if (getLayoutId() == null) {
            return;
        }

        getLayoutId().showLoading();

        ApiParams request = new ApiParams("user/ChangePhone");
        // The token comes from UserDataCache rather than a parameter, so a cached user must be
        // present; getUser().accessToken is read without a check.
        request.put("accessToken", UserDataCache.getInstance(context).getUser().accessToken);
        request.put("phone", phone);
        request.put("code", captchar);

        RequestManager.getInstance().requestWithRtp(1,
                ServerUrls.userServerUrl,
                CommonUtils.getCommonHttpHeaders(context, request),
                request,
                ChangePhoneModelInfo.class,
                new RequestManager.ResultCallback<ChangePhoneModelInfo>() {
                    @Override
                    public void onSuccess(ChangePhoneModelInfo response) {
                        ignoreResult(response);
                    }

                    @Override
                    public void onComplete(ChangePhoneModelInfo response) {
                        handleChangePhoneResult(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        if (getLayoutId() == null) {
                            return;
                        }
                        getLayoutId().hideLoading();
                        getLayoutId().onChangeFailed(context.getString(R.string.tr_error_sever));
                    }

                    public void handleChangePhoneResult(ChangePhoneModelInfo response) {
                        if (getLayoutId() == null) {
                            return;
                        }
                        getLayoutId().hideLoading();

                        // A null response only hides loading; no failure callback is made.
                        if (null != response) {

                            if (response.status == 1000) {
                                // phone is final so the callback can hand the submitted number to
                                // onPhoneChanged.
                                getLayoutId().onPhoneChanged(phone);
                            } else if(response.status == 1012) {
                                // For 1012, desc goes through CommonUtils.getOrDefaultError. For
                                // other failures, desc is compared with "" and the server-error
                                // string is substituted when it matches.
                                getLayoutId().onChangeFailed(CommonUtils.getOrDefaultError(response.desc));
                            } else {
                                if (TextUtils.equals(response.desc, "")) {
                                    getLayoutId().onChangeFailed(context.getString(R.string.tr_error_sever));
                                }else {
                                    getLayoutId().onChangeFailed(response.desc);
                                }

                            }

                        }

                    }

                    public void ignoreResult(ChangePhoneModelInfo response) {
                    }
                });
    }

    /*
        检测旧手机号码
     */
    public void checkOldPhone(String newPhone, String accessToken) {
        ApiParams request = new ApiParams("user/CheckOldPhone");
        request.put("accessToken", accessToken);
        // The newPhone argument is sent under the key captcha, not under phone.
        request.put("captcha", newPhone);

        RequestManager.getInstance().requestWithRtp(1,
                ServerUrls.userServerUrl,
                CommonUtils.getCommonHttpHeaders(context3.getApplicationContext(), request),
                request,
                SendCheckCodeModuleInfo.class,
                new RequestManager.ResultCallback<SendCheckCodeModuleInfo>() {
                    @Override
                    public void onSuccess(SendCheckCodeModuleInfo response) {

                        ignoreResult(response);
                    }

                    @Override
                    public void onComplete(SendCheckCodeModuleInfo response) {
                        handleCheckCodeResult(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Network errors here use showCheckError, which hides loading, calls
                        // onOldPhoneChecked and then toasts.
                        showCheckError("网络异常");
                    }

                    public void handleCheckCodeResult(SendCheckCodeModuleInfo response) {
                        PhonePresenter.this.handleCheckCodeResult(response);
                    }

                    public void ignoreResult(SendCheckCodeModuleInfo response) {

                    }
                });
    }

    /**
     * Used only for network errors in checkOldPhone, so only that path calls
     * onOldPhoneChecked.
     */
    private void showCheckError(String message) {
        if (getLayoutId() == null) {
            return;
        }
        getLayoutId().hideLoading();
        getLayoutId().onOldPhoneChecked();
        ToastUtils.showToast(context3.getApplicationContext(), message);
    }


    private void handleCheckCodeResult(SendCheckCodeModuleInfo response) {
        if (getLayoutId() == null) {
            return;
        }
        getLayoutId().hideLoading();

        if (null != response) {

            if (response.status == 1000) {
                // On 1000 the reply's code field is passed to onCodeSent, whereas sendPhoneCode
                // passes desc.
                getLayoutId().onCodeSent(response.code);
            } else if(response.status == 1012) {
                // Any 1012 shows the captcha here, without the data.captcha check that
                // sendPhoneCode makes.
                getLayoutId().showCaptcha();
            }else {
                // Other failures, and the null case below, go through showErrorToast, which hides
                // loading again and calls onOldPhoneChecked before toasting.
                showErrorToast(response.desc);
            }
        } else {
            showErrorToast("网络异常");
        }
    }



}
