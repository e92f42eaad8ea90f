/*
 * Entry point for app tips carried over the long-lived TCP service. create builds a client tied to
 * a class to parse messages into. Its subscriber turns subscribe and unsubscribe calls into
 * intents for AppTipsService, and the listener receives messages parsed into that class. The
 * static methods either start the service with a server address or stop it after clearing the
 * dispatcher's observers.
 */
package com.veltarel.tcpservice.appTips;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.a.JsonParams;

import org.veltarel.finance.common.ServerUrls;

public class AppTipsClient<Q> {

    private AppTipsSubscriber<Q> subscriber;
    private Context appContext;

    private AppTipsClient(Context context, Class<Q> dataClass){
        // Only the application context is kept, so the client holds no Activity.
        appContext = context.getApplicationContext();
        subscriber = new AppTipsSubscriber<>(appContext, dataClass);
    }

    /**
     * Returns the client so calls can be chained, for example
     * create(...).setListener(l).subscribe(req).
     */
    public AppTipsClient setListener(AppTipsListener<Q> listener){
        subscriber.setListener(listener);
        return this;
    }

    /**
     * Whatever request.toJson() returns is what the service receives as the uid extra. unsubscribe
     * sends it as the logout extra.
     */
    public AppTipsClient subscribe(JsonParams request){
        subscriber.subscribe(request.toJson());
        return this;
    }
    public AppTipsClient unsubscribe(JsonParams request){
        subscriber.unsubscribe(request.toJson());
        return this;
    }

    public static <T> AppTipsClient<T> create(Context context, Class<T> dataClass){
        return new AppTipsClient<T>(context, dataClass);
    }

    /**
     * At start: starts the service with the address saved from the last cloud config, if any.
     */
    public static void init(Context context, String ip) {
        startAppTipsService(context, ip);
    }

    public static void startAppTipsService(Context context, String ip) {
        // An empty or null address does nothing: the service is not started and the backup address
        // is left as it was.
        if (!TextUtils.isEmpty(ip)) {
            Intent intent = new Intent(context, AppTipsService.class);
            intent.putExtra("ip", ip);
            try {
                // startService can throw IllegalStateException when the app may not start
                // background services; the retry marks the intent so the service calls
                // startForeground, and uses startForegroundService on API 26 and above.
                context.startService(intent);
            }catch (IllegalStateException e){
                intent.putExtra("need_foreground_key", true);
                if (Build.VERSION.SDK_INT >= 26) {
                    context.startForegroundService(intent);
                }else {
                    context.startService(intent);
                }
            }
            // Stored only after a start was attempted with a non-empty address.
            ServerUrls.backupIpAddress = ip;
        }
    }
    public static void stopAppTipsService(Context context) {
        // All current subscribers are dropped from the dispatcher before the service is stopped.
        AppTipsDispatcher appTipsDispatcher = TcpConnectionManager.getInstance(context).getDispatcher();
        appTipsDispatcher.clearObservers();
        appTipsDispatcher.notifyDisconnected();
        context.stopService(new Intent(context, AppTipsService.class));

    }
}
