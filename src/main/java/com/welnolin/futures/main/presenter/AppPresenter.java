/*
 * Drives the main screen's startup network work. register fetches the signing configuration, whose
 * keys and types go into GloableData and KeyData, then runs the update check. uploadDeviceId sends
 * channel and screen details and caches the returned loading page as JSON in QuoteCache.
 * checkUpdate reads cached update settings, and when a newer version is offered it either prompts
 * to install an already downloaded file or starts the download. Dialog callbacks reach the screen
 * through getLayoutId, cast to MainFragment and MainView, so each use first checks that it is not
 * null.
 */
package com.welnolin.futures.main.presenter;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.a.b_2;
import com.android.volley.a.ApiParams;
import com.download.DownloadFiles;
import com.download.Downloader;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.futures.main.data.KeyData;
import com.welnolin.futures.main.fragment.MainFragment;
import com.welnolin.futures.main.module.DongBean;
import com.welnolin.futures.main.module.GetDongModelInfo;
import com.welnolin.futures.main.module.LoadPageModelInfo;
import com.welnolin.futures.main.view.MainView;
import com.veltarel.device.common.CommonConfig;
import com.veltarel.future.FutureDataApi;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.bean.UpdateModule;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.GsonHolder;
import org.veltarel.finance.common.QuoteCache;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.common.config.UserDataCache;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.DialogFactory;

/**
 * home主页
 */
public class AppPresenter extends BasePresenter<MainView, BaseRespModel> {

    public AppPresenter(Context context) {
        super(context);
    }


    /**
     * 启动主页时注册：获取sign加密key，再检测更新
     */
    public void register() {
        // The config fetch is only started here; its response may arrive after checkUpdate has
        // already run.
        fetchConfig();
        checkUpdate();
    }

    /**
     * 上报设备信息（渠道、分辨率），取回启动页广告
     */
    public void uploadDeviceId() {
        fetchHomePage();
    }

    /**
     * 已登录时查询用户绑定的期货交易平台
     */
    public void loadTradePlatforms() {
        // Only users with a stored access token query their bound trading platforms.
        if (!TextUtils.isEmpty(UserDataCache.getInstance(context).getAccessToken())) {
            FutureDataApi.queryUserBindFutures(context);
        }
    }

    /**
     * 获取sign加密key
     */
    public void fetchConfig() {
        ApiParams paramsRequest = new ApiParams();
        // Method 0 is a GET; only onComplete acts on the result, and the success and error
        // callbacks are left empty.
        RequestManager.getInstance().request(0, "https://c.futures.example/api/platform.static.json", CommonUtils.getCommonHttpHeaders(context, paramsRequest), paramsRequest, GetDongModelInfo.class,
                new RequestManager.ResultCallback<GetDongModelInfo>() {
                    @Override
                    public void onSuccess(GetDongModelInfo respInfo) {
                    }

                    @Override
                    public void onError(VolleyError error) {
                    }
                    @Override
                    public void onComplete(GetDongModelInfo respInfo) {
                        // Keys are stored only when status is 1000 with data present; the first
                        // and second key pairs are each written only if both their type and key
                        // are non-empty.
                        if (respInfo != null && respInfo.status == 1000 && respInfo.data != null) {
                            DongBean dongBean = respInfo.data;
                            try {
                                if(!TextUtils.isEmpty(dongBean.type) && !TextUtils.isEmpty(dongBean.s1)){
                                    // The in-memory key is the value of s1 run through b_2, while
                                    // KeyData keeps s1 itself along with its type.
                                    GloableData.signKey = new b_2(1).b(dongBean.s1);
                                    GloableData.signType = dongBean.type;
                                    KeyData.getInstance(context).setType(dongBean.type);
                                    KeyData.getInstance(context).setKey(dongBean.s1);
                                }
                                if(!TextUtils.isEmpty(dongBean.sq_type) && !TextUtils.isEmpty(dongBean.sq)){
                                    GloableData.secondSignKey = new b_2(1).b(dongBean.sq);
                                    GloableData.secondSignType = dongBean.sq_type;
                                    KeyData.getInstance(context).setKey11(dongBean.sq);
                                    KeyData.getInstance(context).setType1(dongBean.sq_type);
                                }
                            }catch (Exception e){
                                // An exception in the first pair skips the second pair, since both
                                // share one try block.
                                e.printStackTrace();
                            }
                        }
                    }

                });
    }

    /**
     * 更新检测
     */
    public void checkUpdate() {
        Logger.info("update::", "start check update apk");
        // The check stops if no view is attached or its activity is missing or finishing, because
        // the dialogs need that activity.
        if (getLayoutId() == null) {
            return;
        }
        MainFragment mainFragment = (MainFragment) getLayoutId();
        if (mainFragment == null || mainFragment.getActivity() == null || mainFragment.getActivity().isFinishing()) {
            return;
        }
        AppSettingsCache appSettings = AppSettingsCache.getInstance(context);
        // The update settings come from the cache; nothing happens unless useServer and
        // isAutoDownload are both 1 and the offered versionCode exceeds the installed one.
        final UpdateModule updateModule = appSettings.getUpdateData();

        //自动下载检测更新功能
        if (updateModule.useServer == 1 && updateModule.isAutoDownload == 1 && updateModule.versionCode > AppUtils.getVersionCode(context)) {
            // For versionCode 120 the file name is "welnolin_v120.data"; prepare is called with it
            // before the existence check.
            final String apkName = "welnolin_v" + updateModule.versionCode + ".data";
            Downloader.getInstance(context).prepare(updateModule.apkUrl, apkName);
            //apk存在，
            if (DownloadFiles.exists(apkName)) {
                //是否强制更新
                if (updateModule.forced_upgrade == 1) {
                    // A forced update shows a dialog that cannot be cancelled; both buttons
                    // continue to the main screen, and the update button first closes the dialog
                    // and installs from the notice path plus file name.
                    DialogFactory.getInstance(mainFragment.getActivity()).showConfirmDialog(updateModule.title, updateModule.tips, "更新", "退出程序", new DialogFactory.DialogClickListener() {
                        @Override
                        public void onClick(View v, AlertDialog dialog) {
                            updateModule.isclickOk = true;
                            dialog.dismiss();
                            AppUtils.installApk(context,GloableData.noticeUrl+ apkName);
                            // getLayoutId is checked again because the view may have gone while
                            // the dialog was open.
                            if (getLayoutId() != null) {
                                ((MainView) getLayoutId()).goToMain();
                            }
                        }
                    }, new DialogFactory.DialogClickListener() {
                        @Override
                        public void onClick(View v, AlertDialog dialog) {
                            if (getLayoutId() != null) {
                                ((MainView) getLayoutId()).goToMain();
                            }
                        }
                    }).setCancelable(false);
                } else {
                    //非强制更新，进入更新提示逻辑。检测当前设备是否启动过大提示
                    if (!appSettings.isUpdateNotify()) {
                        //没提示过更新，设置大提示状态
                        appSettings.setUpdateNotify(true);

                        //检测更新tips是否为空，为空，直接发送30分钟广播
                        if (TextUtils.isEmpty(updateModule.tips)) {
                            //tips为空直接发送广播不再弹窗
                            Intent intent = new Intent("org.veltarel.finance.update.small.notify");
                            // Empty tips skip the dialog: a small-notify broadcast with request
                            // code 30007 is set for 30 minutes later, 60 × 30 × 1000 = 1,800,000
                            // ms past elapsed realtime; this path runs only the first time, since
                            // setUpdateNotify(true) is stored before it.
                            PendingIntent sender = PendingIntent.getBroadcast(context, 30007, intent, 0);
                            long firstime = SystemClock.elapsedRealtime();
                            firstime += 60 * 30 * 1000;
                            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                            // ELAPSED_REALTIME does not wake the device, so the broadcast may
                            // arrive later than scheduled if the device is asleep.
                            am.set(AlarmManager.ELAPSED_REALTIME, firstime, sender);
                        } else {
                            //有提示内容，显示提示弹窗
                            updateModule.isclickOk = false;
                            // isclickOk is reset before showing, so only a press of the update
                            // button stops the dismiss listener from scheduling the reminder.
                            DialogFactory.getInstance(mainFragment.getActivity()).showConfirmDialog(updateModule.title, updateModule.tips, "更新", "不再提示", new DialogFactory.DialogClickListener() {
                                @Override
                                public void onClick(View v, AlertDialog dialog) {
                                    updateModule.isclickOk = true;
                                    dialog.dismiss();
                                    AppUtils.installApk(context,GloableData.noticeUrl+ apkName);
                                }
                            }, null).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (!updateModule.isclickOk) {
                                        //取消半个小时之后在弹
                                        Intent intent = new Intent("org.veltarel.finance.update.big.notify");
                                        // A dismissal without pressing update sets the big-notify
                                        // broadcast with request code 30008 for 30 minutes later;
                                        // the distinct code and action keep it apart from the
                                        // small-notify alarm.
                                        PendingIntent sender = PendingIntent.getBroadcast(context, 30008, intent, 0);
                                        long firstime = SystemClock.elapsedRealtime();
                                        firstime += 60 * 30 * 1000;
                                        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                                        am.set(AlarmManager.ELAPSED_REALTIME, firstime, sender);
                                    }
                                }
                            });
                        }
                    }
                }
            } else {
                // When the file is not there yet, the download starts only if CommonConfig.enabled
                // is 0, passing the same notice path that is later used to install it.
                if (CommonConfig.enabled==0) {
                    Downloader.getInstance(context).download(updateModule.apkUrl, apkName, GloableData.noticeUrl,0);
                }
            }
        }
    }

    /**
     * 获取广告数据
     */
    public void fetchHomePage() {
        DisplayMetrics localDisplayMetrics = context.getResources().getDisplayMetrics();
        ApiParams paramsRequest = new ApiParams();
        String channel = AppSettingsCache.getInstance(context).getAppChannel();
        // An empty channel is sent as "default".
        paramsRequest.put("channel", TextUtils.isEmpty(channel) ? "default" : channel);
        paramsRequest.put("epid", "YOUR_EPID");
        paramsRequest.put("platform", "Android");
        // Resolution is width by height in pixels; for example, a 1080 by 2400 screen sends
        // "1080x2400".
        String resolution = localDisplayMetrics.widthPixels + "x" + localDisplayMetrics.heightPixels;
        paramsRequest.put("resolution", resolution);
        RequestManager.getInstance().requestWithRtp(0, ServerUrls.adLoadPageUrl, CommonUtils.getCommonHttpHeaders(context, paramsRequest), paramsRequest, LoadPageModelInfo.class, new RequestManager.ResultCallback<LoadPageModelInfo>() {
            @Override
            public void onSuccess(LoadPageModelInfo respInfo) {

            }

            @Override
            public void onError(VolleyError error) {
            }

            @Override
            public void onComplete(LoadPageModelInfo respInfo) {
                // A null response leaves any previously cached loading page in place; otherwise
                // the whole response is stored as JSON.
                if (respInfo != null) {
                    QuoteCache.getInstance(context).setLoadingPageJson(GsonHolder.getGson().toJson(respInfo));
                }
            }
        });
    }

}
