/*
 * Shows the futures account summary for the current channel (net assets, usable balance, margin
 * and a margin-to-asset ratio) above two pages, positions and today's orders, and keeps them in
 * step with server data and live quotes. Each funds response from TradeFundsPresenter arrives in
 * onRespData. That method stores it in funds, feeds the position page, rebuilds the
 * quote-id-to-row index, subscribes to quotes and starts a five-second timer. Each timer tick
 * travels as message 103 through the message handler to dispatchMessage, which asks the presenter
 * to refresh funds, and showFunds merges the new net asset value. Incoming quotes update the
 * presenter's price map and, once positions are indexed, the total floating profit and just the
 * affected rows.
 */
package com.veltarel.future.ui.ctp;

import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.google.gson.reflect.TypeToken;
import com.veltarel.future.R;
import com.veltarel.future.R2;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.cache.FuturesConfigCache;
import com.veltarel.future.config.extract.RiskTipsExtractor;
import com.veltarel.future.presenter.TradeFundsPresenter;
import com.veltarel.future.util.FuturesConfigUtil;
import com.veltarel.future.view.CtpTradeFundsView;
import com.veltarel.future.model.CTPFutureTradeFundsModel;
import com.veltarel.future.model.CTPFutureTradeFundsModuleInfo;
import com.veltarel.future.model.CTPFuturesTradePositionModule;
import com.veltarel.future.ui.FuturesTradeFragment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

import org.ellalix.log.Logger;
import org.ellalix.utils.JsonUtils;
import org.veltarel.finance.bean.FuturesConfigModel;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.util.Navigator;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.tradeservice.base.BaseTradeHomeFragment;

public class CTPFutureTradeHomeFragment extends BaseTradeHomeFragment implements CtpTradeFundsView {
    /**
     * Latest funds snapshot. onRespData replaces it whole and showFunds updates it in part. It is
     * null until the first response, which makes the rate factor 0 and skips the text refresh. It
     * is public because the position page reads its usable balance.
     */
    public CTPFutureTradeFundsModel funds;
    private CTPFutureTradePositionFragment positionFragment;
    private CTPFutureTodayEntrustFragment entrustFragment;
    private Timer refreshTimer;
    private TimerTask refreshTask;
    @BindView(R2.id.tv_asset_net)
    TextView mTvAssetNet;     // 资产净值
    @BindView(R2.id.tv_enable_money)
    TextView mTvEnableMoney;  // 可用余额
    @BindView(R2.id.tv_marin_money)
    TextView mTvMarginMoney;  // 保证金(当前保证金)

    /**
     * Every use of presenter in this class casts it to TradeFundsPresenter, so the presenter built
     * here must stay that type.
     */
    @Override
    public Presenter createPresenter() {
        return refreshAccountFlag();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_ctp_trade;
    }

    public TradeFundsPresenter refreshAccountFlag() {
        return new TradeFundsPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initView() {
        super.initView();
        loadConfig();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // The current channel flag drives both the small logo and the name text, which is whatever
        // getMarketLogoUrl returns for that flag.
        String flag = FuturesAccountCache.getInstance(getContext()).getCurChannel();
        FuturesConfigUtil.showSmallLogo(flag, iv_bank, getContext());
        String flagName = FuturesConfigUtil.getMarketLogoUrl(flag);
        tv_banName.setText(flagName);
    }

    @Override
    protected void createPages() {
        // The order of adds sets the page order: positions first, then today's orders.
        positionFragment = new CTPFutureTradePositionFragment();
        entrustFragment = new CTPFutureTodayEntrustFragment();
        pageFragments.add(positionFragment);
        pageFragments.add(entrustFragment);
    }

    /**
     * Parses the cached futures config JSON into the presenter's map keyed by string. An empty
     * cache or any parse exception falls back to loading the config through the presenter. The
     * cache read here is org.veltarel.finance.trade.FuturesConfigCache, not the imported
     * com.veltarel.future.cache one.
     */
    private void loadConfig() {
        String config = org.veltarel.finance.trade.FuturesConfigCache.getInstance(this.appContext).getFuturesConfig();
        if (TextUtils.isEmpty(config)) {
            // 无缓存 重新加载
            ((TradeFundsPresenter) presenter).loadFuturesConfig();
        } else {
            try {
                ((TradeFundsPresenter) presenter).futuresConfigMap = JsonUtils
                        .getGson()
                        .fromJson(config, new TypeToken<HashMap<String, FuturesConfigModel>>() {
                        }.getType());
            } catch (Exception e) {
                ((TradeFundsPresenter) presenter).loadFuturesConfig();
            }
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        if (positionFragment != null) {
            positionFragment.showLoading();
        }
        // A manual reload stops the auto refresh, and onRespData restarts it when the new data
        // arrives.
        stopRefreshTimer();
    }

    /**
     * Ratio of current margin to net assets, handed to rateView. Example: assetNet "200000" and
     * currMargin "50000" give 0.25. Zero assets return 0 so there is no division by zero, and
     * negative assets return 100 instead of a negative ratio.
     */
    @Override
    protected float getRateFactor() {
        if (funds == null) {
            return 0.0f;
        }
        double factor = 0.0;
        double asset = CommonUtils.parseDoubleSafe(funds.assetNet);
        if (asset == 0.0) { //防止除0
            return 0.0f;
        }
        if (asset < 0) {           //防止比率负数
            return 100f;
        }
        double margin = CommonUtils.parseDoubleSafe(funds.currMargin);
        factor = margin / asset;
        return (float) factor;
    }

    @Override
    protected boolean isRiskVisible() {
        String marketFlag = FuturesAccountCache.getInstance(getContext()).getCurChannel();
        return FuturesConfigCache.getInstance().isRiskReminderOpen(marketFlag);
    }

    @Override
    protected void onRiskReminderClick() {
        // 点击事件  关闭期货风险提示开关
        String marketFlag = FuturesAccountCache.getInstance(getContext()).getCurChannel();
        // Saves the reminder as off for the current channel only, and isRiskVisible queries the
        // same cache with the same channel flag.
        FuturesConfigCache.getInstance().saveRiskReminder(marketFlag, false);
    }

    @Override
    protected String getRiskText() {
        String marketFlag = FuturesAccountCache.getInstance(getContext()).getCurChannel();
        return FuturesConfigCache.getInstance().queryValue(marketFlag, new RiskTipsExtractor());
    }

    @Override
    protected void onTransferClick() {
        Navigator.openEmptyActivity(getActivity(), CTPFuturesTradeHomeTransferFragment.class.getName());
    }

    @Override
    protected void onHeadCardClick() {
        Navigator.openEmptyActivityFromContext(getContext(), CTPFuturesDiurnalKnotFragment.class.getName());
    }

    /**
     * Switching accounts is delegated to the parent and does nothing unless this fragment is
     * hosted in a FuturesTradeFragment.
     */
    @Override
    protected void onCheckAccountClick() {
        // 切换账户
        if (getParentFragment() != null && getParentFragment() instanceof FuturesTradeFragment) {
            ((FuturesTradeFragment) getParentFragment()).onBankSelectRequest();
        }
    }

    @Override
    protected void onAccountInfoClick() {
        Navigator.openEmptyActivity(getActivity(), CTPFuturesMineSafeUserInfoFragment.class.getName());
    }

    @Override
    protected void onQuoteBean(QuotesBean bean) {
        // 如果行情为空
        if (bean == null || presenter == null) {
            return;
        }
        // The price is stored before any readiness check, so the presenter's price map fills even
        // for quotes that arrive before positions are indexed or while the list scrolls.
        double price = bean.getDoubleNowPrice();
        ((TradeFundsPresenter) presenter).getPriceMap().put(bean.id, price);
        // Until onRespData has indexed at least one position, a quote only records its price.
        if (!isQuotesReady) {
            return;
        }
        if (positionFragment == null || isScrolling) {
            return;
        }
        // Quotes for codes that are not in the current positions stop here.
        if (!subscribedIds.containsKey(bean.id)) {
            return;
        }
        if (funds == null || funds.positions == null) {
            return;
        }
        // 计算总浮盈
        ((TradeFundsPresenter) presenter).calculateTotalFlat(funds);
        // Total floating profit is recalculated over all positions from the price map and then
        // shown through updateIncome.
        updateIncome(funds.totalFlat);
        // 刷新持仓布局
        if (positionFragment != null) {
            // 获取当前行情代码 行的Id号
            final HashSet<Integer> hashSet = (HashSet<Integer>) this.subscribedIds.get(bean.id);
            positionFragment.refreshItems(hashSet);
        }
    }

    @Override
    protected void updatePrivateText() {
        super.updatePrivateText();
        if (funds == null) {
            return;
        }
        // Privacy mode replaces all three amounts with the same placeholder string. Otherwise they
        // show as grouped decimals.
        if (isPrivateMode) {
            // 隐私模式
            mTvAssetNet.setText(getString(R.string.trade_storage_private));
            mTvEnableMoney.setText(getString(R.string.trade_storage_private));
            mTvMarginMoney.setText(getString(R.string.trade_storage_private));
        } else {
            mTvAssetNet.setText(CommonUtils.formatDecimalGrouped(funds.assetNet, true));
            mTvEnableMoney.setText(CommonUtils.formatDecimalGrouped(funds.usableBalance, true));
            mTvMarginMoney.setText(CommonUtils.formatDecimalGrouped(funds.currMargin, true));
        }
    }

    @Override
    public void onRespData(BaseRespModel resp) {
        super.onRespData(resp);
        // The cast assumes every response reaching this view is a CTPFutureTradeFundsModuleInfo.
        CTPFutureTradeFundsModuleInfo module = (CTPFutureTradeFundsModuleInfo) resp;
        funds = module.data;
        // 刷新持仓
        if (positionFragment != null) {
            // Missing positions show as a server error on the position page instead of an empty
            // list.
            if (module.data.positions == null || module.data.positions.data == null) {
                positionFragment.showError(getString(R.string.tr_error_sever), 0);
            } else {
                positionFragment.showData(funds.positions.data);
            }
        }
        refreshFunds();
        // 持仓数据
        updateIncome(funds.totalFlat);
        // Rebuilds both indexes from scratch on each response: subscribedCodes gets each
        // position's qid, and subscribedIds maps each qid to its row indexes. Example: qids A, B,
        // A give A→{0, 2} and B→{1}. With no positions, isQuotesReady turns false so quotes stop
        // touching the rows.
        if (module.data.positions != null && module.data.positions.data != null && module.data.positions.data.size() > 0) {
            isQuotesReady = true;
            final int len = module.data.positions.data.size();
            subscribedCodes.clear();
            subscribedIds.clear();
            for (int i = 0; i < len; i++) {
                CTPFuturesTradePositionModule data = module.data.positions.data.get(i);
                subscribedCodes.add(data.qid);
                if (subscribedIds.containsKey(data.qid)) { // 代码对应多条持仓
                    final HashSet<Integer> set = (HashSet<Integer>) subscribedIds.get(data.qid);
                    set.add(i);
                    subscribedIds.put(data.qid, set);
                } else {
                    final HashSet<Integer> set = new HashSet<>();
                    set.add(i);
                    subscribedIds.put(data.qid, set);
                }
            }
            // 行情批量订阅
            subscribeQuotes(subscribedCodes);
        } else {
            isQuotesReady = false;
        }
        // Restarted after every response, whether positions are present or not.
        startRefreshTimer();
    }

    @Override
    public void showFundsEmpty() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // A detached or finishing activity is ignored, and the diurnal knot page opens in login
        // mode only while the trade page is visible.
        if (tradeVisible) {
            CTPFuturesDiurnalKnotFragment.launchFromLogin(getContext());
        }
    }

    @Override
    public void onErrorMsg(String msg, int errId) {
        super.onErrorMsg(msg, errId);
        if (positionFragment != null) {
            positionFragment.showError(msg, errId);
        }
    }

    @Override
    public void onLoading(boolean isShow) {
        super.onLoading(isShow);
        // Loading shows on the position page as its empty state.
        if (positionFragment != null) {
            positionFragment.showEmptyState(isShow);
        }
    }

    /**
     * Merges only the net asset value from a refresh into the existing snapshot and recomputes the
     * risk level from it. It expects funds to be already set by onRespData.
     */
    @Override
    public void showFunds(CTPFutureTradeFundsModel funds) {
        this.funds.assetNet = funds.assetNet;
        this.funds.riskLevel = ((TradeFundsPresenter) presenter).calculateRiskLevel(this.funds);
        refreshFunds();
    }

    /**
     * Pushes the risk level into positionState and the risk views, then the amounts and the rate
     * gauge. The gauge reads getRateFactor, so funds must already hold the new values.
     */
    private void refreshFunds() {
        if (funds == null) {
            return;
        }
        positionState = funds.riskLevel;
        ((TradeFundsPresenter) presenter).updateStatusViews(mTvRisk, mTvTips, positionState);
        updatePrivateText();
        rateView.setValue(getRateFactor());
    }

    /**
     * 资金自动刷新
     */
    private void startRefreshTimer() {
        // Runs only while this page is the active one in its parent, and any existing timer is
        // stopped first so there is never more than one. The first tick comes after 5000 ms and
        // then every 5000 ms.
        if (!isTradeActive()) {
            return;
        }
        stopRefreshTimer();
        refreshTimer = new Timer();
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's own thread, so it only posts message 103 and leaves
                // the refresh to dispatchMessage.
                Message msg = Message.obtain();
                msg.what = 103;
                getMessageHandler().sendMessage(msg);
            }
        };
        refreshTimer.schedule(refreshTask, 5000, 5000);
    }

    private void stopRefreshTimer() {
        // Cancelling drops the pending ticks, and the next start creates a new Timer.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        // 103 is the code the refresh timer posts.
        if (msg.what == 103) {
            // sever 刷新
            ((TradeFundsPresenter) presenter).refreshFunds();
        }
    }

    @Override
    protected boolean isTradeActive() {
        // True only when the parent is a FuturesTradeFragment that is active and whose current
        // page is this class.
        if (getParentFragment() != null && getParentFragment() instanceof FuturesTradeFragment
                && ((FuturesTradeFragment) getParentFragment()).isActive()
                && ((FuturesTradeFragment) getParentFragment())
                .isCurrentFragment(CTPFutureTradeHomeFragment.this.getClass())) {
            Logger.debug("CTPFutureTradeFragment", "isResume:\ttrue");
            return true;
        }
        Logger.debug("CTPFutureTradeFragment", "isResume:\tfalse");
        return false;
    }

    @Override
    public void onHide() {
        super.onHide();
        // Hiding or destroying the view stops the timer so no more refreshes are requested for it.
        stopRefreshTimer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopRefreshTimer();
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }
}
