/*
 * Process-wide startup. A static block loads the native "veltarel" library. In every process,
 * onCreate fills GloableData with storage paths and the channel. Only in the main process does it
 * set up skin, the ROM type code, the notification channel, network status, bootstrap, routing,
 * and the host and protocol values read from KeyData. UMConfigure, SdkHelper and PushInitializer
 * run only when AgreementCache reports the agreement as agreed. The main process is found by
 * matching this pid's process name against the package name.
 */
package com.welnolin.futures.main;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.AppBootstrap;
import com.android.volley.a.b_2;
import com.channel.sdk.reader.ChannelInfo;
import com.channel.sdk.reader.ChannelReader;
import com.downloader.DownloadConfig;
import com.welnolin.futures.develop.DevelopPlugin;
import com.welnolin.futures.main.agreement.AgreementCache;
import com.welnolin.futures.main.data.KeyData;
import com.welnolin.futures.push.PushInitializer;
import com.plugin.host.PluginHost;
import com.veltarel.device.sysinfo.NetworkStatusMonitor;
import com.veltarel.device.sysinfo.SystemInfo;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.skin.SkinManager;
import org.ellalix.utils.ContextHolder;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.middleware.RouterInitializer;
import org.veltarel.finance.util.FileUtils;
import org.veltarel.finance.util.SdkHelper;

public class FuturesApplication extends Application {

    static {
        // Catching Throwable also covers UnsatisfiedLinkError, so a missing native library is only
        // printed and the app still starts.
        try {
            System.loadLibrary("veltarel");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ContextHolder.init(getApplicationContext());
        MultiDex.install(this);
        // Null when ActivityManager lists no process with this pid, which makes isMainProcess
        // false below.
        String processName = getProcessName(android.os.Process.myPid());
        // Runs before initChannel and in every process, so GloableData paths are set even in
        // secondary processes.
        setupDirectories();
        initChannel();
        // Case-insensitive match with the package name; a process running under its own declared
        // name fails this test and skips everything below.
        boolean isMainProcess = (processName != null && processName.equalsIgnoreCase(getApplicationContext().getPackageName()));
        Logger.log("TestAAAA", "==future=onCreate===");
        if (isMainProcess) {

            SkinManager.init(getApplicationContext(), false ,false);

            //创建图片缓存目录
            if (!FileUtils.fileExists(GloableData.quoteHost)) {
                FileUtils.ensureDirectory(GloableData.quoteHost);
            }

            //记录系统ROM类型
            if (!TextUtils.isEmpty(SystemInfo.getSystemProperty("ro.miui.ui.version.name"))) {
                GloableData.screenWidth = 1;
            } else if (SystemInfo.isEmui()) {
                GloableData.screenWidth = 2;
            } else if (SystemInfo.isFlyme()) {
                GloableData.screenWidth = 3;
            } else {
                GloableData.screenWidth = 0;
            }

            // the update notices and the tips service post to this channel (Android 8+)
            if (Build.VERSION.SDK_INT >= 26) {
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                        new NotificationChannel("message", "消息", NotificationManager.IMPORTANCE_DEFAULT));
            }

            NetworkStatusMonitor.refreshStatus(getApplicationContext());
            AppBootstrap.preInit();
            AppBootstrap.init(getApplicationContext());

            // Runs before the Router lookup below, which takes entry 7 as the analytics app key.
            new RouterInitializer().initialize(this);
            if (isRemoteConfigEnabled()) {
                // The key is cast to String and passed as the UMConfigure app key. The channel
                // argument is empty here, since initChannel already set the channel through
                // UMUtils.
                String umengKey = (String) Router.getInstance().get(7);
                UMConfigure.init(getApplicationContext(), umengKey, "", UMConfigure.DEVICE_TYPE_PHONE, "");
            }
            // Each KeyData value replaces its GloableData default only when non-empty, and the two
            // key values pass through b_2(1).b first. An exception skips the remaining assignments
            // but does not stop startup.
            try {
                String key = new b_2(1).b(KeyData.getInstance(getApplicationContext()).getKey());
                String second = new b_2(1).b(KeyData.getInstance(getApplicationContext()).getKey11());
                String type = KeyData.getInstance(getApplicationContext()).getType();
                String secondType = KeyData.getInstance(getApplicationContext()).getType1();
                if (!TextUtils.isEmpty(type)) {
                    GloableData.protocol = type;
                }
                if (!TextUtils.isEmpty(secondType)) {
                    GloableData.imageProtocol = secondType;
                }
                if (!TextUtils.isEmpty(key)) {
                    GloableData.wsHost = key;
                }
                if (!TextUtils.isEmpty(second)) {
                    GloableData.proxyPort = second;
                }
                // Fixed inputs go through the same b_2(1).b call; each result replaces proxyHost
                // or imageHostPath only when non-empty.
                String third = new b_2(1).b("XI-MimxP-Oe-8R4xY2v/jw==");
                String four = new b_2(1).b("sxuU+jvNZ9PMmJHZs4vB+pY6syCMmLBVv5Q7rR9+oIuqDVyXd/Huda/6imh+EonU");
                if (!TextUtils.isEmpty(third)) {
                    GloableData.proxyHost = third;
                }
                if (!TextUtils.isEmpty(four)) {
                    GloableData.imageHostPath = four;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Same agreement gate as the UMConfigure call above, so without agreement SdkHelper
            // and push stay off.
            if (isRemoteConfigEnabled()) {
                SdkHelper.init(getApplicationContext());
                PushInitializer.init(getApplicationContext());
            }
            // Installs plugins on every main-process start, whether or not the agreement was
            // accepted.
            initPlugins();
        }
    }


    /**
     * Builds every path from three roots: baseUrl is the external cache dir, apiHost the external
     * files dir, and imageHost a demoapp_future folder on external storage. For example, if the
     * files dir is /f, noticeUrl becomes /f/download/, which DownloadConfig also uses. helpUrl is
     * the same folder as quoteHost.
     */
    private void setupDirectories() {
        GloableData.baseUrl = "" + getExternalCacheDir();
        GloableData.apiHost = "" + getExternalFilesDir(null);
        GloableData.imageHost = Environment.getExternalStorageDirectory().getPath() + "/demoapp_future";
        GloableData.shareUrl = GloableData.imageHost + "/save_images/";
        GloableData.uploadUrl = GloableData.imageHost + "/cache_images/";
        GloableData.quoteHost = GloableData.baseUrl + "/image_cache/";
        GloableData.noticeUrl = GloableData.apiHost + "/download/";//apk下载地址
        GloableData.helpUrl = GloableData.quoteHost;
        DownloadConfig.downloadDir = GloableData.noticeUrl;
    }

    /**
     * 根据Pid获取当前进程的名字，一般就是当前app的包名
     *
     * @param pid 进程的id
     * @return 返回进程的名字
     */
    private String getProcessName(int pid) {
        ActivityManager am = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // A null list is handled by returning null.
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessesList = am.getRunningAppProcesses();
        if (runningAppProcessesList == null) {
            return null;
        }
        // Linear scan; the first entry whose pid matches gives the name.
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessesList) {
            try {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * PluginHost receives a list holding only DevelopPlugin.
     */
    private void initPlugins() {
        List<Object> plugins = new ArrayList<>();
        plugins.add(new DevelopPlugin());
        PluginHost.install(this, plugins);
    }


    /**
     * Gate for analytics, SdkHelper and push: true only when AgreementCache.isAgreed() is.
     */
    private boolean isRemoteConfigEnabled() {
        return AgreementCache.getInstance(getApplicationContext()).isAgreed();
    }

    /**
     * Keeps the cached channel in line with the one read from the package. If the cache is empty
     * or differs, the package value wins and is saved. Either way UMUtils gets the final value,
     * which is stored in GloableData.deviceId.
     */
    private void initChannel() {
        String channel = getChannelName(this);
        GloableData.deviceId = AppSettingsCache.getInstance(this).getAppChannel();
        if (TextUtils.isEmpty(GloableData.deviceId) || !TextUtils.equals(GloableData.deviceId, channel)) {
            GloableData.deviceId = channel;
            AppSettingsCache.getInstance(this).setAppChannel(GloableData.deviceId);
        }
        UMUtils.setChannel(getApplicationContext(), GloableData.deviceId);
    }

    /**
     * Returns "unKnown" when ChannelReader gives null or an empty channel, so callers never get an
     * empty string.
     */
    private static String getChannelName(Application context) {
        ChannelInfo channel = ChannelReader.getChannelInfo(context);
        String channelName = "";
        if (channel != null) {
            channelName = channel.getChannel();
        }
        if (TextUtils.isEmpty(channelName)) {
            channelName = "unKnown";
        }
        return channelName;
    }
}
