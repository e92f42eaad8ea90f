/*
 * Shows a live list of trade records for one quote code in a list that loads older pages when
 * scrolled to the bottom. The first page is requested with cursor "0" and each later page with the
 * id of the last record; showRecords and showNetworkError are the presenter callbacks. Live
 * records from onRecordAdded go in at index 1 while the user is near the top; otherwise they wait
 * in pendingRecords until scrolling returns there. The item animator's removal callback feeds
 * queued records in one at a time. Scroll offset is also reported to a parent
 * TradeDealDetailFragment.
 */
package org.veltarel.finance.quotes.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.ellalix.log.Logger;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.util.DensityUtil;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.adapter.TradeRatioAdapter;
import org.veltarel.finance.quotes.adapter.TradeRatioRecordItem;
import org.veltarel.finance.quotes.adapter.TradeRatioSpaceItem;
import org.veltarel.finance.quotes.adapter.TradeRatioTitleItem;
import org.veltarel.finance.quotes.view.QuoteFragment;
import org.veltarel.finance.quotes.view.TradeRatioView;
import org.veltarel.finance.quotes.detail.module.TradePriceModel;
import org.veltarel.finance.quotes.detail.module.TradeRecordModule;
import org.veltarel.finance.quotes.presenter.TradeRatioPresenter;
import org.veltarel.finance.widget.RecycleItemAnimator;

public class TradeRatioFragment extends BaseFragment implements QuoteFragment, TradeRatioView {
    /**
     * Argument value that selects the STOCK quote type in getLayoutId; any other value gives
     * NORMAL.
     */
    private final int defaultType = 1;

    /**
     * Visibility flag: set by setUserVisibleHint and onResume, cleared by onPause. While false,
     * incoming live records are only queued.
     */
    private boolean resumed = false;

    private CommonRcvAdapter<TradeRecordModule> adapter;

    private SimpleDateFormat timeFormat;
    private TradeRatioAdapter ratioAdapter;

    /**
     * Backing list shared with the adapter; live records are inserted at index 1 and later pages
     * are appended at the end.
     */
    private List<TradeRecordModule> records = new ArrayList<>();
    private QuotesBean.QuoteType quoteType;
    /**
     * FIFO queue of live records not yet shown, or whose insert is in progress; in auto mode its
     * head is the record last inserted at index 1.
     */
    private Queue<TradeRecordModule> pendingRecords = new LinkedList<>();

    /**
     * Current price minus margin from the latest quote, handed to ratioAdapter.
     */
    private double priceDiff;
    private String code;
    @BindView(4536)
    PullToRefreshRecycleView recycleView;


    @BindView(4328)
    LinearLayout llyNetworkfail;

    @BindView(4993)
    TextView tvNetworkfial;

    @BindView(4147)
    ImageView ttvNetworkfail;

    @BindView(3814)
    Button btnNetWork;

    /**
     * Code from the previous setCode call; a different new code clears the list.
     */
    private String lastCode;
    /**
     * 是否允许自动滚动
     */
    private boolean autoScroll = true;

    @Override
    public BasePresenter newPresenter() {
        return createPresenter();
    }

    /**
     * Pass 1 for the stock-style list; the value is read back in getLayoutId.
     */
    public static TradeRatioFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("quoteType", type);
        TradeRatioFragment fragment = new TradeRatioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // Recomputed on each call: type 1 gives STOCK and the stock layout, while type 0 or no
        // arguments (getInt then returns 0) give NORMAL and the ratio layout. onQuoteChanged may
        // later replace quoteType.
        quoteType = QuotesBean.QuoteType.NORMAL;
        if (getArguments() != null) {
            int type = getArguments().getInt("quoteType");
            if (type == defaultType) {
                quoteType = QuotesBean.QuoteType.STOCK;
            }
        }
        return quoteType == QuotesBean.QuoteType.STOCK ? R.layout.fragment_trade_deal_stock : R.layout.fragment_trade_deal_ratio;
    }

    public TradeRatioPresenter createPresenter() {
        return new TradeRatioPresenter(getContext().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // Formatter shared with ratioAdapter for showing record times.
        timeFormat = new SimpleDateFormat("HH:mm:ss");
        // Must run before setupRecycleView, which passes adapter to setData and setAdapter.
        adapter = createAdapter();
        setupRecycleView();
        ratioAdapter = new TradeRatioAdapter(getContext(), timeFormat, quoteType);
        // priceDiff may already hold a value from an onQuoteChanged call made before the views
        // existed.
        ratioAdapter.setPriceDiff(priceDiff);
        recycleView.setAdapter(adapter);
        setupListeners();
    }

    private void setupRecycleView() {

        // 可上拉加载
        recycleView.setLoadMore(true);
        // 不可下拉刷新
        recycleView.setRefresh(false);
        // 上拉滑动到底部加载
        recycleView.setAutoLoadMore(true);
        recycleView.initFooter();


        RecycleItemAnimator animator = new RecycleItemAnimator();
        // Drives the one-at-a-time feed of queued live records.
        animator.setOnItemRemovedListener(new RecycleItemAnimator.OnItemRemovedListener() {
            @Override
            public void onItemRemoved(int position) {
                Logger.d("testerPosition", position);
                //后续如果有其他ItemType，需要改这个判断条件
                if (position != 1) {
                    return;
                }
                // The queue head is the record whose row just animated. Dropping it and peeking
                // the next keeps that next record at the head, so the following removal at
                // position 1 continues the chain: queue [a,b,c] drops a, inserts b at 1, and
                // leaves [b,c].
                pendingRecords.poll();
                // Inserting is skipped while the user is scrolled away or while RecyclerView is
                // computing layout, where a notify call would throw. What remains queued is
                // flushed later by checkScrollPosition.
                if (autoScroll && !recycleView.isComputingLayout()) {
                    //如果处于底部，补上顶部的item
                    if (records.size() != 0 && pendingRecords != null && pendingRecords.size() > 0) {
                        records.add(1, pendingRecords.peek());
                        adapter.notifyItemInserted(1);
                    }
                }
            }
        });


        animator.setAddDuration(50);
        recycleView.setItemAnimator(animator);

        // From here on the fragment edits records directly and announces changes through notify
        // calls.
        adapter.setData(records);
        recycleView.setAdapter(adapter);
    }

    private void setupListeners() {
        recycleView.setLFRecyclerViewListener(new PullToRefreshRecycleView.LFRecyclerViewListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                if (records.size() == 0) {
                    return;
                }
                TradeRecordModule currentRecord = records.get(records.size() - 1);
                requestRecords(currentRecord.id);
            }

            @Override
            public void onLoadComplete() {

            }
        });

        recycleView.setInnerTouchListener(new PullToRefreshRecycleView.InnerTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                // Any touch stops live inserts. On finger up or cancel, the current position
                // decides whether to resume them.
                autoScroll = false;
                if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    checkScrollPosition();
                }
            }
        });

         /*
                监听RecyclerView的状态
             */
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Once scrolling settles, re-check whether the top is visible so that queued
                // records can be flushed.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkScrollPosition();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll step reports the first row's offset to the parent.
                notifyParentScroll();
            }
        });
    }

    private CommonRcvAdapter<TradeRecordModule> createAdapter() {
        return new CommonRcvAdapter<TradeRecordModule>(records) {
            @Override
            public int getItemCount() {
                return records.size();
            }

            @Override
            public Object getItemKind(TradeRecordModule module) {
                return module.detailKind;
            }

            // Kinds 1 to 3 get their own item types; any other kind reuses the single ratioAdapter
            // instance. kind is unboxed to int, so a kind that is not an Integer fails with
            // ClassCastException.
            @Override
            public AdapterItem createItem(Object kind) {
                int value = (int) kind;
                if (value == 1) {
                    return new TradeRatioTitleItem(getContext());
                } else if (value == 2) {
                    return new TradeRatioRecordItem();
                } else if (value == 3) {
                    return new TradeRatioSpaceItem();
                }
                return ratioAdapter;
            }

        };
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.resumed = isVisibleToUser;
        if (isVisibleToUser && isAdded()) {
            refreshOnVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If already marked visible, refreshOnVisible picks either a first load or a redraw;
        // otherwise it does a full load from the first page.
        if (resumed) {
            refreshOnVisible();
        } else {
            loadData();
        }

        resumed = true;

        notifyParentScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (resumed) {
            resumed = false;
        }
    }

    /**
     * Does nothing if the activity is gone or finishing. With no records yet it does a full load;
     * otherwise it re-checks auto scrolling, flushes the queue if near the top, and redraws.
     */
    private void refreshOnVisible() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (records == null || records.size() == 0) {
            loadData();
        } else {
            refreshListOnResume();
        }
    }

    @Override
    public void onRefreshEnd() {

    }

    @Override
    public void onLoadEnd() {

    }

    @Override
    public void onQuoteStart() {
    }

    @Override
    public void onQuoteStop() {
    }

    /**
     * Full reload from cursor "0". Returns early while the failure panel is unbound, before views
     * exist or after unbind. Queued live records are dropped because the new first page replaces
     * the list.
     */
    public void loadData() {
        if (llyNetworkfail == null) {
            return;
        }
        if (pendingRecords != null) {
            pendingRecords.clear();
        }
        llyNetworkfail.setVisibility(View.GONE);
        ((TradeRatioPresenter) presenter).loadRecords(quoteType, code, "0");
    }

    private void requestRecords(String lastId) {
        ((TradeRatioPresenter) presenter).loadRecords(quoteType, code, lastId);
    }

    /**
     * A change of code, including the first non-null code after null, clears records and redraws
     * if the adapter exists. The same code keeps the list.
     */
    private void setCode(String code) {
        this.code = code;
        if (!TextUtils.equals(lastCode, code)) {
            records.clear();
            if (adapter != null) {
                refreshList();
            }
        }
        lastCode = this.code;
    }

    public void onQuoteChanged(QuotesBean quote) {
        if (quote == null) {
            return;
        }
        quoteType = quote.getQuoteType();
        setCode(quote.id);
        // Example: a now price of 12.50 and a margin of 0.30 give a priceDiff of 12.20.
        priceDiff = quote.getDoubleNowPrice() - quote.getMarginDouble();
        // ratioAdapter is null before initViews, which applies the stored priceDiff itself.
        if (ratioAdapter != null) {
            ratioAdapter.setPriceDiff(priceDiff);
            refreshList();
        }
    }

    @Override
    public void onPriceLoaded(TradePriceModel model) {

    }

    @Override
    public void onPriceError(String code) {

    }

    @Override
    public void onPriceUpdated(TradePriceModel model) {

    }

    public void onRecordAdded(TradeRecordModule record, QuotesBean quote) {
        // Live records are ignored until a first page has loaded, since they are placed after
        // index 0.
        if (records == null || records.size() == 0) {
            return;
        }
        // A hidden or paused fragment never inserts directly, so the record waits for a later
        // flush.
        if (!resumed) {
            autoScroll = false;
        }
        if (!autoScroll) {
            pendingRecords.offer(record);
            return;
        }
        // With an empty queue the record is inserted now and also queued as head, which marks an
        // insert in progress. Otherwise it only joins the queue, and onItemRemoved feeds it in
        // later.
        if (pendingRecords.size() == 0) {
            records.add(1, record);
            pendingRecords.offer(record);
            adapter.notifyItemInserted(1);
        } else {
            pendingRecords.offer(record);
        }
    }

    private void checkScrollPosition() {
        if (recycleView == null) {
            return;
        }
        // Casts to LinearLayoutManager. With no rows this gives -1, which counts as near the top.
        int position = ((LinearLayoutManager) recycleView.getLayoutManager()).findFirstVisibleItemPosition();
        // A first visible position above 2 means the user has scrolled away from the top. Queued
        // records that are already shown are skipped when the queue is flushed.
        if (position > 2) {
            autoScroll = false;
        } else {
            autoScroll = true;
            if (pendingRecords.size() > 0) {
                flushPendingRecords();
            }
        }
    }

    private void refreshList() {
        // ratioAdapter is refreshed before the outer adapter rebinds every row.
        ratioAdapter.refreshData();
        adapter.notifyDataSetChanged();
    }

    /**
     * Same position rule as checkScrollPosition, but it always redraws, even when the queue is
     * empty.
     */
    private void refreshListOnResume() {
        if (recycleView == null) {
            return;
        }
        int position = ((LinearLayoutManager) recycleView.getLayoutManager()).findFirstVisibleItemPosition();
        if (position > 2) {
            autoScroll = false;
        } else {
            autoScroll = true;
            if (pendingRecords.size() > 0) {
                flushPendingRecords();
            }
        }
        refreshList();
    }


    private void flushPendingRecords() {
        // Each queued record goes to index 1 in queue order, so the newest ends up on top: queue
        // [a,b,c] gives [r0, c, b, a, ...]. Records the list already contains are not added twice.
        for (TradeRecordModule record : pendingRecords) {
            if (!records.contains(record)) {
                records.add(1, record);
            }
        }
        // One full redraw replaces per-item inserts, and the queue is emptied afterwards.
        refreshList();
        pendingRecords.clear();
    }

    @Override
    public void showRecords(List<TradeRecordModule> items, boolean loadMore) {
        // A first page replaces the list and turns auto scrolling back on. A later page ends the
        // footer's loading state, and an empty later page shows the no-more-data footer.
        if (!loadMore) {
            records.clear();
            autoScroll = true;
        } else {
            recycleView.stopLoadMore();
            if (items == null || items.size() == 0) {
                recycleView.showNoMoreData();
            }
        }
        // Items are appended in the order received, after any existing rows.
        if (items != null) {
            records.addAll(items);
        }
        refreshList();
        llyNetworkfail.setVisibility(View.GONE);
        recycleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetworkError(String msg, boolean loadMore) {
        // Load-more errors only change the footer. A first-page error shows the retry panel when
        // the list is empty, or just a toast with msg while old rows are still shown.
        if (loadMore) {
            recycleView.showLoadMoreError();
        } else {
            if (records.size() == 0) {
                llyNetworkfail.setVisibility(View.VISIBLE);
                btnNetWork.setVisibility(View.VISIBLE);
                btnNetWork.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadData();

                    }
                });
                tvNetworkfial.setText(R.string.public_network_fail);
                ttvNetworkfail.setImageResource(R.drawable.public_empty_ic_wifi);
            } else {
                DensityUtil.showToast(getContext(), msg);
            }
        }
    }

    @Override
    protected BaseView getViewer() {
        return this;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    private void notifyParentScroll() {
        // Top of the first attached child; a negative value means the first row is partly scrolled
        // off. With no list or no children it stays 0 and is reported as not scrolled.
        int foffsetTop = 0;
        if (recycleView != null && recycleView.getChildCount() != 0) {
            foffsetTop = recycleView.getChildAt(0).getTop();
        }

        // Only a TradeDealDetailFragment parent is told; any other parent, or none, gets nothing.
        if (!(getParentFragment() instanceof TradeDealDetailFragment)) {
            return;
        }

        if (foffsetTop < 0) {
            ((TradeDealDetailFragment) getParentFragment()).notifyScroll(true);
        } else {
            ((TradeDealDetailFragment) getParentFragment()).notifyScroll(false);
        }
    }

}
