/*
 * Process-wide fan-out point for app tips. Subscribers register once, and each non-empty message
 * or disconnect is passed to every registered subscriber in registration order. One instance is
 * created lazily on the first getInstance call; later calls return it and ignore their context.
 */
package com.veltarel.tcpservice.appTips;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veltarel.tcpservice.observer.TcpObservable;
import com.veltarel.tcpservice.observer.TcpObserver;

import java.util.ArrayList;
import java.util.List;

public class AppTipsDispatcher implements TcpObservable<AppTipsSubscriber>{

    private static AppTipsDispatcher instance;

    private Context appContext;
    private Intent serviceIntent;

    private List<AppTipsSubscriber> observers = new ArrayList<>();

    private AppTipsDispatcher(Context context){
        this.appContext = context;
        this.serviceIntent = new Intent(this.appContext, AppTipsService.class);
    }

    public static AppTipsDispatcher getInstance(Context context){
        if(instance == null)
            instance = new AppTipsDispatcher(context);
        return instance;
    }

    @Override
    public void register(AppTipsSubscriber observer) {
        // A null subscriber is rejected at once instead of failing later inside a dispatch loop.
        if (observer == null) {
            throw new NullPointerException("observer == null");
        }
        // Duplicates are skipped using the list's equals check, so one subscriber gets each
        // message once.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void clearObservers() {
        observers.clear();
    }

    public void dispatchMessage(String data){
        // Empty or null data is dropped before any subscriber sees it.
        if (!TextUtils.isEmpty(data)) {
            for (AppTipsSubscriber ob : observers) {
                ob.onMessage(data);
            }
        }
    }

    public void notifyDisconnected(){
        for (TcpObserver o:observers){
            o.onDisconnect();
        }
    }
}
