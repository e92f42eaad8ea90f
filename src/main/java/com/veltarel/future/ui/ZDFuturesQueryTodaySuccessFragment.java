/*
 * Shows a paged list of trade records with pull-to-refresh and load-more, driven by a cursor
 * string kept in position. Every request goes through setRefreshing, which passes that cursor to
 * the presenter; outcomes arrive through the view callbacks showTransactionList, showError,
 * showPasswordDialog and hideRefresh. These callbacks edit the modules list that the inner adapter
 * also holds, then notify the adapter, which picks one of three row layouts from each module's
 * itemType. An empty cursor marks a first-page load, whose result replaces the rows; a non-empty
 * one marks a page to append.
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

import org.ellalix.utils.ToastUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.adapter.base.CommonAdapter;
import org.ellalix.widget.adapter.base.MultiItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.view.CustomListView;

public class ZDFuturesQueryTodaySuccessFragment extends MvpLceFragment<TransactionHistoryPresenter, ZDFuturesQueryTodaySuccessModuleInfo> implements ZDTodayQueryView {

    /**
     * Assigned by the binding class and set back to null on unbind, which is why the result
     * callbacks check it before touching the list.
     */
    @BindView(R.id.contentView)
    CustomListView listView;

    /**
     * Looked up by hand in initView rather than bound, so it stays null until initView runs.
     */
    LoadingLayout loadingLayout;
    /**
     * Height given to the single placeholder row so it fills the list: the list height minus 2
     * when the placeholder is inserted, so a 900 px list gives an 898 px row.
     */
    private int itemHeight;
    /**
     * Blocks the automatic load in setUserVisibleHint once a request has started or finished;
     * showError clears it so the next time the page becomes visible it retries.
     */
    private boolean requested = false;

    /**
     * Shared with the adapter, since setData points it at this same instance; changes here appear
     * only after adapter.notifyDataSetChanged.
     */
    private List<ZDFuturesQueryTodaySuccessModule> modules = new ArrayList<>();
    ZDFuturesQueryTodaySuccessAdapter adapter;
    private String position = "";//下拉刷新和上拉加载页数传参


    @Override
    public TransactionHistoryPresenter createPresenter() {
        return new TransactionHistoryPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_zdf_query_today_success;
    }

    @Override
    protected void initView() {
        loadingLayout = rootView.findViewById(R.id.loadingView);
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the cursor turns the next request into a first-page load, so
                // showTransactionList replaces the rows instead of appending.
                position = "";
                setRefreshing(true);
            }
        });
        listView.setOnLoadListener(new CustomListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Keeps the current cursor, so the request asks for the page after the last one
                // received.
                setRefreshing(true);
            }
        });
        // Load-more stays off until a non-empty page arrives in showTransactionList.
        listView.setCanLoadMore(false);
        // itemType 0 is a trade row, 4 is the clear-state row added by hideRefresh, and any other
        // value, such as the 1 set by showPasswordDialog, is the no-data row. getItemViewType must
        // stay within 0 to 2 to match getViewTypeCount, so that recycled views are reused only for
        // their own layout.
        adapter = new ZDFuturesQueryTodaySuccessAdapter(getActivity(), modules, new MultiItemTypeSupport<ZDFuturesQueryTodaySuccessModule>() {
            @Override
            public int getLayoutId(int position, ZDFuturesQueryTodaySuccessModule item) {
                if (item.itemType == 0) {
                    return R.layout.future_layout_trade_success_item;
                } else if (item.itemType == 4) {
                    return R.layout.future_listitem_clear_state_margintop_tab;
                } else {
                    return R.layout.future_listitem_no_data_margintop;
                }
            }

            @Override
            public int getItemViewType(int position, ZDFuturesQueryTodaySuccessModule item) {
                if (item.itemType == 0) {
                    return 0;
                } else if (item.itemType == 4) {
                    return 2;
                } else {
                    return 1;
                }
            }

            @Override
            public int getViewTypeCount() {
                return 3;
            }
        });
        adapter.setData(modules);
        listView.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void showError(Throwable throwable, boolean pullToRefresh) {
        requested = false;
        ToastUtils.showToast(getActivity().getApplication(), throwable.getMessage());
        // With no rows yet, the base class error state takes over. A failed first-page refresh
        // over existing rows does the same and also hides the list, while a failed page load keeps
        // the rows and only marks the footer as failed.
        if (modules.size() == 0) {
            super.showError(throwable, false);
        } else {
            if (position.equals("")) {
                super.showError(throwable, false);
                listView.refreshComplete();
                listView.setVisibility(View.GONE);
            } else {
                listView.loadError();
            }
        }
    }


    public void showTransactionList(ZDFuturesQueryTodaySuccessModuleInfo value) {
        // Set before the null check, so a result that arrives after the view is gone still stops
        // the automatic load from firing again.
        requested = true;
        if (listView == null)
            return;
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(getResources().getColor(R.color.sk_bg_color));
        }
        // An empty cursor means this answers a first-page request, so old rows are dropped;
        // otherwise the page is appended below them.
        if (position.equals("")) {
            modules.clear();
            listView.refreshComplete();
        } else {
            listView.loadComplete();
        }
        modules.addAll(value.data.array);
        // Empty only when nothing has been loaded and this response has no items; the placeholder
        // row then replaces the list.
        if (modules.size() <= 0) {//无数据情况
            showPasswordDialog();
        } else {
            listView.setCanLoadMore(true);
            // nextPage 0 means there are no more pages: the footer shows its end state and
            // position stays as it was. Otherwise the returned positionStr becomes the cursor, so
            // after a 20-row first page with nextPage 1, the next onLoad asks for the page after
            // those 20.
            if (value.data.nextPage == 0) {
                listView.showLoadEnd();
            } else {
                position = value.data.positionStr;
                listView.resetLoadMore();
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadingVisible(boolean pullToRefresh) {
        super.setLoadingVisible(pullToRefresh);
    }

    @Override
    public void setRefreshing(boolean refresh) {
        // Does nothing until the presenter exists; the refresh flag is passed through unchanged,
        // and the second argument is always 0.
        if (presenter != null) {
            requested = true;
            ((TransactionHistoryPresenter) presenter).queryHistoryTransaction(position, 0, refresh);
        }
    }

    @Override
    public void showPasswordDialog() {
        if (listView == null)
            return;
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(getResources().getColor(R.color.sk_bg_color));
        }
        // On a first-page request, all rows become one itemType 1 module, which the adapter draws
        // as the full-height no-data row. During paging, only the footer is moved to its end state
        // and the rows stay.
        if (position.equals("")) {
            itemHeight = listView.getHeight() - 2;
            ZDFuturesQueryTodaySuccessModule pwdInfoModule = new ZDFuturesQueryTodaySuccessModule();
            pwdInfoModule.itemType = 1;
            modules.clear();
            modules.add(pwdInfoModule);
            adapter.notifyDataSetChanged();
            listView.refreshComplete();
        } else {
            listView.loadComplete();
            listView.showLoadEnd();
        }
    }

    @Override
    public void hideRefresh() {
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(getResources().getColor(R.color.sk_bg_color));
        }
        // Replaces all rows with one itemType 4 module, drawn as the full-height clear-state row,
        // whatever the cursor is.
        itemHeight = listView.getHeight() - 2;
        ZDFuturesQueryTodaySuccessModule hides = new ZDFuturesQueryTodaySuccessModule();
        hides.itemType = 4;
        modules.clear();
        modules.add(hides);
        adapter.notifyDataSetChanged();
        listView.refreshComplete();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads the first time the page becomes visible, and again after an error has reset
        // requested. The load is posted to the current thread's looper to run 50 ms later, rather
        // than inside this callback.
        if (isVisibleToUser && !requested) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setRefreshing(false);
                }
            }, 50);

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void showEmpty3() {
        // Only the loading layout found in initView is hidden; the list and its rows are left as
        // they are.
        loadingLayout.setVisibility(View.GONE);
    }


    class ZDFuturesQueryTodaySuccessAdapter extends CommonAdapter<ZDFuturesQueryTodaySuccessModule> {
        public ZDFuturesQueryTodaySuccessAdapter(Context context, List<ZDFuturesQueryTodaySuccessModule> data, MultiItemTypeSupport<ZDFuturesQueryTodaySuccessModule> callback) {
            super(context, data, callback);
        }

        public void setData(List<ZDFuturesQueryTodaySuccessModule> data) {
            // Replaces the adapter's list reference; initView passes the same modules list the
            // constructor already received.
            datas = data;
        }

        @Override
        public void convert(int position, ViewHolder holder, ZDFuturesQueryTodaySuccessModule item) {
            // Rows are told apart by the layout the holder was inflated with, as chosen by the
            // MultiItemTypeSupport in initView.
            if (holder.layoutId == R.layout.future_layout_trade_success_item) {//普通成交item展示
                holder.setText(R.id.tv_goods, item.AgreementName);
                holder.setText(R.id.tv_time, item.BargainTime);
                holder.setText(R.id.tv_buysell, item.EntrustDirection);
                // The divider is hidden on the first row only.
                holder.setVisibility(R.id.v_line, position == 0 ? View.GONE : View.VISIBLE);
//                1、3、4、5 显示蓝色
                if (TextUtils.equals(item.KaratEvenFlag, "1") || TextUtils.equals(item.KaratEvenFlag, "3") || TextUtils.equals(item.KaratEvenFlag, "4") || TextUtils.equals(item.KaratEvenFlag, "5")) {
                    holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.public_blue_color));
                } else if (TextUtils.equals(item.KaratEvenFlag, "0")) {
//                    0：BusinessWay 为 0 红色，为 1 绿色
                    if (TextUtils.equals(item.BusinessWay, "0")) {
                        holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.quote_red_color));
                    } else if (TextUtils.equals(item.BusinessWay, "1")) {
                        holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.quote_green_color));
                    } else {
                        holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.sk_main_text));
                    }
                } else {
                    holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.sk_main_text));
                }

                TextView tvStrong = holder.getView(R.id.tv_strong);//0未强平 1强平 2强减
                if (TextUtils.equals(item.StrongEvenFlag, "0")) {
                    tvStrong.setVisibility(View.GONE);
                } else if (TextUtils.equals(item.StrongEvenFlag, "1")) {
                    tvStrong.setVisibility(View.VISIBLE);
                    tvStrong.setText(getString(R.string.strong_even));
                    tvStrong.setTextColor(getResources().getColor(R.color.public_red_color));
                    tvStrong.setBackgroundResource(R.drawable.common_corner_bg_red_stroke_normal);
                } else if (TextUtils.equals(item.StrongEvenFlag, "2")) {
                    tvStrong.setVisibility(View.VISIBLE);
                    tvStrong.setText(getString(R.string.strong_reduce));
                    tvStrong.setTextColor(getResources().getColor(R.color.tr_bg_yellow_dialog));
                    tvStrong.setBackgroundResource(R.drawable.common_corner_bg_yellow_stroke_normal);
                }
                holder.setText(R.id.tv_price, item.BargainPrice);
                holder.setText(R.id.tv_amount, item.BargainAmount);
                holder.setText(R.id.tv_trade_sum, item.BargainMoney);
            } else if (holder.layoutId == R.layout.future_listitem_no_data_margintop) {
                FrameLayout noData = (FrameLayout) holder.getView(R.id.no_data);
                // The cast requires no_data to be the row's root view, whose layout params the
                // list assigns; the row is then stretched to itemHeight.
                AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) noData.getLayoutParams();
                layoutParams.height = itemHeight;
                noData.setLayoutParams(layoutParams);
                noData.setVisibility(View.VISIBLE);
                ImageView imageView = (ImageView) holder.getView(R.id.tv_icon);
                imageView.setImageResource(R.drawable.public_empty_ic_query);
                holder.setText(R.id.tv_title, getResources().getString(R.string.tr_no_today_record));
            } else if (holder.layoutId == R.layout.future_listitem_clear_state_margintop_tab) {
                LinearLayout llStatus = (LinearLayout) holder.getView(R.id.ll_clear_status);
                AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) llStatus.getLayoutParams();
                // Uses the same full-list height as the no-data row, so the single clear-state row
                // covers the list area.
                layoutParams.height = itemHeight;
                llStatus.setLayoutParams(layoutParams);
            }
        }
    }


}
