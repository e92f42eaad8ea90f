/*
 * Shows a futures top-holder screen for one contract code. The presenter loads a
 * FuturesDragonTigerData, and showData stores it, writes its trade date, feeds the chart through
 * ChartHelper and rebuilds three child pages in a ViewPager. A date picked in the calendar dialog
 * becomes selectedDate and goes with code on the next requestData. The filter from updateParams
 * reaches the child pages through dispatchData. onResume loads again whenever loadedCode differs
 * from code, and loadedCode is cleared when the view or fragment is destroyed. Touching a chart
 * bar fills the time, buy, sell and ratio labels from the matching holding rows.
 */
package com.veltarel.futurelhb.ui;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.BasePresenter;
import com.alnobex.corechart.charts.GCommonChart;
import com.alnobex.corechart.data.GCommonEntry;
import com.alnobex.corechart.renderer.HighlightRenderer;
import com.veltarel.futurelhb.R;
import com.veltarel.futurelhb.presenter.QuotesLHBPresenter;
import com.veltarel.futurelhb.view.QuotesLHBView;
import com.veltarel.futurelhb.model.BuyAndSellPositionList;
import com.veltarel.futurelhb.model.FuturesDragonTigerData;
import com.veltarel.futurelhb.model.NetPosition;
import com.veltarel.futurelhb.widget.CircleSetIndicatorView;
import com.veltarel.futurelhb.widget.PositionViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.DensityUtil;
import org.ellalix.utils.NumberParseUtil;
import org.ellalix.utils.NumberFormatter2;
import org.ellalix.utils.DateUtil;
import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.button.round.RoundLinearLayout;
import org.veltarel.finace.ChartHelper;
import org.veltarel.finance.widget.FragmentStatePagerAdapterNoSave;
import org.veltarel.finance.widget.calendar.CalendarDialog;

public class QuotesLHBFragment extends BaseFragment implements QuotesLHBView {

    /**
     * The type is kept in the arguments under "page_type" and read back in onCreate; 0 gives the
     * tab a 32dp top margin, and any other value gives 40dp.
     */
    public static Fragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("page_type",type);
        QuotesLHBFragment lhbFragment = new QuotesLHBFragment();
        lhbFragment.setArguments(args);
        return lhbFragment;
    }

    @BindView(R.id.tv_data)
    TextView tvData;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_buy_value)
    TextView tvBuyValue;
    @BindView(R.id.tv_sell_value)
    TextView tvSellValue;
    @BindView(R.id.tv_rate_value)
    TextView tvRateValue;

    @BindView(R.id.mChart)
    GCommonChart mChart;

    @BindView(R.id.tab)
    GKDTabLayout tabLayout;
    @BindView(R.id.viewPager)
    PositionViewPager viewPager;
    @BindView(R.id.rLayout_data)
    RoundLinearLayout rLayoutData;

    /**
     * Backs the pager adapter. setupPages refills it in the order position, turnover, net
     * position, and getPageTitle depends on that order.
     */
    private List<Fragment> fragments = new ArrayList<>(3);
    private QuotesPagerAdapter pagerAdapter;
    private BuyAndSellFragment netPositionFragment;
    private BuyAndSellFragment positionFragment;
    private TurnoverFragment turnoverFragment;

    /**
     * The result of the latest showData. It stays null until the first load, so the chart listener
     * and refreshChart check it before use.
     */
    private FuturesDragonTigerData dragonTigerData;
    private String code;
    /**
     * The code whose data is on screen; onResume compares it with code to decide whether to load.
     */
    private String loadedCode;

    private ChartHelper chartHelper;
    /**
     * The page the user last selected. setupPages uses it to restore the same tab after it
     * replaces the adapter.
     */
    private int currentPage;

    /**
     * Sets up the chart renderer with no value labels and a red-then-green colour pair, wires the
     * listeners, links the tabs to the pager and sets the tab margin from pageType, which onCreate
     * reads from the arguments.
     */
    @Override
    protected void initView() {
        chartHelper = new ChartHelper(mChart);
        chartHelper.renderer.setShowValue(false);
        chartHelper.renderer.setValueStyle(1);
        chartHelper.renderer.setColors(new int[]{
                getResources().getColor(R.color.public_red_color),
                getResources().getColor(R.color.public_green_color)
        });

        setListeners();
        buyCircleBg.setColor(cn.feng.skin.manager.d.b_2.b().a(R.color.sk_card_color_90));
        sellCircleBg.setColor(cn.feng.skin.manager.d.b_2.b().a(R.color.sk_card_color_90));
        tabLayout.setupWithViewPager(viewPager);
        // This first adapter wraps the still-empty fragments list; setupPages installs a new
        // adapter once data arrives.
        pagerAdapter = new QuotesPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tabLayout.getLayoutParams();
        if (pageType == 0) {
            params.topMargin = DensityUtil.dp2px(getContext(), 32.0f);
        } else {
            params.topMargin = DensityUtil.dp2px(getContext(), 40.0f);
        }
        tabLayout.setLayoutParams(params);
    }

    /**
     * Stays 0 when the fragment has no arguments.
     */
    private int pageType = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            pageType = args.getInt("page_type",0);
        }
    }

    private void setListeners() {
        // Retry passes false, so a date chosen earlier in the calendar is requested again and not
        // reset.
        failureLayout.setErrorClick(new NetworkFailureLayout.OnErrorClickListener() {
            @Override
            public void onClick(int status) {
                requestData(false);
            }
        });

        mChart.setDrawHightListener(new HighlightRenderer.OnDrawHightListener() {
            @Override
            public void onHighlightChanged(List<GCommonEntry> rows, int selectedIndex) {
                if (dragonTigerData == null) return;

                // chart entries are in reverse order of the holding list
                int index = dragonTigerData.top20Holdings.sellHoldingList.size() - 1 - selectedIndex;
                // The bounds are checked against the sell list only, and the buy list is read at
                // the same index, so it must be at least as long. With 5 sell rows, selectedIndex
                // 0 maps to index 4 and selectedIndex 4 maps to index 0.
                if (index < 0 || index >= dragonTigerData.top20Holdings.sellHoldingList.size()) return;
                int buyNumber = dragonTigerData.top20Holdings.buyHoldingsList.get(index).number;
                int sellNumber = dragonTigerData.top20Holdings.sellHoldingList.get(index).number;

                tvTime.setText(dragonTigerData.top20Holdings.sellHoldingList.get(index).tradeDate);
                tvBuyValue.setText(String.valueOf(buyNumber));
                tvSellValue.setText(String.valueOf(sellNumber));
                // The ratio is rounded to two places and then parsed back, so the colour test uses
                // the rounded value. For example, 1003 / 1000 = 1.003 gives "1.00", which parses
                // to 1.0 and takes the neutral branch, while 1500 / 1000 gives "1.50" in red.
                String buyRate = NumberFormatter2.format((float) buyNumber / (float) sellNumber, 2);
                float rate = NumberParseUtil.parseFloat(buyRate);
                if (rate > 1) {
                    tvRateValue.setText(buyRate);
                    tvRateValue.setTextColor(cn.feng.skin.manager.d.b_2.b().a(R.color.public_red_color));
                } else if (rate < 1) {
                    tvRateValue.setText(buyRate);
                    tvRateValue.setTextColor(cn.feng.skin.manager.d.b_2.b().a(R.color.public_green_color));
                } else {
                    tvRateValue.setText("1.00");
                    tvRateValue.setTextColor(cn.feng.skin.manager.d.b_2.b().a(R.color.sk_main_text));
                }
            }

            @Override
            public void onDrawHighlight(int maxVol, int minVol, Paint p) {
            }

            @Override
            public void onDrawHighlightValue(int maxVol, int minVol, Paint p) {
            }

            @Override
            public void onEntryHighlighted(GCommonEntry entry, boolean holdView, int selectedIndex) {
            }
        });

        // The dialog opens on the loaded trade date, so dragonTigerData must already be set when
        // the row is tapped.
        rLayoutData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CalendarDialog(getContext(), new Date(dragonTigerData.tradeDate), new CalendarDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(CalendarDialog dialog, Date startDateTime, Date endDateTime) {
                        dialog.dismiss();
                        // Only the start date is used. Passing false to requestData makes the
                        // presenter get this yyyy-MM-dd string.
                        selectedDate = DateUtil.formatDate(startDateTime, "yyyy-MM-dd");
                        requestData(false);
                    }
                }).show();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    private String selectedDate;

    /**
     * Overwrites selectedDate with the loaded trade date, so later retries ask for the same day
     * that is shown. showData calls this before setupPages.
     */
    private void bindDate() {
        selectedDate = DateUtil.formatTime(dragonTigerData.tradeDate, "yyyy-MM-dd");
        tvData.setText(DateUtil.formatTime(dragonTigerData.tradeDate, "yyyy/MM/dd"));

        refreshChart();
    }

    private void refreshChart() {
        if (dragonTigerData == null) return;
        // The chart gets its models and both label arrays straight from top20Holdings; the
        // highlight listener maps bar indexes back onto the holding lists.
        chartHelper.setData(dragonTigerData.top20Holdings.multyModels, dragonTigerData.top20Holdings.keyDisplays, dragonTigerData.top20Holdings.valueDispalys);
    }

    /**
     * Each load creates three new child fragments and a new adapter, then pushes data into them at
     * once, before their views exist. TurnoverFragment keeps what it is given in fields and
     * applies it in initView. currentPage is set on both the pager and the tab bar so the user
     * stays on the same page.
     */
    private void setupPages() {
        if (dragonTigerData != null) {
            fragments.clear();
            positionFragment = BuyAndSellFragment.newInstance(false);
            fragments.add(positionFragment);
            turnoverFragment = TurnoverFragment.newInstance();
            fragments.add(turnoverFragment);
            netPositionFragment = BuyAndSellFragment.newInstance(true);
            fragments.add(netPositionFragment);

            viewPager.setAdapter(new QuotesPagerAdapter(getChildFragmentManager()));
            dispatchData();

            viewPager.setCurrentItem(currentPage);
            tabLayout.setCurrentTab(currentPage);
        }
    }

    private void dispatchData() {
        // A page whose data is null is skipped and keeps whatever it held before.
        if (positionFragment != null && dragonTigerData.buyAndSellPositionList != null) {
            BuyAndSellPositionList positionList = dragonTigerData.buyAndSellPositionList;
            positionFragment.setPositionLists(positionList.buyPositionList, positionList.sellPositionList);
            if (positionFragment != null) {
                positionFragment.setQuoteInfo(filterType, filterValue);
            }
        }

        if (turnoverFragment != null && dragonTigerData.turnover != null) {
            turnoverFragment.setTurnoverData(dragonTigerData.turnover);
            turnoverFragment.setFilter(filterValue, filterType);
        }

        // The net position page reuses BuyAndSellFragment, built with true, and is fed the
        // new-position lists.
        if (netPositionFragment != null && dragonTigerData.netPosition != null) {
            NetPosition netPosition = dragonTigerData.netPosition;
            netPositionFragment.setPositionLists(netPosition.buyNewPositionList, netPosition.sellNewPositionList);

            if (netPositionFragment != null) {
                netPositionFragment.setQuoteInfo(filterType, filterValue);
            }
        }
    }

    /**
     * With true, the presenter always gets an empty date. With false, it gets selectedDate, or an
     * empty date when selectedDate is null or empty, since TextUtils.isEmpty covers both.
     */
    public void requestData(boolean is_date_changed) {
        if (is_date_changed) {
            ((QuotesLHBPresenter) presenter).loadData(code, "");
        } else {
            if (TextUtils.isEmpty(selectedDate)) {
                ((QuotesLHBPresenter) presenter).loadData(code, "");
            } else {
                ((QuotesLHBPresenter) presenter).loadData(code, selectedDate);
            }
        }
    }

    /**
     * Set only by updateParams and handed to the child pages in dispatchData.
     */
    private String filterType;
    private String filterValue;

    class QuotesPagerAdapter extends FragmentStatePagerAdapterNoSave {

        QuotesPagerAdapter(FragmentManager fm) {
            super(fm, 1);
        }

        @Override
        public Parcelable saveState() {
            // Returning null keeps no page state across a save, so the pages are built again from
            // the fragments list.
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * The tab words, in the page order setupPages fixes.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return new String[]{"持仓", "成交量", "净持仓"}[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every existing page as removed whenever the data
            // set changes, so stale child fragments are not kept.
            return POSITION_NONE;
        }
    }

    @BindView(R.id.cons_content)
    ConstraintLayout consContent;
    @BindView(R.id.loading)
    LoadingLayout loadingLayout;
    @BindView(R.id.faillayout)
    NetworkFailureLayout failureLayout;

    @BindView(R.id.sell_circle_bg)
    CircleSetIndicatorView sellCircleBg;
    @BindView(R.id.buy_circle_bg)
    CircleSetIndicatorView buyCircleBg;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quotes_lhb;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Logger.d("TestLHB", "=lhb=onCreateView==");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // TextUtils.equals treats two nulls as equal. If setCode was never called, both values are
        // null and nothing loads; after setCode("X"), the first resume loads X with no date.
        if (!TextUtils.equals(loadedCode, code)) {
            ((QuotesLHBPresenter) presenter).loadData(code, "");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing this forces onResume to load again for the recreated view, even when code is
        // unchanged.
        loadedCode = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loadedCode = null;
    }

    @Override
    public void showLoading() {
        consContent.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        failureLayout.setStatus(NetworkFailureLayout.STATUS_LOADING);
    }

    @Override
    public void showData(FuturesDragonTigerData fdtData, String code) {
        // loadedCode comes from the callback argument, not from the field, so it records which
        // code this data belongs to.
        loadedCode = code;
        this.dragonTigerData = fdtData;
        consContent.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        failureLayout.setStatus(NetworkFailureLayout.STATUS_CONTENT);
        // bindDate must run before setupPages; both read the dragonTigerData set just above.
        bindDate();
        setupPages();
    }

    @Override
    public void showContent() {
        consContent.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        failureLayout.setStatus(NetworkFailureLayout.STATUS_ERROR);
    }

    @Override
    public void showError() {
        consContent.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        failureLayout.setStatus(NetworkFailureLayout.STATUS_EMPTY);
    }

    /**
     * Only stores the code; the load happens on the next onResume, because the code now differs
     * from loadedCode.
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Only the position page gets the new filter at once. The turnover and net position pages get
     * it on the next dispatchData, and the new code loads on the next onResume.
     */
    public void updateParams(String code, String type, String value) {
        this.code = code;
        this.filterValue = value;
        this.filterType = type;

        if (positionFragment != null) {
            positionFragment.setQuoteInfo(type, value);
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected QuotesLHBView createMvpView() {
        return this;
    }

    public QuotesLHBPresenter newPresenter() {
        // Uses the application context, so the presenter holds no reference to the activity.
        return new QuotesLHBPresenter(getActivity().getApplicationContext());
    }
}
