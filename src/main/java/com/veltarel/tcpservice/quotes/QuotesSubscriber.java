/*
 * One page's quote subscription. subscribe stores the codes, registers with QuoteManager and
 * starts a main-thread timer. QuoteManager routes matching pushes to onPush, which parses them
 * with Gson and calls the listener. If the timer finds no push since its last run, or the
 * connection starts, requestRefresh tells the listener to fetch a snapshot over HTTP. unSubscribe
 * with nothing left stops the timer and leaves the manager.
 */
package com.veltarel.tcpservice.quotes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import org.ellalix.json.JsonUtils;
import org.ellalix.log.Logger;
import org.veltarel.finance.push.tcp.model.PushType;
import org.veltarel.finance.quotes.QuoteContract;

import java.util.ArrayList;

/**
 * 一个页面的行情订阅：订阅的代码交给 QuoteManager 合并后经 QuoteClient 发往行情服务器，
 * 推送的 JSON 解析为 T 后交给监听。每隔 interval 毫秒检查一次，这段时间内没有收到推送时
 * 回调刷新，由页面通过HTTP取快照。
 */
public class QuotesSubscriber<T> {

    private final Context context;
    private final Class<T> dataClass;
    private final Gson gson = JsonUtils.getGson();
    /**
     * The check timer runs on the main thread, while onPush runs on the thread that delivers
     * pushes.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final ArrayList<String> codes = new ArrayList<>();
    private QuotesListener<T> listener;
    private QuoteContract.Listener.Callback channel;
    private int interval;
    private int timeout;
    /**
     * Volatile because onPush sets it on the push thread and the main-thread check reads and
     * clears it.
     */
    private volatile boolean received;

    protected QuotesSubscriber(Context context, Class<T> dataClass) {
        this.context = context.getApplicationContext();
        this.dataClass = dataClass;
    }

    /**
     * 每次返回一个新的订阅者，各页面的订阅互不影响
     */
    public static <T> QuotesSubscriber<T> create(Context context, Class<T> dataClass) {
        // Each call returns a separate subscriber, so each page keeps its own codes, listener and
        // timer.
        return new QuotesSubscriber<>(context, dataClass);
    }

    public static <T> QuotesSubscriber<T> getInstance(Context context, Class<T> dataClass) {
        return create(context, dataClass);
    }

    /**
     * 检查推送的间隔，毫秒；不大于0时不检查
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setRefreshInterval(int interval) {
        setInterval(interval);
    }

    /**
     * 未设置间隔时，以超时时间作为检查间隔
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setListener(QuotesListener<T> listener) {
        this.listener = listener;
    }

    public void setListener(QuotesListener<T> listener, QuoteContract.Listener.Callback channel) {
        this.listener = listener;
        this.channel = channel;
    }

    public void setCallback(QuotesListener<T> listener) {
        setListener(listener);
    }

    public void setQuotesListener(QuotesListener<T> listener) {
        setListener(listener);
    }

    public void register(QuotesListener<T> listener, QuoteContract.Listener.Callback channel) {
        setListener(listener, channel);
    }

    public QuoteContract.Listener.Callback getChannel() {
        return channel;
    }

    /**
     * 以给定的代码替换此前的订阅
     */
    public void subscribe(ArrayList<String> ids) {
        // Replaces the code list rather than adding to it; a null list leaves no codes, yet the
        // subscriber still registers.
        synchronized (codes) {
            codes.clear();
            if (ids != null) {
                codes.addAll(ids);
            }
        }
        Logger.debug("quotes-subscribe", dataClass.getSimpleName() + ":" + ids);
        QuoteManager.getInstance(context).register(this);
        // Cleared so the first check after subscribing fires a refresh unless a push arrives
        // first.
        received = false;
        startCheck();
    }

    public void subscribe(ArrayList<String> ids, QuoteContract.Listener.Callback channel) {
        if (channel != null) {
            this.channel = channel;
        }
        subscribe(ids);
    }

    /**
     * ids 为 null 时取消全部订阅
     */
    public void unSubscribe(ArrayList<String> ids) {
        synchronized (codes) {
            if (ids == null) {
                codes.clear();
            } else {
                codes.removeAll(ids);
            }
        }
        // Once no codes remain, the timer is removed and the subscriber leaves the manager;
        // otherwise registering again resends the smaller joined code list.
        if (getCodes().isEmpty()) {
            handler.removeCallbacks(check);
            QuoteManager.getInstance(context).unregister(this);
        } else {
            QuoteManager.getInstance(context).register(this);
        }
    }

    public void unSubscribe(ArrayList<String> ids, QuoteContract.Listener.Callback channel) {
        unSubscribe(ids);
    }

    public void unsubscribe(ArrayList<String> ids) {
        unSubscribe(ids);
    }

    public ArrayList<String> getCodes() {
        synchronized (codes) {
            // Returns a copy so callers can iterate without holding the lock while codes change.
            return new ArrayList<>(codes);
        }
    }

    boolean isSubscribed(String code) {
        synchronized (codes) {
            return codes.contains(code);
        }
    }

    /**
     * 收到一条推送
     */
    void onPush(String code, String data) {
        // 买卖盘比例频道只收 "bbr_" 代码的推送，同时订阅的行情代码不交给它
        if (channel == PushType.BBR && !code.startsWith("bbr_")) {
            return;
        }
        // Marked before parsing, so even a push that fails to parse stops the next check from
        // refreshing.
        received = true;
        T obj;
        try {
            obj = gson.fromJson(data, dataClass);
        } catch (Exception e) {
            Logger.info("quotes-subscribe", "bad push for " + code + ": " + e.getMessage());
            return;
        }
        QuotesListener<T> l = listener;
        // Pushes are dropped when no listener is set or when Gson gives a null object.
        if (l == null || obj == null) {
            return;
        }
        ArrayList<String> ids = new ArrayList<>();
        ids.add(code);
        l.onQuotePush(ids, obj);
        l.onQuotePushed(ids, obj);
        l.onQuoteReceived(ids, obj);
        l.onQuotesReceived(ids, obj);
        l.onQuoteUpdate(ids, obj);
        l.onQuotesUpdated(ids, obj);
        l.onReceive(ids, obj);
        l.onItemUpdated(ids, obj);
        l.onBbrUpdate(ids, obj);
    }

    /**
     * 推送收不到时，请页面通过HTTP刷新订阅的代码
     */
    void requestRefresh() {
        // Called from the main-thread check and from QuoteManager on connect, so the listener may
        // run on either thread.
        QuotesListener<T> l = listener;
        ArrayList<String> ids = getCodes();
        if (l == null || ids.isEmpty()) {
            return;
        }
        l.onQuotesReceived(ids);
        l.onQuotesSubscribed(ids);
        l.onSubscribed(ids);
        l.onConnected(ids);
        l.onRequestQuotes(ids);
        l.onQuoteList(ids);
        l.onListUpdated(ids);
        l.onQuoteListUpdate(ids);
        l.onQuotesRefresh(ids);
        l.onBbrRefresh(ids);
        l.onQuoteMissing(ids);
        l.onQuoteError(ids);
        l.onFailure(ids);
        l.onFail(ids);
        l.onError(ids);
    }

    private int period() {
        // interval wins when positive; e.g. interval 0 and timeout 5000 give a 5000 ms check, and
        // both at 0 or below disable it.
        return interval > 0 ? interval : timeout;
    }

    private void startCheck() {
        // Removing any pending check first keeps a single timer running when subscribe is called
        // repeatedly.
        handler.removeCallbacks(check);
        if (period() > 0) {
            handler.postDelayed(check, period());
        }
    }

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            // With no codes the timer stops without posting again.
            if (getCodes().isEmpty()) {
                return;
            }
            // Example with a 3000 ms period: a push at 1 s means no refresh at the 3 s check; with
            // no push until the 6 s check, that check refreshes.
            if (!received) {
                requestRefresh();
            }
            received = false;
            if (period() > 0) {
                handler.postDelayed(this, period());
            }
        }
    };
}
