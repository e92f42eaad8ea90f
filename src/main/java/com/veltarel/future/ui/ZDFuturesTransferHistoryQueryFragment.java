/*
 * A paged list of bank transfer records for the date range in datePickerLayout. loadData asks
 * TransferHistoryPresenter for a page, passing the cursor kept in lastPosition, which is an empty
 * string for the first page. The presenter answers with showHistory, showError or showException.
 * Each of these swaps between the list, the failure or empty panel, and the loading panel. Whether
 * lastPosition is empty decides if a failure replaces the whole screen or only marks the list
 * footer.
 */
package com.veltarel.future.ui;

import android.content.Context;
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
import com.veltarel.future.presenter.TransferHistoryPresenter;
import com.veltarel.future.view.TransferHistoryView;
import com.veltarel.future.model.ZDFuturesTransferHistoryQueryModule;
import com.veltarel.future.model.ZDFuturesTransferHistoryQueryModuleInfo;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.ToastUtils;
import org.ellalix.utils.DateUtils;
import org.ellalix.widget.adapter.base.CommonAdapter;
import org.ellalix.widget.adapter.base.CommonViewHolder;
import org.veltarel.finance.view.CustomListView;
import org.veltarel.finance.view.DatePickerLayout;

/**
 * 银期转账记录查询
 */

public class ZDFuturesTransferHistoryQueryFragment extends BaseFragment implements View.OnClickListener, TransferHistoryView {

    @BindView(R2.id.datePickerLayout)
    DatePickerLayout datePickerLayout;
    @BindView(R2.id.contentView)
    CustomListView listView;
    @BindView(R2.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R2.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R2.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R2.id.lly_network)
    LinearLayout llyNetWork;
    @BindView(R2.id.lly_loading)
    LinearLayout llyloading;


    /**
     * Shared with HistoryAdapter; rows are appended or cleared here, and then the adapter is
     * notified.
     */
    private ArrayList<ZDFuturesTransferHistoryQueryModule.ZDFuturesTransferHistoryQueryBean> dataList = new ArrayList<>();
    HistoryAdapter adapter;
    /**
     * Paging cursor from the last response that had more pages; empty means the next request is a
     * first-page load.
     */
    private String lastPosition = "";

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @OnClick(R2.id.public_tb_tv_icon1_left)
    public void click(View view) {
        // The toolbar's left icon closes the hosting activity.
        if (view.getId() == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_zd_transfer_historyquery;
    }

    public TransferHistoryPresenter newPresenter() {
        return new TransferHistoryPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initView() {
        // The adapter reads dataList directly, so later changes to that list show up after
        // notifyDataSetChanged.
        adapter = new HistoryAdapter(getActivity(), dataList, R.layout.future_layout_transfer_history_item);

        listView.setAdapter(adapter);

        // Pull-to-refresh reloads from the first page; onLoad asks for the next page with the
        // saved cursor.
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新数据
                loadData(true);
            }
        });
        listView.setOnLoadListener(new CustomListView.OnLoadListener() {
            @Override
            public void onLoad() {
                loadData(false);
            }
        });
        listView.setCanLoadMore(true);
        btnNetWork.setOnClickListener(this);

        datePickerLayout.setListener(new DatePickerLayout.OnDateChangeListener() {
            @Override
            public void onDateChanged() {

                // Scrolls a visible list back to the top before the new range replaces its rows.
                if (listView.getVisibility() != View.GONE) {
                    listView.setSelection(0);
                }
                loadData(true);
            }

        });

        // Shows the loading panel only while there are no rows, then requests the first page.
        showLoadingState();
        loadData(true);
    }

    /*
     * 加载数据
     * */
    public void loadData(boolean isRefresh) {

        // A refresh drops the cursor, so the presenter is asked for the first page.
        if (isRefresh) {
            lastPosition = "";
        }

        ((TransferHistoryPresenter) presenter).selectedStartDate = datePickerLayout.getFormatStartDate();
        ((TransferHistoryPresenter) presenter).selectedEndDate = datePickerLayout.getFormatEndDate();

        ((TransferHistoryPresenter) presenter).queryTransferHistory(isRefresh, ((TransferHistoryPresenter) presenter).selectedStartDate,
                ((TransferHistoryPresenter) presenter).selectedEndDate, lastPosition);
    }

    public void showLoadingState() {
        // With rows already shown, a reload keeps the list visible instead of blanking it.
        if (dataList == null || dataList.size() <= 0) {
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.GONE);
            llyloading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showException(Throwable e) {
        // The date picker's loading indicator is stopped before the error is shown.
        hideLoading();
        ToastUtils.showToast(getActivity().getApplication(), e.getMessage());
        // On a first-page failure the full network panel with a retry button replaces the list; on
        // a later page only the footer shows an error.
        if (lastPosition.equals("")) {    //首次加载失败做相应异常处理
            ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
            tvNetWork.setText(getResources().getString(R.string.public_network_fail));
            btnNetWork.setVisibility(View.VISIBLE);
            listView.refreshComplete();
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            llyloading.setVisibility(View.GONE);
        } else {
            listView.loadError();
        }
    }

    @Override
    public void showError(String msg) {
        hideLoading();
        // On a first page the empty panel appears without a retry button; later pages just mark
        // the end of the list.
        if (lastPosition.equals("")) {    //首次加载没有数据时显示空页面
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            llyloading.setVisibility(View.GONE);
            listView.refreshComplete();
            ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
            tvNetWork.setText(R.string.tr_network_null);
            btnNetWork.setVisibility(View.GONE);
        } else {
            listView.loadComplete();
            listView.showLoadEnd();
        }
    }

    public void showListView() {

        listView.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        llyloading.setVisibility(View.GONE);


    }

    @Override
    public void showHistory(boolean isRefresh, ZDFuturesTransferHistoryQueryModuleInfo data) {
        hideLoading();
        // A refresh empties the old rows before the new page is added.
        if (isRefresh) {
            dataList.clear();
            listView.refreshComplete();
        } else {
            listView.loadComplete();
        }

        // An empty or missing page adds nothing and marks the footer with an error.
        if (data != null && data.data != null && data.data.array != null && data.data.array.size() > 0) {
            showListView();
            dataList.addAll(data.data.array);
            // The cursor advances only when nextPage is 1; any other value marks the end of the
            // list and keeps the old cursor.
            if (data.data.nextPage == 1) {
                lastPosition = data.data.positionStr;
                listView.resetLoadMore();
            } else {
                listView.showLoadEnd();
            }
        } else {

            listView.loadError();
        }

        // Example: a refresh that returns an empty array leaves the list empty and the cursor
        // empty, so showError draws the full empty panel with data.desc.
        if (dataList.size() <= 0 && data != null) {
            showError(data.desc);
        }
        // Runs after every branch, so cleared or appended rows always reach the list.
        adapter.notifyDataSetChanged();
    }

    public void hideLoading() {
        // Stops the date picker's loading indicator; the panels are left as they are.
        datePickerLayout.dismissLoading();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_network_failure) {
            // Retry shows the loading panel and reloads from the first page.
            showLoadingState();
            loadData(true);
        }

    }

    class HistoryAdapter extends CommonAdapter<ZDFuturesTransferHistoryQueryModule.ZDFuturesTransferHistoryQueryBean> {

        public HistoryAdapter(Context context, List<ZDFuturesTransferHistoryQueryModule.ZDFuturesTransferHistoryQueryBean> list, int mLayoutId) {
            super(context, list, mLayoutId);
        }

        @Override
        public void convert(int position, CommonViewHolder holder, ZDFuturesTransferHistoryQueryModule.ZDFuturesTransferHistoryQueryBean moudle) {
            // Rows are filled only for the item layout passed in initView.
            if (holder.layoutId == R.layout.future_layout_transfer_history_item) {
                // The date arrives as yyyyMMdd and is shown as yyyy/MM/dd; the other fields are
                // shown as received.
                String date = DateUtils.formatDate(moudle.TransDate, "yyyyMMdd", "yyyy/MM/dd");

                holder.setText(R.id.tv_date, date);
                holder.setText(R.id.tv_time, moudle.TransTime);
                holder.setText(R.id.tv_type, moudle.AmountType);
                holder.setText(R.id.tv_amount, moudle.TransAmount);
                holder.setText(R.id.tv_status, moudle.BankStatus);
            }
        }
    }

}
