/*
 * Shows today's orders in a paged list and lets the user cancel an order that is still open.
 * Loading starts in loadData. The presenter answers through the view callbacks: showData,
 * showEmpty, showLoadError and onTradeReset. Those callbacks share positionStr as the paging
 * cursor: when it is empty the next response replaces the list, and when it is set the response is
 * appended. A load asked for while the page is hidden is put off through needRequest and sent once
 * setUserVisibleHint reports the page visible. Real rows and placeholder rows all live in
 * commissionList and are told apart by their itemType.
 */
package com.welnolin.futures.trade.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.futures.R;
import com.welnolin.futures.quotes.activity.QuotesTradeActivity;
import com.welnolin.futures.trade.adapter.EmptyItemHolder;
import com.welnolin.futures.trade.adapter.ErrorItemHolder;
import com.welnolin.futures.trade.adapter.LoadingItemHolder;
import com.welnolin.futures.trade.presenter.CommissionPresenter;
import com.welnolin.futures.trade.view.CommissionView;
import com.welnolin.futures.trade.view.TradeDataView;
import com.welnolin.futures.trade.models.ZDFuturesEntrustModule;
import com.welnolin.futures.trade.models.ZDFuturesEntrustModuleInfo;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.common.LogUtil;
import org.veltarel.finance.util.ActivityLauncher;
import org.veltarel.finance.util.DialogBuilder;
import org.veltarel.finance.util.ToastUtils;
import org.veltarel.finance.trade.common.FutureAccountHelper;
import org.veltarel.finance.view.loading.LoadingLayout;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshRecycleView;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.RecycleAdapter;
import org.veltarel.finance.view.pulltorefreshrecycleview.item.ItemBinder;

/**
 * 今日委托Fragment
 */
public class ZDFuturesTradeTodayCommissionFragment extends BaseFragment implements View.OnClickListener, ErrorItemHolder.ItemClickListener, CommissionView, TradeDataView {

    @BindView(R.id.recycler_view)
    PullToRefreshRecycleView mRecyclerView;
    @BindView(R.id.ll_layout)
    LinearLayout mLlHead;
    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingView;
    @BindView(R.id.rl_today_parent)
    RelativeLayout mRlParent;

    /**
     * Chooses each row's binder from the bean's itemType, and has commissionList as its data.
     */
    private RecycleAdapter<ZDFuturesEntrustModule.ZDFuturesEntrustBean> adapter;
    /**
     * Single backing list for order rows and placeholder rows; the callbacks clear and refill it
     * in place and then notify the adapter.
     */
    private List<ZDFuturesEntrustModule.ZDFuturesEntrustBean> commissionList = new ArrayList<>();
    /**
     * Loading dialog, created on the first showProgressDialog call and reused after that.
     */
    private AlertDialog dialog;
    /**
     * Set by the owner through setParentFragment and may stay null, so onTradeReset checks it
     * before asking it to refresh.
     */
    private ZDFuturesTradeFragment parentFragment;

    /**
     * Last visibility hint received; while it is false, loadData sends nothing.
     */
    private boolean visibleToUser = false;
    /**
     * Marks a load that was asked for while the page was hidden, so the next visible hint reloads
     * from the first page.
     */
    private boolean needRequest = false;
    /**
     * Cursor taken from the last response that reported more pages; an empty value means the first
     * page.
     */
    private String positionStr = "";

    @Override
    public BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zd_today_commission;
    }

    /**
     * Passes the application context rather than the activity, so the fragment must be attached
     * when the presenter is created.
     */
    public CommissionPresenter buildPresenter() {
        return new CommissionPresenter(getActivity().getApplicationContext());
    }

    public void setParentFragment(ZDFuturesTradeFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    /**
     * isReset true clears the cursor and fetches the first page; false fetches the page after
     * positionStr, which is how load-more works. While the page is hidden only the flag is set and
     * isReset is dropped, so the put-off load later runs as a reset.
     */
    public void loadData(boolean isReset) {
        if (!visibleToUser) {
            needRequest = true;
        } else {
            needRequest = false;
            if (isReset) {
                positionStr = "";
            }
            LogUtil.debug("PFTrade::::", "positionStr:" + positionStr);
            // The cast holds because createPresenter returns a CommissionPresenter, and the
            // fragment itself is passed as the callback.
            CommissionPresenter commissionPresenter = (CommissionPresenter) presenter;
            commissionPresenter.getTodayCommission(
                positionStr, isReset, this);
        }
    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }

    @Override
    protected void initData() {
        initRecyclerView();
        // The adapter has to exist before the first load, because every result callback notifies
        // it.
        loadData(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        // A hint can arrive before the fragment is added; the put-off load then waits until the
        // fragment is both added and visible.
        if (this.visibleToUser && isAdded()) {
            if (needRequest) {
                LogUtil.debug("PFTrade::::", "need request mData!");
                loadData(true);
            }
        }
    }

    private void initRecyclerView() {
        adapter = createAdapter();
        // Only load-more paging is on and pull-to-refresh is off, so a first-page reload comes
        // only from visibility, retry or onTradeReset.
        mRecyclerView.setLoadMore(true);
        mRecyclerView.setRefresh(false);
        mRecyclerView.resetLoadState();
        mRecyclerView.setAutoLoadMore(true);// 自动加载更多开启
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.LoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() { // 上拉加载更多
                loadData(false);
            }

            @Override
            public void onRetry() {
            }
        });
        // Gives the adapter the same list instance, so later in-place edits followed by
        // notifyDataSetChanged are enough to redraw.
        adapter.setData(commissionList);
    }

    private RecycleAdapter<ZDFuturesEntrustModule.ZDFuturesEntrustBean> createAdapter() {
        // Starts with null data; commissionList is attached in initRecyclerView.
        return new RecycleAdapter<ZDFuturesEntrustModule.ZDFuturesEntrustBean>(null) {
            @Override
            public Object getViewType(Object obj) {
                return getItemType((ZDFuturesEntrustModule.ZDFuturesEntrustBean) obj);
            }

            public Object getItemType(ZDFuturesEntrustModule.ZDFuturesEntrustBean commissionBean) {
                return commissionBean.itemType;
            }

            @Override
            public ItemBinder createItemBinder(Object type) {
                // Type codes are 0 for an order row, 1 for an error row with retry, 2 for the
                // empty message and 3 for a loading row; any other value falls back to the error
                // row. The cast expects itemType to arrive boxed as an Integer.
                int itemType = (int) type;
                if (itemType == 0) {
                    return new CommissionItemHolder();
                } else if (itemType == 2) {
                    return new EmptyItemHolder("暂无委托数据");
                } else if (itemType == 3) {
                    return new LoadingItemHolder();
                } else if (itemType == 1) {
                    return new ErrorItemHolder(ZDFuturesTradeTodayCommissionFragment.this);
                }
                return new ErrorItemHolder(ZDFuturesTradeTodayCommissionFragment.this);
            }
        };
    }

    /**
     * Fills one order row, and wires its cancel button and the tap that opens the quote screen.
     */
    class CommissionItemHolder implements ItemBinder<ZDFuturesEntrustModule.ZDFuturesEntrustBean> {

        private RecycleAdapter.RecycleViewHolder holder;

        @Override
        public int getLayoutId() {
            return R.layout.listitem_zd_trade_today_commission;
        }

        @Override
        public void onItemAttached(View itemView) {

        }

        @Override
        public void onItemRecycled() {

        }

        @Override
        public void bindItem(final Object itemHolder, final ZDFuturesEntrustModule.ZDFuturesEntrustBean bean, int position) {

            holder = (RecycleAdapter.RecycleViewHolder) itemHolder;
            holder.setText(R.id.tv_goods, bean.AgreementName);
            holder.setText(R.id.tv_time, bean.EntrustTime);
            holder.setText(R.id.tv_buysell, bean.EntrustDirection);
            holder.setText(R.id.tv_price, bean.EntrustPrice);
            holder.setText(R.id.tv_amount, bean.EntrustAmount);
            holder.setText(R.id.tv_contnum, bean.BargainAmount);
            holder.setText(R.id.tv_status, bean.EntrustStatusName);

            RelativeLayout rl_operation = (RelativeLayout) holder.getView(R.id.rl_operation);
            TextView tv_operation = (TextView) holder.getView(R.id.tv_operation);
            TextView tv_status = (TextView) holder.getView(R.id.tv_status);
            TextView tv_strong = (TextView) holder.getView(R.id.tv_strong);

            // Only the exact string "0" hides the red tag; any other value, null included, shows
            // it.
            if (TextUtils.equals(bean.forcedropReason, "0")) {
                tv_strong.setVisibility(View.GONE);
            } else {
                tv_strong.setVisibility(View.VISIBLE);

                tv_strong.setText(getString(R.string.strong_even));
                tv_strong.setTextColor(getResources().getColor(R.color.public_red_color));
                tv_strong.setBackgroundResource(R.drawable.pf_corner_bg_red_stroke_normal);
            }


            // When isRevoke is exactly "0", the cancel button takes the place of the status text;
            // any other value shows the status name instead.
            if (TextUtils.equals(bean.isRevoke, "0")) {
                rl_operation.setVisibility(View.VISIBLE);
                tv_status.setVisibility(View.GONE);

                tv_operation.setText("撤销");
                tv_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Login is checked when the button is tapped, not when the row is bound,
                        // so the check uses the login state at the moment of the tap.
                        if (FutureAccountHelper.needLogin(getContext())) {
                            openLogin(v);
                        } else {
                            // The confirm text repeats name, time, direction, price and quantity
                            // so the user can check the order before cancelling it.
                            String content = "商品：" + bean.AgreementName + "\n时间：" + bean.EntrustTime + "\n方向：" + bean.EntrustDirection
                                + "\n委托价：" + bean.EntrustPrice + "\n数量：" + bean.EntrustAmount;
                            DialogBuilder
                                .with(getActivity())
                                .showConfirmDialog("确认撤单", content, "确定", "取消",
                                    new DialogBuilder.DialogClickListener() {
                                        @Override
                                        public void onClick(View v, AlertDialog dialog) {
                                            // The cancel request is sent with the order number,
                                            // and the fragment is passed as the callback for its
                                            // result.
                                            CommissionPresenter commissionPresenter = (CommissionPresenter) presenter;
                                            commissionPresenter.revokeCommission(bean.EntrustNo, ZDFuturesTradeTodayCommissionFragment.this);
                                            dialog.dismiss();
                                        }
                                    }, null);
                        }
                    }
                });
            } else {
                rl_operation.setVisibility(View.GONE);
                tv_status.setVisibility(View.VISIBLE);
                tv_status.setText(bean.EntrustStatusName);
            }

            holder.setOnClickListener(R.id.ll_item_parent, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows with an empty or null financeID do nothing on tap; otherwise the quote
                    // screen opens with that value as the "id" extra.
                    if (!TextUtils.isEmpty(bean.financeID)) {
                        Intent intent = new Intent(getActivity(), QuotesTradeActivity.class);
                        intent.putExtra("id", bean.financeID);
                        getActivity().startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public void showLoading(boolean isReset) {
        // Only a reset load shows the full-screen loading view; a load-more request leaves it
        // hidden.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (isReset) {
                mLoadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hideLoading() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
                mLoadingView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showEmpty(boolean isRefresh) {
        // Replaces the whole list with one placeholder: isRefresh true gives the loading row (type
        // 3), false gives the empty message (type 2). Load-more and the header are switched off so
        // that no paging follows the placeholder.
        if (getActivity() != null && !getActivity().isFinishing()) {
            mLlHead.setVisibility(View.GONE);
            mRecyclerView.setAutoLoadMore(false);// 自动加载更多关闭

            commissionList.clear();
            ZDFuturesEntrustModule.ZDFuturesEntrustBean commissionBean = new ZDFuturesEntrustModule.ZDFuturesEntrustBean();
            commissionBean.itemType = isRefresh ? 3 : 2;
            commissionList.add(commissionBean);
            adapter.notifyDataSetChanged();
            mRecyclerView.setLoadMore(false);
        }
    }

    @Override
    public void showData(ZDFuturesEntrustModuleInfo mModuleInfo) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // A null response, data or array is ignored, which leaves the list and its paging
            // state as they were.
            if (mModuleInfo != null && mModuleInfo.data != null && mModuleInfo.data.array != null) {
                // An empty cursor means this response is the first page, so it replaces the list.
                // Example: a first page of 20 rows gives 20 rows and sets a cursor, and a second
                // page of 15 is then appended for 35.
                if (TextUtils.isEmpty(positionStr)) {// 重置数据
                    commissionList.clear();
                    commissionList.addAll(mModuleInfo.data.array);
                } else {
                    commissionList.addAll(mModuleInfo.data.array);
                }
                adapter.setData(commissionList);

                // Reached only when a first page comes back empty, since appending can never
                // shrink the list.
                if (commissionList.size() <= 0) {// 刷新完成没数据
                    showEmpty(false);
                } else {
                    // Turns paging and the header back on, which showEmpty or a first-page error
                    // may have switched off.
                    mRecyclerView.setLoadMore(true);
                    mRecyclerView.setAutoLoadMore(true);
                    mLlHead.setVisibility(View.VISIBLE);
                    mRecyclerView.stopLoading();

                    // A nextPage of 0 ends paging and leaves the cursor unchanged; otherwise the
                    // cursor moves forward for the next onLoadMore.
                    if (mModuleInfo.data.nextPage == 0) {// 没有更多数据
                        mRecyclerView.showNoMoreData();
                    } else {
                        positionStr = mModuleInfo.data.positionStr;
                        mRecyclerView.showHasMore();
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showLoadError(VolleyError volleyError, boolean isRefresh) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            ToastUtils.showToast(getActivity(), volleyError.getMessage());
            // An empty cursor means the first page failed, so the list becomes a single error row
            // (type 1) whose retry reaches onRetryClick. With a cursor set, the rows already
            // loaded are kept and only the footer shows the error.
            if (TextUtils.isEmpty(positionStr)) {// 刷新错误
                mRecyclerView.setAutoLoadMore(false);
                mLlHead.setVisibility(View.GONE);
                commissionList.clear();
                ZDFuturesEntrustModule.ZDFuturesEntrustBean errorBean = new ZDFuturesEntrustModule.ZDFuturesEntrustBean();
                errorBean.itemType = 1;
                commissionList.add(errorBean);
                adapter.notifyDataSetChanged();
                mRecyclerView.setLoadMore(false);
            } else {
                mRecyclerView.stopLoading();
                mLlHead.setVisibility(View.VISIBLE);
                mRecyclerView.setLoadMore(true);
                mRecyclerView.showLoadMoreError();
            }
        }
    }

    @Override
    public void showProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Created once and then reused for later calls.
            if (dialog == null) {
                dialog = DialogBuilder
                    .with(getActivity())
                    .createLoadingDialog();
            }
            dialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onTradeReset() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Clears the cursor here because loadData(false) leaves positionStr alone; the empty
            // cursor makes showData replace the list rather than append to it. After that, the
            // parent is asked to refresh as well.
            positionStr = "";
            loadData(false);

            if (parentFragment != null) {
                parentFragment.refreshData(true, false);
            }
        }
    }

    @Override
    public void showToastError(VolleyError volleyError) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            ToastUtils.showToast(getActivity(), volleyError.getMessage());
        }
    }

    @Override
    public void onRetryClick(View view) {
        loadData(true);
    }

    private void openLogin(View v) {
        ActivityLauncher.startFragment(getActivity(), ZDFuturesFullLoginFragment.class.getName());
    }
}
