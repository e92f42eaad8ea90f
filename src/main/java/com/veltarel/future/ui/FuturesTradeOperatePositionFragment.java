/*
 * Runs the screen for one held futures position: a header with name, amounts, average price and
 * live profit, a time chart with an average-price marker, a bull/bear bar, three paged order views
 * and a live trade-record list. initView reads the position from the arguments, builds the views,
 * starts the presenter loads and the state poller, and creates two push clients, which subscribe
 * in onResume and unsubscribe in onPause. Presenter callbacks and push listeners turn their
 * results into numbered messages, and UiHandler applies them to the views on the thread that
 * created it. latestQuotes and closePositionModule (newPrice, consultFlat) are shared state;
 * updateQuotes rewrites them and the header, chart and order views read them. The order views
 * exist only after a matching quotes detail arrives.
 */
package com.veltarel.future.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.charts.PointView;
import com.alnobex.corechart.charts.StarViews;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.ValueEntry;
import com.alnobex.corechart.listener.OnChartGestureListener;
import com.alnobex.corechart.renderer.CandleStickRenderer;
import com.alnobex.corechart.renderer.PositionMarkerRenderer;
import com.alnobex.corechart.utils.ChartConfig;
import com.alnobex.corechart.utils.PositionMarker;
import com.veltarel.device.common.CommonConfig;
import com.veltarel.future.R;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.event.FinishTradeEvent;
import com.veltarel.future.model.FutureTradeDeferAndVolModuleInfo;
import com.veltarel.future.model.FuturesTradeClosePositionModule;
import com.veltarel.future.model.FuturesTradeVarietyModule;
import com.veltarel.future.model.ZDTradePriceLayout;
import com.veltarel.future.presenter.FutureTradePresenter;
import com.veltarel.future.presenter.FuturesCommonPresenter;
import com.veltarel.future.presenter.TradeHomePresenter;
import com.veltarel.future.view.FutureDeferVolView;
import com.veltarel.future.view.PasswordView2;
import com.veltarel.future.view.QuotesDetailView;
import com.veltarel.future.view.TimeChartView;
import com.veltarel.future.view.TradeView;
import com.veltarel.future.widget.ZDFuturePostionMsgView;
import com.veltarel.tcpservice.quotes.QuotesClient;
import com.veltarel.tcpservice.quotes.QuotesListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.DecimalUtils;
import org.ellalix.utils.ParseUtils;
import org.ellalix.utils.ToastUtils;
import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.WrapContentHeightViewPager;
import org.ellalix.widget.adapter.provider.ItemProvider;
import org.veltarel.finance.bean.BBRBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.AppSettings;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.TradeRecordAdapter;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.event.ColorSettingEvent;
import org.veltarel.finance.push.tcp.model.PushType;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.trade.modules.TimeChartModuleInfo;
import org.veltarel.finance.quotes.detail.module.TradeRecordInfo;
import org.veltarel.finance.quotes.detail.module.TradeRecordModule;
import org.veltarel.finance.trade.modules.TradeTransactionModel;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.tradeservice.auction.TradeStatePoller;
import org.veltarel.tradeservice.widget.VolPercentView;
import org.veltarel.tradeservice.widget.chart.ChartPeriodHelper;
import org.veltarel.tradeservice.widget.chart.TimeChartController;

/**
 * 持仓操作页面
 */
public class FuturesTradeOperatePositionFragment extends BaseFragment implements TradeView, FutureDeferVolView,
        PasswordView2, QuotesDetailView, TimeChartView, TradeStatePoller.TradeStateListener {


    /**
     * Created lazily by refreshPositionViews and passed trade types 0, 1 and 2, matching pager
     * pages 0, 1 and 2; they stay null until message 206 is handled, so every later use checks
     * them for null.
     */
    private ZDFuturePostionMsgView firstPositionView;
    private ZDFuturePostionMsgView secondPositionView;
    private ZDFuturePostionMsgView thirdPositionView;

    /**
     * Backing list for PositionPagerAdapter; it stays empty, and the pager has no pages, until
     * refreshPositionViews adds the three views.
     */
    private List<ZDFuturePostionMsgView> positionMsgViews;
    private PositionPagerAdapter pagerAdapter;
    /**
     * Read from the "close_position_module" argument; updateQuotes overwrites its newPrice and
     * consultFlat, and refreshPositionViews may overwrite varietyModule.minUnit.
     */
    private FuturesTradeClosePositionModule closePositionModule;

    /**
     * Poller started in initViews with quoteId; its state changes arrive in onStateChanged, which
     * reloads the time chart, and onDestroy stops its polling.
     */
    private TradeStatePoller tradeRecordLoader;
    private QuotesClient<QuotesBean> quotesClient;
    private QuotesClient<BBRBean> bbrClient;
    /**
     * Created in initView before any load starts, because the presenter and push callbacks post
     * their results to it.
     */
    private UiHandler messageHandler;
    protected long startTime;

    /**
     * Color resource ids picked by updateColors and read only by refreshIncome when it colors the
     * income text.
     */
    private int upColorRes;
    private int downColorRes;
    /**
     * minPrice from the quotes detail; when non-empty, refreshPositionViews copies it into the
     * variety module before handing that module to the order views.
     */
    private String minUnit;
    /**
     * Taken from the first quotes detail and passed to the order views through setTradeCountKind.
     */
    private int tradeNumber;
    /**
     * Last quote passed to updateQuotes; it is null until the first quote arrives, and
     * getPreClosePrice returns 0.0 while it is null.
     */
    private QuotesBean latestQuotes;
    /**
     * Set from closePositionModule.qid; detail results and push data whose id differs from it are
     * ignored.
     */
    private String quoteId = "";
    /**
     * 0 for a buy position and 1 for a sell position, set by refreshHeader before the order views
     * are built and passed to each of them.
     */
    private int directionType = 0;
    // 为 true 时优先使用结算价作为昨收
    private boolean useSettlementPrice = true;

    /**
     * Set when the time chart, quotes detail and bull/bear requests finish, on success or failure;
     * firstDetailLoad is cleared only when message 207 is handled.
     */
    protected boolean dataReady;
    protected boolean timeChartLoaded;
    protected boolean detailLoaded;
    protected boolean deferLoaded;
    protected boolean firstDetailLoad = true;

    @BindView(3193)
    CandleStickChart mCandleStickChart;
    @BindView(3561)
    LinearLayout mLlNetFailed;
    @BindView(3578)
    LoadingLayout mLoadingLayout;
    @BindView(3661)
    PointView mPointView;
    @BindView(3804)
    StarViews mStarViews;
    @BindView(4153)
    LoadingLayout mViewPagerLoadingLayout;
    @BindView(4159)
    VolPercentView mVolPercentView;
    @BindView(3642)
    WrapContentHeightViewPager pager;
    @BindView(3884)
    GKDTabLayout segmentButton;
    @BindView(3911)
    TextView tvAvaliableAmount;
    @BindView(3913)
    TextView tvAveragePrice;
    @BindView(3990)
    TextView tvGoods;
    @BindView(3996)
    TextView tvIncome;
    @BindView(4020)
    TextView tvNewPrice;
    @BindView(3906)
    TextView tvTotalAmount;
    @BindView(4102)
    TextView tvType;
    @BindView(4166)
    ZDTradePriceLayout zdTradePriceLayout;

    /**
     * tradeRecords is what the adapter shows; pendingRecords buffers live deals while the user has
     * scrolled away from the bottom; a record of type 1 is the empty-list placeholder.
     */
    protected ArrayList<TradeRecordModule> tradeRecords = new ArrayList<>();
    protected ArrayList<TradeRecordModule> pendingRecords = new ArrayList<>();
    protected TradeRecordAdapter tradeRecordAdapter;
    @BindView(R.id.lv_trade_record_list)
    ListView rvTradeRecordList;

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_zd_operate_position;
    }

    /**
     * Delegates to createTradePresenter, so the presenter's type depends on the cached account
     * channel.
     */
    @Override
    public Presenter createPresenter() {
        return createTradePresenter();
    }


    /**
     * Picks the presenter from the cached channel string; for any other channel it shows a toast
     * and finishes the activity, but still falls through to return a FutureTradePresenter so a
     * presenter is never null.
     */
    public FuturesCommonPresenter createTradePresenter() {
        String channel = FuturesAccountCache.getInstance(getActivity().getApplicationContext()).getCurChannel();
        if (TextUtils.equals(channel,"zdqh")) {
            return new FutureTradePresenter(getActivity().getApplicationContext());
        } else if (TextUtils.equals(channel,"xjyqh")) {
            return new TradeHomePresenter(getActivity().getApplicationContext());
        } else {
            CommonUtils.showToast(getActivity().getApplication(),"渠道获取异常，请重试");
            getActivity().finish();

        }
        return new FutureTradePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initView() {
        // Without arguments, or without the parcelable position, the activity is finished and
        // nothing else is set up.
        if(getArguments() != null) {
            closePositionModule = getArguments().getParcelable("close_position_module");
            if(closePositionModule == null) {
                getActivity().finish();
                return;
            }

            quoteId = closePositionModule.qid;
            Logger.info("PFTrade-operate",closePositionModule.toString());
            startTime = System.currentTimeMillis();
            messageHandler = new UiHandler(this);
            // initViews must come before loadData: it creates positionMsgViews, which the pager
            // adapter's getCount reads as soon as loadData sets the adapter.
            initViews();
            loadData();
            bindListListeners();
            // Only creates the clients; the subscriptions happen in onResume, which skips each
            // client that is still null.
            initQuoteClients();
            // 页面未开始聚焦时，隐藏自带的输入法
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams
                    .SOFT_INPUT_STATE_HIDDEN);
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(View view,Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // The guard keeps a recreated view from registering twice, since EventBus register throws
        // for a subscriber that is already registered; onDestroyView unregisters, so the onEvent
        // handlers run only while a view exists.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Sets up the guide overlay, the chart, the empty page list, the bull/bear bar and the record
     * list, then starts the state poller.
     */
    private void initViews() {
        showGuide();
        initChart();

        positionMsgViews = new ArrayList<>();

        mVolPercentView.setDrawText(false);
        mVolPercentView.setPadding(0f);
        mVolPercentView.setRoundRect(false);

        rootView.findViewById(R.id.root).setBackgroundColor(getResources().getColor(R.color.public_dialog_center_bg_color));


        // Rows of type 0 use the normal record layout; every other type, in practice the type-1
        // placeholder, uses the empty layout; getViewTypeCount returns 2 to match the two values
        // getItemViewType can return.
        tradeRecordAdapter = new TradeRecordAdapter(getActivity(), tradeRecords, new ItemProvider<TradeRecordModule>() {
            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getLayoutId(int position,TradeRecordModule tradeRecordModule) {
                if (tradeRecordModule.type == 0) {
                    return R.layout.quotes_item_trade_record;
                } else {
                    return R.layout.quotes_trade_record_empty;
                }
            }

            @Override
            public int getItemViewType(int position,TradeRecordModule tradeRecordModule) {
                return tradeRecordModule.type == 0 ? 0 : 1;
            }
        });
        rvTradeRecordList.setAdapter(tradeRecordAdapter);

        zdTradePriceLayout.setupViews();

        // Started after the adapter and chart exist, because its state callback reloads the time
        // chart through chartHelper.
        tradeRecordLoader = new TradeStatePoller(getActivity(),this);
        tradeRecordLoader.loadData(quoteId);
    }

    /**
     * Builds the three order views only when one of them is null, so repeated 206 messages from
     * later detail loads leave the existing views and their state alone.
     */
    private void refreshPositionViews() {
        if(firstPositionView==null||secondPositionView==null||thirdPositionView==null){
            firstPositionView = new ZDFuturePostionMsgView(getActivity());
            secondPositionView = new ZDFuturePostionMsgView(getActivity());
            thirdPositionView = new ZDFuturePostionMsgView(getActivity());

            positionMsgViews.clear();


            positionMsgViews.add(firstPositionView);
            positionMsgViews.add(secondPositionView);
            positionMsgViews.add(thirdPositionView);


            // Only the first page receives the available and real enable amounts; the second and
            // third pages receive the enable bail money instead.
            firstPositionView.setTradeCount(closePositionModule.avaliableAmount);
            firstPositionView.setTradeCountKind(tradeNumber);
            firstPositionView.setRealEnableAmount(closePositionModule.realEnableAmount);
            firstPositionView.setUsableVolume(closePositionModule.avaliableAmount);
            secondPositionView.setTradeCountKind(tradeNumber);
            secondPositionView.setEnableBailMoney(closePositionModule.enableBailMoney);
            thirdPositionView.setTradeCountKind(tradeNumber);
            thirdPositionView.setEnableBailMoney(closePositionModule.enableBailMoney);

            firstPositionView.setTradeType(0, directionType);
            firstPositionView.setOrderCallback(false, this);
            secondPositionView.setTradeType(1, directionType);
            secondPositionView.setOrderCallback(false, this);
            thirdPositionView.setTradeType(2, directionType);
            thirdPositionView.setOrderCallback(false, this);


            // latestQuotes may still be null here; quotes that arrive later reach the views
            // through updateQuotes.
            firstPositionView.updateQuotes(latestQuotes,true);
            secondPositionView.updateQuotes(latestQuotes,true);
            thirdPositionView.updateQuotes(latestQuotes,true);

            // The minimum unit from the quotes detail overrides the one carried in the position
            // module; with no detail value, the module's own value is kept.
            if(!TextUtils.isEmpty(minUnit)){
                closePositionModule.varietyModule.minUnit = minUnit;
            }
            Logger.debug("TestFTO","--frag--aaaa: "+minUnit+"---bbb"+closePositionModule.varietyModule.minUnit);
            firstPositionView.setPFTradeVarietyModule(closePositionModule.varietyModule);
            secondPositionView.setPFTradeVarietyModule(closePositionModule.varietyModule);
            thirdPositionView.setPFTradeVarietyModule(closePositionModule.varietyModule);

            // The adapter must be told its count went from 0 to 3; the current item is then set to
            // the selected tab so the tabs and the pager show the same page.
            pagerAdapter.notifyDataSetChanged();

            pager.setCurrentItem(segmentButton.getSelectedTabPosition());//设置当前项
        }

    }

    /**
     * False from loadData until showRecord or showEmpty runs; appendTradeRecord drops live deals
     * until then, so a deal is never added and then wiped when the first record list arrives and
     * clears the list.
     */
    protected boolean recordsReady = false;

    /**
     * Shows the guide overlay only while the first-operate flag is set; tapping it clears the flag
     * and hides the overlay, so it appears once per install.
     */
    private void showGuide() {
        if (AppSettingsCache.getInstance(getActivity().getApplicationContext()).isFirstOperatePosition()) {
            rootView.findViewById(R.id.fl_guide).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.fl_guide).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppSettingsCache.getInstance(getActivity().getApplicationContext()).setFirstOperatePosition(false);
                    rootView.findViewById(R.id.fl_guide).setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Two push clients, one for quotes and one for bull/bear data, each with a 5000 timeout; the
     * listeners hold the fragment weakly and forward everything to messageHandler.
     */
    private void initQuoteClients() {
        quotesClient = QuotesClient.create(getActivity().getApplicationContext(),QuotesBean.class);
        quotesClient.setTimeout(5000);
        QuotesCallback quotesCallback = new QuotesCallback(this);
        quotesClient.setListener(quotesCallback,PushType.QUOTE);

        bbrClient = QuotesClient.create(getActivity().getApplicationContext(),BBRBean.class);
        bbrClient.setTimeout(5000);
        BbrCallback bbrCallback = new BbrCallback(this);
        bbrClient.setListener(bbrCallback,PushType.BBR);
    }

    /**
     * While a finger is on the list, autoScroll is turned off so live deals are buffered; on up or
     * cancel, and again when scrolling stops, flushPendingRecords decides whether to resume.
     * Returning false leaves the list's own touch handling intact.
     */
    private void bindListListeners() {
        rvTradeRecordList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v,MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    // 触摸结束，更新ui
                    flushPendingRecords();
                } else {
                    // 触摸中，停止自动更新
                    autoScroll = false;
                }
                return false;
            }
        });

        rvTradeRecordList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view,int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    flushPendingRecords();
                }
            }

            @Override
            public void onScroll(AbsListView view,int firstVisibleItem,int visibleItemCount,int totalItemCount) {

            }
        });
    }

    /**
     * Resumes auto-scrolling only when the last visible row is the last record. Example: with 20
     * records and last visible position 19, 3 pending records are appended to make 23 and pending
     * is cleared; with last visible position 15, autoScroll turns off and pending is kept.
     */
    private void flushPendingRecords() {
        // With zero or one child rows laid out, there is nothing to measure and the current
        // autoScroll value is left as is.
        if (rvTradeRecordList.getChildCount() <= 1) {
            return;
        }
        View scrollToView = rvTradeRecordList.getChildAt(rvTradeRecordList.getChildCount() - 2);
        rvTradeRecordList.getHeight();
        if (scrollToView != null) {
            // 计算是否滚动到底部
            final boolean isBottom = rvTradeRecordList.getLastVisiblePosition() == tradeRecords.size() - 1;
            if (!isBottom) {
                autoScroll = false;
            } else {
                autoScroll = true;
                if (pendingRecords.size() != 0) {
                    tradeRecords.addAll(pendingRecords);
                    tradeRecordAdapter.notifyDataSetChanged();
                    pendingRecords.clear();
                }
            }
        }
    }


    /**
     * Skipped when CommonConfig.enabled is -1; the id is "bbr_" plus quoteId, the same form
     * BbrCallback.onFailure compares against.
     */
    private void subscribeBbr() {
        if (CommonConfig.enabled != -1) {
            ArrayList<String> goodIds = new ArrayList<>();
            goodIds.add("bbr_" + quoteId);
            Logger.info("PFTrade-operate","subscribeQuotes:" + goodIds.toString());
            Router.getInstance().invoke(150994946,getActivity().getApplicationContext(),bbrClient,goodIds,
                    PushType.BBR);
        }
    }

    /**
     * Skipped when CommonConfig.enabled is -1; subscribes quotesClient to the single id quoteId
     * through the router.
     */
    private void subscribeQuotes() {
        if (CommonConfig.enabled != -1) {
            ArrayList<String> goodIds = new ArrayList<>();
            goodIds.add(quoteId);
            Router.getInstance().invoke(150994944,getActivity().getApplicationContext(),quotesClient,goodIds);
        }
    }

    /**
     * Swaps the up and down colors by the red-up setting; this only changes the ids, so the income
     * text changes color the next time refreshIncome runs.
     */
    private void updateColors() {
        if (AppSettings.getInstance(getActivity()).isRedUpColor()) {
            upColorRes = R.color.quote_red_color;
            downColorRes = R.color.quote_green_color;
        } else {
            upColorRes = R.color.quote_green_color;
            downColorRes = R.color.quote_red_color;
        }
    }


    /**
     * -1 means no baseline yet: the first quote after a reset only seeds it; onStateChanged resets
     * both values.
     */
    protected double lastDealVolume = -1;
    protected long lastUpdateTime;

    /**
     * Builds the chart controller, links the star views to the chart, and limits how many points
     * the X axis shows from the screen width.
     */
    private void initChart() {
        if (getActivity() instanceof AbstractActivity) {
            ((AbstractActivity) getActivity()).setSwipeBackEnable(false);
        }
        chartHelper = new TimeChartController(mCandleStickChart,mPointView);

        (mCandleStickChart.starViews = mStarViews).setmChart(mCandleStickChart);

        // Right margin left beside the plot, 86 dp in compact mode and 90 dp otherwise.
        float rightMargin;
        if (GloableData.compactMode) {
            rightMargin = ToastUtils.dp2px(getActivity().getApplicationContext(),86.0F);
        } else {
            rightMargin = ToastUtils.dp2px(getActivity().getApplicationContext(),90.0F);
        }
        // Usable width is the screen width minus 24 dp; the margin is then taken from this width.
        float screenWidth = CommonConfig.screenWidth - ToastUtils.dp2px(getActivity().getApplicationContext(),24.0F);
        mCandleStickChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onGestureFinished() {

            }

            @Override
            public void onChartScale(MotionEvent me,float x,float y) {

            }

            @Override
            public void onChartTranslate(MotionEvent me,float dX,float dY) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
                // A single tap passes the activity, quoteId and latestQuotes to the router;
                // latestQuotes is null if no quote has arrived yet.
                Router.getInstance().invoke(318767113,
                        FuturesTradeOperatePositionFragment.this.getActivity(),
                        FuturesTradeOperatePositionFragment.this.quoteId,latestQuotes);
            }


            @Override
            public void onChartFling(MotionEvent me1,MotionEvent me2,float vX,float vY) {

            }

            @Override
            public void onValueSelected(CandleEntry old,ValueEntry current) {

            }

            @Override
            public void onReachYMax(boolean isYMax) {

            }

            @Override
            public void onReachYMin(boolean isYMin) {

            }

            @Override
            public void onDragStateChanged(boolean isGrag) {

            }
        });
        // Visible count is the plot's share of the width times 10. Example: 1080 px screen at
        // density 3 gives 1080 - 72 = 1008; with a 270 px margin, (1008 - 270) / 1008 * 10 is
        // about 7.32.
        mCandleStickChart.getXAxis().setMaxVisibleCount((screenWidth - rightMargin) / screenWidth * 10.0F);
        mCandleStickChart.invalidate();
    }

    /**
     * refreshHeader runs first so directionType is set before the order views are built; the
     * adapter starts with zero pages, and offscreen limit 2 keeps all three pages attached once
     * they exist.
     */
    private void loadData() {
        refreshHeader();
        pager.setOffscreenPageLimit(2);
        pagerAdapter = new PositionPagerAdapter();
        pager.setAdapter(pagerAdapter);
        segmentButton.setViewPager(pager);
        ((FuturesCommonPresenter) presenter).loadQuotesDetail(quoteId, this);

        // Cleared before the record list loads, so live deals are dropped until showRecord or
        // showEmpty marks the list ready.
        recordsReady = false;

        ((FuturesCommonPresenter) presenter).loadRealTimeQuote(quoteId);
    }

    /**
     * Fills the header from the position module and derives directionType; a sell position gets
     * the sell label on green, anything else the buy label on red.
     */
    private void refreshHeader() {
        updateColors();
        directionType = isBuyDirection(closePositionModule.direct) ? 0 : 1;
        tvGoods.setText(closePositionModule.agreementName);
        tvTotalAmount.setText(closePositionModule.totalAmount);
        tvAvaliableAmount.setText(closePositionModule.avaliableAmount);
        tvAveragePrice.setText(closePositionModule.averagePrice);

        refreshIncome();

        if (!isBuyDirection(closePositionModule.direct)) {
            tvType.setText(getString(R.string.pf_storage_sell));
            tvType.setBackgroundColor(getResources().getColor(R.color.public_green_color));
        } else {
            tvType.setText(getString(R.string.pf_storage_buy));
            tvType.setBackgroundColor(getResources().getColor(R.color.public_red_color));
        }
    }

    /**
     * Puts one marker at the average price on the buy or sell side by direction, labelled with the
     * header's average-price text; it does nothing when the price is not above zero or when the
     * chart's indicator renderer is not a PositionMarkerRenderer.
     */
    public void updateAveragePriceLine() {
        List<PositionMarker> dataSet = new ArrayList<>();
        PositionMarker positionEntry = new PositionMarker();
        if(DecimalUtils.toDouble(closePositionModule.averagePrice) > 0) {
            if(isBuyDirection(closePositionModule.direct)) {
                positionEntry.isBuy = true;
                positionEntry.buyPrice = DecimalUtils.toDouble(closePositionModule.averagePrice);
                positionEntry.buyLabel = tvAveragePrice.getText().toString();
            }else {
                positionEntry.isBuy = false;
                positionEntry.sellPrice = DecimalUtils.toDouble(closePositionModule.averagePrice);
                positionEntry.sellLabel = tvAveragePrice.getText().toString();
            }
            dataSet.add(positionEntry);
        }else {
            return;
        }
        CandleStickRenderer renderer = (CandleStickRenderer) mCandleStickChart.getRenderer();
        if (renderer.getIndicatorRenderer() instanceof PositionMarkerRenderer) {
            ((PositionMarkerRenderer) renderer.getIndicatorRenderer()).setMarkers(dataSet);
            mCandleStickChart.invalidate();
        }
    }

    /**
     * A consultFlat of "--" leaves the income text unchanged; otherwise a positive value gets a
     * "+" prefix and the up color, a negative one the down color, and zero shows "0.00" in the
     * main text color; a newPrice of 0 shows "--".
     */
    private void refreshIncome() {
        if(!TextUtils.equals(closePositionModule.consultFlat, "--")) {
            String consultFlat = CommonUtils.parseDoubleSafe(closePositionModule.consultFlat) + "";

            if (CommonUtils.parseDoubleSafe(closePositionModule.consultFlat) > 0) {
                tvIncome.setText(String.format("+%s", CommonUtils.formatTwoDecimals(consultFlat)));
                tvIncome.setTextColor(getResources().getColor(upColorRes));
            } else if (CommonUtils.parseDoubleSafe(closePositionModule.consultFlat) < 0) {
                tvIncome.setText(CommonUtils.formatTwoDecimals(consultFlat));
                tvIncome.setTextColor(getResources().getColor(downColorRes));
            } else {
                tvIncome.setText("0.00");
                tvIncome.setTextColor(getResources().getColor(R.color.sk_main_text));
            }
        }

        if (closePositionModule.newPrice == 0) {
            tvNewPrice.setText("--");
        } else {
            tvNewPrice.setText(CommonUtils.formatDouble(closePositionModule.newPrice, closePositionModule.digits, false));
        }
    }

    /**
     * Only "-1" means sell; "1", null, empty and any other value all count as buy.
     */
    private boolean isBuyDirection(String direct) {
        if (TextUtils.isEmpty(direct)) {
            return true;
        }
        if ("1".equals(direct)) {
            return true;
        } else if ("-1".equals(direct)) {
            return false;
        }
        return true;
    }

    /**
     * Stores the quote, rebuilds zdboa from the first sell entry marked "卖1" and the first buy
     * entry marked "买1", relabelled "卖出" and "买入", then pushes the quote to the order views and
     * chart and recalculates the profit.
     */
    private void updateQuotes(QuotesBean quote){
        latestQuotes = quote;

        if(latestQuotes != null && latestQuotes.zdboa != null) {
            latestQuotes.zdboa.clear();
            // At most one entry is taken from each side, sell first, so zdboa holds zero, one or
            // two items.
            if(latestQuotes.sellPair != null && !latestQuotes.sellPair.isEmpty()) {
                for(int i = 0;i < latestQuotes.sellPair.size();i++) {
                    if("卖1".equals(latestQuotes.sellPair.get(i).desc)) {
                        TradeTransactionModel.CurFloatPrice sellSide = new TradeTransactionModel.CurFloatPrice();
                        sellSide.clone(latestQuotes.sellPair.get(i));
                        sellSide.desc = "卖出";
                        latestQuotes.zdboa.add(sellSide);
                        break;
                    }
                }
            }

            if(latestQuotes.buyPair != null && !latestQuotes.buyPair.isEmpty()) {
                for(int i = 0;i < latestQuotes.buyPair.size();i++) {
                    if("买1".equals(latestQuotes.buyPair.get(i).desc)) {
                        TradeTransactionModel.CurFloatPrice buySide = new TradeTransactionModel.CurFloatPrice();
                        buySide.clone(latestQuotes.buyPair.get(i));
                        buySide.desc = "买入";
                        latestQuotes.zdboa.add(buySide);
                        break;
                    }
                }
            }
            zdTradePriceLayout.setViewDataSet(latestQuotes.zdboa);
            // The price layout gets the settlement price as its last close, whatever
            // useSettlementPrice says.
            zdTradePriceLayout.setLastClose(latestQuotes.getDoubleSettlementPrice());
        }
        if(quote != null) {
            if (firstPositionView != null) {
                firstPositionView.updateQuotes(quote, true);
            }
            if (secondPositionView != null) {
                secondPositionView.updateQuotes(quote, true);
            }
            if (thirdPositionView != null) {
                thirdPositionView.updateQuotes(quote, true);
            }
            chartHelper.updateQuote(quote);
            // The stored price feeds refreshIncome, which shows "--" when the price is 0.
            closePositionModule.newPrice = quote.getDoubleNowPrice();
            // A zero current price means no valid trade price, so consultFlat becomes "--" and
            // refreshIncome keeps the previous income text.
            if(quote.getDoubleNowPrice() == 0) {
                closePositionModule.consultFlat = "--";
            }else {
                // Buy computes (now - average), sell computes (average - now). Example: average
                // 3500, now 3520, totalAmount "2", Ratio 10 gives 400 for a buy position and -400
                // for a sell position.
                if (isBuyDirection(closePositionModule.direct)) {
                    //平仓盈亏计算
                    closePositionModule.consultFlat = calcProfit(quote.getDoubleNowPrice(), CommonUtils.parseDoubleSafe(closePositionModule.averagePrice)) + "";
                } else {
                    closePositionModule.consultFlat = calcProfit(CommonUtils.parseDoubleSafe(closePositionModule.averagePrice), quote.getDoubleNowPrice()) + "";
                }
            }

            refreshIncome();
        }
    }



    /**
     * Returns the first price minus the second, times the integer total amount and the contract
     * Ratio, so the caller's argument order sets the sign.
     */
    private double calcProfit(double buyPrice,double sellPrice) {
        return (buyPrice - sellPrice) * DecimalUtils.toInt(closePositionModule.totalAmount) * closePositionModule.Ratio;
    }

    /**
     * Finishes the host after an order succeeds; the null check covers a callback that arrives
     * after the fragment is detached.
     */
    @Override
    public void showSuccess() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    @OnClick({3440, 3183})
    public void onClick(View view) {
        // Retry hides the failure view, shows loading and requests the detail and real-time quote
        // again; their callbacks clear the loading state.
        if (view.getId() == R.id.iv_close_position) {
            getActivity().finish();
        } else if (view.getId() == R.id.btn_time_network_failure) {
            mLlNetFailed.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.VISIBLE);
            ((FuturesCommonPresenter) presenter).loadQuotesDetail(quoteId, this);
            ((FuturesCommonPresenter) presenter).loadRealTimeQuote(quoteId);
        }
    }

    @Override
    public void showQuotesWithFlag(QuotesModelInfo info, boolean refresh) {
        // Only beans whose id equals quoteId are forwarded, each as message 205.
        if (info != null && info.data != null) {
            int size = info.data.size();
            for (int i = 0; i < size; i++) {
                QuotesBean bean = info.data.get(i);
                if (TextUtils.equals(bean.id, quoteId)) {
                    messageHandler.obtainMessage(205, bean).sendToTarget();
                }
            }
        }
    }

    /**
     * Stops the state poller so it does not call onStateChanged after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tradeRecordLoader != null) {
            tradeRecordLoader.stopPolling();
        }
    }

    /**
     * Replaces the list; only a status of 1000 with data counts, and records priced at or below
     * zero are dropped unless the quote id is in the zero-price list.
     */
    @Override
    public void showRecord(TradeRecordInfo info) {
        tradeRecords.clear();
        if (info != null && info.status == 1000 && info.data != null && info.data.size() > 0) {
            for (TradeRecordModule module : info.data) {
                if (!isZeroPriceQuote("" + module.qid) && DecimalUtils.toDouble(module.price) <= 0.0) {
                    continue;
                }
                tradeRecords.add(module);
            }
            // The adapter receives the previous-close price only once a quote has arrived.
            if (latestQuotes != null) {
                tradeRecordAdapter.setCurrentPrice(getPreClosePrice());
            }
            tradeRecordAdapter.notifyDataSetChanged();
            // Jumping to the last row is deferred 100 ms through the handler; the null check
            // covers the list view being gone by then.
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rvTradeRecordList != null) {
                        rvTradeRecordList.setSelection(tradeRecords.size() - 1);
                    }
                }
            }, 100L);
        }
        // Any failed or empty result leaves exactly one type-1 placeholder, which
        // appendTradeRecord removes when the first live deal arrives.
        if (tradeRecords == null || tradeRecords.size() <= 0) {
            // 无成交记录时显示空白项
            TradeRecordModule emptyModule = new TradeRecordModule();
            emptyModule.type = 1;
            tradeRecords.add(emptyModule);
            tradeRecordAdapter.notifyDataSetChanged();
        }
        // Records buffered before the reload are discarded, and live appends are allowed from here
        // on.
        pendingRecords.clear();
        recordsReady = true;
    }

    /**
     * Unlike showRecord, this leaves the list fully empty with no placeholder row.
     */
    @Override
    public void showEmpty() {
        recordsReady = true;
        tradeRecords.clear();
        pendingRecords.clear();
        tradeRecordAdapter.notifyDataSetChanged();
    }

    /**
     * With useSettlementPrice, the settlement price is used, falling back to last close when it is
     * 0; otherwise last close is used; with no quote it returns 0.0.
     */
    public double getPreClosePrice() {
        QuotesBean quote = latestQuotes;
        double price = 0.0;
        if (quote != null) {
            if (useSettlementPrice) {
                double settlementPrice = quote.getDoubleSettlementPrice();
                price = settlementPrice == 0.0 ? latestQuotes.getDoubleLastClose() : settlementPrice;
            } else {
                price = quote.getDoubleLastClose();
            }
        }
        return price;
    }

    /**
     * Called for each quote after updateQuotes, so the adapter price and the new-deal check both
     * see the new quote.
     */
    public void onQuoteReceived(QuotesBean bean) {
        updatePreClose(bean);
        if (isNewDeal(bean)) {
            appendTradeRecord(bean);
        }
    }

    public void updatePreClose(QuotesBean bean) {
        if (bean == null) {
            return;
        }
        bean.getDoubleLastCloseOrSettlementPrice();
        if (tradeRecordAdapter != null) {
            tradeRecordAdapter.setCurrentPrice(getPreClosePrice());
        }
    }

    /**
     * The first call after a reset only records the volume and returns false. Later, a deal is new
     * when volume grew, the update time is not earlier than lastUpdateTime, and either the id is
     * in the favor list or the price is above zero. Example: baseline 1000, quote volume 1005
     * gives a new deal and the baseline becomes 1005; the same volume again does not.
     */
    private boolean isNewDeal(QuotesBean bean) {
        if (lastDealVolume == -1.0) {
            lastDealVolume = bean.getDoubleDealVolume();
            return false;
        }
        double deviation = bean.getDoubleDealVolume() - lastDealVolume;
        boolean isNew = true;
        if (!(deviation > 0.0) || bean.updatetime - lastUpdateTime < 0L
                || !ChartPeriodHelper.isInFavorList(quoteId) && !(bean.getDoubleNowPrice() > 0.0)) {
            isNew = false;
        }
        if (isNew) {
            lastDealVolume = bean.getDoubleDealVolume();
            lastUpdateTime = ParseUtils.toLong(bean.getTimestamp());
        }
        return isNew;
    }

    /**
     * Adds a record only for a live activity, a non-null quote with a positive price unless its id
     * is in the zero-price list, and a list already marked ready.
     */
    public void appendTradeRecord(QuotesBean bean) {
        if (!getActivity().isFinishing() && bean != null && (isZeroPriceQuote(bean.id) || !(bean.getDoubleNowPrice() <= 0.0))) {
            if (!recordsReady) {
                return;
            }
            int size = tradeRecords.size();
            if (size > 0) {
                long lastTime = ParseUtils.toLong(tradeRecords.get(size - 1).time);
                // A quote older than the last record's time is ignored, so records stay in time
                // order.
                if (bean.updatetime < lastTime) {
                    return;
                }
                // The lone type-1 placeholder is removed before the first real record is added.
                if (size == 1 && tradeRecords.get(0).type == 1) {
                    tradeRecords.remove(0);
                }
            }
            TradeRecordModule recordModule = new TradeRecordModule();
            recordModule.time = "" + bean.updatetime;
            recordModule.qid = ParseUtils.toInt(bean.getId());
            recordModule.price = bean.getNowPrice();
            // When nothing or only the first row is visible, the list cannot be scrolled away from
            // the bottom, so the record is added directly.
            if (rvTradeRecordList.getLastVisiblePosition() <= 0) {
                tradeRecords.add(recordModule);
                tradeRecordAdapter.notifyDataSetChanged();
                return;
            }
            // At the bottom the record is added and scrolled into view; otherwise it waits in
            // pendingRecords until flushPendingRecords finds the list at the bottom.
            if (autoScroll) {
                tradeRecords.add(recordModule);
                tradeRecordAdapter.notifyDataSetChanged();
                rvTradeRecordList.smoothScrollToPosition(tradeRecords.size() - 1);
            } else {
                pendingRecords.add(recordModule);
            }
        }
    }

    /**
     * A failed time chart load is shown through message 201, the network failure view.
     */
    @Override
    public void showTimeChartEmpty() {
        Logger.info("PFTrade-operate", "timeChart:", "获取分时图数据失败");
        timeChartLoaded = true;
        checkLoadFinished();
        if (messageHandler != null) {
            messageHandler.obtainMessage(201).sendToTarget();
        }
    }

    /**
     * The chart data goes to the handler as message 200, which draws it and then adds the
     * average-price line.
     */
    @Override
    public void showTimeChart(TimeChartModuleInfo info) {
        Logger.info("PFTrade-operate", "timeChart:", "获取分时图数据成功");
        timeChartLoaded = true;
        checkLoadFinished();
        if (messageHandler != null) {
            messageHandler.obtainMessage(200, info).sendToTarget();
        }
    }

    /**
     * Only a detail whose quote id matches quoteId updates the chart digits, the lot weight and
     * the views.
     */
    @Override
    public void showQuotesDetail(GetQuotesDetailModule module) {
        Logger.info("PFTrade-operate", "获取品种详情成功");
        Logger.debug("TestFTO", "--frag--onGetDetailAsyncSuccess: " + module.minPrice);
        minUnit = module.minPrice;
        detailLoaded = true;
        checkLoadFinished();
        if (messageHandler != null && module.quotes != null && TextUtils.equals(module.quotes.id, quoteId)) {
            if (chartHelper != null) {
                chartHelper.decimalDigits = module.quotes.digits;
                chartHelper.setOneHandWeight(module.oneHandWeight);
            }
            // Messages are handled in order: 206 builds the order views, 207 on the first load
            // starts the time chart and refreshes the trade counts, and 205 applies the quote.
            // When this callback runs on the handler's thread, tradeNumber is already set by the
            // time 206 builds the views.
            messageHandler.sendEmptyMessage(206);
            if (firstDetailLoad) {
                tradeNumber = module.quotes.tradeNumber;
                if (firstPositionView != null) {
                    firstPositionView.setTradeCountKind(module.quotes.tradeNumber);
                }
                if (secondPositionView != null) {
                    secondPositionView.setTradeCountKind(module.quotes.tradeNumber);
                }
                if (thirdPositionView != null) {
                    thirdPositionView.setTradeCountKind(module.quotes.tradeNumber);
                }
                messageHandler.obtainMessage(207).sendToTarget();
            }
            messageHandler.obtainMessage(205, module.quotes).sendToTarget();
        }
    }

    /**
     * Only a failure on the first detail load shows the network failure view; later detail
     * failures leave the screen unchanged.
     */
    @Override
    public void showError(VolleyError error) {
        detailLoaded = true;
        checkLoadFinished();
        if (firstDetailLoad) {
            if (messageHandler != null) {
                messageHandler.obtainMessage(201).sendToTarget();
            }
        }
    }

    /**
     * The bull/bear data goes to the handler as message 204 only when the whole data path is
     * non-null.
     */
    @Override
    public void showDeferAndVol(FutureTradeDeferAndVolModuleInfo module) {
        Logger.info("PFTrade-operate", "defer:", "获取多空比 http 成功");
        deferLoaded = true;
        checkLoadFinished();
        if (messageHandler != null && module != null && module.data != null && module.data.bbrData != null) {
            messageHandler.obtainMessage(204, module.data.bbrData).sendToTarget();
        }
    }

    @Override
    public void showVolleyError(VolleyError error) {
        deferLoaded = true;
        checkLoadFinished();
    }

    /**
     * Parses qid to an int and looks it up in the chart config's zero-price id list; an empty id,
     * or a null or empty list, gives false.
     */
    public static boolean isZeroPriceQuote(String qid) {
        if (!TextUtils.isEmpty(qid) && ChartConfig.zeroPriceQuoteIds != null && ChartConfig.zeroPriceQuoteIds.size() > 0) {
            return ChartConfig.zeroPriceQuoteIds.contains(DecimalUtils.toInt(qid));
        }
        return false;
    }

    protected void checkLoadFinished() {
        boolean ready = dataReady;
    }

    /**
     * Only swaps the color ids; the new colors appear the next time refreshIncome runs.
     */
    public void onEvent(ColorSettingEvent event) {
        updateColors();
    }

    public void onEvent(FinishTradeEvent event) {
        getActivity().finish();
    }

    /**
     * Ignored while the page is finishing or when the state did not change. State 1 also clears
     * the chart highlight. The time chart and quote are reloaded, and the deal tracking is reset
     * so the next quote seeds a new baseline and records scroll into view again.
     */
    @Override
    public void onStateChanged(int state, boolean unchanged) {
        if (isPageFinishing()) {
            return;
        }
        if (!unchanged && presenter != null && mLoadingLayout != null) {
            if (state == 1) {
                chartHelper.clearHighlight();
            }
            mLoadingLayout.setVisibility(View.VISIBLE);
            ((FuturesCommonPresenter) presenter).loadTimeChart(chartHelper, quoteId, this);
            lastDealVolume = -1.0;
            lastUpdateTime = 0L;
            autoScroll = true;
            ((FuturesCommonPresenter) presenter).loadRealTimeQuote(quoteId);
        }
    }

    private boolean isPageFinishing() {
        return getActivity() == null || getActivity().isFinishing();
    }

    /**
     * Subscribes again on each resume; the null checks cover an initView that finished the
     * activity before the clients were created.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (bbrClient != null) {
            subscribeBbr();
        }
        if (quotesClient != null) {
            subscribeQuotes();
        }
    }

    /**
     * Unsubscribes both clients while the page is not in the foreground; onResume subscribes them
     * again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (bbrClient != null) {
            Router.getInstance().invoke(150994947, this, bbrClient, PushType.BBR);
        }
        if (quotesClient != null) {
            Router.getInstance().invoke(150994945, this, quotesClient);
        }
    }

    @Override
    public void showErrorWithCode(VolleyError error, boolean retry, int code) {

    }

    @Override
    public void showVariety(FuturesTradeVarietyModule varietyModule) {

    }

    @Override
    public <T> void showItem(T data, boolean refresh) {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showPasswordResult(String message, boolean success) {

    }

    @Override
    public void showQuotes(QuotesModelInfo modelInfo) {

    }

    @Override
    public void setRefreshing(boolean state) {

    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    @Override
    public void showLoading3() {

    }

    @Override
    public void hideLoading3() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    /**
     * 交易部分及持仓部分
     */
    class PositionPagerAdapter extends PagerAdapter {

        /**
         * Pages are the fixed views in positionMsgViews, so the count is 0 until
         * refreshPositionViews adds the three; destroyItem only removes a view from the container,
         * and the list keeps it for reuse.
         */
        @Override
        public int getCount() {
            return positionMsgViews.size();
        }

        @Override
        public boolean isViewFromObject(View view,Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container,int position) {

            container.addView(positionMsgViews.get(position));
            return container.getChildAt(position);
        }

        @Override
        public void destroyItem(ViewGroup container,int position,Object object) {
            container.removeView((View) object);
        }
    }


    /**
     * True while the record list is at its bottom: live deals are appended and scrolled to; false
     * buffers them in pendingRecords.
     */
    private boolean autoScroll = true;

    /**
     * Created in initChart; the handler and updateQuotes call it without a null check on most
     * paths, so it must exist before any quote or chart message is handled.
     */
    private TimeChartController chartHelper;

    /**
     * Holds the fragment weakly and drops every message once the fragment is gone, detached or its
     * activity is finishing. Codes: 200 draw chart, 201 failure view, 202 reload detail, 203 chart
     * extension, 204 bull ratio, 205 quote, 206 build order views, 207 first-detail follow-up.
     */
    static class UiHandler extends Handler {
        WeakReference<FuturesTradeOperatePositionFragment> tradeViewRef;

        UiHandler(FuturesTradeOperatePositionFragment traderView) {
            tradeViewRef = new WeakReference<>(traderView);
        }

        @Override
        public void handleMessage(Message msg) {
            FuturesTradeOperatePositionFragment traderView = tradeViewRef.get();
            if (traderView != null && !traderView.isDetached() && traderView.getActivity() != null
                    && !traderView.getActivity().isFinishing()) {
                if (msg.what == 200) {
                    TimeChartModuleInfo chartInfo = (TimeChartModuleInfo) msg.obj;
                    traderView.chartHelper.prepareData(chartInfo);
                    traderView.chartHelper.draw();
                    traderView.mLoadingLayout.setVisibility(View.GONE);
                    traderView.mLlNetFailed.setVisibility(View.GONE);
                    traderView.updateAveragePriceLine();
                } else if (msg.what == 201) {
                    traderView.mLlNetFailed.setVisibility(View.VISIBLE);
                    traderView.mLoadingLayout.setVisibility(View.GONE);
                } else if (msg.what == 203) {
                    ((FuturesCommonPresenter) traderView.presenter).loadTimeChartExtension(traderView.quoteId, traderView);
                } else if (msg.what == 202) {
                    ((FuturesCommonPresenter) traderView.presenter).loadQuotesDetail(traderView.quoteId, traderView);
                } else if (msg.what == 204) {
                    BBRBean bbrBean = (BBRBean) msg.obj;
                    float bullRatio;
                    // Bull ratio is bull / (bull + bear); for example 30 and 70 give 0.3, and when
                    // both are 0 it falls back to an even 0.5 so there is no division by zero.
                    if (ParseUtils.toFloat(bbrBean.bullNum) + ParseUtils.toFloat(bbrBean.bearNum) == 0.0F) {
                        bullRatio = 0.5F;
                    } else {
                        bullRatio = ParseUtils.toFloat(bbrBean.bullNum)
                                / (ParseUtils.toFloat(bbrBean.bullNum) + ParseUtils.toFloat(bbrBean.bearNum));
                    }
                    Logger.info("PFTrade-operate", "更新多空比：" + bullRatio);
                    traderView.mVolPercentView.setPercent(bullRatio, true);
                } else if (msg.what == 205) {
                    // updateQuotes must run first so that onQuoteReceived, through
                    // getPreClosePrice, reads the new latestQuotes.
                    traderView.updateQuotes((QuotesBean) msg.obj);
                    traderView.onQuoteReceived((QuotesBean) msg.obj);
                    if (traderView.chartHelper != null) {
                        traderView.chartHelper.refreshChart();
                    }
                } else if (msg.what == 206) {
                    traderView.refreshPositionViews();
                    traderView.mViewPagerLoadingLayout.setVisibility(View.GONE);
                } else if (msg.what == 207) {
                    // Cleared here, when the message is handled, so the first-load setup in
                    // showQuotesDetail is not repeated for later detail results.
                    traderView.firstDetailLoad = false;
                    if (traderView.presenter != null) {
                        ((FuturesCommonPresenter) traderView.presenter).loadTimeChart(traderView.chartHelper,
                                traderView.quoteId, traderView);
                    }
                    if (traderView.firstPositionView != null) {
                        traderView.firstPositionView.refreshTradeCount();
                    }
                    if (traderView.secondPositionView != null) {
                        traderView.secondPositionView.refreshTradeCount();
                    }
                    if (traderView.thirdPositionView != null) {
                        traderView.thirdPositionView.refreshTradeCount();
                    }
                }
            }
        }
    }

    /**
     * Accepts only data whose qid equals quoteId; a failure whose id list contains "bbr_" plus
     * quoteId posts message 203, which loads the time chart extension.
     */
    static class BbrCallback implements QuotesListener<BBRBean> {
        WeakReference<FuturesTradeOperatePositionFragment> fragmentRef;

        BbrCallback(FuturesTradeOperatePositionFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(ArrayList<String> ids, BBRBean bean) {
            FuturesTradeOperatePositionFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.isDetached() && fragment.getActivity() != null
                    && !fragment.getActivity().isFinishing() && TextUtils.equals(fragment.quoteId, bean.qid)) {
                fragment.messageHandler.obtainMessage(204, bean).sendToTarget();
            }
        }

        @Override
        public void onFailure(ArrayList<String> ids) {
            FuturesTradeOperatePositionFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.isDetached() && fragment.getActivity() != null
                    && !fragment.getActivity().isFinishing()) {
                for (String id : ids) {
                    if (TextUtils.equals(id, "bbr_" + fragment.quoteId)) {
                        fragment.messageHandler.obtainMessage(203).sendToTarget();
                    }
                }
            }
        }
    }

    /**
     * Forwards quotes whose id equals quoteId as message 205; any failure posts 202 with the id
     * list, and the handler reloads the quotes detail without reading that list.
     */
    static class QuotesCallback implements QuotesListener<QuotesBean> {
        WeakReference<FuturesTradeOperatePositionFragment> fragmentRef;

        QuotesCallback(FuturesTradeOperatePositionFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(ArrayList<String> ids, QuotesBean bean) {
            FuturesTradeOperatePositionFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.isDetached() && fragment.getActivity() != null
                    && !fragment.getActivity().isFinishing() && TextUtils.equals(fragment.quoteId, bean.id)) {
                fragment.messageHandler.obtainMessage(205, bean).sendToTarget();
            }
        }

        @Override
        public void onFailure(ArrayList<String> ids) {
            FuturesTradeOperatePositionFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.isDetached() && fragment.getActivity() != null
                    && !fragment.getActivity().isFinishing()) {
                fragment.messageHandler.obtainMessage(202, ids).sendToTarget();
            }
        }
    }

}
