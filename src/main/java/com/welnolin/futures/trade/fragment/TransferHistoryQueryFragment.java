/*
 * Lists transfer records for a chosen date range in a CustomListView, with pull-to-refresh and
 * loading of further pages. updateDateRange puts the range on the two labels and into the
 * presenter's startDateText and endDateText. fetchData sends those texts together with the page
 * cursor pagePosition, and the presenter answers through onHistoryLoaded, showNetError or
 * showEmptyOrMessage. An empty pagePosition marks a first-page load, so the callbacks use it to
 * tell a refresh from a load of the next page. The list, the loading panel and the error or empty
 * panel are switched in and out as results arrive.
 */
package com.welnolin.futures.trade.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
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
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.futures.R;
import com.welnolin.futures.trade.presenter.TransferHistoryQueryPresenter;
import com.welnolin.futures.trade.view.TransferHistoryQueryView;
import com.welnolin.futures.trade.models.TransferHistoryQueryModule;
import com.welnolin.futures.trade.models.TransferHistoryQueryModuleInfo;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.veltarel.finance.common.CommonAdapter;
import org.veltarel.finance.common.CommonViewHolder;
import org.veltarel.finance.utils.DateUtils;
import org.veltarel.finance.utils.DialogBuilder;
import org.veltarel.finance.utils.KeyboardUtils;
import org.veltarel.finance.utils.ToastUtils;
import org.veltarel.finance.view.CustomListView;

public class TransferHistoryQueryFragment extends BaseFragment implements View.OnClickListener,TransferHistoryQueryView {

    /**
     * Built in initView over items; notifyDataSetChanged is called at the end of each
     * onHistoryLoaded.
     */
    HistoryQueryAdapter listAdapter;

    @BindView(R.id.contentView)
    CustomListView listView;

    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;

    @BindView(R.id.llyt_loading)
    LinearLayout llyloading;

    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;

    @BindView(R.id.btn_network_failure)
    Button btnNetWork;

    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;

    @BindView(R.id.tv_start_time)
    TextView tv_startTime;

    @BindView(R.id.tv_end_time)
    TextView tv_endTime;

    /**
     * Current range, kept so that the picker opens on it and a pull-to-refresh reuses it.
     */
    Date startDate, endDate;
    AlertDialog loadingDialog;// 等待对话框
    /**
     * Rows shown in the list. A refresh clears them before adding, and a further page only
     * appends.
     */
    private ArrayList<TransferHistoryQueryModule.TransferHistoryQueryBean> items = new ArrayList<>();
    /**
     * yyyyMMdd formatter for the presenter's date texts. It is created in initView, so
     * updateDateRange can run only after that point.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Empty means the next request is for the first page. fetchData(true) resets it, and
     * onHistoryLoaded sets it only when the server reports another page.
     */
    private String pagePosition = ""; // 下一页数据的起始位置

    @Override
    public BasePresenter createPresenter() {
        return createTransferHistoryPresenter();
    }

    @OnClick(value={R.id.public_tb_iv_left,R.id.ll_select})
    public void click(View view){
        switch (view.getId()){
            case R.id.public_tb_iv_left:// 后退
                getActivity().finish();
                break;
            case R.id.ll_select: //选择日期
                // The picker opens on the current range. Its choice goes to onDateRangePicked,
                // which keeps the dialog open when the range is rejected.
                org.veltarel.finance.widget.calendar.CalendarDialog picker =
                        new org.veltarel.finance.widget.calendar.CalendarDialog(getActivity(), startDate, endDate, new org.veltarel.finance.widget.calendar.CalendarDialog.OnDateSelectedListener() {

                            @Override
                            public void onDateSelected(org.veltarel.finance.widget.calendar.CalendarDialog dialog, Date startDate, Date endDate) {
                                onDateRangePicked(dialog, startDate, endDate);
                            }
                        });
                picker.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_transfer_historyquery;
    }

    public TransferHistoryQueryPresenter createTransferHistoryPresenter() {
        return new TransferHistoryQueryPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView createMvpView() {
        return this;
    }

    @Override
    protected void initView() {
        // Must exist before updateDateRange below, which formats dates with it.
        dateFormat = new SimpleDateFormat("yyyyMMdd");

        listAdapter = new HistoryQueryAdapter(getActivity(),items,R.layout.item_transfer_history_query);
        listView.setAdapter(listAdapter);

        // Defaults must be set before updateDateRange, which formats them and fills the
        // presenter's date texts that fetchData sends.
        initDefaultDates();
        updateDateRange(startDate, endDate);
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Re-applies the current range before reloading from the first page.
                updateDateRange(startDate, endDate);
                fetchData(true);
            }
        });

        listView.setOnLoadListener(new CustomListView.OnLoadListener() {

            @Override
            public void onLoad() {
                // Continues from the cursor that the last loaded page stored.
                fetchData(false);
            }
        });

        listView.setCanLoadMore(true);

        btnNetWork.setOnClickListener(this);

        // items is still empty here, so the loading panel replaces the list until the first answer
        // arrives.
        showInitialLoading();

        fetchData(true);
    }

    /**
     * Passing true starts again from the first page; passing false sends the stored cursor. The
     * dates are read from the presenter, so updateDateRange must have run first.
     */
    public void fetchData(boolean loading){
        if (loading){
            pagePosition = "";
        }
        ((TransferHistoryQueryPresenter) presenter).queryHistory(loading, ((TransferHistoryQueryPresenter) presenter).startDateText, ((TransferHistoryQueryPresenter) presenter).endDateText, pagePosition);
    }


    public void showInitialLoading() {
        // The loading panel replaces the list only while no rows are held; otherwise the list
        // stays visible.
        if (items == null || items.size() <= 0) {
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.GONE);
            llyloading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNetError(Throwable e) {
        // With no rows, the full error panel with its retry button replaces the list. With rows,
        // only the pull or load indicator is ended, according to whether this was a first-page
        // request.
        hideQueryDialog();
        ToastUtils.showToast(getActivity().getApplication(), e.getMessage());

        if (items.size() == 0) {
            ivNetWor.setImageResource(R.drawable.public_default_net_error);
            tvNetWork.setText(getResources().getString(R.string.public_default_net_error));
            btnNetWork.setVisibility(View.VISIBLE);

            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            llyloading.setVisibility(View.GONE);
        } else {

            if (pagePosition.equals("")) {
                listView.refreshComplete();
            } else {
                listView.loadError();
            }
        }
    }

    @Override
    public void showEmptyOrMessage(String message) {
        hideQueryDialog();
        // On a first-page request the empty panel is shown without a retry button; on a later page
        // the list just shows that it has reached its end.
        if (pagePosition.equals("")) {
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            llyloading.setVisibility(View.GONE);
            listView.refreshComplete();

            ivNetWor.setImageResource(R.drawable.public_default_empty_data);
            tvNetWork.setText(R.string.public_default_empty_data);
            btnNetWork.setVisibility(View.GONE);

        } else {
            listView.loadComplete();
            listView.showLoadEnd();
        }
    }


    /**
     * Makes the list the visible panel and hides the error and loading panels.
     */
    public void showContent(){
        listView.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        llyloading.setVisibility(View.GONE);
    }
    @Override
    public void onHistoryLoaded(boolean refresh,TransferHistoryQueryModuleInfo data) {
        // A refresh clears the old rows before the new ones are added, so stale rows never mix
        // with a new range.
        hideQueryDialog();
        if (refresh) {
            items.clear();
            listView.refreshComplete();
        } else {
            listView.loadComplete();
        }

        if (data != null && data.data != null && data.data.array != null  && data.data.array.size() > 0) {
            showContent();
           items.addAll(data.data.array);
            // When nextPage is 1, the returned positionStr becomes the cursor for the next onLoad
            // and loading more is re-enabled; any other value ends paging.
            if (data.data.nextPage == 1) {
                pagePosition = data.data.positionStr;
                listView.resetLoadMore();
            }else {
                listView.showLoadEnd();
            }
        }else{
            // A null or empty page marks the load as failed in the list footer.
            listView.loadError();
        }

        // If no rows remain after this answer, the empty state is shown with the server's desc.
        // pagePosition is still empty after a first-page request, so this ends in the empty panel.
        if (items.size() <= 0 && data != null) {
            showEmptyOrMessage(data.desc);
        }

        listAdapter.notifyDataSetChanged();
    }

    // 选择日期
    private void onDateRangePicked(org.veltarel.finance.widget.calendar.CalendarDialog dialog, Date startDate, Date endDate) {

        Calendar calendar = Calendar.getInstance();
        // Adding zero days leaves the calendar at the current moment, so today includes the
        // current time of day.
        calendar.add(Calendar.DATE, 0);
        Date today = calendar.getTime();

        // The same calendar continues from today, so this is the start of the day twelve months before today.
        calendar.add(Calendar.MONTH, -12);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date aYearBefore = calendar.getTime();

        // 时间校验
        if (endDate.after(today)) {  // 结束日期不能晚于今天
            Toast toast = Toast.makeText(getActivity().getApplicationContext(), "结束日期不能超过今天，请您重选", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        } else if (startDate.before(aYearBefore)) {
            Toast toast = Toast.makeText(getActivity().getApplicationContext(), "开始日期不能早于一年，请您重选", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        } else if (startDate.after(endDate)) {
            // 时间校验
            Toast toast = Toast.makeText(getActivity().getApplicationContext(), "开始日期不能大于结束日期", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        } else {
            // Only a valid range closes the picker, stores the range and reloads from the first
            // page; the query dialog then covers the list until a callback hides it.
            dialog.dismiss();
            updateDateRange(startDate, endDate);
            fetchData(true);

            showQueryDialog();
        }
    }

    public void showQueryDialog() {
        // Same reuse as the transfer screen: the dialog is built once and shown again only when it
        // is hidden.
        if (loadingDialog == null) {
            loadingDialog = DialogBuilder.with(getActivity()).showLoadingDialog("数据查询中...");
        } else {
            if (!this.loadingDialog.isShowing()) {
                loadingDialog.show();
                VdsAgent.showDialog((Dialog) loadingDialog);
            }
        }
    }

    public void hideQueryDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();

        }
    }

    class HistoryQueryAdapter extends CommonAdapter<TransferHistoryQueryModule.TransferHistoryQueryBean> {

        public HistoryQueryAdapter(Context context, List<TransferHistoryQueryModule.TransferHistoryQueryBean> data, int layoutId) {
            super(context, data, layoutId);
        }

        @Override
        public void convert(int pos, CommonViewHolder holder, TransferHistoryQueryModule.TransferHistoryQueryBean m) {
            // Only rows using the item_transfer_history_query layout are filled; the date is
            // reformatted to yyyy/MM/dd and the other fields are shown as received.
            switch (holder.layoutId) {

                case R.layout.item_transfer_history_query:
                    // 日期
                    holder.setText(R.id.tv_date, DateUtils.formatDateString(m.TransDate, "yyyy/MM/dd"));
                    // 时间
                    holder.setText(R.id.tv_time, m.TransTime);
                    // 类型
                    holder.setText(R.id.tv_type, m.AmountType);
                    // 金额
                    holder.setText(R.id.tv_amount, m.TransAmount);
                    // 状态
                    holder.setText(R.id.tv_status, m.BankStatus);
                    break;

            }
        }
    }

    private void initDefaultDates() {
        // The end is now, and the start is the same time of day one month earlier; neither is
        // moved to midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 0);
        endDate = calendar.getTime();

        calendar.add(Calendar.MONTH, -1);
        startDate = calendar.getTime();
    }

    // 设置日期
    private void updateDateRange(Date startDate, Date endDate) {
        // The labels get yyyy-MM-dd and the presenter gets yyyyMMdd. For example, one date is
        // shown as 2-digit month and day joined by dashes on screen, but sent as eight digits with
        // no separators.
        this.startDate = startDate;
        this.endDate = endDate;
        String start = KeyboardUtils.formatDate(startDate, "yyyy-MM-dd");
        String end = KeyboardUtils.formatDate(endDate, "yyyy-MM-dd");
        tv_startTime.setText(start);
        tv_endTime.setText(end);

        ((TransferHistoryQueryPresenter) presenter).startDateText = dateFormat.format(startDate);
        ((TransferHistoryQueryPresenter) presenter).endDateText = dateFormat.format(endDate);
    }
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {

            // Retry shows the loading panel again and restarts from the first page of the current
            // range.
            case R.id.btn_network_failure: //点击网络错误重试按钮事件
                showInitialLoading();

                fetchData(true);
                break;

            default:
                break;
        }
    }
}
