/*
 * Shows the account's futures positions in a list whose adapter data is one of two lists: the
 * loaded positions, or a one-row placeholders list holding a loading, empty or error row chosen by
 * itemType. A parent trade fragment, set through setTradeFragment, pushes results in through
 * onPositionsLoaded, notifyPositionsChanged, showLoadError and showEmptyState, and receives retry
 * taps through onRetry. initViews must run first, since it creates the adapter and both lists.
 * onPositionsLoaded, showLoadError and showEmptyState return early while mLoadingLayout is null,
 * that is, before views are bound or after they are unbound. PositionItem binds each position row,
 * formatting volumes, prices and profit by the position's direction and opening the close-position
 * screen on a tap.
 */
package com.welnolin.futures.trade.fragment;

import android.annotation.SuppressLint;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.futures.R;
import com.welnolin.futures.trade.adapter.EmptyItemHolder;
import com.welnolin.futures.trade.adapter.ErrorItemHolder;
import com.welnolin.futures.trade.adapter.LoadingItemHolder;
import com.welnolin.futures.trade.activities.ZDFuturesTradeOperatePositionActivity;
import com.welnolin.futures.trade.presenter.CommissionPresenter;
import com.welnolin.futures.trade.models.ZDFuturesTradeClosePositionModule;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.veltarel.finance.common.LogUtil;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.number.NumberParser;
import org.veltarel.finance.utils.KeyboardUtils;
import org.veltarel.finance.utils.ToastUtils;
import org.veltarel.finance.trade.common.FutureAccountHelper;
import org.veltarel.finance.trade.modules.ZDFuturesTradeHomePositionModule;
import org.veltarel.finance.trade.modules.ZDFuturesTradeVarietyModule;
import org.veltarel.finance.view.loading.LoadingLayout;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshRecycleView;

public class ZDFuturesTradePositionFragment extends BaseFragment implements View.OnClickListener, BaseView, ErrorItemHolder.ItemClickListener {
    /**
     * Replaced by reference with each non-empty loaded list, so it is the very list the adapter
     * shows whenever no placeholder row is up; bindData also reads its size to find the last row.
     */
    public List<ZDFuturesTradeHomePositionModule> positions;
    @BindView(R.id.recycler_view)
    PullToRefreshRecycleView mRecyclerView;
    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;

    private org.veltarel.finance.view.pulltorefreshrecycleview.common.RecycleAdapter<ZDFuturesTradeHomePositionModule>  adapter;
    private ZDFuturesTradeFragment tradeFragment;
    /**
     * Holds at most one status row (itemType 1 error, 2 empty, 3 loading); while it is non-empty
     * the adapter shows this list instead of positions.
     */
    public List<ZDFuturesTradeHomePositionModule> placeholders;
    /**
     * Color resources for rising and falling profit, fixed once in initViews from the color
     * setting.
     */
    private int upColorRes, downColorRes;

    /**
     * 保证返回值非空
     */
    public CommissionPresenter newCommissionPresenter() {
        // Built on the application context. bindData casts presenter to CommissionPresenter, so
        // createPresenter has to keep returning this type.
        return new CommissionPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getPresenterView() {
        return this;
    }

    @Override
    protected void initViews() {
        adapter = createAdapter();
        positions = new ArrayList<>();
        placeholders = new ArrayList<>();
        setupRecyclerView();
        loadColorSettings();
    }

    private void setupRecyclerView() {
        mRecyclerView.setLoadMore(false);
        mRecyclerView.setRefresh(false);
        mRecyclerView.setAutoLoadMore(false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(adapter);
        // The adapter was created with null data; from here on it shares the positions list
        // itself.
        adapter.setData(positions);
    }

    /**
     * PositionItem copies this reference when the adapter creates the binder, so binders made
     * before this call keep no trade fragment.
     */
    public void setTradeFragment(ZDFuturesTradeFragment tradeFragment) {
        this.tradeFragment = tradeFragment;
    }

    /**
     * Indexes refer to rows of positions. Any index at or past its size triggers a full refresh,
     * as does a null or empty set. Example: with 3 positions and indexes {1, 4}, row 1 gets a
     * change notification and index 4 refreshes the whole list.
     */
    public void notifyPositionsChanged(HashSet<Integer> changedIndexes) {
        if (adapter == null) {
            return;
        }
        if (changedIndexes != null && changedIndexes.size() > 0) {
            Iterator i = changedIndexes.iterator();
            while (i.hasNext()) {
                Integer add_position = (Integer) i.next();
                LogUtil.debug("PFTrade:::", "position:" + add_position);
                if (add_position < positions.size()) {
                    adapter.notifyItemChanged(add_position);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Null models only hide the loading layout and leave the list as it was. An empty list shows
     * the empty row and keeps the old positions field. When the count is unchanged and no
     * placeholder row is shown, rows are rebound one by one so the list does not jump.
     */
    public void onPositionsLoaded(ArrayList<ZDFuturesTradeHomePositionModule> models, boolean isRefresh) {
        if (null == mLoadingLayout) {
            return;
        }

        mLoadingLayout.setVisibility(View.GONE);
        if (null != models) {
            if (models.size() <= 0) {
                showEmptyState(false);
            } else {
                // While a placeholder row is up, the adapter holds the one-row placeholders list,
                // so per-row notifications would not describe the switch back; that case takes the
                // full reset below even when the counts match.
                if (null != positions && positions.size() == models.size() && placeholders.isEmpty()) {
                    positions = models;
                    adapter.setData(positions);
                    for (int i = 0; i < positions.size(); i++) {
                        adapter.notifyItemChanged(i);
                    }
                } else {
                    positions = models;
                    adapter.setData(positions);
                    // Emptying placeholders here is what lets the next equal-sized load take the
                    // per-row path.
                    placeholders.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Once views are bound, the error's message is always toasted. The error row replaces the list
     * only when no positions are held, so an existing list stays visible after a failed refresh;
     * isLogin is not read.
     */
    public void showLoadError(VolleyError error, boolean isLogin) {
        if (null == mLoadingLayout) {
            return;
        }

        mLoadingLayout.setVisibility(View.GONE);
        ToastUtils.show(getActivity(), error.getMessage());
        if (null == positions || positions.size() <= 0) {
            ZDFuturesTradeHomePositionModule m = new ZDFuturesTradeHomePositionModule();
            // Type 1 is bound by ErrorItemHolder with this fragment as its listener, so its retry
            // reaches onRetry.
            m.itemType = 1;
            placeholders.clear();
            placeholders.add(m);
            adapter.setData(placeholders);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows a single loading row when showLoading is true and the empty row otherwise; positions
     * is left untouched, and the list comes back only through onPositionsLoaded.
     */
    public void showEmptyState(boolean showLoading) {
        if (null == mLoadingLayout) {
            return;
        }

        mLoadingLayout.setVisibility(View.GONE);
        ZDFuturesTradeHomePositionModule m = new ZDFuturesTradeHomePositionModule();
        m.itemType = showLoading ? 3 : 2;

        placeholders.clear();
        placeholders.add(m);
        adapter.setData(placeholders);
        adapter.notifyDataSetChanged();
    }

    private void loadColorSettings() {
        // With the setting on, rising values use red and falling values green; otherwise the pair
        // is swapped.
        boolean getIntelligentQuotesSettings = SettingData.getInstance(getActivity()).isColorEnabled();
        if (getIntelligentQuotesSettings) {
            upColorRes = R.color.public_red_color;
            downColorRes = R.color.public_green_color;
        } else {
            upColorRes = R.color.public_green_color;
            downColorRes = R.color.public_red_color;
        }
    }

    /**
     * Types map as 0 position row, 1 error, 2 empty, 3 loading; any other value also gets the
     * error row.
     */
    private org.veltarel.finance.view.pulltorefreshrecycleview.common.RecycleAdapter<ZDFuturesTradeHomePositionModule> createAdapter() {
        return new org.veltarel.finance.view.pulltorefreshrecycleview.common.RecycleAdapter<ZDFuturesTradeHomePositionModule>(null) {

            @Override
            public Object getItemType(ZDFuturesTradeHomePositionModule data) {
                return data.itemType;
            }

            @Override
            public org.veltarel.finance.view.pulltorefreshrecycleview.binder.ItemBinder createItemBinder(Object data) {
                int viewType = ((Integer) data).intValue();
                org.veltarel.finance.view.pulltorefreshrecycleview.binder.ItemBinder itemBinder;
                if (viewType == 0) {
                    PositionItem positionItem = new PositionItem();
                    itemBinder = positionItem;
                    // The trade fragment is handed to each new position binder so its taps can
                    // read margin money and ids from it.
                    if (tradeFragment != null) {
                        positionItem.setTradeFragment(tradeFragment);
                    }
                } else if (viewType == 2) {
                    itemBinder = new EmptyItemHolder("暂无持仓数据");
                } else if (viewType == 3) {
                    itemBinder = new LoadingItemHolder();
                } else if (viewType == 1) {
                    itemBinder = new ErrorItemHolder(ZDFuturesTradePositionFragment.this);
                } else {
                    itemBinder = new ErrorItemHolder(ZDFuturesTradePositionFragment.this);
                }
                return itemBinder;
            }
        };
    }

    @Override
    public BasePresenter createPresenter() {
        return newCommissionPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zd_position;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }

    @Override
    public void onRetry(View v) {
        // Nothing happens without a trade fragment; otherwise the loading layout is shown again
        // and the parent is asked to refresh.
        if (this.tradeFragment != null) {
            mLoadingLayout.setVisibility(View.VISIBLE);
            this.tradeFragment.refreshData(true);
        }
    }

    /**
     * Binds one position row. Its tradeFragment and lastClickTime belong to this binder instance,
     * so the tap guard is kept per binder.
     */
    class PositionItem implements org.veltarel.finance.view.pulltorefreshrecycleview.binder.ItemBinder<ZDFuturesTradeHomePositionModule> {

        private ZDFuturesTradeFragment tradeFragment;
        long lastClickTime = 0;

        public PositionItem() {
        }

        @Override
        public int getLayoutId() {
            return R.layout.listitem_zd_trade_position;
        }

        @Override
        public void initView(View rootView) {

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bindData(final Object holderO, final ZDFuturesTradeHomePositionModule positionModule, final int position) {
            final org.veltarel.finance.view.pulltorefreshrecycleview.common.RecycleAdapter.RecycleViewHolder holder = (org.veltarel.finance.view.pulltorefreshrecycleview.common.RecycleAdapter.RecycleViewHolder) holderO;
            String num;

            holder.setText(R.id.tv_goods, positionModule.agreementName);
            num = getVolumeText(positionModule);
            holder.setText(R.id.tv_amount, num);
            num = getAvailableText(positionModule);
            holder.setText(R.id.tv_avaliable_amount, num);

            //最后一条
            if (positions != null && positions.size() == position + 1) {
                holder.setVisibility(R.id.view_line, View.GONE);
            } else {
                holder.setVisibility(R.id.view_line, View.VISIBLE);
            }

            // The side's average price is shown only when it is present and non-zero; null or a
            // value parsing to 0 shows "--", and this displayed text is what
            // buildClosePositionModule later reads back.
            if (getPriceText(positionModule) == null || (getPriceText(positionModule) != null && NumberParser.parseDouble(getPriceText(positionModule)) == 0)) {
                holder.setText(R.id.tv_average, "--");
            } else {
                holder.setText(R.id.tv_average, getPriceText(positionModule));
            }

            TextView tv_income = (TextView) holder.getView(R.id.tv_income);
            TextView tv_new = (TextView) holder.getView(R.id.tv_new);
            TextView tv_type = (TextView) holder.getView(R.id.tv_type);
            final FrameLayout fl_close_position = (FrameLayout) holder.getView(R.id.fl_close_position);
//            获取持仓页面操作区域
            View ll_operate_position = holder.getView(R.id.ll_operate_position);

            // "--" means no profit value, and the row shows "--" rather than a recycled view's text.
            if (!TextUtils.equals(positionModule.consultFlat, "--")) {
                // Positive profit gets a leading "+" before the formatted absolute value, and
                // exactly zero shows "0.00".
                if (KeyboardUtils.toDouble(positionModule.consultFlat) > 0) {
                    tv_income.setText(String.format("+%s", KeyboardUtils.formatAbs("" + KeyboardUtils.toDouble(positionModule.consultFlat))));
                } else if (KeyboardUtils.toDouble(positionModule.consultFlat) < 0) {
                    tv_income.setText(KeyboardUtils.formatAbs("" + KeyboardUtils.toDouble(positionModule.consultFlat)));
                } else {//涨跌幅为0设置为0.00
                    tv_income.setText("0.00");
                }
            } else {
                tv_income.setText("--");
            }

            if (positionModule.getDoubleNewPrice() == 0.0d) {
                tv_new.setText("--");
            } else {
                tv_new.setText(KeyboardUtils.formatPrice(positionModule.getDoubleNewPrice(), positionModule.digits, false));
            }

            // The presenter's direction for consultFlat picks the color: 1 takes the up color, -1
            // the down color; otherwise only text that parses to zero gets the main text color,
            // and any other case keeps the view's current color.
            if (((CommissionPresenter) presenter).getDirection(positionModule.consultFlat) == 1) {
                tv_income.setTextColor(getResources().getColor(upColorRes));
            } else if (((CommissionPresenter) presenter).getDirection(positionModule.consultFlat) == -1) {
                tv_income.setTextColor(getResources().getColor(downColorRes));
            } else if (NumberParser.parseDouble(tv_income.getText().toString()) == 0) {
                tv_income.setTextColor(getResources().getColor(R.color.sk_main_text));
            }

            // The close frame and the wider operate area run the same handler, and both pass the
            // frame along.
            fl_close_position.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    onCloseClick(fl_close_position, holder, positionModule);
                }
            });

            ll_operate_position.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    onCloseClick(fl_close_position, holder, positionModule);
                }
            });

            // Only a direct of exactly "-1" is labelled sell on green; every other value, null
            // included, is labelled buy on red. These badge drawables do not follow the color
            // setting.
            if (!isDirectionValid(positionModule.direct)) {
                tv_type.setText(getString(R.string.trade_storage_sell));
                tv_type.setBackgroundResource(R.drawable.public_corner_bg_green);
            } else {
                tv_type.setText(getString(R.string.trade_storage_buy));
                tv_type.setBackgroundResource(R.drawable.public_corner_bg_red);
            }
        }

        // 除 "-1" 外均按买入方向处理
        boolean isDirectionValid(String str) {
            // Examples: null, "", "1" and "2" all give true; only "-1" gives false.
            if (TextUtils.isEmpty(str) || "1".equals(str) || !"-1".equals(str)) {
                return true;
            }
            return false;
        }

        /**
         * Total volume is held plus frozen for the side given by direct. The parentheses add the
         * ints before joining the empty string: hold 5 and freeze 2 give "7", while without them
         * the result would be "52".
         */
        String getVolumeText(ZDFuturesTradeHomePositionModule positionModule) {
            String num = "";
            if (isDirectionValid(positionModule.direct)) {
                num = num + (positionModule.getIntBuyHoldVolume() + positionModule.getIntBuyHoldFreeze());
            } else {
                num = num + (positionModule.getIntSaleHoldVolume() + positionModule.getIntSaleHoldFreeze());
            }
            return num;
        }

        /**
         * Returns the side's raw even-price string, which may be null; bindData turns that into
         * "--".
         */
        String getPriceText(ZDFuturesTradeHomePositionModule positionModule) {
            String price1;
            if (isDirectionValid(positionModule.direct)) {
                price1 = positionModule.BuyEvenPrice;
            } else {
                price1 = positionModule.SaleEvenPrice;
            }
            return price1;
        }

        /**
         * Available volume is the held count alone, without frozen lots: hold 5 and freeze 2 give
         * "5".
         */
        String getAvailableText(ZDFuturesTradeHomePositionModule positionModule) {
            String num = "";
            if (isDirectionValid(positionModule.direct)) {
                num = num + positionModule.getIntBuyHoldVolume();
            } else {
                num = num + positionModule.getIntSaleHoldVolume();
            }
            return num;
        }

        void setTradeFragment(ZDFuturesTradeFragment tradeFragment) {
            this.tradeFragment = tradeFragment;
        }

        /**
         * Most fields are copied from the model, but averagePrice, totalAmount and avaliableAmount
         * are read back from this row's text views, so they carry the displayed text, such as "--"
         * for a missing price. Margin money and ids come from the trade fragment and are left
         * unset when there is none.
         */
        ZDFuturesTradeClosePositionModule buildClosePositionModule(org.veltarel.finance.view.pulltorefreshrecycleview.common.RecycleAdapter.RecycleViewHolder holder, ZDFuturesTradeHomePositionModule positionModule) {

            ZDFuturesTradeClosePositionModule closePositionModule = new ZDFuturesTradeClosePositionModule();
            closePositionModule.qid = positionModule.qid;
            closePositionModule.direct = positionModule.direct;
            closePositionModule.agreementName = positionModule.agreementName;
            closePositionModule.agreementCode = positionModule.agreementCode;
            closePositionModule.consultFlat = positionModule.consultFlat;
            closePositionModule.Ratio = positionModule.getIntDouble();
            closePositionModule.newPrice = positionModule.getDoubleNewPrice();
            closePositionModule.digits = positionModule.digits;
            closePositionModule.averagePrice = ((TextView) holder.getView(R.id.tv_average)).getText().toString();
            closePositionModule.totalAmount = ((TextView) holder.getView(R.id.tv_amount)).getText().toString();
            closePositionModule.avaliableAmount = ((TextView) holder.getView(R.id.tv_avaliable_amount)).getText().toString();
            closePositionModule.realEnableAmount = positionModule.realEnableAmount;
            ZDFuturesTradeVarietyModule varietyModule = new ZDFuturesTradeVarietyModule();
            varietyModule.minUnit = positionModule.minUnit;
            varietyModule.ratio = positionModule.ratio;
            varietyModule.percent = positionModule.percent;
            varietyModule.rangePercent = positionModule.rangePercent;
            closePositionModule.varietyModule = varietyModule;
            if (this.tradeFragment != null) {
                closePositionModule.enableBailMoney = this.tradeFragment.mineModule.totalMoney;
                closePositionModule.ids = this.tradeFragment.qids;
            }

            return closePositionModule;
        }

        /**
         * lastClickTime moves only when a tap is accepted, so the window counts from the last
         * accepted tap: taps at 0 ms, 1500 ms and 2500 ms open the screen at 0 and at 2500.
         */
        void onCloseClick(View fl_close_position, org.veltarel.finance.view.pulltorefreshrecycleview.common.RecycleAdapter.RecycleViewHolder holder,ZDFuturesTradeHomePositionModule positionModule) {
            long currentTime = System.currentTimeMillis();
            // 2 秒内的重复点击忽略
            if (currentTime - lastClickTime > 2000) {
                lastClickTime = currentTime;
                // When FutureAccountHelper reports that a login is required, the close screen is
                // not opened.
                if (FutureAccountHelper.isLoginRequired(getContext())) {
                    checkActivity(fl_close_position);
                } else {
                    if (tradeFragment != null) {
                        tradeFragment.unsubscribePending = false;
                    }
                    ZDFuturesTradeOperatePositionActivity.start(getActivity(), buildClosePositionModule(holder, positionModule));
                }
            }
        }

        @Override
        public void release() {

        }
    }

    private void checkActivity(View v) {
        if (getActivity() == null) {
            return;
        }
    }
}
