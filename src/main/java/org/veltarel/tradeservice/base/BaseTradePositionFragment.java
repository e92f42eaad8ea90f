/*
 * Shows a list of positions in a pull-to-refresh recycler view whose paging and pull refresh are
 * turned off, with one adapter over the shared modules list. Subclasses supply the row renderer, a
 * blank placeholder module and reload(). Results come in through showData, showEmptyState or
 * showError, which replace the list contents. Each module's itemType picks the row: 1, 2 and 3
 * give TradeEmptyItem placeholders and any other value gives the subclass row. Taps on
 * placeholders return through onEmptyAction, which calls reload() or asks a parent
 * BaseTradeHomeFragment to load data again.
 */
package org.veltarel.tradeservice.base;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.ellalix.utils.ToastUtils;
import org.ellalix.log.Logger;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.CommonRcvAdapter;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshRecycleView;
import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemDelegate;
import org.veltarel.tradeservice.R;
import org.veltarel.tradeservice.R2;

/**
 * 模块描述 持仓Fragment
 */
public abstract class BaseTradePositionFragment<M extends BaseTradePositionModule, P extends BaseTradeListPresenter> extends BaseFragment<P> implements TradeActionListener, TradeEmptyItem.OnEmptyActionListener {

    @BindView(R2.id.recycler_view)
    protected PullToRefreshRecycleView mRecyclerView;

    @BindView(R2.id.loading_layout)
    protected LoadingLayout mLoadingLayout;

    @BindView(R2.id.rl_position_parent)
    protected RelativeLayout mParentLayout;

    protected AlertDialog alertDialog;

    /**
     * Backing list of the adapter; showData replaces it with the caller's list, so later clears in
     * showEmptyState and showError empty that list too.
     */
    public List<M> modules;
    public CommonRcvAdapter<M> adapter;
    private boolean resumed = false;//是否onResume了
    /**
     * Lets the first onResume skip the parent reload; only later resumes trigger it.
     */
    private boolean firstResume = true;//是否第一次执行 onResume

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_trade_position;
    }

    @Override
    protected void initView() {
        modules = new ArrayList<>();
        adapter = createAdapter();
        initRecyclerView();
    }

    /**
     * Must run after adapter is created in initView, since it attaches that adapter.
     */
    private void initRecyclerView() {
        mRecyclerView.setLoadMore(false);
        mRecyclerView.setRefresh(false);
        mRecyclerView.setAutoLoadMore(false);
        // Change animations are turned off on the next line so the per-row notifyItemChanged calls
        // in refreshItems and showData redraw rows without the change animation.
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // From the second resume on, a parent BaseTradeHomeFragment is asked to load data; the
        // first resume only clears firstResume.
        if (!firstResume && this.getParentFragment() != null && this.getParentFragment() instanceof BaseTradeHomeFragment){
            ((BaseTradeHomeFragment)this.getParentFragment()).loadData();
        }
        firstResume = false;
        Logger.d("BaseTradePositionFragment :onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        Logger.d("BaseTradePositionFragment :onPause");
    }

    protected abstract void reload();

    public void showLoading() {
        // mLoadingLayout is null before binding and after unbind, so the call is then a no-op.
        if (mLoadingLayout == null)
            return;
        if (mLoadingLayout.getVisibility() != View.VISIBLE) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
    }

    public void dismissDialog() {
        // Dismissing is skipped while there is no activity or it is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onAction() {
    }

    /**
     * Notifies one row per index that lies inside modules and falls back to a full refresh for any
     * index past the end; a null or empty set also gives a full refresh. Example: modules of size
     * 3 and positions {0, 5} notify row 0 and call notifyDataSetChanged once for 5. HashSet gives
     * no order to the indexes.
     */
    public void refreshItems(HashSet<Integer> positions) {

        if (adapter == null || modules == null) {
            return;
        }
        if (positions != null && positions.size() > 0) {
            Iterator<Integer> it = positions.iterator();
            while (it.hasNext()) {
                Integer i = it.next();
                Logger.print("PFTrade:::", "position:" + i);
                if (i < modules.size()) {
                    adapter.notifyItemChanged(i);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * A non-empty result of a new size is rebound with one full refresh; one of the same size is
     * rebound and each row from 0 to size-1 is notified. Example: old size 4, new size 4 gives
     * notifyItemChanged for rows 0, 1, 2 and 3. A null or empty result falls to
     * showEmptyState(false).
     */
    public void showData(ArrayList<M> modules) {
        if (mLoadingLayout == null) {
            return;
        }
        mLoadingLayout.setVisibility(View.GONE);
        dismissDialog();
        if (modules != null && modules.size() != 0) {
            mParentLayout.setBackgroundColor(getResources().getColor(R.color.sk_bg_color));
            if (this.modules == null || this.modules.size() != modules.size()) {
                this.modules = modules;
                adapter.setData(this.modules);
                adapter.notifyDataSetChanged();
            } else {
                this.modules = modules;
                adapter.setData(this.modules);
                for (int i = 0; i < this.modules.size(); i++) {
                    adapter.notifyItemChanged(i);
                }
            }

        } else {    //没有数据
            showEmptyState(false);
        }
    }

    /**
     * The list becomes a single placeholder module: forceClear true sets itemType 3, which the
     * adapter turns into a STATUS_CLEAR item, and false sets 2, a STATUS_NO_DATA item.
     */
    public void showEmptyState(boolean forceClear) {
        if (mLoadingLayout == null) {
            return;
        }
        mLoadingLayout.setVisibility(View.GONE);
        mParentLayout.setBackgroundColor(getResources().getColor(R.color.sk_card_color));
        M module = createModule();
        module.itemType = forceClear ? 3 : 2;
        modules.clear();
        modules.add(module);
        adapter.notifyDataSetChanged();
        dismissDialog();

    }

    public void showError(String error, int errorCode) {
        if (mLoadingLayout == null) {
            return;
        }
        mLoadingLayout.setVisibility(View.GONE);
        mParentLayout.setBackgroundColor(getResources().getColor(R.color.sk_card_color));
        // Error code 1006 hides the toast but still shows the error placeholder row (itemType 1).
        if (errorCode != 1006) {
            ToastUtils.show(getActivity(), error);
        }
        M module = createModule();
        module.itemType = 1;
        modules.clear();
        modules.add(module);
        adapter.notifyDataSetChanged();
        dismissDialog();

    }

    /**
     * itemType values 2, 3 and 1 map to the no-data, clear and error placeholders; any other
     * value, including 0 for real positions, uses createDefaultItem().
     */
    private CommonRcvAdapter<M> createAdapter() {

        return new CommonRcvAdapter<M>(modules) {
            @Override
            public Object getItemType(M o) {
                return o.itemType;
            }

            @NonNull
            @Override
            public ItemDelegate createItem(Object type) {
                // getItemType boxes the int itemType, so this unboxing cast holds for every
                // module.
                int t = (int) type;
                if (t == 2) {
                    return new TradeEmptyItem(BaseTradePositionFragment.this, TradeEmptyItem.EmptyStatus.STATUS_NO_DATA);
                } else if (t == 3) {
                    return new TradeEmptyItem(BaseTradePositionFragment.this, TradeEmptyItem.EmptyStatus.STATUS_CLEAR);
                } else if (t == 1) {
                    return new TradeEmptyItem(BaseTradePositionFragment.this);
                }
                return createDefaultItem();
            }

        };
    }

    /**
     * Renderer for real position rows, used for every itemType other than 1, 2 and 3.
     */
    protected abstract BasePositionRender<M> createDefaultItem();

    /**
     * Must return a new blank module; its itemType is overwritten with 1, 2 or 3 right after.
     */
    protected abstract M createModule();

    //没有数据
    @Override
    public void onEmptyAction(TradeEmptyItem.EmptyStatus status) {
        // STATUS_NO_DATA calls the subclass reload(); any other status asks a parent
        // BaseTradeHomeFragment to load data, and does nothing if there is none.
        if (status == TradeEmptyItem.EmptyStatus.STATUS_NO_DATA) {
            reload();
        } else {
            if (this.getParentFragment() != null && this.getParentFragment() instanceof BaseTradeHomeFragment){
                ((BaseTradeHomeFragment)this.getParentFragment()).loadData();
            }
        }

    }
}
