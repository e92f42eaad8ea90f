/*
 * Shows a horizontal list of distribution entries from a TDDistributeData, with its update time
 * and a status view. Each onResume sets the status view to its request state and asks
 * TradeDistributePresenter for data. The fragment returns itself as the view, so the presenter
 * answers through showData or showError. The status view's error click and reload() both go
 * through the same loadData path. onPause pauses the presenter, so requests follow the
 * resume/pause cycle.
 */
package org.veltarel.finance.quotes.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;

import org.ellalix.log.Logger;
import org.veltarel.finance.common.inter.ReloadListener;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.adapter.TradeDistributeAdapter;
import org.veltarel.finance.quotes.module.TDDistributeData;
import org.veltarel.finance.quotes.presenter.TradeDistributePresenter;
import org.veltarel.finance.quotes.view.TradeDistributeView;
import org.veltarel.finance.widget.TitleErrorTextView;

public class TradeDistributeFragment extends BaseFragment implements ReloadListener, TradeDistributeView {

    private TextView timeView;
    private RecyclerView recyclerView;
    private TitleErrorTextView statusView;

    private TradeDistributeAdapter adapter;

    @Override
    public BasePresenter newPresenter() {
        return createPresenter();
    }

    @Override
    protected BaseView getViewer() {
        return getDistributeView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_distribute;
    }

    public TradeDistributePresenter createPresenter() {
        // Uses the application context, so the presenter keeps no reference to the hosting
        // activity's context.
        return new TradeDistributePresenter(getContext().getApplicationContext());
    }

    @Override
    protected void initViews() {
        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("TradeDistributeFragment", "==onResume==");
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log("TradeDistributeFragment", "==onPause==");
        ((TradeDistributePresenter) presenter).pause();
    }

    private void setupViews() {
        timeView = (TextView) findView(R.id.tv_td_distribute_time);
        recyclerView = (RecyclerView) findView(R.id.rv_trade_distribute_list);
        // Entries are laid out left to right in a single row; the false argument keeps normal,
        // unreversed order.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new TradeDistributeAdapter(getContext());
        recyclerView.setAdapter(adapter);
        statusView = (TitleErrorTextView) findView(R.id.tv_status_view);
        // Tapping the error state retries through loadData, the same path as onResume and
        // reload().
        statusView.setOnErrorClick(new TitleErrorTextView.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                TradeDistributeFragment.this.loadData();
            }
        });
    }


    private void loadData() {
        // The request status is set before the presenter call, so a retry from the error or empty
        // state replaces that state while the answer is pending.
        statusView.setStatus(2);
        ((TradeDistributePresenter) presenter).requestData();
    }


    @Override
    public void showData(TDDistributeData data) {
        // A null or empty array counts as no data: the list is hidden and the time label keeps
        // whatever text it had before.
        if (data.array != null && data.array.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            // The time label only changes when a non-empty response arrives.
            timeView.setText("更新时间:" + data.date);
            statusView.setStatus(1);
            if (adapter != null) {
                adapter.setItems(data.array);
            }
        } else {
            statusView.setStatus(4);
            recyclerView.setVisibility(View.GONE);
        }
    }


    @Override
    public void showError(String message) {
        // Any error hides the list, even if earlier data was on screen.
        statusView.setStatus(3);
        recyclerView.setVisibility(View.GONE);
    }
    /**
     * 重新加载
     */
    @Override
    public void reload() {
        loadData();
    }

    /**
     * Protected so a subclass can return a different TradeDistributeView; getViewer hands this
     * result to the base class.
     */
    protected TradeDistributeView getDistributeView() {
        return this;
    }

}
