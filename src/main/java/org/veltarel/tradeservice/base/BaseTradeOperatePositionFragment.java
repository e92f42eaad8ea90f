/*
 * Drives a screen for acting on one open position. It reads a TradeOperatePositionModule from the
 * fragment arguments, shows the position in a header, draws a time chart, and hosts three order
 * pages from a subclass in a ViewPager. Presenter results arrive through the TradeDetailView
 * callbacks. Quote and chart data then pass through a main-looper Handler, where each quote
 * recomputes the floating profit, refreshes the header and pushes the price into every page and
 * the chart. The subclass must create firstView, secondView and thirdView in initPositionViews
 * before the pager is built.
 */
package org.veltarel.tradeservice.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.charts.PointView;
import com.alnobex.corechart.charts.StarViews;
import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.WrapContentHeightViewPager;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.quotes.detail.module.TradeRecordInfo;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.TimeChartModuleInfo;
import org.veltarel.tradeservice.R;
import org.veltarel.tradeservice.model.TradeDeferAndVolModuleInfo;
import org.veltarel.tradeservice.widget.VolPercentView;
import org.veltarel.tradeservice.widget.chart.TimeChartController;

/**
 * 持仓操作页（平仓、加仓、反手）。打开时带 TradeOperatePositionModule（BaseTradeOperatePositionActivity），
 * 头部显示持仓，图表显示分时，下方三页为下单面板，由子类在 initPositionViews 中创建。
 */
public abstract class BaseTradeOperatePositionFragment extends BaseFragment<TradeQuotesPresenter> implements TradeDetailView {
    /**
     * what of the message that carries a fresh QuotesBean; subclasses handle it in handleMessage2.
     */
    public static final int MSG_QUOTE = 205;
    /**
     * what of the message that carries a loaded TimeChartModuleInfo to the chart.
     */
    public static final int MSG_CHART = 200;

    GKDTabLayout segmentButton;
    WrapContentHeightViewPager pager;
    VolPercentView mVolPercentView;
    PointView mPointView;
    CandleStickChart mCandleStickChart;
    StarViews mStarViews;
    LoadingLayout mLoadingLayout;
    LinearLayout mLlNetFailed;
    LoadingLayout mViewPagerLoadingLayout;
    TextView tvType;
    TextView tvGoods;
    TextView tvIncome;
    TextView tvNewPrice;
    TextView tvAveragePrice;
    TextView tvTotalAmount;
    TextView tvAvailableAmount;

    protected BaseTradeOperatePositionView firstView;
    protected BaseTradeOperatePositionView secondView;
    protected BaseTradeOperatePositionView thirdView;
    protected final List<BaseTradeOperatePositionView> positionViews = new ArrayList<>();

    protected TradeOperatePositionModule positionModule;
    /**
     * Starts empty and is replaced from the module in initView; every presenter request uses it.
     */
    protected String qid = "";
    protected QuotesBean quotesBean;
    /**
     * Bound to the main looper, so callbacks from other threads can hand data to the views through
     * it.
     */
    protected Handler messageHandler;
    protected TimeChartController timeChartController;

    @Override
    public TradeQuotesPresenter createPresenter() {
        return new TradeQuotesPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    @Override
    protected void initView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without the module nothing on the page can be shown, so the activity is closed and
            // no views are set up.
            positionModule = arguments.getParcelable(BaseTradeOperatePositionActivity.EXTRA_CLOSE_POSITION_MODULE);
        }
        if (positionModule == null) {
            getActivity().finish();
            return;
        }
        qid = positionModule.qid;
        messageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Drops messages that arrive after the fragment has left its activity or while the
                // activity is finishing, so no view is touched then.
                if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                    return;
                }
                handleMessage2(msg);
            }
        };
        // Order matters: setupViews builds the pages, initSubViews lets the subclass wire its
        // views, and only then is data requested.
        setupViews();
        initSubViews();
        setupContent();
    }

    /**
     * Header, chart and the three order pages. Subclasses add their own views after super.
     */
    protected void setupViews() {
        mVolPercentView.setDrawText(false);
        mVolPercentView.setPadding(0f);
        mVolPercentView.setRoundRect(false);
        timeChartController = new TimeChartController(mCandleStickChart, mPointView);
        (mCandleStickChart.starViews = mStarViews).setmChart(mCandleStickChart);
        // Fills the header from the module before any quote arrives; the price shows "--" while
        // newPrice is 0.
        refreshHeader();

        initPositionViews();
        // Cleared first, so a repeated call still leaves exactly the three views set by
        // initPositionViews.
        positionViews.clear();
        positionViews.add(firstView);
        positionViews.add(secondView);
        positionViews.add(thirdView);
        // 0 for a buy position and 1 for a sell one, passed to every page.
        int side = isBuyPosition() ? 0 : 1;
        int defaultCount = getDefaultCount();
        for (int i = 0; i < positionViews.size(); i++) {
            BaseTradeOperatePositionView view = positionViews.get(i);
            view.setConfigModule(positionModule.configModule);
            // page 0 closes the position, 1 adds to it, 2 opens the reverse side
            view.setTradeState(i, side, 0);
            if (i == 0) {
                // With the default count 1 every page starts at "1". With -1 the close page starts
                // at the available amount, for example "5", and the other two are given no count.
                view.setTradeCount(defaultCount >= 0 ? String.valueOf(defaultCount) : positionModule.availableAmount);
            } else if (defaultCount >= 0) {
                view.setTradeCount(String.valueOf(defaultCount));
            }
        }
        // With three pages, a limit of 2 keeps every page attached, so the adapter's views stay in
        // place while swiping.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new PositionPagerAdapter());
        segmentButton.setViewPager(pager);
    }

    /**
     * Requests the detail and the trade records of qid; the chart follows the detail, whose
     * lot size its average line needs.
     */
    protected void setupContent() {
        mLlNetFailed.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
        // The loading view stays until onDetailLoaded, a drawn chart, onFinish or an error hides
        // it.
        presenter.loadQuotesDetail(qid);
        presenter.loadDeferAndVol(qid);
    }

    /**
     * Hook for listeners on the subclass's own views.
     */
    protected void initSubViews() {
    }

    /**
     * Creates firstView, secondView and thirdView (close, add, reverse).
     */
    protected abstract void initPositionViews();

    /**
     * Lots put into the order pages at start; below 0 the close page takes the available amount
     * and the others stay empty.
     */
    protected int getDefaultCount() {
        return 1;
    }

    /**
     * Hook for the subclass's price panel, called on every quote.
     */
    protected void updateTradePrices(QuotesBean quotesBean) {
    }

    /**
     * Reloads the page content.
     */
    public void onRefresh() {
        setupContent();
    }

    /**
     * Runs on the main thread for each posted message. MSG_QUOTE updates header, pages and chart;
     * MSG_CHART draws the time chart.
     */
    public void handleMessage2(Message msg) {
        if (msg.what == MSG_CHART) {
            timeChartController.prepareData((TimeChartModuleInfo) msg.obj);
            timeChartController.draw();
            mLoadingLayout.setVisibility(View.GONE);
        } else if (msg.what == MSG_QUOTE && msg.obj instanceof QuotesBean) {
            QuotesBean quote = (QuotesBean) msg.obj;
            quotesBean = quote;
            // The module is updated before refreshHeader, which reads newPrice and consultFlat
            // from it.
            positionModule.newPrice = quote.getDoubleNowPrice();
            positionModule.consultFlat = String.valueOf(calcProfit(positionModule, quote.getDoubleNowPrice()));
            refreshHeader();
            for (BaseTradeOperatePositionView view : positionViews) {
                view.setQuote(quote, false);
            }
            updateTradePrices(quote);
            timeChartController.updateQuote(quote);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close_position) {
            getActivity().finish();
        } else if (v.getId() == R.id.btn_time_network_failure) {
            setupContent();
        }
    }

    protected boolean isBuyPosition() {
        // only "-1" is a sell position
        return !TextUtils.equals(positionModule.direct, "-1");
    }

    /**
     * 浮动盈亏：buy (price - average), sell (average - price), times lots and the contract ratio.
     */
    public static double calcProfit(TradeOperatePositionModule module, double price) {
        double average = parse(module.averagePrice);
        double amount = parse(module.totalAmount);
        // A buy with average "1,200.50", price 1210.5, total "3" and ratio 10 gives (1210.5 -
        // 1200.5) × 3 × 10 = 300; the same numbers on a sell give -300.
        double diff = TextUtils.equals(module.direct, "-1") ? average - price : price - average;
        return diff * amount * module.ratio;
    }

    /**
     * Strips thousands separators before parsing; null, empty or non-numeric text yields 0, so
     * calcProfit treats such a field as zero.
     */
    private static double parse(String value) {
        try {
            return Double.parseDouble(value.replace(",", "").trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private void refreshHeader() {
        tvGoods.setText(positionModule.agreementName);
        tvAveragePrice.setText(positionModule.averagePrice);
        tvTotalAmount.setText(positionModule.totalAmount);
        tvAvailableAmount.setText(positionModule.availableAmount);
        if (isBuyPosition()) {
            tvType.setText(R.string.pf_storage_buy);
            tvType.setBackgroundColor(getResources().getColor(R.color.public_red_color));
        } else {
            tvType.setText(R.string.pf_storage_sell);
            tvType.setBackgroundColor(getResources().getColor(R.color.public_green_color));
        }
        // digits sets the decimals: with 2, a price of 1210.5 shows as "1210.50".
        tvNewPrice.setText(positionModule.newPrice == 0 ? "--"
                : String.format("%." + positionModule.digits + "f", positionModule.newPrice));
        double income = parse(positionModule.consultFlat);
        // Checked by text rather than by parse, since parse also turns "--" and empty text into 0,
        // which would otherwise show as 0.00.
        if (TextUtils.isEmpty(positionModule.consultFlat) || TextUtils.equals(positionModule.consultFlat, "--")) {
            tvIncome.setText("--");
        } else if (income > 0) {
            // 300 shows as "+300.00"; negative values already carry their minus sign.
            tvIncome.setText(String.format("+%.2f", income));
            tvIncome.setTextColor(getResources().getColor(R.color.public_red_color));
        } else if (income < 0) {
            tvIncome.setText(String.format("%.2f", income));
            tvIncome.setTextColor(getResources().getColor(R.color.public_green_color));
        } else {
            tvIncome.setText("0.00");
            tvIncome.setTextColor(getResources().getColor(R.color.sk_main_text));
        }
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onDetailLoaded(GetQuotesDetailModule body) {
        mLoadingLayout.setVisibility(View.GONE);
        if (body == null || body.quotes == null) {
            return;
        }
        // Digits and lot weight reach the chart before loadTimeChart asks for its data.
        timeChartController.decimalDigits = body.quotes.digits;
        timeChartController.setOneHandWeight(body.oneHandWeight);
        presenter.loadTimeChart(timeChartController, qid);
        for (BaseTradeOperatePositionView view : positionViews) {
            view.setTradingUnit(body.tradingUnit);
            // Pages receive the trading unit before the first quote.
            view.setQuote(body.quotes, true);
        }
        // Posting the quote runs the same path as later quote updates, so the header and chart
        // pick it up too.
        messageHandler.obtainMessage(MSG_QUOTE, body.quotes).sendToTarget();
    }

    @Override
    public void onChartLoaded(TimeChartModuleInfo timeChartModuleInfo) {
        // the presenter answers on the network thread; the chart is drawn on the main one
        messageHandler.obtainMessage(MSG_CHART, timeChartModuleInfo).sendToTarget();
    }

    @Override
    public void onRecordLoaded(TradeRecordInfo tradeRecordInfo) {
    }

    @Override
    public void onDeferLoaded(TradeDeferAndVolModuleInfo tradeDeferAndVolModuleInfo) {
    }

    @Override
    public void onVolleyFail(VolleyError volleyError) {
        // A failed response is handled the same way as a network error.
        onVolleyError(volleyError);
    }

    @Override
    public void onVolleyError(VolleyError volleyError) {
        mLoadingLayout.setVisibility(View.GONE);
        // Shows the failure layout; onClick reloads when btn_time_network_failure is pressed.
        mLlNetFailed.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        mLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        if (messageHandler != null) {
            // Pending quote and chart messages are discarded, so none reaches the views of a
            // destroyed layout.
            messageHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    /**
     * Uses each page view itself as the page key, which isViewFromObject compares by identity.
     */
    class PositionPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return positionViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = positionViews.get(position);
            // The same view instance is added each time, so it has to be out of its container
            // first, as destroyItem leaves it; a view that still has a parent cannot be added
            // again.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
