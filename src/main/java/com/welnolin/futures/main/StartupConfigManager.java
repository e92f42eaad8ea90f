/*
 * Runs the startup network requests and applies what they return. init first copies the stored TCP
 * switch into TcpServiceConfig. It then issues the tab/config, banner and allow-list requests, the
 * CTP config fetch and a background lookup of the outer network IP. The config response writes
 * many AppSettingsCache values and starts or stops the quote and tips services. The banner
 * response is cached as JSON and read back by getBannerImages.
 */
package com.welnolin.futures.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.futures.main.event.BannerUpdateEvent;
import com.welnolin.futures.main.module.AllowLessThanOrEqualToZero;
import com.welnolin.futures.main.module.GetImgModuleInfo;
import com.welnolin.futures.main.module.HttpDnsModule;
import com.welnolin.futures.main.module.ImgModule;
import com.welnolin.futures.main.module.InitModuleInfo;
import com.welnolin.futures.main.module.OverlapAppBean;
import com.welnolin.futures.push.PushTagManager;
import com.veltarel.future.FutureDataApi;
import com.veltarel.tcpservice.TcpServiceConfig;
import com.veltarel.tcpservice.appTips.AppTipsClient;
import com.veltarel.tcpservice.quotes.QuotesService;
import com.veltarel.tcpservice.quotes.QuotesServiceHelper;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.ellalix.log.Logger;
import org.ellalix.utils.ToastUtils;
import org.ellalix.utils.thread.ThreadPool;
import org.json.JSONObject;
import org.veltarel.finance.bean.UpdateModule;
import org.veltarel.finance.common.AppSettings;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.GsonHolder;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.common.config.UserDataCache;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.ValueCache;
import de.greenrobot.event.EventBus;

public class StartupConfigManager {

    /**
     * Set from each config response and saved to AppSettings, which init reads back on the next
     * start.
     */
    private boolean tcpOpen = true;
    private Context context;

    private static StartupConfigManager instance;

    private StartupConfigManager(Context context) {
        // Only the application context is held, so the singleton keeps no Activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Lazy singleton. The first call throws if given an Activity; once the instance exists, later
     * calls ignore their argument.
     */
    public static StartupConfigManager getInstance(Context context) {
        if (instance == null) {
            if (context instanceof Activity) {
                throw new RuntimeException("context must be ApplicationContext");
            }
            instance = new StartupConfigManager(context);
        }
        return instance;
    }

    public void init() {
        // Applies the TCP switch saved by the previous config response before the new request
        // answers.
        TcpServiceConfig.enabled = AppSettings.getInstance(context).isTcpOpen();
        fetchConfig();
        fetchBanner();
        fetchAllowList();
        initFutureModule();
        fetchOutNetIp();
    }

    private void initFutureModule() {
        FutureDataApi.fetchCtpConfig();
    }

    /**
     * 获取列表中支持为0的品种
     */
    private void fetchAllowList() {
        ApiParams request = new ApiParams("getAllowLessThanOrEqualToZero");
        RequestManager.getInstance().requestWithRtp(0, ServerUrls.baseServerUrl, CommonUtils.getCommonHttpHeaders(context, request), request, AllowLessThanOrEqualToZero.class, new RequestManager.ResultCallback<AllowLessThanOrEqualToZero>() {
            @Override
            public void onSuccess(AllowLessThanOrEqualToZero response) {

            }

            @Override
            public void onComplete(AllowLessThanOrEqualToZero response) {
                // Only non-null data is saved, so a failed or empty response leaves the earlier
                // allow list in place.
                if (response != null && response.data != null) {
                    AppSettingsCache.getInstance(context).setNotIgnoreZeroQuotes(response.data);
                }

            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }


    /**
     * 防止数据发生变化需要实时更新,每次启动网络请求
     */
    private void fetchConfig() {
        ApiParams request = new ApiParams("getTabAndExp");

        request.put("h", String.valueOf(ToastUtils.dpToPx(context, 50.0F)));
        request.put("w", String.valueOf(ToastUtils.dpToPx(context, 43.0F)));
        request.put("platform", "Android");
        request.put("uid", UserDataCache.getInstance(context).getUid());
        request.put("typeGroup", "gjs_index_button");

        RequestManager.getInstance().requestWithRtp(0, ServerUrls.adApiUrl, CommonUtils.getCommonHttpHeaders(context, request), request, InitModuleInfo.class, new RequestManager.ResultCallback<InitModuleInfo>() {

            @Override
            public void onSuccess(InitModuleInfo response) {
                // Push tags are taken here; all other config values are handled in onComplete.
                if (response != null && response.data != null && response.data.conf != null) {
                    registerPushTags(response.data.conf.tags);
                }
            }

            @Override
            public void onComplete(InitModuleInfo response) {
                // Every settings write in this block needs conf. httpDns and overlap_apps are
                // handled after the block either way.
                if (response.data.conf != null) {
                    // 标的搜索栏 存 typeIds
                    AppSettingsCache.getInstance(context).setQuoteSearchTypeIds(response.data.conf.futureQuoteSearchTypeIds);


                    // Saved to AppSettings so init can restore it next launch, and applied to
                    // TcpServiceConfig below.
                    tcpOpen = response.data.conf.isTcpOpen();
                    AppSettingsCache.getInstance(context).setMaxQSize(response.data.conf.maxQuotesSize);
                    AppSettingsCache.getInstance(context).setAutoRefreshTime(response.data.conf.quotesRefreshInterval);
                    AppSettings.getInstance(context).setTcpOpen(tcpOpen);

                    //期货交易页面财务风险提示提示语
                    if (!TextUtils.isEmpty(response.data.conf.transactionPageFinancialRiskTips_ZDQH)) {
                        // A changed risk text is stored and sets the reminder flag to true.
                        // Identical text leaves the flag as it was.
                        if (!TextUtils.equals(AppSettingsCache.getInstance(context).getZdFuturesRiskTips(), response.data.conf.transactionPageFinancialRiskTips_ZDQH)) {
                            AppSettingsCache.getInstance(context).setZdFuturesRiskTips(response.data.conf.transactionPageFinancialRiskTips_ZDQH);
                            AppSettingsCache.getInstance(context).setZdFuturesIsOpenRiskReminder(true);
                        } else {
                            Logger.debug("riskTips:", "两次云控数据相同");
                        }
                    }

                    // forceSysWebView makes the X5 SDK use the system WebView; unForceSysWebView
                    // allows X5 again.
                    if (response.data.conf.isUsedX5Service()) {
                        QbSdk.unForceSysWebView();
                    } else {
                        QbSdk.forceSysWebView();
                    }

                    TcpServiceConfig.enabled = tcpOpen;
                    // The quote service starts only when TCP is on and a quote address is given.
                    // That address is also cached and kept in ServerUrls.quoteIpAddress. When TCP
                    // is off, the quote service is stopped if it is running.
                    if (tcpOpen) {
                        if (!TextUtils.isEmpty(response.data.conf.quote_tcp_ip)) {
                            //启动报价服务
                            QuotesServiceHelper.start(context, response.data.conf.quote_tcp_ip);
                            AppSettingsCache.getInstance(context).setTip(response.data.conf.quote_tcp_ip);
                            ServerUrls.quoteIpAddress = response.data.conf.quote_tcp_ip;
                        }
                    } else {
                        TcpServiceConfig.enabled = false;
                        if (CommonUtils.isServiceRunning(context, QuotesService.class.getName())) {
                            QuotesServiceHelper.stop(context);
                        }
                    }

                    // The tips service does not depend on the TCP switch; it starts whenever
                    // msg_tcp_ip is non-empty.
                    if (!TextUtils.isEmpty(response.data.conf.msg_tcp_ip)) {
                        //启动提示服务
                        AppTipsClient.startAppTipsService(context, response.data.conf.msg_tcp_ip);
                        AppSettingsCache.getInstance(context).setAltTip(response.data.conf.msg_tcp_ip);
                        ServerUrls.backupIpAddress = response.data.conf.msg_tcp_ip;
                    }
                    // A zero or negative launchTime keeps the existing GloableData.launchTimeout.
                    if (response.data.conf.launchTime > 0) {
                        GloableData.launchTimeout = response.data.conf.launchTime;
                    }

                    // Only an update with a non-empty apkUrl is cached. Otherwise the cached
                    // update is set to null, and DownLoadApkActivity reads that same entry.
                    if (response.data.conf.update != null && !TextUtils.isEmpty(response.data.conf.update.apkUrl)) {
                        response.data.conf.update.useServer = 1;//识别服务器数据类型

                        if (response.data.conf.update.tips != null) {
                            // Line breaks arrive as a backslash followed by n and are turned into
                            // real newlines, so "a\nb" becomes two lines.
                            response.data.conf.update.tips = response.data.conf.update.tips.replace("\\n", "\n");
                        }
                        AppSettingsCache.getInstance(context).setUpdateData(response.data.conf.update);
                    } else {
                        AppSettingsCache.getInstance(context).setUpdateData((UpdateModule) null);
                    }

                    if (!TextUtils.isEmpty(response.data.conf.privacyTipsPage_qh)) {
                        // A new privacy page URL is stored and sets the jump flag; the same URL
                        // leaves the flag untouched.
                        if (!TextUtils.equals(response.data.conf.privacyTipsPage_qh, AppSettingsCache.getInstance(context).getPrivacyTipsPageUrl())) {
                            AppSettingsCache.getInstance(context).setPrivacyTipsPageUrl(response.data.conf.privacyTipsPage_qh);
                            AppSettingsCache.getInstance(context).setShouldJumpToPrivacyTipsPage(true);
                        }
                    }

                }
                if (response.data.httpDns != null)
                    applyHttpDns(response.data.httpDns);
                if (response.data.overlap_apps != null && response.data.overlap_apps.size() > 0) {
                    reportOverlapApps(response.data.overlap_apps);
                }
            }

            @Override
            public void onError(VolleyError error) {

            }

        });
    }

    /**
     * Copies each domain-to-IP pair into ValueCache.CACHE in list order.
     */
    private void applyHttpDns(ArrayList<HttpDnsModule> httpDns) {
        if (httpDns == null) {
            return;
        }
        int len = httpDns.size();
        for (int i = 0; i < len; i++) {
            HttpDnsModule dns = httpDns.get(i);
            ValueCache.CACHE.put(dns.domain, dns.ip);
        }
    }

    /**
     * Splits a comma list into distinct, trimmed, non-empty tags and hands the set to
     * PushTagManager. For example, " a, b,,a " gives {a, b}.
     */
    private void registerPushTags(String tags) {
        if (TextUtils.isEmpty(tags)) {
            return;
        }

        Set<String> tagSet = new HashSet<>();
        String[] split = tags.split(",");
        for (String t : split) {
            if (!TextUtils.isEmpty(t)) {
                String item = t.trim();

                if (!TextUtils.isEmpty(item)) {
                    tagSet.add(item);
                }
            }
        }

        PushTagManager.addTags(context, tagSet);
    }

    /**
     * 上报已安装的重叠App数据（友盟统计）
     *
     * @param apps 被重叠app数据
     */
    private void reportOverlapApps(ArrayList<OverlapAppBean> apps) {
        if (apps == null || apps.size() <= 0) {
            return;
        }

        ArrayList<OverlapAppBean> installedApps = new ArrayList<>();

        PackageManager packageManager = context.getPackageManager();

        for (OverlapAppBean app : apps) {
            Intent intent = packageManager.getLaunchIntentForPackage(app.pkg);
            if (intent == null) {//手机未安装目标APP
                continue;
            }
            String event = "overlap_" + app.mark;
            MobclickAgent.onEvent(context, event);
            installedApps.add(app);
        }
        uploadOverlapApps(installedApps);
    }

    /**
     * 上报重叠app数据
     */
    public void uploadOverlapApps(ArrayList<OverlapAppBean> apps) {
        if (apps == null || apps.size() <= 0) {
            return;
        }

        int size = apps.size();

        String[] events = new String[size];
        for (int i = 0; i < size; i++) {
            events[i] = "overlap_" + apps.get(i).mark;
        }
        String eventStr = GsonHolder.getGson().toJson(events);

        ApiParams request = new ApiParams();
        request.put("event", eventStr);

        RequestManager.getInstance().request(1, "http://collect.demoapp.example/User_info/coincidence/upload?", CommonUtils.getCommonHttpHeaders(context, request), request, BaseRespModel.class, new RequestManager.ResultCallback<BaseRespModel>() {
            @Override
            public void onSuccess(BaseRespModel response) {

            }

            @Override
            public void onComplete(BaseRespModel response) {

            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * 获取首页banner，每次启动网络请求
     */
    public void fetchBanner() {

        // Requests banner images 130dp high and as wide as the screen in pixels.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        ApiParams request = new ApiParams("getImg");
        request.put("type", "home");
        request.put("h", String.valueOf(ToastUtils.dpToPx(context, 130.0F)));
        request.put("w", String.valueOf(metrics.widthPixels));
        request.put("platform", "Android");

        RequestManager.getInstance().requestWithRtp(0, ServerUrls.adApiUrl, CommonUtils.getCommonHttpHeaders(context, request), request, GetImgModuleInfo.class, new RequestManager.ResultCallback<GetImgModuleInfo>() {
            @Override
            public void onSuccess(GetImgModuleInfo response) {

            }

            @Override
            public void onComplete(GetImgModuleInfo bannerData) {
                // Compares the serialized response with the cached JSON. A BannerUpdateEvent is
                // posted only when the cache was empty or the text changed.
                String json = GsonHolder.getGson().toJson(bannerData);

                Logger.debug("banner::", "new data: " + json);
                if (TextUtils.isEmpty(AppSettingsCache.getInstance(context).getBannerCache())) {
                    AppSettingsCache.getInstance(context).setBannerCache(json);
                    EventBus.getDefault().post(new BannerUpdateEvent());
                } else if (!TextUtils.equals(json, AppSettingsCache.getInstance(context).getBannerCache())) {
                    AppSettingsCache.getInstance(context).setBannerCache(json);
                    EventBus.getDefault().post(new BannerUpdateEvent());
                    Logger.debug("banner::", "banner内容不一致，需要更新");
                } else {
                    Logger.debug("banner::", "banner内容一致，无需更新");
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }


    /**
     * Parses the cached banner JSON. It returns null, not an empty list, when nothing is cached or
     * data is empty.
     */
    public ArrayList<ImgModule> getBannerImages() {
        String json = AppSettingsCache.getInstance(context).getBannerCache();
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        GetImgModuleInfo result = GsonHolder.getGson().fromJson(json, GetImgModuleInfo.class);
        if (result == null || result.data == null || result.data.size() <= 0) {
            return null;
        }

        return result.data;
    }

    /**
     * Runs on the ThreadPool because execute() blocks. The reply wraps a JSON object in other
     * text, so the text from the first "{" to the first "}" is cut out and its "cip" field is
     * saved as the outer IP. Any failure, including a missing brace, is only printed.
     */
    private void fetchOutNetIp() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url("http://pv.sohu.com/cityjson?ie=utf-8")
                            .build();
                    String responseData = client.newCall(request).execute().body().string();
                    Logger.print("responseData:" + responseData);
                    responseData = responseData.substring(responseData.indexOf("{"), responseData.indexOf("}") + 1);
                    JSONObject jsonObject = new JSONObject(responseData);
                    String outIp = jsonObject.getString("cip");
                    Logger.print("responseData: outNetIp" + outIp);
                    AppSettingsCache.getInstance(context).setOutNetIp(outIp);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

}
