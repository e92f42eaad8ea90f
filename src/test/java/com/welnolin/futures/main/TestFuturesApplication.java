package com.welnolin.futures.main;

import org.veltarel.finance.common.config.AppSettingsCache;

import stubs.StubServers;

/**
 * Robolectric runs this in place of FuturesApplication (robolectric.properties names it). Before the app
 * starts, it starts the stubs servers and stores their addresses in the developer URL settings, as
 * DynamicUrlFragment would: the app reads them back at start.
 */
public class TestFuturesApplication extends FuturesApplication {

    @Override
    public void onCreate() {
        StubServers.start();
        String base = StubServers.httpBase();
        AppSettingsCache prefs = AppSettingsCache.getInstance(getApplicationContext());
        prefs.setMasterUrl(base);
        prefs.setQuotesUrl(base);
        prefs.setUserWebUrl(base);
        prefs.setAdvertisingUrl(base);
        prefs.setMsgUser(base);
        prefs.setClusteringSearchUrl(base);
        prefs.setKlineUrl(base);
        prefs.setFuturesUrl(base);
        prefs.setFuturesMasterUrl(base + "/FutureManage");
        prefs.setCtpConfigUrl(base + "/broker/futures.json");
        prefs.setTradeSocketUrl(StubServers.tradeTcp());
        // Hosts that the code names itself (the outside-IP lookup, the platform config, the app-list report):
        // the JVM's proxy settings send them here (127.* stays direct); HTTPS goes through the stubs' tunnel,
        // whose self-signed certificate this run trusts
        java.net.URI stubs = java.net.URI.create(base);
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", stubs.getHost());
            System.setProperty(scheme + ".proxyPort", String.valueOf(stubs.getPort()));
        }
        System.setProperty("https.proxyPort", String.valueOf(StubServers.httpsProxyPort()));
        System.setProperty("javax.net.ssl.trustStore", "stubs/server/data/stubs-tls.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "stubs1");
        // ARouter finds its route tables in the dex files on a device, which Robolectric has not; it reads
        // them from the cache that a first start of this version leaves: every class of the tables' package
        // that the build holds (the app's and arouter-api's own), as the device's scan lists them
        try {
            java.util.Set<String> tables = new java.util.HashSet<>();
            java.util.Enumeration<java.net.URL> dirs = getClassLoader().getResources("com/alibaba/android/arouter/routes");
            while (dirs.hasMoreElements()) {
                for (String name : new java.io.File(dirs.nextElement().toURI()).list()) {
                    tables.add("com.alibaba.android.arouter.routes." + name.replace(".class", ""));
                }
            }
            android.content.pm.PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            getSharedPreferences("SP_AROUTER_CACHE", 0).edit()
                    .putString("LAST_VERSION_NAME", info.versionName).putInt("LAST_VERSION_CODE", info.versionCode)
                    .putStringSet("ROUTER_MAP", tables)
                    .commit();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // FileProvider keeps, in a static, the roots it read first: those name an earlier test's directories
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                androidx.core.content.FileProvider.class, "sCache")).clear();
        // ARouter keeps, in statics, the Application and routes of the first test that started it (a device
        // starts each process afresh): this start inits it again, with its own
        org.robolectric.util.ReflectionHelpers.setStaticField(com.AppBootstrap.class, "routerReady", false);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.alibaba.android.arouter.launcher.ARouter.class, "hasInit", false);
        try {
            org.robolectric.util.ReflectionHelpers.callStaticMethod(Class.forName("com.alibaba.android.arouter.core.Warehouse"), "clear");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // a ButterKnife click turns clicks off until a main-looper post that an ended test never runs
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        super.onCreate();
    }
}
