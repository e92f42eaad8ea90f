/*
 * Shows four position-list pages, one for each kind from 0 to 3, in a view pager with tabs. It
 * keeps one company name and one quote code that every page filters by. Values given to setParams
 * before initView reach each page once the pages are made. Later choices arrive through
 * handleResult, which the parent fragment calls with the instrument picker's result (request 10)
 * or the company picker's result (request 11). Either result updates all four pages, reloads them
 * and updates the matching label.
 */
package com.veltarel.data.entry.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.data.R;
import com.veltarel.data.store.SearchKeywordStore;
import com.veltarel.data.entry.module.HedgingTagInstrumentModel;
import com.veltarel.data.ui.FutureCompanyActivity;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.helper.FragmentLauncher;
import org.veltarel.finance.widget.FragmentStatePagerAdapterNoSave;

public class FutureEntryPositionAnlyseFragment extends BaseFragment {

    @BindView(R.id.viewPager)
    ViewPager viewPager2;
    @BindView(R.id.tabView)
    GKDTabLayout tabLayout;

    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.tv_quote_name)
    TextView tvQuoteName;

    /**
     * The pages for kinds 0 to 3. The fragments list holds these same objects, so filters set
     * through either one reach the pages the pager shows.
     */
    private FutureEntryPositionAnlyseItemFragment typeFragment0, typeFragment1, typeFragment2, typeFragment3;
    private List<Fragment> fragments;
    /**
     * Read from the store when the fragment object is made. setParams may overwrite it before
     * initView runs.
     */
    private String companyName = SearchKeywordStore.getAnalyseCompany();
    private String quoteCode, quoteName;
    private int tabIndex;
    /**
     * The last chosen instrument. It stays null until a pick comes back, and onClick fills in a
     * default before it opens the picker.
     */
    private HedgingTagInstrumentModel tagInstrument;//合约model

    @Override
    protected int getLayoutId() {
        return R.layout.future_entry_position_anlyse;
    }

    /**
     * Only stores the values. They take effect when initView runs, so this must be called before
     * the view is created.
     */
    public void setParams(String companyName, String quoteCode, String quoteName, int tabIndex) {
        this.companyName = companyName;
        this.quoteCode = quoteCode;
        this.quoteName = quoteName;
        this.tabIndex = tabIndex;
    }

    @Override
    protected void initView() {
        fragments = new ArrayList<>();
        typeFragment0 = FutureEntryPositionAnlyseItemFragment.newInstance(0);
        typeFragment1 = FutureEntryPositionAnlyseItemFragment.newInstance(1);
        typeFragment2 = FutureEntryPositionAnlyseItemFragment.newInstance(2);
        typeFragment3 = FutureEntryPositionAnlyseItemFragment.newInstance(3);
        fragments.add(typeFragment0);
        fragments.add(typeFragment1);
        fragments.add(typeFragment2);
        fragments.add(typeFragment3);
        tvCompanyName.setText(companyName);
        // Empty values are skipped, so the pages keep their own default company and quote code.
        if (!TextUtils.isEmpty(companyName)) {
            for (Fragment fragment : fragments) {
                ((FutureEntryPositionAnlyseItemFragment) fragment).setCompanyName(companyName);
            }
        }
        if (!TextUtils.isEmpty(quoteCode)) {
            for (Fragment fragment : fragments) {
                ((FutureEntryPositionAnlyseItemFragment) fragment).setQuoteCode(quoteCode);
            }
        }
        // The quote label is set only when both a company and a code are present. Otherwise the
        // layout's own text stays.
        if (!TextUtils.isEmpty(companyName)&&
                !TextUtils.isEmpty(quoteCode)) {
            tvQuoteName.setText(quoteName);
        }
        viewPager2.setAdapter(new AnalysePagerAdapter(getChildFragmentManager()));
        setupTabs();
        // tabIndex is 0 unless setParams gave another value.
        tabLayout.setCurrentTab(tabIndex);
    }

    private void setupTabs() {
        // A tab tap moves the pager to the same position. The pager is then handed to the tab
        // strip.
        this.tabLayout.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int i) {
                FutureEntryPositionAnlyseFragment.this.viewPager2.setCurrentItem(i);
            }
        });
        this.tabLayout.setViewPager(viewPager2);
    }

    @OnClick({R.id.ll_future_name, R.id.ll_quote_name})
    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.ll_quote_name){
            Intent intent = new Intent(getContext(), EmptyActivity.class);
            intent.putExtra("showType", 1);
            intent.putExtra("isRemove", 0);
            // With no instrument chosen yet, a default with code AP2110 is sent as the previously
            // picked one.
            if (tagInstrument==null){
                tagInstrument = new HedgingTagInstrumentModel();
                tagInstrument.showCode="AP2110";
                tagInstrument.baseName="苹果2110";
            }
            intent.putExtra("old_tagInstrumentModels", (android.os.Parcelable) tagInstrument);
            // Request code 10 must match handleResult and the parent's onActivityResult, which
            // routes the result back here.
            FragmentLauncher.startFragmentForResult(getContext(), HedgingSelectFragment.class.getName(), intent,true,10);
        }else if (v.getId()==R.id.ll_future_name){
            // The parent routes request code 11 to the company branch of handleResult.
            FutureCompanyActivity.start(getActivity(), 11);
        }
    }

    //处理fragment页面回传数据
    public void handleResult(int requestCode, Intent data) {
        // A pick that returns no data changes nothing.
        if (data == null)
            return;

        // Any request code other than 10 is treated as a company pick. The parent only passes 10
        // and 11 here.
        if (requestCode==10){
            tagInstrument = data.getParcelableExtra("tagInstrumentModels");
            // A missing instrument leaves tagInstrument null, so the next click restores the
            // default.
            if (tagInstrument==null){
                return;
            }
            // Each page gets the new code and reloads. loadData returns early on pages that are
            // not visible, and those pages load when they resume.
            for (Fragment fragment : fragments) {
                ((FutureEntryPositionAnlyseItemFragment) fragment).setQuoteCode(tagInstrument.showCode);
                ((FutureEntryPositionAnlyseItemFragment) fragment).loadData();
            }
            tvQuoteName.setText(tagInstrument.baseName);
        }else{
            String company = FutureCompanyActivity.obtainCompanyByIntent(data);
            if (TextUtils.isEmpty(company))
                return;
            // Saved to the store so that a later instance of this fragment starts with this
            // company.
            SearchKeywordStore.saveAnalyseCompany(company);

            //页面通知数据更新
            for (Fragment fragment : fragments) {
                ((FutureEntryPositionAnlyseItemFragment) fragment).setCompanyName(company);
                ((FutureEntryPositionAnlyseItemFragment) fragment).loadData();
            }

            this.tvCompanyName.setText(company);
        }
    }

    /**
     * Serves the fixed page list. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on
     * screen is resumed, so only that page runs its onResume load.
     */
    class AnalysePagerAdapter extends FragmentStatePagerAdapterNoSave {


        public AnalysePagerAdapter(FragmentManager fm) {
            super(fm,FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * There is no MVP view or presenter, because this fragment only routes filters to its pages.
     */
    @Override
    protected BaseView createMvpView() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
