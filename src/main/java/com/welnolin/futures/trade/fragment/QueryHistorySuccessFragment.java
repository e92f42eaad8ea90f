/*
 * Shows the user's past trade fills for a chosen date range as a paged, pull-to-refresh list, with
 * a date header row before each new trading date. Views call loadData, which asks
 * QuerySuccessPresenter for the page at the current position cursor. The presenter answers through
 * onQuerySuccess, onQueryError or showNoData, which fill or replace the modules list and tell the
 * CustomListView how paging ended. The range lives in startDate and endDate, and updateDateRange
 * copies it into the presenter. The cursor and lastNaturalDate are cleared together whenever
 * loading restarts from the first page, so the first row of the new list gets its header.
 */
package com.welnolin.futures.trade.fragment;

import android.app.AlertDialog;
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
import com.welnolin.futures.trade.models.QueryTodaySuccessModule;
import com.welnolin.futures.trade.models.QueryTodaySuccessModuleInfo;
import com.welnolin.futures.trade.presenter.QuerySuccessPresenter;
import com.welnolin.futures.trade.view.QueryView;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.veltarel.finance.common.CommonAdapter;
import org.veltarel.finance.common.ItemTypeSupport;
import org.veltarel.finance.common.LogUtil;
import org.veltarel.finance.common.ViewHolder;
import org.veltarel.finance.util.DateStringUtil;
import org.veltarel.finance.util.DateUtil;
import org.veltarel.finance.util.DialogBuilder;
import org.veltarel.finance.util.ToastUtils;
import org.veltarel.finance.view.CustomListView;
import org.veltarel.finance.view.datepicker.DateRangePicker;
import org.veltarel.finance.view.loading.LoadingLayout;

public class QueryHistorySuccessFragment extends BaseFragment implements QueryView {
    @BindView(R.id.contentView)
    CustomListView listView;
    @BindView(R.id.loadingView)
    LoadingLayout loadingView;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;

    @BindView(R.id.tv_start_time)
    TextView tv_startTime;

    @BindView(R.id.tv_end_time)
    TextView tv_endTime;


    HistoryAdapter adapter;

    /**
     * Set when a query starts and left true after success, so setUserVisibleHint does not reload a
     * list already loaded; only onQueryError and pull-to-refresh clear it.
     */
    private boolean isLoading;
    /**
     * Paging cursor sent with each query. When it is empty, the response is a first page and
     * replaces modules; otherwise the response is appended. It takes the value of positionStr when
     * the server reports another page.
     */
    private String position = "";
    /**
     * Rows behind the adapter: trade rows (itemType 0), date headers (itemType 1), or a single
     * no-data placeholder (itemType 2).
     */
    private List<QueryTodaySuccessModule> modules = new ArrayList<>();

    Date startDate;
    Date endDate;

    /**
     * NaturalDte of the last row that got a header. It is kept across pages, so a page that
     * continues the same date adds no second header.
     */
    private String lastNaturalDate;
    /**
     * Created on the first accepted range selection and reused after that; hideLoading dismisses
     * it.
     */
    AlertDialog loadingDialog;
    /**
     * Formats dates as yyyyMMdd for the presenter's startTime and endTime.
     */
    private SimpleDateFormat dateFormat;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_query_hostory_success;
    }

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    public QuerySuccessPresenter createPresenter() {
        return new QuerySuccessPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }

    @Override
    protected void initView() {
        loadingView = (LoadingLayout) rootView.findViewById(R.id.loadingView);

        lastNaturalDate = "";
        dateFormat = new SimpleDateFormat("yyyyMMdd");

        // Maps itemType to a row layout: 0 gets the trade row, 1 the date header and 4 the
        // clear-state tab. Any other value, including the placeholder type 2, gets the no-data
        // layout.
        adapter = new HistoryAdapter(this.getActivity(), modules, new ItemTypeSupport<QueryTodaySuccessModule>() {
            @Override
            public int getLayoutId(int position, QueryTodaySuccessModule queryTodaySuccessModule) {
                switch (queryTodaySuccessModule.itemType) {
                    case 0:
                        return R.layout.item_query_history_success;
                    case 1:
                        return R.layout.item_date;
                    case 4:
                        return R.layout.item_clear_state_margintop_tab;
                    default:
                        return R.layout.item_no_data_margintop;
                }
            }

            @Override
            public int getViewTypeCount() {
                // The raw itemType is used as the view type below, so every itemType in modules
                // must stay between 0 and 4 to fit this count of 5.
                return 5;
            }

            @Override
            public int getItemViewType(int position, QueryTodaySuccessModule queryTodaySuccessModule) {
                int viewType = queryTodaySuccessModule.itemType;
                return viewType;
            }
        });
        adapter.updateData(modules);
        listView.setAdapter(adapter);
        // The default range is set and pushed to the presenter before any load. updateDateRange
        // casts presenter without a null check, so the presenter must exist by the time initView
        // runs.
        initDefaultDates();
        updateDateRange(startDate, endDate);
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from the first page. Clearing the cursor makes onQuerySuccess
                // replace rows rather than append them, and clearing lastNaturalDate lets the
                // first row get a header again.
                isLoading = false;
                position = "";
                lastNaturalDate = "";
                updateDateRange(startDate, endDate);
                loadData();
            }
        });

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
        // Loads only when the fragment is shown and no load has started or succeeded; the call is
        // posted 50 ms later on a Handler instead of running inline.
        if (isVisibleToUser && !isLoading) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            }, 50);
        }
    }

    @OnClick({R.id.btn_network_failure,
            R.id.ll_select
    })
    public void click(View v) {
        switch (v.getId()) {
            // Retry after a failure reloads the page the cursor currently points at.
            case R.id.btn_network_failure:
                showLoadingView();
                loadData();
                break;
            case R.id.ll_select:
                // The picker opens on the current range. onDateSelected checks the selection and
                // dismisses the picker only when the range is accepted.
                new DateRangePicker(getActivity(), startDate, endDate, new DateRangePicker.OnDateRangeSelectedListener() {
                    @Override
                    public void onDateRangeSelected(DateRangePicker dialog, Date fromDate, Date toDate) {
                        onDateSelected(dialog, fromDate, toDate);
                    }
                }).showPicker();
                break;
        }
    }

    @Override
    public void onQueryError(Throwable throwable, boolean isBottom) {
        // Cleared before the view check, so a later visibility change can start a new load even
        // when the views are gone.
        isLoading = false;
        if (getActivity() == null || listView == null) {
            return;
        }
        ToastUtils.showToast(getActivity().getApplication(), throwable.getMessage());
        if (modules.size() == 0) {
            llyNetWork.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            // A failed first-page load over only the no-data placeholder also switches to the
            // error view. A failed later page only marks load-more as failed and keeps the rows
            // already shown.
            if (position.equals("")) {
                if (modules.size() == 1 && modules.get(0).itemType == 2) {
                    llyNetWork.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
                listView.onRefreshComplete();
            } else {
                listView.onLoadMoreFailed();
            }
        }
    }

    @Override
    public void onQuerySuccess(QueryTodaySuccessModuleInfo queryTodaySuccessModuleInfo) {
        isLoading = true;
        // Headers are inserted into the response array before it is copied, so modules receives
        // headers and trades in display order.
        insertDateHeaders(queryTodaySuccessModuleInfo.data.array);
        if (listView != null) {
            if (position.equals("")) {
                modules.clear();
                listView.onRefreshComplete();
            } else {
                listView.onLoadMoreComplete();
            }
            modules.addAll(queryTodaySuccessModuleInfo.data.array);
            llyNetWork.setVisibility(View.GONE);
            if (modules.size() <= 0) {
                showNoData();
            } else {
                listView.setVisibility(View.VISIBLE);
                // A nextPage of 0 ends paging; otherwise positionStr becomes the cursor for the
                // next onLoad.
                if (queryTodaySuccessModuleInfo.data.nextPage == 0) {
                    listView.onAllLoaded();
                } else {
                    position = queryTodaySuccessModuleInfo.data.positionStr;
                    listView.onHasMore();
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends 1 as the second query argument, where the today screen sends 0; results come back
     * through the QueryView callbacks.
     */
    public void loadData() {
        if (presenter != null) {
            isLoading = true;
            ((QuerySuccessPresenter) presenter).query(position, 1);
        }
    }

    public void showLoadingView() {
        llyNetWork.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showNoData() {
        // On the first page, the list is replaced by one itemType 2 placeholder and load-more is
        // switched off. On a later page, only the end of paging is marked.
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
            if (position.equals("")) {
                QueryTodaySuccessModule clearFundAccountModule = new QueryTodaySuccessModule();
                clearFundAccountModule.itemType = 2;
                modules.clear();
                modules.add(clearFundAccountModule);
                listView.onRefreshComplete();
                listView.disableLoadMore();//不能加载
            } else {
                listView.onLoadMoreComplete();
                listView.onAllLoaded();//得到所有数据
            }
        }
    }

    /**
     * Checks a picked range against four rules in order and toasts only the first that fails: end
     * after now, start before preYearDate, span over 30 days, start after end. Only a range that
     * passes all four is applied; applying it restarts the list from page one and shows the
     * loading dialog.
     */
    private void onDateSelected(DateRangePicker dialog, Date fromDate, Date toDate) {
        // todayDate is the current instant, including time of day. preYearDate is the start of the
        // day twelve months before it.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 0);
        Date todayDate = calendar.getTime();

        calendar.add(Calendar.MONTH, -12);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date preYearDate = calendar.getTime();  //查询的开始时间不得早于当前日期1年

        // The 30-day limit counts back from the chosen end and keeps its time of day. For an end
        // on the 31st of a 31-day month, the earliest start is the 1st, so a start on the last day
        // of the month before is rejected.
        calendar.setTime(toDate);
        calendar.add(Calendar.DATE, -30);
        Date beforeTwoMonthDate = calendar.getTime();//查询的开始时间不得早于结束日期前30天

        if (toDate.after(todayDate)) {
            Toast toast = Toast.makeText(getActivity().getApplicationContext(), "结束日期不能超过今天，请您重选", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        } else if (fromDate.before(preYearDate)) {
            Toast toast = Toast.makeText(getActivity().getApplicationContext(), "开始日期不能早于一年，请您重选", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        } else if (fromDate.before(beforeTwoMonthDate)) {
            Toast toast = Toast.makeText(getActivity().getApplicationContext(), "查询时间不得超过30天", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        } else if (fromDate.after(toDate)) {
            Toast toast = Toast.makeText(getActivity().getApplicationContext(), "开始日期不能大于结束日期", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        } else {
            // The cursor and header tracking are reset before the range is pushed, so the query
            // starts at page one of the new range.
            dialog.dismissPicker();
            position = "";
            lastNaturalDate = "";
            updateDateRange(fromDate, toDate);
            loadData();
            if (loadingDialog == null) {
                loadingDialog = DialogBuilder.with(getActivity()).showLoadingDialog("数据查询中...");
            } else {
                loadingDialog.show();
                VdsAgent.showDialog(loadingDialog);
            }
        }
    }

    /**
     * Binds each row according to its resolved layout; rows with the clear-state tab layout get no
     * data bound here.
     */
    class HistoryAdapter extends CommonAdapter<QueryTodaySuccessModule> {

        public HistoryAdapter(Context mContext, List<QueryTodaySuccessModule> list, ItemTypeSupport<QueryTodaySuccessModule> typeSelector) {
            super(mContext, list, typeSelector);
        }


        /**
         * Replaces the contents of the adapter's list with the given rows; does nothing when
         * either list is null.
         */
        public void updateData(List<QueryTodaySuccessModule> modules) {
            if (modules != null && dataList != null) {
                dataList.clear();
                dataList.addAll(modules);
            }
        }

        @Override
        public void bindView(int position, ViewHolder reusableViewHolder, QueryTodaySuccessModule module) {
            switch (reusableViewHolder.layoutId) {
                case R.layout.item_query_history_success:
                    reusableViewHolder.setText(R.id.tv_goods, module.AgreementName);
                    reusableViewHolder.setText(R.id.tv_time, module.BargainTime);
                    reusableViewHolder.setText(R.id.tv_buysell, module.EntrustDirection);
                    reusableViewHolder.setText(R.id.tv_price, module.BargainPrice);
                    reusableViewHolder.setText(R.id.tv_amount, module.BargainAmount);
                    reusableViewHolder.setText(R.id.tv_trade_sum, module.BargainMoney);
                    break;
                case R.layout.item_date:
                    // The header text is the row's NaturalDte rewritten by DateStringUtil into
                    // yyyy-MM-dd.
                    reusableViewHolder.setText(R.id.tv_pf_date, DateStringUtil.reformat(module.NaturalDte, "yyyy-MM-dd"));
                    break;
                case R.layout.item_no_data_margintop:
                    FrameLayout frameLayout = (FrameLayout) reusableViewHolder.getView(R.id.no_data);
                    AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) frameLayout.getLayoutParams();
                    // The placeholder is sized to the list's current height less 2 pixels, so the
                    // empty-data image fills the visible list.
                    layoutParams.height = listView.getHeight() - 2;
                    frameLayout.setLayoutParams(layoutParams);
                    frameLayout.setVisibility(View.VISIBLE);
                    ImageView imageView = (ImageView) reusableViewHolder.getView(R.id.tv_icon);
                    imageView.setImageResource(R.drawable.public_default_empty_data);
                    reusableViewHolder.setText(R.id.tv_title, getResources().getString(R.string.public_default_empty_data));
                    break;
            }
        }

    }

    /**
     * Stores the range and shows both ends as yyyy-MM-dd in the two text views. It also copies
     * them as yyyyMMdd strings into the presenter's startTime and endTime, which this file sets
     * nowhere else.
     */
    private void updateDateRange(Date fromDate, Date toDate) {
        startDate = fromDate;
        endDate = toDate;

        String df1 = DateUtil.format(fromDate, "yyyy-MM-dd");
        String df2 = DateUtil.format(toDate, "yyyy-MM-dd");
        tv_startTime.setText(df1);
        tv_endTime.setText(df2);

        ((QuerySuccessPresenter) presenter).startTime = dateFormat.format(fromDate);
        ((QuerySuccessPresenter) presenter).endTime = dateFormat.format(toDate);

        LogUtil.debug("lihua--startTime:" + ((QuerySuccessPresenter) presenter).startTime + ",endTime:" + ((QuerySuccessPresenter) presenter).endTime);
    }


    /**
     * The default range runs from now back 30 days, and both ends carry the current time of day.
     */
    private void initDefaultDates() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 0);    // 最晚结束时间是今天
        endDate = calendar.getTime();
        calendar.add(Calendar.DATE, -30);        // 开始时间是30天以前
        startDate = calendar.getTime();
    }

    /**
     * Walks the page and inserts a header row before each row whose NaturalDte differs from
     * lastNaturalDate, updating lastNaturalDate as it goes. Each row's NaturalDte must be
     * non-null, since equals is called on it.
     */
    private void insertDateHeaders(List<QueryTodaySuccessModule> modules) {
        int size = modules.size();
        for (int i = 0; i < size; i++) {
            QueryTodaySuccessModule module = modules.get(i);
            if (!module.NaturalDte.equals(lastNaturalDate)) {
                lastNaturalDate = module.NaturalDte;
                QueryTodaySuccessModule dateModule = new QueryTodaySuccessModule();
                dateModule.itemType = 1;
                dateModule.NaturalDte = module.NaturalDte;
                // Example with lastNaturalDate empty, rows A and B on day d1 and row C on day d2:
                // headers go in at index 0 and index 3, giving H1, A, B, H2, C. The extra i++
                // steps over the row that was just pushed to i+1.
                modules.add(modules.indexOf(module), dateModule);
                size++;     // 数组增长，循环变量也要增长
                i++;
            }
        }
    }
}
