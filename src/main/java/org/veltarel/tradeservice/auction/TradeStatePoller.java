/*
 * Polls every few seconds on one background thread to classify the current time as trading hours,
 * outside them, or call auction, using time ranges from a fetched config, and posts changes to a
 * listener on the UI thread. loadData requests the config and, on completion, calls startPolling
 * with state 2, which stops any earlier poll, announces the initial state with onInit true and
 * schedules the periodic check. Each tick compares its result with lastState and reports only
 * changes. startPolling and stopPolling are synchronized, and ticks check that their executor is
 * still current before touching state, so ticks from a stopped run are ignored.
 */
package org.veltarel.tradeservice.auction;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.ellalix.utils.JsonUtils;
import org.ellalix.utils.TimeUtils;
import org.ellalix.log.Logger;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.trade.modules.KChartIntervalModule;

/***
 * 定时判断交易状态
 */
public class TradeStatePoller {


    //轮询间隔时长
    private static final int SCHEDULE = 3;

    private Activity activity;
    private ScheduledExecutorService executor;
    /**
     * Handle to the scheduled tick; stopPolling shuts the executor down only when this is set.
     */
    private Future pollTask;
    /**
     * Config ranges read by the polling thread on every tick.
     */
    private KChartIntervalModule.DataBean tradeData;
    private TradeStateListener listener;

    // 0: 停止轮询，1: 交易时段内，2: 非交易时段，3: 集合竞价
    private int lastState;


    public TradeStatePoller(Activity activity, TradeStateListener listener){
        this.activity = activity;
        this.listener = listener;
    }


    /**
     * A defaultState of 0 only stops polling; other values start a fresh run with that state as
     * the baseline.
     */
    public synchronized void startPolling(KChartIntervalModule.DataBean tradeData, int defaultState) {
        stopPolling();
        if(defaultState == 0){
            return;
        }
        lastState = defaultState;
        this.tradeData = tradeData;
        // The initial state is posted before any tick runs, with onInit true so listeners can tell
        // it from later changes.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(listener != null){
                    listener.onStateChanged(lastState, true);
                }
            }
        });
        // After stopPolling has torn down a running poll, executor is null, so each restart gets a
        // new single-thread executor.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newScheduledThreadPool(1);
        }

        if (pollTask == null || pollTask.isCancelled()) {
            // First tick after 3 seconds, then 3 seconds after each tick finishes, since the delay
            // is fixed rather than the rate.
            int delaySeconds = SCHEDULE;
            // The captured executor identifies this run; later checks compare against it to detect
            // a restart or stop.
            final ScheduledExecutorService pollExecutor = executor;
            pollTask = executor.scheduleWithFixedDelay(new Runnable() {

                @Override
                public void run() {
                    // With both range lists null a tick does nothing and the state stays as it
                    // was.
                    if (tradeData != null &&
                            (tradeData.activeTradeTime!= null || tradeData.callAuctionTime!=null)) {
                        // Starts at 2; a time inside an active range gives 1, and inside an
                        // auction range gives 3, since the auction loop runs second and overrides
                        // 1.
                        int state = 2;
                        if (tradeData.activeTradeTime!= null && tradeData.activeTradeTime.size() >0) {
                            Logger.print("CallAuction", "当前时间",System.currentTimeMillis()
                                    ,"交易时间段", JsonUtils.getInstance().toJson(tradeData.activeTradeTime));
                            for(int i=0; i<tradeData.activeTradeTime.size(); i++){
                                if(TimeUtils.isInTimeRange(System.currentTimeMillis(),
                                        tradeData.activeTradeTime.get(i).itemStart,
                                        tradeData.activeTradeTime.get(i).itemEnd)){
                                    state = 1;
                                    break;
                                }
                            }
                        }
                        if (tradeData.callAuctionTime != null && tradeData.callAuctionTime.size()>0) {
                            for(int i=0; i<tradeData.callAuctionTime.size(); i++){
                                Logger.print("CallAuction", "当前时间",System.currentTimeMillis()
                                        ,"集合竞价", JsonUtils.getInstance().toJson(tradeData.callAuctionTime));
                                if(TimeUtils.isInTimeRange(System.currentTimeMillis(),
                                        tradeData.callAuctionTime.get(i).startTime,
                                        tradeData.callAuctionTime.get(i).endTime)){
                                    state = 3;
                                    break;
                                }
                            }
                        }
                        synchronized (TradeStatePoller.this) {
                            // A tick that started before stopPolling or a restart exits here
                            // without changing lastState.
                            if (executor != pollExecutor) {
                                return;
                            }
                            // Because lastState starts at defaultState 2, a first tick outside
                            // trading hours posts nothing.
                            if (state != lastState) {
                                Logger.print("CallAuction", "交易状态改变", state);
                                lastState = state;
                                final int newState = state;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Checked again on the UI thread, since polling may have
                                        // stopped between posting and running.
                                        synchronized (TradeStatePoller.this) {
                                            if (executor != pollExecutor) {
                                                return;
                                            }
                                        }
                                        if(listener != null){
                                            listener.onStateChanged(newState, false);
                                        }
                                    }
                                });

                            }
                        }


                    }
                }
            }, delaySeconds,delaySeconds , TimeUnit.SECONDS);
        }


    }


    public synchronized void stopPolling() {
        // Reset even when nothing was running, so the next run's first changed state is reported.
        lastState = 0;
        if (pollTask != null) {
            // cancel(true) interrupts a tick that is currently running.
            pollTask.cancel(true);
            pollTask = null;
            if (executor != null && !executor.isShutdown()) {
                executor.shutdownNow();
                executor = null;
            }
        }
    }


    /***
     * 发起请求
     *
     */
    public void loadData(String exchangeId){
        ApiParams jsonObjectRequest = new ApiParams(exchangeId);
        // Requests the time-range config for the exchange; polling starts from onComplete rather
        // than onSuccess.
        RequestManager.getInstance().requestWithRtp(0,
                ServerUrls.klineConfigUrl,
                CommonUtils.getCommonHttpHeaders(activity,jsonObjectRequest),
                jsonObjectRequest, KChartIntervalModule.class,
                new RequestManager.ResultCallback() {
            @Override
            public void onSuccess(Object baseModel) {

                KChartIntervalModule kChartIntervalModule = (KChartIntervalModule)baseModel;

                handleResult(kChartIntervalModule);

            }

            @Override
            public void onComplete(Object obj) {
                KChartIntervalModule kChartIntervalModule = (KChartIntervalModule)obj;
                startTimer(kChartIntervalModule);
            }


            @Override
            public void onError(VolleyError error) {

            }

            public void handleResult(KChartIntervalModule kChartIntervalModule) {

            }


            public void startTimer(KChartIntervalModule kChartIntervalModule) {
                // Ticks post to this activity, so no polling starts once it is finishing.
                if(null ==activity || activity.isFinishing() ){
                    return;
                }
                Logger.d("liufeixuannnnnn","开始定时");
                // The fetched data's ranges drive polling, with 2 as the baseline state.
                startPolling(kChartIntervalModule.data, 2);
            }
        });
    }


    /**
     * Receives state codes 1, 2 or 3 on the UI thread, as listed beside lastState.
     */
    public interface TradeStateListener{
        /**
         *
         * @param state 交易状态
         * @param onInit 是否首次启动轮询
         */
        void onStateChanged(int state, boolean onInit);
    }



}
