/*
 * Hosts a three-tab query screen for today's fills, historical fills and historical orders, each a
 * child fragment shown in a ViewPager. initView sets the tab titles, links the tab layout to the
 * pager and stores one fragment per title in insertion order. It then attaches the adapter, which
 * looks fragments up by title. Swipe-back on the host activity is allowed only on the first tab,
 * so on later tabs horizontal swipes go to the pager. The back icon finishes the activity.
 */
package com.veltarel.future.ui;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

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
import com.veltarel.future.R2;

import java.util.LinkedHashMap;

import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.common.EmptyActivity;

public class ZDFuturesHomeQueryFragment extends BaseFragment implements MvpView {

    @BindView(R2.id.segment_button)
    GKDTabLayout segment_button;
    @BindView(R2.id.pager)
    ViewPager pager;

    /**
     * Index of the tab the tab layout last reported as selected.
     */
    private int currentTab;

    //字符类型的标签title
    private String[] tabTitles = null;

    /**
     * Insertion order matches tabTitles, so adapter position N maps to title N and then to that
     * title's fragment.
     */
    private LinkedHashMap<String, Fragment> fragments = new LinkedHashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_zdfutures_home_query;
    }

    @Override
    protected void initView() {
        // Titles are kept once set, so a repeated initView reuses the same keys and the puts below
        // replace entries instead of adding new ones.
        if (tabTitles == null) {
            tabTitles = new String[]{"今日成交", "历史成交", "历史委托"};
        }
        segment_button.setContents(tabTitles);
        segment_button.setViewPagerAndScale(pager, true);
        segment_button.setOnTabSelectedListener(new GKDTabLayout.OnTabChangeListener() {

            @Override
            public void onPositionSelected(int position) {
                currentTab = position;
                // Swipe-back is on only at position 0; on tabs 1 and 2 it is turned off so that
                // swipes change pages instead.
                if (currentTab == 0) {
                    if (getActivity() instanceof EmptyActivity) {
                        ((EmptyActivity) getActivity()).setSwipeBackEnable(true);
                    }
                } else {
                    if (getActivity() instanceof EmptyActivity) {
                        ((EmptyActivity) getActivity()).setSwipeBackEnable(false);
                    }
                }
            }
        });

        fragments.put(tabTitles[0], new ZDFuturesQueryTodaySuccessFragment());
        fragments.put(tabTitles[1], new ZDFuturesQueryHistorySuccessFragment());
        fragments.put(tabTitles[2], new ZDFuturesQueryHistoryDelegateFragment());
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        // With three pages, a limit of 3 keeps every tab alive once it is created instead of
        // recreating it on each swipe.
        pager.setOffscreenPageLimit(3);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R2.id.public_tb_tv_icon1_left})
    public void click(View view) {
        if (view.getId() == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        }
    }

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }


        /**
         * Resolves the position to a title and then to the stored fragment; it returns null if
         * that title has no entry in the map.
         */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(getPageTitle(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            // The count comes from the map, so it must stay equal to the number of titles or
            // getPageTitle would index past the array.
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged
            // and rebuild it.
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter hands the pager no saved state for the child
            // fragments.
            return null;
        }
    }

}
