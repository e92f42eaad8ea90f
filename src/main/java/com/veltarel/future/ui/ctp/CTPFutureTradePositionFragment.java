/*
 * Position page of the home fragment, a list whose rows come from PositionAdapter. Tapping a row
 * or its close button opens the operate-position screen with that row's data. A tap within two
 * seconds of the last accepted one is ignored, and without a valid session the login keyboard
 * opens instead. Reload is requested by posting a TradeRequestParams on the EventBus rather than
 * through a presenter call.
 */
package com.veltarel.future.ui.ctp;

import android.view.View;
import android.widget.TextView;

import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.future.R;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.message.EnabledFlagEvent;
import com.veltarel.future.presenter.FuturePresenter;
import com.veltarel.future.model.CTPFuturesTradePositionModule;
import com.veltarel.future.ui.login.ZDFutureKeyBoardFragment;

import de.greenrobot.event.EventBus;

import org.veltarel.finance.trade.bean.TradeRequestParams;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.CommonRcvAdapter;
import org.veltarel.tradeservice.base.BaseTradePositionFragment;
import org.veltarel.tradeservice.base.BaseTradePositionModule;
import org.veltarel.tradeservice.base.TradeOperatePositionModule;
import org.veltarel.tradeservice.base.TradeOrderConfigModule;
import org.veltarel.tradeservice.base.BasePositionRender;
import org.veltarel.tradeservice.base.BaseTradeEmptyView;

public class CTPFutureTradePositionFragment extends BaseTradePositionFragment implements BaseTradeEmptyView {

    @Override
    public Presenter createPresenter() {
        // Returns the FuturePresenter that initRecyclerView builds.
        return initRecyclerView();
    }

    @Override
    protected BaseTradePositionModule createModule() {
        return createAdapter();
    }

    public FuturePresenter initRecyclerView() {
        return new FuturePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initView() {
        super.initView();
    }

    protected CTPFuturesTradePositionModule createAdapter() {
        return new CTPFuturesTradePositionModule();
    }

    @Override
    protected void reload() {
        // CTPFuturesDiurnalKnotFragment finishes its activity on a TradeRequestParams, so this
        // post also closes that page if it is open.
        TradeRequestParams params = new TradeRequestParams(0);
        EventBus.getDefault().post(params);
    }

    @Override
    protected BasePositionRender<CTPFuturesTradePositionModule> createDefaultItem() {
        return new PositionAdapter();
    }

    /**
     * Assumes the parent is CTPFutureTradeHomeFragment. Another parent type throws
     * ClassCastException, and no parent gives null.
     */
    private CTPFutureTradeHomeFragment getHomeFragment() {
        return (CTPFutureTradeHomeFragment) getParentFragment();
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    class PositionAdapter extends BasePositionRender<CTPFuturesTradePositionModule> {

        /**
         * Time of the last accepted tap, shared by all rows this renderer binds. Starting at zero
         * lets the first tap through.
         */
        long lastClickTime = 0;
        @Override
        public int getLayoutId() {
            return R.layout.future_ctp_position_item;
        }

        @Override
        protected void bindExtra(final CommonRcvAdapter.RcvAdapterItem item, final CTPFuturesTradePositionModule module, int position) {

            // Both the close button and the operate area lead to the same operate flow.
            View view = item.findView(R.id.bt_close_position);
            View topView = item.findView(R.id.ll_operate_position);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOperateClick(item, module);
                }
            });

            topView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOperateClick(item, module);
                }
            });

        }

        /**
         * Copies the row's position data into the module sent to the operate screen. Average
         * price, total and available amounts come from the row's rendered TextView text, so they
         * are the displayed strings rather than raw model values.
         */
        private TradeOperatePositionModule buildOperateModule(CommonRcvAdapter.RcvAdapterItem item, CTPFuturesTradePositionModule module) {
            final TradeOperatePositionModule module1 = new TradeOperatePositionModule();
            module1.qid = module.qid;
            module1.direct = module.direct;

            module1.agreementName = module.agreementName;
            module1.agreementCode = module.getAgreementCode();

            module1.consultFlat = module.consultFlat; // 浮动盈亏

            module1.ratio = module.ratio; // 盈亏率
            // 最新价
            module1.newPrice = module.getDoubleNewPrice();
            module1.digits = module.digits;

            // 持仓均价、持仓量、可用量
            TextView tv_average = (TextView) item.findView(R.id.tv_average);
            TextView tv_amount = (TextView) item.findView(R.id.tv_amount);
            TextView tv_avaliable_amount = (TextView) item.findView(R.id.tv_avaliable_amount);

            module1.averagePrice = tv_average.getText().toString();
            module1.totalAmount = tv_amount.getText().toString();
            module1.availableAmount = tv_avaliable_amount.getText().toString();

            // Usable balance and subscribed codes come from the home fragment's current funds and
            // quote index.
            if (getHomeFragment() != null) {
                module1.usableBalance = getHomeFragment().funds.usableBalance;
                module1.ids = getHomeFragment().subscribedCodes;
            }

            final TradeOrderConfigModule configModule = new TradeOrderConfigModule();
            configModule.percent = module.percent;
            configModule.minUnit = module.minUnit;
            configModule.buyHoldVolume = module.getIntBuyHoldVolume();
            configModule.saleHoldVolume = module.getIntSaleHoldVolume();
            configModule.rangePercent = module.rangePercent;
            configModule.digits = module.digits;
            configModule.ratio = module.ratio;
            configModule.realEnableAmount = module.realEnableAmount;

            // Usable volume reuses the displayed available amount.
            configModule.usableVolume = module1.availableAmount;
            module1.configModule = configModule;
            return module1;
        }

        void onOperateClick(CommonRcvAdapter.RcvAdapterItem item, CTPFuturesTradePositionModule module) {
            // Example: a tap at 10000 ms is accepted, one at 11500 ms is dropped, and one at 12001
            // ms is accepted, because its gap to the last accepted tap exceeds 2000 ms.
            long currentTime = System.currentTimeMillis();
            // 防止快速点击
            if (currentTime - lastClickTime > 2000) {
                lastClickTime = currentTime;
            } else {
                return;
            }
            // Without a valid session, posts EnabledFlagEvent(true), opens the login keyboard and
            // does not open the operate screen.
            if (!FuturesAccountCache.getInstance(getContext()).isSessionValid()) {
                // 如果没有登录 弹出登录弹出 键盘
                EventBus.getDefault().post(new EnabledFlagEvent(true));
                openKeyboard();
                return;
            }

            // Clears the home fragment's quotesSubscribed flag before leaving for the operate
            // screen.
            if (getHomeFragment() != null) {
                getHomeFragment().quotesSubscribed = false;
            }
            CTPFuturesOperatePositionActivity.openActivity(getActivity(), buildOperateModule(item, module), CTPFuturesOperatePositionActivity.class);
        }

        private void openKeyboard() {
            // Does nothing once detached from its activity.
            if (getActivity() == null) {
                return;
            }
            ZDFutureKeyBoardFragment.start(getActivity());
        }

    }
}
