/*
 * Hosts two transfer history query pages in a ViewPager that a GKDTabLayout switches between.
 * Subclasses build each page through createHistoryFragment; initView gives the first page query
 * type 3 and the second query type 2, and the child fragment manager holds both. Swipe-back on an
 * EmptyActivity host is enabled only on the first tab, and the back icon finishes the activity.
 */
package com.veltarel.future.ui;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.future.R;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.common.EmptyActivity;

public abstract class FutureCommonTransferQueryHomeFragment extends BaseFragment implements MvpView {

    @BindView(R.id.tctv_tab)
    public GKDTabLayout tc_tvTab;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @OnClick({R.id.public_tb_tv_icon1_left})
    public void click(View v) {
        if (v.getId() == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        }
    }

    /**
     * Sets the page order: index 0 is the type 3 page and index 1 the type 2 page, and the adapter
     * reads pages straight from this list.
     */
    private List<Fragment> fragments = new ArrayList<>(2);

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_xjytransfer_home_query;
    }

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected void initView() {
        FuturesCommonTransferHistoryQueryFragment historyFragment = createHistoryFragment();
        historyFragment.setQueryType(3);

        FuturesCommonTransferHistoryQueryFragment transferOutfragment = createHistoryFragment();
        transferOutfragment.setQueryType(2);

        fragments.add(historyFragment);
        fragments.add(transferOutfragment);

        // Uses this fragment's child fragment manager, so the pages are held under this
        // fragment.
        final QueryPagerAdapter pagerAdapter = new QueryPagerAdapter(
                getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both alive, so switching tabs destroys neither
        // page.
        mViewPager.setOffscreenPageLimit(2);

        tc_tvTab.setViewPagerAndScale(mViewPager, true);
        tc_tvTab
                .setOnTabSelectedListener(new GKDTabLayout.OnTabChangeListener() {
                    @Override
                    public void onPositionSelected(int position) {
                        // A swipe may close an EmptyActivity host only on the first tab; hosts of
                        // any other type are left unchanged.
                        if (position == 0) {
                            if (getActivity() instanceof EmptyActivity)
                                ((EmptyActivity) getActivity()).setSwipeBackEnable(true);
                        } else {
                            if (getActivity() instanceof EmptyActivity)
                                ((EmptyActivity) getActivity()).setSwipeBackEnable(false);
                        }
                    }
                });
    }

    class QueryPagerAdapter extends FragmentStatePagerAdapter {

        QueryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the instances held in fragments rather than creating new ones.
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }


    /**
     * Each call has to return a new page, since initView calls it twice and sets a different query
     * type on each result.
     */
    public abstract FuturesCommonTransferHistoryQueryFragment createHistoryFragment();


}
