/*
 * Shows the current-day entrust list for a futures account on top of
 * BaseTradeTodayEntrustFragment, which the overrides feed with an EntrustPresenter, a
 * CTPFutureTradeEntrustModel and a row renderer. A revoke tap confirms and cancels the order when
 * the account session is valid; otherwise it stores the tapped view, opens
 * ZDFutureKeyBoardFragment, and waits for a ToggleEvent. The fragment registers on the EventBus
 * while its view exists, and an enabled ToggleEvent replays the stored click, so the revoke is
 * retried in the same row.
 */
package com.veltarel.future.ui.ctp;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnolin.finance.mvp.Presenter;
import com.welnolin.finance.mvp.MvpView;
import com.veltarel.future.R;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.message.ToggleEvent;
import com.veltarel.future.presenter.EntrustPresenter;
import com.veltarel.future.view.CtpEntrustView;
import com.veltarel.future.model.CTPFutureEntrustModuleInfo;
import com.veltarel.future.model.CTPFutureTradeEntrustModel;
import com.veltarel.future.ui.login.ZDFutureKeyBoardFragment;

import de.greenrobot.event.EventBus;

import org.ellalix.widget.AlertDialogHelper;
import org.veltarel.finance.util.Navigator;
import org.veltarel.tradeservice.base.BaseTradeEntrustModel;
import org.veltarel.tradeservice.base.BaseTradeTodayEntrustFragment;
import org.veltarel.tradeservice.base.TradeEntrustItemRender;

public class CTPFutureTodayEntrustFragment extends BaseTradeTodayEntrustFragment implements CtpEntrustView {

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    public EntrustPresenter buildPresenter() {
        return new EntrustPresenter(getActivity().getApplicationContext());
    }

    @Override
    public BaseTradeEntrustModel createModel() {
        return buildModel();
    }

    public CTPFutureTradeEntrustModel buildModel() {
        return new CTPFutureTradeEntrustModel();
    }

    @Override
    public void onLoadMore2() {
        Navigator.openEmptyActivity(getActivity(), CTPFuturesQueryTodaySuccessFragment.class.getName());
    }

    @Override
    protected TradeEntrustItemRender<CTPFutureTradeEntrustModel> createItem2() {
        return new TodayEntrustAdapter(getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_trade_today_entrust;
    }

    class TodayEntrustAdapter extends TradeEntrustItemRender<CTPFutureTradeEntrustModel> {

        public TodayEntrustAdapter(Activity act) {
            super(act);
        }

        @Override
        public void onRevokeClick(final CTPFutureTradeEntrustModel model, final View v) {
            if (FuturesAccountCache.getInstance(CTPFutureTodayEntrustFragment.this.getContext()).isSessionValid()){
                // The confirmation text lists agreement name, time, direction, price and lot
                // count, one per line.
                String content = "商品：" + model.agreementName + "\n"
                        + "时间：" + model.getEntrustTime() + "\n"
                        + "方向：" + model.getEntrustDirection() + "\n"
                        + "委托价：" + model.getEntrustPrice() + "\n"
                        + "手数：" + model.getEntrustAmount() + "手";
                AlertDialogHelper.create(CTPFutureTodayEntrustFragment.this.getActivity())
                        .showDialogWithTitle("确认撤销", content, "确定", "取消",
                                new AlertDialogHelper.ButtonClickListener() {
                                    @Override
                                    public void onClick(View view, AlertDialog dialog) {
                                        ((EntrustPresenter) CTPFutureTodayEntrustFragment.this.presenter)
                                                .cancelOrder(model.getOrderSysID(), model.getAgreementNo());
                                        dialog.dismiss();
                                    }
                                }, null);
            }else {
                openKeyboard(v);
            }
        }
    }

    /**
     * Holds at most one revoke button waiting for a ToggleEvent; a later openKeyboard call
     * replaces it.
     */
    private View pendingView;

    private void openKeyboard(View v) {
        pendingView = v;
        ZDFutureKeyBoardFragment.start(getActivity());
    }

    /**
     * greenrobot EventBus delivers ToggleEvent here because the method is named onEvent and the
     * fragment is registered; a disabled event or an empty pendingView does nothing.
     */
    public void onEvent(ToggleEvent event) {
        if (pendingView != null && event.enabled) {
            View v = pendingView;
            // Cleared before performClick, so one event replays the click once; if the session is
            // still invalid, onRevokeClick stores the view again.
            pendingView = null;
            v.performClick();
        }
    }

    @Override
    public String getTitleText() {
        return "查询今日成交";
    }

    @Override
    public void showEntrustList(CTPFutureEntrustModuleInfo data) {
        showList(data.data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The isRegistered guard avoids registering twice when the view is created again; it stays
        // registered until onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
