/*
 * Drives a two-step password change for a PasswordView2. checkPassword sends the access token and
 * old password to user/CheckPassword, and a 1000 status opens the new-password page.
 * changePassword then sends the new password to user/ChangePassword. Both requests show loading
 * first. Their onComplete callbacks forward to private handlers that hide loading and then either
 * advance the view or toast the server's desc, while onSuccess only reaches empty ignoreResult
 * methods. Every view call is guarded by a null check on getLayoutId(), so a result that arrives
 * after the view is gone is dropped.
 */
package com.welnolin.futures.mine.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.futures.mine.beans.PasswordChangedEvent;
import com.welnolin.futures.mine.view.PasswordView2;

import org.ellalix.utils.ToastUtils;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.trade.modules.UserModelInfo;
import org.veltarel.finance.util.CommonUtils;

import de.greenrobot.event.EventBus;

public class ChangePasswordPresenter extends BasePresenter<PasswordView2, BaseRespModel> {

    /**
     * Copy of the constructor's context; its application context builds the request headers and
     * shows the toasts.
     */
    private Context context2;

    public ChangePasswordPresenter(Context context) {
        super(context);
        this.context2 = context;
    }

    public void checkPassword(String oldPwd, String accessToken) {

        if (getLayoutId() != null) {
            getLayoutId().showLoading();
        }

        ApiParams request = new ApiParams("user/CheckPassword");
        request.put("accessToken", accessToken);
        request.put("oldPassword", oldPwd);

        // The reply is parsed as BaseRespModel. Handling happens in onComplete, since onSuccess
        // only reaches the empty ignoreResult.
        RequestManager.getInstance().requestWithRtp(1,
                ServerUrls.userServerUrl,
                CommonUtils.getCommonHttpHeaders(context2.getApplicationContext(), request),
                request,
                BaseRespModel.class,
                new RequestManager.ResultCallback<BaseRespModel>() {
                    @Override
                    public void onSuccess(BaseRespModel response) {

                        ignoreResult(response);
                    }

                    @Override
                    public void onComplete(BaseRespModel response) {
                        handleCheckPasswordResult(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // On a network error the view only stops loading and shows a toast.
                        // onPasswordCheckFailed is not called on this path.
                        showToast("网络异常");
                    }

                    // This method has the same name and parameter as the outer private handler.
                    // The explicit ChangePasswordPresenter.this qualifier is needed to reach the
                    // outer handler; an unqualified call would recurse into itself.
                    public void handleCheckPasswordResult(BaseRespModel response) {
                        ChangePasswordPresenter.this.handleCheckPasswordResult(response);
                    }

                    public void ignoreResult(BaseRespModel response) {

                    }
                });
    }

    /**
     * Hides loading before toasting, so each failure path that uses it also ends the loading
     * state. When the view is gone it returns early, and no toast is shown either.
     */
    private void showToast(String message) {
        if (getLayoutId() == null) {
            return;
        }
        getLayoutId().hideLoading();
        ToastUtils.showToast(context2.getApplicationContext(), message);
    }

    /**
     * Status 1000 is the only success. Any other status toasts the server's desc. A null response
     * calls onPasswordCheckFailed and then shows the network-error toast.
     */
    private void handleCheckPasswordResult(BaseRespModel response) {
        if (getLayoutId() == null) {
            return;
        }
        getLayoutId().hideLoading();
        if (null != response) {

            // Only status 1000 moves on to the new-password page. For example, a reply with status
            // 1001 toasts desc and leaves the user on the old-password step.
            if (response.status == 1000) {
                getLayoutId().openPutNewPage();
            } else {
                showToast(response.desc);
            }
        } else {
            getLayoutId().onPasswordCheckFailed();
            showToast("网络异常");
        }
    }


    /**
     * @param pwd
     * @param accessToken
     */
    public void changePassword(String pwd, String accessToken) {

        if (getLayoutId() != null) {
            getLayoutId().showLoading();
        }

        // Only the access token and newPwd are sent; the old password from checkPassword is not
        // included in this request.
        ApiParams request = new ApiParams("user/ChangePassword");
        request.put("accessToken", accessToken);
        request.put("newPwd", pwd);

        // The reply is parsed as UserModelInfo. Because handleChangePasswordResult takes a
        // BaseRespModel, UserModelInfo must be a subtype of it for this to compile.
        RequestManager.getInstance().requestWithRtp(1,
                ServerUrls.userServerUrl,
                CommonUtils.getCommonHttpHeaders(context2.getApplicationContext(), request),
                request,
                UserModelInfo.class,
                new RequestManager.ResultCallback<UserModelInfo>() {

                    @Override
                    public void onSuccess(UserModelInfo response) {
                        ignoreResult(response);
                    }

                    @Override
                    public void onComplete(UserModelInfo response) {
                        handleChangePasswordResult(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        showErrorToast("网络异常");
                    }

                    public void handleChangePasswordResult(UserModelInfo response) {
                        ChangePasswordPresenter.this.handleChangePasswordResult(response);
                    }

                    public void ignoreResult(UserModelInfo response) {
                    }
                });
    }

    /**
     * Works like showToast: it hides loading, then toasts through the application context, and
     * does nothing at all when the view is gone.
     */
    private void showErrorToast(String message) {
        if (getLayoutId() == null) {
            return;
        }
        getLayoutId().hideLoading();
        ToastUtils.showToast(context2.getApplicationContext(), message);
    }

    private void handleChangePasswordResult(BaseRespModel response) {

        if (getLayoutId() == null) {
            return;
        }

        getLayoutId().hideLoading();

        if (null != response) {
            // On 1000 the view is told first, and then PasswordChangedEvent goes to the default
            // EventBus for any registered subscribers. Any other status only toasts desc.
            if (response.status == 1000) {
                getLayoutId().onPasswordChanged();
                //发送修改密码成功事件
                EventBus.getDefault().post(new PasswordChangedEvent());
            } else {
                showErrorToast(response.desc);
            }
        } else {
            // A null response calls onPasswordCheckFailed, the same view callback the check step
            // uses for its null case.
            getLayoutId().onPasswordCheckFailed();
            showErrorToast("网络异常");
        }
    }
}
