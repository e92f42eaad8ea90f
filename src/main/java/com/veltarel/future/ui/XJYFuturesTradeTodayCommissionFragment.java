/*
 * Shows today's futures entrust orders and lets the user revoke an order that allows it.
 * FuturesEntrustPresenter loads orders when loadData runs while the page is visible, and it
 * answers through the EntrustView callbacks. Those callbacks refill entrustList, and each bean's
 * itemType picks its row: a real order, a no-order notice, a querying notice or a network error
 * row with retry. Revoking needs a valid futures session; without one the keyboard login opens,
 * and the tapped button is clicked again when an enabled ToggleEvent arrives over EventBus. The
 * fragment registers with EventBus in initView and unregisters in onDestroyView.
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
import com.veltarel.future.R2;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.message.ToggleEvent;
import com.veltarel.future.model.XJYFuturesEntrustModuleInfo;
import com.veltarel.future.presenter.FuturesEntrustPresenter;
import com.veltarel.future.trade.NetworkErrorItem;
import com.veltarel.future.trade.TodayNoEntrustItem;
import com.veltarel.future.trade.TodayTradeQueryItem;
import com.veltarel.future.ui.login.ZDFutureKeyBoardFragment;
import com.veltarel.future.view.EntrustView;
import com.veltarel.future.widget.XJYFuturesTradeTodayCommissionFooter;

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

public class XJYFuturesTradeTodayCommissionFragment
    extends BaseFragment implements View.OnClickListener, NetworkErrorItem.OnRetryListener, EntrustView {

    /**
     * Adapter fed with entrustList; createAdapter builds its rows from each bean's itemType.
     */
    private CommonRcvAdapter<XJYFuturesEntrustModuleInfo.XJYFuturesEntrustBean> adapter;

    private AlertDialog loadingDialog;

    @BindView(R2.id.fl_title)
    LinearLayout mLlHead;

    @BindView(R2.id.loading_layout)
    LoadingLayout mLoadingView;

    /**
     * Backing list for the adapter. Callbacks clear and refill it, either with server beans or
     * with one placeholder bean whose itemType selects a notice row.
     */
    private List<XJYFuturesEntrustModuleInfo.XJYFuturesEntrustBean> entrustList = new ArrayList();

    @Override
    public Presenter createPresenter() {
        return newEntrustPresenter();
    }

    @Override
    protected MvpView createMvpView() {
        return getTradeView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_xjy_today_commission;
    }

    public FuturesEntrustPresenter newEntrustPresenter() {
        // Passes the application context, so the presenter keeps no reference to the activity;
        // getActivity() must be non-null here, so this only works while the fragment is attached.
        return new FuturesEntrustPresenter(getActivity().getApplicationContext());
    }

    @BindView(R2.id.recycler_view)
    PullToRefreshRecycleView mRecyclerView;

    /**
     * Optional parent trade fragment; when it is set, showNetworkError also asks it to request its
     * data again.
     */
    private XJYFuturesTradeFragment tradeFragment;

    public void setTradeFragment(XJYFuturesTradeFragment tradeFragment) {
        this.tradeFragment = tradeFragment;
    }

    /**
     * Holds the last setUserVisibleHint value. It starts false, so every load is skipped until the
     * page has been shown.
     */
    private boolean isVisibleToUser = false;

    public void loadData(boolean refresh) {

        // The presenter is only asked to load while the page is visible; refresh is passed through
        // unchanged.
        if (!isVisibleToUser) {
            return;
        }

        ((FuturesEntrustPresenter) presenter).loadEntrustOrders(refresh);
    }

    @Override
    protected void initView() {
        // The isRegistered check keeps a repeated initView from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initRecyclerView();
        // This does nothing unless setUserVisibleHint(true) came before initView; otherwise the
        // first load happens in setUserVisibleHint.
        loadData(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // isAdded skips the load when the hint arrives before the fragment is attached; initView
        // then does the first load instead.
        if (isVisibleToUser && isAdded()) {
            Logger.log("PFTrade::::", "need request mData!");
            loadData(true);
        }
    }

    private void initRecyclerView() {
        adapter = createAdapter();
        // Load-more is on, while automatic loading and pull-to-refresh are off; the custom footer
        // is attached after the adapter is set.
        mRecyclerView.setLoadMore(true);
        mRecyclerView.setRefresh(false);
        mRecyclerView.resetFooter();
        mRecyclerView.setAutoLoadMore(false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        XJYFuturesTradeTodayCommissionFooter footerView = new XJYFuturesTradeTodayCommissionFooter(getActivity());
        mRecyclerView.setRecyclerViewFooterView(footerView);
        adapter.setData(entrustList);

    }

    private CommonRcvAdapter<XJYFuturesEntrustModuleInfo.XJYFuturesEntrustBean> createAdapter() {
        return new CommonRcvAdapter<XJYFuturesEntrustModuleInfo.XJYFuturesEntrustBean>(null) {
            @Override
            public Object getItemType(XJYFuturesEntrustModuleInfo.XJYFuturesEntrustBean bean) {
                return bean.itemType;
            }

            @Override
            @NonNull
            public ItemDelegate createItem(Object type) {
                // The type object is unboxed to int. 0 gives an order row, 2 the no-order notice
                // and 3 the querying notice, while 1 or any other value gives a network error row
                // whose retry calls onRetry.
                int ret = (int) type;
                //正常的委托单
                if (ret == 0) {
                    return new EntrustItem();

                    //暂无委托单
                } else if (ret == 2) {
                    return new TodayNoEntrustItem(getActivity(), true);
                } else if (ret == 3) {
                    //正在查询
                    return new TodayTradeQueryItem(getActivity(), true);

                } else if (ret == 1) {
                    return new NetworkErrorItem(XJYFuturesTradeTodayCommissionFragment.this);
                }
                return new NetworkErrorItem(XJYFuturesTradeTodayCommissionFragment.this);
            }
        };
    }

    /**
     * Row delegate for one order: it fills the text fields, colours the direction, shows or hides
     * the force-close tag, shows either a revoke button or the status text, and wires the row
     * click.
     */
    class EntrustItem implements ItemDelegate<XJYFuturesEntrustModuleInfo.XJYFuturesEntrustBean> {

        private CommonRcvAdapter.RcvAdapterItem rcvItem;
        @Override
        public int getLayoutId() {
            return R.layout.layout_trade_entrust_item;
        }

        @Override
        public void bindView(View itemRootView) {

        }


        @Override
        public void bindItem(Object item, XJYFuturesEntrustModuleInfo.XJYFuturesEntrustBean bean, int position) {
            // The holder passed in is cast to the adapter's item type to reach its setText,
            // findView and visibility helpers.
            rcvItem = (CommonRcvAdapter.RcvAdapterItem) item;
            rcvItem.setText(R.id.tv_goods, bean.agreementName);
            rcvItem.setText(R.id.tv_time, bean.entrustTime);
            rcvItem.setText(R.id.tv_buysell, bean.entrustDirection);
            rcvItem.setText(R.id.tv_price, bean.entrustPrice);
            rcvItem.setText(R.id.tv_amount, bean.entrustAmount);
            rcvItem.setText(R.id.tv_commit, bean.bargainAmount);
            rcvItem.setText(R.id.tv_status, bean.entrustStatusName);
            TextView textView = (TextView) rcvItem.findView(R.id.tv_operation);
            TextView textViewStatus = (TextView) rcvItem.findView(R.id.tv_status);
            TextView tvStrong = (TextView) rcvItem.findView(R.id.tv_strong);
            // Both branches are set because rows are recycled; a divider hidden for position 0
            // would otherwise stay hidden when the view is reused further down.
            if (position == 0) {
                rcvItem.setVisibility(R.id.v_line, View.GONE);
            }
            else {
                rcvItem.setVisibility(R.id.v_line, View.VISIBLE);
            }

            // Direction colour: karatEvenFlag "1", "3", "4" or "5" gives blue. Flag "0" then
            // depends on businessWay: "0" gives red, "1" gives green, and anything else gives the
            // main text colour. Any other flag, null included, also gives the main text colour.
            if (TextUtils.equals(bean.karatEvenFlag, "1") || TextUtils.equals(bean.karatEvenFlag, "3")
                    || TextUtils.equals(bean.karatEvenFlag, "4") || TextUtils.equals(bean.karatEvenFlag, "5")) {
                rcvItem.setTextColorRes(R.id.tv_buysell, getResources().getColor(R.color.public_blue_color));
            }
            else if (TextUtils.equals(bean.karatEvenFlag, "0")) {
                if (TextUtils.equals(bean.businessWay, "0")) {
                    rcvItem.setTextColorRes(R.id.tv_buysell, getResources().getColor(R.color.quote_red_color));
                }
                else if (TextUtils.equals(bean.businessWay, "1")) {
                    rcvItem.setTextColorRes(R.id.tv_buysell, getResources().getColor(R.color.quote_green_color));
                }
                else {
                    rcvItem.setTextColorRes(R.id.tv_buysell, getResources().getColor(R.color.sk_main_text));
                }
            }
            else {
                 rcvItem.setTextColorRes(R.id.tv_buysell, getResources().getColor(R.color.sk_main_text));
            }

            //0:非强平
            if (TextUtils.equals(bean.forceDropReason, "0")) {
                // Any forceDropReason other than "0", including null, shows the red-bordered
                // force-close tag; the hide branch matters for recycled rows.
                tvStrong.setVisibility(View.GONE);
            }
            else {
                //显示强平标签
                tvStrong.setVisibility(View.VISIBLE);
                tvStrong.setText(getString(R.string.strong_even));
                tvStrong.setTextColor(getResources().getColor(R.color.public_red_color));
                tvStrong.setBackgroundResource(R.drawable.common_corner_bg_red_stroke_normal);
            }
            //可以撤销
            if (TextUtils.equals(bean.isRevoke, "0")) {
                // Only isRevoke equal to "0" shows the revoke button and hides the status text;
                // every other value, null included, shows the status text instead.
                textView.setVisibility(View.VISIBLE);
                textViewStatus.setVisibility(View.GONE);
                textView.setText("撤销");
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {

                        // Without a valid session the tapped view is remembered and the keyboard
                        // login opens; onEvent replays the click later, so this check runs again.
                        if (!FuturesAccountCache.getInstance(getContext()).isSessionValid()) {
                            showKeyboard(v);
                            return;
                        }

                        // The confirmation text lists product, time, direction, price and lot
                        // count, one per line, with 手 appended to the count; for example, an
                        // amount of 2 becomes "2手".
                        String msg = "商品：" + bean.agreementName + "\n"
                                + "时间：" + bean.entrustTime + "\n"
                                + "方向：" + bean.entrustDirection + "\n"
                                + "委托价：" + bean.entrustPrice + "\n"
                                + "手数：" + bean.entrustAmount + "手";
                        // Only the positive button has a listener; it sends revokeOrder with the
                        // order's orderSysID and agreementNo and then dismisses the dialog.
                        AlertDialogHelper.create2(getActivity()).showDialogWithTitle("确认撤销",
                                msg, "确定", "取消", new AlertDialogHelper.ButtonClickListener() {
                                    @Override
                                    public void onClick2(View view, AlertDialog dialog) {
                                        //确定
                                        ((FuturesEntrustPresenter) presenter).revokeOrder(bean.orderSysID, bean.agreementNo);
                                        dialog.dismiss();
                                    }
                                }, null);
                    }
                });
            }
            else {
                textView.setVisibility(View.GONE);
                textViewStatus.setVisibility(View.VISIBLE);
                textViewStatus.setText(bean.entrustStatusName);
            }

            //有financeID时，点击后跳转
            rcvItem.setOnClickListener(R.id.ll_item_parent, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every order row is clickable, but it only navigates when financeID is
                    // non-empty, and it passes that id to the router.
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

    @Override
    public void setRefreshing(boolean refresh) {
        // Each view callback returns early once the activity is gone or finishing, because the
        // presenter may answer after the user has left the screen.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // A false value leaves the loading view as it is.
        if (refresh) {
            //刷新状态，显示进度条
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (null != mLoadingView && mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLoadingMore(boolean isLogin) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        //正在登陆中
        if (isLogin) {
            // Both branches replace the list with one placeholder bean and hide the header:
            // itemType 3, the querying row, when isLogin is true, and itemType 2, the no-order
            // row, otherwise. Load-more is then turned off, since a placeholder has nothing to
            // page.
            mRlParent.setBackgroundColor(getResources().getColor(R.color.sk_card_color));
            mLlHead.setVisibility(View.GONE);
            entrustList.clear();
            XJYFuturesEntrustModuleInfo.XJYFuturesEntrustBean loginBean = new XJYFuturesEntrustModuleInfo.XJYFuturesEntrustBean();
            loginBean.itemType = 3;
            entrustList.add(loginBean);
            adapter.notifyDataSetChanged();
        }
        //暂无委托单
        else {
            mRlParent.setBackgroundColor(getResources().getColor(R.color.sk_card_color));
            mLlHead.setVisibility(View.GONE);
            entrustList.clear();
            XJYFuturesEntrustModuleInfo.XJYFuturesEntrustBean loginBean = new XJYFuturesEntrustModuleInfo.XJYFuturesEntrustBean();
            loginBean.itemType = 2;
            entrustList.add(loginBean);
            adapter.notifyDataSetChanged();
        }

        mRecyclerView.setLoadMore(false);

    }

    @BindView(R2.id.rl_today_parent)
    RelativeLayout mRlParent;

    @Override
    public void showEntrustList(XJYFuturesEntrustModuleInfo listModelInfo) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The background switches to sk_bg_color for real data, while the placeholder states use
        // sk_card_color.
        mRlParent.setBackgroundColor(this.getResources().getColor(R.color.sk_bg_color));
        // Null data and an empty list both end in the no-order placeholder through
        // setLoadingMore(false); only a non-empty list shows the header and turns load-more back
        // on.
        if (listModelInfo.data != null) {
            entrustList.clear();
            entrustList.addAll(listModelInfo.data);
            adapter.setData(entrustList);

            if (entrustList.size() <= 0) {
                setLoadingMore(false);
            }
            else {
                mRecyclerView.setLoadMore(true);
                mLlHead.setVisibility(View.VISIBLE);

                mRecyclerView.resetFooter();
                mRecyclerView.stopLoadMore();
            }
            adapter.notifyDataSetChanged();

        }
        else {
            setLoadingMore(false);
        }
    }

    @Override
    public void showErrorWithFlag(VolleyError error, boolean logic) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // Shows the error message as a toast, then replaces the list with one itemType 1 bean, so
        // a network error row with a retry button appears.
        mRlParent.setBackgroundColor(this.getResources().getColor(R.color.sk_card_color));

        ToastUtils.showToast(getActivity(), error.getMessage());
        mLlHead.setVisibility(View.GONE);
        entrustList.clear();
        XJYFuturesEntrustModuleInfo.XJYFuturesEntrustBean loginBean = new XJYFuturesEntrustModuleInfo.XJYFuturesEntrustBean();
        loginBean.itemType = 1;
        entrustList.add(loginBean);
        adapter.notifyDataSetChanged();
        mRecyclerView.setLoadMore(false);
    }

    @Override
    public void hideLoading() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // The loading dialog is created on first use and kept in loadingDialog for later calls;
        // showEmpty dismisses it.
        if (loadingDialog == null) {
            loadingDialog = AlertDialogHelper.create2(getActivity()).showLoading();
        }
        loadingDialog.show();
    }

    @Override
    public void showEmpty() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void showNetworkError() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Reloads with refresh false and, when a parent trade fragment is set, asks it to request
        // its data with the arguments true and false.
        loadData(false);
        if (tradeFragment != null) {
            tradeFragment.requestData(true, false);
        }
    }

    @Override
    public void showError(VolleyError error) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        ToastUtils.showToast(getActivity(), error.getMessage());
    }

    private View clickedView;

    @Override
    public void onRetry(View v, boolean isLogin) {
        // Both branches reload with refresh true, so a retry from either placeholder row triggers
        // the same load.
        if (isLogin) {
            loadData(true);
        }
        else {
            loadData(true);
        }
    }
    private void showKeyboard(View v){
        clickedView = v;
        ZDFutureKeyBoardFragment.start(getActivity());
    }

    /**
     * When the event is enabled and a revoke tap is pending, the pending view is cleared first and
     * then clicked again, so the session check reruns. If the session is still invalid,
     * showKeyboard stores the view again; clearing first keeps a second event from replaying the
     * same tap.
     */
    public void onEvent(ToggleEvent event){
        if (clickedView!=null&&event.enabled){
            View v = clickedView;
            clickedView = null;
            v.performClick();
        }
    }

    /**
     * 拿到执行类
     */
    protected EntrustView getTradeView() {
        // Supplies the MvpView returned by createMvpView; because the method is protected, a
        // subclass can return a different EntrustView.
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in initView, so the fragment stops receiving ToggleEvents once
        // its view is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
