/*
 * Shows a paged list of orders in a pull-to-refresh recycler view, filled by
 * FuturesEntrustPresenter2, which calls back into the ZDEntrustListView methods here. requestData
 * sends positionStr as the paging cursor: an empty cursor makes showEntrustList replace the rows,
 * and a non-empty one makes it append them, after which it stores the next cursor from the
 * response. entrustList backs the adapter, so the placeholder rows also go into it and replace its
 * contents: itemType 1 for an error, 2 for empty, 3 for the query view and 0 for a real order. A
 * cancel tap while the account session is invalid stores the tapped view and opens the keyboard
 * screen, and the click is replayed when an enabled ToggleEvent arrives over EventBus.
 */
package com.veltarel.future.ui;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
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
import com.veltarel.future.message.ToggleEvent;
import com.veltarel.future.model.ZDFuturesEntrustModule;
import com.veltarel.future.model.ZDFuturesEntrustModuleInfo;
import com.veltarel.future.presenter.FuturesEntrustPresenter2;
import com.veltarel.future.trade.FuturesHomeNoEntrustItem;
import com.veltarel.future.trade.FuturesHomeQueryItem;
import com.veltarel.future.trade.NetworkErrorItem;
import com.veltarel.future.ui.login.ZDFutureKeyBoardFragment;
import com.veltarel.future.view.ZDEntrustListView;
import com.veltarel.future.widget.ZDFuturesTradeTodayCommissionFooter;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.ToastUtils;
import org.ellalix.widget.AlertDialogHelper;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.CommonRcvAdapter;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshRecycleView;
import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemDelegate;
import de.greenrobot.event.EventBus;

/**
 * 今日委托列表
 */

public class ZDFuturesTradeTodayCommissionFragment extends BaseFragment implements ZDEntrustListView
        , View.OnClickListener, NetworkErrorItem.OnRetryListener {

    /**
     * Filled by the generated binding class from the inflated layout, and set back to null when it
     * unbinds.
     */
    @BindView(R.id.recycler_view)
    PullToRefreshRecycleView mRecyclerView; //委托列表

    @BindView(R.id.fl_title)
    LinearLayout mLlHead;

    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingView;

    @BindView(R.id.rl_today_parent)
    RelativeLayout mRlParent;

    /**
     * Gates requestData, which sends nothing while this is false; it starts false, so the request
     * from initView only goes out if setUserVisibleHint(true) ran before it.
     */
    private boolean userVisible = false; //当前fragment是否对用户可见

    /**
     * Empty means the next response is treated as the first page and replaces the list, while a
     * non-empty value makes it append; it is only taken from a response whose nextPage is not 0.
     */
    private String positionStr = "";    //分页请求必需的参数
    private CommonRcvAdapter<ZDFuturesEntrustModule.ZDFuturesEntrustBean> adapter;

    /**
     * The same list instance is handed to the adapter, so clearing it removes real orders and
     * placeholder rows alike.
     */
    private List<ZDFuturesEntrustModule.ZDFuturesEntrustBean> entrustList = new ArrayList<>();

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected MvpView createMvpView() {
        return getViewInterface();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_zd_today_commission;
    }

    public FuturesEntrustPresenter2 buildPresenter() {
        // Built on the application context rather than the activity.
        return new FuturesEntrustPresenter2(getActivity().getApplicationContext());
    }

    /**
     * Optional; when set, showEmpty also asks it to reload.
     */
    private ZDFuturesTradeFragment tradeFragment;

    public void setTradeFragment(ZDFuturesTradeFragment tradeFragment) {
        this.tradeFragment = tradeFragment;
    }

    /**
     * With init true the cursor is cleared and the first page is fetched; with init false the
     * stored cursor is sent. For example, after a response carrying positionStr "X" and a nonzero
     * nextPage, a load-more sends "X".
     */
    public void requestData(boolean init) {
        if (!userVisible) {
            return;
        }
        if (init) {
            positionStr = "";
        }
        Logger.debug("PFTrade::::", "positionStr:" + positionStr);
        ((FuturesEntrustPresenter2) presenter).queryEntrustHistory(positionStr, init);
    }

    @Override
    protected void initView() {
        // The isRegistered check keeps a repeated initView from registering twice; onDestroyView
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setupRecyclerView();
        requestData(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before the check below, so the requestData call there sees the new value.
        userVisible = isVisibleToUser;
        if (isVisibleToUser && isAdded()) {
            Logger.debug("PFTrade::::", "need request mData!");
            requestData(true);
        }
    }

    private void setupRecyclerView() {
        adapter = createAdapter();
        // Only load-more paging is used here; pull-to-refresh is switched off and its callbacks
        // are left empty.
        mRecyclerView.setLoadMore(true);
        mRecyclerView.setRefresh(false);
        mRecyclerView.resetFooter();
        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        ZDFuturesTradeTodayCommissionFooter footer = new ZDFuturesTradeTodayCommissionFooter(getActivity());
        mRecyclerView.setRecyclerViewFooterView(footer);
        // The footer's load-more button hands off to the list's own load-more handling, guarded in
        // case the view is gone.
        footer.setOnLoadMoreClickListener(new ZDFuturesTradeTodayCommissionFooter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (mRecyclerView != null) {
                    mRecyclerView.startLoadMore();
                }
            }
        });
        mRecyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.PullRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onRetry() {

            }

            @Override
            public void onLoadMore() {
                // Sends the stored cursor, so the next page is appended in showEntrustList.
                requestData(false);
            }
        });
        // From here on the adapter reads entrustList, which the view callbacks change before
        // calling notifyDataSetChanged.
        adapter.setData(entrustList);
    }

    private CommonRcvAdapter<ZDFuturesEntrustModule.ZDFuturesEntrustBean> createAdapter() {
        // Starts with no data; setupRecyclerView supplies entrustList through setData.
        return new CommonRcvAdapter<ZDFuturesEntrustModule.ZDFuturesEntrustBean>(null) {
            @Override
            public Object getItemType(ZDFuturesEntrustModule.ZDFuturesEntrustBean bean) {
                return bean.itemType;
            }

            @Override
            @NonNull
            public ItemDelegate createItem(Object type) {
                // The type is the bean's int itemType; any value other than 0 to 3 falls back to
                // the error row.
                switch ((int) type) {
                    case 1:
                        return new NetworkErrorItem(ZDFuturesTradeTodayCommissionFragment.this);
                    case 2:
                        return new FuturesHomeNoEntrustItem(getActivity(), true);
                    case 3:
                        return new FuturesHomeQueryItem(getActivity(), true);
                    case 0:
                        return new EntrustItem();
                    default:
                        return new NetworkErrorItem(ZDFuturesTradeTodayCommissionFragment.this);
                }
            }
        };
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Only ever shows the loading layout; a false argument leaves it as it is.
        if (refreshing) {
            mLoadingView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showLoading() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Hides the loading layout if it is visible, for example after setRefreshing(true) has
        // shown it.
        if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLoadingMore(boolean loading) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Swaps the whole list for a single placeholder row: itemType 3 (query item) when loading
        // is true, else 2 (no-order item). Auto load-more and load-more are turned off and the
        // header is hidden, so the placeholder stands alone.
        mRlParent.setBackgroundColor(getResources().getColor(R.color.sk_card_color));
        mLlHead.setVisibility(View.GONE);
        mRecyclerView.setAutoLoadMore(false);
        entrustList.clear();
        ZDFuturesEntrustModule.ZDFuturesEntrustBean bean = new ZDFuturesEntrustModule.ZDFuturesEntrustBean();
        bean.itemType = loading ? 3 : 2;
        entrustList.add(bean);
        adapter.notifyDataSetChanged();
        mRecyclerView.setLoadMore(false);
    }

    @Override
    public void showEntrustList(ZDFuturesEntrustModuleInfo entity) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        mRlParent.setBackgroundColor(getResources().getColor(R.color.sk_bg_color));
        // A missing payload leaves the rows unchanged, though the background colour has already
        // been switched.
        if (entity == null || entity.data == null || entity.data.array == null) {
            return;
        }
        // An empty cursor marks a first page. For example, a first response of 20 orders leaves 20
        // rows, and a following page of 20 sent with the stored cursor makes 40.
        if (TextUtils.isEmpty(positionStr)) {
            entrustList.clear();
            entrustList.addAll(entity.data.array);
        } else {  //追加下一页
            entrustList.addAll(entity.data.array);
        }
        adapter.setData(entrustList);
        // If even the merged list is empty, it is replaced by the no-order placeholder.
        if (entrustList.size() <= 0) {
            setLoadingMore(false);
        } else {
            mRecyclerView.setLoadMore(true);
            mRecyclerView.setAutoLoadMore(true);
            mLlHead.setVisibility(View.VISIBLE);
            mRecyclerView.stopLoadMore();
            // A nextPage of 0 ends paging in the footer; positionStr is only updated in the other
            // branch.
            if (entity.data.nextPage == 0) {//没有下一页
                mRecyclerView.showNoMoreData();
            } else {
                positionStr = entity.data.positionStr;//记录下一页的分页参数
                mRecyclerView.stopLoadMore();
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showErrorWithFlag(VolleyError error, boolean flag) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Behaviour depends on the cursor. A first-page failure replaces all rows with one error
        // row (itemType 1), whose retry calls onRetry and reloads from the start. A later-page
        // failure keeps the loaded rows and shows the load-more error in the footer.
        mRlParent.setBackgroundColor(getResources().getColor(R.color.sk_card_color));
        ToastUtils.show(getActivity(), error.getMessage());
        if (TextUtils.isEmpty(positionStr)) {
            mRecyclerView.setAutoLoadMore(false);
            mLlHead.setVisibility(View.GONE);
            entrustList.clear();
            ZDFuturesEntrustModule.ZDFuturesEntrustBean bean = new ZDFuturesEntrustModule.ZDFuturesEntrustBean();
            bean.itemType = 1;
            entrustList.add(bean);
            adapter.notifyDataSetChanged();
            mRecyclerView.setLoadMore(false);
        } else {
            mRecyclerView.stopLoadMore();
            mLlHead.setVisibility(View.VISIBLE);
            mRecyclerView.setLoadMore(true);
            mRecyclerView.showLoadMoreError();
        }
    }


    private AlertDialog loadingDialog;

    @Override
    public void showLoading2() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The dialog is built once and reused until onDestroyView drops it.
        if (loadingDialog == null) {
            loadingDialog = AlertDialogHelper.create2(getActivity()).showLoading();
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showEmpty() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Clearing the cursor first makes this request fetch the first page even though init is
        // false, and the trade fragment, if set, is asked to reload too.
        positionStr = "";
        requestData(false);
        if (null != tradeFragment) {
            tradeFragment.requestData(true, false);
        }
    }

    @Override
    public void showError(VolleyError error) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        ToastUtils.show(getActivity(), error.getMessage());
    }

    @Override
    public void onRetry(View v, boolean isTitleBar) {
        // Retry from the error row restarts paging from the first page.
        requestData(true);
    }

    /**
     * The view whose cancel click was stopped by an invalid session, kept until onEvent replays
     * it.
     */
    private View keyboardAnchorView;

    private void showKeyboard(View v) {
        keyboardAnchorView = v;
        ZDFutureKeyBoardFragment.start(getActivity());
    }

    /**
     * Replays the click on the stored view once the toggle is enabled. The anchor is cleared
     * before the click, so it is replayed only once.
     */
    public void onEvent(ToggleEvent event) {
        if (keyboardAnchorView != null && event.enabled) {
            View anchor = keyboardAnchorView;
            keyboardAnchorView = null;
            //重新触发撤销点击
            anchor.performClick();
        }
    }

    /**
     * Binds one order row; the adapterItem field is overwritten on each bind with the holder for
     * that position.
     */
    class EntrustItem implements ItemDelegate<ZDFuturesEntrustModule.ZDFuturesEntrustBean> {
        private CommonRcvAdapter.RcvAdapterItem adapterItem;

        @Override
        public int getLayoutId() {
            return R.layout.layout_trade_entrust_item;
        }

        @Override
        public void bindView(View rootView) {

        }

        @Override
        public void bindItem(Object adapterItem, final ZDFuturesEntrustModule.ZDFuturesEntrustBean bean, int position) {
            // Assumes the adapter passes its RcvAdapterItem holder here.
            EntrustItem.this.adapterItem = (CommonRcvAdapter.RcvAdapterItem) adapterItem;

            EntrustItem.this.adapterItem.setText(R.id.tv_goods, bean.AgreementName);        //商品
            EntrustItem.this.adapterItem.setText(R.id.tv_time, bean.EntrustTime);          //时间
            EntrustItem.this.adapterItem.setText(R.id.tv_buysell, bean.EntrustDirection);  //买卖
            EntrustItem.this.adapterItem.setText(R.id.tv_price, bean.EntrustPrice);        //委托价

            EntrustItem.this.adapterItem.setText(R.id.tv_amount, bean.EntrustAmount);   //数量
            EntrustItem.this.adapterItem.setText(R.id.tv_commit, bean.BargainAmount);  //已成

            EntrustItem.this.adapterItem.setText(R.id.tv_status, bean.EntrustStatusName);

            final TextView operationView = (TextView) EntrustItem.this.adapterItem.findView(R.id.tv_operation);//操作 撤销
            final TextView statusView = (TextView) EntrustItem.this.adapterItem.findView(R.id.tv_status);
            TextView strongView = (TextView) EntrustItem.this.adapterItem.findView(R.id.tv_strong); //强平标记
            // The divider is hidden on the first row only.
            EntrustItem.this.adapterItem.setVisibility(R.id.v_line, position == 0 ? View.GONE : View.VISIBLE);
            // Direction colour: flags "1", "3", "4" and "5" give blue. Flag "0" picks by
            // BusinessWay, red for "0", green for "1" and main text otherwise. Any other flag,
            // null included, gives main text.
            if (TextUtils.equals(bean.KaratEvenFlag, "1") || TextUtils.equals(bean.KaratEvenFlag, "3") || TextUtils.equals(bean.KaratEvenFlag, "4") ||
                    TextUtils.equals(bean.KaratEvenFlag, "5")) {//平仓类
                EntrustItem.this.adapterItem.setTextColorRes(R.id.tv_buysell, ZDFuturesTradeTodayCommissionFragment.this.getResources().getColor(R.color.public_blue_color));
            } else if (TextUtils.equals(bean.KaratEvenFlag, "0")) {//开仓类
                if (TextUtils.equals(bean.BusinessWay, "0")) {
                    EntrustItem.this.adapterItem.setTextColorRes(R.id.tv_buysell, ZDFuturesTradeTodayCommissionFragment.this.getResources().getColor(R.color.quote_red_color));
                } else if (TextUtils.equals(bean.BusinessWay, "1")) {
                    EntrustItem.this.adapterItem.setTextColorRes(R.id.tv_buysell, ZDFuturesTradeTodayCommissionFragment.this.getResources().getColor(R.color.quote_green_color));
                } else {
                    EntrustItem.this.adapterItem.setTextColorRes(R.id.tv_buysell, getResources().getColor(R.color.sk_main_text));
                }

            } else {
                EntrustItem.this.adapterItem.setTextColorRes(R.id.tv_buysell, getResources().getColor(R.color.sk_main_text));
            }

            // The forced-close badge is hidden only for "0"; any other value, null included, shows
            // it.
            if (TextUtils.equals(bean.forcedropReason, "0")) {
                strongView.setVisibility(View.GONE);
            } else {
                strongView.setVisibility(View.VISIBLE);
                strongView.setText(getString(R.string.strong_even));
                strongView.setTextColor(ZDFuturesTradeTodayCommissionFragment.this.getResources().getColor(R.color.public_red_color));
                strongView.setBackgroundResource(R.drawable.common_corner_bg_red_stroke_normal);
            }
            // A new listener is set on each bind and captures this row's bean, so a recycled view
            // cancels the order it currently shows.
            if (TextUtils.equals(bean.isRevoke, "0")) {  //为0 显示撤销
                operationView.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);
                operationView.setText("撤销");
                operationView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) { // 弹出是否撤销对话框
                        // Without a valid session no dialog is shown; the view is stored and the
                        // keyboard screen opened, and onEvent later replays this same click.
                        if (!FuturesAccountCache.getInstance(getContext()).isSessionValid()) {
                            showKeyboard(view);
                            return;
                        }
                        StringBuilder sb = new StringBuilder();
                        sb.append("商品：").append(bean.AgreementName).append("\n")
                                .append("时间：").append(bean.EntrustTime).append("\n")
                                .append("方向：").append(bean.EntrustDirection).append("\n")
                                .append("委托价：").append(bean.EntrustPrice).append("\n")
                                .append("数量：").append(bean.EntrustAmount);
                        // Confirming sends revokeEntrust with the row's EntrustNo and closes the
                        // dialog; the cancel button has no listener.
                        AlertDialogHelper.create2(getActivity()).showDialog("确认撤销",
                                sb.toString(),
                                "确定", "取消", new AlertDialogHelper.ButtonClickListener() {
                                    @Override
                                    public void onClick2(View v, AlertDialog dialog) {
                                        ((FuturesEntrustPresenter2) presenter).revokeEntrust(bean.EntrustNo);
                                        dialog.dismiss();
                                    }
                                }, null);
                    }
                });

            } else {  //非0不能撤销,只显示状态
                operationView.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(bean.EntrustStatusName);
            }

            EntrustItem.this.adapterItem.setOnClickListener(R.id.ll_item_parent, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Row taps navigate only when financeID is non-empty, passing it on to the
                    // router.
                    if (!TextUtils.isEmpty(bean.financeID)) {
                        Router.getInstance().navigate(318767113, getActivity(), bean.financeID);
                    }
                }
            });
        }

        @Override
        public void release() {

        }
    }

    /**
     * Hands the presenter this fragment as its view; a subclass can override it to supply another.
     */
    protected ZDEntrustListView getViewInterface() {
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing and dropping the dialog makes showLoading2 build a new one for the next view.
        // Unregistering stops ToggleEvents reaching a fragment whose views are gone.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
