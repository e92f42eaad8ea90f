/*
 * Changes a trading or fund password, choosing one of three transports by securities code. "zdqh"
 * posts over HTTP through RequestManager, "xjyqh" goes over the TCP socket, and any other code
 * goes through FutureTradeApi.updatePassword. Each path takes the trade token from the cached
 * login model, shows loading on the PageStateView and shows a success message when the status is
 * 1000. On that success, type "2" blanks the cached trade token and clears the stored account
 * password. In the XJY and API paths, any other type saves an empty fund password instead.
 */
package com.veltarel.future.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.request.ParamsRequest;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.future.FutureTradeApi;
import com.veltarel.future.R;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.model.FuturesLoginModel;
import com.veltarel.future.model.ZDFutureChangePassModuleInfo;
import com.veltarel.future.net.AbstractResponseHandler;
import com.veltarel.future.net.ApiUrlConfig;
import com.veltarel.future.net.FinanceResponseHandler;
import com.veltarel.future.net.SimpleResponseHandler;
import com.veltarel.future.net.SocketAddressConfig;
import com.veltarel.future.view.PageStateView;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.tcp.TcpRequestManager;
import org.veltarel.finance.util.CommonUtils;

/**
 * 密码修改
 */
public class ChangePasswordPresenter extends
		BasePresenter<PageStateView, ZDFutureChangePassModuleInfo> {

	public ChangePasswordPresenter(Context context) {
		super(context);
	}

	/**
	 * type is both sent to the server and used afterwards to decide which cached credentials to
	 * reset. TextUtils.equals tolerates null, so a null securitiesCode falls through to the API
	 * branch.
	 */
	public void changePassword(String securitiesCode, String origPassWord,
			String newPassWord, final String type) {
		FuturesAccountCache cache = FuturesAccountCache
				.getInstance(context.getApplicationContext());
		// Only the API branch also uses the account field of this model.
		FuturesLoginModel model = cache.getLoginModel();
		if (TextUtils.equals(securitiesCode, "zdqh")) {
			changeZdPassword(model.tradeToken, origPassWord, newPassWord, type);
		} else if (TextUtils.equals(securitiesCode, "xjyqh")) {
			changeXjyPassword(model.tradeToken, origPassWord, newPassWord, type);
		} else {
			changePasswordByApi(model.tradeToken, model.account, origPassWord, newPassWord, type);
		}
	}

	/**
	 * If no view is attached, this returns without sending anything, so the caller gets no
	 * feedback at all.
	 */
	private void changeZdPassword(String tradeToken, String origPassWord,
								  String newPassWord, final String type) {
		PageStateView view = getLayoutId();
		if (view == null) {
			return;
		}
		view.showLoading();
		ParamsRequest paramsRequest = new ParamsRequest(
				"user/updatePassword");
		paramsRequest.put("tradeToken", tradeToken);
		paramsRequest.put("newPassword", newPassWord);
		// This endpoint takes the old password under "password" and the type under "passwordType".
		// The XJY path uses "oldPassword" and "type" instead.
		paramsRequest.put("password", origPassWord);
		paramsRequest.put("passwordType", type);
		RequestManager.getInstance().request(1,
				ApiUrlConfig.futuresServerUrl,
				CommonUtils.getCommonHttpHeaders(context, paramsRequest),
				paramsRequest, ZDFutureChangePassModuleInfo.class,
				new FinanceResponseHandler<ZDFutureChangePassModuleInfo>(context) {
					@Override
					public void onFailure(VolleyError error,
											 ZDFutureChangePassModuleInfo t) {
						handleChangeError(error, t);
					}

					@Override
					public void onSuccess(ZDFutureChangePassModuleInfo t) {
						handleChangeResult(t);
					}

					// onSuccess(Object) and onModelReceived both lead to handleChangeSuccess, so the
					// password clearing runs whichever one the handler calls.
					@Override
					public void onSuccess(Object t) {
						handleChangeSuccess((ZDFutureChangePassModuleInfo) t);
					}

					@Override
					public void onModelReceived(ZDFutureChangePassModuleInfo t) {
						handleChangeSuccess(t);
					}

					// Only status 1000 has an effect beyond hiding loading. Any other non-null
					// reply hides loading and shows nothing.
					private void handleChangeResult(
							ZDFutureChangePassModuleInfo t) {
						PageStateView view = getLayoutId();
						if (view == null) {
							return;
						}
						// A null reply hides loading and is shown as the generic server error.
						if (t == null) {
							view.hideLoading();
							view.showError(new VolleyError(
									context.getString(R.string.tr_error_sever)));
							return;
						}
						view.hideLoading();
						if (t.status == 1000) {
							view.showMessage("修改成功");
							// For type "2" the trade token is blanked on the cached login model,
							// and the model is saved back so the change persists. Other types
							// leave the cache untouched in this path.
							if (TextUtils.equals("2", type)) {
								FuturesLoginModel mode = FuturesAccountCache
										.getInstance(
												context.getApplicationContext())
										.getLoginModel();
								mode.tradeToken = "";
								FuturesAccountCache
										.getInstance(
												context.getApplicationContext())
										.saveLoginModel(mode);
							}
						}
					}

					private void handleChangeError(
							final VolleyError error,
							final ZDFutureChangePassModuleInfo mInfo) {
						PageStateView mPageState = getLayoutId();
						if (mPageState == null) {
							return;
						}
						mPageState.hideLoading();
						mPageState.showError(error);
					}

					// super.onModelReceived runs first, so the handler's base processing happens
					// before the view check and may run even when no view is attached.
					private void handleChangeSuccess(
							ZDFutureChangePassModuleInfo t) {
						super.onModelReceived(t);
						if (getLayoutId() == null) {
							return;
						}
						if (t != null) {
							// The account password is cleared only when the type is "2" and the
							// status is 1000. A null reply or any other status leaves it.
							if (TextUtils.equals("2", type)) {
								if (t.status == 1000) {
									FuturesAccountCache.getInstance(context).clearAccountPassword();
								}
							}
						}
					}
				});
	}

	/**
	 * Sent with the TCP request flag set to true and parsed as a plain BaseRespModel.
	 */
	private void changeXjyPassword(String tradeToken, String origPassWord, String newPassWord, final String type) {
		PageStateView view = getLayoutId();
		if (view == null) {
			return;
		}
		view.showLoading();
		ParamsRequest paramsRequest = new ParamsRequest("/ctp/updatePassword");
		paramsRequest.put("tradeToken", tradeToken);
		paramsRequest.put("newPassword", newPassWord);
		paramsRequest.put("oldPassword", origPassWord);
		paramsRequest.put("type", type);

		TcpRequestManager.getInstance().sendRequestWithFlag(SocketAddressConfig.defaultSocketHost,
				CommonUtils.getSettingsMap(context), true, paramsRequest, BaseRespModel.class, new SimpleResponseHandler(context) {
					@Override
					public void onSuccess(Object o) {
						// The raw-object success callback is routed to onModelReceived, which
						// clears the stored password for a successful type "2" change.
						onModelReceived((BaseRespModel) o);
					}

					@Override
					public void onSuccess(BaseRespModel baseRespModel) {
						PageStateView view = getLayoutId();
						if (view == null) {
							return;
						}
						if (baseRespModel == null) {
							view.hideLoading();
							view.showError(new VolleyError(context.getString(R.string.tr_error_sever)));
							return;
						}
						view.hideLoading();
						// Unlike the ZD path, a successful change of any type other than "2" also
						// resets the saved fund password to an empty string.
						if (baseRespModel.status == 1000) {
							view.showMessage("修改成功");
							if (TextUtils.equals("2", type)) {
								FuturesLoginModel mode = FuturesAccountCache.getInstance(context.getApplicationContext()).getLoginModel();
								mode.tradeToken = "";
								FuturesAccountCache.getInstance(context.getApplicationContext()).saveLoginModel(mode);
							}else {
								FuturesAccountCache.getInstance(context.getApplicationContext()).saveFundPassword("");
							}
						}
					}

					@Override
					public void onFailure(VolleyError error, BaseRespModel baseRespModel) {
						PageStateView mPageState = getLayoutId();
						if (mPageState == null) {
							return;
						}
						mPageState.hideLoading();
						mPageState.showError(error);
					}

					@Override
					public void onModelReceived(BaseRespModel baseRespModel) {
						// The superclass handling runs before the view check, as in the ZD
						// handler.
						super.onModelReceived(baseRespModel);
						if (getLayoutId() == null) {
							return;
						}
						if (baseRespModel != null) {
							if (TextUtils.equals("2", type) && baseRespModel.status == 1000) {
								FuturesAccountCache.getInstance(context).clearAccountPassword();
							}
						}
					}
				}
		);
	}

	/**
	 * This is the only branch that passes the account id. Request building and transport are left
	 * to FutureTradeApi.updatePassword.
	 */
	private void changePasswordByApi(String tradeToken, String accountId, String origPassWord, String newPassWord, final String type) {
		PageStateView view = getLayoutId();
		if (view == null) {
			return;
		}
		view.showLoading();
		FutureTradeApi.updatePassword(context, tradeToken, accountId, origPassWord, newPassWord, type, new AbstractResponseHandler(context) {
			@Override
			public void onSuccess(Object o) {
				// Both success callbacks can fire here as well. The cache updates in onSuccess and
				// the password clearing in onModelReceived are independent of each other.
				onModelReceived((BaseRespModel) o);
			}

			@Override
			public void onSuccess(BaseRespModel baseRespModel) {
				PageStateView view = getLayoutId();
				if (view == null) {
					return;
				}
				if (baseRespModel == null) {
					view.hideLoading();
					view.showError(new VolleyError(context.getString(R.string.tr_error_sever)));
					return;
				}
				view.hideLoading();
				// For status 1000, type "2" blanks the trade token and every other type empties
				// the saved fund password.
				if (baseRespModel.status == 1000) {
					view.showMessage("修改成功");
					if (TextUtils.equals("2", type)) {
						FuturesLoginModel mode = FuturesAccountCache.getInstance(context.getApplicationContext()).getLoginModel();
						mode.tradeToken = "";
						FuturesAccountCache.getInstance(context.getApplicationContext()).saveLoginModel(mode);
					}else {
						FuturesAccountCache.getInstance(context.getApplicationContext()).saveFundPassword("");
					}
				}
			}

			@Override
			public void onFailure(VolleyError error, BaseRespModel baseRespModel) {
				PageStateView mPageState = getLayoutId();
				if (mPageState == null) {
					return;
				}
				mPageState.hideLoading();
				mPageState.showError(error);
			}

			@Override
			public void onModelReceived(BaseRespModel baseRespModel) {
				// Calling super first keeps the base handler's behaviour before the type "2"
				// password clearing below.
				super.onModelReceived(baseRespModel);
				if (getLayoutId() == null) {
					return;
				}
				if (baseRespModel != null) {
					if (TextUtils.equals("2", type) && baseRespModel.status == 1000) {
						FuturesAccountCache.getInstance(context).clearAccountPassword();
					}
				}
			}
		});
	}

}
