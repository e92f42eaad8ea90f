/*
 * Lists account money records for a chosen date range, one page at a time, through
 * CapitalHistoryPresenter. The range defaults to the last month. setDateRange shows the range in
 * the two text views and stores it on the presenter in the request format. loadData then sends a
 * query for the first page, or for the next page using the saved positionStr cursor. The presenter
 * answers through showLoading, showHistory, showEmpty and showError, which switch between the
 * list, a loading panel and a shared error-or-empty panel. A newly picked range must pass
 * validateDateRange before it replaces the old one and triggers a reload.
 */
package com.welnolin.futures.trade.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.futures.R;
import com.welnolin.futures.trade.models.QueryHistoryMoneyModule;
import com.welnolin.futures.trade.models.QueryHistoryMoneyModuleInfo;
import com.welnolin.futures.trade.presenter.CapitalHistoryPresenter;
import com.welnolin.futures.trade.view.CapitalHistoryView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.veltarel.finance.common.CommonAdapter;
import org.veltarel.finance.common.CommonViewHolder;
import org.veltarel.finance.util.DateUtils;
import org.veltarel.finance.util.DialogBuilder;
import org.veltarel.finance.util.KeyboardUtils;
import org.veltarel.finance.util.ToastUtils;
import org.veltarel.finance.view.CustomListView;
import org.veltarel.finance.view.datepicker.DateRangePicker;

/**
 * 历史账单查询
 */
public class CapitalHistoryFragment extends BaseFragment<CapitalHistoryPresenter> implements CapitalHistoryView {
    /**
     * Wraps records, so showHistory changes that list in place and then notifies the adapter.
     */
    com.welnolin.futures.trade.fragment.CapitalHistoryFragment.CapitalHistoryAdapter adapter;
    private ArrayList<QueryHistoryMoneyModule.QueryHistoryMoneyBean> records = new ArrayList<>();
    private SimpleDateFormat dateFormat;//日期格式化方法
    Date startDate;//开始日期
    Date endDate;//结束日期
    AlertDialog loadingDialog;
    /**
     * Paging cursor from the last page that reported more data. Empty means the next query is for
     * the first page, and showError and showEmpty use that to choose full-screen or footer
     * handling.
     */
    private String positionStr = "";

    @BindView(R.id.tv_start_time)
    TextView tv_startTime;
    @BindView(R.id.tv_end_time)
    TextView tv_endTime;

    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.llyt_loading)
    LinearLayout llyloading;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.contentView)
    CustomListView listView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_capital_history_zijin;
    }

    //创建presenter
    @Override
    public CapitalHistoryPresenter createPresenter() {
        return new CapitalHistoryPresenter(getActivity()
                .getApplicationContext());
    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }

    @Override
    protected void initViews() {
        // Request format is eight digits, year then month then day, with no separators, while the
        // text views use a dashed form.
        dateFormat = new SimpleDateFormat("yyyyMMdd");//日期格式化
        adapter = new CapitalHistoryAdapter(getActivity(), records, R.layout.listitem_capital_history_query);
        listView.setAdapter(adapter);
        // The default range must exist before setDateRange copies it to the presenter, because
        // loadData reads the presenter's strings.
        initDefaultDateRange();
        setDateRange(startDate, endDate);

        //下拉刷新
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-sends the current range to the presenter before the refresh; the dates
                // themselves do not change.
                setDateRange(startDate, endDate);
                loadData(true);
            }
        });
        //加载更多
        listView.setOnLoadListener(new CustomListView.OnLoadListener() {
            @Override
            public void onLoad() {
                loadData(false);
            }
        });
        listView.setCanLoadMore(true);
        // The first query runs as soon as the views are ready.
        loadData(true);
    }

    /**
     * 加载数据
     *
     * @param isTop 是否加载最新数据
     */
    public void loadData(boolean isTop) {
        // Clearing the cursor makes a refresh start from the first page and makes any empty or
        // error result use the full-screen panel.
        if (isTop) {
            positionStr = "";
        }
        // The dates come from the presenter fields set in setDateRange, not from this fragment's
        // startDate and endDate.
        presenter.queryHistory(isTop, presenter.startDate, presenter.endDate, positionStr);
    }


    @Override
    public void showLoading() {
        // The loading panel replaces the list only when there is nothing to show yet; with records
        // already listed, the list stays visible during a refresh or load-more.
        if (records == null || records.size() <= 0) {
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.GONE);
            llyloading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(Throwable ex) {
        dismissLoadingDialog();
        ToastUtils.showToast(getActivity().getApplication(), ex.getMessage());
        // An empty cursor means the first page failed, so the whole list is swapped for the error
        // panel with its retry button. A failed load-more only marks the list footer.
        if (positionStr.equals("")) {
            ivNetWor.setImageResource(R.drawable.public_default_net_error);
            tvNetWork.setText(getResources().getString(R.string.public_default_net_error));
            btnNetWork.setVisibility(View.VISIBLE);
            listView.onRefreshComplete();
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            llyloading.setVisibility(View.GONE);
        } else {
            listView.showLoadFailure();
        }
    }

    @Override
    public void showEmpty(String msg) {
        dismissLoadingDialog();
        // Same split as showError: a first page with no rows shows the empty panel without a retry
        // button, while an empty later page just ends the list.
        if (positionStr.equals("")) {
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            llyloading.setVisibility(View.GONE);
            listView.onRefreshComplete();//停止刷新
            ivNetWor.setImageResource(R.drawable.public_default_empty_data);
            tvNetWork.setText(R.string.public_default_empty_data);
            btnNetWork.setVisibility(View.GONE);
        } else {
            listView.onLoadMoreComplete();
            listView.showNoMoreData();
        }
    }

    public void showContent() {
        listView.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        llyloading.setVisibility(View.GONE);
    }

    @Override
    public void showHistory(boolean isTop, QueryHistoryMoneyModuleInfo info) {
        dismissLoadingDialog();
        if (isTop) {
            // A first-page result replaces the list; a later page is appended.
            records.clear();
            listView.onRefreshComplete();//停止刷新
        } else {
            listView.onLoadMoreComplete();
        }

        if (info != null && info.data != null && info.data.array != null && info.data.array.size() > 0) {
            showContent();
            records.addAll(info.data.array);
            // The cursor moves only when the server reports another page. Otherwise it keeps its
            // last value and the footer shows that no more data exists.
            if (info.data.nextPage == 1) {
                positionStr = info.data.positionStr;
                listView.showLoadMore();
            } else {
                listView.showNoMoreData();
            }
        } else {
            // A null or empty page marks the footer as failed; if that leaves the list empty, the
            // check below replaces this with the empty panel.
            listView.showLoadFailure();
        }

        // Example: a refresh returning zero rows clears records and leaves the size at 0. Because
        // loadData reset the cursor, showEmpty then shows the full-screen empty state.
        if (records.size() <= 0 && info != null) {
            showEmpty(info.desc);
        }

        adapter.notifyDataSetChanged();
    }


    /**
     * 验证日期选择区间有效性
     */
    private void validateDateRange(DateRangePicker picker, Date startDate,
                                   Date endDate) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 0);
        // The upper bound is this exact moment, including its time of day.
        Date currentDate = cal.getTime();
        // The start of the day twelve months back from today. A start date before that is rejected.
        cal.add(Calendar.MONTH, -12);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Date oneYearAgoDate = cal.getTime();

        //开始日期不能大于结束日期
        //开始日期不能早于一年前
        //结束日期不能晚于今天
        if (endDate.after(currentDate)) {
            Toast toast = Toast.makeText(getActivity().getApplicationContext(), "结束日期不能超过今天，请您重选",
                    Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        } else if (startDate.before(oneYearAgoDate)) {
            Toast toast = Toast.makeText(getActivity().getApplicationContext(), "开始日期不能早于一年，请您重选",
                    Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        } else if (startDate.after(endDate)) {
            Toast toast = Toast.makeText(getActivity().getApplicationContext(), "开始日期不能大于结束日期",
                    Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        } else {
            // A valid range closes the picker, becomes the current range, restarts from the first
            // page and shows the blocking loading dialog.
            picker.dismissPicker();
            setDateRange(startDate, endDate);
            loadData(true);
            showLoadingDialog();
        }
    }

    public void showLoadingDialog() {
        // One dialog is reused; later calls show it again only if it is hidden.
        if (loadingDialog == null) {
            loadingDialog = DialogBuilder.with(getActivity()).buildLoadingDialog("数据查询中...");
        } else {
            if(!loadingDialog.isShowing()){
                loadingDialog.show();
                VdsAgent.showDialog(loadingDialog);
            }
        }
    }

    public void dismissLoadingDialog() {
        // Does nothing if the dialog was never built or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 文本框显示选择时间
     */
    private void setDateRange(Date startDate, Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        String start = KeyboardUtils.formatDate(startDate, "yyyy-MM-dd");
        String end = KeyboardUtils.formatDate(endDate, "yyyy-MM-dd");

        tv_startTime.setText(start);
        tv_endTime.setText(end);

        presenter.startDate = dateFormat.format(startDate);//传给网络的格式要有变换
        presenter.endDate = dateFormat.format(endDate);
    }

    /**
     * 初始化时间  当前时间  一个月的时间
     */
    private void initDefaultDateRange() {
        // End is the current moment and start is the same time of day one calendar month earlier.
        // Calendar clamps the day when the earlier month is shorter, so a range ending on day 31
        // starts on day 30 of a 30-day previous month.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 0);
        this.endDate = cal.getTime();
        cal.add(Calendar.MONTH, -1);
        this.startDate = cal.getTime();
    }

    @OnClick({R.id.ll_select, R.id.public_tb_iv_left, R.id.btn_network_failure})
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.public_tb_iv_left:
                getActivity().finish();
                break;
            case R.id.ll_select://选择日期
                // The picker opens on the current range and passes the user's choice to
                // validateDateRange, which leaves the picker open when a rule fails.
                DateRangePicker picker = new DateRangePicker(getActivity(), startDate, endDate,
                        new DateRangePicker.OnDateSelectedListener() {

                            @Override
                            public void onDateSelected(DateRangePicker picker, Date startDate,
                                                       Date endDate) {
                                validateDateRange(picker, startDate, endDate);
                            }
                        });
                picker.showPicker();
                break;
            case R.id.btn_network_failure:
                // Retry from the error panel reloads the first page of the current range.
                loadData(true);
                break;
        }
    }

    /**
     * 资金历史列表
     */
    class CapitalHistoryAdapter extends CommonAdapter<QueryHistoryMoneyModule.QueryHistoryMoneyBean> {

        public CapitalHistoryAdapter(Context context, List<QueryHistoryMoneyModule.QueryHistoryMoneyBean> data, int layoutResId) {
            super(context, data, layoutResId);
        }

        @Override
        public void convert(int position, CommonViewHolder holder, QueryHistoryMoneyModule.QueryHistoryMoneyBean itemData) {
            // Only this one item layout is filled; a row with any other layout id is left
            // unchanged.
            switch (holder.layoutId) {
                case R.layout.listitem_capital_history_query:
                    // The date is reformatted with slashes, while the amount is shown exactly as
                    // received.
                    holder.setText(R.id.tv_date, DateUtils.formatDate(itemData.TransDate, "yyyy/MM/dd"));
                    holder.setText(R.id.tv_type, itemData.BusinessName);
                    holder.setText(R.id.tv_amount, itemData.TransAmount);

                    break;
            }
        }
    }

}
