/*
 * Shows a paged, date-ranged history of executed trades in a pull-to-refresh list, with rows
 * grouped under date headers. Refreshing, changing the date range or first becoming visible resets
 * the paging cursor and header date, then asks the presenter for a first page; scrolling to the
 * end asks for the next page with the saved cursor. showHistory merges each returned page into
 * dataList, which HistoryAdapter renders by itemType. showError, showPasswordDialog and
 * hideRefresh instead put up an error view, an empty row or a clear-state row. An empty position
 * string marks a first-page reply and decides whether a callback resets the list or only completes
 * the footer load.
 */
package com.veltarel.future.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.lce.MvpLceFragment;
import com.veltarel.future.R;
import com.veltarel.future.presenter.TransactionHistoryPresenter;
import com.veltarel.future.view.ZDTodayQueryView;
import com.veltarel.future.model.ZDFuturesQueryTodaySuccessModule;
import com.veltarel.future.model.ZDFuturesQueryTodaySuccessModuleInfo;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.DateUtils;
import org.ellalix.utils.ToastUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.adapter.base.MultiItemTypeAdapter;
import org.ellalix.widget.adapter.base.MultiItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.view.CustomListView;
import org.veltarel.finance.view.DatePickerLayout;

/**
 * 中登交易记录-成交流水-历史成交
 */
public class ZDFuturesQueryHistorySuccessFragment extends MvpLceFragment<TransactionHistoryPresenter, ZDFuturesQueryTodaySuccessModuleInfo>
        implements ZDTodayQueryView {

    @BindView(R.id.contentView)
    CustomListView listView;

    /**
     * Not bound by ButterKnife; it is looked up in initView from rootView, so it stays null until
     * initView runs.
     */
    LoadingLayout loadingLayout;

    @BindView(R.id.datePickerLayout)
    DatePickerLayout datePickerLayout;

    HistoryAdapter adapter;

    /**
     * Date of the last header inserted. It is kept across pages so a page that continues the same
     * day adds no new header, and it is reset to empty on refresh or date change.
     */
    private String lastNaturalDate;

    /**
     * Paging cursor passed with each query. Empty means the next reply is a first page; otherwise
     * it holds positionStr from the last page that reported more data.
     */
    private String position = "";

    /**
     * True once a page has been shown. Refresh, date change and errors clear it so that becoming
     * visible again triggers a load.
     */
    private boolean loaded;

    /**
     * Rows behind the adapter: trade rows (itemType 0) with date headers (1) inserted, or a single
     * placeholder row of type 2 or 4.
     */
    private List<ZDFuturesQueryTodaySuccessModule> dataList = new ArrayList<>();

    @Override
    public void showTransactionList(ZDFuturesQueryTodaySuccessModuleInfo zdFuturesQueryTodaySuccessModuleInfo) {
        showHistory(zdFuturesQueryTodaySuccessModuleInfo);
    }

    /**
     * Builds a new presenter on each call rather than returning the presenter field.
     */
    public TransactionHistoryPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_zd_query_history_success;
    }

    public TransactionHistoryPresenter createPresenter() {
        return new TransactionHistoryPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initView() {
        loadingLayout = rootView.findViewById(R.id.loadingView);
        lastNaturalDate = "";
        // The item-type support maps each module's itemType to a row layout and uses the itemType
        // itself as the view type.
        adapter = new HistoryAdapter(this.getActivity(), presenter, dataList, new MultiItemTypeSupport<ZDFuturesQueryTodaySuccessModule>() {
            // 0: trade item, 1: date header, 4: clear state, others: no data
            @Override
            public int getLayoutId(int position, ZDFuturesQueryTodaySuccessModule module) {
                switch (module.itemType) {
                    case 0:
                        return R.layout.future_layout_trade_success_item;
                    case 1:
                        return R.layout.future_listitem_date;
                    case 4:
                        return R.layout.future_listitem_clear_state_margintop_tab;
                    // Type 2, set by showPasswordDialog, falls here and shows the no-history
                    // placeholder.
                    default:
                        return R.layout.future_listitem_no_data_margintop_tab;

                }
            }

            @Override
            public int getItemViewType(int position, ZDFuturesQueryTodaySuccessModule module) {
                return module.itemType;
            }

            @Override
            public int getViewTypeCount() {
                // ListView requires every view type to be below this count, so itemType values
                // must stay within 0 to 4.
                return 5;
            }
        });
        adapter.setData(dataList);
        listView.setAdapter(adapter);

        // Pull-to-refresh clears the cursor, header date and loaded flag before querying, so the
        // reply is handled as a first page.
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loaded = false;
                position = "";
                lastNaturalDate = "";
                setRefreshing(true);
            }
        });

        datePickerLayout.setNeedCheckOneMonth(true);
        datePickerLayout.setListener(new DatePickerLayout.OnDateChangeListener() {
            @Override
            public void onDateChanged() {
                // Scroll back to the top so the new range starts at its first row.
                if (listView.getVisibility() != View.GONE)
                    listView.setSelection(0);
                loaded = false;
                position = "";
                lastNaturalDate = "";
                setRefreshing(true);
            }
        });
        // Load-more keeps the current cursor, so the query asks for the page after the last one
        // shown.
        listView.setOnLoadListener(new CustomListView.OnLoadListener() {
            @Override
            public void onLoad() {
                setRefreshing(true);
            }
        });
        listView.setCanLoadMore(true);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Applies one page of results. It inserts date headers, then either replaces dataList (first
     * page) or appends to it, and sets the footer to "end" or "more" from nextPage.
     */
    public void showHistory(ZDFuturesQueryTodaySuccessModuleInfo module) {

        showEmpty3();

        if (listView == null)
            return;
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            listView.setBackgroundColor(getResources().getColor(R.color.sk_bg_color));
        }

        // Must run before addAll, because it inserts header rows into module.data.array itself and
        // relies on lastNaturalDate from earlier pages.
        showList(module.data.array);

        // An empty cursor means this reply answers a refresh, so old rows are dropped; otherwise
        // the page is appended after a load-more.
        if (position.equals("")) {
            dataList.clear();
            listView.refreshComplete();
        } else {
            listView.loadComplete();
        }

        dataList.addAll(module.data.array);

        // Only an empty first page reaches this, since appended pages keep the earlier rows.
        if (dataList.size() <= 0) {
            showPasswordDialog();
        } else {
            listView.setCanLoadMore(true);
            // nextPage 0 means there are no more pages. Any other value saves positionStr as the
            // cursor for the next load.
            if (module.data.nextPage == 0) {
                listView.showLoadEnd();
            } else {
                position = module.data.positionStr;
                listView.resetLoadMore();
            }
        }

        loaded = true;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadingVisible(boolean visibility) {
        super.setLoadingVisible(visibility);
    }

    /**
     * Copies the picker's current start and end dates into the presenter before every query, so
     * load-more pages also use the range on screen. Does nothing while presenter is null.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        if (presenter != null) {
            presenter.beginDate = datePickerLayout.getFormatStartDate();
            presenter.endDate = datePickerLayout.getFormatEndDate();
            if (refreshing)
                presenter.queryHistoryTransaction(position, 1, refreshing);
            else {
                presenter.queryHistoryTransaction(position, 1, refreshing);
            }
        }
    }

    /**
     * Hides both loading indicators once a reply arrives.
     */
    @Override
    public void showEmpty3() {
        loadingLayout.setVisibility(View.GONE);
        datePickerLayout.dismissLoading();
    }


    public void showList(final List<ZDFuturesQueryTodaySuccessModule> showInfo) {
        insertDateHeaders(showInfo);
    }

    /**
     * Walks the list once and inserts a type-1 header before each row whose date differs from the
     * previous row's, or from lastNaturalDate; the first row under each header gets showTopLine
     * false. Example: rows A and B dated d1 and C dated d2, with lastNaturalDate empty, become
     * H(d1), A, B, H(d2), C, and count grows from 3 to 5.
     */
    private void insertDateHeaders(final List<ZDFuturesQueryTodaySuccessModule> list) {
        int count = list.size();
        int i = 0;
        while (i < count) {
            ZDFuturesQueryTodaySuccessModule module = list.get(i);

            if (!module.NaturalDte.equals(lastNaturalDate)) {
                lastNaturalDate = module.NaturalDte;
                module.showTopLine = false;
                ZDFuturesQueryTodaySuccessModule dateModule = new ZDFuturesQueryTodaySuccessModule();
                dateModule.itemType = 1;
                dateModule.NaturalDte = module.NaturalDte;
                // Inserts before the current row, then raises count and skips the index once more
                // so the loop moves past the shifted row.
                list.add(list.indexOf(module), dateModule);
                ++count;
                ++i;
            }
            ++i;
        }
    }

    /**
     * Clears loaded so the next visibility change retries. An empty list or a failed first page
     * swaps in the error view and hides the list; a failed load-more only marks the footer.
     */
    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        loaded = false;
        ToastUtils.showToast(this.getActivity().getApplication(), e.getMessage());
        if (dataList.size() == 0) {
            super.showError(e, false);
        } else {
            if (position.equals("")) {
                super.showError(e, false);
                listView.refreshComplete();
                listView.setVisibility(View.GONE);
            } else
                listView.loadError();
        }
    }

    /**
     * Handles an empty result. On a first page it replaces the list with one type-2 row that
     * renders the no-history placeholder and turns off load-more; on a later page it only ends the
     * footer.
     */
    @Override
    public void showPasswordDialog() {
        if (listView == null)
            return;
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(getResources().getColor(R.color.sk_bg_color));
        }
        if (position.equals("")) {
            ZDFuturesQueryTodaySuccessModule module = new ZDFuturesQueryTodaySuccessModule();
            module.itemType = 2;
            dataList.clear();
            dataList.add(module);
            adapter.notifyDataSetChanged();
            listView.refreshComplete();
            listView.resetLoadMore();
            listView.setCanLoadMore(false);
        } else {
            listView.loadComplete();
            listView.showLoadEnd();
        }
    }

    /**
     * Replaces the whole list with one type-4 row that renders the clear-state layout, whatever
     * the cursor.
     */
    @Override
    public void hideRefresh() {
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(getResources().getColor(R.color.sk_bg_color));
        }
        ZDFuturesQueryTodaySuccessModule module = new ZDFuturesQueryTodaySuccessModule();
        module.itemType = 4;
        dataList.clear();
        dataList.add(module);
        adapter.notifyDataSetChanged();
        listView.refreshComplete();
    }


    /*************************************************** ViewPager Fragment setting ****************************************************/
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the tab becomes visible before any page is shown or after a reset. The
        // query is posted 50 ms later on a Handler tied to the calling thread's looper.
        if (isVisibleToUser && !loaded) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setRefreshing(false);
                }
            }, 50);
        }
    }


    /**
     * Renders each row with the layout that itemType selected. The presenter passed in is stored
     * but not read in convert.
     */
    class HistoryAdapter extends MultiItemTypeAdapter<ZDFuturesQueryTodaySuccessModule> {
        TransactionHistoryPresenter presenter;

        public HistoryAdapter(Context context, TransactionHistoryPresenter presenter, List<ZDFuturesQueryTodaySuccessModule> list, MultiItemTypeSupport<ZDFuturesQueryTodaySuccessModule> itemLayoutSelecter) {
            super(context, list, itemLayoutSelecter);
            this.presenter = presenter;
        }

        /**
         * Replaces the adapter's datas with the contents of list; does nothing if either is null.
         */
        public void setData(List<ZDFuturesQueryTodaySuccessModule> list) {
            if (list == null || datas == null) {
                return;
            }

            datas.clear();
            datas.addAll(list);
        }

        @Override
        public void convert(int position, ViewHolder viewHolder, ZDFuturesQueryTodaySuccessModule item) {
            if (viewHolder.layoutId == R.layout.future_layout_trade_success_item) {
                viewHolder.setText(R.id.tv_goods, item.AgreementName);
                viewHolder.setText(R.id.tv_time, item.BargainTime);
                viewHolder.setText(R.id.tv_buysell, item.EntrustDirection);
                viewHolder.setVisibility(R.id.v_line, item.showTopLine ? View.VISIBLE : View.GONE);

                // Direction color: flags 1, 3, 4 and 5 give blue. Flag 0 gives red for BusinessWay
                // 0, green for 1 and main text otherwise. Any other flag gives main text.
                if (TextUtils.equals(item.KaratEvenFlag, "1")
                        || TextUtils.equals(item.KaratEvenFlag, "3")
                        || TextUtils.equals(item.KaratEvenFlag, "4")
                        || TextUtils.equals(item.KaratEvenFlag, "5")
                        ) {
                    viewHolder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.public_blue_color));
                } else if (TextUtils.equals(item.KaratEvenFlag, "0")) {
                    if (TextUtils.equals(item.BusinessWay, "0")) {
                        viewHolder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.quote_red_color));
                    } else if (TextUtils.equals(item.BusinessWay, "1")) {
                        viewHolder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.quote_green_color));
                    } else {
                        viewHolder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.sk_main_text));
                    }
                } else {
                    viewHolder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.sk_main_text));
                }

                TextView mEven = (TextView) viewHolder.getView(R.id.tv_strong);

                // StrongEvenFlag 0 hides the tag, 1 shows the red strong_even tag and 2 shows the
                // yellow strong_reduce tag; other values leave the tag unchanged.
                if (TextUtils.equals(item.StrongEvenFlag, "0")) {
                    mEven.setVisibility(View.GONE);
                } else if (TextUtils.equals(item.StrongEvenFlag, "1")) {
                    mEven.setVisibility(View.VISIBLE);
                    mEven.setText(getString(R.string.strong_even));
                    mEven.setTextColor(getResources().getColor(R.color.public_red_color));
                    mEven.setBackgroundResource(R.drawable.common_corner_bg_red_stroke_normal);
                } else if (TextUtils.equals(item.StrongEvenFlag, "2")) {
                    mEven.setVisibility(View.VISIBLE);
                    mEven.setText(getString(R.string.strong_reduce));
                    mEven.setTextColor(getResources().getColor(R.color.tr_bg_yellow_dialog));
                    mEven.setBackgroundResource(R.drawable.common_corner_bg_yellow_stroke_normal);
                }

                viewHolder.setText(R.id.tv_price, item.BargainPrice);
                viewHolder.setText(R.id.tv_amount, item.BargainAmount);
                viewHolder.setText(R.id.tv_trade_sum, item.BargainMoney);
            } else if (viewHolder.layoutId == R.layout.future_listitem_date) {
                // Header dates arrive as yyyyMMdd and are shown as yyyy-MM-dd.
                viewHolder.setText(R.id.tv_pf_date, DateUtils.formatDate(item.NaturalDte, "yyyyMMdd", "yyyy-MM-dd"));
            } else if (viewHolder.layoutId == R.layout.future_listitem_no_data_margintop_tab) {
                FrameLayout noDataLayout = (FrameLayout) viewHolder.getView(R.id.no_data);
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) noDataLayout.getLayoutParams();
                // Stretches the placeholder to the list's current height less 2 pixels so it fills
                // the visible area. The height is 0 if the list has not been laid out.
                params.height = listView.getHeight() - 2;
                noDataLayout.setLayoutParams(params);
                noDataLayout.setVisibility(View.VISIBLE);
                ((ImageView) viewHolder.getView(R.id.tv_icon)).setImageResource(R.drawable.public_empty_ic_query);
                viewHolder.setText(R.id.tv_title, getResources().getString(R.string.tr_no_history_record));
            } else if (viewHolder.layoutId == R.layout.future_listitem_clear_state_margintop_tab) {
                LinearLayout noDataLayout = (LinearLayout) viewHolder.getView(R.id.ll_clear_status);
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) noDataLayout.getLayoutParams();
                params.height = listView.getHeight() - 2;
                noDataLayout.setLayoutParams(params);
            }
        }

    }

    /**
     * Returns this fragment as the MvpView.
     */
    @Override
    protected MvpView createMvpView() {
        return this;
    }
}
