/*
 * Home card that loads fund flow for both market groups and splits the homePage list into inflow
 * and outflow for the chart. initView wires the views and starts the first load; refresh shows the
 * loading layer and asks the presenter again; the two view callbacks hide the loading layer and,
 * on success, fill the date and chart. The more button opens FutureFundFlowFragment in an empty
 * activity.
 */
package com.veltarel.futurehome.ui.home;

import android.view.View;
import android.widget.TextView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.futurehome.R;
import com.veltarel.futurehome.model.FundFlowItemModel;
import com.veltarel.futurehome.model.FundFlowModel;
import com.veltarel.futurehome.presenter.FundFlowPresenter;
import com.veltarel.futurehome.view.FundFlowView;
import com.veltarel.futurehome.widget.FundFlowHorizontalView;

import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.common.inter.Refreshable;
import org.veltarel.finance.util.Navigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页资金流向卡片: homePage 中为正的是流入, 为负的是流出; 更多打开资金流向页
 */
public class CapitalFlowFragment extends BaseFragment implements FundFlowView, Refreshable {

    private FundFlowHorizontalView chartView;
    private LoadingLayout loadingLayout;
    private TextView tvDate;

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_card_capital_flow;
    }

    @Override
    public BasePresenter createPresenter() {
        return new FundFlowPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView createMvpView() {
        return this;
    }

    @Override
    protected void initView() {
        chartView = (FundFlowHorizontalView) rootView.findViewById(R.id.fundflowChart);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading);
        tvDate = (TextView) rootView.findViewById(R.id.tv_date);
        rootView.findViewById(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openEmptyActivity(getActivity(), FutureFundFlowFragment.class.getName());
            }
        });
        // The first load starts here, so the views above must be found before refresh touches
        // loadingLayout.
        refresh();
    }

    @Override
    public void refresh() {
        // Both flags are true, so the card always shows commodity and financial flows together.
        loadingLayout.setVisibility(View.VISIBLE);
        ((FundFlowPresenter) presenter).loadFundFlow(true, true);
    }

    @Override
    public void onFundFlowLoaded(FundFlowModel model) {
        loadingLayout.setVisibility(View.GONE);
        tvDate.setText(model.tradeDate);
        List<FundFlowItemModel> in = new ArrayList<>();
        List<FundFlowItemModel> out = new ArrayList<>();
        // A null homePage still reaches the chart, as two empty lists.
        if (model.homePage != null) {
            for (FundFlowItemModel item : model.homePage) {
                // The split is by sign, with zero counted as inflow: values 3.2, 0 and -1.5 give
                // in = [3.2, 0] and out = [-1.5].
                if (item.getDoubleValue() >= 0) {
                    in.add(item);
                } else {
                    out.add(item);
                }
            }
        }
        // The items keep the order they had in homePage.
        chartView.setData(in, out);
    }

    @Override
    public void onLoadError(String msg) {
        // On error only the loading layer is hidden; the date and chart keep their previous
        // contents.
        loadingLayout.setVisibility(View.GONE);
    }
}
