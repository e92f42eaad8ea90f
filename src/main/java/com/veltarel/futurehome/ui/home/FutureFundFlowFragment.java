/*
 * Full fund flow page with commodity and financial filters. initView checks both boxes and loads;
 * each load shows the loading state and requests with the current checkbox values; the result
 * picks content, empty or error state. Clicks on the filters toggle a box and reload, the right
 * title icon reloads, and the left icon closes the activity.
 */
package com.veltarel.futurehome.ui.home;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.futurehome.R;
import com.veltarel.futurehome.model.FundFlowModel;
import com.veltarel.futurehome.presenter.FundFlowPresenter;
import com.veltarel.futurehome.view.FundFlowView;
import com.veltarel.futurehome.widget.FundFlowHorizontalView;

import org.ellalix.widget.GkdCheckBox;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;

/**
 * 资金流向: 流入与流出两组, 可按商品 / 金融期货筛选 (至少保留一项)
 */
public class FutureFundFlowFragment extends BaseFragment implements FundFlowView {

    FundFlowHorizontalView chartView;
    ScrollView scrollContent;
    NetworkFailureLayout failureLayout;
    LoadingLayout loadingLayout;
    GkdCheckBox shopCheck;
    GkdCheckBox financeCheck;
    TextView tvDate;
    TextView tvTitleRight;
    View view1;
    View view2;
    View viewGap;

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_fund_flow;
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
        // Both boxes start checked, so the first request asks for commodity and financial
        // together.
        shopCheck.setChecked(true);
        financeCheck.setChecked(true);
        // Tapping the failure layout retries with the current filters, whatever status it shows.
        failureLayout.setErrorClick(new NetworkFailureLayout.OnErrorClickListener() {
            @Override
            public void onClick(int status) {
                load();
            }
        });
        load();
    }

    private void load() {
        loadingLayout.setVisibility(View.VISIBLE);
        // The failure layout shows its loading state until a callback replaces it with content,
        // empty or error.
        failureLayout.setStatus(NetworkFailureLayout.STATUS_LOADING);
        ((FundFlowPresenter) presenter).loadFundFlow(shopCheck.isChecked(), financeCheck.isChecked());
    }

    @Override
    public void onFundFlowLoaded(FundFlowModel model) {
        loadingLayout.setVisibility(View.GONE);
        tvDate.setText(model.tradeDate);
        // Empty means both lists are null or empty; a single non-empty list is enough to show the
        // content.
        boolean empty = (model.flowInto == null || model.flowInto.isEmpty()) && (model.flowOut == null || model.flowOut.isEmpty());
        failureLayout.setStatus(empty ? NetworkFailureLayout.STATUS_EMPTY : NetworkFailureLayout.STATUS_CONTENT);
        scrollContent.setVisibility(empty ? View.GONE : View.VISIBLE);
        // The chart gets the lists even when empty, so it is reset rather than left with the
        // previous filter's data.
        chartView.setData(model.flowInto, model.flowOut);
    }

    @Override
    public void onLoadError(String msg) {
        loadingLayout.setVisibility(View.GONE);
        // On error the content is hidden, so stale data from an earlier filter never stays
        // visible.
        scrollContent.setVisibility(View.GONE);
        failureLayout.setStatus(NetworkFailureLayout.STATUS_ERROR);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        } else if (id == R.id.click_shop) {
            // 商品和金融至少选中一项
            if (!shopCheck.isChecked() || financeCheck.isChecked()) {
                shopCheck.setChecked(!shopCheck.isChecked());
                load();
            }
        } else if (id == R.id.click_finace) {
            // A click only unchecks a box when the other one is still checked: with both checked,
            // tapping commodity loads (false, true); tapping financial then does nothing, since
            // unchecking it would leave neither.
            if (!financeCheck.isChecked() || shopCheck.isChecked()) {
                financeCheck.setChecked(!financeCheck.isChecked());
                load();
            }
        } else if (id == R.id.public_tb_tv_icon1_right) {
            // The right title icon reloads with the current filters.
            load();
        }
    }
}
