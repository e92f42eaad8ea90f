/*
 * Order popup for CTP futures that fills an order configuration step by step before handing it to
 * the order view. show passes to the base class and then asks the TradeAccountPresenter for
 * contract configs. showConfigs copies digits, lot weight, minimum unit and the contract qid, then
 * queries the variety. showVariety copies the percentage limits and queries funds. onDataLoaded
 * adds held volumes and usable balance and passes the finished orderConfig to operatePositionView.
 * A failure at the config step shows a toast and reveals the content without querying further.
 */
package com.veltarel.future.widget;

import android.app.Activity;
import android.text.TextUtils;

import com.veltarel.future.R;
import com.veltarel.future.model.CTPFutureTradeFundsModuleInfo;
import com.veltarel.future.model.CTPFuturesTradePositionModule;
import com.veltarel.future.model.FuturesTradeVarietyModule;
import com.veltarel.future.presenter.TradeAccountPresenter;
import com.veltarel.future.ui.ctp.CTPFuturesDiurnalKnotFragment;
import com.veltarel.future.view.CtpFundsModuleView;

import java.util.HashMap;

import org.ellalix.utils.ToastUtils;
import org.veltarel.finance.bean.FuturesConfigModel;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.tradeservice.base.BaseTradePopupWindow;
import org.veltarel.tradeservice.base.BaseTradePresenter;
import org.veltarel.tradeservice.base.TradeDataView;

/**
 * ctp交易弹窗
 */
public class CtpTradePopup extends BaseTradePopupWindow implements CtpFundsModuleView {

    /**
     * Filled from config.qid in showConfigs; onDataLoaded matches positions against it, so it has
     * to be set before the funds reply is handled.
     */
    private String contractId;//配置中的qid


    @Override
    protected BaseTradePresenter createPresenter() {
        // The base class gets its presenter here; a subclass can return a different
        // TradeAccountPresenter by overriding initViews.
        return initViews();
    }

    @Override
    protected TradeDataView createPresenterView() {
        return getListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.future_ctp_layout_trade_popwindow;
    }

    public CtpTradePopup(Activity context) {
        super(context);
    }

    /* 嵌在行情页时不显示标题、不切换账户, 默认第一个下单页; 本弹窗只有一页, 不带标题和切换 */
    public void setShowTitle(boolean showTitle) {
    }

    public void setShowSwitch(boolean showSwitch) {
    }

    public void setDefaultTab(int tab) {
    }

    protected TradeAccountPresenter initViews() {
        return new TradeAccountPresenter(context.getApplicationContext());
    }

    @Override
    public void show(QuotesBean quotes, int mode, String tradingUnit, int mineStatus) {
        super.show(quotes, mode, tradingUnit, mineStatus);
        ((TradeAccountPresenter) presenter).loadConfigs();
    }

    @Override
    public void showConfigs(HashMap<String, FuturesConfigModel> configs) {
        // A missing map, an empty map, or a map without the quoted code all end the chain here
        // with the generic server-error message.
        if (configs == null || configs.size() <= 0) {
            onError(context.getString(R.string.tr_error_sever));
            return;
        }
        FuturesConfigModel config = configs.get(quotes.code);
        if (config == null) {
            onError(context.getString(R.string.tr_error_sever));
            return;
        }
        orderConfig.digits = config.digits;
        orderConfig.ratio = config.oneHandWeight;
        orderConfig.minUnit = config.getMiniUnit();
        contractId = config.qid;

        ((TradeAccountPresenter) presenter).queryVarieties(quotes.code);
    }

    @Override
    public void onDataLoaded(CTPFutureTradeFundsModuleInfo info) {
        showContent();
        // Held volumes are looked up only when quotes.tradeNumber is 1. The first non-null
        // position whose qid equals contractId supplies both the buy and sell volumes, and later
        // matches are ignored.
        if (quotes.tradeNumber == 1 && info != null
                && info.data != null && info.data.positions != null) {
            CTPFuturesTradePositionModule position;
            if (info.data.positions.data != null) {
                for (int i = 0; i < info.data.positions.data.size(); i++) {
                    position = info.data.positions.data.get(i);
                    if (position == null) continue;
                    if (TextUtils.equals(contractId, position.qid)) {
                        orderConfig.buyHoldVolume = position.getIntBuyHoldVolume();
                        orderConfig.saleHoldVolume = position.getIntSaleHoldVolume();
                        break;
                    }
                }
            }
        }

        // A non-empty tick from the quote overrides the config value. For example, a config mini
        // unit of 0.2 and quotes.minPrice 0.5 give 0.5, while an empty minPrice keeps 0.2.
        if (quotes != null && !TextUtils.isEmpty(quotes.minPrice)) {
            orderConfig.minUnit = quotes.minPrice;
        }
        operatePositionView.setConfigModule(orderConfig);
        // The usable balance is passed only when the reply carries data; otherwise the order view
        // keeps its previous balance.
        if (info != null && info.data != null) {
            operatePositionView.setEnableBailMoney(info.data.usableBalance);
        }
    }

    @Override
    public void onError(String errorMsg) {
        // Leaves the loading state so the form is visible behind the toast.
        showContent();
        ToastUtils.showToast(context.getApplicationContext(), errorMsg);
    }

    @Override
    public void showVariety(FuturesTradeVarietyModule info) {
        orderConfig.percent = info.percent;
        orderConfig.rangePercent = info.rangePercent;
        ((TradeAccountPresenter) presenter).queryFunds();
    }

    @Override
    public void onEmpty() {
        // The empty callback opens nothing in this popup; it passes the context to
        // CTPFuturesDiurnalKnotFragment.launchFromLogin.
        CTPFuturesDiurnalKnotFragment.launchFromLogin(context);
    }

    /**
     * 获取数据回调的listener
     */
    protected CtpFundsModuleView getListener() {
        // Returned by createPresenterView, so the presenter's callbacks reach this popup's own
        // handlers unless a subclass returns another view.
        return this;
    }
}
