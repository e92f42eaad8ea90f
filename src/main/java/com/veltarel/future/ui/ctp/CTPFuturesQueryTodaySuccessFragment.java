/*
 * Shows the day's completed trades in a pull-to-refresh list, with TodayQueryPresenter loading the
 * data and reporting back through TodayQueryView. The fragment and its inner ModuleAdapter share
 * one modules list: each show method clears and refills it and then calls notifyDataSetChanged(),
 * and the adapter picks each row's layout from the module's itemType. onViewCreated starts the
 * first load, and the list's gestures start reloads. Results arrive in showTodayTrades(); an empty
 * result or showEmpty2() puts one no-data row in the list, showPasswordDialog() puts one
 * clear-state row, and showError() toasts the failure.
 */
package com.veltarel.future.ui.ctp;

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

import com.welnolin.finance.mvp.MvpPresenter;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.lce.MvpLceFragment;
import com.veltarel.future.R;
import com.veltarel.future.R2;
import com.veltarel.future.presenter.transfer.TodayQueryPresenter;
import com.veltarel.future.view.TodayQueryView;
import com.veltarel.future.model.XJYFuturesQueryTodaySuccessModule;
import com.veltarel.future.model.XJYFuturesQueryTodaySuccessModuleInfo;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.ToastUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.adapter.multiitem.CommonAdapter;
import org.ellalix.widget.adapter.multiitem.MultiItemTypeSupport;
import org.ellalix.widget.adapter.multiitem.ViewHolder;
import org.veltarel.finance.view.CustomListView;

public class CTPFuturesQueryTodaySuccessFragment extends MvpLceFragment<TodayQueryPresenter, XJYFuturesQueryTodaySuccessModuleInfo> implements TodayQueryView {

    @BindView(R2.id.contentView)
    CustomListView listView;

    /**
     * Backed by the same modules list as this fragment, so edits to modules appear after
     * notifyDataSetChanged().
     */
    ModuleAdapter adapter;
    private List<XJYFuturesQueryTodaySuccessModule> modules = new ArrayList<XJYFuturesQueryTodaySuccessModule>();

    /**
     * Pixel height given to the single placeholder row; written by showEmpty2() and
     * showPasswordDialog(), read in ModuleAdapter.convert().
     */
    private int emptyHeight;
    LoadingLayout loadingLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_xjy_query_today_success;
    }

    @Override
    public TodayQueryPresenter createPresenter() {
        return createTodayQueryPresenter();
    }

    public TodayQueryPresenter createTodayQueryPresenter() {
        return new TodayQueryPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initView() {
        loadingLayout = rootView.findViewById(R.id.loadingView);
        // Pull-down and load-more both reload the whole list through setRefreshing(true); no page
        // number is passed, and load-more is switched off just below.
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
        adapter = new ModuleAdapter(getActivity(), modules, new MultiItemTypeSupport<XJYFuturesQueryTodaySuccessModule>() {

            // itemType 0 gives a trade row, 4 the clear-state row, and any other value, such as
            // the 1 set by showEmpty2(), the no-data row.
            @Override
            public int getItemLayoutId(int position, XJYFuturesQueryTodaySuccessModule module) {
                if (module.itemType == 0) {
                    return R.layout.future_layout_trade_success_item;
                } else if (module.itemType == 4) {
                    return R.layout.future_listitem_clear_state_margintop_tab;
                }
                return R.layout.future_listitem_no_data_margintop;
            }

            @Override
            public int getItemViewType(int position, XJYFuturesQueryTodaySuccessModule module) {
                if (module.itemType == 0) {
                    return 0;
                } else if (module.itemType == 4) {
                    return 2;
                }
                return 1;
            }

            @Override
            public int getViewTypeCount() {
                return 3;
            }
        });
        // Points the adapter at the same list instance it was built with, keeping fragment and
        // adapter on one shared list.
        adapter.setModules(modules);
        listView.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first load with pullToRefresh false; nothing is requested if the presenter is
        // not yet set.
        setRefreshing(false);
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        // The message is toasted in both branches and super.showError always gets pullToRefresh
        // false; when rows were already on screen, the refresh indicator is also stopped and the
        // list hidden.
        ToastUtils.showToast(getActivity().getApplication(), e.getMessage());
        if (modules.size() == 0) {
            super.showError(e, false);
        } else {
            super.showError(e, false);
            listView.refreshComplete();
            listView.setVisibility(View.GONE);
        }
    }

    public void showTodayTrades(XJYFuturesQueryTodaySuccessModuleInfo data) {
        // Returns early once listView is null, as it is after the view binding's unbind() clears
        // it.
        if(listView == null)return;
        // A list hidden by showError() is shown again with the page background before the new rows
        // arrive.
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(getResources().getColor(R.color.sk_bg_color));
        }
        // Replaces rather than appends. With zero trades, showEmpty2() swaps in the placeholder
        // row, and the adapter is then notified again here.
        modules.clear();
        listView.refreshComplete();
        modules.addAll(data.data);
        if (modules.size() <= 0) {
            showEmpty2();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        super.setLoadingVisible(visible);
    }

    @Override
    public void setRefreshing(boolean pullToRefresh) {
        // Every load goes through here; nothing happens while presenter is null.
        if (presenter != null) {
            ((TodayQueryPresenter) presenter).loadTodayQuery(pullToRefresh);
        }

    }

    @Override
    public void showEmpty2() {
        if(listView == null)return;
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(getResources().getColor(R.color.sk_bg_color));
        }

        @SuppressWarnings("deprecation")
        int minHeight = listView.getHeight() - 2;
        emptyHeight = minHeight;
        // itemType 1 selects the no-data layout and view type 1; this single row replaces any
        // trade rows.
        XJYFuturesQueryTodaySuccessModule module = new XJYFuturesQueryTodaySuccessModule();
        module.itemType = 1;
        modules.clear();
        modules.add(module);
        adapter.notifyDataSetChanged();
        listView.refreshComplete();
    }

    @Override
    public void showPasswordDialog() {
        // Same visibility and height handling as showEmpty2(), but the single row uses itemType 4,
        // the clear-state layout.
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(getResources().getColor(R.color.sk_bg_color));
        }

        @SuppressWarnings("deprecation")
        int minHeight = listView.getHeight() - 2;
        emptyHeight = minHeight;
        XJYFuturesQueryTodaySuccessModule module = new XJYFuturesQueryTodaySuccessModule();
        module.itemType = 4;
        modules.clear();
        modules.add(module);
        adapter.notifyDataSetChanged();
        listView.refreshComplete();
    }

    class ModuleAdapter extends CommonAdapter<XJYFuturesQueryTodaySuccessModule> {

        public ModuleAdapter(Context context, List<XJYFuturesQueryTodaySuccessModule> modules,
                MultiItemTypeSupport<XJYFuturesQueryTodaySuccessModule>
                        listener) {
            super(context, modules, listener);
        }

        /**
         * Only reassigns the backing list; the caller still has to call notifyDataSetChanged().
         */
        public void setModules(List<XJYFuturesQueryTodaySuccessModule> modules) {
            this.datas = modules;
        }

        @Override
        public void convert(int position, ViewHolder holder, XJYFuturesQueryTodaySuccessModule module) {
            // Branches on the row's inflated layout rather than on itemType, so each branch must
            // match a layout returned by getItemLayoutId().
            if (holder.layoutId == R.layout.future_layout_trade_success_item) {
                holder.setText(R.id.tv_goods, module.agreementName);
                holder.setText(R.id.tv_time, module.bargainTime);
                holder.setText(R.id.tv_buysell, module.entrustDirection);
                // The divider is hidden on the first row only.
                holder.setVisibility(R.id.v_line, position == 0 ? View.GONE : View.VISIBLE);
                // Direction colour: flags 1, 3, 4 and 5 give blue; flag 0 colours by businessWay,
                // with 0 red, 1 green and anything else main text; any other flag, null included,
                // gives main text. E.g. karatEvenFlag 0 with businessWay 1 is green.
                if (TextUtils.equals(module.karatEvenFlag, "1") || TextUtils.equals(module.karatEvenFlag, "3")
                        || TextUtils.equals(module.karatEvenFlag, "4") || TextUtils.equals(module.karatEvenFlag, "5")) {
                    holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.public_blue_color));
                } else if (TextUtils.equals(module.karatEvenFlag, "0")) {
                    if (TextUtils.equals(module.businessWay, "0")) {
                        holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.quote_red_color));
                    } else if (TextUtils.equals(module.businessWay, "1")) {
                        holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.quote_green_color));
                    } else {
                        holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.sk_main_text));
                    }
                } else {
                    holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.sk_main_text));
                }

                TextView tvStrong = ((TextView) holder.getView(R.id.tv_strong));
                // Badge: 0 hides it, 1 shows the strong_even text in red, 2 the strong_reduce text
                // in yellow; any other value leaves the badge as this recycled row last set it.
                if (TextUtils.equals(module.strongEvenFlag, "0")) {
                    tvStrong.setVisibility(View.GONE);
                } else if (TextUtils.equals(module.strongEvenFlag, "1")) {
                    tvStrong.setVisibility(View.VISIBLE);
                    tvStrong.setText(getString(R.string.strong_even));
                    tvStrong.setTextColor(getResources().getColor(R.color.public_red_color));
                    tvStrong.setBackgroundResource(R.drawable.common_corner_bg_red_stroke_normal);
                } else if (TextUtils.equals(module.strongEvenFlag, "2")) {
                    tvStrong.setVisibility(View.VISIBLE);
                    tvStrong.setText(getString(R.string.strong_reduce));
                    tvStrong.setTextColor(getResources().getColor(R.color.tr_bg_yellow_dialog));
                    tvStrong.setBackgroundResource(R.drawable.common_corner_bg_yellow_stroke_normal);
                }


                holder.setText(R.id.tv_price, module.bargainPrice);
                holder.setText(R.id.tv_amount, module.bargainAmount);
                holder.setText(R.id.tv_trade_sum, module.bargainMoney);
            } else if (holder.layoutId == R.layout.future_listitem_no_data_margintop) {
                FrameLayout noData = ((FrameLayout) holder.getView(R.id.no_data));
                // The cast expects no_data to be the row's root inside the list; its height is set
                // to emptyHeight so the placeholder fills the list.
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) noData.getLayoutParams();
                params.height = emptyHeight;
                noData.setLayoutParams(params);
                noData.setVisibility(View.VISIBLE);
                ((ImageView) holder.getView(R.id.tv_icon)).setImageResource(R.drawable.public_empty_ic_query);
                holder.setText(R.id.tv_title, getResources().getString(R.string.tr_no_today_record));
            } else if (holder.layoutId == R.layout.future_listitem_clear_state_margintop_tab) {
                // The clear-state row gets the same emptyHeight sizing; its content comes from the
                // layout itself.
                LinearLayout llRecord = (LinearLayout) holder.getView(R.id.ll_clear_status);
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) llRecord.getLayoutParams();
                params.height = emptyHeight;
                llRecord.setLayoutParams(params);
            }
        }
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void hideRefresh() {
        // Relies on initView() having set loadingLayout.
        loadingLayout.setVisibility(View.GONE);
    }

    @OnClick(R2.id.public_tb_tv_icon1_left)
    public void click(View v) {
        int id = v.getId();
        // Only the toolbar's left icon is bound to this handler; tapping it closes the hosting
        // activity.
        if (id == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        }
    }
}
