/*
 * Bridge between one AppTipsClient and AppTipsService. Subscribing or unsubscribing registers this
 * object with the dispatcher the first time and sends the ids to the service as a uid or logout
 * extra. The dispatcher later calls onMessage, which parses the JSON text into dataClass and hands
 * it to the listener. A disconnect drops the listener, so messages after that are parsed but
 * delivered to no one.
 */
package com.veltarel.tcpservice.appTips;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.veltarel.tcpservice.observer.TcpObservable;
import com.veltarel.tcpservice.observer.TcpObserver;

import org.ellalix.json.JsonUtils;
import org.ellalix.log.Logger;

public class AppTipsSubscriber<T> implements TcpObserver {

    private Context context;
    private String subscribedIds = "";
    private Class<T> dataClass;

    /**
     * Guards registration so the dispatcher is asked only once for this subscriber.
     */
    private boolean subscribed;

    private Gson gson = JsonUtils.getGson();
    private AppTipsListener<T> listener;
    private TcpObservable connection;

    AppTipsSubscriber(Context context, Class<T> dataClass) {
        this.context = context;
        this.dataClass = dataClass;
        connection = TcpConnectionManager.getInstance(context.getApplicationContext())
                .getDispatcher();
    }

    public void onMessage(String data) {
        if (!TextUtils.isEmpty(data)) {
            Logger.info("data is " +data);
            // Gson parses into the class given at creation; malformed JSON throws
            // JsonSyntaxException out to the dispatcher's loop.
            T obj = gson.fromJson(data, dataClass);
            if(listener != null){
                listener.onReceive(obj);
            }
        }
    }

    @Override
    public void onDisconnect() {
        if (listener != null) {
            listener = null;
        }
    }

    void subscribe(String subscribeIds) {
        this.startSubscribe(subscribeIds);
        Logger.debug("开始请求，subcribeDatas\n" + subscribeIds);
    }

    public void startSubscribe(String subscribeIds) {
        // A null id string is ignored entirely; an empty string still registers and starts the
        // service, which treats it as a login with an empty id.
        if (subscribeIds != null) {
            this.subscribedIds = subscribeIds;
            Logger.info("subcribeIds is " +subscribeIds);
            if (!subscribed) {
                connection.register(this);
                subscribed = true;
            }

            Intent intent = new Intent(context, AppTipsService.class);
            intent.putExtra("uid", subscribeIds);
            sendIntent(intent);
        }
    }

    /**
     * With no null check here, a null or empty id fails the service's logout test, so the service
     * takes one of its later branches instead.
     */
    public void unsubscribe(String subscribeIds){
        this.subscribedIds = subscribeIds;
        if (!subscribed) {
            connection.register(this);
            subscribed = true;
        }

        Intent intent = new Intent(context, AppTipsService.class);
        intent.putExtra("logout", subscribeIds);
        sendIntent(intent);
    }

    /**
     * Same fallback as AppTipsClient.startAppTipsService: on IllegalStateException the intent is
     * marked so the service goes foreground, and API 26 and above use startForegroundService.
     */
    private void sendIntent(Intent intent){
        try {
            context.startService(intent);
        }catch (IllegalStateException e){
            intent.putExtra("need_foreground_key", true);
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            }else {
                context.startService(intent);
            }
        }
    }

    public void setListener(AppTipsListener<T> listener){
        this.listener = listener;
    }
}
