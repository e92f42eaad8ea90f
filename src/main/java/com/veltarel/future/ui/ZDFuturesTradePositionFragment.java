/*
 * Shows the user's futures positions in a list that the parent trade fragment fills by calling
 * showPositions, showEmptyState or showError. Each of those swaps the adapter between the real
 * positions list and a one-item placeholder list. Each item's itemType picks a row delegate: 0 is
 * a position row, 2 an empty-state row, 3 a query row, and 1 or any other value a retry row.
 * Position rows show quantities, average and latest price, and profit colored by the user's red-up
 * setting. Tapping a row opens the close-position screen, or the keyboard screen when the account
 * session is not valid. Retries and becoming visible call back into the parent fragment or post on
 * the event bus, and an AuthInfo event recomputes the colors.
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
import com.veltarel.future.R2;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.message.EnabledFlagEvent;
import com.veltarel.future.model.FuturesTradeClosePositionModule;
import com.veltarel.future.model.FuturesTradeVarietyModule;
import com.veltarel.future.model.ZDFuturesTradeHomePositionModule;
import com.veltarel.future.presenter.FutureTradePresenter;
import com.veltarel.future.trade.FuturesHomeQueryItem;
import com.veltarel.future.trade.NetworkErrorItem;
import com.veltarel.future.ui.login.ZDFutureKeyBoardFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.ToastUtils;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.common.AppSettings;
import org.veltarel.finance.model.AuthInfo;
import org.veltarel.finance.trade.bean.TradeRequestParams;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.CommonRcvAdapter;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshRecycleView;
import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemDelegate;

public class ZDFuturesTradePositionFragment extends BaseFragment
    implements View.OnClickListener, MvpView, NetworkErrorItem.OnRetryListener {

    @BindView(R2.id.recycler_view)
    PullToRefreshRecycleView mRecyclerView;

    @BindView(R2.id.loading_layout)
    LoadingLayout mLoadingLayout;

    @BindView(R2.id.rl_position_parent)
    RelativeLayout mRlParentl;

    private ZDFuturesTradeFragment parentFragment;

    /**
     * Holds the last list passed to showPositions; showEmptyState and showError leave it untouched
     * even while the adapter shows a placeholder.
     */
    public List<ZDFuturesTradeHomePositionModule> positions;// 持仓数据
    /**
     * Holds at most one placeholder row (error, empty or query); a non-empty list means the
     * adapter is showing it instead of positions.
     */
    public List<ZDFuturesTradeHomePositionModule> placeholderItems;
    private CommonRcvAdapter<ZDFuturesTradeHomePositionModule> adapter;
    /**
     * riseColor and downColor are set by updateColors and read only when a position row is bound.
     */
    private int riseColor;// 上涨颜色
    private int downColor;// 下跌颜色
    public boolean pendingRefresh;
    protected AlertDialog loadingDialog;

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_zd_position;
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    public FutureTradePresenter newPresenter() {
        // Needs the fragment to be attached, since getActivity() must be non-null; the presenter
        // keeps the application context rather than the activity.
        return new FutureTradePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initView() {
        // The adapter must exist before setupRecyclerView attaches it, and positions must exist
        // before it is handed to the adapter.
        adapter = createAdapter();
        positions = new ArrayList<>();
        placeholderItems = new ArrayList<>();
        setupRecyclerView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            // The registration check keeps a second onCreateView on the same instance from
            // registering twice; onDestroyView undoes it.
            EventBus.getDefault().register(this);
        }
        updateColors();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void setupRecyclerView() {
        mRecyclerView.setLoadMore(false);
        mRecyclerView.setRefresh(false);
        mRecyclerView.setAutoLoadMore(false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator)mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(adapter);
        // The adapter starts on the empty list; showPositions later replaces both the field and
        // the adapter's data with the caller's list.
        adapter.setData(positions);
    }

    public void setParentFragment(ZDFuturesTradeFragment fragment) {
        parentFragment = fragment;
    }

    /**
     * Redraws only the rows whose indexes are in the set; a null or empty set redraws everything.
     * For example, {0, 5} with 3 positions notifies row 0 and then triggers a full refresh for
     * index 5. The set is iterated in no fixed order.
     */
    public void refreshChangedItems(HashSet<Integer> changedPositions) {
        if (adapter == null) {
            return;
        }
        if (changedPositions == null || changedPositions.size() <= 0) {
            adapter.notifyDataSetChanged();
            return;
        }
        Iterator<Integer> iter = changedPositions.iterator();
        while (iter.hasNext()) {
            int position = iter.next();
            Logger.log("PFTrade:::", "position:" + position);
            if (position < positions.size()) {
                adapter.notifyItemChanged(position);
            } else {
                adapter.notifyDataSetChanged();
            }
        }

    }

    public void showPositions(ArrayList<ZDFuturesTradeHomePositionModule> tradeHomePositionModules,
        boolean keepKeyboardState) {
        // A null binding means the view is gone (unbound), so late responses are dropped.
        if (this.mLoadingLayout == null) {
            return;
        }
        this.mLoadingLayout.setVisibility(View.GONE);
        // A null list only hides the loading layout and dismisses the dialog, leaving the current
        // rows as they are.
        if (tradeHomePositionModules != null) {
            if (tradeHomePositionModules.size() <= 0) {
                showEmptyState(false);// 无持仓数据，显示空状态
            } else {
                mRlParentl.setBackgroundColor(getResources().getColor(R.color.sk_bg_color));
                // A size change, or a placeholder on screen, needs a full refresh. Otherwise each
                // row is notified in place, e.g. 3 rows before and after gives
                // notifyItemChanged(0), (1), (2).
                if (positions == null || positions.size() != tradeHomePositionModules.size()
                    || !placeholderItems.isEmpty()) {
                    positions = tradeHomePositionModules;
                    adapter.setData(positions);
                    placeholderItems.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    positions = tradeHomePositionModules;
                    adapter.setData(positions);
                    for (int i = 0; i < positions.size(); i++) {
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
        dismissDialog();
    }

    /**
     * When positions are already shown, the error only appears as a toast and the old rows stay;
     * the placeholder is used only when there is nothing to show.
     */
    public void showError(VolleyError errorMsg, boolean keepKeyboardState, int code) {
        if (mLoadingLayout == null) {
            return;
        }
        mLoadingLayout.setVisibility(View.GONE);
        mRlParentl.setBackgroundColor(getResources().getColor(R.color.sk_card_color));
        // Error code 1006 skips the toast but still gets the same layout and placeholder handling.
        if (code != 1006) {
            ToastUtils.show(getActivity(), errorMsg.getMessage());
        }
        if (positions == null || positions.size() <= 0) {
            ZDFuturesTradeHomePositionModule placeholder = new ZDFuturesTradeHomePositionModule();
            placeholder.itemType = 1;// 网络原因
            placeholderItems.clear();
            placeholderItems.add(placeholder);
            adapter.setData(placeholderItems);
            adapter.notifyDataSetChanged();
        }
        dismissDialog();
    }

    /**
     * 无数据
     */

    public void showEmptyState(boolean keepKeyboardState) {
        if (mLoadingLayout == null) {
            return;
        }
        mLoadingLayout.setVisibility(View.GONE);

        mRlParentl.setBackgroundColor(getResources().getColor(R.color.sk_card_color));
        ZDFuturesTradeHomePositionModule placeholder = new ZDFuturesTradeHomePositionModule();
        placeholder.itemType = keepKeyboardState ? 3 : 2;// 显示一个默认的 占位符
        placeholderItems.clear();
        placeholderItems.add(placeholder);
        adapter.setData(placeholderItems);
        adapter.notifyDataSetChanged();
        dismissDialog();
    }

    private void updateColors() {
        // With red-up on, a rise is red and a fall is green; otherwise the two swap.
        if (AppSettings.getInstance(getActivity()).isRedUpColor()) {
            riseColor = this.getResources().getColor(R.color.quote_red_color);
            downColor = this.getResources().getColor(R.color.quote_green_color);
        } else {
            riseColor = this.getResources().getColor(R.color.quote_green_color);
            downColor = this.getResources().getColor(R.color.quote_red_color);
        }
    }

    public void showLoading() {
        if (mLoadingLayout == null) {
            return;
        }
        // Only turns the layout on; showPositions, showError and showEmptyState hide it again.
        if (mLoadingLayout.getVisibility() != View.VISIBLE) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded() guards against calls made before attachment; each time the page becomes
        // visible it asks the parent for fresh data.
        if (isVisibleToUser && isAdded()) {
            if (parentFragment != null) {
                parentFragment.requestData(true, false);
            }
        }
    }

    private CommonRcvAdapter<ZDFuturesTradeHomePositionModule> createAdapter() {
        // Created with no data; setupRecyclerView and the show methods supply the list with
        // setData.
        return new CommonRcvAdapter<ZDFuturesTradeHomePositionModule>(null) {
            @Override
            public Object getItemType(ZDFuturesTradeHomePositionModule item) {
                return item.itemType;// 获取每个类型布局的条件
            }

            @NonNull
            @Override
            public ItemDelegate createItem(Object type) {
                // getItemType returns the item's itemType, so the Object here is unboxed back to
                // the int chosen there.
                int _type = (int)type;
                switch (_type) {
                    case 0: {// 有效数据类型
                        PositionItem positionItem = new PositionItem();
                        // A position row built before setParentFragment has no trade fragment, so
                        // its close screen is opened without the account money and id list.
                        if (parentFragment != null) {
                            positionItem.setTradeFragment(parentFragment);
                        }
                        return positionItem;
                    }

                    case 2: {// 无数据
                        return new NetworkErrorItem(ZDFuturesTradePositionFragment.this, true);
                    }

                    case 3: {
                        return new FuturesHomeQueryItem();
                    }

                    case 1:// 网络错误
                    default: {
                        return new NetworkErrorItem(ZDFuturesTradePositionFragment.this);
                    }
                }
            }
        };
    }

    class PositionItem implements ItemDelegate<ZDFuturesTradeHomePositionModule> {
        private ZDFuturesTradeFragment tradeFragment;
        long lastClickTime = 0L;// 上次点击的时间

        @Override
        public int getLayoutId() {
            return R.layout.future_listitem_zd_trade_position;
        }

        @Override
        public void bindItem(Object holder, ZDFuturesTradeHomePositionModule item,
            int position) {
            // Every view lookup below goes through this holder, which buildClosePositionModule
            // later reads text back from.
            CommonRcvAdapter.RcvAdapterItem myHolder = (CommonRcvAdapter.RcvAdapterItem)holder;
            myHolder.setText(R.id.tv_goods, item.agreementName);
            myHolder.setText(R.id.tv_amount, getTotalHoldText(item));
            myHolder.setText(R.id.tv_avaliable_amount, getHoldVolumeText(item));
            // Hides the divider above the first row only.
            if (position == 0) {
                myHolder.setVisibility(R.id.view_line, View.GONE);
            } else {
                myHolder.setVisibility(R.id.view_line, View.VISIBLE);
            }
            // A missing average price, or one that parses to 0, is shown as "--".
            if (getEvenPriceText(item) == null || NumberUtils.parseDouble(getEvenPriceText(item)) == 0) {
                myHolder.setText(R.id.tv_average, "--");
            } else {
                myHolder.setText(R.id.tv_average, getEvenPriceText(item));
            }

            //持仓盈亏
            final TextView incomeRegister = (TextView)myHolder.findView(R.id.tv_income);
            //最新价格
            final TextView newRegister = (TextView)myHolder.findView(R.id.tv_new);
            TextView tvType = (TextView)myHolder.findView(R.id.tv_type);//买/卖
            final View closePositionView = myHolder.findView(R.id.bt_close_position);
            View operateLayout = myHolder.findView(R.id.ll_operate_position);

            // The profit string is parsed and turned back into a string before formatting, so
            // "12.50" becomes "12.5" first. A positive value gets a leading "+", a negative one
            // keeps its sign, zero shows "0.00" and the literal "--" is shown as is.
            if(!TextUtils.equals(item.consultFlat,"--")) {
                String consultFlat = CommonUtils.parseDoubleSafe(item.consultFlat) +"";
                if(CommonUtils.parseDoubleSafe(item.consultFlat) > 0){
                    incomeRegister.setText(String.format("+%s", CommonUtils.formatDecimalGrouped(consultFlat,true)));
                }else if (CommonUtils.parseDoubleSafe(item.consultFlat) < 0){
                    incomeRegister.setText(CommonUtils.formatDecimalGrouped(consultFlat,true));
                }else {
                    incomeRegister.setText("0.00");
                }
            }else {
                incomeRegister.setText("--");
            }
            // A latest price of 0 is treated as missing; other prices are formatted with the
            // item's digits.
            if (item.getDoubleNewPrice() == 0.0) {
                newRegister.setText("--");
            } else {
                newRegister.setText(CommonUtils.formatDouble(item.getDoubleNewPrice(),item.digits, false));
            }
            // The text color follows the presenter's sign of consultFlat: 1 uses riseColor, -1
            // uses downColor. Otherwise the neutral text color is set only when the shown text
            // parses to 0.
            if (((FutureTradePresenter)presenter).signOf(item.consultFlat) == 1) {
                incomeRegister.setTextColor(riseColor);
            } else if (((FutureTradePresenter)presenter).signOf(item.consultFlat) == -1) {
                incomeRegister.setTextColor(downColor);
            } else {
                if (NumberUtils.parseDouble(incomeRegister.getText().toString()) == 0.0) {
                    incomeRegister.setTextColor(getResources().getColor(R.color.sk_main_text));
                }
            }
            // Both the close button and the whole operate area go to the same handler, so they
            // share one click throttle.
            closePositionView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    onClosePositionClick(closePositionView, myHolder, item);
                }
            });
            operateLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    onClosePositionClick(closePositionView, myHolder, item);
                }
            });
            // The buy/sell tag always uses the fixed public red and green, unlike the profit text,
            // which follows the red-up setting.
            if (isBuyDirection(item.direct)) {
                tvType.setText(getString(R.string.pf_storage_buy));
                tvType.setBackgroundColor(getResources().getColor(R.color.public_red_color));
            } else {
                tvType.setText(getString(R.string.pf_storage_sell));
                tvType.setBackgroundColor(getResources().getColor(R.color.public_green_color));
            }
        }

        /**
         * 持仓量(总)
         */
        String getTotalHoldText(ZDFuturesTradeHomePositionModule item) {
            if (isBuyDirection(item.direct)) {
                // Evaluated left to right, so the two ints are summed before the string is made: 3
                // held plus 2 frozen gives "5", not "32".
                return item.getIntBuyHoldVolume() + item.getIntBuyHoldFreeze() + "";
            } else {
                return item.getIntSaleHoldVolume() + item.getIntSaleHoldFreeze() + "";
            }
        }

        /**
         * Only the exact string "-1" means sell; null, empty, "1" and any other value count as
         * buy.
         */
        boolean isBuyDirection(String direct) {
            if(TextUtils.isEmpty(direct)){
                return true;
            }
            if ("1".equals(direct)) {//买
                return true;
            } else if("-1".equals(direct)){
                return false;
            }
            return true;
        }

        /**
         * Picks the buy or sell average price to match the side chosen by isBuyDirection; it may
         * be null.
         */
        String getEvenPriceText(ZDFuturesTradeHomePositionModule item) {
            if (isBuyDirection(item.direct)) {
                return item.BuyEvenPrice;
            } else {
                return item.SaleEvenPrice;
            }
        }

        /**
         * 持仓量(可平/可用)
         */
        String getHoldVolumeText(ZDFuturesTradeHomePositionModule item) {
            // Leaves out the frozen amount that getTotalHoldText adds, so with 3 held and 2 frozen
            // this shows "3" against a total of "5".
            if (isBuyDirection(item.direct)) {
                return item.getIntBuyHoldVolume() + "";
            } else {
                return item.getIntSaleHoldVolume() + "";
            }
        }

        /**
         * 构造FuturesTradeClosePositionModule
         */
        FuturesTradeClosePositionModule buildClosePositionModule(CommonRcvAdapter.RcvAdapterItem holder, ZDFuturesTradeHomePositionModule item){
            FuturesTradeClosePositionModule closePositionModule =
                    new FuturesTradeClosePositionModule();
            closePositionModule.qid = item.qid;
            closePositionModule.direct = item.direct;
            closePositionModule.agreementName = item.agreementName;
            closePositionModule.agreementCode = item.agreementCode;
            closePositionModule.consultFlat = item.consultFlat;
            closePositionModule.Ratio = item.getIntDouble();
            closePositionModule.newPrice = item.getDoubleNewPrice();
            closePositionModule.digits = item.digits;
            // These three values are copied from the row's TextViews, so they are the strings
            // shown on screen (for example "--" for a zero average). The row must have been bound
            // first.
            closePositionModule.averagePrice = ((TextView)holder.findView(R.id.tv_average)).getText().toString();
            closePositionModule.totalAmount = ((TextView)holder.findView(R.id.tv_amount)).getText().toString();
            closePositionModule.avaliableAmount = ((TextView)holder.findView(R.id.tv_avaliable_amount)).getText().toString();
            closePositionModule.realEnableAmount = item.realEnableAmount;
            //品种模型
            FuturesTradeVarietyModule varietyModule = new FuturesTradeVarietyModule();
            varietyModule.minUnit = item.minUnit;
            varietyModule.ratio = item.ratio;
            varietyModule.percent = item.percent;
            varietyModule.rangePercent = item.rangePercent;
            varietyModule.SaleHoldVolume = item.getIntSaleHoldVolume();
            varietyModule.BuyHoldVolume = item.getIntBuyHoldVolume();
            closePositionModule.varietyModule = varietyModule;
            // 首页模型
            if (tradeFragment != null) {
                // Without a trade fragment, enableBailMoney and ids keep whatever defaults the
                // module has.
                closePositionModule.enableBailMoney = tradeFragment.tradeHomeMine.totalMoney;
                closePositionModule.ids = tradeFragment.qidList;
            }
            return  closePositionModule;
        }

        /**
         * 点击平仓，2秒内只响应一次
         */
        void onClosePositionClick(View view, CommonRcvAdapter.RcvAdapterItem holder,
                                         ZDFuturesTradeHomePositionModule item){
            long nowTime = System.currentTimeMillis();
            // lastClickTime belongs to this delegate instance. A click at 10000 ms is accepted,
            // one at 11500 ms is ignored (1500 is not over 2000), and one at 12001 ms is accepted.
            if(nowTime - lastClickTime > 2000L){
                lastClickTime = nowTime;
                // The time is recorded before the session check, so a second tap within 2 seconds
                // after the keyboard opens is also ignored.
                if(!FuturesAccountCache.getInstance(getContext()).isSessionValid()) {
                    // 无操作权限时弹出键盘
                    EventBus.getDefault().post(new EnabledFlagEvent(true));
                    ZDFuturesTradePositionFragment.this.showKeyboard(view);
                    return;
                }
                if(tradeFragment != null){
                    // Clears the parent's subscribed flag before the close-position screen is
                    // opened.
                    tradeFragment.subscribed = false;
                }
                FuturesTradeClosePositionModule closePositionModule = buildClosePositionModule(holder, item);
                FuturesTradeOperatePositionActivity.openActivity(getActivity(), closePositionModule);
            }
        }

        @Override
        public void bindView(View holder) {

        }

        @Override
        public void release() {

        }

        public void setTradeFragment(ZDFuturesTradeFragment tradeFragment) {
            this.tradeFragment = tradeFragment;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void dismissDialog() {
        // Skips dismissal when the fragment is detached or its activity is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onRetry(View view, boolean login) {
        // The login flag comes from the retry row: false shows the loading layout and makes the
        // parent refetch, true posts a request-params event with 0 on the bus.
        if (!login) {
            if (parentFragment != null) {
                // Only shown when there is a parent to refetch; otherwise the tap does nothing.
                mLoadingLayout.setVisibility(View.VISIBLE);
                parentFragment.refreshData(true);
            }
        } else {
            TradeRequestParams tradeRequestParams = new TradeRequestParams(0);
            EventBus.getDefault().post(tradeRequestParams);
        }
    }

    /**
     * 显示键盘
     */
    private void showKeyboard(View clickView) {
        if (getActivity() == null) {
            return;
        }
        // The clicked view is not used; only the activity is needed to start the keyboard screen.
        ZDFutureKeyBoardFragment.start(getActivity());
    }

    /**
     * Only the color fields change here; rows already on screen keep their old colors until they
     * are bound again.
     */
    public void onEvent(AuthInfo AuthInfo) {
        updateColors();//翻转红绿
    }
}
