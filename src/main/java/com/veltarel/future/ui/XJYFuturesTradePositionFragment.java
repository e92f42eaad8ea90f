/*
 * Shows the account's open futures positions as a list inside the parent trade screen, with
 * placeholder rows for errors and empty results. The parent XJYFuturesTradeFragment pushes data in
 * through bindPositions, showError, showEmpty and refreshItems. This fragment in turn calls the
 * parent to reload and passes it to each position row. One adapter switches between the positions
 * list and a one-row placeholderItems list, and picks each row's delegate by itemType. Tapping a
 * row's close or operate control either opens the operate-position activity or, when the trading
 * session has expired, starts a login first.
 */
package com.veltarel.future.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.future.R;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.message.EnabledFlagEvent;
import com.veltarel.future.model.FuturesTradeClosePositionModule;
import com.veltarel.future.model.FuturesTradeVarietyModule;
import com.veltarel.future.model.XJYFuturesTradeHomePositionModule;
import com.veltarel.future.presenter.TradeHomePresenter;
import com.veltarel.future.trade.NetworkErrorItem;
import com.veltarel.future.trade.TodayTradeQueryItem;
import com.veltarel.future.ui.login.ZDFutureKeyBoardFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.ellalix.log.Logger;
import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.ToastUtils;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.common.AppSettings;
import org.veltarel.finance.model.AuthInfo;
import org.veltarel.finance.trade.event.TradeRefreshEvent;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.CommonRcvAdapter;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshRecycleView;
import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemDelegate;

public class XJYFuturesTradePositionFragment extends BaseFragment implements View.OnClickListener, MvpView, NetworkErrorItem.OnRetryListener {
    @BindView(3731)
    RelativeLayout mRlParentl;

    @BindView(3702)
    PullToRefreshRecycleView mRecyclerView;

    @BindView(3578)
    LoadingLayout mLoadingLayout;

    /**
     * The latest position rows; bindPositions replaces this list as a whole instead of editing it
     * in place.
     */
    public List<XJYFuturesTradeHomePositionModule> positions;

    private CommonRcvAdapter<XJYFuturesTradeHomePositionModule> adapter;

    /**
     * Holds at most one placeholder row while the adapter shows it. When it is non-empty,
     * bindPositions knows the adapter is not showing positions.
     */
    public List<XJYFuturesTradeHomePositionModule> placeholderItems;
    public boolean loaded;

    /**
     * Text colors for positive and negative floating profit, chosen by updateColors.
     */
    private int upColor;
    private int downColor;

    protected AlertDialog loadingDialog;

    /**
     * Null until setParentFragment is called. While it is null, reloads and the close model's
     * margin and ids fields are skipped.
     */
    private XJYFuturesTradeFragment parentFragment;

    @Override
    public Presenter createPresenter() {
        return createHomePresenter();
    }

    /**
     * PositionItem later casts presenter to TradeHomePresenter to call signOf, so createPresenter
     * must keep returning this type.
     */
    public TradeHomePresenter createHomePresenter() {
        return new TradeHomePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_xjy_position;
    }

    /**
     * Order matters: the adapter and both lists must exist before initRecyclerView attaches the
     * adapter and hands it positions.
     */
    @Override
    protected void initView() {
        adapter = createAdapter();
        positions = new ArrayList<>();
        placeholderItems = new ArrayList<>();
        initRecyclerView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard prevents a second registration when the view is recreated. Colors are read
        // here, not only on AuthInfo events, so they are set before any row is bound.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        updateColors();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The list never starts a load itself, because data arrives through bindPositions and
     * refreshItems. Turning off change animations stops notifyItemChanged from cross-fading rows
     * on each update.
     */
    private void initRecyclerView() {
        mRecyclerView.setLoadMore(false);
        mRecyclerView.setRefresh(false);
        mRecyclerView.setAutoLoadMore(false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(adapter);
        adapter.setData(this.positions);
    }

    public void setParentFragment(XJYFuturesTradeFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    private CommonRcvAdapter<XJYFuturesTradeHomePositionModule> createAdapter() {
        return new CommonRcvAdapter<XJYFuturesTradeHomePositionModule>(null) {
            @Override
            public Object getItemType(XJYFuturesTradeHomePositionModule xJYFuturesTradeHomePositionModule) {
                return xJYFuturesTradeHomePositionModule.itemType;
            }

            @NonNull
            @Override
            public ItemDelegate createItem(Object type) {
                // The cast assumes itemType is an int. Type 0 is a position row, 1 and any unknown
                // value give an error row, 2 is the variant used by showEmpty(false), and 3 is the
                // today-trade row. parentFragment is read when the delegate is created, so rows
                // created before setParentFragment never get a parent.
                switch ((int) type) {
                    case 0:
                        PositionItem positionItem = new PositionItem();
                        if (parentFragment != null) {
                            positionItem.setParentFragment(parentFragment);
                        }
                        return positionItem;
                    case 1:
                        return new NetworkErrorItem(XJYFuturesTradePositionFragment.this);
                    case 3:
                        return new TodayTradeQueryItem();
                    case 2:
                        return new NetworkErrorItem(XJYFuturesTradePositionFragment.this, true);
                    default:
                        return new NetworkErrorItem(XJYFuturesTradePositionFragment.this);
                }
            }
        };
    }

    /**
     * An index inside positions gets notifyItemChanged. An index past the end, or a null or empty
     * set, triggers a full refresh. Example: with 3 positions and indexes {1, 5}, row 1 is updated
     * and 5 refreshes everything, in the HashSet's iteration order.
     */
    public void refreshItems(HashSet<Integer> indexes) {
        if (adapter != null) {
            if (indexes != null && indexes.size() > 0) {
                for (Integer index : indexes) {
                    Logger.log("PFTrade:::", "position:" + index);
                    if (index < positions.size()) {
                        adapter.notifyItemChanged(index);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns early when the view is not bound. A null list only hides the loader and keeps what
     * is shown, and an empty list switches to the type 2 placeholder. If the row count changed or
     * a placeholder is showing, the adapter is reset with a full refresh. Otherwise each row is
     * updated in place. Example: 3 rows followed by 3 rows gives three notifyItemChanged calls,
     * while 3 rows followed by 4 gives one notifyDataSetChanged.
     */
    public void bindPositions(ArrayList<XJYFuturesTradeHomePositionModule> positions, boolean spread) {
        if (mLoadingLayout == null) {
            return;
        }
        mLoadingLayout.setVisibility(View.GONE);
        if (positions != null) {
            if (positions.size() <= 0) {
                showEmpty(false);
            } else {
                mRlParentl.setBackgroundColor(getResources().getColor(R.color.sk_bg_color));
                // Clearing placeholderItems here is what lets later updates of the same size take
                // the per-row path.
                if (this.positions == null || this.positions.size() != positions.size() || !placeholderItems.isEmpty()) {
                    placeholderItems.clear();
                    this.positions = positions;
                    adapter.setData(this.positions);
                    adapter.notifyDataSetChanged();
                } else {
                    this.positions = positions;
                    adapter.setData(this.positions);
                    for (int i = 0; i < this.positions.size(); i++) {
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
        dismissDialog();
    }

    /**
     * Replaces the list with one type 1 error row, whose retry comes back through onRetry. The
     * Volley message is toasted for every request id except 1006.
     */
    public void showError(VolleyError volleyError, boolean dataLost, int requestId) {
        if (mLoadingLayout == null) {
            return;
        }
        mLoadingLayout.setVisibility(View.GONE);
        mRlParentl.setBackgroundColor(getResources().getColor(R.color.sk_card_color));
        if (requestId != 1006) {
            ToastUtils.show(getActivity(), volleyError.getMessage());
        }
        XJYFuturesTradeHomePositionModule positionModule = new XJYFuturesTradeHomePositionModule();
        positionModule.itemType = 1;
        placeholderItems.clear();
        placeholderItems.add(positionModule);
        adapter.setData(placeholderItems);
        adapter.notifyDataSetChanged();
        dismissDialog();
    }

    /**
     * positions is left untouched, but the non-empty placeholderItems forces the next
     * bindPositions to do a full reset.
     */
    public void showEmpty(boolean isTodayTrade) {
        if (mLoadingLayout == null) {
            return;
        }
        mLoadingLayout.setVisibility(View.GONE);
        mRlParentl.setBackgroundColor(getResources().getColor(R.color.sk_card_color));
        XJYFuturesTradeHomePositionModule positionModule = new XJYFuturesTradeHomePositionModule();
        positionModule.itemType = isTodayTrade ? 3 : 2;
        placeholderItems.clear();
        placeholderItems.add(positionModule);
        adapter.setData(placeholderItems);
        adapter.notifyDataSetChanged();
        dismissDialog();
    }

    /**
     * Does nothing when the fragment has no activity or its activity is finishing.
     */
    public void dismissDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onRetry(View item, boolean isRetry) {
        if (isRetry) {
            TradeRefreshEvent requestParams = new TradeRefreshEvent(0);
            EventBus.getDefault().post(requestParams);
        } else {
            if (parentFragment != null) {
                mLoadingLayout.setVisibility(View.VISIBLE);
                parentFragment.refreshData(true);
            }
        }
    }

    /**
     * 持仓item
     */
    class PositionItem implements ItemDelegate<XJYFuturesTradeHomePositionModule> {
        /**
         * Both of a row's click listeners call openOperatePage on the same delegate, so they share
         * lastClickTime as one throttle.
         */
        private XJYFuturesTradeFragment parentFragment;
        long lastClickTime = 0;

        public void setParentFragment(XJYFuturesTradeFragment parentFragment) {
            this.parentFragment = parentFragment;
        }

        @Override
        public int getLayoutId() {
            return R.layout.future_listitem_xjy_trade_position;
        }

        @Override
        public void bindView(View view) {
        }

        @Override
        public void bindItem(Object vHolder, final XJYFuturesTradeHomePositionModule item, final int position) {
            final CommonRcvAdapter.RcvAdapterItem itemDelegate = (CommonRcvAdapter.RcvAdapterItem) vHolder;
            itemDelegate.setText(R.id.tv_goods, item.agreementName);
            itemDelegate.setText(R.id.tv_amount, getVolumeText(item));
            itemDelegate.setText(R.id.tv_avaliable_amount, getHoldVolumeText(item));

            // The divider view is hidden only at position 0.
            if (position == 0) {
                itemDelegate.setVisibility(R.id.view_line, View.GONE);
            } else {
                itemDelegate.setVisibility(R.id.view_line, View.VISIBLE);
            }

            // An average price that is missing, or that parses to zero, is shown as "--".
            if (getAveragePrice(item) == null || NumberUtils.parseDouble(getAveragePrice(item)) == 0) {
                itemDelegate.setText(R.id.tv_average, "--");
            } else {
                itemDelegate.setText(R.id.tv_average, getAveragePrice(item));
            }

            final TextView incomeView = (TextView) itemDelegate.findView(R.id.tv_income);
            TextView newView = (TextView) itemDelegate.findView(R.id.tv_new);
            TextView typeView = (TextView) itemDelegate.findView(R.id.tv_type);
            final View closeButton = itemDelegate.findView(R.id.bt_close_position);
            final View operateView = itemDelegate.findView(R.id.ll_operate_position);

            // A consultFlat of "--" is shown unchanged. Positive values get a leading "+" before
            // the grouped formatting, negative values get no added sign, and zero is shown as
            // 0.00.
            if (!TextUtils.equals(item.consultFlat, "--")) {
                String income = "" + CommonUtils.parseDoubleSafe(item.consultFlat);
                if (CommonUtils.parseDoubleSafe(item.consultFlat) > 0) {
                    incomeView.setText(String.format("+%s", CommonUtils.formatDecimalGrouped(income, true)));
                } else if (CommonUtils.parseDoubleSafe(item.consultFlat) < 0) {
                    incomeView.setText(CommonUtils.formatDecimalGrouped(income, true));
                } else {
                    incomeView.setText("0.00");
                }
            } else {
                incomeView.setText("--");
            }

            // A latest price of exactly 0 is shown as "--"; any other value is formatted to the
            // item's digits.
            if (item.getDoubleNewPrice() == 0) {
                newView.setText("--");
            } else {
                newView.setText(CommonUtils.formatDouble(item.getDoubleNewPrice(), item.digits, false));
            }

            // The presenter's sign of consultFlat picks upColor for 1 and downColor for -1.
            // Otherwise the main text color is applied only when the shown text parses to zero.
            if (((TradeHomePresenter) presenter).signOf(item.consultFlat) == 1) {
                incomeView.setTextColor(upColor);
            } else if (((TradeHomePresenter) presenter).signOf(item.consultFlat) == -1) {
                incomeView.setTextColor(downColor);
            } else if (NumberUtils.parseDouble(incomeView.getText().toString()) == 0) {
                incomeView.setTextColor(getResources().getColor(R.color.sk_main_text));
            }

            // Both controls pass closeButton as the view, so a login started from either one uses
            // the same view.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openOperatePage(closeButton, itemDelegate, item);
                }
            });
            operateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openOperatePage(closeButton, itemDelegate, item);
                }
            });

            // The direction badge uses fixed green for sell and red for buy, independent of the
            // red-up setting that colors the profit.
            if (!isBuyDirection(item.direct)) {
                typeView.setText(getString(R.string.pf_storage_sell));
                typeView.setBackgroundColor(getResources().getColor(R.color.public_green_color));
            } else {
                typeView.setText(getString(R.string.pf_storage_buy));
                typeView.setBackgroundColor(getResources().getColor(R.color.public_red_color));
            }
        }

        /**
         * 获取显示的开仓持仓均价
         *
         * @param item cell item
         * @return 均价
         */
        String getAveragePrice(XJYFuturesTradeHomePositionModule item) {
            if (isBuyDirection(item.direct)) {
                return item.buyEvenPrice;
            } else {
                return item.saleEvenPrice;
            }
        }

        /**
         * 判断是否为买持仓，direct为空时默认为买
         *
         * @param direct 方向
         * @return true--买持仓，false--卖持仓
         */
        boolean isBuyDirection(String direct) {
            // Only "-1" counts as sell; null, empty, "1" or any other value such as "2" count as
            // buy.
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
         * Shows held plus frozen volume for the row's side. Example: a buy row with 5 held and 2
         * frozen shows "7" here, while getHoldVolumeText shows "5".
         */
        String getVolumeText(XJYFuturesTradeHomePositionModule item) {
            String volumeText;
            if (isBuyDirection(item.direct)) {
                volumeText = "" + (item.getIntBuyHoldVolume() + item.getIntBuyHoldFreeze());
            } else {
                volumeText = "" + (item.getIntSaleHoldVolume() + item.getIntSaleHoldFreeze());
            }
            return volumeText;
        }

        String getHoldVolumeText(XJYFuturesTradeHomePositionModule item) {
            String volumeText;
            if (isBuyDirection(item.direct)) {
                volumeText = item.getIntBuyHoldVolume() + "";
            } else {
                volumeText = item.getIntSaleHoldVolume() + "";
            }
            return volumeText;
        }

        /**
         * 构造平仓数据对象
         */
        FuturesTradeClosePositionModule buildClosePositionModule(CommonRcvAdapter.RcvAdapterItem model, XJYFuturesTradeHomePositionModule position) {
            FuturesTradeClosePositionModule closePositionModule = new FuturesTradeClosePositionModule();
            closePositionModule.qid = position.qid;
            closePositionModule.direct = position.direct;
            closePositionModule.agreementName = position.agreementName;
            closePositionModule.agreementCode = position.agreementCode;
            closePositionModule.consultFlat = position.consultFlat;
            closePositionModule.Ratio = position.getIntDouble();
            closePositionModule.newPrice = position.getDoubleNewPrice();
            closePositionModule.digits = position.digits;
            // The average, total and available amounts are read back from this row's text views,
            // so bindItem must have filled the row first. The close page then receives exactly the
            // displayed strings, including "--".
            closePositionModule.averagePrice = ((TextView) model.findView(R.id.tv_average)).getText().toString();
            closePositionModule.totalAmount = ((TextView) model.findView(R.id.tv_amount)).getText().toString();
            closePositionModule.avaliableAmount = ((TextView) model.findView(R.id.tv_avaliable_amount)).getText().toString();
            closePositionModule.realEnableAmount = position.realEnableAmount;

            FuturesTradeVarietyModule varietyModule = new FuturesTradeVarietyModule();
            varietyModule.minUnit = position.minUnit;
            varietyModule.ratio = position.ratio;
            varietyModule.percent = position.percent;
            varietyModule.rangePercent = position.rangePercent;
            // Both sides' held volumes are copied, not only the row's own side.
            varietyModule.BuyHoldVolume = position.getIntBuyHoldVolume();
            varietyModule.SaleHoldVolume = position.getIntSaleHoldVolume();
            closePositionModule.varietyModule = varietyModule;

            if (parentFragment != null) {
                // Requires parentFragment.mineModule to be non-null whenever a parent is set.
                closePositionModule.enableBailMoney = parentFragment.mineModule.totalMoney;
                closePositionModule.ids = parentFragment.subscribedQids;
            }
            return closePositionModule;
        }

        /**
         * 打开平仓界面
         *
         * @param v    平仓按钮
         * @param item data item
         */
        void openOperatePage(View v, CommonRcvAdapter.RcvAdapterItem model, XJYFuturesTradeHomePositionModule item) {
            long currentTimeMillis = System.currentTimeMillis();
            // Clicks within 2000 ms of the last accepted one are ignored. Example: after an
            // accepted click at 10000 ms, a click at 11500 ms is dropped and one at 12500 ms
            // passes. The time is recorded before the session check, so a click that leads to
            // login also starts the wait.
            if (currentTimeMillis - lastClickTime > 2000) {
                lastClickTime = currentTimeMillis;
            } else {
                return;
            }
            // With an invalid session, an EnabledFlagEvent(true) is posted and
            // ZDFutureKeyBoardFragment starts instead of the close page.
            if (!FuturesAccountCache.getInstance(getContext()).isSessionValid()) {
                EventBus.getDefault().post(new EnabledFlagEvent(true));
                showKeyboard(v);
                return;
            }
            if (parentFragment != null) {
                // keepSubscription on the parent is cleared before the operate activity is opened.
                parentFragment.keepSubscription = false;
            }
            FuturesTradeClosePositionModule closePosition = buildClosePositionModule(model, item);
            FuturesTradeOperatePositionActivity.openActivity(XJYFuturesTradePositionFragment.this.getActivity(), closePosition);
        }

        @Override
        public void onInit() {
        }
    }

    private void updateColors() {
        // With red-up enabled, gains are red and losses green; otherwise the pair is swapped.
        if (AppSettings.getInstance(getActivity()).isRedUp()) {
            upColor = getResources().getColor(R.color.quote_red_color);
            downColor = getResources().getColor(R.color.quote_green_color);
        } else {
            upColor = getResources().getColor(R.color.quote_green_color);
            downColor = getResources().getColor(R.color.quote_red_color);
        }

    }

    public void showLoading() {
        if (mLoadingLayout == null) {
            return;
        }
        // Only changes visibility when the loader is not already visible.
        if (mLoadingLayout.getVisibility() != View.VISIBLE) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before the fragment is attached, or before setParentFragment,
        // requests nothing.
        if (isVisibleToUser && isAdded()) {
            if (parentFragment != null) {
                parentFragment.requestData(true, false);
            }
        }
    }

    private void showKeyboard(View v) {
        if (getActivity() == null) return;
        ZDFutureKeyBoardFragment.start(getActivity());
    }

    /**
     * EventBus calls this for each posted AuthInfo while the fragment is registered. Re-reading
     * the colors makes rows bound afterwards follow the current red-up setting.
     */
    public void onEvent(AuthInfo data) {
        updateColors();
    }
}
