/*
 * Background service that owns the app-tips TCP connection and turns incoming intents into
 * connection actions. onStartCommand acts on one extra per intent, chosen in a fixed priority, and
 * logs in, connects, logs out or sends. currentUid remembers the last login id so the broadcast
 * receiver can log in again when the screen turns on, the device is unlocked or the network
 * returns. Screen-off closes the connection and clears a shared state flag that onStartCommand
 * checks before handling extras. The receiver is registered in onCreate and removed in onDestroy.
 */
package com.veltarel.tcpservice.appTips;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.veltarel.device.sysinfo.SystemInfo;
import com.veltarel.tcpservice.TcpServiceState;

import org.ellalix.log.Logger;

public class AppTipsService extends Service {

    /**
     * Null until the first login or logout, which the receiver relies on to skip reconnects on
     * network changes; empty after a logout or a login without an id.
     */
    private String currentUid;
    private String lastUid = "";

    private Context appContext;
    private AppTipsDispatcher dispatcher;
    private TcpConnectionManager connection;
    private AppTipsReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("AppTips' service is onCreate");
        initComponents();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info("AppTips's service is onStartCommand");
        if (intent != null) {
            // Set by callers whose plain startService failed; the service must then call
            // startForeground, so a bare notification with id 7 is posted, using the "message"
            // channel on API 26 and above.
            if (intent.getBooleanExtra("need_foreground_key", false)) {
                Notification .Builder builder;
                if (Build.VERSION.SDK_INT >= 26) {
                    builder = new Notification.Builder(getApplicationContext(),"message");
                }else {
                    builder = new Notification.Builder(getApplicationContext());
                }
                Notification notification = builder.build();
                startForeground(7, notification);
            }
        }

        // While the shared state flag reads 1, the extras are ignored and the default return value
        // is used instead of START_STICKY.
        if (SystemInfo.getStateFlag() == 1) {
            return super.onStartCommand(intent, flags, startId);
        }

        // Extras are checked in the order uid, ip, logout, msg, and only the first match runs; uid
        // only has to be non-null, so an empty uid still logs in with an empty id.
        if (intent != null && intent.getStringExtra("uid") != null) {
            lastUid = intent.getStringExtra("uid");
            login(lastUid);

        } else if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("ip"))) {
            try {
                // The ip extra must be host:port: "host:9000" splits into two parts and connects
                // to port 9000, a value with no colon or more than one is ignored, and a
                // non-numeric port throws and is caught.
                String ip[] = intent.getStringExtra("ip").split(":");
                if (ip.length == 2) {
                    connection.connect(ip[0], Integer.parseInt(ip[1]));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("logout"))){
            String uid = intent.getStringExtra("logout");
            lastUid = uid;
            logout(lastUid);
        }
        else if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("msg"))) {
            // The msg extra only selects this branch; type and data are what get sent.
            sendMessage(intent.getStringExtra("type"), intent.getStringExtra("data"));
        } else {
            // A null intent, or one with none of the extras, logs in with an empty id.
            login(null);
            lastUid = "";
        }
        // START_STICKY asks the system to recreate the service after it is killed, usually with a
        // null intent, which reaches the empty-id login above.
        return START_STICKY;
    }

    private void initComponents() {
        appContext = getApplicationContext();
        connection = TcpConnectionManager.getInstance(appContext);
        // The dispatcher comes from the same connection manager that subscribers register with.
        dispatcher = connection.getDispatcher();
        registerReceivers();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.debug("AppTipsService--->onTrimMemory,level=" + level);
    }

    private void sendMessage(String type, String message) {
        connection.send(type, message);
    }

    /**
     * Only reached with a non-empty uid. currentUid is cleared, so later screen-on or network
     * logins send "".
     */
    private void logout(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            currentUid = "";
        }

        // The logout command is sent with no payload whether or not the id was empty.
        connection.send("logout", null);
    }

    private void login(String newUid) {
        // Both branches send a login; the id is remembered only when non-empty, otherwise
        // currentUid becomes empty.
        if (!TextUtils.isEmpty(newUid)) {
            currentUid = newUid;
            connection.send("login", currentUid);
        } else {
            currentUid = "";
            connection.send("login", currentUid);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Closes the connection and marks the service as stopped before unregistering the receiver
        // that onCreate registered.
        connection.close();
        TcpServiceState.appTipsStarted = false;
        unregisterReceiver(receiver);
        super.onDestroy();
        Logger.debug("AppTipsService --->onDestroy");
    }

    /**
     * Listens for connectivity changes, screen on, screen off and unlock, all handled by
     * AppTipsReceiver.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        receiver = new AppTipsReceiver();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        //增加屏幕点亮的广播
        filter.addAction(Intent.ACTION_SCREEN_ON);
        //增加屏幕熄灭的广播
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        //增加解锁的广播
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(receiver, filter);
    }

    class AppTipsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //屏幕点亮广播
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_ON) ) {
                // Screen-on sets the shared flag and logs in again with the remembered id, which
                // may still be null at this point.
                SystemInfo.setStateFlag(true);
                // 启动长连接
                connection.send("login", currentUid);
                Logger.debug("AppTipsService --->MsgReceivedHandler", "屏幕点亮，启动长连接");
            } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_USER_PRESENT)) {
                Logger.debug("AppTipsService --->MsgReceivedHandler", "屏幕解锁");
                connection.send("login", currentUid);
                Logger.debug("AppTipsService --->MsgReceivedHandler", "屏幕解锁，启动长连接");
            } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_OFF)) {
                // Screen-off clears the shared flag and closes the connection.
                SystemInfo.setStateFlag(false);
                connection.close();
                Logger.debug("AppTipsService --->MsgReceivedHandler", "屏幕熄灭，关闭长连接");
            }

            // This check comes after the screen branches, so it only guards the connectivity
            // branch below.
            if (currentUid == null) {
                return;
            }
            if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
                Logger.debug("AppTipsService net status", "网络状态发生改变");
                // APP退到后台不在前台展示，则不需要连接长连接
                if (!SystemInfo.isAppOnTop(context,context.getPackageName())) {
                    // Network changes trigger a reconnect only while the app is in the foreground.
                    return;
                }
                //没网的时候不进行重连
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager.getActiveNetworkInfo() == null) {
                    Logger.debug("没有网络连接");
                } else {
                    NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    // A login is sent when either Wi-Fi or mobile data is connected; any other
                    // active network is only logged.
                    if (wifiInfo != null && wifiInfo.isConnected()) {
                        // WIFI已连接
                        // 启动长连接
                        connection.send("login", currentUid);
                    } else if (gprs != null && gprs.isConnected()) {
                        // 移动网络已连接
                        // 启动长连接
                        connection.send("login", currentUid);
                    } else {
                        Logger.debug("没有网络连接");
                    }
                }
            }
        }
    }
}
