/*
 * Loads the time chart for one quote and trade date, then keeps its latest point current from a
 * live quote subscription. updateQuote stores the quote and asks the presenter for data. Requests
 * less than 500 ms apart are merged into one delayed handler message. onDataLoaded drops answers
 * for another key, works out the close price, gives the data to the renderer and only then
 * subscribes to live quotes. Live updates are filtered by quote id and go through the handler to
 * the renderer. Chart detail events are passed on with the close price, and releaseResources
 * clears the state, the subscription and the chart.
 */
package org.veltarel.finance.quotes.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.charts.PointView;
import com.alnobex.corechart.charts.StarViews;
import com.alnobex.corechart.data.KLineData;
import com.alnobex.corechart.listener.TimeMoreDetailListener;
import com.veltarel.device.common.DeviceCommon;
import com.veltarel.tcpservice.quotes.TcpQuotesListener;
import com.veltarel.tcpservice.quotes.TcpQuotesSubscriber;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.ellalix.router.Router;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.R2;
import org.veltarel.finance.quotes.view.QuoteTimeChartView;
import org.veltarel.finance.quotes.presenter.QuoteTimeDataPresenter;
import org.veltarel.finance.quotes.module.QuoteTimeChartRenderer;
import org.veltarel.finance.tcp.TcpConfig.Live.TcpLiveType;
import org.veltarel.finance.trade.modules.TimeChartModule;
import org.veltarel.finance.trade.modules.TimeModule;

/**
 * 分时图
 */

public class QuoteSingleTimeChartFragment extends BaseFragment implements QuoteTimeChartView {

    @BindView(R2.id.loadingLayout)
    LoadingLayout loadingLayout;

    private QuoteTimeChartRenderer chartModule;

    @BindView(R2.id.failureLayout)
    NetworkFailureLayout failureLayout;

    /**
     * Public so the parent's detail callback can read it. It is null after releaseResources.
     */
    public QuotesBean quote;
    /**
     * quoteId and tradeDate form the request key. updateQuote skips a repeated key, and
     * onDataLoaded drops answers that do not match it.
     */
    private String quoteId;
    private String tradeDate = "2021-07-28";
    /**
     * Set by each requestData and compared in updateQuote for the 500 ms throttle.
     */
    private long lastRequestTime;
    private ChartMessageHandler handler;

    /**
     * The reference price for change calculations. It is worked out again on each load and passed
     * with every detail event.
     */
    private float closePrice;
    private TcpQuotesSubscriber<QuotesBean> quoteSubscription;
    private TimeDetailListener detailListener;

    /**
     * Package-private so the parent can read the main candle data set and the detail state.
     */
    @BindView(R2.id.mChart)
    CandleStickChart mChart;

    @BindView(R2.id.pointView)
    PointView pointView;

    @BindView(R2.id.starViews)
    StarViews starViews;

    @BindView(R2.id.flcontent)
    FrameLayout flcontent;

    @Override
    public BasePresenter createPresenter() {
        return createQuotePresenter();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_single_timechart;
    }

    public QuoteTimeDataPresenter createQuotePresenter() {
        return new QuoteTimeDataPresenter(getContext().getApplicationContext());
    }

    @Override
    protected void initView() {
        // The renderer and handler must exist before updateQuote, because its throttled path posts
        // to the handler and later messages use the renderer.
        chartModule = new QuoteTimeChartRenderer(mChart, getContext());
        handler = new ChartMessageHandler(this);
        bindChartListeners();
        if(getArguments() != null) updateQuote((QuotesBean) getArguments().getParcelable("quotes"),getArguments().getString("date"));
    }


    /**
     * quoteBean must not be null. The bean is stored even when the key is unchanged, so later
     * reads see the newest data. For example, a call at 0 ms requests data at once. A call with a
     * new id at 200 ms (200 is not over 500) cancels any pending message 1002 and schedules one,
     * so requestData runs at about 700 ms.
     */
    public void updateQuote(QuotesBean quoteBean, String tradeDate) {
        this.quote = quoteBean;
        if(TextUtils.equals(quoteBean.id,quoteId) && TextUtils.equals(this.tradeDate,tradeDate)) return;
        this.quoteId = quoteBean.id;
        this.tradeDate = tradeDate;
        // throttle requests fired within 500 ms of the previous one
        if (System.currentTimeMillis() - lastRequestTime > 500) {
            requestData();
        } else {
            handler.removeMessages(1002);
            handler.sendEmptyMessageDelayed(1002, 500);
        }
    }

    public void setDetailListener(TimeDetailListener detailListener) {
        this.detailListener = detailListener;
    }

    /**
     * Links the point and star overlays to the chart in both directions. Detail events are passed
     * on with the current closePrice and dropped while no detail listener is set.
     */
    private void bindChartListeners() {
        starViews.setmChart(mChart);
        pointView.setmChart(mChart);
        mChart.pointView = pointView;
        mChart.starViews = starViews;
        mChart.setTimeMoreDetailListener(new TimeMoreDetailListener() {
            @Override
            public void onTimeMoreDetail(boolean isHide, int position, float yPox) {
                if (detailListener != null)
                    detailListener.onDetailChanged(isHide, position, yPox, closePrice);
            }
        });
    }


    /**
     * Before a new subscription is created, the old one is routed with the same code that
     * releaseResources uses. Each successful load therefore replaces the subscription instead of
     * adding another.
     */
    private void subscribeQuotes() {
        if (quoteSubscription != null) {
            Router.getInstance().route(150994945, QuoteSingleTimeChartFragment.this, quoteSubscription);
        }
        quoteSubscription = TcpQuotesSubscriber.create(getActivity().getApplicationContext(), QuotesBean.class);
        quoteSubscription.setInterval(5000);
        QuoteDataCallback callback = new QuoteDataCallback(this);
        quoteSubscription.register(callback, TcpLiveType.QUOTE);
        registerQuoteRoute();
    }

    /**
     * Skipped while DeviceCommon.networkType is -1. An empty quoteId gives an empty id list.
     */
    private void registerQuoteRoute() {
        int networkType = DeviceCommon.networkType;
        if (networkType != -1) {
            ArrayList<String> quotes = new ArrayList<String>();
            if (!TextUtils.isEmpty(quoteId)) {
                quotes.add(quoteId);
            }
            // subscribe the quote ids through the router
            Router.getInstance().route(150994944, getActivity().getApplicationContext(), quoteSubscription, quotes);
        }
    }

    /**
     * Holds the fragment weakly, so the subscription does not keep it alive. Updates for other
     * ids, or arriving after the fragment is detached or its activity is finishing, are dropped.
     * Accepted updates go through the handler, so the renderer is changed on the handler's thread.
     */
    static class QuoteDataCallback implements TcpQuotesListener<QuotesBean> {

        WeakReference<QuoteSingleTimeChartFragment> fragmentRef;

        QuoteDataCallback(QuoteSingleTimeChartFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onQuoteUpdate(ArrayList quoteList, final QuotesBean quoteBean) {
            final QuoteSingleTimeChartFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.isDetached() && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                if (TextUtils.equals(fragment.quoteId, quoteBean.id)) {
                    fragment.handler.obtainMessage(1001, quoteBean).sendToTarget();
                }
            }
        }

        @Override
        public void onQuoteListUpdate(ArrayList arrayList) {
            QuoteSingleTimeChartFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.isDetached() && fragment.getActivity() != null) {
                if (fragment.getActivity().isFinishing()) {
                }
            }
        }
    }

    /**
     * The renderer's entries. The parent indexes this list by candle position.
     */
    public ArrayList<KLineData> getChartEntries() {
        return chartModule.getChartData();
    }


    /**
     * Needs a non-null quote for its type. Results return through onDataLoaded, onDataEmpty or
     * onDataError.
     */
    public void requestData() {
        lastRequestTime = System.currentTimeMillis();
        ((QuoteTimeDataPresenter) presenter).requestTimeData(quote.getQuoteType(), quoteId, tradeDate);
    }

    /**
     * Hides the chart and the loader. Unlike showFailureState, it sets no retry click.
     */
    private void showEmptyState() {
        flcontent.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        failureLayout.setStatus(1);
    }

    private void showFailureState() {
        flcontent.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        failureLayout.setStatus(0);
        // A retry requests the key that is current when it is clicked.
        failureLayout.setErrorClick(new NetworkFailureLayout.OnErrorClickListener() {
            @Override
            public void onClick(int state) {
                requestData();
            }
        });
    }

    @Override
    public void showLoading() {
        flcontent.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        failureLayout.setStatus(2);
    }

    private void showChart() {
        flcontent.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        failureLayout.setVisibility(View.GONE);
        // The live subscription starts only after data has loaded, so updates land on a chart that
        // already has data.
        subscribeQuotes();
    }

    @Override
    public void onDataLoaded(ArrayList<TimeModule> data, String quoteId, String tradeDate, TimeChartModule.TimeChartCandleModule quoteExtraBean) {

        // A response for a quote or trade date other than the one now requested is dropped.
        if(!TextUtils.equals(tradeDate,this.tradeDate) || !TextUtils.equals(quoteId,this.quoteId)) return;

        showChart();
        closePrice = 0;
        // For quotes flagged "1", sp is tried first and then lc; other quotes use lc only. If the
        // value is still 0, or the extra bean is null, the quote's last close or settlement price
        // is used. For example, sp "0" and lc "12.3" give 12.3.
        if (quoteExtraBean != null) {
            if (TextUtils.equals(quote.getIsCH(), "1")) {
                closePrice = NumberUtils.parseFloat(quoteExtraBean.sp);
                if (closePrice == 0) {
                    closePrice = NumberUtils.parseFloat(quoteExtraBean.lc);
                }
            } else {
                closePrice = NumberUtils.parseFloat(quoteExtraBean.lc);
            }
        }
        if (closePrice == 0) {
            closePrice = (float) quote.getDoubleLastCloseOrSettlementPrice();
        }

        // Only the first TimeModule is rendered, so data must not be empty.
        chartModule.setData(quote, data.get(0), closePrice);
        if (detailListener != null) {
            // Position -1 makes the parent show the last entry without highlighting.
            detailListener.onDetailChanged(true, -1, 1, closePrice);
        }
    }

    @Override
    public void onDataEmpty() {
        showEmptyState();
    }

    @Override
    public void onDataError() {
        showFailureState();
    }

    /**
     * what 1001 carries a live QuotesBean for the renderer, and what 1002 is the delayed reload
     * from updateQuote. The weak reference lets the fragment be collected while messages are still
     * queued.
     */
    static class ChartMessageHandler extends Handler {
        WeakReference<QuoteSingleTimeChartFragment> fragmentRef;

        ChartMessageHandler(QuoteSingleTimeChartFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final QuoteSingleTimeChartFragment fragment = fragmentRef.get();
            super.handleMessage(msg);
            if (fragment == null) {
                return;
            }
            if (msg.what == 1001) {
                if (fragment.chartModule != null) {
                    fragment.chartModule.updateLatestQuote((QuotesBean) msg.obj);
                }
            } else if (msg.what == 1002) {
                if (fragment.chartModule != null) {
                    fragment.requestData();
                }
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseResources();
    }

    /**
     * Only pending reloads (1002) are removed; live updates (1001) already queued still reach the
     * renderer. Clearing the key makes the next updateQuote request data even for the same quote
     * and date. Clearing quote makes the parent ignore detail events.
     */
    public void releaseResources() {
        handler.removeMessages(1002);
        quote = null;
        quoteId = null;
        tradeDate = null;
        // unsubscribe the quotes through the router
        Router.getInstance().route(150994945, QuoteSingleTimeChartFragment.this, quoteSubscription);
        chartModule.clear();
    }

    @Override
    protected BaseView createView() {
        return this;
    }

    /**
     * The parent ignores the first argument and checks the chart's detail state itself.
     */
    public interface TimeDetailListener {
        void onDetailChanged(boolean isHide, int position, float yPox, float closePrice);
    }
}
