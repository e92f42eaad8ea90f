/*
 * Lists a user's past futures orders for the date range chosen in a DatePickerLayout, with
 * pull-to-refresh and paged load-more. Refresh, date change and first visibility ask
 * EntrustHistoryPresenter for a page and pass the paging cursor held in position, where an empty
 * string means the first page. The view callbacks showEntrustList, showEmpty, showStatus and
 * showException edit the shared entrustList, set the list's refresh or load-more state and notify
 * the adapter. Before a page is appended, markDateHeaders inserts a date row wherever the trade
 * date changes, and EntrustListAdapter picks one of four row layouts from each bean's itemType.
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

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.welnolin.finance.mvp.MvpPresenter;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.lce.MvpLceFragment;
import com.veltarel.future.R;
import com.veltarel.future.R2;
import com.veltarel.future.presenter.EntrustHistoryPresenter;
import com.veltarel.future.view.ZDEntrustView;
import com.veltarel.future.model.ZDFuturesEntrustModule;
import com.veltarel.future.model.ZDFuturesEntrustModuleInfo;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.DateUtils;
import org.ellalix.utils.ToastUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.MultiItemTypeAdapter;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.view.CustomListView;
import org.veltarel.finance.view.DatePickerLayout;

public class ZDFuturesQueryHistoryDelegateFragment extends MvpLceFragment implements ZDEntrustView {
    @BindView(R2.id.contentView)
    CustomListView listView;
    @BindView(R2.id.datePickerLayout)
    DatePickerLayout datePickerLayout;
    LoadingLayout loadingLayout;

    /**
     * Rows behind the list: orders plus inserted date headers, or a single placeholder row;
     * cleared on each first-page result.
     */
    private List<ZDFuturesEntrustModule.ZDFuturesEntrustBean> entrustList = new ArrayList<>();
    /**
     * Paging cursor sent to the presenter; empty means the first page, and it takes the server's
     * positionStr only while more pages remain.
     */
    private String position = "";
    /**
     * Set once a page arrives, and cleared by loadData(true) and on failure, so that becoming
     * visible again retries the load.
     */
    private boolean dataLoaded;
    /**
     * Trade date of the last row seen by markDateHeaders, kept across pages so a page that
     * continues the previous date gets no second header.
     */
    private String lastNaturalDate;

    EntrustListAdapter adapter;

    @Override
    public void showContent(Object o) {
        showEntrustList((ZDFuturesEntrustModuleInfo) o);
    }

    @Override
    protected MvpPresenter createPresenter() {
        return createHistoryPresenter();
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_zd_query_hostory_delegate;
    }

    public EntrustHistoryPresenter createHistoryPresenter(){
        // Built with the application context; getActivity() must not be null when this runs.
        return new EntrustHistoryPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initView() {
        // Not among the bound fields, so it is looked up directly from rootView.
        loadingLayout = rootView.findViewById(R.id.loadingView);
        lastNaturalDate = "";
        adapter = new EntrustListAdapter(getActivity(), (EntrustHistoryPresenter) presenter, entrustList, new ItemTypeSupport<ZDFuturesEntrustModule.ZDFuturesEntrustBean>() {
            @Override
            public int getItemViewType(int position, ZDFuturesEntrustModule.ZDFuturesEntrustBean node) {
                // Item types must stay from 0 to 4, because a ListView adapter's view type has to
                // be below getViewTypeCount.
                return node.itemType;
            }
            @Override
            public int getLayoutId(int position, ZDFuturesEntrustModule.ZDFuturesEntrustBean node) {
                // Type 0 is an order row, 1 a date header, 4 the clear-state placeholder, and any
                // other type, such as the 2 used by showEmptyState, the no-data placeholder.
                if (node.itemType == 0) {
                    return R.layout.layout_trade_entrust_item;
                } else if (node.itemType == 1) {
                    return R.layout.future_listitem_date;
                } else if (node.itemType == 4) {
                    return R.layout.future_listitem_clear_state_margintop_tab;
                } else {
                    return R.layout.future_listitem_no_data_margintop_tab;
                }
            }

            @Override
            public int getViewTypeCount() {
                return 5;
            }
        });
        adapter.replaceData(entrustList);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts again from the first page and forgets the last date, so
                // the first row gets a header again.
                position = "";
                lastNaturalDate = "";
                loadData(true);
            }
        });
        listView.setOnLoadListener(new CustomListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more keeps position, so the presenter is asked for the page after the
                // cursor stored by the previous result.
                loadData(true);
            }
        });
        listView.setCanLoadMore(true);
        datePickerLayout.setNeedCheckOneMonth(true);
        datePickerLayout.setListener(new DatePickerLayout.OnDateChangeListener() {
            @Override
            public void onDateChanged() {
                // Returns to the top of the list before the new range is loaded from its first
                // page.
                if(listView.getVisibility() != View.GONE){
                    listView.setSelection(0);
                }
                position = "";
                lastNaturalDate = "";
                loadData(true);
            }
        });

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    class EntrustListAdapter extends MultiItemTypeAdapter<ZDFuturesEntrustModule.ZDFuturesEntrustBean> {
        EntrustHistoryPresenter presenter;

        public EntrustListAdapter(Context context, EntrustHistoryPresenter p, List<ZDFuturesEntrustModule.ZDFuturesEntrustBean> data,ItemTypeSupport<ZDFuturesEntrustModule.ZDFuturesEntrustBean> c) {
            super(context, data,c);
            presenter = p;
        }

        public void replaceData(List<ZDFuturesEntrustModule.ZDFuturesEntrustBean> data){
            // A null argument leaves the adapter's data unchanged.
            if(data != null && datas != null){
                datas.clear();
                datas.addAll(data);
            }
        }
        
        @Override
        public void convert(int position, ViewHolder holder, ZDFuturesEntrustModule.ZDFuturesEntrustBean data) {
            // Rows are told apart by the layout chosen in getLayoutId, not by itemType directly.
            if (holder.layoutId == R.layout.layout_trade_entrust_item) {
                holder.setText(R.id.tv_goods, data.AgreementName);
                holder.setText(R.id.tv_time, data.EntrustTime);
                holder.setText(R.id.tv_buysell, data.EntrustDirection);
                holder.setVisibility(R.id.v_line, data.showTopLine ? View.VISIBLE : View.GONE);
                // Every branch sets a color, so a reused row never keeps an earlier one: flags 1,
                // 3, 4 and 5 give blue; flag 0 gives red for BusinessWay 0, green for 1 and the
                // main text color otherwise; any other flag gives the main text color.
                if(TextUtils.equals(data.KaratEvenFlag,"1")||TextUtils.equals(data.KaratEvenFlag,"3")
                        ||TextUtils.equals(data.KaratEvenFlag,"4")||TextUtils.equals(data.KaratEvenFlag,"5")){
                    holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.public_blue_color));
                }else if(TextUtils.equals(data.KaratEvenFlag,"0")){
                    if (TextUtils.equals(data.BusinessWay,"0")){
                        holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.quote_red_color));
                    } else if (TextUtils.equals(data.BusinessWay,"1")){
                        holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.quote_green_color));
                    } else {
                        holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.sk_main_text));
                    }
                }else {
                    holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.sk_main_text));
                }
                holder.setText(R.id.tv_price, data.EntrustPrice);
                holder.setText(R.id.tv_amount, data.EntrustAmount);
                holder.setText(R.id.tv_status, data.EntrustStatusName);
                holder.setText(R.id.tv_commit, data.BargainAmount);
            } else if (holder.layoutId == R.layout.future_listitem_date) {
                // NaturalDte is expected as yyyyMMdd and is shown as yyyy-MM-dd.
                holder.setText(R.id.tv_pf_date, DateUtils.convertFormat(data.NaturalDte, "yyyyMMdd", "yyyy-MM-dd"));
            } else if (holder.layoutId == R.layout.future_listitem_no_data_margintop_tab) {
                FrameLayout fl = holder.getView(R.id.no_data);
                AbsListView.LayoutParams lp = (AbsListView.LayoutParams) fl.getLayoutParams();
                // The placeholder takes the list's height less 2 pixels so it fills the visible
                // list; the cast needs the view's params to be AbsListView.LayoutParams, as they
                // are for a view placed directly in a ListView.
                lp.height = listView.getHeight() - 2;
                fl.setLayoutParams(lp);
                fl.setVisibility(View.VISIBLE);
                ((ImageView) (holder.getView(R.id.tv_icon))).setImageResource(R.drawable.public_empty_ic_query);
                holder.setText(R.id.tv_title, getResources().getString(R.string.tr_no_history_entrust_record));
            }
            else if(holder.layoutId == R.layout.future_listitem_clear_state_margintop_tab){
                LinearLayout ll_clear_status = holder.getView(R.id.ll_clear_status);
                AbsListView.LayoutParams lp = (AbsListView.LayoutParams) ll_clear_status.getLayoutParams();
                // Same full-height sizing as the no-data row.
                lp.height = listView.getHeight() - 2;
                ll_clear_status.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void showEntrustList(ZDFuturesEntrustModuleInfo info) {
        hideLoading();
        // A null listView means the views are gone, so the result is dropped.
        if (listView == null) {
            return;
        }

        // Reverses what showException leaves after a failed first page, where the list is hidden
        // and the error view shown.
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            listView.setBackgroundColor(getResources().getColor(R.color.sk_bg_color));
        }
        // Headers go into the incoming page before it is appended, based on lastNaturalDate from
        // earlier pages.
        markDateHeaders(info.data.array);
        // position still holds the cursor this page was requested with, so empty here means a
        // first-page result that replaces the list.
        if (position.equals("")) {
            entrustList.clear();
            listView.refreshComplete();
        } else {
            listView.loadComplete();
        }
        entrustList.addAll(info.data.array);
        // This is empty only after a first-page result with no rows, since later pages append to
        // rows already present.
        if (entrustList.size() <= 0) {
            showEmptyState();
        } else {
            listView.setCanLoadMore(true);
            // nextPage 0 ends paging and leaves position as it was; otherwise positionStr becomes
            // the cursor for the next onLoad.
            if (info.data.nextPage == 0) {
                listView.showLoadEnd();
            } else {
                position = info.data.positionStr;
                listView.resetLoadMore();
            }
        }
        dataLoaded = true;
        adapter.notifyDataSetChanged();
    }

    /**
     * showLoadMore is true for refresh, load-more and date changes and false for the delayed load
     * from setUserVisibleHint, and only true clears dataLoaded; the presenter's date fields are
     * filled from the picker before the query, and nothing is sent while the presenter is null.
     */
    public void loadData(boolean showLoadMore) {
        if (presenter == null) {
            return;
        }
        if (showLoadMore) {
            dataLoaded = false;
        }
        ((EntrustHistoryPresenter)presenter).beginDate = datePickerLayout.getFormatStartDate();
        ((EntrustHistoryPresenter)presenter).endDate = datePickerLayout.getFormatEndDate();
        ((EntrustHistoryPresenter)presenter).queryHistoryEntrust(position, 1, showLoadMore);
    }


    /**
     * For a first page, replaces the list with one type-2 row, which getLayoutId maps to the
     * no-data layout, and turns load-more off; for a later page it only switches the footer to its
     * end state.
     */
    public void showEmptyState() {
        if (listView == null) {
            return;
        }
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(getResources().getColor(R.color.sk_bg_color));
        }
        hideLoading();
        if (position.equals("")) {
            listView.refreshComplete();
            ZDFuturesEntrustModule.ZDFuturesEntrustBean entReq = new ZDFuturesEntrustModule.ZDFuturesEntrustBean();
            entReq.itemType = 2;
            this.entrustList.clear();
            entrustList.add(entReq);
            adapter.notifyDataSetChanged();
            listView.resetLoadMore();
            listView.setCanLoadMore(false);
        } else {
            listView.loadComplete();
            listView.showLoadEnd();
        }
    }

    @Override
    public void showStatus(String status, String info) {
        // Status and info are ignored; every status is shown as an empty result.
        showEmptyState();
    }

    @Override
    public void showEmpty() {
        // Unlike showEmptyState, this shows the type-4 clear-state row and leaves load-more and
        // the loading indicators as they are.
        if (listView == null) {
            return;
        }
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(getResources().getColor(R.color.sk_bg_color));
        }
        listView.refreshComplete();
        ZDFuturesEntrustModule.ZDFuturesEntrustBean entReq = new ZDFuturesEntrustModule.ZDFuturesEntrustBean();
        entReq.itemType = 4;
        this.entrustList.clear();
        entrustList.add(entReq);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
    }

    @Override
    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        datePickerLayout.dismissLoading();
    }

    @Override
    public void showLoading() {
        // Called after showEntrustList has laid out the rows: only the loading layout is left.
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showException(Throwable e, boolean pullToRefresh) {
        // Cleared so that the next time the page becomes visible it loads again.
        dataLoaded = false;
        hideLoading();
        ToastUtils.showToast(getActivity().getApplication(), e.getMessage());
        //如果第一次进来一直请求超时什么的，还是以前的老套路吧
        if (entrustList.size()==0) {
            super.showError(e,false);
            return;
        }
        // A failed first page hides the list and shows the base error view; a failed later page
        // keeps its rows and shows the error in the load-more footer.
        if (position.equals("")) {
            super.showError(e, false);
            listView.refreshComplete();
            listView.setVisibility(View.GONE);
        } else {
            listView.loadError();
        }
    }

    /**
     * At each change of NaturalDte, inserts a type-1 header just before the entry and hides that
     * entry's top divider; size and i each grow by one so the loop steps over the shifted entry.
     * For example, with lastNaturalDate empty and dates A, A, B, the page becomes header A, A, A,
     * header B, B. NaturalDte must not be null on any entry.
     */
    private void markDateHeaders(List<ZDFuturesEntrustModule.ZDFuturesEntrustBean> entList) {
        int size = entList.size();
        for (int i = 0; i < size; i++) {
            ZDFuturesEntrustModule.ZDFuturesEntrustBean ent = entList.get(i);
            if (!ent.NaturalDte.equals(lastNaturalDate)) {
                lastNaturalDate = ent.NaturalDte;
                ent.showTopLine = false;
                ZDFuturesEntrustModule.ZDFuturesEntrustBean entDate = new ZDFuturesEntrustModule.ZDFuturesEntrustBean();
                entDate.itemType = 1;
                entDate.NaturalDte = ent.NaturalDte;
                entList.add(entList.indexOf(ent), entDate);
                size++;
                i++;
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads when the page becomes visible and no page has arrived yet, for example after a
        // failure, and posts the load 50 ms later through a Handler on the calling thread's
        // looper.
        if (isVisibleToUser && !dataLoaded) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData(false);
                }
            }, 50);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
