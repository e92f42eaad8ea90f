/*
 * Shows the current day's successful trades as a list fed by TodayTradesPresenter. setRefreshing
 * asks the presenter to loadTodayTrades, and the result comes back through showTodayTrades into
 * showInfo. The fragment and its TodayQueryAdapter share one dataList instance. Every display
 * method therefore rewrites that list in place and then calls notifyDataSetChanged. Empty results
 * and the clear-state case appear as a single synthetic row whose itemType picks a full-height
 * placeholder layout. showError can hide the list, so each display method makes it visible again
 * before filling it.
 */
package com.veltarel.future.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.lce.MvpLceFragment;
import com.veltarel.future.R;
import com.veltarel.future.R2;
import com.veltarel.future.model.XJYFuturesQueryTodaySuccessModule;
import com.veltarel.future.model.XJYFuturesQueryTodaySuccessModuleInfo;
import com.veltarel.future.presenter.TodayTradesPresenter;
import com.veltarel.future.view.TodayQueryView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.ToastUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.adapter.common.BaseListAdapter;
import org.ellalix.widget.adapter.common.ItemHolder;
import org.ellalix.widget.adapter.common.ItemViewSelector;
import org.veltarel.finance.view.CustomListView;

public class XJYFutureQueryTodaySuccessFragment extends MvpLceFragment<TodayTradesPresenter, XJYFuturesQueryTodaySuccessModuleInfo> implements TodayQueryView {
    /**
     * Height given to the single placeholder row. It is read from the list just before a
     * placeholder is inserted; trade rows ignore it.
     */
    private int listHeight;
    TodayQueryAdapter adapter;
    /**
     * This is the same list object the adapter reads from. Edit it in place and notify the
     * adapter, because assigning a new list here would leave the adapter on the old one.
     */
    private List<XJYFuturesQueryTodaySuccessModule> dataList = new ArrayList<>();

    @BindView(R2.id.contentView)
    CustomListView listView;
    /**
     * Not bound by annotation: initView looks it up by id from rootView, and hideRefresh hides it.
     */
    LoadingLayout loadingLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_xjy_query_today_success;
    }

    @Override
    public TodayTradesPresenter createPresenter() {
        return new TodayTradesPresenter(getActivity().getApplicationContext());
    }

    @Override
    public void showTodayTrades(XJYFuturesQueryTodaySuccessModuleInfo data) {
        showInfo((XJYFuturesQueryTodaySuccessModuleInfo) data);
    }

    @Override
    protected void initView() {
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loadingView);
        // Pull-to-refresh and load-more both trigger a full reload of today's trades. Load-more is
        // also switched off below, so paging is never requested.
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setRefreshing(true);
            }
        });
        listView.setOnLoadListener(new CustomListView.OnLoadListener() {
            @Override
            public void onLoad() {
                setRefreshing(true);
            }
        });
        listView.setCanLoadMore(false);
        // The selector maps itemType to a layout: 0 is a trade row, 4 is the clear-state row, and
        // any other value, such as the 1 set by showEmpty2, is the no-data row.
        adapter = new TodayQueryAdapter(getActivity(), dataList, new ItemViewSelector<XJYFuturesQueryTodaySuccessModule>() {

            @Override
            public int layoutFor(int position, XJYFuturesQueryTodaySuccessModule item) {
                if (item.itemType == 0) {
                    return R.layout.future_layout_trade_success_item;
                } else if (item.itemType == 4) {
                    return R.layout.future_listitem_clear_state_margintop_tab;
                } else {
                    return R.layout.future_listitem_no_data_margintop;
                }
            }

            @Override
            public int viewTypeCount() {
                // Must cover every value typeFor returns, since ListView needs view types in the
                // range 0 to count minus one.
                return 3;
            }

            @Override
            public int typeFor(int position, XJYFuturesQueryTodaySuccessModule item) {
                if (item.itemType == 0) {
                    return 0;
                } else if (item.itemType == 4) {
                    return 2;
                } else {
                    return 1;
                }
            }

        });
        // Points the adapter at dataList itself, so later in-place edits of dataList are what the
        // list renders.
        adapter.setItems(dataList);
        listView.setAdapter(adapter);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first load once the view exists, passing false as the refreshing flag where
        // the list's refresh gestures pass true.
        setRefreshing(false);
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        // The message is toasted every time. Both branches then call the base error handling with
        // pullToRefresh forced to false. When rows are already shown, the list also ends its
        // refresh state and is hidden.
        ToastUtils.show(getActivity().getApplication(), e.getMessage());
        if (dataList.size() == 0) {
            super.showError(e, false);
        } else {
            super.showError(e, false);
            listView.refreshComplete();
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty2() {
        if (listView == null) return;
        // Undoes the GONE set by showError and restores the background used for list content.
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(getResources().getColor(R.color.sk_bg_color));
        }
        // Read before the row is inserted so the placeholder can fill the list; for example, a
        // 900-pixel list gives an 898-pixel row.
        listHeight = listView.getHeight() - 2;
        XJYFuturesQueryTodaySuccessModule item = new XJYFuturesQueryTodaySuccessModule();
        item.itemType = 1;
        dataList.clear();
        dataList.add(item);
        adapter.notifyDataSetChanged();
        listView.refreshComplete();
    }

    @Override
    public void showPasswordDialog() {
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(getResources().getColor(R.color.sk_bg_color));
        }
        listHeight = listView.getHeight() - 2;
        XJYFuturesQueryTodaySuccessModule item = new XJYFuturesQueryTodaySuccessModule();
        // itemType 4 selects the clear-state layout; the list is otherwise prepared exactly as in
        // showEmpty2.
        item.itemType = 4;
        dataList.clear();
        dataList.add(item);
        adapter.notifyDataSetChanged();
        listView.refreshComplete();
    }

    public void showInfo(XJYFuturesQueryTodaySuccessModuleInfo info) {
        if (listView == null) return;
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(getResources().getColor(R.color.sk_bg_color));
        }
        // The refresh state ends before refilling, and the previous rows are replaced rather than
        // appended to.
        dataList.clear();
        listView.refreshComplete();

        dataList.addAll(info.data);
        // An empty payload becomes the single no-data row through showEmpty2, which clears the
        // list again and notifies the adapter itself.
        if (dataList.size() <= 0) {
            showEmpty2();
        }
        adapter.notifyDataSetChanged();


    }

    @Override
    public void setLoadingVisible(boolean loading) {
        super.setLoadingVisible(loading);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // When presenter is null the request is dropped; otherwise the flag goes straight to
        // loadTodayTrades.
        if (presenter != null) {
            ((TodayTradesPresenter) presenter).loadTodayTrades(refreshing);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Binds rows for the three layouts chosen by the selector, telling them apart by the holder's
     * layoutId.
     */
    class TodayQueryAdapter extends BaseListAdapter<XJYFuturesQueryTodaySuccessModule> {

        public TodayQueryAdapter(Context context, List<XJYFuturesQueryTodaySuccessModule> items, ItemViewSelector<XJYFuturesQueryTodaySuccessModule> itemViewSelectorImpl) {
            super(context, items, itemViewSelectorImpl);
        }

        public void setItems(List<XJYFuturesQueryTodaySuccessModule> items) {
            // Replaces the adapter's backing list by reference, without notifying. The fragment
            // passes dataList here before attaching the adapter.
            this.datas = items;
        }

        @Override
        public void convert(int pos, ItemHolder helper, XJYFuturesQueryTodaySuccessModule item) {
            if (helper.layoutId == R.layout.future_layout_trade_success_item) {
                helper.setText(R.id.tv_goods, item.agreementName);
                helper.setText(R.id.tv_time, item.bargainTime);
                helper.setText(R.id.tv_buysell, item.entrustDirection);
                // The divider line shows only between rows, so the first row has none.
                helper.setVisibility(R.id.v_line, pos == 0 ? View.GONE : View.VISIBLE);

                // Sets the direction label's color. A karatEvenFlag of 1, 3, 4 or 5 gives blue. A
                // flag of 0 gives red for businessWay 0, green for businessWay 1 and the main text
                // color otherwise. Any other flag, including null, gives the main text color.
                if (TextUtils.equals(item.karatEvenFlag, "1")
                        || TextUtils.equals(item.karatEvenFlag, "3")
                        || TextUtils.equals(item.karatEvenFlag, "4")
                        || TextUtils.equals(item.karatEvenFlag, "5")) {
                    helper.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.public_blue_color));
                } else if (TextUtils.equals(item.karatEvenFlag, "0")) {
                    if (TextUtils.equals(item.businessWay, "0")) {
                        helper.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.quote_red_color));
                    } else if (TextUtils.equals(item.businessWay, "1")) {
                        helper.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.quote_green_color));
                    } else {
                        helper.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.sk_main_text));
                    }
                } else {
                    helper.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.sk_main_text));
                }

                TextView tvStrong = (TextView) helper.findView(R.id.tv_strong);
                // Controls the badge: strongEvenFlag 0 hides it, 1 shows the strong_even label in
                // red, and 2 shows the strong_reduce label in yellow.
                if (TextUtils.equals(item.strongEvenFlag, "0")) {
                    tvStrong.setVisibility(View.GONE);
                } else if (TextUtils.equals(item.strongEvenFlag, "1")) {           //强平
                    tvStrong.setVisibility(View.VISIBLE);
                    tvStrong.setText(getString(R.string.strong_even));
                    tvStrong.setTextColor(getResources().getColor(R.color.public_red_color));
                    tvStrong.setBackgroundResource(R.drawable.common_corner_bg_red_stroke_normal);
                } else if (TextUtils.equals(item.strongEvenFlag, "2")) {           //强减
                    tvStrong.setVisibility(View.VISIBLE);
                    tvStrong.setText(getString(R.string.strong_reduce));
                    tvStrong.setTextColor(getResources().getColor(R.color.tr_bg_yellow_dialog));
                    tvStrong.setBackgroundResource(R.drawable.common_corner_bg_yellow_stroke_normal);
                }

                helper.setText(R.id.tv_price, item.bargainPrice);
                helper.setText(R.id.tv_amount, item.bargainAmount);
                helper.setText(R.id.tv_trade_sum, item.bargainMoney);


            } else if (helper.layoutId == R.layout.future_listitem_no_data_margintop) {
                FrameLayout frameLayout = (FrameLayout) helper.findView(R.id.no_data);
                // The no-data row is stretched to listHeight so it fills the visible list. Its
                // params are AbsListView ones because the frame is the row's root inside the list.
                AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) frameLayout.getLayoutParams();
                layoutParams.height = listHeight;
                frameLayout.setLayoutParams(layoutParams);
                frameLayout.setVisibility(View.VISIBLE);

                ImageView imageView = (ImageView) helper.findView(R.id.tv_icon);
                imageView.setImageResource(R.drawable.public_empty_ic_query);
                helper.setText(R.id.tv_title, getResources().getString(R.string.tr_no_today_record));

            } else if (helper.layoutId == R.layout.future_listitem_clear_state_margintop_tab) {
                // The clear-state row gets the same full-list height; its content comes from the
                // layout itself.
                LinearLayout linearLayout = (LinearLayout) helper.findView(R.id.ll_clear_status);
                AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) linearLayout.getLayoutParams();
                layoutParams.height = listHeight;
                linearLayout.setLayoutParams(layoutParams);
            }

        }
    }

    @Override
    public void hideRefresh() {
        loadingLayout.setVisibility(View.GONE);
    }

    @OnClick({R2.id.public_tb_tv_icon1_left})
    public void click(View view) {
        // The toolbar back control closes the host activity.
        if (view.getId() == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        }
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }
}
