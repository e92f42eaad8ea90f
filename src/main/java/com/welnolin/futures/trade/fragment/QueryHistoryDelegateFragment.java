/*
 * Shows past orders for a chosen date range as a paged list, grouped under date headers. initViews
 * builds a multi-type adapter over the shared items list. It also sets a default range covering
 * the last 30 days, passes that range to the presenter, and wires pull-to-refresh and load-more to
 * loadData. loadData asks the presenter for the page after nextPosition, and the presenter answers
 * through onLoadSuccess or onLoadError. Both callbacks treat an empty nextPosition as a first page
 * and anything else as a further page. lastNaturalDate carries header state across pages, so both
 * fields are reset together before any reload from the top.
 */
package com.welnolin.futures.trade.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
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
import com.welnolin.futures.trade.b.QueryHistoryPresenter;
import com.welnolin.futures.trade.c.QueryHistoryView;
import com.welnolin.futures.trade.models.QueryEntrustModule;
import com.welnolin.futures.trade.models.QueryEntrustModuleInfo;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.veltarel.finance.common.CommonAdapter;
import org.veltarel.finance.common.LogUtil;
import org.veltarel.finance.common.MultiItemTypeSupport;
import org.veltarel.finance.common.ViewHolder;
import org.veltarel.finance.f.DialogBuilder;
import org.veltarel.finance.f.KeyboardUtils;
import org.veltarel.finance.f.TimeUtils;
import org.veltarel.finance.f.ToastUtils;
import org.veltarel.finance.view.CustomListView;
import org.veltarel.finance.view.datepicker.DateRangePicker;
import org.veltarel.finance.view.loading.LoadingLayout;

/**
 * 历史委托查询
 */
public class QueryHistoryDelegateFragment extends BaseFragment implements QueryHistoryView {

    @BindView(R.id.contentView)
    CustomListView listView;

    @BindView(R.id.loadingView)
    LoadingLayout loadingView;

    QueryEntrustAdapter adapter;

    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;

    @BindView(R.id.tv_start_time)
    TextView tv_startTime;

    @BindView(R.id.tv_end_time)
    TextView tv_endTime;


    /**
     * Rows the adapter renders: itemType 0 is an order row, 1 is a date header and 2 is the empty
     * placeholder added by showEmpty.
     */
    private List<QueryEntrustModule.QueryEntrustBean> items = new ArrayList<QueryEntrustModule.QueryEntrustBean>();

    Date startDate;
    Date endDate;
    /**
     * Paging cursor taken from the response's positionStr; an empty string means the next request
     * fetches the first page.
     */
    private String nextPosition = "";
    /**
     * Kept across pages so that a page starting on the same day as the previous page's last row
     * gets no duplicate header.
     */
    private String lastNaturalDate;//上一条记录的自然日
    private SimpleDateFormat dateFormat;
    /**
     * Set whenever loadData sends a request and cleared in onLoadError; setUserVisibleHint only
     * loads while it is false.
     */
    private boolean loading;
    /**
     * Created on the first valid range pick, then reused and shown again; hideLoadingState
     * dismisses it.
     */
    AlertDialog loadingDialog;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_query_hostory_delegate;
    }

    public QueryHistoryPresenter newPresenter() {
        // The presenter is given the application context rather than the activity.
        return new QueryHistoryPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView createView() {
        return this;
    }

    @Override
    protected void initViews() {
        loadingView = (LoadingLayout) rootView.findViewById(R.id.loadingView);
        /*上一条记录的日期设置为空*/
        lastNaturalDate = "";
        // Compact day format written into the presenter's startTime and endTime; the on-screen
        // labels use yyyy-MM-dd instead.
        dateFormat = new SimpleDateFormat("yyyyMMdd");

        // Each row's itemType selects its layout, and convert later switches on that layout id.
        adapter = new QueryEntrustAdapter(getActivity(), items, new MultiItemTypeSupport<QueryEntrustModule.QueryEntrustBean>() {
            @Override
            public int getItemViewType(int position, QueryEntrustModule.QueryEntrustBean queryEntrustBean) {
                return queryEntrustBean.itemType;
            }

            @Override
            public int getViewTypeCount() {
                // Five view types are declared, but only 0, 1 and 4 get their own layouts; every
                // other type, including placeholder type 2, falls to the no-data layout.
                return 5;
            }

            @Override
            public int getLayoutId(int position, QueryEntrustModule.QueryEntrustBean queryEntrustBean) {
                int i;
                switch (queryEntrustBean.itemType) {
                    case 0:
                        i = R.layout.item_query_history_delegate;
                        break;
                    case 1:
                        i = R.layout.item_date;
                        break;
                    case 4:
                        i = R.layout.item_clear_state_margintop_tab;
                        break;
                    default:
                        i = R.layout.item_no_data_margintop;
                        break;
                }
                return i;
            }
        });
        adapter.replaceAll(items);
        listView.setAdapter(adapter);

        // 初始化日期
        initDefaultDates();
        // 更新日期范围
        updateDateRange(startDate, endDate);

        //下拉刷新
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the cursor and header tracking makes the response replace the list and
                // restart the date headers, while the current range is kept.
                nextPosition = "";
                lastNaturalDate = "";
                updateDateRange(startDate, endDate);
                loadData();
            }
        });

        //上拉加载更多
        listView.setOnLoadListener(new CustomListView.OnLoadListener() {
            @Override
            public void onLoad() {
                loadData();
            }
        });
        listView.setCanLoadMore(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the page becomes visible and no request is flagged; the 50 ms delay is
        // posted on a Handler bound to the current thread's looper.
        if (isVisibleToUser && !loading) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            }, 50);
        }
    }

    @OnClick({R.id.ll_select, R.id.btn_network_failure})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ll_select:
                // The picker opens on the current range and stays open until validateAndQuery
                // accepts a choice.
                new DateRangePicker(getActivity(), startDate, endDate, new DateRangePicker.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(DateRangePicker ymdPicker, Date fromDate, Date toDate) {
                        validateAndQuery(ymdPicker, fromDate, toDate);
                    }
                }).show();
                break;
            case R.id.btn_network_failure://失败再试一次
                // Retry hides the failure panel, shows the loading view and reloads from the same
                // cursor.
                showLoadingState();
                loadData();
                break;
        }
    }


    @Override
    public void onLoadError(Throwable throwable, boolean isRefresh) {
        // The flag is cleared before the view checks, so a later visibility change can load again
        // even if this fragment is detached.
        loading = false;
        if (getActivity() == null || listView == null) {
            return;
        }
        ToastUtils.showToast(getActivity().getApplication(), throwable.getMessage());
        // With nothing shown, or with only the empty placeholder on a first page, the failure
        // panel replaces the list. A failed later page only marks the footer as failed and keeps
        // the cursor, so the next load retries the same page.
        if (items.size() == 0) {
            llyNetWork.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else if (nextPosition.equals("")) {
            if (items.size() == 1 && items.get(0).itemType == 2) {
                llyNetWork.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
            listView.onRefreshComplete();
        } else {
            listView.onLoadMoreFailed();
        }
    }

    @Override
    public void onLoadSuccess(QueryEntrustModuleInfo entrustModule) {
        loading = true;
        // Headers go into the response list before it is appended, because they depend on
        // lastNaturalDate from earlier pages.
        insertDateHeaders(entrustModule.data.array);
        if (listView != null) {
            // A first page replaces the rows; later pages are appended after the existing ones.
            if (nextPosition.equals("")) {
                items.clear();
                listView.onRefreshComplete();
            } else {
                listView.onLoadMoreComplete();
            }
            items.addAll(entrustModule.data.array);
            llyNetWork.setVisibility(View.GONE);

            // An empty first page ends in showEmpty, which adds the placeholder row.
            if (items.size() <= 0) {
                showEmpty();
            } else {
                listView.setVisibility(View.VISIBLE);

                // A nextPage of 0 marks the last page and leaves the cursor unchanged; otherwise
                // the cursor advances to positionStr.
                if (entrustModule.data.nextPage == 0) {
                    listView.showNoMore();
                } else {
                    nextPosition = entrustModule.data.positionStr;
                    listView.showLoadMore();
                }
            }
            adapter.notifyDataSetChanged();

        }
    }

    public void loadData() {
        if (presenter != null) {
            loading = true;
            ((QueryHistoryPresenter) presenter).queryHistoryEntrust(nextPosition, 1);
        }
    }

    public void showLoadingState() {
        llyNetWork.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingState() {
        loadingView.setVisibility(View.GONE);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }

    @Override
    public void showEmpty() {
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
            // On a first page the list becomes a single itemType 2 row, which the adapter draws as
            // the no-data cell. On a later page the list is kept and the footer only shows that
            // there is no more data.
            if (nextPosition.equals("")) {
                QueryEntrustModule.QueryEntrustBean item = new QueryEntrustModule.QueryEntrustBean();
                item.itemType = 2;
                items.clear();
                items.add(item);
                listView.onRefreshComplete();
                listView.hideFooter();
            } else {
                listView.onLoadMoreComplete();
                listView.showNoMore();
            }
        }

    }

    /**
     * Checks run in this order: an end after now, a start before midnight 12 months ago, a start
     * more than 30 days before the end, and a start after the end. Only the first failing check
     * shows a toast, and the picker stays open. For example, a start 31 days before the end fails
     * the 30-day check, while exactly 30 days at the same time of day passes.
     */
    private void validateAndQuery(DateRangePicker ymdPicker, Date fromDate, Date toDate) {
        Calendar calendar = Calendar.getInstance();
        // Adding zero days leaves the current moment; this local endDate shadows the field.
        calendar.add(Calendar.DAY_OF_MONTH, 0);
        //今天
        Date endDate = calendar.getTime();
        //一年前的日期，开始日期不能早于此
        calendar.add(Calendar.MONTH, -12);
        // Zeroing the time allows the whole of the day one year back.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date maxEndEndate = calendar.getTime();
        calendar.setTime(toDate);
        //结束日期前30天，开始日期不能早于此
        calendar.add(Calendar.DAY_OF_MONTH, -30);
        // The limit keeps the end date's time of day, so the 30-day comparison is exact to the
        // millisecond.
        Date minStartDate = calendar.getTime();
        if (toDate.after(endDate)) {
            Toast toast = Toast.makeText(getActivity().getApplicationContext(), "结束日期不能超过今天，请您重选", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        } else if (fromDate.before(maxEndEndate)) {
            Toast toast = Toast.makeText(getActivity().getApplicationContext(), "开始日期不能早于一年，请您重选", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        } else if (fromDate.before(minStartDate)) {
            Toast toast = Toast.makeText(getActivity().getApplicationContext(), "查询时间不得超过30天", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        }
        //开始日期不能大于结束日期
        else if (fromDate.after(toDate)) {
            Toast toast = Toast.makeText(getActivity().getApplicationContext(), "开始日期不能大于结束日期", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        } else {
            // On success, paging and header state reset before the new range is stored and
            // queried, and the loading dialog covers the request.
            ymdPicker.dismiss();
            nextPosition = "";
            lastNaturalDate = "";
            updateDateRange(fromDate, toDate);
            loadData();
            if (loadingDialog == null) {
                loadingDialog = DialogBuilder.with(getActivity()).showLoadingDialog("数据查询中...");
            } else {
                loadingDialog.show();
                VdsAgent.showDialog((Dialog) loadingDialog);
            }
        }
    }

    /**
     * Stores the range, shows it as yyyy-MM-dd and writes it in yyyyMMdd form onto the presenter.
     * This needs the presenter and dateFormat to exist already, so it runs only after initViews
     * has set dateFormat.
     */
    private void updateDateRange(Date fromDate, Date toDate) {
        startDate = fromDate;
        endDate = toDate;
        String startDateStr = KeyboardUtils.formatDate(fromDate, "yyyy-MM-dd");
        String endDateStr = KeyboardUtils.formatDate(toDate, "yyyy-MM-dd");
        tv_startTime.setText(startDateStr);
        tv_endTime.setText(endDateStr);

        ((QueryHistoryPresenter) presenter).startTime = dateFormat.format(fromDate);
        ((QueryHistoryPresenter) presenter).endTime = dateFormat.format(toDate);
        LogUtil.debug("query--startTime:" + ((QueryHistoryPresenter) presenter).startTime + ",endTime:" + ((QueryHistoryPresenter) presenter).endTime);
    }

    /**
     * Both ends keep the current time of day, so the default start is exactly 30 days before the
     * end and passes the same limit that validateAndQuery applies.
     */
    private void initDefaultDates() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 0);
        endDate = calendar.getTime();
        calendar.add(Calendar.DAY_OF_MONTH, -30);
        startDate = calendar.getTime();
    }

    // 在每个新日期的第一条记录前插入日期标题项
    private void insertDateHeaders(List<QueryEntrustModule.QueryEntrustBean> list) {
        // Inserting before the current row shifts it one place right, so i++ steps past it and
        // size++ keeps the bound correct. For example, rows A, A, B with an empty lastNaturalDate
        // become H(A), A, A, H(B), B. A header is added at index 0 and at index 3, and the loop
        // ends at i=5.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            QueryEntrustModule.QueryEntrustBean info = list.get(i);
            if (!info.NaturalDte.equals(lastNaturalDate)) {
                lastNaturalDate = info.NaturalDte;
                QueryEntrustModule.QueryEntrustBean dateInfo = new QueryEntrustModule.QueryEntrustBean();
                dateInfo.itemType = 1;
                dateInfo.NaturalDte = info.NaturalDte;
                int dateIndex = list.indexOf(info);
                list.add(dateIndex, dateInfo);
                size++;
                i++;
            }
        }
    }


    /**
     * Fills each row by the layout id that getLayoutId chose.
     */
    class QueryEntrustAdapter extends CommonAdapter<QueryEntrustModule.QueryEntrustBean> {

        public QueryEntrustAdapter(Context context, List<QueryEntrustModule.QueryEntrustBean> list, MultiItemTypeSupport<QueryEntrustModule.QueryEntrustBean> helper) {
            super(context, list, helper);
        }

        //替换全部数据
        public void replaceAll(List<QueryEntrustModule.QueryEntrustBean> list) {
            // A null list leaves the current data unchanged.
            if (list != null && data != null) {
                data.clear();
                data.addAll(list);
            }
        }

        @Override
        public void convert(int position, ViewHolder holder, QueryEntrustModule.QueryEntrustBean item) {

            switch (holder.layoutId) {
                case R.layout.item_query_history_delegate:
                    holder.setText(R.id.tv_goods, item.AgreementName);
                    holder.setText(R.id.tv_time, item.EntrustTime);
                    holder.setText(R.id.tv_buysell, item.EntrustDirection);
                    holder.setText(R.id.tv_price, item.EntrustPrice);
                    holder.setText(R.id.tv_amount, item.EntrustAmount);
                    holder.setText(R.id.tv_status, item.EntrustStatusName);
                    holder.setText(R.id.tv_commit, item.BargainAmount);
                    break;
                case R.layout.item_date:
                    String date = item.NaturalDte;
                    // The raw NaturalDte is reformatted as yyyy-MM-dd for the header.
                    String formateDate = TimeUtils.formatDateString(date, "yyyy-MM-dd");
                    holder.setText(R.id.tv_pf_date, formateDate);
                    break;
                case R.layout.item_no_data_margintop:
                    FrameLayout no_data = (FrameLayout) holder.getView(R.id.no_data);
                    AbsListView.LayoutParams params = (AbsListView.LayoutParams) no_data.getLayoutParams();
                    // The no-data cell is sized to the list's current height minus 2 px, so the
                    // placeholder fills the visible list.
                    params.height = listView.getHeight() - 2;
                    no_data.setLayoutParams(params);
                    no_data.setVisibility(View.VISIBLE);
                    ImageView iv = (ImageView) holder.getView(R.id.tv_icon);
                    iv.setImageResource(R.drawable.public_default_empty_data);
                    holder.setText(R.id.tv_title, QueryHistoryDelegateFragment.this.getResources().getString(R.string.public_default_empty_data));
                    break;
                default:
                    break;
            }
        }
    }

}
