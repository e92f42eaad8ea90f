/*
 * Hosts the main screen and routes server-pushed tips to it. The app-tips client's listener
 * receives each bean and hands it to MainHandler as message 5555, so handleNewsPoint,
 * handleNoticeRed and handleLogoutTip then run in that order on the main thread against the same
 * bean. The static LoadingFragment flags decide in onCreate whether the first tips subscription
 * carries the user's access token, and onDestroy resets them. EventBus events (FlagBean,
 * LogoutEvent, IntValue, SessionExpiredEvent) switch the subscription, end the session or show a
 * re-login dialog.
 */
package com.welnolin.futures.main.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPluginPlatformInterface;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.android.volley.a.JsonParams;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.futures.R;
import com.welnolin.futures.main.fragment.LoadingFragment;
import com.welnolin.futures.main.fragment.MainFragment;
import com.welnolin.futures.main.holder.LogoutEvent;
import com.welnolin.futures.main.module.AppTipsLoginBean;
import com.welnolin.futures.main.module.AppTipsTcpContent;
import com.welnolin.futures.main.receiver.HomeKeyEventBroadCastReceiver;
import com.welnolin.futures.main.receiver.UpdateNotifyReceiver;
import com.welnolin.futures.mine.activity.LoginActivity;
import com.welnolin.futures.mine.beans.FlagBean;
import com.welnolin.futures.mine.beans.IntHolder;
import com.welnolin.futures.mine.session.SessionManager;
import com.welnolin.futures.news.event.LiveTabRefreshEvent;
import com.welnolin.futures.push.PushTagManager;
import com.veltarel.device.common.CommonConfig;
import com.veltarel.device.sysinfo.LocationHelper;
import com.veltarel.device.sysinfo.NetworkStatusMonitor;
import com.veltarel.device.sysinfo.SystemInfo;
import com.veltarel.future.FutureDataApi;
import com.veltarel.tcpservice.appTips.AppTipsClient;
import com.veltarel.tcpservice.appTips.AppTipsListener;
import com.veltarel.tcpservice.appTips.AppTipsTcpBean;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import org.ellalix.log.Logger;
import org.ellalix.router.event.SessionExpiredEvent;
import org.ellalix.utils.ToastUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.AppSettings;
import org.veltarel.finance.common.GsonHolder;
import org.veltarel.finance.common.QuoteCache;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.common.config.UserDataCache;
import org.veltarel.finance.model.IntValue;
import org.veltarel.finance.network.NumberUtils;
import org.veltarel.finance.network.QuotesSynchronizer;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.DialogFactory;

public class MainActivity extends AbstractActivity {


    private MainFragment mainFragment;
    private HomeKeyEventBroadCastReceiver homeKeyReceiver;

    private JPluginPlatformInterface pluginInterface;
    public boolean isLinked;

    /**
     * Stopped and cleared in onDestroy whenever it is set.
     */
    private LocationHelper deviceManager = null;
    /**
     * Last session-expired dialog, kept so a dialog still showing is reused instead of another
     * being stacked.
     */
    private AlertDialog dialog;
    private AppTipsClient<AppTipsTcpBean> tipsManager;
    private UpdateNotifyReceiver updateNotifyReceiver;
    /**
     * Holds the activity weakly; created in onCreate before the tips listener is set, because the
     * listener posts every received bean to it.
     */
    private MainHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded so a second register call for this same instance is skipped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.activity_main);
        initAppState();
        setSwipeBackEnable(false);
        showMainFragment();
        // Built on the main thread, so its messages are handled there even though tips arrive on
        // the client's own thread.
        handler = new MainHandler(this);

        pluginInterface = new JPluginPlatformInterface(getApplicationContext());

        tipsManager = AppTipsClient.create(getApplicationContext(), AppTipsTcpBean.class);
        tipsManager.setListener(new AppTipsListener<AppTipsTcpBean>() {

            @Override
            public void onReceive(AppTipsTcpBean obj) {
                // Only the bean is passed on; all parsing and the red-point and logout handling
                // happen in MainHandler.
                handler.obtainMessage(5555, obj).sendToTarget();
                Logger.info("Tcp receives success");
            }
        });
        // While loading is syncing or awaiting a restart, subscribe with the cached access token;
        // otherwise, if no FlagBean has set isLinked, subscribe with an empty token.
        if (LoadingFragment.syncing || LoadingFragment.pendingRestart) {
            tipsManager.subscribe(getAppTipsSubParams(this, true));
        } else if (!isLinked) {
            tipsManager.subscribe(getAppTipsSubParams(this, false));
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("org.veltarel.finance.update.small.notify");
        intentFilter.addAction("org.veltarel.finance.update.big.notify");
        updateNotifyReceiver = new UpdateNotifyReceiver();
        // Receivers registered here are unregistered in onDestroy, each behind a null check.
        registerReceiver(updateNotifyReceiver, intentFilter);

        homeKeyReceiver = new HomeKeyEventBroadCastReceiver();
        IntentFilter homeKeyFilter = new IntentFilter();
        homeKeyFilter.addAction(Intent.ACTION_SCREEN_OFF);
        homeKeyFilter.addAction(Intent.ACTION_SCREEN_ON);
        homeKeyFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeKeyReceiver, homeKeyFilter);

        initPushNotification();


    }

    private void showMainFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        mainFragment = new MainFragment();
        fragmentTransaction.replace(R.id.fl_parent, mainFragment);
        fragmentTransaction.commit();
    }


    //连点（点击间隔2s内）退出应用
    private long lastBackPressTime = 0; //记录上一次点击back 的系统时间

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // While the trade fragment is active, back presses are consumed and nothing else
            // happens.
            if (mainFragment.isTradeFragmentActive()) {
                return true;
            }
            long now = System.currentTimeMillis();
            // Two presses within 2000 ms exit: a press at 10000 ms shows the toast and records
            // 10000, and a press at 11500 gives 1500, which is not above 2000, so the app exits.
            // Because the field starts at 0, the first press always only shows the toast.
            boolean delayGreater = (now - lastBackPressTime) > 2000;
            if (delayGreater) {
                ToastUtils.show(getApplication(), "再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // Before finishing, Glide's memory cache is cleared and every queued Volley
                // request is cancelled.
                com.bumptech.glide.Glide.get(this).clearMemory();
                com.android.volley.a.AppRequestQueue.getInstance(getApplicationContext()).getRequestQueue().cancelAll();
                finish();

            }
        }
        return false;
    }


    @Override
    protected void onStart() {
        super.onStart();
        pluginInterface.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        pluginInterface.onStop(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Only a successful result with request code 10001 is forwarded to the push plugin.
        if (responseCode == RESULT_OK) {
            if (requestCode == 10001) {
                pluginInterface.onActivityResult(this, requestCode, responseCode, data);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NetworkStatusMonitor.refreshStatus(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
        }
        if (null != deviceManager) {
            deviceManager.stop();
            deviceManager = null;
        }
        if (updateNotifyReceiver != null) {
            unregisterReceiver(updateNotifyReceiver);
        }
        CommonUtils.clearInputMethodReferences(this);
        // The static LoadingFragment flags and isLinked are reset here, so the next MainActivity
        // decides its first subscription from scratch; the tips service is stopped as well.
        isLinked = false;
        AppTipsClient.stopAppTipsService(getApplicationContext());
        LoadingFragment.syncing = false;
        LoadingFragment.initialized = false;
        LoadingFragment.pendingRestart = false;
        super.onDestroy();
        // Unregistered after super.onDestroy, so events are still delivered while the steps above
        // run.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public MainFragment getMainFragment() {
        return mainFragment;
    }

    /**
     * Ignored until LoadingFragment.initialized is set. A dialog that is still showing is reused,
     * so repeated events never stack dialogs. Confirming clears initialized, so later events are
     * dropped until it is set again. Posted by the auto-login (status 1006) and, off the main
     * thread, by the gateway (gateway_code 13), hence delivered on the main thread.
     */
    public void onEventMainThread(SessionExpiredEvent messageHolder) {
        if (!LoadingFragment.initialized) {
            return;
        }
        if (dialog == null || !dialog.isShowing()) {
            dialog = DialogFactory.getInstance(this).showAlertDialog("提示", "您的密码已失效，请重新登录",
                    "重新登录", new DialogFactory.DialogClickListener() {

                        @Override
                        public void onClick(View view, AlertDialog dialog) {
                            dialog.dismiss();
                            LoginActivity.openActivity(MainActivity.this, -1, null);
                            LoadingFragment.initialized = false;
                        }
                    });
        }

    }


    //新闻红点
    private void handleNewsPoint(AppTipsTcpBean info) {
        // Only beans of type "msg" with non-empty content are parsed; news points are further
        // limited to the content type "future_news_point".
        if (info == null || TextUtils.isEmpty(info.content) || !TextUtils.equals(info.type, "msg"))
            return;

        AppTipsTcpContent tcpContent = new AppTipsTcpContent(info.content);
        if (!TextUtils.equals(tcpContent.type, "future_news_point"))
            return;


        AppSettingsCache appSettingsCache = AppSettingsCache.getInstance(getApplicationContext());
        long id = NumberUtils.parseLong(tcpContent.value);
        long lastId = NumberUtils.parseLong(AppSettingsCache.getInstance(getApplicationContext()).getLiveRefreshId());
        // The badge is the gap between the pushed id and the last refreshed id, clamped to 0..99:
        // id 250 and last 120 give 130, shown as 99; id 100 and last 120 give -20, shown as 0.
        int count = (int) (id - lastId);


        int pointCount = count > 99 ? 99 : count;

        pointCount = pointCount >= 0 ? pointCount : 0;

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The count is stored even when it is 0, but the refresh event is posted only when it is
        // positive.
        appSettingsCache.setLiveCount(pointCount);
        if (pointCount == 0) return;

        LiveTabRefreshEvent newsPointEvent = new LiveTabRefreshEvent();
        EventBus.getDefault().post(newsPointEvent);
    }

    private void handleNoticeRed(AppTipsTcpBean info) {
        if (info == null || TextUtils.isEmpty(info.content) || null == info.content || !TextUtils.equals(info.type, "msg"))
            return;

        AppTipsTcpContent tcpContent = new AppTipsTcpContent(info.content);
        Logger.info("handleExchangeNoticeRed AppTipsTcpContent content=" + tcpContent.type);
        if (!TextUtils.equals(tcpContent.type, "future_notice_message"))
            return;
        AppSettingsCache appSettingsCache = AppSettingsCache.getInstance(getApplicationContext());

        long id = NumberUtils.parseLong(tcpContent.value);
        Logger.info("handleExchangeNoticeRed =" + id + "---id=" + appSettingsCache.getExchangeNoticeId());

        int count = 0;
        // A stored notice id of 0 gives a count of 0, whatever id is pushed.
        if (appSettingsCache.getExchangeNoticeId() == 0) {
            count = 0;
        } else {
            count = (int) (id - appSettingsCache.getExchangeNoticeId());
        }
        // A negative difference is not stored: with stored id 40, a push of 45 stores 5, but a
        // push of 38 gives -2 and leaves the previous count in place.
        if (count >= 0) {
            appSettingsCache.setExchangeNoticeCount(count);
        }
        // The count is read back from the cache, capped at 99 and always posted as an IntHolder,
        // even when the push changed nothing.
        count = appSettingsCache.getExchangeNoticeCount();
        int pointCount = count > 99 ? 99 : count;

        IntHolder intHolder = IntHolder.of(pointCount);
        EventBus.getDefault().post(intHolder);
    }

    //给APP发送退出提示
    private void handleLogoutTip(AppTipsTcpBean info) {
        if (info == null) return;
        // A server logout is acted on only when the cached user has a non-empty uid.
        if (!TextUtils.equals(info.type, "logout") ||
                TextUtils.isEmpty(UserDataCache.getInstance(getApplicationContext()).getUser().uid)) {
            return;
        }

        logout();

    }

    //退出
    private void logout() {
        // The token, uuid and device are read from the cached user before refreshTipsSubscription
        // calls SessionManager.logout.
        ApiParams mRequest = new ApiParams("user/Logout");
        mRequest.put("accessToken", UserDataCache.getInstance(getApplicationContext()).getUser().accessToken);
        mRequest.put("uuid", UserDataCache.getInstance(getApplicationContext()).getUser().imei);
        mRequest.put("device", UserDataCache.getInstance(getApplicationContext()).getUser().device);

        refreshTipsSubscription();
        // The request result is only turned into handler messages: status 1000 posts 32012, while
        // any other status, a null entity or a Volley error posts 32013 with the server's desc or
        // the default error text.
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.userServerUrl,
                CommonUtils.getCommonHttpHeaders(getApplicationContext(), mRequest), mRequest, BaseRespModel.class,
                new RequestManager.ResultCallback<BaseRespModel>() {

                    @Override
                    public void onSuccess(BaseRespModel entity) {
                    }

                    @Override
                    public void onComplete(BaseRespModel entity) {
                        if (null != entity) {
                            if (entity.status == 1000) {
                                handler.obtainMessage(32012).sendToTarget();
                            } else {
                                String errorMessage = entity.desc;
                                handler.obtainMessage(32013, errorMessage).sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(32013, CommonUtils.getDefaultErrorMessage()).sendToTarget();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        handler.obtainMessage(32013, CommonUtils.getDefaultErrorMessage()).sendToTarget();
                    }
                });
        // The logout dialog screen is opened at once, without waiting for the request to finish.
        Intent intent = new Intent(this, LogoutDialogActivity.class);
        startActivity(intent);
    }

    public void onEvent(LogoutEvent event) {
        refreshTipsSubscription();
    }

    /**
     * Shared by the server-pushed logout and LogoutEvent: the tips subscription is dropped using
     * params with an empty token, and then the session is ended.
     */
    private void refreshTipsSubscription() {
        tipsManager.unsubscribe(getAppTipsSubParams(this, false)); // unsubscribe
        SessionManager.logout(getApplicationContext());
    }


    public void onEvent(FlagBean event) {
        // Marks the link as set up; enabled subscribes with the user's token, and disabled
        // unsubscribes with an empty token.
        isLinked = true;
        if (event.enabled) {
            tipsManager.subscribe(getAppTipsSubParams(this, true));
        } else {
            tipsManager.unsubscribe(getAppTipsSubParams(this, false));
        }
    }

    public JsonParams getAppTipsSubParams(Context context, boolean hasLogin) {
        Logger.info("getAppTipsSubParams=" + SystemInfo.getDeviceId(context));
        // Builds {"accessToken": ..., "param": {device id, channel}}. The Gson string is parsed
        // back into a JSONObject so that "param" goes out as a nested object rather than a string.
        // If parsing fails, "param" is left out and only the token is sent.
        String paramString = GsonHolder.getGson().toJson(new AppTipsLoginBean.ParamBean(SystemInfo.getDeviceId(context),
                ToastUtils.getChannel(context)));
        JsonParams result = new JsonParams();

        if (hasLogin) {
            result.put("accessToken", UserDataCache.getInstance(context).getAccessToken());
        } else {
            result.put("accessToken", "");
        }

        JSONObject paramObject = null;
        try {
            paramObject = new JSONObject(paramString);
            result.put("param", paramObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void onEvent(IntValue intValue){
        // Only a value of 0 triggers a query of the user's bound futures.
        if(intValue.value == 0){
            FutureDataApi.queryUserBindFutures(getApplicationContext());
        }
    }

    private void initAppState() {
        QuoteCache cache = QuoteCache.getInstance(getApplicationContext());
        // Option sort is synced only when quote data is not yet synced and CommonConfig.enabled is
        // not -1.
        if(!cache.isQuoteDataSynced() && CommonConfig.enabled != -1){
            QuotesSynchronizer.syncOptionSort(getApplicationContext());
        }
    }

    private void initPushNotification() {
        AppSettings as = AppSettings.getInstance(getApplicationContext());
        // The stored notification setting decides whether the "notification_futures" push tag is
        // added or removed, and the same value is written back.
        if (as.isNotifiActivity()) {
            as.setNotifiActivity(true);
            PushTagManager.addTag(this, "notification_futures");
        } else {
            as.setNotifiActivity(false);
            PushTagManager.removeTag(this, "notification_futures");
        }
    }

    static class MainHandler extends Handler {

        WeakReference<MainActivity> activityRef;

        MainHandler(MainActivity activity) {
            this.activityRef = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final MainActivity activity = activityRef.get();
            // Messages are dropped once the activity has been collected or is finishing, so beans
            // that arrive during teardown are ignored.
            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {
                    case 5555:
                        AppTipsTcpBean obj = (AppTipsTcpBean) msg.obj;
                        Logger.info("handleMessage=" + obj.type);
                        // The three handlers each check the bean's type themselves, so every bean
                        // is offered to all three.
                        activity.handleNewsPoint(obj);
                        activity.handleNoticeRed(obj);
                        activity.handleLogoutTip(obj);
                        break;
                }
            }
        }
    }

}
