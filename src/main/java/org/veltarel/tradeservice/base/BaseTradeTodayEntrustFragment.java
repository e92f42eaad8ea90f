/*
 * Shows today's entrust orders as a paged list filled by the presenter. loadPage() sends the
 * current page to onTabSelected, and the presenter answers through TradeListView callbacks such as
 * showList, showToast and setRefreshing. When autoLoadMore is set, pages are appended and page
 * advances after each result. Otherwise each result replaces the list and the footer click goes to
 * onLoadMore2(). Each resume and each error retry starts again from page 1. itemType picks rows as
 * in the position list: 1 error, 2 no data, 3 cleared, others the subclass row.
 */
package org.veltarel.tradeservice.base;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.ToastUtils;
import org.ellalix.widget.AlertDialogHelper;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.CommonRcvAdapter;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshRecycleView;
import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemDelegate;
import org.veltarel.tradeservice.R;
import org.veltarel.tradeservice.R2;
import org.veltarel.tradeservice.widget.TradeTodayEntrustFooter;

/**
 * 功能说明 交易 今日委托
 */

public abstract class BaseTradeTodayEntrustFragment<M extends BaseTradeEntrustModel, P extends BaseTradeTabPresenter> extends BaseFragment<P>
        implements TradeListView, TradeActionListener, TradeEmptyItem.OnEmptyActionListener {

    /**
     * Read in initRecyclerView and again in each showList, so it must be set before initView to
     * affect the footer setup.
     */
    public boolean autoLoadMore = false;

    @BindView(R2.id.recycler_view)
    protected PullToRefreshRecycleView mRecyclerView;

    @BindView(R2.id.loading_layout)
    LoadingLayout mLoadingView;

    @BindView(R2.id.fl_title)
    protected LinearLayout mLlHead;

    @BindView(R2.id.rl_today_parent)
    protected RelativeLayout mRlParent;

    private AlertDialog dialog;

    protected CommonRcvAdapter<M> adapter;

    private boolean resumed = false;//是否onResume了

    /**
     * Shared with the adapter, which gets this list in its constructor; showList and the
     * placeholder methods change it in place and never replace it.
     */
    protected List<M> models = new ArrayList<>();

    /**
     * Next page number to request, starting at 1; only showList in autoLoadMore mode moves it
     * forward.
     */
    protected int page = 1;

    @Override
    protected void initView() {
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Created here rather than at field declaration because it needs the models list and the
        // subclass renderer.
        adapter = createAdapter();
        mRecyclerView.setLoadMore(true);
        mRecyclerView.setRefresh(false);
        mRecyclerView.resetFooter();
        mRecyclerView.setAutoLoadMore(autoLoadMore);// 是否自动加载
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);

        // A footer click loads the next page only when it reports today's entrusts and
        // autoLoadMore is on; any other click goes to onLoadMore2().
        TradeTodayEntrustFooter footer = new TradeTodayEntrustFooter(getActivity());
        footer.setQueryText("查看今日成交");
        footer.setOnLoadMoreClickListener(new TradeTodayEntrustFooter.OnLoadMoreClickListener() {
            @Override
            public void onLoadMore(boolean isTodayEntrust) {
                if (isTodayEntrust && autoLoadMore) {
                    mRecyclerView.startLoadMore();
                } else {
                    onLoadMore2();
                }
            }
        });
        mRecyclerView.setRecyclerViewFooterView(footer);

        // Only load-more does anything here: it requests the current page, which showList has
        // already advanced.
        mRecyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.PullRefreshListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                loadPage();
            }

            @Override
            public void onRetry() {

            }
        });
    }

    @Override
    public void onAction() {
        // Ignored while paused, so no reload is sent to a fragment that is not shown.
        if (resumed) {
            page = 1;
            showLoading();
            loadPage();
        }
    }

    /**
     * Every resume shows the loader and reloads from page 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        showLoading();
        page = 1;
        loadPage();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    private void showLoading() {
        // Both loader toggles do nothing once the activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * The presenter is cast because the fragment is typed with the generic P.
     */
    public void loadPage() {
        ((BaseTradeTabPresenter) presenter).onTabSelected(page);
    }

    /**
     * Page 1, or any page without autoLoadMore, clears the list first; otherwise new items are
     * appended. Example with autoLoadMore: page 2 returning 20 items keeps earlier rows, resets
     * the footer and sets page to 3; a page of 7 items sets no-more-data and still sets page to 3.
     * With nothing to show, the list falls back to the no-data placeholder.
     */
    public void showList(List<M> list) {
        hideLoading();
        mRlParent.setBackgroundColor(getResources().getColor(R.color.sk_bg_color));
        if (page == 1 || !autoLoadMore) {
            models.clear();
        }
        if (list != null && list.size() > 0) {
            models.addAll(list);
        }
        if (models.size() == 0) {
            setRefreshing(false);
        } else {
            mRecyclerView.setLoadMore(true);
            mLlHead.setVisibility(View.VISIBLE);
            mRecyclerView.stopLoadMore();
            if (autoLoadMore) {
                mRecyclerView.setAutoLoadMore(true);
                // A page shorter than 20 items is taken as the last one; a null list resets the
                // footer instead.
                if (list != null && list.size() < 20) {
                    mRecyclerView.setNoMoreData();
                } else {
                    mRecyclerView.resetFooter();
                }
                page++;
            } else {
                mRecyclerView.setNoMoreData();
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the message, replaces the list with the error placeholder (itemType 1), hides the
     * header row and turns load-more off.
     */
    @Override
    public void showToast(String msg) {
        hideLoading();
        mRlParent.setBackgroundColor(getResources().getColor(R.color.sk_card_color));
        ToastUtils.show(getActivity(), msg);
        mLlHead.setVisibility(View.GONE);
        models.clear();
        M model = createModel();
        model.itemType = 1;
        models.add(model);
        adapter.notifyDataSetChanged();
        mRecyclerView.setLoadMore(false);
    }

    /**
     * Replaces the list with one placeholder: forceclean true gives itemType 3 (clear), false
     * gives 2 (no data). It also hides the header and turns load-more off.
     */
    @Override
    public void setRefreshing(boolean forceclean) {
        hideLoading();
        mRlParent.setBackgroundColor(getResources().getColor(R.color.sk_card_color));
        mLlHead.setVisibility(View.GONE);
        models.clear();
        M model = createModel();
        model.itemType = forceclean ? 3 : 2;
        models.add(model);
        adapter.notifyDataSetChanged();
        mRecyclerView.setLoadMore(false);
    }

    @Override
    public void onEmptyAction(TradeEmptyItem.EmptyStatus status) {
        if (status == TradeEmptyItem.EmptyStatus.STATUS_ERROR) {
            page = 1;
            showLoading();
            loadPage();
        } else {
            onLoadMore2();
        }
    }

    @Override
    public void showEmpty() {
        if (dialog == null) {
            dialog = AlertDialogHelper.create2(getActivity()).showLoading();
        }
        dialog.show();
    }

    @Override
    public void onLoadMore() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onRefreshComplete() {
        page = 1;
        loadPage();
        if (this.getParentFragment() != null && this.getParentFragment() instanceof BaseTradeHomeFragment){
            ((BaseTradeHomeFragment)this.getParentFragment()).loadData();
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(getActivity(), msg);
    }


    /**
     * itemType 2 gives a no-data item with a title and a getTitleText() button; 3 gives a clear
     * item with the same button; both hide the first button. 1 gives the default TradeEmptyItem,
     * and other values use createItem2().
     */
    private CommonRcvAdapter<M> createAdapter() {
        return new CommonRcvAdapter<M>(models) {
            @Override
            public Object getItemType(M o) {
                return o.itemType;
            }

            @NonNull
            @Override
            public ItemDelegate createItem(Object type) {
                int t = (int) type;
                if (t == 2) {
                    TradeEmptyItem emptyItem = new TradeEmptyItem(BaseTradeTodayEntrustFragment.this, TradeEmptyItem.EmptyStatus.STATUS_NO_DATA);
                    emptyItem.setTitle("今日无委托单");
                    emptyItem.setButtonText(getTitleText());
                    emptyItem.setShowFirstButton(false);
                    return emptyItem;
                } else if (t == 3) {
                    TradeEmptyItem emptyItem = new TradeEmptyItem(BaseTradeTodayEntrustFragment.this, TradeEmptyItem.EmptyStatus.STATUS_CLEAR);
                    emptyItem.setButtonText(getTitleText());
                    emptyItem.setShowFirstButton(false);
                    return emptyItem;
                } else if (t == 1) {
                    return new TradeEmptyItem(BaseTradeTodayEntrustFragment.this);
                }
                return createItem2();
            }

        };
    }

    protected abstract TradeEntrustItemRender<M> createItem2();

    public abstract M createModel();

    public abstract void onLoadMore2();

    /**
     * Button text on the no-data and clear placeholders; subclasses may override it.
     */
    public String getTitleText() {
        return "历史委托与成交查询";
    }

}
