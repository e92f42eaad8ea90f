/*
 * Handles sign-in for a LoginView. login sends the user name, password and a device id/model pair
 * to user/Login. loginByPhone sends a phone number and code to register/webCheckAndLogin. Both
 * parse a UserModelInfo and end in the shared handleLoginResult. sendPhoneCode requests a phone
 * code and turns the answer into a toast, hideLoading, showContent or showError.
 * queryBoundFutureAccount fetches the user's futures list and stores the first account in
 * FuturesAccountCache, or clears the cache. Each callback does its work in onComplete; onSuccess
 * only reaches an empty ignoreResult.
 */
package com.welnolin.futures.mine.presenter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.futures.R;
import com.welnolin.futures.mine.models.SendPhoneCodeModelInfo;
import com.welnolin.futures.mine.view.LoginView;

import java.util.List;

import org.ellalix.utils.ToastUtils;
import org.veltarel.finance.activity.NoticeActivity;
import org.veltarel.finance.bean.FutureUserAlreadyBindInfoList;
import org.veltarel.finance.bean.FutureUserInfoData;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.trade.modules.UserModelInfo;
import org.veltarel.finance.util.CommonUtils;

import com.veltarel.device.sysinfo.SystemInfo;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.message.LoadingVisibleEvent;

import de.greenrobot.event.EventBus;

/**
 * 登陆逻辑
 */

public class LoginPresenter extends BasePresenter<LoginView, BaseRespModel> {

	public LoginPresenter(Context context) {
		super(context);
	}

	/**
	 * 登录
	 *
	 * @param userName
	 * @param password
	 */
	public void login(final String userName, final String password) {
		// Device info is built anew on each call, so the uuid and model string are read fresh for
		// every login.
		DeviceInfo deviceInfo = buildDeviceInfo();

		ApiParams paramsRequest = new ApiParams("user/Login");
		paramsRequest.put("username", userName);
		paramsRequest.put("password", password);
		paramsRequest.put("uuid", deviceInfo.uuid);
		paramsRequest.put("device", deviceInfo.device);
		RequestManager.getInstance().requestWithRtp(
				1,
				ServerUrls.userServerUrl,
				CommonUtils.getCommonHttpHeaders(context.getApplicationContext(), paramsRequest),
				paramsRequest,
				UserModelInfo.class,
				new RequestManager.ResultCallback<UserModelInfo>() {
					@Override
					public void onSuccess(UserModelInfo response) {
						ignoreResult(response);
					}

					@Override
					public void onComplete(UserModelInfo response) {
						handleLoginResult(response);
					}

					@Override
					public void onError(VolleyError error) {
						if(getLayoutId() == null){
							return;
						}
						// Network errors are reported through showSuccess with the default error
						// message, the same callback handleLoginResult uses for failure text.
						getLayoutId().showSuccess(CommonUtils.getDefaultErrorMessage());
					}

					public void handleLoginResult(UserModelInfo response) {
						// password is final so this callback can pass it through to
						// onLoginSuccess. The explicit outer qualifier avoids recursing into this
						// same-named method.
						LoginPresenter.this.handleLoginResult(response, password);
					}

					public void ignoreResult(UserModelInfo response) {
					}
				});
	}

	/*
		处理登陆数据
		 */
	private void handleLoginResult(UserModelInfo response, String password) {
		if (getLayoutId() == null) {
			return;
		}

		if (response == null) {
			getLayoutId().showSuccess(CommonUtils.getDefaultErrorMessage());
			return;
		}

		// Status 1014 with a dialog opens NoticeActivity with the whole response and calls
		// showLoading instead of logging in. A 1014 without a dialog falls through to the error
		// branch.
		if (response.status == 1014 && response.dialog != null) {
			NoticeActivity.openActivity(context, response);
			getLayoutId().showLoading();
		} else if (response.data != null && response.status == 1000) {
			getLayoutId().onLoginSuccess(response, password);
		} else {
			String errorTip;
			// TextUtils.isEmpty is true for both null and "", so the view never receives an empty
			// message here.
			if (TextUtils.isEmpty(response.desc)) {
				errorTip = CommonUtils.getDefaultErrorMessage();
			} else {
				errorTip = response.desc;
			}
			getLayoutId().showSuccess(errorTip);
		}

	}

	private DeviceInfo buildDeviceInfo() {
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.uuid = SystemInfo.getDeviceId(context.getApplicationContext());
		// Spaces and dots are replaced by underscores. For example, model "X 1" on release "9.0"
		// gives "X 1_ANDROID_9.0", which becomes "X_1_ANDROID_9_0".
		deviceInfo.device = (Build.MODEL + "_ANDROID_" + Build.VERSION.RELEASE).replace(" ", "_").replace(".", "_");
		return deviceInfo;
	}

	/**
	 * Plain pair of request values; both start as empty strings until buildDeviceInfo overwrites
	 * them.
	 */
	public static class DeviceInfo {
		public String uuid = "";
		public String device = "";
	}

	/**
	 * 手机验证码登陆
	 *
	 * @param phone
	 * @param captchar
	 */
	public void loginByPhone(String phone, String captchar) {
		ApiParams paramsRequest = new ApiParams("register/webCheckAndLogin");
		paramsRequest.put("phone", phone);
		paramsRequest.put("code", captchar);

		RequestManager.getInstance().requestWithRtp(1,
				ServerUrls.userServerUrl,
				CommonUtils.getCommonHttpHeaders(context.getApplicationContext(), paramsRequest),
				paramsRequest,
				UserModelInfo.class,
				new RequestManager.ResultCallback<UserModelInfo>() {
					@Override
					public void onSuccess(UserModelInfo response) {
						ignoreResult(response);
					}

					@Override
					public void onComplete(UserModelInfo response) {
						handleLoginResult(response);
					}

					@Override
					public void onError(VolleyError error) {
						if(getLayoutId() == null){
							return;
						}
						getLayoutId().showSuccess(CommonUtils.getDefaultErrorMessage());
					}

					public void handleLoginResult(UserModelInfo userModelInfo) {
						// Phone login has no password, so an empty string is passed on and
						// onLoginSuccess receives "" on this path.
						LoginPresenter.this.handleLoginResult(userModelInfo, "");
					}

					public void ignoreResult(UserModelInfo response) {
					}
				});


	}

	/**
	 * 发送验证码
	 *
	 * @param phone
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
						LoginView loginView = getLayoutId();
						if (loginView == null) {
							return;
						}
						loginView.showError(context.getString(R.string.tr_error_sever));
					}

					public void handleSendPhoneCodeResult(SendPhoneCodeModelInfo response) {
						LoginView loginView = getLayoutId();
						if (loginView == null) {
							return;
						}
						// Success needs status 1000. The server's desc is toasted when present,
						// otherwise the stock success string, and then loading is hidden.
						if (null != response && response.status == 1000) {
							if (TextUtils.isEmpty(response.desc)) {
								ToastUtils.showToast(context.getApplicationContext(), context.getResources().getString(R.string.tr_send_phone_code_success));
							} else {
								ToastUtils.showToast(context.getApplicationContext(), response.desc);
							}

							loginView.hideLoading();
						} else {
							// A 1012 reply whose data.captcha equals "1" calls showContent and
							// returns without an error. A 1012 without that flag falls through to
							// showError.
							if (null != response && response.status == 1012 && response.data != null
									&& TextUtils.equals(response.data.captcha, "1")) {
								loginView.showContent();
								return;
							}
							// A null response shows the server-error string. A non-null failure
							// shows desc as it is, even when desc is empty.
							loginView.showError(response == null ? context.getString(R.string.tr_error_sever) : response.desc);
						}


					}

					public void ignoreResult(SendPhoneCodeModelInfo response) {
					}
				});

	}


	/**
	 * Makes no view callbacks: the result only updates FuturesAccountCache and may post
	 * LoadingVisibleEvent. onError is empty, so network failures leave the cache as it was.
	 */
	public void queryBoundFutureAccount(String accessToken) {
		ApiParams request = new ApiParams("exchange/queryUserFuturesList");
		request.put("accessToken", accessToken);

		RequestManager.getInstance().requestWithRtp(0,
				ServerUrls.userServerUrl,
				CommonUtils.getCommonHttpHeaders(context.getApplicationContext(), request),
				request,
				FutureUserAlreadyBindInfoList.class,
				new RequestManager.ResultCallback<FutureUserAlreadyBindInfoList>() {
					@Override
					public void onSuccess(FutureUserAlreadyBindInfoList response) {

						ignoreResult(response);
					}

					@Override
					public void onComplete(FutureUserAlreadyBindInfoList response) {
						handleBoundAccountResult(response);
					}

					@Override
					public void onError(VolleyError error) {

					}

					public void handleBoundAccountResult(FutureUserAlreadyBindInfoList futureUserAlreadyBindInfoList) {
						if (futureUserAlreadyBindInfoList != null
								&& futureUserAlreadyBindInfoList.data != null
								&& futureUserAlreadyBindInfoList.data.size() > 0) {
							// Only the first list entry and its first account are used. For
							// example, with two bound entries only data[0].account_list[0] is
							// stored.
							FutureUserInfoData futureUserInfoData = futureUserAlreadyBindInfoList.data.get(0);
							if (futureUserInfoData != null) {
								List<FutureUserInfoData.Account> accountList = futureUserInfoData.getAccount_list();
								if (accountList.size() > 0) {
									FutureUserInfoData.Account account = accountList.get(0);
									if (account != null) {
										// Saves the account together with the entry's
										// exchange_code. LoadingVisibleEvent is posted only on
										// this path.
										FuturesAccountCache.getInstance(context).saveBinding(account.account,
												futureUserInfoData.exchange_code);

										EventBus.getDefault().post(new LoadingVisibleEvent());
									} else {
										// A null first account, an empty account list, or a null
										// or empty response clears the cache. A null first entry
										// leaves the cache untouched.
										FuturesAccountCache.getInstance(context).clearCache();
									}
								} else {
									FuturesAccountCache.getInstance(context).clearCache();
								}
							}
						} else {
							FuturesAccountCache.getInstance(context).clearCache();
						}
					}

					public void ignoreResult(FutureUserAlreadyBindInfoList response) {

					}
				});

	}


}
