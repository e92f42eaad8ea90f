/*
 * Singleton that joins every registered QuotesSubscriber into one code list for QuoteClient and
 * fans pushes back out to them. Nothing is subscribed over TCP until setServerAddress parses a
 * valid address and TcpServiceConfig.enabled is true; until then subscribers depend on their own
 * refresh timers. Connection events turn into refresh requests on every subscriber.
 */
package com.veltarel.tcpservice.quotes;

import android.content.Context;
import android.text.TextUtils;

import com.veltarel.tcpservice.TcpServiceConfig;

import org.ellalix.log.Logger;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 管理所有订阅者：合并它们的代码交给 QuoteClient 订阅，把推送分给订阅了该代码的订阅者。
 * 行情服务器地址给出（QuotesService 启动或 setServerAddress）之前不连接，订阅者按间隔走HTTP。
 */
public class QuoteManager {

    private static volatile QuoteManager instance;

    private final Context context;
    /**
     * Copy-on-write so pushes and refreshes can iterate while pages register or unregister on
     * other threads.
     */
    private final List<QuotesSubscriber> subscribers = new CopyOnWriteArrayList<>();
    private volatile boolean serverReady;

    private QuoteManager(Context context) {
        this.context = context;
    }

    public static QuoteManager getInstance(Context context) {
        if (instance == null) {
            synchronized (QuoteManager.class) {
                if (instance == null) {
                    instance = new QuoteManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 设置行情服务器并按当前订阅连接
     */
    public void setServerAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        // Only exactly one colon is accepted, e.g. "host:9000" gives host "host" and port 9000;
        // "host" alone or an address with extra colons is ignored.
        String[] parts = address.split(":");
        if (parts.length != 2) {
            return;
        }
        try {
            int port = Integer.parseInt(parts[1].trim());
            // Set only after the port parses, so a bad port leaves the previous state unchanged.
            serverReady = true;
            QuoteClient.getInstance(context).changeServer(parts[0].trim(), port);
            updateSubscription();
        } catch (NumberFormatException e) {
            Logger.info("quote-manager", "bad address " + address);
        }
    }

    /**
     * 停止行情连接，订阅者保留，改走HTTP
     */
    public void stop() {
        serverReady = false;
        QuoteClient.getInstance(context).disconnect();
    }

    void register(QuotesSubscriber subscriber) {
        // The contains check keeps duplicates out, but the subscription is still resent because
        // the subscriber's codes may have changed.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
        updateSubscription();
    }

    void unregister(QuotesSubscriber subscriber) {
        subscribers.remove(subscriber);
        updateSubscription();
    }

    /**
     * 所有订阅者的代码，去重并保持顺序
     */
    ArrayList<String> allCodes() {
        // Example: subscribers with [a, b] and [b, c] give [a, b, c], in first-seen order with no
        // repeats.
        LinkedHashSet<String> all = new LinkedHashSet<>();
        for (QuotesSubscriber subscriber : subscribers) {
            all.addAll(subscriber.getCodes());
        }
        return new ArrayList<>(all);
    }

    private void updateSubscription() {
        if (!serverReady || !TcpServiceConfig.enabled) {
            return;
        }
        QuoteClient.getInstance(context).subscribe(allCodes());
    }

    /**
     * 收到推送
     */
    void onPush(String code, String data) {
        for (QuotesSubscriber subscriber : subscribers) {
            // A code held by several subscribers reaches each of them; a code nobody holds is
            // dropped.
            if (subscriber.isSubscribed(code)) {
                subscriber.onPush(code, data);
            }
        }
    }

    /**
     * 连接建立：订阅者先通过HTTP取一次快照，之后由推送更新
     */
    void onConnected() {
        for (QuotesSubscriber subscriber : subscribers) {
            subscriber.requestRefresh();
        }
    }

    /**
     * 重连期间收不到推送，订阅者通过HTTP刷新
     */
    public void onReconnect() {
        for (QuotesSubscriber subscriber : subscribers) {
            subscriber.requestRefresh();
        }
    }
}
