/*
 * Sends the futures-related HTTP requests and routes their results into caches, EventBus and
 * caller callbacks. fetchCtpConfig downloads the config JSON with OkHttp on a ThreadPool
 * background thread. It lets parseCtpConfig raise per-future risk-reminder flags in
 * FuturesConfigCache, then saves the raw text. The other methods build ApiParams, mostly carrying
 * the UserInfoStore token, and hand them to RequestManager. In their RequestManager.ResultCallback
 * instances, onSuccess feeds handleComplete and onComplete feeds handleSuccess. The class keeps no
 * state of its own; everything it reads or writes lives in singleton caches.
 */
package com.veltarel.future;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseRespModel;
import com.google.gson.reflect.TypeToken;
import com.veltarel.account.UserInfoStore;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.cache.FuturesConfigCache;
import com.veltarel.future.config.extract.RiskTipsExtractor;
import com.veltarel.future.model.CTPFutureConfigModel;
import com.veltarel.future.model.FutureAllChannelAccountListModel;
import com.veltarel.future.model.FutureBankListModel;
import com.veltarel.future.model.FutureBankListModule;
import com.veltarel.future.model.UserAccountBindModel;
import com.veltarel.future.net.ApiUrlConfig;
import com.veltarel.future.net.FinanceResponseHandler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.ellalix.log.Logger;
import org.ellalix.util.JsonUtils;
import org.ellalix.util.thread.ThreadPool;
import org.veltarel.finance.bean.ZDFutureBindModelInfo;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.config.UserDataCache;
import org.veltarel.finance.model.BooleanFlag;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.trade.account.FuturesAccountHelper;
import org.veltarel.finance.util.CommonUtils;

import de.greenrobot.event.EventBus;

/**
 * 飞马数据接口(走http)
 */

public class FutureDataApi {

    /**
     * 获取飞马配置
     */
    public static void fetchCtpConfig() {
        //获取数据配置值
        ThreadPool.getInstance().runInBackground(new Runnable() {
            // Everything below runs on the pool's background thread, where the blocking execute
            // call is allowed; since the method returns void, the caller never learns whether the
            // fetch worked.
            @Override
            public void run() {
                // Starts empty and stays empty when the response has no body, so saveConfig can
                // receive an empty string.
                String config = "";

                try {
                    Logger.logWithTag("getCTPFutureConfig", "===" + ServerUrls.futuresJsonUrl);
                    // A new OkHttpClient is built for each fetch; no client is kept between calls.
                    OkHttpClient tClient = new OkHttpClient(); //创建OkHttpClient对象。
                    Request tRequest = new Request.Builder()
                            .url(ServerUrls.futuresJsonUrl)
                            .build();
                    // execute blocks this thread until the response arrives; an IOException goes
                    // to the catch below.
                    Response tResponse = tClient.newCall(tRequest).execute();
                    // On a non-success status the body is closed to release the connection, and
                    // nothing is parsed or saved.
                    if (!tResponse.isSuccessful()) {
                        if (tResponse.body() != null) tResponse.body().close();
                        return;
                    }
                    if (tResponse.body() != null) {
                        // string() reads the whole body and closes it, so the body can be read
                        // only once.
                        config = tResponse.body().string();
                        if (!TextUtils.isEmpty(config)) {
                            Logger.info("getCTPFutureConfig config:" + config);
                            // Parsing runs before the saveConfig after this block, so the cache
                            // queried for old risk tips has not yet received this fetch's config;
                            // if parseCtpConfig throws, that saveConfig is skipped.
                            parseCtpConfig(config);
                        }
                        FuturesConfigCache.getInstance().saveConfig(config);
                    } else {
                        // A successful response with no body saves the empty string still held in
                        // config.
                        FuturesConfigCache.getInstance().saveConfig(config);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, network or parse, leaves the earlier config in place.
                }
            }
        });
    }

    /**
     * 解析config
     */
    private static void parseCtpConfig(String config) {
        try {
            // Gson returns null for a JSON "null" body; the loop then throws and the catch below
            // rethrows it, as with malformed JSON.
            List<CTPFutureConfigModel> ctpConfigInfoList = JsonUtils.getGson().fromJson(config, new TypeToken<List<CTPFutureConfigModel>>() {
            }.getType());
            // Entries that are null or carry no config block are skipped without touching the
            // flags.
            for (CTPFutureConfigModel ctpConfigInfo : ctpConfigInfoList) {
                if (ctpConfigInfo == null || ctpConfigInfo.getConfig() == null) continue;
                // The old tips come from FuturesConfigCache through RiskTipsExtractor, looked up
                // by the same future key.
                String oldRiskReminder = FuturesConfigCache.getInstance()
                        .queryValue(ctpConfigInfo.getFuture(), new RiskTipsExtractor());
                String newRiskReminder = ctpConfigInfo.getConfig()
                        .getTransactionPageFinancialRiskTips();
                // TextUtils.equals treats two nulls as equal, so a flag is set only on a real
                // change. Example: cached "A" and new "B" call saveRiskReminder(future, true),
                // while "A" and "A" call nothing. Flags are only set to true here, never cleared.
                if (!TextUtils.equals(newRiskReminder, oldRiskReminder)) {
                    FuturesConfigCache.getInstance().saveRiskReminder(ctpConfigInfo.getFuture(), true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Wrapping the failure in an unchecked exception sends every parse error to
            // fetchCtpConfig's catch, which then skips saveConfig.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 绑定交易所账户
     */
    public static void bindExchange(Context context, String goldNo, String exchangeCode) {
        //参数处理
        if (context == null) {
            // A null context returns silently with no request; goldNo and exchangeCode are sent
            // unchecked.
            return;
        }

        ApiParams paramsRequest = new ApiParams("exchange/userBindExchange");
        paramsRequest.put("goldNo", goldNo);
        paramsRequest.put("exchangeCode", exchangeCode);
        // The token comes from UserInfoStore and is not checked, so an empty token is sent as is.
        paramsRequest.put("accessToken", UserInfoStore.getInstance().getToken());

        // Posts to ServerUrls.userServerUrl with common headers built from the same params, and
        // parses the reply as BaseRespModel.
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.userServerUrl,
                CommonUtils.getCommonHttpHeaders(context, paramsRequest), paramsRequest,
                BaseRespModel.class, new RequestManager.ResultCallback() {

                    @Override
                    public void onSuccess(Object response) {
                        handleComplete((BaseRespModel) response);
                    }

                    @Override
                    public void onComplete(Object response) {
                        handleSuccess((BaseRespModel) response);
                    }

                    @Override
                    public void onError(VolleyError error) {

                    }

                    public void handleSuccess(BaseRespModel model) {

                    }

                    public void handleComplete(BaseRespModel baseRespModel) {

                    }

                });
    }

    /**
     * 获取是否绑定账户
     */
    public static void queryUserBindFutures(final Context context) {
        // getUser() is dereferenced directly, so a user must already be cached in UserDataCache,
        // or this throws before any request is sent.
        ApiParams paramsRequest = new ApiParams("user/queryUserBindFutures");
        paramsRequest.put("accessToken", UserDataCache.getInstance(context).getUser().accessToken);
        // Uses ApiUrlConfig.futuresServerUrl and a FinanceResponseHandler instead of a
        // ResultCallback, so its routing differs from the other methods here.
        RequestManager.getInstance().requestWithTimeout363(1, ApiUrlConfig.futuresServerUrl,
                CommonUtils.getCommonHttpHeaders(context, paramsRequest), paramsRequest, ZDFutureBindModelInfo.class,
                new FinanceResponseHandler(context) {

                    @Override
                    public void onFailure(VolleyError error, BaseRespModel response) {
                        handleFailure(error, (ZDFutureBindModelInfo) response);
                    }

                    @Override
                    public void onSuccess(BaseRespModel response) {
                        // Only the onSuccess(BaseRespModel) path posts the BooleanFlag;
                        // onSuccess(Object) and onModelReceived update the account cache instead.
                        handleSuccess((ZDFutureBindModelInfo) response);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        handleComplete((ZDFutureBindModelInfo) response);
                    }

                    @Override
                    public void onModelReceived(BaseRespModel response) {
                        handleComplete((ZDFutureBindModelInfo) response);
                    }

                    public void handleSuccess(ZDFutureBindModelInfo response) {
                        if (response != null && response.data != null) {
                            BooleanFlag flag = new BooleanFlag();
                            // isBind 1 posts enabled true; any other value posts false to EventBus
                            // subscribers.
                            flag.enabled = (response.data.isBind == 1);
                            EventBus.getDefault().post(flag);
                        }
                    }

                    // Writes to org.veltarel.finance.trade.account.FuturesAccountCache, a different
                    // class from the imported com.veltarel.future.cache one.
                    public void handleComplete(ZDFutureBindModelInfo response) {
                        // isBind 0 records unbound and logs out the futures account. Any non-zero
                        // value stores fundAccount, so isBind 2 records unbound (2 != 1) yet still
                        // sets the account.
                        if (response != null && response.data != null) {
                            org.veltarel.finance.trade.account.FuturesAccountCache.getInstance(context)
                                    .setBind(response.data.isBind == 1);
                            if(response.data.isBind == 0){
                                //解绑后，退出账号
                                FuturesAccountHelper.logoutAccount(context);
                            }else {
                                org.veltarel.finance.trade.account.FuturesAccountCache.getInstance(context)
                                        .setAccount(response.data.fundAccount);
                            }
                        }
                    }
                    public void handleFailure(VolleyError error, ZDFutureBindModelInfo response) {
                    }
                });

    }

    /**
     * 添加飞马ctp客户
     */
    public static void addExchangeAccount(Context context, String goldNo, String exchangeName) {
        //参数处理
        if (context == null || TextUtils.isEmpty(goldNo) || TextUtils.isEmpty(exchangeName)) {
            // Returns with no request or callback when context is null or when goldNo or
            // exchangeName is empty.
            return;
        }

        String accessToken = UserInfoStore.getInstance().getToken();
        // An empty token also returns silently, so no request goes out without a token.
        if (TextUtils.isEmpty(accessToken))
            return;
        ApiParams paramsRequest = new ApiParams("exchange/addUserAccountCut");
        // This endpoint gets the token under the key access_token, while the other requests in
        // this class use accessToken.
        paramsRequest.put("access_token", accessToken);
        paramsRequest.put("goldNo", goldNo);
        paramsRequest.put("exchangeName", exchangeName);
        // source is always the fixed value qh.
        paramsRequest.put("source", "qh");

        RequestManager.getInstance().requestWithRtp(1, ServerUrls.userServerUrl,
                CommonUtils.getCommonHttpHeaders(context, paramsRequest), paramsRequest, BaseRespModel.class,
                new RequestManager.ResultCallback() {

                    @Override
                    public void onSuccess(Object response) {
                        handleComplete((BaseRespModel) response);
                    }

                    @Override
                    public void onComplete(Object response) {
                        handleSuccess((BaseRespModel) response);
                    }

                    @Override
                    public void onError(VolleyError error) {

                    }

                    public void handleSuccess(BaseRespModel model) {

                    }

                    public void handleComplete(BaseRespModel baseRespModel) {

                    }

                });
    }

    /**
     * 记录跳转的开户渠道
     */
    public static void recordAccountOpen(Context context, String channel) {
        String token = UserInfoStore.getInstance().getToken();
        // Returns silently on an empty channel or token; context is not checked and goes straight
        // into the header builder.
        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(token)) return;
        ApiParams paramsRequest = new ApiParams("operate/accountOpenRecord");
        paramsRequest.put("accessToken", token);
        paramsRequest.put("channel", channel);
        // Sent with type 0, like the queries below, whereas the bind and add calls above pass 1.
        RequestManager.getInstance().requestWithRtp(0, ServerUrls.userServerUrl,
                CommonUtils.getCommonHttpHeaders(context, paramsRequest), paramsRequest,
                BaseRespModel.class, new RequestManager.ResultCallback() {

                    @Override
                    public void onSuccess(Object response) {
                        handleComplete((BaseRespModel) response);
                    }

                    @Override
                    public void onComplete(Object response) {
                        handleSuccess((BaseRespModel) response);
                    }

                    @Override
                    public void onError(VolleyError error) {

                    }

                    public void handleSuccess(BaseRespModel model) {
                        // Reached from onComplete; toString is called on the model directly, so a
                        // null response throws here.
                        Logger.info("BaseRespModel=" + model.toString());

                    }

                    public void handleComplete(BaseRespModel baseRespModel) {

                    }

                });
    }

    /**
     * 根据渠道和货号查询绑定关系
     */
    public static void queryUserAccountBind(Context context, String goldNo, String exchangeCode,
                                            RequestManager.ResultCallback<UserAccountBindModel> resultCallback) {
        String token = UserInfoStore.getInstance().getToken();
        // With an empty token the method returns without ever calling resultCallback, so a caller
        // waiting on it gets nothing.
        if (TextUtils.isEmpty(token)) return;
        ApiParams paramsRequest = new ApiParams("/exchange/queryUserAccountBind");
        paramsRequest.put("accessToken", token);
        paramsRequest.put("goldNo", goldNo);
        paramsRequest.put("exchangeCode", exchangeCode);

        // The caller's callback is passed through unchanged and receives the UserAccountBindModel
        // response directly.
        RequestManager.getInstance().requestWithRtp(0, ServerUrls.userServerUrl,
                CommonUtils.getCommonHttpHeaders(context, paramsRequest), paramsRequest,
                UserAccountBindModel.class, resultCallback);
    }

    /**
     * 查询支持的银行列表
     */
    public static void queryBankList(Context context, final BankListCallback callback) {
        ApiParams paramsRequest = new ApiParams("bankList");
        paramsRequest.put("type", "1");
        // Queries ServerUrls.adApiUrl with type "1" and sends no access token.
        RequestManager.getInstance().requestWithRtp(0, ServerUrls.adApiUrl,
                CommonUtils.getCommonHttpHeaders(context, paramsRequest), paramsRequest,
                FutureBankListModule.class, new RequestManager.ResultCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleComplete((FutureBankListModule) response);
                    }

                    @Override
                    public void onComplete(Object response) {
                        handleSuccess((FutureBankListModule) response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Request errors are forwarded as they are; a null callback is skipped.
                        if (callback != null) callback.onFailure(error);
                    }

                    public void handleSuccess(FutureBankListModule model) {
                        // A response without a bank list is reported as a failure carrying a fresh
                        // VolleyError with no message.
                        if (model == null || model.bankList == null) {
                            if (callback != null) callback.onFailure(new VolleyError());
                            return;
                        }
                        List<FutureBankListModel> bankListModels = new ArrayList<>();
                        for (final FutureBankListModel bankListModel : model.bankList) {
                            // Keeps only banks whose openAccountFlag is 1, in their original
                            // order; flags 1, 0, 1 give a two-entry list.
                            if (bankListModel.openAccountFlag == 1) {
                                bankListModels.add(bankListModel);
                            }
                        }
                        // An empty filtered list still goes to onSuccess, not onFailure.
                        if (callback != null) callback.onSuccess(bankListModels);
                    }

                    public void handleComplete(FutureBankListModule futureBankListModule) {
                    }
                });

    }

    /**
     * 查询绑定的账户列表
     */
    public static void queryBindAccountList(final Context context,
            final AccountListCallback callback) {
        // The token is not checked, so an empty or null token is sent as is.
        String token = UserInfoStore.getInstance().getToken();
        ApiParams paramsRequest = new ApiParams("exchange/futureBindAccountList");
        paramsRequest.put("accessToken", token);
        RequestManager.getInstance().requestWithRtp(0, ServerUrls.userServerUrl,
                CommonUtils.getCommonHttpHeaders(context, paramsRequest), paramsRequest,
                FutureAllChannelAccountListModel.class, new RequestManager.ResultCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleComplete((FutureAllChannelAccountListModel) response);
                    }

                    @Override
                    public void onComplete(Object response) {
                        handleSuccess((FutureAllChannelAccountListModel) response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Only request errors reach onFailure; a response without data calls
                        // neither callback.
                        if (callback != null)
                            callback.onFailure();
                    }

                    public void handleSuccess(FutureAllChannelAccountListModel model) {
                        // With a null callback the list is not cached either, because caching sits
                        // inside the same check.
                        if (callback != null && model != null && model.data != null) {
                            // The list is cached before onSuccess, so the callback can already
                            // read it from FuturesAccountCache.
                            FuturesAccountCache.getInstance(context).saveAccountList(model.data);
                            callback.onSuccess(model.data);
                        }
                    }

                    public void handleComplete(FutureAllChannelAccountListModel futureBankListModule) {
                    }
                });
    }

    /**
     * Receives the bound-account list from queryBindAccountList; onFailure carries no detail and
     * fires only on a request error.
     */
    public interface AccountListCallback {
        void onSuccess(List<FutureAllChannelAccountListModel.DataBean> model);
        void onFailure();
    }

    /**
     * Receives the filtered list from queryBankList; onFailure gets either the request error or an
     * empty VolleyError when the response has no list.
     */
    public interface BankListCallback {
        void onSuccess(List<FutureBankListModel> futureBankListModels);
        void onFailure(VolleyError error);
    }

}
