/*
 * Decides whether a user may proceed past a risk notice for a trade account and scene, and records
 * acknowledgements. checkRisk first consults a local RiskStatusStore, and a stored acknowledgement
 * passes at once. Otherwise, when online and logged in, it queries getUserRisk, and the answer
 * either passes, opens TradeRiskTipWebActivity or reports onAlternate(false). recordClickRisk
 * reports an acknowledgement to the server and on success saves it locally, so later checks skip
 * the network. A single RiskCallback is kept in the singleton's listener field, so each check
 * replaces the callback of the one before.
 */
package com.veltarel.userrisk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.account.UserInfoStore;
import com.veltarel.userrisk.model.RiskUserStatusModule;
import com.veltarel.userrisk.riskstatus.RiskStatusStore;
import com.veltarel.userrisk.ui.TradeRiskTipWebActivity;

import java.lang.ref.WeakReference;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.util.NetworkUtils;
import org.ellalix.util.ToastUtils;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.net.ApiFactory;
import org.veltarel.finance.net.RequestCaller;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.Navigator;

/**
 * desc   : 风险的统一管理
 */

public class RiskManager {

    private static RiskManager instance;
    /**
     * Created lazily by the first check using the application context; until then recordClickRisk
     * cannot save anything locally.
     */
    private RiskStatusStore riskCache;
    /**
     * notifyResult and notifyCallback report to whatever this holds at the moment they run.
     */
    private RiskCallback listener;
    private RiskApi riskApi;

    public static RiskManager getInstance() {
        if (instance == null) {
            synchronized (RiskManager.class) {
                if (instance == null) {
                    instance = new RiskManager();
                }
            }
        }
        return instance;
    }

    private RiskManager() {
        riskApi = ApiFactory.getInstance().create(RiskApi.class);
    }

    public void checkRisk(Activity activity, String tradeAccount, String scene,
                          String futureCode, String futureType,
                          boolean needTip,
                          String sceneKey, RiskCallback callback) {
        doCheckRisk(activity, tradeAccount, scene, futureCode, futureType, needTip, sceneKey, callback);
    }

    /**
     * Same check without futures details: futureCode and futureType are sent as null.
     */
    public void checkRisk(Activity activity, String tradeAccount, String scene,
                          boolean needTip,
                          String sceneKey, RiskCallback callback) {
        doCheckRisk(activity, tradeAccount, scene, null, null, needTip, sceneKey, callback);
    }

    private void doCheckRisk(Activity activity, String tradeAccount, String scene,
                             String futureCode, String futureType,
                             boolean needTip,
                             String sceneKey, RiskCallback callback) {
        // Stored before any branch, so the cached pass below reports to this callback.
        listener = callback;
        if (riskCache == null) {
            riskCache = new RiskStatusStore(activity.getApplicationContext());
        }
        // A saved acknowledgement for this scene and account passes without any network call.
        boolean hasClickRisk = riskCache.getRiskStatus(scene, tradeAccount);
        if (hasClickRisk) {
            notifyResult(true);
        } else {
            // 网络检查流程
            if (NetworkUtils.isConnected(activity)) {
                queryRiskStatus(activity, tradeAccount, scene, futureCode, futureType, needTip, sceneKey);
            } else {
                // Offline checks only show a toast; the callback gets no result.
                ToastUtils.show(activity, "网络不可用");
            }
        }
    }

    /**
     * 打开相应链接页面
     */
    public static void openRiskPage(Context context,String tradeAccount, String scene,
                                    String futureCode, String futureType,
                                    boolean needTip,
                                    String sceneKey, String target, String title, String url) {
        openPage(context,tradeAccount, scene, futureCode, futureType, needTip, sceneKey, target, title, url);
    }

    /**
     * Non-Activity contexts are ignored because checkRisk needs an Activity. The callback holds
     * the context only through a WeakReference because the singleton keeps the callback in
     * listener; if the page is gone when the result arrives, nothing opens.
     */
    private static void openPage(final Context context, String tradeAccount, String scene,
                         String futureCode, String futureType,
                         boolean needTip,
                         String sceneKey, final String target, final String title, final String url){
        if (!(context instanceof Activity)){
            return;
        }
        final WeakReference<Context> contextRef = new WeakReference<>(context);
        getInstance().checkRisk((Activity)context, tradeAccount, scene, futureCode, futureType, needTip, sceneKey, new RiskCallback() {
            @Override
            public void onResult(boolean pass) {
                Context context = contextRef.get();
                if (pass && context != null){
                    // HTML5 targets open the router's activity with the url and, if non-empty, a
                    // title extra; any other target goes to Navigator.openUrl with the url.
                    if (TextUtils.equals(target, "HTML5")){
                        Intent  intent = new Intent(context, (Class<? extends Activity>) Router.getInstance().getActivityClass(100663297));
                        if(!TextUtils.isEmpty(title)){
                            intent.putExtra("title",title);
                        }
                        intent.putExtra("url",url);
                        context.startActivity(intent);
                    }else {
                        Navigator.openUrl(context, target, url);
                    }
                }
            }

            // A non-passing alternate result opens nothing.
            @Override
            public void onAlternate(boolean alternate) {
            }
        });
    }

    private void queryRiskStatus(final Activity activity, final String tradeAccount, final String scene,
                                 final String futureCode, final String futureType,
                                 final boolean needTip, final String sceneKey) {
        // 查询用户最新风险状态
        Logger.log("TestRiskManager", "=getUserRiskStatus==tradeAccount: " + tradeAccount + " scene: " + scene + " futureCode: " + futureCode + " futureType: " + futureType);
        // currentActivity is taken straight from the reference and held by the response callback
        // for opening the tip page.
        final WeakReference<Activity> weakStf = new WeakReference<>(activity);
        final Activity currentActivity = weakStf.get();
        final Context context = currentActivity.getApplicationContext();
        // Captures the callback current at send time; the handlers write it back into listener
        // before notifying, because a later check may have replaced the field meanwhile.
        final RiskCallback requestListener = listener;
        String token = UserInfoStore.getInstance().getToken();
        // With no stored token no request is sent, so the callback never hears back.
        if (!TextUtils.isEmpty(token)) {
            RequestCaller<RiskUserStatusModule> request = riskApi.getUserRisk(tradeAccount, token, scene, futureCode, futureType);
            RequestManager.ResultCallback<RiskUserStatusModule> riskCallback = new RequestManager.ResultCallback<RiskUserStatusModule>() {
                @Override
                public void onSuccess(RiskUserStatusModule respModule) {
                    // Takes no action; the result is decided in onComplete.
                    ignoreStatus(respModule);
                }

                private void ignoreStatus(RiskUserStatusModule respModule) {
                }

                @Override
                public void onComplete(RiskUserStatusModule respModule) {
                    handleStatus(respModule);
                }

                public void handleStatus(RiskUserStatusModule respModule){
                    listener = requestListener;
                    // A missing response or missing data counts as a pass.
                    if (respModule == null || respModule.getData() == null) {
                        notifyResult(true);
                    }else {
                        // 检查是否点击过，点击过则直接返回，没有点击过则按需显示提示页
                        if (respModule.isClickStatus()) {
                            notifyResult(true);
                        } else if (needTip){
                            // When tips are wanted, the tip page opens and no callback is made
                            // here; otherwise onAlternate(false) reports that the notice has not
                            // been acknowledged.
                            startRiskTipPage(currentActivity, tradeAccount, scene, sceneKey, futureType, futureCode);
                        } else {
                            notifyCallback(false);
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    //其他错误直接通过
                    listener = requestListener;
                    // Any request error lets the user pass.
                    notifyResult(true);
                }
            };
            request.newRequest(context, RiskUserStatusModule.class, ServerUrls.userServerUrl, 357, riskCallback);
        }
    }

    /**
     * 记录用户已读该风险协议
     */
    public void recordClickRisk(final Context context, final String tradeAccount, final String scene,
                                final String futureCode, final String futureType) {
        // Offline, only a toast is shown and nothing is recorded.
        if (NetworkUtils.isConnected(context)) {
            Logger.log("TestRiskManager", "=requestNetRecordClickRisk==tradeAccount: " + tradeAccount + " scene: " + scene + " futureCode: " + futureCode + " futureType: " + futureType);
            sendRecordRequest(context, tradeAccount, scene, futureCode, futureType, new RequestManager.ResultCallback<BaseRespModel>() {
                @Override
                public void onSuccess(BaseRespModel respModule) {
                    ignoreRecord(respModule);
                }

                public void ignoreRecord(BaseRespModel respModule) {
                }

                @Override
                public void onComplete(BaseRespModel respModule) {
                    handleRecord(respModule);
                }

                public void handleRecord(BaseRespModel respModule){
                    // Only a non-null response with status 1000 is saved; errors and other
                    // statuses leave the cache unchanged, so the next check asks the server again.
                    if (respModule != null && respModule.status == 1000) {
                        // 更新本地数据
                        if (riskCache != null) {
                            riskCache.saveRiskStatus(scene, tradeAccount, true);
                            Logger.log("TestRiskManager", "=requestNetRecordClickRisk==tradeAccount: " + respModule.toString());
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                }
            });
        } else {
            ToastUtils.show(context, "网络不可用");
        }
    }

    private void sendRecordRequest(Context mContext, String tradeAccount, String scene,
                                   String futureCode, String futureType,
                                   RequestManager.ResultCallback<BaseRespModel> callback) {
        // With no token nothing is sent and the given callback is never called.
        String token = UserInfoStore.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            RequestCaller<BaseRespModel> request = riskApi.recordUserRisk(tradeAccount, scene, token, futureCode, futureType);
            request.newRequest(mContext, BaseRespModel.class, ServerUrls.userServerUrl, 357, callback);
        }
    }

    private void startRiskTipPage(Activity activity, String tradeAccount, String scene, String sceneKey,
                                 String futureType, String futureCode) {
        // A null activity skips the page, and the caller gets no result.
        if (activity != null) {
            TradeRiskTipWebActivity.start(activity, sceneKey, tradeAccount, scene, futureCode, futureType);
        }
    }

    /**
     * Does nothing when no listener has been set.
     */
    public void notifyResult(boolean pass) {
        if (listener != null) {
            listener.onResult(pass);
        }
    }

    private void notifyCallback(boolean alternate){
        if (listener != null) {
            listener.onAlternate(alternate);
        }
    }

    /**
     * onResult carries pass or fail; onAlternate is called only with false, when the notice is
     * unacknowledged and no tip page is wanted.
     */
    public interface RiskCallback {
        void onResult(boolean pass);
        void onAlternate(boolean alternate);
    }
}
