/*
 * Shows buy-side and sell-side position lists in a PositionListView and ranks them off the main
 * thread before redrawing. Callers push data through setPositionLists and setQuoteInfo. The values
 * are kept in fields until the view is bound. sortAndRefresh sorts in the background and then
 * posts one reusable RefreshTask to the main thread, which reads the fields again and redraws.
 * onDestroyView removes any refresh still pending.
 */
package com.veltarel.futurelhb.ui;

import android.os.Bundle;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.futurelhb.R;
import com.veltarel.futurelhb.util.PositionSorter;
import com.veltarel.futurelhb.model.PositionItem;
import com.veltarel.futurelhb.model.PositionList;
import com.veltarel.futurelhb.widget.PositionListView;

import java.lang.ref.WeakReference;

import org.ellalix.utils.thread.TaskExecutor;

public class BuyAndSellFragment extends BaseFragment {
    @BindView(R.id.ll_buy_and_sell)
    PositionListView llBuyAndSell;
    /**
     * Read from the "net_key" argument in onCreate and passed to every setData call; it is false
     * when no arguments were given.
     */
    private boolean isNetMode;

    private PositionList buyPositionList;
    private PositionList sellPositionList;
    private String baseName;
    private String showCode;

    /**
     * The mode goes into the arguments bundle rather than a field, so it comes back when the
     * system recreates the fragment.
     */
    public static BuyAndSellFragment newInstance(boolean isNetMode) {
        BuyAndSellFragment fragment = new BuyAndSellFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("net_key", isNetMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isNetMode = getArguments().getBoolean("net_key", false);
        }
    }

    /**
     * The lists are kept even while the view is unbound, so initView can show them later. When the
     * view is bound, they are drawn at once, before the background sort finishes, and RefreshTask
     * redraws them afterwards.
     */
    public void setPositionLists(PositionList buyPositionList, PositionList sellPositionList) {
        this.buyPositionList = buyPositionList;
        this.sellPositionList = sellPositionList;
        if (llBuyAndSell != null) {
            sortAndRefresh();
            llBuyAndSell.setData(this.buyPositionList, this.sellPositionList, isNetMode);
        }
    }

    /**
     * Without a bound view, the values wait in fields and RefreshTask applies them after the next
     * sort.
     */
    public void setQuoteInfo(String baseName, String showCode) {
        this.baseName = baseName;
        this.showCode = showCode;
        if (llBuyAndSell != null) {
            llBuyAndSell.setQuoteInfo(baseName, showCode);
        }

    }

    /**
     * No presenter or MVP view is used; data arrives only through the public setters.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected BaseView createMvpView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buy_and_sell;
    }

    @Override
    protected void initView() {
        // Covers setters called before the view existed. With null lists the sort is skipped, but
        // the view still gets setData with whatever the fields hold.
        sortAndRefresh();
    }

    private void sortAndRefresh() {
        // 在后台排序，完成后回到主线程刷新列表
        TaskExecutor.getInstance().executeInBackground(new Runnable() {
            @Override
            public void run() {
                sortPositionLists(buyPositionList, sellPositionList);
                // Created once and reused, so onDestroyView can remove it from the main queue by
                // reference.
                if (refreshTask == null) {
                    refreshTask = new RefreshTask(BuyAndSellFragment.this);
                }
                TaskExecutor.getInstance().postToMain(refreshTask);
            }
        });
    }

    private void sortPositionLists(PositionList buyPositionList, PositionList sellPositionList) {
        //排序
        if (buyPositionList != null && buyPositionList.positionList != null && buyPositionList.positionList.size() > 0) {
            // The non-empty check keeps quickSort from getting the range 0..-1. For 20 entries it
            // sorts indices 0..19 of an array sized exactly to the list.
            final int size = buyPositionList.positionList.size();
            final PositionItem[] arr = new PositionItem[size];
            buyPositionList.positionList.toArray(arr);
            PositionSorter.quickSort(arr, 0, size - 1);
            PositionSorter.markRanking(arr);
        }

        // The sell side is handled on its own, so a null or empty buy list does not stop it.
        if (sellPositionList != null && sellPositionList.positionList != null && sellPositionList.positionList.size() > 0) {
            final int size = sellPositionList.positionList.size();
            final PositionItem[] arr = new PositionItem[size];
            sellPositionList.positionList.toArray(arr);
            PositionSorter.quickSort(arr, 0, size - 1);
            PositionSorter.markRanking(arr);
        }
    }

    private RefreshTask refreshTask;

    /**
     * Static and holding only a weak reference, so a queued refresh does not keep a destroyed
     * fragment in memory.
     */
    private static class RefreshTask implements Runnable {

        private final WeakReference<BuyAndSellFragment> fragment;

        private RefreshTask(BuyAndSellFragment fragment) {
            WeakReference<BuyAndSellFragment> weakReference = new WeakReference<>(fragment);
            this.fragment = weakReference;
        }

        @Override
        public void run() {
            BuyAndSellFragment fragment = this.fragment.get();
            // Does nothing if the fragment was collected or its view was unbound.
            if (fragment != null && fragment.llBuyAndSell != null) {
                fragment.llBuyAndSell.setData(fragment.buyPositionList, fragment.sellPositionList, fragment.isNetMode);
                fragment.llBuyAndSell.setQuoteInfo(fragment.baseName, fragment.showCode);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a refresh still waiting on the main thread, because the view it would draw into is
        // gone.
        if (refreshTask != null) {
            TaskExecutor.getInstance().removeMainCallback(refreshTask);
            refreshTask = null;
        }
    }
}
