/*
 * Top screen with two tabs, an analysis page and a detail page, each a child fragment shown in a
 * view pager. initView reads the company, quote name, quote code and inner tab index from the
 * activity's intent. It passes them to the pages before the pages make their views. Results from
 * the pickers the pages open arrive in onActivityResult and are routed by request code: 10 and 11
 * go to the analysis page, 12 to the detail page.
 */
package com.veltarel.data.entry.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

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

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.widget.FragmentStatePagerAdapterNoSave;

public class FutureEntryPositionFragment extends BaseFragment {

    @BindView(R.id.viewPager)
    ViewPager viewPager2;
    @BindView(4165)
    GKDTabLayout tabLayout;

    /**
     * Kept so that onActivityResult reaches the same instances the pager shows.
     */
    private FutureEntryPositionAnlyseFragment anlyseFragment;
    private FutureEntryPositionDetailFragment detailFragment;
    private List<Fragment> fragments;
    private String companyName,quoteName, quoteCode;
    private int tabIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.future_entry_position;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected BaseView createMvpView() {
        return null;
    }

    @Override
    protected void initView() {
        fragments = new ArrayList<>();
        anlyseFragment = new FutureEntryPositionAnlyseFragment();
        detailFragment = new FutureEntryPositionDetailFragment();

        // The analysis page gets values only when company, code and name are all present, while
        // the detail page needs only the company. The index selects the analysis page's inner tab
        // and is 0 when absent.
        if (getActivity().getIntent()!=null){
            companyName = getActivity().getIntent().getStringExtra("futureName");
            quoteName = getActivity().getIntent().getStringExtra("quoteName");
            quoteCode = getActivity().getIntent().getStringExtra("quoteCode");
            tabIndex = getActivity().getIntent().getIntExtra("index",0);
            if (!TextUtils.isEmpty(companyName)&&
                    !TextUtils.isEmpty(quoteCode)&&
                    !TextUtils.isEmpty(quoteName)) {
                anlyseFragment.setParams(companyName, quoteCode,quoteName, tabIndex);
            }
            if (!TextUtils.isEmpty(companyName)) {
                detailFragment.setCompanyName(companyName);
            }
        }

        fragments.add(anlyseFragment);
        fragments.add(detailFragment);
        // Both pages exist before the adapter is set, so getItem always finds them.
        this.viewPager2.setAdapter(new PositionPagerAdapter(getChildFragmentManager()));
        setupTabs();
    }

    /**
     * A tab tap moves the pager to the same position, and the pager is then handed to the tab
     * strip.
     */
    private void setupTabs() {
        this.tabLayout.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int i) {
                FutureEntryPositionFragment.this.viewPager2.setCurrentItem(i);
            }
        });
        this.tabLayout.setViewPager(viewPager2);
    }

    @OnClick(R.id.iv_remind_back)
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_remind_back) {
            // The back button closes the whole activity.
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //10: 选择合约, 11/12: 选择期货公司
        switch (requestCode) {
            // Any other request code is ignored.
            case 10:
            case 11:
                // The field is null only before initView has run.
                FutureEntryPositionAnlyseFragment analyseFragment = this.anlyseFragment;
                if (analyseFragment != null) {
                    analyseFragment.handleResult(requestCode, data);
                }
                break;
            case 12:
                FutureEntryPositionDetailFragment detailFragment = this.detailFragment;
                if (detailFragment != null) {
                    detailFragment.handleCompanyResult(data);
                }
                break;
        }
    }

    /**
     * Serves the two fixed pages. Only the page on screen is resumed, so the detail page's refresh
     * on resume runs only while it is shown.
     */
    class PositionPagerAdapter extends FragmentStatePagerAdapterNoSave {

        public PositionPagerAdapter(FragmentManager fm) {
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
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
}
