/*
 * Shows one open futures position for closing. The page has a header with the position's figures,
 * a time-share chart with an average-price line, a list of recent trade records, a best sell/buy
 * strip and a three-page pager of order panels. Data come from presenter callbacks (quotes detail,
 * time chart, trade records, quote lists) and from a push subscription. Most of it is turned into
 * numbered messages for one PositionHandler, which checks that the fragment is still alive before
 * touching views. Each quote refresh recomputes the position's latest price and floating profit
 * inside the argument model, redraws the header and may append a trade record.
 */
package com.welnolin.futures.trade.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.futures.R;
import com.welnolin.futures.quotes.activity.QuotesTradeActivity;
import com.welnolin.futures.quotes.adapter.TradeRecordAdapter;
import com.welnolin.futures.quotes.widget.TimeChartHelper;
import com.welnolin.futures.trade.models.ZDFuturesTradeClosePositionModule;
import com.welnolin.futures.trade.presenter.CommissionPresenter;
import com.welnolin.futures.trade.view.TradeChartView;
import com.welnolin.futures.trade.view.TradeLifecycleListener;
import com.welnolin.futures.trade.widget.ZDTradePriceLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.charts.PointView;
import com.alnobex.corechart.charts.StarViews;
import com.alnobex.corechart.data.ChartEntry;
import com.alnobex.corechart.data.ChartHighlight;
import com.alnobex.corechart.listener.OnChartGestureListener;
import com.alnobex.corechart.renderer.CandleDataRenderer;
import com.alnobex.corechart.renderer.ChartRenderer;
import com.alnobex.corechart.utils.ChartConfig;
import com.alnobex.corechart.utils.PositionLine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import com.veltarel.device.common.DeviceInfo;
import com.veltarel.tcpservice.quotes.QuotesPushCallback;
import com.veltarel.tcpservice.quotes.QuotesSubscriber;

import de.greenrobot.event.EventBus;

import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.LogUtil;
import org.veltarel.finance.common.MultiItemTypeSupport;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.router.GRouter;
import org.veltarel.finance.tools.NumberParser;
import org.veltarel.finance.trade.event.FinishTradeEvent;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.trade.modules.TimeChartModuleInfo;
import org.veltarel.finance.quotes.detail.module.TradeRecordInfo;
import org.veltarel.finance.quotes.detail.module.TradeRecordModule;
import org.veltarel.finance.trade.modules.TradeTransactionModel;
import org.veltarel.finance.trade.modules.ZDFuturesTradeHomeMineModuleInfo;
import org.veltarel.finance.trade.view.QuotesListener;
import org.veltarel.finance.trade.view.TradeCallback;
import org.veltarel.finance.trade.widget.ZDFuturePostionMsgView;
import org.veltarel.finance.util.CountUtils;
import org.veltarel.finance.util.KeyboardUtils;
import org.veltarel.finance.util.ToastUtils;
import org.veltarel.finance.view.TabTradeButton;
import org.veltarel.finance.view.TabView;
import org.veltarel.finance.view.loading.LoadingLayout;

public class ZDFuturesTradeOperatePositionFragment extends
        BaseFragment implements TradeChartView, TradeLifecycleListener, TradeCallback, QuotesListener {

    /**
     * Id of the instrument shown. It is set from the argument model in initData and compared with
     * the id of pushed, listed and detail quotes, so quotes for other instruments are ignored.
     */
    private String quotesId = "";
    @BindView(R.id.root)
    View mRoot;
    @BindView(R.id.star_view)
    StarViews mStarViews;
    private ZDFuturePostionMsgView firstMsgView, secondMsgView, thirdMsgView;
    /**
     * 0 for a buy position and 1 for a sell, as set by fillPositionInfo. initPositionViews passes
     * it to each order panel later, so the value is ready by then.
     */
    private int direction = 0;
    /**
     * Backing list of the record adapter. It holds the loaded records, or a single type-1
     * placeholder row when none were kept.
     */
    protected ArrayList<TradeRecordModule> tradeRecords = new ArrayList<>();
    private PositionHandler handler;
    protected TradeRecordAdapter tradeRecordAdapter;
    /**
     * False from the records request until its success or failure callback. appendTradeRecord adds
     * nothing while it is false, so live ticks cannot be mixed into a list that the loaded history
     * is about to replace.
     */
    protected boolean isRecordsReady = false;
    /**
     * Time of the last auto-scroll in appendTradeRecord. A new row near the bottom of the list is
     * added and scrolled to only if more than 500 ms have passed since then.
     */
    private long lastScrollTime = 0;
    /**
     * Time of the last quote accepted by appendTradeRecord. Quotes arriving within 1000 ms of it
     * are not recorded.
     */
    private long lastUpdateTime = 0;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.trade_segment_button)
    TabTradeButton segmentButton;
    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;
    @BindView(R.id.view_pager_loading)
    LoadingLayout mViewPagerLoadingLayout;
    @BindView(R.id.lly_time_network_failure)
    LinearLayout mLlNetFailed;

    private TimeChartHelper chartHelper;
    protected boolean isDigitsReady;

    protected boolean isTimeChartLoaded;
    protected boolean isQuotesDetailLoaded;

    private QuotesSubscriber<QuotesBean> quotesSubscriber;
    protected long startTime;

    @BindView(R.id.candle_stick_chart)
    CandleStickChart mCandleStickChart;
    @BindView(R.id.point_view)
    PointView mPointView;
    @BindView(R.id.rv_trade_record)
    ListView rvTradeRecordList;
    @BindView(R.id.tv_goods)
    TextView tvGoods;//商品名称
    @BindView(R.id.tv_amount)
    TextView tvTotalAmount;//总量
    @BindView(R.id.tv_avaliable_amount)
    TextView tvAvaliableAmount;//可用
    @BindView(R.id.tv_average)
    TextView tvAveragePrice;
    @BindView(R.id.tv_income)
    TextView tvIncome;
    @BindView(R.id.tv_new)
    TextView tvNewPrice;
    @BindView(R.id.tv_type)
    TextView tvType;
    /**
     * Parcelable argument read under "close_position_module". It is the page's source of position
     * figures, and each quote refresh overwrites its newPrice and consultFlat fields.
     */
    private ZDFuturesTradeClosePositionModule closePositionModule;


    private int upColor;
    private int downColor;
    private List<ZDFuturePostionMsgView> positionMsgViews;
    private PositionPagerAdapter pagerAdapter;
    /**
     * Latest quote for this instrument, stored by refreshFiveLevelQuote. It is null until the
     * first one arrives and is passed to the order panels and to the chart's tap handler.
     */
    private QuotesBean quotesBean;
    @BindView(R.id.zdTradePriceLayout)
    ZDTradePriceLayout zdTradePriceLayout;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zd_operate_position;
    }

    /**
     * Built on the application context. The page casts presenter to CommissionPresenter for every
     * request it sends.
     */
    public CommissionPresenter newPresenter() {
        return new CommissionPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getPresenterView() {
        return this;
    }

    @Override
    protected void initData() {
        // A missing bundle or missing model finishes the host activity. Otherwise order matters:
        // the handler must exist before any request is sent, because callbacks post to it.
        // initRecordList creates positionMsgViews, which the pager adapter built in initPager
        // reads for its count. fillPositionInfo inside initPager sets direction before the panels
        // are built.
        if (getArguments() != null) {
            closePositionModule = (ZDFuturesTradeClosePositionModule) getArguments().getParcelable("close_position_module");

            if (closePositionModule == null) {
                getActivity().finish();
            } else {
                quotesId = closePositionModule.qid;
                LogUtil.d("PFTrade-operate", closePositionModule.toString());
                startTime = System.currentTimeMillis();
                handler = new PositionHandler(this);
                initRecordList();
                initPager();
                initQuotesSubscription();
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


                // Message 206 builds the three order panels and hides the pager's loading view.
                // Until it is handled, firstMsgView, secondMsgView and thirdMsgView are null.
                handler.sendEmptyMessageDelayed(206, 800L);
            }
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration lets onEvent receive FinishTradeEvent. The isRegistered check avoids a
        // second registration if the view is created again, and onDestroyView removes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Builds the chart, which also sends the time-chart request, then the empty panel list and the
     * record adapter. Records of type 0 use the normal row layout and view type 0; any other type
     * uses the empty layout and view type 1, which matches getViewTypeCount of 2.
     */
    private void initRecordList() {
        initChart();

        mRoot.setBackgroundColor(getResources().getColor(R.color.public_dialog_center_bg_color));

        // Created here rather than in initPositionViews because the pager adapter reads its size
        // as soon as initPager attaches it. The list stays empty until message 206 fills it.
        positionMsgViews = new ArrayList<>();

        rootView.findViewById(R.id.root).setBackgroundColor(getResources().getColor(R.color.public_dialog_center_bg_color));

        tradeRecordAdapter = new TradeRecordAdapter(getActivity(), tradeRecords, new MultiItemTypeSupport() {
            @Override
            public int getItemViewType(int position, Object o) {
                return getRecordViewType(position, (TradeRecordModule) o);
            }

            @Override
            public int getLayoutId(int position, Object o) {
                return getRecordLayoutId(position, (TradeRecordModule) o);
            }

            public int getRecordLayoutId(int position, TradeRecordModule item) {
                return item.type == 0 ? R.layout.quotes_item_trade_record
                        : R.layout.quotes_trade_record_empty;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            public int getRecordViewType(int position, TradeRecordModule item) {
                return item.type == 0 ? 0 : 1;
            }
        });
        rvTradeRecordList.setAdapter(tradeRecordAdapter);
        zdTradePriceLayout.init();
    }

    /**
     * Runs from message 206. Only the first panel (type 0) gets the available and real-enable
     * amounts; the second and third (types 1 and 2) get the usable bail money. Each panel gets the
     * direction, this fragment as trade listener, the latest quote (still null if none has
     * arrived) and the variety model. notifyDataSetChanged then lets the pager show the three
     * pages.
     */
    private void initPositionViews() {
        firstMsgView = new ZDFuturePostionMsgView(getActivity());
        secondMsgView = new ZDFuturePostionMsgView(getActivity());
        thirdMsgView = new ZDFuturePostionMsgView(getActivity());

        positionMsgViews.add(firstMsgView);
        positionMsgViews.add(secondMsgView);
        positionMsgViews.add(thirdMsgView);

        firstMsgView.setTradeCount(closePositionModule.avaliableAmount);
        firstMsgView.setRealEnableAmount(closePositionModule.realEnableAmount);
        firstMsgView.setUsableVolume(closePositionModule.avaliableAmount);
        secondMsgView.setEnableBailMoney(closePositionModule.enableBailMoney);
        thirdMsgView.setEnableBailMoney(closePositionModule.enableBailMoney);

        firstMsgView.setPositionType(0, direction);
        firstMsgView.setTradeListener(false, this);

        secondMsgView.setPositionType(1, direction);
        secondMsgView.setTradeListener(false, this);

        thirdMsgView.setPositionType(2, direction);
        thirdMsgView.setTradeListener(false, this);

        firstMsgView.updateQuotes(quotesBean, true);
        secondMsgView.updateQuotes(quotesBean, true);
        thirdMsgView.updateQuotes(quotesBean, true);

        firstMsgView.setPFTradeVarietyModule(closePositionModule.varietyModule);
        secondMsgView.setPFTradeVarietyModule(closePositionModule.varietyModule);
        thirdMsgView.setPFTradeVarietyModule(closePositionModule.varietyModule);

        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Pages are the panel views held in positionMsgViews, so the page count is zero before message
     * 206 and three after it.
     */
    class PositionPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return positionMsgViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(positionMsgViews.get(position));
            return container.getChildAt(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeViewAt(position);
        }
    }

    /**
     * 初始化推送行情
     */
    private void initQuotesSubscription() {
        quotesSubscriber = QuotesSubscriber.create(getActivity().getApplicationContext(), QuotesBean.class);
        quotesSubscriber.setInterval(5000);
        PositionQuotesCallback quotesCallback = new PositionQuotesCallback(this);
        quotesSubscriber.setCallback(quotesCallback);
        subscribeQuotes();
    }

    /**
     * Skipped entirely when DeviceInfo.networkState is -1. The ids are copied into a new list, so
     * a null ids field gives an empty list rather than an exception. The subscriber and the list
     * are then handed to the router.
     */
    private void subscribeQuotes() {
        if (DeviceInfo.networkState != -1) {
            ArrayList newIds = new ArrayList();
            if (closePositionModule.ids != null) {
                newIds.addAll(closePositionModule.ids);
            }
            LogUtil.d("PFTrade-operate", "subscribeQuotes:" + newIds.toString());
            GRouter.getInstance().dispatchMessage(
                    150994944,
                    getActivity().getApplicationContext(), quotesSubscriber, newIds);
        }
    }

    /**
     * Holds the fragment weakly so a live subscription does not keep a closed page in memory. Each
     * callback checks that the fragment is attached and its activity is not finishing. It then
     * forwards the data to the handler, which was created in initData on the fragment's thread.
     */
    static class PositionQuotesCallback implements QuotesPushCallback<QuotesBean> {
        WeakReference<ZDFuturesTradeOperatePositionFragment> fragmentRef;

        PositionQuotesCallback(ZDFuturesTradeOperatePositionFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onItemUpdated(ArrayList ids, QuotesBean bean) {
            ZDFuturesTradeOperatePositionFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.isDetached() && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                // Single-item pushes are filtered by id, and only a quote for quotesId becomes
                // message 205.
                if (TextUtils.equals(fragment.quotesId, bean.id)) {
                    fragment.handler.obtainMessage(205, bean).sendToTarget();
                }
            }
        }

        @Override
        public void onListUpdated(ArrayList list) {
            ZDFuturesTradeOperatePositionFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.isDetached() && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                // The pushed list itself is not used here. It only triggers message 202, which
                // reloads the quotes detail for quotesId.
                fragment.handler.obtainMessage(202, list).sendToTarget();
            }
        }
    }

    /**
     * Message 200 loads time-chart data into the chart, hides the loading and failure views and
     * draws the average-price line. Message 201 shows the network-failure view, 202 reloads the
     * quotes detail, 205 refreshes the quote display and then the records, and 206 builds the
     * order panels. Nothing is done once the fragment is detached or its activity is finishing.
     */
    static class PositionHandler extends Handler {
        WeakReference<ZDFuturesTradeOperatePositionFragment> fragmentRef;

        PositionHandler(ZDFuturesTradeOperatePositionFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final ZDFuturesTradeOperatePositionFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.isDetached() && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {

                if (msg.what == 200) {
                    TimeChartModuleInfo chartModuleInfo = (TimeChartModuleInfo) msg.obj;
                    fragment.chartHelper.setTimeChartData(chartModuleInfo);
                    fragment.chartHelper.refreshChart();
                    fragment.mLoadingLayout.setVisibility(View.GONE);
                    fragment.mLlNetFailed.setVisibility(View.GONE);
                    fragment.drawAveragePriceLine();
                } else if (msg.what == 201) {
                    fragment.mLlNetFailed.setVisibility(View.VISIBLE);
                    fragment.mLoadingLayout.setVisibility(View.GONE);
                } else if (msg.what == 202) {
                    ((CommissionPresenter) fragment.presenter).loadQuotesDetail(fragment.quotesId, fragment);
                } else if (msg.what == 205) {
                    fragment.refreshFiveLevelQuote((QuotesBean) msg.obj);
                    // refreshFiveLevelQuote runs first, storing the quote and updating the model.
                    // onQuotesChanged then updates the adapter and may append a record.
                    fragment.onQuotesChanged((QuotesBean) msg.obj);
                } else if (msg.what == 206) {
                    fragment.initPositionViews();
                    fragment.mViewPagerLoadingLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initPager() {
        fillPositionInfo();
        // With three pages and an offscreen limit of 2, all three panels stay attached whichever
        // page is shown.
        pager.setOffscreenPageLimit(2);
        pagerAdapter = new PositionPagerAdapter();
        pager.setAdapter(pagerAdapter);
        // The segment button and the pager are linked both ways: setViewPager, plus the listener
        // below that moves the pager when a tab is checked.
        segmentButton.setViewPager(pager);
        segmentButton.setOnCheckedChangeListener(new TabTradeButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int position, TabView tab) {
                pager.setCurrentItem(position);
            }
        });

        ((CommissionPresenter) presenter).loadQuotesDetail(quotesId, this);
        // Cleared before the records request, so ticks are not appended until onTradeRecordsLoaded
        // or onTradeRecordsFailed sets it again.
        isRecordsReady = false;
        ((CommissionPresenter) presenter).loadTradeRecords(quotesId);
    }

    private void fillPositionInfo() {
        updateColors();
        // Only a direct of "-1" counts as a sell (see isBuyDirection). Every other value,
        // including empty, is treated as a buy.
        direction = isBuyDirection(closePositionModule.direct) ? 0 : 1;
        tvGoods.setText(closePositionModule.agreementName);

        tvTotalAmount.setText(closePositionModule.totalAmount);
        tvAvaliableAmount.setText(closePositionModule.avaliableAmount);
        tvAveragePrice.setText(closePositionModule.averagePrice);

        updateIncomeAndNewPrice();

        // Sell positions get the sell label on a green badge and buy positions the buy label on a
        // red badge. This badge does not follow the colour setting used for income.
        if (!isBuyDirection(closePositionModule.direct)) {
            tvType.setText(getString(R.string.trade_storage_sell));
            tvType.setBackgroundResource(R.drawable.public_corner_bg_green);
        } else {
            tvType.setText(getString(R.string.trade_storage_buy));
            tvType.setBackgroundResource(R.drawable.public_corner_bg_red);
        }

    }

    public void drawAveragePriceLine() {
        ArrayList<PositionLine> limitLineInfos = new ArrayList<>();
        PositionLine info = new PositionLine();

        // No line is drawn when the average price parses to zero or less. The label shows the raw
        // string, while the line's position uses the parsed value; buy and sell fill separate
        // fields of the PositionLine.
        if (CountUtils.parseDouble(closePositionModule.averagePrice) <= 0) {
            return;
        }

        if (isBuyDirection(closePositionModule.direct)) {
            info.isBuy = true;
            info.buyPrice = CountUtils.parseDouble(closePositionModule.averagePrice);
            info.buyLabel = closePositionModule.averagePrice;
        } else {
            info.isBuy = false;
            info.sellPrice = CountUtils.parseDouble(closePositionModule.averagePrice);
            info.sellLabel = closePositionModule.averagePrice;
        }
        limitLineInfos.add(info);
        // The line list is set only when the chart's data renderer is a CandleDataRenderer; with
        // any other renderer nothing is drawn.
        ChartRenderer renderer = (ChartRenderer) mCandleStickChart.getRenderer();
        if (renderer.getDataRenderer() instanceof CandleDataRenderer) {
            ((CandleDataRenderer) renderer.getDataRenderer()).setPositionLines(limitLineInfos);
            mCandleStickChart.invalidate();
        }
    }

    private void updateIncomeAndNewPrice() {
        // The income text is left as it was when consultFlat is "--" (no current price). A
        // positive value gets a leading plus and upColor, a negative one downColor, and exactly
        // zero shows "0.00" in the main text colour. For example, consultFlat "150.0" shows "+"
        // and the formatted 150.0 in upColor. A newPrice of 0 means no price yet and is shown as
        // "--".
        if (!TextUtils.equals(closePositionModule.consultFlat, "--")) {
            String income = "" + KeyboardUtils.parseDouble(closePositionModule.consultFlat);
            if (KeyboardUtils.parseDouble(closePositionModule.consultFlat) > 0) {
                tvIncome.setText(String.format("+%s", KeyboardUtils.formatMoney(income)));
                tvIncome.setTextColor(getResources().getColor(upColor));
            } else if (KeyboardUtils.parseDouble(closePositionModule.consultFlat) < 0) {
                tvIncome.setText(KeyboardUtils.formatMoney(income));
                tvIncome.setTextColor(getResources().getColor(downColor));
            } else {
                tvIncome.setText("0.00");
                tvIncome.setTextColor(getResources().getColor(R.color.sk_main_text));
            }
        }
        if (closePositionModule.newPrice == 0) {
            tvNewPrice.setText("--");
        } else {
            String digistStr = KeyboardUtils.formatPrice(closePositionModule.newPrice, closePositionModule.digits, false);
            tvNewPrice.setText(digistStr);
        }
    }


    /**
     * Returns false only for the string "-1"; null, empty, "1" and every other value give true.
     */
    private boolean isBuyDirection(String direction) {
        return TextUtils.isEmpty(direction) || "1".equals(direction) || !"-1".equals(direction);
    }


    private void refreshFiveLevelQuote(QuotesBean quotes) {
        LogUtil.d("PFTrade-operate", "刷新五档报价");
        // Stored even when null, so a null argument clears the last quote.
        quotesBean = quotes;
        if (quotes != null && quotes.zdboa != null) {
            // Rebuilds quotes.zdboa in place with at most two entries. First comes a copy of the
            // sell entry whose desc is "卖1", relabelled "卖出", then a copy of the buy entry whose
            // desc is "买1", relabelled "买入". Copies are made so the entries in sellPair and
            // buyPair keep their own labels. If either side list is null or empty, zdboa stays
            // empty.
            quotes.zdboa.clear();

            if (quotes.sellPair != null && !quotes.sellPair.isEmpty() && quotes.buyPair != null && !quotes.buyPair.isEmpty()) {
                for (int i = 0; i < quotes.sellPair.size(); i++) {
                    if ("卖1".equals(quotes.sellPair.get(i).desc)) {
                        TradeTransactionModel.CurFloatPrice sellOne = new TradeTransactionModel.CurFloatPrice();
                        sellOne.clone(quotes.sellPair.get(i));
                        sellOne.desc = "卖出";
                        quotes.zdboa.add(sellOne);
                        break;
                    }
                }

                for (int i = 0; i < quotes.buyPair.size(); i++) {
                    if ("买1".equals(quotes.buyPair.get(i).desc)) {
                        TradeTransactionModel.CurFloatPrice buyOne = new TradeTransactionModel.CurFloatPrice();
                        buyOne.clone(quotes.buyPair.get(i));
                        buyOne.desc = "买入";
                        quotes.zdboa.add(buyOne);
                        break;
                    }
                }
            }

            // Because zdboa was cleared above, the layout receives an empty list when a side is
            // missing. It is also given the previous close or settlement price.
            zdTradePriceLayout.setViewDataSet(quotes.zdboa);
            zdTradePriceLayout.setLastClose(quotes.getDoubleLastCloseOrSettlementPrice());

        }

        if (quotes != null) {


            // The panels are null until message 206 has run, hence the checks.
            if (firstMsgView != null) {
                firstMsgView.updateQuotes(quotes, true);
            }
            if (secondMsgView != null) {
                secondMsgView.updateQuotes(quotes, true);
            }
            if (thirdMsgView != null) {
                thirdMsgView.updateQuotes(quotes, true);
            }

            chartHelper.updateQuotes(quotes);

            // Writing back into the argument model keeps the header's latest price and income in
            // step with the push. updateIncomeAndNewPrice below reads these fields.
            closePositionModule.newPrice = quotes.getDoubleNowPrice();

            // A now-price of 0 is treated as no price. Income becomes "--", which
            // updateIncomeAndNewPrice leaves on screen unchanged.
            if (quotes.getDoubleNowPrice() == 0) {
                closePositionModule.consultFlat = "--";
            } else {
                // For a buy the profit is now minus average. For a sell the arguments are swapped
                // to average minus now, so a falling price is a gain. Example: a sell with average
                // 100, now 98, totalAmount "3" and Ratio 10 gives (100 - 98) × 3 × 10 = 60.
                if (isBuyDirection(closePositionModule.direct)) {
                    closePositionModule.consultFlat = "" + (calcFloatProfit(quotes.getDoubleNowPrice(), KeyboardUtils.parseDouble(closePositionModule.averagePrice)));
                } else {
                    closePositionModule.consultFlat = "" + (calcFloatProfit(KeyboardUtils.parseDouble(closePositionModule.averagePrice), quotes.getDoubleNowPrice()));
                }
            }


            updateIncomeAndNewPrice();
        }
    }

    /**
     * Price difference times lots times Ratio. Example: a buy with average 100, now 105,
     * totalAmount "3" and Ratio 10 gives (105 - 100) × 3 × 10 = 150. A bigPrice below smallPrice
     * gives a negative result, which is shown as a loss.
     */
    private double calcFloatProfit(double bigPrice, double smallPrice) {
        return (bigPrice - smallPrice) * CountUtils.parseInt(closePositionModule.totalAmount) * closePositionModule.Ratio;
    }

    private void initChart() {
        // Swipe-back is turned off on hosts that are AbstractActivity; other activities are left
        // as they are.
        if (getActivity() instanceof AbstractActivity) {
            ((AbstractActivity) getActivity()).setSwipeBackEnable(false);
        }

        // The helper wraps the candle chart and the point view. The presenter later fills it with
        // time-chart data, and onQuotesDetailLoaded sets its digits and one-hand weight.
        chartHelper = new TimeChartHelper(mCandleStickChart, mPointView);

        mCandleStickChart.starViews = mStarViews;

        mStarViews.setmChart(mCandleStickChart);
        // leftWidth is 90 dp and viewWidth is the screen width less 24 dp, both converted to
        // pixels.
        final float leftWidth = ToastUtils.dp2px(getActivity().getApplicationContext(), 90.0F);
        final float viewWidth = DeviceInfo.screenWidth - ToastUtils.dp2px(getActivity().getApplicationContext(), 24.0F);
        mCandleStickChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            // A single tap opens the full quote screen for this instrument, passing the latest
            // quote, which may still be null.
            @Override
            public void onChartSingleTapped(MotionEvent me) {
                Intent intent = new Intent(getActivity(), QuotesTradeActivity.class);
                intent.putExtra("id", quotesId);
                intent.putExtra("quotesBean", quotesBean);
                getActivity().startActivity(intent);
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }

            @Override
            public void onRealtimeChanged(boolean realtime) {

            }

            @Override
            public void onDayChartChanged(boolean isDayChart) {

            }

            @Override
            public void onHighlightChanged(boolean b) {

            }

            @Override
            public void onNothingSelected() {

            }

            @Override
            public void onValueSelected(ChartEntry e, ChartHighlight highlight) {

            }
        });
        // The visible ratio is the share of the view width outside the 90 dp strip, scaled by 10.
        // Example: a 1080 px view width and a 270 px strip give (1080 - 270) / 1080 × 10 = 7.5.
        mCandleStickChart.getXAxis().setVisibleRatio((viewWidth - leftWidth) / viewWidth * 10);
        // The chart is redrawn before any data exist. The time-chart request that follows reports
        // back through onTimeChartLoaded or onTimeChartFailed.
        mCandleStickChart.invalidate();

        ((CommissionPresenter) presenter).loadTimeChart(chartHelper, quotesId, this);
    }

    @Override
    public void finishPage() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onTradeResult(String id, boolean realtime) {

    }

    @Override
    public void onTradeStart() {

    }

    @Override
    public void onTradeFinish() {
    }

    @OnClick({R.id.iv_close_position, R.id.btn_time_network_failure})
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The close icon finishes the host activity.
        if (v.getId() == R.id.iv_close_position) {
            getActivity().finish();
        } else if (v.getId() == R.id.btn_time_network_failure) {
            // Retry swaps the failure view for the loading view and repeats the time-chart
            // request, whose result comes back as message 200 or 201.
            mLlNetFailed.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.VISIBLE);
            ((CommissionPresenter) presenter).loadTimeChart(chartHelper, quotesId, this);
        }
    }

    @Override
    public void onQuotesInfoLoaded(QuotesModelInfo info) {

    }

    @Override
    public void onQuotesListLoaded(QuotesModelInfo info, boolean isRefresh) {
        // Scans the whole list and posts message 205 for each entry whose id matches quotesId, so
        // a list holding the same id twice triggers two refreshes.
        if (info != null && info.data != null) {
            int size = info.data.size();
            for (int i = 0; i < size; i++) {
                QuotesBean bean = info.data.get(i);
                if (TextUtils.equals(bean.id, quotesId)) {
                    handler.obtainMessage(205, bean).sendToTarget();
                }
            }
        }
    }

    @Override
    public void onQuotesListFailed() {

    }

    @Override
    public void onTradeRecordsLoaded(TradeRecordInfo tradeRecordInfo) {
        // The list is cleared first, so a non-1000 status or empty data ends with only the
        // placeholder row added below.
        tradeRecords.clear();

        if (tradeRecordInfo != null && tradeRecordInfo.status == 1000) {
            if (tradeRecordInfo.data != null && tradeRecordInfo.data.size() > 0) {
                for (TradeRecordModule recordInfo : tradeRecordInfo.data) {
                    // A record is kept if its price is positive, or at any price when its id is in
                    // the pinned set.
                    if (isPinnedQuote(recordInfo.id) || CountUtils.parseDouble(recordInfo.price) > 0) {
                        tradeRecords.add(recordInfo);
                    }
                }

                if (quotesBean != null) {
                    // The previous close is taken from the latest quote when one has arrived.
                    // Otherwise the adapter keeps its earlier value until updateCloseAdapter sets
                    // it.
                    tradeRecordAdapter.setLastClosePrice(quotesBean.getDoubleLastCloseOrSettlementPrice());
                }
                tradeRecordAdapter.notifyDataSetChanged();

                // Posted with a 100 ms delay so that selecting the last row runs after the adapter
                // change has been handled. The null check guards the list view.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (rvTradeRecordList != null) {
                            rvTradeRecordList.setSelection(tradeRecords.size() - 1);
                        }
                    }
                }, 100L);
            }
        }
        // When no records were kept, a single type-1 placeholder row is added. appendTradeRecord
        // never appends behind it, so the list stays on the placeholder until the next load.
        if (tradeRecords == null || tradeRecords.size() <= 0) {
            TradeRecordModule recordInfo = new TradeRecordModule();
            recordInfo.type = 1;
            tradeRecords.add(recordInfo);
            tradeRecordAdapter.notifyDataSetChanged();
        }
        isRecordsReady = true;

    }

    @Override
    public void onTradeRecordsFailed() {
        // Unlike the success path, failure leaves the list empty with no placeholder row. Since
        // appendTradeRecord needs at least one row, live ticks are not added afterwards either.
        isRecordsReady = true;
        tradeRecords.clear();
        tradeRecordAdapter.notifyDataSetChanged();
    }

    public static boolean isPinnedQuote(String qid) {
        // Null or empty ids are never pinned. The id is parsed to an int and boxed so that
        // contains compares it with the Integer ids in ChartConfig.pinnedQuoteIds; a null or empty
        // pinned set gives false.
        if (TextUtils.isEmpty(qid)) {
            return false;
        }

        return ChartConfig.pinnedQuoteIds != null && ChartConfig.pinnedQuoteIds.size() > 0 &&
                ChartConfig.pinnedQuoteIds.contains(Integer.valueOf(CountUtils.parseInt(qid)));
    }

    @Override
    public void onQuotesDetailLoaded(GetQuotesDetailModule detailModule) {
        LogUtil.d("PFTrade-operate", "获取品种详情成功");
        isQuotesDetailLoaded = true;
        updateLoadingState();

        // Detail for another id is ignored. The digits and one-hand weight are set on the chart
        // helper before message 205 is posted, so the refresh already uses them.
        if (handler != null) {
            if (detailModule.quotes != null) {
                if (TextUtils.equals(detailModule.quotes.id, quotesId)) {
                    if (chartHelper != null) {
                        chartHelper.digits = detailModule.quotes.digits;
                        chartHelper.setOneHandWeight(detailModule.oneHandWeight);
                    }
                    handler.obtainMessage(205, detailModule.quotes).sendToTarget();
                }
            }
        }
    }

    @Override
    public void onTimeChartFailed() {
        LogUtil.d("PFTrade-operate", "timeChart:", "获取分时图数据失败");
        // Both time-chart callbacks only mark the load as finished here and leave the view work to
        // messages 200 and 201.
        isTimeChartLoaded = true;
        updateLoadingState();
        if (handler != null) {
            handler.obtainMessage(201).sendToTarget();
        }
    }

    @Override
    public void onTimeChartLoaded(TimeChartModuleInfo timeChartInfo) {
        LogUtil.d("PFTrade-operate", "timeChart:", "获取分时图数据成功");
        isTimeChartLoaded = true;
        updateLoadingState();
        if (handler != null) {
            handler.obtainMessage(200, timeChartInfo).sendToTarget();
        }
    }

    @Override
    public void onHomeMineLoaded(ZDFuturesTradeHomeMineModuleInfo info, boolean isSwitchMarket) {

    }

    @Override
    public void onHomeMineFailed(VolleyError error, boolean switchMarket) {

    }

    @Override
    public void onQuotesDetailFailed(VolleyError error) {
        // A failed detail request only marks the load finished; no quote refresh is posted.
        isQuotesDetailLoaded = true;
        updateLoadingState();
    }

    protected void updateLoadingState() {
        if (!isDigitsReady) {
        }
    }

    /**
     * Passes the previous close or settlement price to the record adapter. A null quote or a null
     * adapter leaves it unchanged.
     */
    public void updateCloseAdapter(QuotesBean quotesBean) {
        if (quotesBean != null) {
            double lastClosePrice = quotesBean.getDoubleLastCloseOrSettlementPrice();
            if (tradeRecordAdapter != null) {
                tradeRecordAdapter.setLastClosePrice(lastClosePrice);
            }
        }
    }

    @Override
    public void showRetry(boolean showRetry) {

    }

    /**
     * Runs on message 205, after refreshFiveLevelQuote.
     */
    public void onQuotesChanged(QuotesBean quotesBean) {
        updateCloseAdapter(quotesBean);
        appendTradeRecord(quotesBean);
    }

    public void appendTradeRecord(QuotesBean quotesBean) {
        // The checks run in this order: activity finishing, null quote, a quote without a positive
        // price unless pinned, records not loaded yet, and fewer than 1000 ms since the last
        // accepted quote. Only a quote that passes all of them moves lastUpdateTime forward.
        if (getActivity().isFinishing()) {
            return;
        }

        if (quotesBean == null) {
            return;
        }

        // Pinned or priced quotes continue through the empty branch; all others return.
        if (isPinnedQuote(quotesBean.id) || quotesBean.getDoubleNowPrice() > 0) {

        } else {
            return;
        }

        if (!isRecordsReady) {
            return;
        }

        long currTime = System.currentTimeMillis();
        long diffTime = currTime - lastUpdateTime;
        if (diffTime < 1 * 1000) {
            return;
        }
        lastUpdateTime = currTime;

        int count = tradeRecords.size();
        if (count > 0) {
            long lastTime = NumberParser.parseLong(tradeRecords.get(count - 1).time);
            // A row is added only when the quote's updatetime is later than the last row's time,
            // which is parsed from that row's string. Equal or older times are skipped.
            if (quotesBean.updatetime > lastTime) {
                // a single type-1 entry is the empty placeholder row
                if (!(count == 1 && tradeRecords.get(0).type == 1)) {
                    TradeRecordModule recordInfo = new TradeRecordModule();
                    recordInfo.time = "" + quotesBean.updatetime;
                    recordInfo.qid = NumberParser.parseId(quotesBean.getId());
                    recordInfo.price = quotesBean.getNowPrice();
                    // With the last visible position 0 or less, the row is simply added. When the
                    // user is at or within two rows of the end, it is added and smooth-scrolled
                    // to, but only if more than 500 ms have passed since the last auto-scroll;
                    // otherwise this quote is dropped. Anywhere else the row is added without
                    // moving the list, so a user reading older rows keeps their place.
                    int last = rvTradeRecordList.getLastVisiblePosition();
                    if (last <= 0) {
                        tradeRecords.add(recordInfo);
                        tradeRecordAdapter.notifyDataSetChanged();
                    } else if (last >= rvTradeRecordList.getCount() - 2) {
                        long diff = System.currentTimeMillis() - lastScrollTime;
                        if (diff > 500) {
                            tradeRecords.add(recordInfo);
                            tradeRecordAdapter.notifyDataSetChanged();
                            rvTradeRecordList.smoothScrollToPosition(tradeRecords.size() - 1);
                            lastScrollTime = System.currentTimeMillis();
                        }
                    } else {
                        tradeRecords.add(recordInfo);
                        tradeRecordAdapter.notifyDataSetChanged();
                    }
                }

            }
        }

    }

    private void updateColors() {
        // When the colour setting is enabled, rises use red and falls green; otherwise the
        // reverse. updateIncomeAndNewPrice reads these ids, so this must run before it, as
        // fillPositionInfo does.
        if (SettingData.getInstance(getActivity()).isColorEnabled()) {
            upColor = R.color.public_red_color;
            downColor = R.color.public_green_color;
        } else {
            upColor = R.color.public_green_color;
            downColor = R.color.public_red_color;
        }
    }

    /**
     * Delivered by EventBus while the fragment is registered, from onViewCreated to onDestroyView.
     * Any FinishTradeEvent closes the host activity.
     */
    public void onEvent(FinishTradeEvent event) {
        getActivity().finish();
    }
}
