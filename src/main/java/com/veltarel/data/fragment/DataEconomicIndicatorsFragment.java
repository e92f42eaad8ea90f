/*
 * Lists economic indicators for one selected country. initView registers for EventBus skin events,
 * finds the views, and asks the DataEconomicIndicatorsModel presenter for the country list and for
 * the indicators of selectedCountry. The country changes through either the tab layout's listener
 * or the more-country popup's listener. Each sets selectedCountry and reloads. Results come back
 * through the DataEconomicIndicatorsView callbacks, which switch among the mutually exclusive
 * loading, content and error states. Skin changes restyle the tabs, the list rows and the
 * more-country button, and the EventBus registration is removed in onDestroyView.
 */
package com.veltarel.data.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.feng.skin.manager.d.b_2;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.google.android.material.tabs.TabLayout;
import com.veltarel.data.R;
import com.veltarel.data.adapter.DataEconomicIndicatorsRefreshAdapter;
import com.veltarel.data.model.CompanyItemModel;
import com.veltarel.data.model.DataCountryModel;
import com.veltarel.data.model.IndicatorModel;
import com.veltarel.data.presenter.DataEconomicIndicatorsModel;
import com.veltarel.data.view.DataEconomicIndicatorsView;
import com.veltarel.data.widget.CountryPopup;
import com.veltarel.data.widget.DataTabCountryLayout;

import com.veltarel.device.common.CommonConfig;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.utils.ContextUtil;
import org.ellalix.utils.DensityUtil;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;

/**
 * 经济指标数据页
 */

public final class DataEconomicIndicatorsFragment
        extends BaseFragment
        implements DataEconomicIndicatorsView, DataTabCountryLayout.TabCountryListener,
        CountryPopup.CountryPopupListener {

    /**
     * newInstance goes through this shared factory; Factory's constructor is private, so this is
     * the only instance built.
     */
    public static final Factory FACTORY = new Factory();

    /**
     * Initial selection; every indicator request passes selectedCountry, so it decides which
     * country the list shows.
     */
    private final String defaultCountry="美国";
    private String selectedCountry = defaultCountry;

    private PullToRefreshRecycleView rvDataEconomicList;
    private ConstraintLayout clCountryRoot, clEconomicMoreCountry;
    private DataTabCountryLayout tabCountryIndicators;
    private View viewCountryLine, viewEconomicMoreCountry;
    private ImageView ivEconomicMoreCountry;
    private TextView tvEconomicMoreCity;
    private DataEconomicIndicatorsRefreshAdapter indicatorsAdapter;
    /**
     * Popup data delivered by onCompanyList; until it arrives it is null and the more-country
     * click only restyles the button.
     */
    private LinkedList<CompanyItemModel> companyList;
    /**
     * Created lazily on the first more-country click and reused afterwards.
     */
    private CountryPopup countryPopup;
    /**
     * Width of one tab: the screen width minus 32dp, split six ways. Example: 1080px wide at
     * density 3 gives (1080 − 96) / 6 = 164px. The more-country button uses the same width.
     */
    private final int tabWidth = (CommonConfig.screenWidth - DensityUtil.dp2px(getContext(), 32f)) / 6;

    // 数据加载 View
    private LoadingLayout loadingView;
    /**
     * Shows both the empty status and the error status, selected through setStatus.
     */
    private NetworkFailureLayout netFailLayout;

    @Override
    public BasePresenter createPresenter() {
        return createModel();
    }

    @Override
    protected BaseView createMvpView() {
        return createView();
    }

    public static DataEconomicIndicatorsFragment newInstance() {
        return FACTORY.createFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.data_fragment_layout_economic_indicators;
    }

    public DataEconomicIndicatorsModel createModel() {
        return new DataEconomicIndicatorsModel(ContextUtil.getAppContext());
    }

    protected DataEconomicIndicatorsView createView() {
        return this;
    }

    @Override
    protected void initView() {
        // The isRegistered check stops a repeated initView from registering the same subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The views must exist before loadInitialData, because loadIndicators(true) toggles them
        // through showLoading.
        findViews();
        loadInitialData();
    }

    private void loadInitialData() {
        ((DataEconomicIndicatorsModel) presenter).requestCountries();
        loadIndicators(true);
    }

    private void findViews() {
        clCountryRoot = (ConstraintLayout) findViewById(R.id.cl_country_root);
        initCountryTab();
        viewCountryLine = findViewById(R.id.view_country_line);
        viewEconomicMoreCountry = findViewById(R.id.view_economic_more_country);
        ivEconomicMoreCountry = (ImageView) findViewById(R.id.iv_economic_more_country);
        tvEconomicMoreCity = (TextView) findViewById(R.id.tv_economic_more_city);
        clEconomicMoreCountry = (ConstraintLayout) findViewById(R.id.cl_economic_more_country);
        // Sizes the more-country button to one tab width so it lines up with the tabs.
        ViewGroup.LayoutParams clLp = clEconomicMoreCountry.getLayoutParams();
        clLp.width = tabWidth;
        clEconomicMoreCountry.setLayoutParams(clLp);

        updateMoreCountryStyle(false);
        netFailLayout = (NetworkFailureLayout) findViewById(R.id.net_fail_layout);
        loadingView = (LoadingLayout) findViewById(R.id.llyt_loading);
        initRecyclerView();
        setListeners();
    }

    /**
     * check=true gives the popup-open look. If the context is null, it skips the font, text colour
     * and circle and sets only the icon. The unchecked branch picks the day or night icon by
     * b_2.b().a(), takes its colour and circle from b_2.b(), and clears the text background.
     */
    private void updateMoreCountryStyle(boolean check) {
        if (check) {
            Context context = getContext();
            if (context != null) {
                viewEconomicMoreCountry.setBackground(b_2.b().b(R.drawable.bg_economic_country_circle_check));
                tvEconomicMoreCity.setTypeface(Typeface.createFromAsset(context.getAssets(), "koudai_mid_bold.ttf"));
                tvEconomicMoreCity.setTextColor(ContextCompat.getColor(context, R.color.public_white_color));
                tvEconomicMoreCity.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_economic_country_text_check));
            }
            ivEconomicMoreCountry.setBackgroundResource(R.drawable.data_ic_economic_more_city_check);
        } else {
            if (!b_2.b().a()) {
                ivEconomicMoreCountry.setBackgroundResource(R.drawable.data_ic_economic_more_city_uncheck_day);
            } else {
                ivEconomicMoreCountry.setBackgroundResource(R.drawable.data_ic_economic_more_city_uncheck_night);
            }
            viewEconomicMoreCountry.setBackground(b_2.b().b(R.drawable.bg_economic_country_circle_uncheck));
            tvEconomicMoreCity.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvEconomicMoreCity.setTextColor(b_2.b().a(R.color.sk_main_sub_text));
            tvEconomicMoreCity.setBackground(null);
        }
    }

    private void setListeners() {
        clEconomicMoreCountry.setOnClickListener(view -> {
                    updateMoreCountryStyle(true);
                    // The popup fills the part of the root below the country divider. Example: a
                    // root height of 1200 with the divider bottom at 150 gives 1050.
                    int popupHeight = clCountryRoot.getHeight() - viewCountryLine.getBottom();
                    showCountryPopup(popupHeight);
                    // The company list is passed in again on every click, so the popup shows the
                    // latest list delivered by onCompanyList.
                    if (companyList != null && countryPopup != null) {
                        countryPopup.setCompanyList((List<CompanyItemModel>) companyList);
                        countryPopup.show(viewCountryLine);
                    }
                }
        );

        // PullToRefresh 的刷新事件
        rvDataEconomicList.setLFRecyclerViewListener(new PullToRefreshRecycleView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Countries are re-requested only when the list arrived but was empty; a null list
                // (not yet received) does not count. Passing false keeps the current list visible,
                // so the refresh header is the only progress shown.
                boolean isEmpty = companyList != null && companyList.isEmpty();
                if (isEmpty) {
                    ((DataEconomicIndicatorsModel) presenter).requestCountries();
                }
                loadIndicators(false);
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public void onScrollChange() {
            }

        });

        // The error panel's action repeats the full initial load, with the loading state.
        netFailLayout.setErrorClick(s -> {
            ((DataEconomicIndicatorsModel) presenter).requestCountries();
            loadIndicators(true);
        });
    }

    /**
     * Passing true hides the list and the error panel behind the loading view; passing false
     * leaves the screen as it is until results arrive.
     */
    private void loadIndicators(boolean showLoading) {
        if (showLoading) {
            showLoading();
        }
        ((DataEconomicIndicatorsModel) presenter).requestIndicators(selectedCountry);
    }

    private void showCountryPopup(int popupHeight) {
        if (getContext() != null) {
            // The popup keeps the height computed on the first click; later calls do not resize
            // it.
            if (countryPopup == null) {
                countryPopup = new CountryPopup(getContext(), popupHeight);
                countryPopup.setPopupListener(this);
            }
        }
    }

    private void initRecyclerView() {
        rvDataEconomicList = (PullToRefreshRecycleView) findViewById(R.id.rv_data_economic_list);
        if (getContext() != null) {
            indicatorsAdapter = new DataEconomicIndicatorsRefreshAdapter(getContext());
        }
        // Pull-to-refresh is on and load-more is off, matching the empty onLoadMore handler.
        rvDataEconomicList.setRefresh(true);
        rvDataEconomicList.disableLoadMore();
        rvDataEconomicList.setHasFixedSize(false);
        rvDataEconomicList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvDataEconomicList.setAdapter(indicatorsAdapter);
    }

    private void initCountryTab() {
        tabCountryIndicators = (DataTabCountryLayout) findViewById(R.id.tab_country_indicators);
        tabCountryIndicators.setTabWidth(tabWidth);
        // Removes the default selection indicator and makes the ripple transparent.
        tabCountryIndicators.setSelectedTabIndicator(null);
        tabCountryIndicators.setTabRippleColorResource(R.color.public_trans);
        tabCountryIndicators.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabCountryIndicators.setTabCountrySelectListener(this);
    }


    /**
     * EventBus 2 delivers events by the method name onEvent, so this name and its public modifier
     * must stay. The more-country button stays checked if the popup is currently showing.
     */
    public final void onEvent(SkinChangeEvent event) {
        tabCountryIndicators.updateTabStyle();
        indicatorsAdapter.refreshItems();
        updateMoreCountryStyle(countryPopup == null ? false : countryPopup.isShowing());
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        netFailLayout.setVisibility(View.GONE);
        rvDataEconomicList.setVisibility(View.GONE);
    }

    private void showContent() {
        loadingView.setVisibility(View.GONE);
        netFailLayout.setVisibility(View.GONE);
        rvDataEconomicList.setVisibility(View.VISIBLE);
    }

    private void showError(int status) {
        loadingView.setVisibility(View.GONE);
        netFailLayout.setVisibility(View.VISIBLE);
        netFailLayout.setStatus(status);
        rvDataEconomicList.setVisibility(View.GONE);
    }

    @Override
    public void onCountryList(List<DataCountryModel> data) {
        tabCountryIndicators.setTabDataList(data);
        // Reselects selectedCountry instead of leaving the default tab after rebuilding the tabs.
        // The value is read when the posted task runs 200 ms later, so a change made within that
        // delay is used.
        tabCountryIndicators.postDelayed(() -> tabCountryIndicators.selectCountry(selectedCountry), 200);
    }

    @Override
    public void onCompanyList(LinkedList<CompanyItemModel> datCountryList) {
        // Kept by reference and passed to the popup on its next opening.
        companyList=datCountryList;
    }

    @Override
    public void onIndicatorsLoaded(List<IndicatorModel> data) {
        // stopRefresh gets true on success and false in onLoadError, closing any pull-to-refresh
        // in progress either way.
        rvDataEconomicList.stopRefresh(true);
        showContent();
        // The empty status is shown only when there is neither old nor new data to display.
        // onLoadError shows the error status.
        if (indicatorsAdapter.getDataList().isEmpty() && data.isEmpty()) {
            showError(NetworkFailureLayout.STATUS_EMPTY);
        } else {
            // Clearing before addData makes each load a full replacement. Example: 10 old rows and
            // an empty new list leave an empty list in the content state.
            List<IndicatorModel> list = indicatorsAdapter.getDataList();
            if (list != null) {
                list.clear();
            }
            indicatorsAdapter.addData(data);

        }
    }

    @Override
    public void onLoadError(String error) {
        rvDataEconomicList.stopRefresh(false);
        showError(NetworkFailureLayout.STATUS_ERROR);
        // The presenter's error message is also shown as a toast alongside the error panel.
        DensityUtil.showToast(getContext(), error);
    }

    @Override
    public void onTipError(String error) {
    }

    @Override
    public void onCountrySelected(String country) {
        // A popup choice also moves the tab selection, so the tabs and the list show the same
        // country.
        tabCountryIndicators.selectCountry(country);
        selectedCountry = country;
        loadIndicators(true);
    }

    @Override
    public void onPopupDismiss() {
        // Returns the more-country button to its unchecked styling when the popup closes.
        updateMoreCountryStyle(false);
    }

    @Override
    public void onCountryChanged(String country) {
        selectedCountry = country;
        loadIndicators(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration made in initView, so skin events stop once the view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public static final class Factory {

        /**
         * Private, so FACTORY is the only instance created.
         */
        private Factory() {
        }

        public final DataEconomicIndicatorsFragment createFragment() {
            return new DataEconomicIndicatorsFragment();
        }
    }
}
