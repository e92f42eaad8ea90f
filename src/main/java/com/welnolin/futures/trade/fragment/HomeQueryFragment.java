/*
 * Query screen with three pages in a ViewPager, driven by a TabScrollButton tab bar. The tab
 * listener moves the pager and the pager listener tracks swipes. Both record currentPage and tell
 * an EmptyActivity host whether the first page is selected. The page fragments are built once into
 * pageFragments keyed by title. QueryPagerAdapter looks them up by title and counts them by map
 * size.
 */
package com.welnolin.futures.trade.fragment;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.DefaultPresenter;
import com.welnolin.futures.R;

import java.util.LinkedHashMap;

import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.view.TabItem;
import org.veltarel.finance.view.TabScrollButton;

/**
 * 描述： 查询界面
 */

public class HomeQueryFragment extends BaseFragment implements BaseView {
    /**
     * Index of the selected page; written by both the pager and the tab listener.
     */
    private int currentPage;
    @BindView(R.id.segment_button)
    TabScrollButton segment_button;
    @BindView(R.id.pager)
    ViewPager pager;
    private String[] titles;
    private LinkedHashMap<String, Fragment> pageFragments = new LinkedHashMap<>(); // 根据标题去获取对应的fragment

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_query;
    }

    @Override
    public BasePresenter newPresenter() {
        return new DefaultPresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }

    @Override
    protected void initViews() {
        // Titles are set only while null, so an existing array is kept.
        if (titles == null) {
            titles = new String[]{"今日成交", "历史成交", "历史委托"};
        }
        /* 初始化tab*/
        segment_button.setContentStr(titles);
        segment_button.initTabs();
        /* 监听页面切换  */
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 sets the host's first-page flag to true; any other page sets it to false.
                currentPage = i;
                if (currentPage == 0) {
                    if (getActivity() instanceof EmptyActivity) {
                        ((EmptyActivity) getActivity()).setFirstPageSelected(true);
                    }
                } else {
                    if (getActivity() instanceof EmptyActivity) {
                        ((EmptyActivity) getActivity()).setFirstPageSelected(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        /* 选中tab时切换到对应的页面   */
        segment_button.setOnCheckedChangeListener(new TabScrollButton.OnTabCheckedListener() {
            @Override
            public void onCheckedChanged(int i, TabItem tab) {
                // Smooth-scrolls the pager to the tapped tab; the pager's own listener then also
                // records the page.
                pager.setCurrentItem(i, true);
                currentPage = i;
                if (currentPage == 0) {
                    if (getActivity() instanceof EmptyActivity) {
                        ((EmptyActivity) getActivity()).setFirstPageSelected(true);
                    }
                } else {
                    if (getActivity() instanceof EmptyActivity) {
                        ((EmptyActivity) getActivity()).setFirstPageSelected(false);
                    }
                }
            }
        });
        // The LinkedHashMap keeps insertion order, so titles[i] maps to page i. A duplicate title
        // would overwrite an entry and shrink getCount below the titles length.
        pageFragments.put(titles[0], new QueryTodaySuccessFragment());
        pageFragments.put(titles[1], new QueryHistorySuccessFragment());
        pageFragments.put(titles[2], new QueryHistoryDelegateFragment());
        QueryPagerAdapter queryPagerAdapter = new QueryPagerAdapter(getChildFragmentManager());
        pager.setAdapter(queryPagerAdapter);
        /* 设置viewPager    */
        segment_button.setViewPager(pager);
        /* 设置viewPager预加载的页数    */
        pager.setOffscreenPageLimit(3);
    }

    /**
     * Serves the prebuilt fragments by position through their titles.
     */
    class QueryPagerAdapter extends FragmentStatePagerAdapter {

        public QueryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /*防止fragment数据销毁回闪*/
        @Override
        public Parcelable saveState() {
            // Returning null saves no page states, so nothing of them is restored later.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // 根据标题去找对应的fragment
            return pageFragments.get(getPageTitle(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            // The count comes from the map, not from titles, so the two must stay the same length.
            return pageFragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            /** 防止notifyDataSetChanged无效**/
            return POSITION_NONE;
        }
    }

    @OnClick({R.id.public_tb_iv_left})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.public_tb_iv_left:
                getActivity().finish();
                break;
        }
    }

}
