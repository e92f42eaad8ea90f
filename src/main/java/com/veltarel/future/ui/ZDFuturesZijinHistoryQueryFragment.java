/*
 * Shows a paged, date-filtered list of money history records and switches between list, loading,
 * empty-result and network-failure panels. loadData passes the date range and the paging cursor to
 * the MoneyHistoryPresenter. The presenter answers through the QueryHistoryMoneyView callbacks:
 * showHistoryMoney fills moneyList, while showError and showException choose a full panel or a
 * footer state. A refresh empties position, and a page reporting nextPage 1 stores the next
 * cursor. An empty cursor makes a failure count as a first-page failure.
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
import com.veltarel.future.model.ZDFuturesQueryHistoryMoneyModule;
import com.veltarel.future.model.ZDFuturesQueryHistoryMoneyModuleInfo;
import com.veltarel.future.presenter.MoneyHistoryPresenter;
import com.veltarel.future.view.QueryHistoryMoneyView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.DateUtils;
import org.ellalix.utils.ToastUtils;
import org.ellalix.widget.adapter.common.CommonAdapter;
import org.ellalix.widget.adapter.common.ViewHolder;
import org.veltarel.finance.view.CustomListView;
import org.veltarel.finance.view.DatePickerLayout;

public class ZDFuturesZijinHistoryQueryFragment extends BaseFragment implements View.OnClickListener, QueryHistoryMoneyView {

    @BindView(3234)
    CustomListView listView;
    @BindView(3241)
    DatePickerLayout datePickerLayout;

    @BindView(3560)
    LinearLayout llyNetWork;
    @BindView(3573)
    LinearLayout llyloading;
    @BindView(3453)
    ImageView ivNetWor;
    @BindView(4019)
    TextView tvNetWork;
    @BindView(3169)
    Button btnNetWork;

    /**
     * showHistoryMoney clears this list on refresh, appends each page to it, and then notifies
     * listAdapter, which was given this list.
     */
    private ArrayList<ZDFuturesQueryHistoryMoneyModule.ZDFuturesQueryHistoryMoneyBean> moneyList = new ArrayList<>();

    // paging cursor for the next page; empty means the first page is loaded
    private String position = "";
    MoneyHistoryAdapter listAdapter;

    @Override
    public Presenter createPresenter() {
        // The cast in loadData depends on this returning a MoneyHistoryPresenter.
        return buildPresenter();
    }

    @OnClick({3682})
    public void click(View view) {
        final int i = view.getId();
        if (i == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_zd_query_history_zijin;
    }

    public MoneyHistoryPresenter buildPresenter() {
        return new MoneyHistoryPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initView() {
        // Pull-to-refresh reloads from the first page and scrolling to the end fetches the next
        // page; the first load starts at the end of this method.
        listAdapter = new MoneyHistoryAdapter(this.getActivity(), moneyList, R.layout.future_zd_listitem_history_query);
        listView.setAdapter(listAdapter);
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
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
                // Scrolls to the top only while the list is shown, then reloads from the first
                // page for the new range.
                if (listView.getVisibility() != View.GONE) {
                    listView.setSelection(0);
                }
                loadData(true);
            }
        });
        loadData(true);
    }

    public void loadData(final boolean flag) {
        if (flag == true) {
            position = "";
        }
        MoneyHistoryPresenter moneyPresenter = (MoneyHistoryPresenter) presenter;
        moneyPresenter.selectedStartDate = datePickerLayout.getFormatStartDate();
        moneyPresenter.selectedEndDate = datePickerLayout.getFormatEndDate();
        moneyPresenter.queryMoneyHistory(flag, moneyPresenter.selectedStartDate, moneyPresenter.selectedEndDate, position);
    }

    @Override
    public void hideLoading() {
        // Acts only when no rows are held: it hides the list and failure panel and shows the
        // loading panel; with rows present nothing changes.
        if (moneyList == null || moneyList.size() <= 0) {
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.GONE);
            llyloading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showException(Throwable throwable) {
        resetDatePicker();
        ToastUtils.showToast(getActivity().getApplication(), throwable.getMessage());
        // An empty cursor means the failed request was for the first page, so the network panel
        // with its retry button replaces the list; otherwise only the load-more footer shows the
        // error and loaded rows stay.
        if (position.equals("")) {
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
    public void showError(String message) {
        resetDatePicker();
        // Uses the same first-page test as showException, but shows the no-record icon and text
        // and hides the retry button; the message argument is not displayed.
        if (position.equals("")) {
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            llyloading.setVisibility(View.GONE);
            listView.refreshComplete();
            ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
            tvNetWork.setText(R.string.tr_no_history_record);
            btnNetWork.setVisibility(View.GONE);
        } else {
            listView.loadComplete();
            listView.showLoadEnd();
        }
    }

    public void showContent() {
        listView.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        llyloading.setVisibility(View.GONE);
    }

    @Override
    public void showHistoryMoney(boolean refresh, ZDFuturesQueryHistoryMoneyModuleInfo bean) {
        resetDatePicker();
        if (refresh) {
            moneyList.clear();
            listView.refreshComplete();
        } else {
            listView.loadComplete();
        }
        if (bean != null && bean.data != null && bean.data.array != null && bean.data.array.size() > 0) {
            showContent();
            moneyList.addAll(bean.data.array);
            // Only nextPage 1 saves the cursor and re-arms load more; any other value shows the
            // end footer and leaves position as it was.
            if (bean.data.nextPage == 1) {
                position = bean.data.positionStr;
                listView.resetLoadMore();
            } else {
                listView.showLoadEnd();
            }
        } else {
            // A null payload or an empty array is reported to the footer as a failed load.
            listView.loadError();
        }
        // Example: a refresh that returns an empty array clears moneyList, so its size is 0 and
        // showError runs with position still empty, showing the no-record panel. A null bean skips
        // this step.
        if (moneyList.size() <= 0 && bean != null) {
            showError(bean.desc);
        }
        // Runs last so the list view reflects both the clear and the appended rows.
        listAdapter.notifyDataSetChanged();
    }


    public void resetDatePicker() {
        // showHistoryMoney, showError and showException all call this first to stop the picker's
        // loading indicator.
        datePickerLayout.dismissLoading();
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    class MoneyHistoryAdapter extends CommonAdapter<ZDFuturesQueryHistoryMoneyModule.ZDFuturesQueryHistoryMoneyBean> {

        public MoneyHistoryAdapter(Context mContext, List<ZDFuturesQueryHistoryMoneyModule.ZDFuturesQueryHistoryMoneyBean> mDatas, int itemLayoutId) {
            super(mContext, mDatas, itemLayoutId);
        }

        @Override
        public void convert(final int position, ViewHolder helper, ZDFuturesQueryHistoryMoneyModule.ZDFuturesQueryHistoryMoneyBean item) {
            // Fills the row only for the item layout passed in initView; TransDate is read as
            // yyyyMMdd and shown as yyyy/MM/dd, and the business name and amount are shown
            // unchanged.
            if (helper.layoutId == R.layout.future_zd_listitem_history_query) {
                String date = DateUtils.convertFormat(item.TransDate, "yyyyMMdd", "yyyy/MM/dd");
                helper.setText(R.id.tv_date, date);
                helper.setText(R.id.tv_type, item.BusinessName);
                helper.setText(R.id.tv_amount, item.TransAmount);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The retry button in the network-failure panel reloads from the first page.
        if (v.getId() == R.id.btn_network_failure) {
            loadData(true);
        }
    }
}
