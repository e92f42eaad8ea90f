/*
 * Shows the bank–futures transfer records for one bank id, fetched through TransferQueryPresenter.
 * The bank id travels as the "bankId" intent extra set in start and read back in initView.
 * loadData sends it to the presenter on every onResume, on pull-to-refresh and on the retry
 * button. The presenter answers through the TransferQueryView callbacks, which switch between
 * three sibling panels (the list, a loading panel and a failure panel) by setting their
 * visibility. Results are cleared and added into queryBeans, the list handed to the adapter, and
 * the adapter is then notified.
 */
package com.veltarel.future.ui.ctp;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.future.R;
import com.veltarel.future.R2;
import com.veltarel.future.model.CTPFuturesTransferQueryBean;
import com.veltarel.future.model.CTPFuturesTransferQueryModuleInfo;
import com.veltarel.future.presenter.TransferQueryPresenter;
import com.veltarel.future.view.TransferQueryView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.DateUtils;
import org.ellalix.utils.ToastUtils;
import org.ellalix.widget.adapter.common.CommonAdapter;
import org.ellalix.widget.adapter.common.ViewHolder;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.util.Navigator;
import org.veltarel.finance.view.CustomListView;

public class CTPFuturesTransferQueryFragment extends BaseFragment implements
        TransferQueryView {
    @BindView(R2.id.contentView)
    CustomListView listView;
    @BindView(R2.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R2.id.llyt_loading)
    LinearLayout llyloading;

    @BindView(R2.id.iv_network_failure)
    ImageView ivNetWor;

    @BindView(R2.id.tv_network_failure)
    TextView tvNetWork;

    @BindView(R2.id.btn_network_failure)
    Button btnNetWork;

    TransferHistoryAdapter adapter;
    /**
     * Backing list given to the adapter when it is built; showQueryResult refills it in place
     * instead of replacing it.
     */
    private ArrayList<CTPFuturesTransferQueryBean> queryBeans = new ArrayList<CTPFuturesTransferQueryBean>();
    /**
     * Starts empty and is overwritten in initView when the activity has an intent; getStringExtra
     * returns null if the extra is absent.
     */
    private String bankId = "";

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Opens this fragment inside EmptyActivity through Navigator; the "bankId" key must match the
     * one initView reads.
     */
    public static void start(Context from, String bankId) {
        Intent intent = new Intent(from, EmptyActivity.class);
        intent.putExtra("bankId", bankId);
        Navigator.startContextWithFragment(from, CTPFuturesTransferQueryFragment.class.getName(), intent);
    }

    /**
     * One handler serves the retry button and the toolbar back icon; retry shows the loading panel
     * first so the failure panel is hidden while the new query runs.
     */
    @OnClick({R2.id.btn_network_failure, R2.id.public_tb_tv_icon1_left})
    public void click(final View v) {
        if (v.getId() == R.id.btn_network_failure) {
            showLoading();
            loadData();
        } else if (v.getId() == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.future_ctp_transfer_query;
    }

    public TransferQueryPresenter newPresenter() {
        return new TransferQueryPresenter(this.getActivity().getApplicationContext());
    }

    /**
     * Builds the list and shows the loading panel; the query itself starts in onResume, which runs
     * after this.
     */
    @Override
    protected void initView() {
        if (getActivity().getIntent() != null) {
            bankId = getActivity().getIntent().getStringExtra("bankId");
        }

        adapter = new TransferHistoryAdapter(getActivity(), queryBeans,
                R.layout.future_ctp_transfer_history_item);
        listView.setAdapter(adapter);
        // With load-more off, pull-to-refresh is the only list gesture that starts a new query.
        listView.setCanLoadMore(false);
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        showLoading();
    }

    /**
     * Querying here means the list reloads each time the user comes back to this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * The cast holds because createPresenter returns newPresenter, a TransferQueryPresenter;
     * changing one without the other breaks this line.
     */
    public void loadData() {
        ((TransferQueryPresenter) presenter).queryTransfer(bankId);
    }

    public void showLoading() {
        listView.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        llyloading.setVisibility(View.VISIBLE);
    }

    /**
     * Network failure: toasts the exception message, then shows the failure panel with the wifi
     * icon, the failure text and a visible retry button; refreshComplete ends any pull-to-refresh
     * indicator.
     */
    @Override
    public void showException(Throwable e) {
        ToastUtils.showToast(getActivity().getApplication(), e.getMessage());
        ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
        tvNetWork.setText(getResources().getString(R.string.public_network_fail));
        btnNetWork.setVisibility(View.VISIBLE);
        listView.refreshComplete();
        listView.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        llyloading.setVisibility(View.GONE);
    }

    /**
     * Empty-state panel: the text comes from a fixed string resource and the retry button is
     * hidden.
     */
    @Override
    public void showError(String message) {
        listView.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        llyloading.setVisibility(View.GONE);
        listView.refreshComplete();
        ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
        tvNetWork.setText(R.string.tr_network_null);
        btnNetWork.setVisibility(View.GONE);
    }

    public void showContent() {
        listView.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        llyloading.setVisibility(View.GONE);
    }

    /**
     * Example: data with 3 entries shows the list with 3 rows; data that is null or empty leaves
     * queryBeans empty, so showError(info.desc) shows the empty panel; a null info only clears the
     * list and leaves the panels as they were.
     */
    @Override
    public void showQueryResult(CTPFuturesTransferQueryModuleInfo info) {
        queryBeans.clear();
        listView.refreshComplete();

        if (info != null && info.data != null && info.data.size() > 0) {
            showContent();
            queryBeans.addAll(info.data);
        }

        if (queryBeans.size() <= 0 && info != null) {
            showError(info.desc);
        }
        // Runs in every branch, so a cleared list is also redrawn.
        adapter.notifyDataSetChanged();
    }

    /**
     * Same panel layout as showException but with the event icon and the tr_clear_state text, and
     * no toast.
     */
    @Override
    public void showThrowable(Throwable e) {
        ivNetWor.setImageResource(R.drawable.public_empty_ic_event);
        tvNetWork.setText(getResources().getString(R.string.tr_clear_state));
        btnNetWork.setVisibility(View.VISIBLE);
        listView.refreshComplete();
        listView.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        llyloading.setVisibility(View.GONE);
    }

    /**
     * Like showError, but the panel shows the given message text.
     */
    @Override
    public void showMessage(String message) {
        listView.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        llyloading.setVisibility(View.GONE);
        listView.refreshComplete();
        ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
        tvNetWork.setText(message);
        btnNetWork.setVisibility(View.GONE);
    }

    static class TransferHistoryAdapter extends
            CommonAdapter<CTPFuturesTransferQueryBean> {

        public TransferHistoryAdapter(Context context,
                                      List<CTPFuturesTransferQueryBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(int position, ViewHolder viewHolder,
                            CTPFuturesTransferQueryBean item) {
            // Only rows inflated from the layout passed in initView are filled; any other layout
            // is left unbound.
            if (viewHolder.layoutId == R.layout.future_ctp_transfer_history_item) {
                // tradeDate is parsed as yyyyMMdd and shown as yyyy/MM/dd; the other fields are
                // shown as they come.
                String time = DateUtils.formatDate(item.tradeDate, "yyyyMMdd", "yyyy/MM/dd");

                viewHolder.setText(R.id.tv_date, time);
                viewHolder.setText(R.id.tv_time, item.tradeTime);
                viewHolder.setText(R.id.tv_type, item.amountType);
                viewHolder.setText(R.id.tv_amount, item.money);
                viewHolder.setText(R.id.tv_status, item.message);
            }
        }
    }

    /**
     * The fragment itself is the view the presenter calls back.
     */
    @Override
    protected MvpView createMvpView() {
        return this;
    }
}
