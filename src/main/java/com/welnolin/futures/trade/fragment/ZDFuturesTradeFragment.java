/*
 * Runs the futures trading home screen: an account header (net assets, available money, used
 * margin, position profit, risk level) above a two-page pager holding the positions page and
 * today's commission page. A load goes through CommissionPresenter. onMineModuleLoaded stores the
 * positions, rebuilds the qid lists and subscribes to quotes. The subscription callback posts
 * message 100, which requests one quote snapshot. Pushed or polled quotes post message 101, and
 * onQuoteUpdate then recomputes each position's profit and the header totals on the handler's
 * thread. The positions, qids, qidPositionIndexes, hasPosition and mineModule fields are shared by
 * these steps, and the index map is locked while it is rebuilt or read by a push. The outer
 * lifecycle calls refresh on resume and unsubscribe on pause.
 */
package com.welnolin.futures.trade.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.futures.R;
import com.welnolin.futures.trade.presenter.CommissionPresenter;
import com.welnolin.futures.trade.view.IndexView;
import com.welnolin.futures.trade.view.TradeLifecycleListener;
import com.welnolin.futures.trade.widget.RiskTriangleView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.veltarel.tcpservice.quotes.QuotesSubscriber;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.LogUtil;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.util.ActivityLauncher;
import org.veltarel.finance.util.CountUtils;
import org.veltarel.finance.util.KeyboardUtils;
import org.veltarel.finance.util.ToastUtils;
import org.veltarel.finance.router.GRouter;
import org.veltarel.finance.trade.common.FuturesCommonTradeData;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.quotes.detail.module.TradeRecordInfo;
import org.veltarel.finance.trade.modules.ZDFuturesTradeHomeMineModule;
import org.veltarel.finance.trade.modules.ZDFuturesTradeHomeMineModuleInfo;
import org.veltarel.finance.trade.modules.ZDFuturesTradeHomePositionModule;
import org.veltarel.finance.view.TabItem;
import org.veltarel.finance.view.TradeTabScrollButton;
import org.veltarel.finance.view.pullable.PullRefreshLayout;

public class ZDFuturesTradeFragment extends BaseFragment implements IndexView, TradeLifecycleListener, QuotesListener<QuotesBean> {
    /**
     * Views bound by ButterKnife from fragment_zd_trade; they are usable from initViews on, and
     * the load callbacks check mRefreshLayout for null before touching any of them.
     */
    @BindView(R.id.segment_button) TradeTabScrollButton mTabButton;
    @BindView(R.id.tv_trade_sub_title) TextView mTvSubTitle;
    @BindView(R.id.iv_private) ImageView mIvPrivate;
    @BindView(R.id.pull_refresh_layout) PullRefreshLayout mRefreshLayout;
    @BindView(R.id.view_pager) ViewPager mViewPager;
    @BindView(R.id.tv_risk) TextView mTvRisk;
    @BindView(R.id.rl_trade_head_card_bg) RelativeLayout mRlHeadFundsCardBg;
    @BindView(R.id.tv_asset_net) TextView mTvAssetNet;
    @BindView(R.id.tv_enable_money) TextView mTvEnableMoney;
    @BindView(R.id.tv_used_money) TextView mTvUsedMoney;
    @BindView(R.id.tv_income_position) TextView mTvIncomePosition;
    @BindView(R.id.iv_risk_help) ImageView mIvRiskHelp;
    @BindView(R.id.rl_guide)
    ConstraintLayout rl_guide;

    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;

    /**
     * All quote updates and tab switches go through this handler. It stays null until initQuotes,
     * so an earlier setTabIndex only stores the index.
     */
    private TradeMessageHandler messageHandler;

    private QuotesSubscriber<QuotesBean> quotesSubscriber;

    /**
     * Filled once in initTabs: index 0 is the positions page and index 1 the commission page,
     * matching the values of tabIndex.
     */
    private List<Fragment> fragments = new ArrayList<>(2);
    private ZDFuturesTradePositionFragment positionFragment;
    private ZDFuturesTradeTodayCommissionFragment todayCommissionFragment;
    /**
     * Account data from the last successful load; null until then. onQuoteUpdate writes a
     * recomputed assetNet into it.
     */
    ZDFuturesTradeHomeMineModule mineModule;
    /**
     * The list from the last load. The same list object is handed to
     * positionFragment.onPositionsLoaded, so price and profit written here land in those objects.
     */
    ArrayList<ZDFuturesTradeHomePositionModule> positions;
    /**
     * One qid per position in list order, duplicates kept; rebuilt on every load that has
     * positions.
     */
    ArrayList<String> qids = new ArrayList<>();
    /**
     * Maps a qid to every index it holds in positions, for example A, B, A gives A to {0, 2} and B
     * to {1}. It is locked while rebuilt and while read by pushes.
     */
    Map<String, HashSet<Integer>> qidPositionIndexes = new HashMap<>(); //qid--在列表中的position(可能重复)
    /**
     * When true, the amount fields show the private placeholder instead of money; the value is
     * persisted through SettingData.
     */
    private boolean privateMode;

    private RiskTriangleView riskTriangleView;
    private View riskPopupView;
    private LinearLayout riskBgLayout;
    /**
     * Checked on each outer resume to decide whether to reload, and set back to true after each
     * check.
     */
    private boolean resumeRefresh = true;
    /**
     * Read by the quote callbacks to drop updates when the account holds nothing; written in
     * onMineModuleLoaded.
     */
    private volatile boolean hasPosition;//是否有持仓信息
    /**
     * While true, onOuterPause unsubscribes quotes. It is reset to true after every pause, so
     * setting it false skips only the next unsubscribe.
     */
    boolean unsubscribePending = true;//暂停时是否取消订阅行情

    /**
     * Set by the refresh layout's scroll listener to newState == 1. While true, onQuoteUpdate
     * caches the price and returns without recalculating positions.
     */
    public boolean isScrollIdle;

    @Override
    public BasePresenter createPresenter() {
        // The rest of the class casts presenter to CommissionPresenter, so this must keep
        // returning that type.
        return createFundsPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zd_trade;
    }

    public CommissionPresenter createFundsPresenter(){
        return new CommissionPresenter(getActivity().getApplicationContext());
    }
    @Override
    protected BaseView getPresenterView() {
        return this;
    }

    //顶部tab位置 0:持仓 1:委托
    private int tabIndex = 0;

    @Override
    protected void initViews() {
        // initQuotes must run first: it reads tabIndex from the arguments and creates
        // messageHandler, both of which initTabs needs when it calls setTabIndex.
        initQuotes();
        initHeader();
        initRefreshListeners();
        initGuide();
    }

    private void initQuotes() {

        if(getArguments()!=null) {
            // Only the string "1" selects the commission tab; a missing argument or any other
            // value selects positions.
            tabIndex = TextUtils.equals(getArguments().getString("select", "0"), "1") ? 1 : 0;
        }

        quotesSubscriber = QuotesSubscriber.getInstance(getActivity().getApplicationContext(),QuotesBean.class);
        quotesSubscriber.setInterval(5000);
        quotesSubscriber.setListener(this);

        messageHandler = new TradeMessageHandler(this);

        privateMode = SettingData.getInstance(getActivity()).isMinePrivate();
        // On first creation mineModule is still null, so this only sets the eye icon. On a rebuilt
        // view it redraws the amounts held from an earlier load.
        updateAccountInfo(mineModule,false);
    }

    private void initHeader() {
        mTvSubTitle.setText(String.format("账号：%s", FuturesCommonTradeData.getInstance(getActivity().getApplicationContext()).getAccount()));
        initTabs();
        // The header starts on the neutral background until a profit value is known.
        updateHeadBackground(0);
    }

    private void initRefreshListeners(){
        mRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullRefreshLayout layout) {
                // Pull-to-refresh passes true as requestLoadQuotes and reloads commissions too.
                refreshData(true);
            }
        });
        mRefreshLayout.setOnScrollListener(new PullRefreshLayout.OnScrollListener() {
            @Override
            public void onScroll(PullRefreshLayout layout, int newState) {
                if(positionFragment!=null){
                    // Scroll state is tracked only once the positions page exists.
                    isScrollIdle = newState == 1;
                }
            }
        });

    }

    /**
     * Always reloads commissions as well; only the flag for the funds request varies.
     */
    public void refreshData(boolean updatePrice) {
        loadFundsPosition(updatePrice, true);
    }

    /**
     * 刷新资产及持仓信息
     *
     * @param requestLoadQuotes 传给资产持仓请求的刷新标记
     * @param requestLoadCommission 是否同时刷新委托信息
     */
    public void loadFundsPosition(boolean requestLoadQuotes, boolean requestLoadCommission){
        LogUtil.d("ZDFuturesTrade:","get funds position data!");
        ((CommissionPresenter) presenter).loadMineModule(requestLoadQuotes);

        if (requestLoadCommission && todayCommissionFragment != null) {
            todayCommissionFragment.loadData(true); //委托合约信息
        }
    }

    @Override
    @OnClick({R.id.iv_private, R.id.iv_risk_help, R.id.ll_trade_daily,
    R.id.ll_trade_query,R.id.ll_trade_transfer,R.id.ll_money_flow,R.id.iv_trade_service,R.id.iv_trade_account})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Flips and saves privacy mode, then redraws with false so the profit text is left as it
        // is.
        if (v.getId() == R.id.iv_private) {
            privateMode = !privateMode;
            SettingData.getInstance(getActivity().getApplicationContext()).setMinePrivate(privateMode);
            updateAccountInfo(mineModule,false);
        } else if (v.getId() == R.id.iv_risk_help) {
            showRiskHelpPopup();
        }else if (v.getId() == R.id.ll_trade_transfer) { //转账
            ActivityLauncher.startFragment(getActivity(), TradeHomeTransferFragment.class.getName());
        }else if (v.getId() == R.id.ll_trade_query) { //查询
            ActivityLauncher.startFragment(getActivity(), HomeQueryFragment.class.getName());
        }else if (v.getId() == R.id.ll_money_flow) { //资金流水
            ActivityLauncher.startFragment(getActivity(), CapitalHistoryFragment.class.getName());
        }else if (v.getId() == R.id.ll_trade_daily) { //每日结算单
            ActivityLauncher.startFragment(getActivity(), DiurnalKnotFragment.class.getName());
        }else if (v.getId() == R.id.iv_trade_service) { //在线客服
            // The activity class comes from the router, and the chat page address goes in the
            // "url" extra.
            Intent intent = new Intent(getActivity(), (Class) GRouter.getInstance().dispatchForResult(100663297));
            intent.putExtra("url", "https://activity.trade.example/s/2018/webim/webim.html");
            startActivity(intent);
        }else if(v.getId() == R.id.iv_trade_account){
            ActivityLauncher.startFragment(getActivity(),ZDFuturesMineSafeUserInfoFragment.class.getName());
        }
    }

    private void showRiskHelpPopup() {
        // The content view is inflated once and reused, but a new PopupWindow wraps it on every
        // click.
        if (riskPopupView == null) {
            riskPopupView = View.inflate(getActivity(), R.layout.pop_up_window_risk_view, null);
            riskTriangleView = (RiskTriangleView) riskPopupView.findViewById(R.id.risk_triangle_view);
            riskBgLayout = (LinearLayout) riskPopupView.findViewById(R.id.ll_risk_bg);
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the last argument makes the window
        // focusable.
        PopupWindow popupWindow = new PopupWindow(riskPopupView, -1, -2, true);
        // A background drawable, even a transparent one, is what lets outside touches dismiss the
        // window on older Android versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0)); //去掉背景，透明颜色
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // Drop-down offsets of 0 dp horizontally and 4 dp below the help icon, converted to
        // pixels.
        int i = ToastUtils.dpToPx(getActivity().getApplicationContext(), 0f);
        int i1 = ToastUtils.dpToPx(getActivity().getApplicationContext(), 4f);
        popupWindow.showAsDropDown(mIvRiskHelp, i, i1);

        // Reports the same popup display to the instrumentation agent; the popup itself is already
        // shown by the line above.
        VdsAgent.showAsDropDown(popupWindow, mIvRiskHelp, i, i1);
    }

    private void initTabs() {
        // Child pages are created only once, so a rebuilt view reuses the same instances while the
        // adapter is recreated.
        if (fragments.isEmpty()) {
            positionFragment = new ZDFuturesTradePositionFragment();
            positionFragment.setTradeFragment(this);
            todayCommissionFragment = new ZDFuturesTradeTodayCommissionFragment();
            todayCommissionFragment.setParentFragment(this);

            fragments.add(positionFragment);
            fragments.add(todayCommissionFragment);
        }

        FundsPagerAdapter pagerAdapter = new FundsPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // Keeps both pages alive, so the commission page keeps existing while positions are shown.
        mViewPager.setOffscreenPageLimit(2);

        // The switch is posted through the handler and not applied here.
        setTabIndex(tabIndex);
        mTabButton.setOnCheckedChangeListener(new TradeTabScrollButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int value, TabItem item) {
                mViewPager.setCurrentItem(value, true);
            }
        });
        // The tab button and pager are linked both ways: a tab change moves the pager, and
        // setViewPager lets the pager drive the button.
        mTabButton.setViewPager(mViewPager);
    }

    /**
     * 切换顶部tab
     * @param tabIndex 0 或者1
     */
    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
        if(messageHandler!=null){
            // Message 102 runs 100 ms later and reads tabIndex when it runs, so several quick
            // calls all end on the latest value.
            messageHandler.sendEmptyMessageDelayed(102, 100);
        }

    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the fragment alive.
     */
    static class TradeMessageHandler extends Handler{

        WeakReference<ZDFuturesTradeFragment> fragmentRef;

        TradeMessageHandler(ZDFuturesTradeFragment fragment){
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ZDFuturesTradeFragment fragment = fragmentRef.get();
            // Drops every message once the fragment is gone, detached, or its activity is
            // finishing.
            if(fragment==null || fragment.isDetached() || fragment.getActivity()==null || fragment.getActivity().isFinishing())return;
            int what = msg.what;
            if (what == 100) {//订阅行情成功
                // Message 100 means the subscription is confirmed: it requests one quote snapshot
                // for all held qids, duplicates included.
                if(fragment.qids.size()>0){
                    ((CommissionPresenter)fragment.presenter).loadQuotes(new JSONArray(fragment.qids),false);
                }
            }else if(what==101){//更新行情
                fragment.onQuoteUpdate((QuotesBean) msg.obj);
            }else if(what == 102){//切换顶部tab
                // Any tabIndex other than 0 is treated as page 1.
                fragment.mViewPager.setCurrentItem(fragment.tabIndex==0?0:1,false);
                fragment.mTabButton.setPosition(fragment.tabIndex==0?0:1);
            }
        }
    }

    /**
     * Non-static so it can read the fragments list; page count and order follow that list.
     */
    class FundsPagerAdapter extends FragmentStatePagerAdapter {

        FundsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * True keeps red for profit and green for loss; false swaps them inside updateHeadBackground.
     */
    private boolean isDownTrend = true; //红涨绿跌

    /**
     * State -1, 0 or 1 picks the green, blue or red card, and any other value leaves the
     * background unchanged. For example, a profit passes 1 for red; with isDownTrend false it
     * becomes -1 for green.
     */
    private void updateHeadBackground(int state) {
        if(!isDownTrend) {
            state = state * -1;
        }

        if (state == -1) {
            mRlHeadFundsCardBg.setBackgroundResource(R.drawable.shape_trade_head_bg_green);
        } else if (state == 0)  {
            mRlHeadFundsCardBg.setBackgroundResource(R.drawable.shape_trade_head_bg_blue);
        } else if (state == 1) {
            mRlHeadFundsCardBg.setBackgroundResource(R.drawable.shape_trade_head_bg_red);
        }
    }

    /**
     * The qids argument is only null-checked and logged. The router message carries the field
     * this.qids, which is the same list that onMineModuleLoaded passes in. Confirmation arrives in
     * onQuotesSubscribed.
     */
    public void subscribeQuotes(ArrayList<String> qids){
        if(quotesSubscriber!=null && qids!=null) {
            LogUtil.d("ZDFuturesTrade:","subscribe quotes:"+qids.toString());
            GRouter.getInstance().dispatchMessage(150994944,getActivity().getApplicationContext(),this.quotesSubscriber, this.qids); //订阅行情
        }
    }

    /**
     * Runs on the handler's thread through message 101.
     */
    private void onQuoteUpdate(QuotesBean quotesBean){
        if(quotesBean==null)return;
        // Every incoming price is cached by qid before any early return, so the next
        // onMineModuleLoaded can seed newPrice even for updates skipped here.
        if(presenter!=null){
            //cache quotePrice -- Presenter
            ((CommissionPresenter)presenter).getQuotePriceCache().put(quotesBean.id,quotesBean.getDoubleNowPrice());
        }

        if(!hasPosition){//持仓数为零
            return;
        }
        if(positionFragment==null || isScrollIdle)return;

        if(!qidPositionIndexes.containsKey(quotesBean.id))return;
        //根据推送的qid找到对应的position的index
        if(positions==null)return;
        HashSet<Integer> indexSet = qidPositionIndexes.get(quotesBean.id);
        for (Integer index : indexSet) {
            // Skips indexes past the end of positions, since the index map is rebuilt even when
            // positions is not reassigned.
            if (index <= positions.size() - 1) {
                positions.get(index).newPrice = "" + quotesBean.getDoubleNowPrice();
            }
        }

        /*
         资产净值、浮动盈亏
         */
        double totalFloat = 0d;
        double totalStaringFloat = 0d;
        int len = positions.size();
        boolean allEmpty = true;
        // Recomputes every position, not just the pushed qid. Example for a buy: new price 105,
        // avgPrice 100, num_total 2, amount per hand 10 gives (105 - 100) * 2 * 10 = 100; a sell
        // with the same numbers gives -100.
        for(int i=0;i<len;i++){
            ZDFuturesTradeHomePositionModule positionInfo = positions.get(i);
            double consultFlat = 0d;
            if(positionInfo.isbuy){ //买
                if(positionInfo.getDoubleNewPrice()!=0){ //最新价不为零
                    allEmpty = false;
                    consultFlat = (positionInfo.getDoubleNewPrice() - CountUtils.parseDouble(positionInfo.avgPrice)) * positionInfo.num_total * positionInfo.getDoubleAmountPerHand();//买持仓盈亏
                    positionInfo.consultFlat = consultFlat + "";
                    totalFloat += consultFlat;
                    // Open floating profit uses averageHoldPrice where the holding profit above
                    // uses avgPrice; only this total feeds the net asset value.
                    double  staringFloat = (positionInfo.getDoubleNewPrice() - CountUtils.parseDouble(positionInfo.averageHoldPrice)) * positionInfo.num_total * positionInfo.getDoubleAmountPerHand();//开仓浮动盈亏
                    positionInfo.staringFloating = staringFloat;
                    totalStaringFloat +=staringFloat;
                }else {//最新价为零 -- >盈亏为零
                    positionInfo.consultFlat = "--";
                    positionInfo.staringFloating = 0;
                }
            }else{ //卖
                if(positionInfo.getDoubleNewPrice()!=0){
                    allEmpty = false;
                    consultFlat = (CountUtils.parseDouble(positionInfo.avgPrice) - positionInfo.getDoubleNewPrice()) * positionInfo.num_total * positionInfo.getDoubleAmountPerHand();//卖持仓盈亏
                    positionInfo.consultFlat = consultFlat+"";
                    totalFloat +=consultFlat;
                    double staringFloat = (CountUtils.parseDouble(positionInfo.averageHoldPrice) - positionInfo.getDoubleNewPrice()) * positionInfo.num_total * positionInfo.getDoubleAmountPerHand();//开仓浮动盈亏
                    positionInfo.staringFloating = staringFloat;
                    totalStaringFloat +=staringFloat;
                }else{//最新价为零 -- >盈亏为零
                    positionInfo.consultFlat = "--";
                    positionInfo.staringFloating = 0;
                }
            }

            LogUtil.d("ZDFutures::", i+"-"+consultFlat+"-"+totalFloat);
            LogUtil.d("ZDFutures::", i+"-"+positionInfo.staringFloating+"-"+totalStaringFloat);
        }

        // Net assets are the presenter's calculation from mineModule and the open floating total,
        // combined with balanceDiff.
        mineModule.assetNet = ""+(CountUtils.parseDouble(((CommissionPresenter) presenter).calculateAssetNet(mineModule, totalStaringFloat)) + mineModule.balanceDiff );
        LogUtil.d("balanceDiff::--tcp--", mineModule.balanceDiff,"equityBalance:\t" +mineModule.assetNet);
        // Passes false because the profit shown comes from the freshly summed totalFloat on the
        // next line, not from info.totalFlat.
        updateAccountInfo(mineModule,false);//更新账户信息

        updateIncome(totalFloat,allEmpty);
        // Only the rows of the pushed qid are passed to the positions page for redraw.
        if(positionFragment!=null)positionFragment.notifyPositionsChanged(indexSet);
    }



    /**
     * updateIncome true is used after a server load, to show the server's totalFlat value.
     */
    private void updateAccountInfo(ZDFuturesTradeHomeMineModule info,boolean updateIncome) {
        // The eye icon follows privacy mode even when there is no account data yet.
        mIvPrivate.setImageResource(privateMode?R.drawable.deal_ic_close_eye: R.drawable.deal_ic_open_eye);
        if(info!=null){
            if (privateMode) { //隐私模式
                mTvAssetNet.setText(getString(R.string.trade_storage_private));
                mTvEnableMoney.setText(getString(R.string.trade_storage_private));
                mTvUsedMoney.setText(getString(R.string.trade_storage_private));
            }else{
                mTvAssetNet.setText(KeyboardUtils.formatMoney(info.assetNet));
                mTvEnableMoney.setText(KeyboardUtils.formatMoney(info.totalMoney));
                mTvUsedMoney.setText(KeyboardUtils.formatMoney(info.usedBailMoney));
                LogUtil.d("balanceDiff::--final--", "equityBalance:\t" + info.assetNet);
            }
            if(updateIncome){ //更新持仓盈亏--持仓信息
                updateIncome(CountUtils.parseDouble(info.totalFlat),false);
            }
        }

    }

    /**
     *
     * @param incomePosition 持仓盈亏
     * @param allEmpty 是否所有持仓最新价都为空（无行情）
     */
    private void updateIncome(double incomePosition,boolean allEmpty){
        // A positive value gets a plus sign and the profit background, a negative value the loss
        // background. Zero shows the neutral card with "--" when no prices exist, otherwise
        // "0.00".
        if(incomePosition>0){
            mTvIncomePosition.setText(String.format("+%s", KeyboardUtils.formatNumber(incomePosition, 2, false)));
            updateHeadBackground(1);
        }else if(incomePosition<0){
            mTvIncomePosition.setText(KeyboardUtils.formatNumber(incomePosition, 2, false));
            updateHeadBackground(-1);
        }else{
            updateHeadBackground(0);
            if(allEmpty){ //全部最新价为空，持仓盈亏展示 --
                mTvIncomePosition.setText("--");
            }else{
                mTvIncomePosition.setText("0.00");
            }
        }
        updateIncomeColor();
    }

    private void updateIncomeColor() {
        // The text is white for any sign; the card background alone carries the up or down color.
        mTvIncomePosition.setTextColor(getResources().getColor(R.color.public_white_color));
    }



    /**
     * Locks the index map so a push cannot read it while onMineModuleLoaded rebuilds it. Only held
     * qids are forwarded, and as message 101 they run on the handler's thread.
     */
    public void onQuotePushed(ArrayList<String> channel, QuotesBean quote) {
        synchronized (qidPositionIndexes) {
            if(!hasPosition){
                LogUtil.d("ZDFutures::","tcp:","has not position!");
            }else if (qidPositionIndexes.containsKey(quote.id)){
                messageHandler.obtainMessage(101,quote).sendToTarget();
            }
        }
    }



    @Override
    public void onQuotesSubscribed(ArrayList<String> channel) {
        // Hands the confirmation to the handler, which then loads the snapshot in message 100.
        messageHandler.obtainMessage(100,channel).sendToTarget();
    }



    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when the parent FuturesTradeFragment is resumed and currently showing
        // this class; otherwise onOuterResume must be called directly through
        // TradeLifecycleListener.
        if(isParentFragmentActive()){
            onOuterResume();
        }
    }

    private boolean isParentFragmentActive(){
        return getParentFragment()!=null && getParentFragment() instanceof FuturesTradeFragment
                && ((FuturesTradeFragment) this.getParentFragment()).isFragmentResumed()
                && ((FuturesTradeFragment) this.getParentFragment()).isCurrentFragment(getClass());
    }

    @Override
    public void onOuterResume() {
        if (getActivity() == null || getActivity().isFinishing()) return;
        LogUtil.d("lifeCycle::", this.getClass().getSimpleName(), "onOuterResume");

        // Passes false as requestLoadQuotes; commissions still reload.
        if(resumeRefresh)refreshData(false);
        resumeRefresh = true;
    }

    @Override
    public void onOuterPause() {
        if (getActivity() == null || getActivity().isFinishing()) return;
        LogUtil.d("lifeCycle::", this.getClass().getSimpleName(), "onOuterPause");
        // Unsubscribes through the router unless unsubscribePending was cleared since the last
        // pause.
        if(quotesSubscriber!=null && unsubscribePending) {
            LogUtil.d("ZDFutures::::","取消订阅 tcp");
            GRouter.getInstance().dispatchMessage(150994945,getActivity(), quotesSubscriber);
        }
        unsubscribePending = true;
    }


    /**
     * 行情信息加载完成
     *
     * @param quotesInfo 行情模块信息
     */
    @Override
    public void onQuotesModelLoaded(QuotesModelInfo quotesInfo) {
    }

    @Override
    public void onQuotesModelRefreshed(QuotesModelInfo quotesInfo, boolean isPolling) {
        // Polled quotes take the same path as pushes: only held qids are posted as message 101,
        // and nothing is posted while there are no positions.
        if(quotesInfo==null || quotesInfo.data==null || !hasPosition)return;
        int len = quotesInfo.data.size();
        for(int i=0;i<len;i++){
            QuotesBean quotesBean = quotesInfo.data.get(i);
            if (qidPositionIndexes.containsKey(quotesBean.id))
                messageHandler.obtainMessage(101, quotesBean).sendToTarget();
        }
    }

    @Override
    public void onTradeDataEmpty() {

    }

    @Override
    public void onTradeRecordLoaded(TradeRecordInfo tradeRecordInfo) {

    }

    @Override
    public void onTradeRecordEmpty() {

    }

    @Override
    public void onMineModuleLoaded(ZDFuturesTradeHomeMineModuleInfo ModuleInfo, boolean updatePrice) {
        // When the view is gone the result is dropped. Success finishes the refresh with code 0,
        // while the error and empty paths pass 1.
        if (mRefreshLayout == null) return;
        mRefreshLayout.refreshFinish(0); //refresh finished
        if (positionFragment != null) {
            // A malformed response shows the server error on the positions page, and the account
            // header below may still update.
            if(ModuleInfo==null || ModuleInfo.data==null || ModuleInfo.data.positions==null
                    || ModuleInfo.data.positions.array==null){
                positionFragment.showLoadError(new VolleyError(getString(R.string.trade_error_sever)),false);
            }else{
                // positions is reassigned only when the positions page exists.
                positions = ModuleInfo.data.positions.array;
                positionFragment.onPositionsLoaded(positions,updatePrice);

                //用缓存的行情价格更新持仓最新价
                for (ZDFuturesTradeHomePositionModule item : positions){
                    Double presetQuotePrice = (Double) ((CommissionPresenter) presenter).getQuotePriceCache().get(item.qid);
                    if(presetQuotePrice!=null && presetQuotePrice!=0d){
                        LogUtil.d("ZDFuturesTrade:","cache price:"+presetQuotePrice+"\tqid:"+item.qid);
                        item.newPrice = presetQuotePrice+"";
                    }
                }
            }
        }

        if(ModuleInfo!=null && ModuleInfo.data!=null){
            if (ModuleInfo.data != null) {
                mineModule = ModuleInfo.data;
                // updateRiskLevel reads mineModule, so it must be assigned first.
                updateRiskLevel(ModuleInfo);//更新风险度信息
                updateAccountInfo(mineModule, true);
            }


            //没有持仓合约时不启动推送
            if(ModuleInfo.data.positions!=null && ModuleInfo.data.positions.array!=null && ModuleInfo.data.positions.array.size()>0){
                int len = ModuleInfo.data.positions.array.size();
                hasPosition = true;
                //有持仓时更新qids并订阅行情
                qids.clear();
                synchronized (qidPositionIndexes) {
                qidPositionIndexes.clear();
                for(int i=0;i<len;i++){
                    ZDFuturesTradeHomePositionModule position = ModuleInfo.data.positions.array.get(i);
                    qids.add(position.qid);
                    if(qidPositionIndexes.containsKey(position.qid)){
                        HashSet<Integer> set = qidPositionIndexes.get(position.qid);
                        set.add(i);
                        qidPositionIndexes.put(position.qid,set);
                    }else{
                        HashSet<Integer> set = new HashSet<>();
                        set.add(i);
                        qidPositionIndexes.put(position.qid,set);
                    }
                }
                }
                //onQuotesSubscribed里请求行情接口
                subscribeQuotes(qids);
            }else{//无持仓
                // qids and the index map keep their old entries here, but hasPosition false makes
                // the push callbacks and onQuoteUpdate ignore them. Profit shows "--" on the
                // neutral card.
                hasPosition = false;
                updateIncome(0,true);
            }
        }
    }


    /**
     * 更新风险度信息
     *
     * @param ModuleInfo
     */
    private void updateRiskLevel(ZDFuturesTradeHomeMineModuleInfo ModuleInfo) {
        if (mineModule != null) {
            // An account with no positions is forced to level -1, which setRiskText shows as no
            // risk.
            if (ModuleInfo.data.positions == null || ModuleInfo.data.positions.array == null || ModuleInfo.data.positions.array.size() == 0)
                mineModule.riskLevel = -1;
            setRiskText(mTvRisk, mineModule.riskLevel);
        }
    }

    private void setRiskText(TextView view,int riskLevel){
        // Level 1 reads low risk and 2 high risk; every other value, including -1 and 0, reads no
        // risk.
        if(riskLevel==1){
            view.setText("低风险");
        }else if(riskLevel == 2){
            view.setText("高风险");
        }else{
            view.setText("无风险");
        }
    }

    @Override
    public void onLoadError(VolleyError error, boolean updatePrice) {
        if (mRefreshLayout == null) return;
        mRefreshLayout.refreshFinish(1);
        if(positionFragment!=null){
            positionFragment.showLoadError(error,updatePrice);
        }
    }

    @Override
    public void onLoadFinished(boolean updatePrice) {
        if (mRefreshLayout == null) return;
        mRefreshLayout.refreshFinish(1);
        if(positionFragment!=null)positionFragment.showEmptyState(updatePrice);
    }


    private void initGuide(){
        // The guide shows once: the flag is cleared as soon as it appears, so it will not return
        // even if the user never taps it.
        if(Preferences.getInstance(getContext()).isShowTransferAccountsGuide()){
            rl_guide.setVisibility(View.VISIBLE);
            rl_guide.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    rl_guide.setVisibility(View.GONE);
                }
            });
            Preferences.getInstance(getContext()).setShowTransferAccountsGuide(false);
        }
    }
}
