package com.welnolin.futures.develop;

import android.app.Application;
import android.text.TextUtils;

import com.veltarel.future.net.ApiUrlConfig;
import com.veltarel.future.net.SocketAddressConfig;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.config.AppSettingsCache;

/**
 * Installed by FuturesApplication through PluginHost. It reads back the server addresses that
 * DynamicUrlFragment stored (syncUrlsToPrefs), so a switched environment survives a restart.
 * Nothing stored leaves the packaged addresses as they are.
 */
public class DevelopPlugin {

    public void install(Application application) {
        AppSettingsCache prefs = AppSettingsCache.getInstance(application.getApplicationContext());
        boolean changed = false;
        // Same base fields as DynamicUrlFragment.syncUrlsToPrefs, read in the same order.
        if (!TextUtils.isEmpty(prefs.getMasterUrl())) {
            ServerUrls.jinBaseUrl = prefs.getMasterUrl();
            changed = true;
        }
        if (!TextUtils.isEmpty(prefs.getAdvertisingUrl())) {
            ServerUrls.advBaseUrl = prefs.getAdvertisingUrl();
            changed = true;
        }
        if (!TextUtils.isEmpty(prefs.getMsgUser())) {
            ServerUrls.cmsgBaseUrl = prefs.getMsgUser();
            changed = true;
        }
        if (!TextUtils.isEmpty(prefs.getClusteringSearchUrl())) {
            ServerUrls.searchBaseUrl = prefs.getClusteringSearchUrl();
            changed = true;
        }
        if (!TextUtils.isEmpty(prefs.getQuotesUrl())) {
            ServerUrls.apiGwBaseUrl = prefs.getQuotesUrl();
            changed = true;
        }
        if (!TextUtils.isEmpty(prefs.getUserWebUrl())) {
            ServerUrls.ajinBaseUrl = prefs.getUserWebUrl();
            changed = true;
        }
        if (!TextUtils.isEmpty(prefs.getKlineUrl())) {
            ServerUrls.kBaseUrl = prefs.getKlineUrl();
            changed = true;
        }
        if (!TextUtils.isEmpty(prefs.getFuturesUrl())) {
            ApiUrlConfig.baseUrl = prefs.getFuturesUrl();
            changed = true;
        }
        if (!TextUtils.isEmpty(prefs.getFuturesMasterUrl())) {
            ServerUrls.futureBaseUrl = prefs.getFuturesMasterUrl();
            changed = true;
        }
        if (!TextUtils.isEmpty(prefs.getCtpConfigUrl())) {
            ServerUrls.futuresJsonUrl = prefs.getCtpConfigUrl();
            changed = true;
        }
        if (!TextUtils.isEmpty(prefs.getTradeSocketUrl())) {
            SocketAddressConfig.socketHost = prefs.getTradeSocketUrl();
            changed = true;
        }
        // The path URLs are built from the bases, so they are rebuilt once any base was read.
        if (changed) {
            DynamicUrlFragment.applyDerivedUrls();
        }
    }
}
