/*
 * Shows a turnover ranking in a single list view. Data and filter can arrive before the view
 * exists; they are stored in fields and applied in initView. postRefresh sorts and ranks the
 * turnover items on a ThreadPool worker, then posts a task that hands the data to the list view.
 * The task holds the fragment through a WeakReference, and onDestroyView removes it from the pool.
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
import com.veltarel.futurelhb.model.TurnoverPositionList;
import com.veltarel.futurelhb.widget.TurnoverPositionListView;

import java.lang.ref.WeakReference;
import java.util.List;

import org.ellalix.utils.thread.ThreadPool;

public class TurnoverFragment extends BaseFragment {

    @BindView(R.id.ll_turnover)
    TurnoverPositionListView llTurnover;

    public static TurnoverFragment newInstance() {
        TurnoverFragment turnoverFragment = new TurnoverFragment();
        return turnoverFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    private TurnoverPositionList turnoverData;
    /**
     * When the view exists, the list is filled at once with the current data, then filled again by
     * the posted task once sorting finishes.
     */
    public void setTurnoverData(TurnoverPositionList turnoverPositionList) {
        turnoverData = turnoverPositionList;
        if (llTurnover != null) {
            postRefresh();
            llTurnover.setBuyAndSellData(turnoverData);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_turnover;
    }

    private String filterKey;
    private String filterValue;

    /**
     * Stored so that initView can apply the filter if the view does not exist yet.
     */
    public void setFilter(String type, String filter) {
        this.filterKey = type;
        this.filterValue = filter;
        if (llTurnover != null) {
            llTurnover.setFilterInfo(filterKey, filterValue);
        }
    }

    @Override
    protected void initView() {
        // Applies any data and filter that were set before the view was bound.
        postRefresh();
        llTurnover.setFilterInfo(filterKey, filterValue);
    }

    private void postRefresh() {
        // Sorting runs on a pool thread; only the view update goes through ThreadPool.post. The
        // same refreshTask is reused until onDestroyView clears it.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                sortTurnover(turnoverData);
                if (refreshTask == null) {
                    refreshTask = new TurnoverRefreshTask(TurnoverFragment.this);
                }
                ThreadPool.getInstance().post(refreshTask);
            }
        });
    }

    private void sortTurnover(TurnoverPositionList turnoverData) {
        // Null data, a null list or an empty list skips the sort; size - 1 is only used when size
        // is at least 1.
        if (turnoverData != null && turnoverData.turnoverList != null && turnoverData.turnoverList.size() != 0) {
            List<PositionItem> list = turnoverData.turnoverList;
            int size = list.size();
            PositionItem[] positions = new PositionItem[size];
            list.toArray(positions);
            PositionSorter.quickSort(positions, 0, size - 1);
            PositionSorter.markRanking(positions);
        }
    }

    /**
     * Static and weakly referenced, so a queued task does not keep a destroyed fragment alive. It
     * also checks llTurnover, which unbinding sets to null.
     */
    private static class TurnoverRefreshTask implements Runnable {

        private final WeakReference<TurnoverFragment> fragment;

        private TurnoverRefreshTask(TurnoverFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            TurnoverFragment fragment = this.fragment.get();
            if (fragment != null && fragment.llTurnover != null) {
                fragment.llTurnover.setBuyAndSellData(fragment.turnoverData);
            }
        }
    }

    private TurnoverRefreshTask refreshTask;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes any queued refresh so it cannot touch the unbound view; postRefresh creates a
        // new task next time.
        if (refreshTask != null) {
            ThreadPool.getInstance().remove(refreshTask);
            refreshTask = null;
        }
    }

    /**
     * This page has no presenter or MVP view; its data comes from the parent fragment.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected BaseView createMvpView() {
        return null;
    }
}
