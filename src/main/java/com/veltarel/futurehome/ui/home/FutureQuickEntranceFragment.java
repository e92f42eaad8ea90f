/*
 * Shows the futures quick-entry grid: a fixed list of titled icons, four per row, each opening a
 * feature page when tapped. loadEntrances builds the list, adding two trading entries only when
 * the futures provider reports futures as enabled, and installs a fresh adapter. It runs from
 * initView and again on each RefreshEvent received through the event bus, which is registered in
 * onCreateView and unregistered in onDestroyView. Tap handling dispatches on the entry's title
 * string, so titles in the list and in the switch must match exactly.
 */
package com.veltarel.futurehome.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.futurehome.R;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.img.ImageLoader;
import org.ellalix.router.EventBusHelper;
import org.ellalix.router.RouterHelper;
import org.ellalix.utils.DensityUtil;
import org.veltarel.finance.arouter.ARouterHelper;
import org.veltarel.finance.arouter.future.IFutureIProvider;
import org.ellalix.router.event.RefreshEvent;
import org.veltarel.finance.util.Navigator;

/**
 * 期货快捷入口模块
 */
public class FutureQuickEntranceFragment extends BaseFragment implements BaseView {

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_quick_entrance;
    }

    /**
     * Assigned in initView; stays null until then.
     */
    RecyclerView recyclerView;
    /**
     * Created on the first tap of their entries and reused afterwards; only their class names are
     * used, to open a host activity.
     */
    private Fragment hedgingFragment;
    private Fragment varietyFragment;

    private QuickEntranceAdapter adapter;

    @Override
    protected void initView() {
        // Four columns, matching the position < 4 first-row check in bindItem.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_top_quick_entrance);
        recyclerView.setLayoutManager(manager);
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        loadEntrances();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pairs with the unregister in onDestroyView, tying the subscription to the view's
        // lifetime rather than the fragment's.
        EventBusHelper.getInstance().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The list has six entries, or eight when futures are enabled: with futures enabled the grid
     * shows two full rows of four, without it a row of four and a row of two. The order here is
     * the display order.
     */
    private void loadEntrances() {
        List<EntranceItem> entries = new ArrayList<>();
        entries.add(new EntranceItem("自由价差", R.drawable.ic_zycj_qh));
        entries.add(new EntranceItem("龙虎榜", R.drawable.ic_lhb_qh));
        entries.add(new EntranceItem("持仓分析", R.drawable.ic_ccfx_qh));
        IFutureIProvider futureProvider = ARouterHelper.getProvider(IFutureIProvider.class);
        // A missing provider is treated the same as futures being disabled.
        if (futureProvider != null && futureProvider.isFutureEnabled()) {
            entries.add(new EntranceItem("实盘交易", R.drawable.gif_spjy));
            entries.add(new EntranceItem("交易规则", R.drawable.ic_jygz_qh));
        }
        entries.add(new EntranceItem("品种推荐", R.drawable.ic_pztj_qh));
        entries.add(new EntranceItem("对冲品种", R.drawable.ic_dcpz_qh));

        entries.add(new EntranceItem("期货入门", R.drawable.ic_qhrm_qh));
        // When called before initView has found the list, the entries are built but discarded.
        if (recyclerView == null){
            return;
        }
        // A new adapter per call, rather than updating the old one, so a refresh replaces the
        // whole grid.
        adapter = new QuickEntranceAdapter(entries);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 主线程订阅，收到事件后重新加载入口列表
     */
    public void onEventMainThread(RefreshEvent event) {
        // A null event is ignored; any other RefreshEvent rebuilds the entries, which re-reads
        // whether futures are enabled.
        if (event == null) {
            return;
        }
        loadEntrances();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.getInstance().unregister(this);
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is supplied; the fragment works only as its own view.
        return null;
    }

    @Override
    protected BaseView createMvpView() {
        return this;
    }

    public class QuickEntranceAdapter extends RecyclerView.Adapter<QuickEntranceAdapter.EntryViewHolder> {

        /**
         * Shares the list passed in, without copying.
         */
        private List<EntranceItem> entries;

        public QuickEntranceAdapter(List<EntranceItem> entries) {
            this.entries = entries;
        }

        @Override
        public EntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return createItemView(parent, viewType);
        }

        public EntryViewHolder createItemView(ViewGroup container, int viewType) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.future_item_quick_entrance, container, false);
            return new EntryViewHolder(view);
        }

        class EntryViewHolder extends RecyclerView.ViewHolder {

            TextView titleView, flagView;
            ImageView iconView;

            public EntryViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_name);
                iconView = itemView.findViewById(R.id.iv_entrance);
                flagView = itemView.findViewById(R.id.tv_flag_has_choose);
            }
        }

        @Override
        public void onBindViewHolder(EntryViewHolder holder, int position) {
            bindItem(holder, position);
        }

        public void bindItem(EntryViewHolder holder, int position) {
            final EntranceItem item = entries.get(position);
            holder.titleView.setText(item.title);
            // The flag view is hidden for every entry.
            holder.flagView.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.iconView.getLayoutParams();
            // Positions 0 to 3 form the top grid row and get an 8 dp top margin; position 4 onward
            // gets 16 dp, so the fifth entry starts the second row with the wider gap.
            if (position < 4) {
                layoutParams.topMargin = DensityUtil.dp2px(getContext(), 8.0F);
            } else {
                layoutParams.topMargin = DensityUtil.dp2px(getContext(), 16.0F);
            }
            holder.iconView.setLayoutParams(layoutParams);
            ImageLoader.load(getContext(), cn.feng.skin.manager.d.b_2.b().b(item.iconRes), holder.iconView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Matches on the display title, so renaming an entry without updating its case
                    // leaves the tap doing nothing.
                    switch (item.title) {
                        case "交易规则":
                            // The rules and introduction entries open the same routed activity,
                            // differing only in the url and title extras.
                            Class<?> tradeWeb = (Class<?>) RouterHelper.getInstance().getRouteClass(100663297);
                            Intent intent = new Intent(getActivity(), tradeWeb);
                            intent.putExtra("url", "https://act.finance-app.example/futures/trading-rules/");
                            intent.putExtra("title", "交易规则");
                            getActivity().startActivity(intent);
                            break;
                        case "品种推荐":
                            // Built once through the router and cached in the fragment field; here
                            // only its class name is used.
                            if (varietyFragment == null) {
                                varietyFragment = (Fragment) ARouter.getInstance().build("/data/VarietyCycleFragment").navigation(getContext());
                            }
                            Navigator.openEmptyActivityFromContext(getContext(), varietyFragment.getClass().getName());
                            break;
                        case "对冲品种":
                            if (hedgingFragment == null) {
                                hedgingFragment = (Fragment) ARouter
                                        .getInstance()
                                        .build("/data/HedgingFragment")
                                        .navigation(getContext());
                            }
                            Navigator.openEmptyActivityFromContext(getContext(), hedgingFragment.getClass().getName());

                            break;
                        case "实盘交易":
                            // Opens the page registered for route 0 as a url with the trade tab
                            // query appended, through Navigator.
                            Class<?> clazz = (Class<?>) RouterHelper.getInstance().getRouteClass(0);
                            StringBuilder url = new StringBuilder(clazz.getName());
                            url.append("?cur_tab=trade_type");
                            Navigator.openUrlFinishing(getContext(), "PAGE", url.toString(), false);
                            break;
                        case "期货入门":
                            Class<?> webClazz = (Class<?>) RouterHelper.getInstance().getRouteClass(100663297);
                            Intent introIntent = new Intent(getActivity(), webClazz);
                            introIntent.putExtra("url", "https://act.finance-app.example/futrues-introduction/#/");
                            introIntent.putExtra("title", "期货入门");
                            getActivity().startActivity(introIntent);

                            break;
                        case "自由价差":
                            // Unlike the variety and hedging entries, these instances are built
                            // fresh on every tap, again only for their class names.
                            Object freeSpreadsFragment = ARouter
                                    .getInstance()
                                    .build("/data/FreeSpreadsFragment")
                                    .navigation();
                            Navigator.openEmptyActivityFromContext(getActivity(), freeSpreadsFragment.getClass().getName());
                            break;
                        case "持仓分析":
                            Object entryPositionFragment = ARouter
                                    .getInstance()
                                    .build("/data/FutureEntryPositionFragment")
                                    .navigation();
                            Navigator.openEmptyActivityFromContext(getActivity(), entryPositionFragment.getClass().getName());
                            break;
                        case "龙虎榜":
                            // This entry opens an activity route directly instead of a fragment
                            // host.
                            ARouter.getInstance().build("/futurehome/MainBuyAndSellRatioActivity").navigation();
                            break;

                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }
    }

    public static class EntranceItem {
        /**
         * Defaults to empty, but the only constructor overwrites it.
         */
        public String title = "";
        public int iconRes;

        public EntranceItem(String title, int iconRes) {
            this.title = title;
            this.iconRes = iconRes;
        }
    }
}
