/*
 * Screen that loads buy/sell position ratios through BuyAndSellRatioPresenter and shows them in a
 * list together with the data date. initView builds the views, then the listeners, then starts the
 * first fetch. The presenter reports back through showLoading, showData or showError, which switch
 * between the loading layout, the list and the failure layout's empty or error state. Tapping the
 * failure layout fetches again, and tapping a row opens a detail screen through an
 * ILHBFutureIProvider looked up with ARouter.
 */
package com.veltarel.futurehome.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.futurehome.R;
import com.veltarel.futurehome.adapter.BuyAndSellRatioAdapter;
import com.veltarel.futurehome.presenter.BuyAndSellRatioPresenter;
import com.veltarel.futurehome.view.BuyAndSellRatioView;
import com.veltarel.futurehome.model.BuyAndSellRatioData;
import com.veltarel.futurehome.model.BuyAndSellRatioModel;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.veltarel.finance.arouter.lhb.ILHBFutureIProvider;

public class BuyAndSellRatioFragment extends BaseFragment implements BuyAndSellRatioView {
    private RecyclerView recyclerView;
    private BuyAndSellRatioAdapter adapter;
    private TextView showTimeView;
    private LoadingLayout loadingLayout;
    private NetworkFailureLayout networkFailureLayout;

    public static BuyAndSellRatioFragment newInstance() {
        return new BuyAndSellRatioFragment();
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    protected BuyAndSellRatioView getMvpView() {
        return createMvpView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_buy_sell_ratio;
    }

    public BuyAndSellRatioPresenter newPresenter() {
        // getContext() must be non-null, so the presenter can only be created while the fragment
        // is attached; it receives the application context.
        return new BuyAndSellRatioPresenter(this.getContext().getApplicationContext());
    }

    @Override
    protected void initView() {
        // The order matters: initListeners needs the adapter and failure layout from initViews,
        // and loadData runs last so its results find every view ready.
        initViews();
        initListeners();
        loadData();
    }

    private void initViews() {
        this.networkFailureLayout = (NetworkFailureLayout) rootView.findViewById(R.id.net_fail_layout);
        this.loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loadingView);
        this.showTimeView = (TextView) rootView.findViewById(R.id.tv_ratio_show_time);
        this.adapter = new BuyAndSellRatioAdapter(this.getContext());
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_buy_and_sell_ratio);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.recyclerView.setAdapter(adapter);
    }

    private void initListeners() {
        this.networkFailureLayout.setErrorClick(new NetworkFailureLayout.OnErrorClickListener() {
            @Override
            public void onClick(int status) {
                // Tapping the failure layout in any status repeats the same fetch.
                loadData();
            }
        });
        this.adapter.setOnItemClickListener(new BuyAndSellRatioAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BuyAndSellRatioModel item, int position) {
                // The provider is looked up on every tap; if the lookup returns null, the tap does
                // nothing.
                ILHBFutureIProvider iLHBFutureIProvider = (ILHBFutureIProvider) ARouter.getInstance().navigation(ILHBFutureIProvider.class);
                if (iLHBFutureIProvider != null) {
                    iLHBFutureIProvider.openLhbFutureFromActivity(getActivity(), item.qid, item.baseName, item.showCode);
                }
            }
        });
    }

    private void loadData() {
        ((BuyAndSellRatioPresenter) presenter).fetchData();
    }

    public void showTradeDate(String tradeDate) {
        this.showTimeView.setText("数据展示日期：" + tradeDate);
    }

    @Override
    public void showLoading() {
        this.loadingLayout.setVisibility(View.VISIBLE);
        // The failure layout switches to its loading status at the same time as the loading view
        // appears.
        this.networkFailureLayout.setStatus(NetworkFailureLayout.STATUS_LOADING);
    }

    @Override
    public void showData(BuyAndSellRatioData module) {
        this.loadingLayout.setVisibility(View.GONE);
        // A null or empty list counts as no data: the list and the date hide and the empty status
        // shows instead of the error status; module itself must be non-null.
        if (module.positionRatioList != null && module.positionRatioList.size() > 0) {
            // setData clears the adapter's earlier list when a different list instance arrives.
            this.adapter.setData(module.positionRatioList);
            this.recyclerView.setVisibility(View.VISIBLE);
            this.showTimeView.setVisibility(View.VISIBLE);
            this.networkFailureLayout.setStatus(NetworkFailureLayout.STATUS_CONTENT);
            // tradeDate is shown as given; a null value shows the label followed by the text null.
            showTradeDate(module.tradeDate);
        } else {
            this.recyclerView.setVisibility(View.GONE);
            this.showTimeView.setVisibility(View.GONE);
            this.networkFailureLayout.setStatus(NetworkFailureLayout.STATUS_EMPTY);
        }
    }

    @Override
    public void showError(String msg) {
        this.loadingLayout.setVisibility(View.GONE);
        // msg is not displayed; only the failure layout's error status appears.
        this.networkFailureLayout.setStatus(NetworkFailureLayout.STATUS_ERROR);
        this.recyclerView.setVisibility(View.GONE);
        this.showTimeView.setVisibility(View.GONE);
    }

    protected BuyAndSellRatioView createMvpView() {
        return this;
    }
}
