/*
 * Exposes the futures trading endpoints as static calls, sent over TCP through TcpRequestManager,
 * that report to the caller's AbstractResponseHandler. Most methods read the trade token from the
 * login model in FuturesAccountCache, so that model must be present before they are called. Login
 * sends the account credentials and the app access token instead. Requests pass through one of
 * three private sendRequest overloads. Each first calls validateToken to make sure ServerSelector
 * has an address, then picks the plain, flagged or map-based TcpRequestManager send. queryTrade
 * alone calls TcpRequestManager directly and skips that address check.
 */
package com.veltarel.future;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.android.volley.a.JsonParams;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.account.UserInfoStore;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.model.CTPFutureEntrustModuleInfo;
import com.veltarel.future.model.CTPFutureTradeFundsModuleInfo;
import com.veltarel.future.model.CTPFuturesTradePosition;
import com.veltarel.future.model.CTPFuturesTransferInfo;
import com.veltarel.future.model.CTPFuturesTransferQueryModuleInfo;
import com.veltarel.future.model.FutureLogoutModuleInfo;
import com.veltarel.future.model.FutureMineSafeModuleInfo;
import com.veltarel.future.model.FuturesTradeTransferInfo;
import com.veltarel.future.model.XJYFuturesDiurnalKnotModule;
import com.veltarel.future.model.XJYFuturesLoginResponse;
import com.veltarel.future.model.XJYFuturesQueryTodaySuccessModuleInfo;
import com.veltarel.future.model.XJYFuturesUserBullIsSureModule;
import com.veltarel.future.model.ZDFuturesTradeVarietyModuleInfo;
import com.veltarel.future.net.AbstractResponseHandler;
import com.veltarel.future.net.ServerSelector;

import org.ellalix.util.thread.ThreadPool;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.tcp.TcpRequestManager;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.tradeservice.base.CommonTradeCommitModel;

/**
 * 飞马交易相关接口(走tcp)
 */
public class FutureTradeApi {


    /**
     * 查询持仓
     */
    public static void queryPosition(Context context, AbstractResponseHandler<CTPFuturesTradePosition> responseHandler) {
        ApiParams paramsRequest = new ApiParams("/ctp/queryPosition");
        // getLoginModel() is dereferenced directly, so a missing login model throws before any
        // request is made.
        paramsRequest.put("tradeToken", FuturesAccountCache.getInstance(context).getLoginModel().tradeToken);
        // Goes through the flagged overload with fastIntercept true, as the funds queries do.
        sendRequest(context, getBaseUrl(), paramsRequest, CTPFuturesTradePosition.class, responseHandler, true);
    }

    /**
     * 查询资金账户
     */
    public static void queryUserAccount(Context context, AbstractResponseHandler<CTPFutureTradeFundsModuleInfo> responseHandler) {
        ApiParams paramsRequest = new ApiParams("/ctp/queryUserAccount");
        paramsRequest.put("tradeToken", FuturesAccountCache.getInstance(context).getLoginModel().tradeToken);
        // Uses the flagged overload with fastIntercept true, like queryPosition.
        sendRequest(context, getBaseUrl(), paramsRequest, CTPFutureTradeFundsModuleInfo.class, responseHandler, true);
    }

    /**
     * 查询合约信息
     * @param code 合约代码
     */
    public static void queryContractByCode(Context context, String code,
                                           AbstractResponseHandler<ZDFuturesTradeVarietyModuleInfo> responseHandler) {
        ApiParams paramsRequest = new ApiParams("/ctp/queryContractByCode");
        // The contract code is sent unchecked, so an empty code still goes out.
        paramsRequest.put("code", code);
        paramsRequest.put("tradeToken", FuturesAccountCache.getInstance(context).getLoginModel().tradeToken);
        sendRequest(context, getBaseUrl(), paramsRequest, ZDFuturesTradeVarietyModuleInfo.class, responseHandler);
    }

    /**
     * 查询结算单
     */
    public static void querySettlementInfo(Context context, String tradingDay,
                                           AbstractResponseHandler<XJYFuturesDiurnalKnotModule> responseHandler) {
        ApiParams paramsRequest = new ApiParams("/ctp/querySettlementInfo");
        paramsRequest.put("tradeToken", FuturesAccountCache.getInstance(context).getLoginModel().tradeToken);
        paramsRequest.put("tradingDay", tradingDay);
        // tradingDay is forwarded as given; its format is left to the caller.
        sendRequest(context, getBaseUrl(), paramsRequest, XJYFuturesDiurnalKnotModule.class, responseHandler);
    }

    /**
     * 确认结算单
     */
    public static void confirmSettlementInfo(Context context, String tradingDay,
                                             AbstractResponseHandler<XJYFuturesUserBullIsSureModule> responseHandler) {
        ApiParams paramsRequest = new ApiParams("/ctp/settlementInfoConfirm");
        paramsRequest.put("tradeToken", FuturesAccountCache.getInstance(context).getLoginModel().tradeToken);
        paramsRequest.put("tradingDay", tradingDay);
        // Sends the same token and tradingDay pair as querySettlementInfo, but to the confirm
        // endpoint.
        sendRequest(context, getBaseUrl(), paramsRequest, XJYFuturesUserBullIsSureModule.class, responseHandler);
    }

    /**
     * 查询用户信息
     */
    public static void queryUserInfo(Context context, String tradeToken,
                                     AbstractResponseHandler<FutureMineSafeModuleInfo> responseHandler) {
        ApiParams paramsRequest = new ApiParams("/ctp/queryUserInfo");
        // The caller supplies tradeToken, so this call never reads FuturesAccountCache and needs
        // no cached login model.
        paramsRequest.put("tradeToken", tradeToken);
        sendRequest(context, getBaseUrl(), paramsRequest, FutureMineSafeModuleInfo.class, responseHandler);
    }

    /**
     * 退出登录
     */
    public static void logout(Context context, String tradeToken,
                              AbstractResponseHandler<FutureLogoutModuleInfo> responseHandler) {
        ApiParams paramsRequest = new ApiParams("/ctp/loginOut");
        // The token comes from the caller, as in queryUserInfo.
        paramsRequest.put("tradeToken", tradeToken);
        sendRequest(context, getBaseUrl(), paramsRequest, FutureLogoutModuleInfo.class, responseHandler);
    }

    /**
     * 查询交割单
     */
    public static void queryTrade(Context context, String tradeToken,
                                  AbstractResponseHandler<XJYFuturesQueryTodaySuccessModuleInfo> responseHandler) {
        ApiParams paramsRequest = new ApiParams("/ctp/queryTrade");
        paramsRequest.put("tradeToken", tradeToken);
        // Calls TcpRequestManager directly and skips validateToken, so an empty server address is
        // passed on instead of failing with tr_error_sever.
        TcpRequestManager.getInstance().sendRequest(getBaseUrl(), CommonUtils.getSettingsMap(context),
                paramsRequest, XJYFuturesQueryTodaySuccessModuleInfo.class, responseHandler);
    }

    /**
     * 查询委托
     */
    public static void queryOrder(Context context, int queryType,
                                  AbstractResponseHandler<CTPFutureEntrustModuleInfo> responseHandler) {
        ApiParams paramsRequest = new ApiParams("/ctp/queryOrder");
        paramsRequest.put("tradeToken", FuturesAccountCache.getInstance(context).getLoginModel().tradeToken);
        // Uses the plain overload, without the fast-intercept flag.
        sendRequest(context, getBaseUrl(), paramsRequest, CTPFutureEntrustModuleInfo.class, responseHandler);
    }

    /**
     * 撤单
     */
    public static void revokeOrder(Context context, String orderSysId, String instrumentId,
                                   AbstractResponseHandler<BaseRespModel> responseHandler) {
        ApiParams paramsRequest = new ApiParams("/ctp/revokeOrder");
        paramsRequest.put("tradeToken", FuturesAccountCache.getInstance(context).getLoginModel().tradeToken);
        paramsRequest.put("orderSysId", orderSysId);
        // orderSysId and instrumentId together name the order to revoke; both are sent unchecked.
        paramsRequest.put("instrumentId", instrumentId);
        sendRequest(context, getBaseUrl(), paramsRequest, BaseRespModel.class, responseHandler);
    }

    /**
     * 查询资金账户
     */
    public static void queryUserAccount2(Context context, AbstractResponseHandler<CTPFutureTradeFundsModuleInfo> responseHandler) {
        ApiParams paramsRequest = new ApiParams("/ctp/queryUserAccount");
        paramsRequest.put("tradeToken", FuturesAccountCache.getInstance(context).getLoginModel().tradeToken);
        // Builds the same endpoint, token and fast-intercept flag as queryUserAccount.
        sendRequest(context, getBaseUrl(), paramsRequest, CTPFutureTradeFundsModuleInfo.class, responseHandler, true);
    }

    /**
     * 查询银行信息
     */
    public static void queryUserBankInfo(Context context, AbstractResponseHandler<FuturesTradeTransferInfo> responseHandler) {
        // The token is read first, so a missing login model throws here before any params are
        // built.
        String tradeToken = FuturesAccountCache.getInstance(context).getLoginModel().tradeToken;
        ApiParams paramsRequest = new ApiParams("/ctp/queryUserBankInfo");
        paramsRequest.put("tradeToken", tradeToken);
        sendRequest(context, getBaseUrl(), paramsRequest, FuturesTradeTransferInfo.class, responseHandler);
    }

    /**
     * 银期转账
     */
    public static void bankTransfer(Context context,
                                    String transferType,
                                    String transferAmount,
                                    String transferPwd,
                                    String queryPwd,
                                    String accountId,
                                    String bankId,
                                    AbstractResponseHandler<CTPFuturesTransferInfo> responseHandler) {
        String tradeToken = FuturesAccountCache.getInstance(context).getLoginModel().tradeToken;
        ApiParams paramsRequest = new ApiParams("/ctp/bankTransfer");
        paramsRequest.put("tradeToken", tradeToken);
        paramsRequest.put("bankId", bankId);
        // Argument names differ from the keys sent: queryPwd goes as password, transferPwd as
        // bankPassword, transferAmount as price and transferType as entrustType.
        paramsRequest.put("password", queryPwd);
        paramsRequest.put("bankPassword", transferPwd);
        paramsRequest.put("price", transferAmount);
        paramsRequest.put("entrustType", transferType);
        sendRequest(context, getBaseUrl(), paramsRequest, CTPFuturesTransferInfo.class, responseHandler);
    }

    /**
     * 下单
     */
    public static void insertOrder(Context context,
                                   CommonTradeCommitModel model,
                                   AbstractResponseHandler<BaseRespModel> responseHandler) {
        String tradeToken = FuturesAccountCache.getInstance(context).getLoginModel().tradeToken;
        ApiParams paramsRequest = new ApiParams("/ctp/insert");
        paramsRequest.put("tradeToken", tradeToken);
        // Model fields map to the keys sent: agreementNo to instrumentId, businessWay to
        // entrustBs, karatEvenFlag to futuresDirection and entrustPrice to price.
        paramsRequest.put("instrumentId", model.agreementNo);
        paramsRequest.put("entrustBs", model.businessWay);
        paramsRequest.put("futuresDirection", model.karatEvenFlag);
        paramsRequest.put("entrustAmount", model.entrustAmount);
        paramsRequest.put("price", model.entrustPrice);
        // Both volume fields are filled only when karatEvenFlag is "1"; any other flag, including
        // null, sends empty strings. Example: flag "1" with volume "5" sends usableVolume "5",
        // while flag "0" sends "".
        paramsRequest.put("realEnableAmount", TextUtils.equals(model.karatEvenFlag, "1") ? model.realEnableAmount : "");
        paramsRequest.put("usableVolume", TextUtils.equals(model.karatEvenFlag, "1") ? model.volume : "");
        sendRequest(context, getBaseUrl(), paramsRequest, BaseRespModel.class, responseHandler);
    }

    /**
     * 修改登录密码交易密码
     */
    public static void updatePassword(Context context,
                                      String tradeToken,
                                      String accountId,
                                      String oldPassword,
                                      String newPassword,
                                      String type,
                                      AbstractResponseHandler<BaseRespModel> responseHandler) {
        ApiParams paramsRequest = new ApiParams("/ctp/updatePassword");
        paramsRequest.put("tradeToken", tradeToken);
        // The caller supplies the token and account, and type is forwarded untouched.
        paramsRequest.put("accountId", accountId);
        paramsRequest.put("oldPassword", oldPassword);
        paramsRequest.put("newPassword", newPassword);
        paramsRequest.put("type", type);
        sendRequest(context, getBaseUrl(), paramsRequest, BaseRespModel.class, responseHandler);
    }

    /**
     * 查询转账流水
     */
    public static void queryTransferSerial(Context context,
                                           String bankId,
                                           AbstractResponseHandler<CTPFuturesTransferQueryModuleInfo> responseHandler) {
        ApiParams paramsRequest = new ApiParams("/ctp/reqQryTransferSerial");
        paramsRequest.put("tradeToken", FuturesAccountCache.getInstance(context).getLoginModel().tradeToken);
        // bankId is sent with the cached trade token to select whose transfer records are
        // returned.
        paramsRequest.put("bankId", bankId);
        sendRequest(context, getBaseUrl(), paramsRequest, CTPFuturesTransferQueryModuleInfo.class, responseHandler);
    }

    /**
     * 登录
     */
    public static void login(Context context,
                             String fundAccount, String jyPassword,
                             byte[] clientSystemInfo,
                             AbstractResponseHandler<XJYFuturesLoginResponse> responseHandler) {
        // Login builds a JsonParams request rather than ApiParams, so it resolves to the login overload of
        // sendRequest.
        JsonParams paramsRequest = new JsonParams("/ctp/login");
        // No tradeToken is sent; the request carries the app access token from UserInfoStore with
        // the fund account and password.
        UserInfoStore userinfo = UserInfoStore.getInstance();
        paramsRequest.put("accessToken", userinfo.getToken());
        paramsRequest.put("accountId", fundAccount);
        paramsRequest.put("password", jyPassword);
        if (clientSystemInfo != null) {
            // NO_WRAP keeps the Base64 text on one line, and the length field counts raw bytes: 12
            // bytes give length "12" and 16 Base64 characters.
            paramsRequest.put("clientSystemInfo", Base64.encodeToString(clientSystemInfo, Base64.NO_WRAP));
            paramsRequest.put("clientSystemInfoLength", String.valueOf(clientSystemInfo.length));
        } else {
            // Without system info an empty string is sent and the length is put as the int 0,
            // whereas the other branch puts the length as a String.
            paramsRequest.put("clientSystemInfo", "");
            paramsRequest.put("clientSystemInfoLength", 0);
        }
        // Adds the outward IP held in AppSettingsCache.
        paramsRequest.put("publicIp", AppSettingsCache.getInstance(context).getOutNetIp());
        sendRequest(context, getBaseUrl(), paramsRequest, XJYFuturesLoginResponse.class, responseHandler);
    }

    /**
     * Plain send used by most endpoints; when validateToken fails, the request is dropped after
     * the handler has been told.
     */
    private static <T extends BaseRespModel> void sendRequest(Context context, String baseUrl,
                                                              ApiParams paramsRequest, Class<T> clazz,
                                                              AbstractResponseHandler<T> responseHandler) {
        if (!validateToken(context, baseUrl, responseHandler)) return;
        TcpRequestManager.getInstance().sendRequest(baseUrl, CommonUtils.getSettingsMap(context),
                paramsRequest, clazz, responseHandler);
    }

    /**
     * 带标志位的请求，查询资金、持仓时使用
     */
    private static <T extends BaseRespModel> void sendRequest(Context context, String baseUrl,
                                                              ApiParams paramsRequest, Class<T> clazz,
                                                              AbstractResponseHandler<T> responseHandler, boolean fastIntercept) {
        if (!validateToken(context, baseUrl, responseHandler)) return;
        // fastIntercept is passed through to sendRequestWithFlag, and its effect is decided inside
        // TcpRequestManager.
        TcpRequestManager.getInstance().sendRequestWithFlag(baseUrl, CommonUtils.getSettingsMap(context),
                fastIntercept, paramsRequest, clazz, responseHandler);

    }

    /**
     * 为登录准备的
     */
    private static <T extends BaseRespModel> void sendRequest(Context context, String baseUrl,
                                                              JsonParams paramsRequest, Class<T> clazz,
                                                              AbstractResponseHandler<T> responseHandler) {
        // Same checks and send as the plain overload, for JsonParams requests.
        if (!validateToken(context, baseUrl, responseHandler)) return;
        // sendRequestFromMap takes the JsonParams that login builds.
        TcpRequestManager.getInstance().sendRequestFromMap(baseUrl, CommonUtils.getSettingsMap(context),
                paramsRequest, clazz, responseHandler);
    }

    /**
     * Checks only that baseUrl is non-empty; no token is examined. On an empty address the handler
     * gets onFailure with the tr_error_sever text and a null response, and the false result stops
     * the send.
     */
    private static <T extends BaseRespModel> boolean validateToken(final Context context, String baseUrl,
                                                      final AbstractResponseHandler<T> responseHandler) {
        if (TextUtils.isEmpty(baseUrl)) {
            if (responseHandler != null) {
                // onFailure always runs on the main thread: it is called at once when already
                // there, and posted through runOnMainThread otherwise.
                if (ThreadPool.getInstance().isMainThread()) {
                    responseHandler.onFailure(new VolleyError(context.getResources()
                            .getString(R.string.tr_error_sever)), null);

                } else {
                    ThreadPool.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            responseHandler.onFailure(new VolleyError(context.getResources()
                                    .getString(R.string.tr_error_sever)), null);
                        }
                    });
                }
            }
            // false is returned even with a null handler, in which case the request is dropped
            // with no report.
            return false;
        }
        return true;
    }

    private static String getBaseUrl() {
        // The address is read from ServerSelector on every call, so a change there applies to the
        // next request.
        return ServerSelector.getInstance().getAddress();
    }

}
