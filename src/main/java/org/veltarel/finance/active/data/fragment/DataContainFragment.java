/*
 * Builds a three-tab screen. initView fills a list of page ids and hands it to a pager adapter,
 * which maps each id to a fragment and a tab title. The tab layout is then bound to that pager.
 * Ids 1, 2 and 3 give DataNewFragment, RateDecisionFragment and DataEconomicIndicatorsFragment, in
 * that order. The search view opens the variety search screen through onClick. No presenter or MVP
 * view is created for this screen, so both factory methods return null.
 */
package org.veltarel.finance.active.data.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.data.R;
import com.veltarel.data.R2;
import com.veltarel.data.fragment.DataEconomicIndicatorsFragment;
import com.veltarel.data.fragment.DataVarietySearchFragment;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.widget.FragmentStatePagerAdapterNoSave;

public class DataContainFragment extends BaseFragment {

    @BindView(R2.id.view_page)
    ViewPager view_page;
    @BindView(R2.id.gkd_tab)
    GKDTabLayout gkd;

    /**
     * Page ids in tab order. The adapter keeps a reference to this same list rather than a copy
     * made here, so its contents set both the page count and which fragment each position gets.
     */
    private final List<Integer> tabIds = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data_contain;
    }

    @Override
    protected void initView() {
        initTabs();
    }

    private void initTabs(){
        // Clearing first means a repeated initView leaves exactly three ids instead of appending
        // duplicates that would add extra tabs.
        tabIds.clear();
        tabIds.add(1);
        tabIds.add(2);
        tabIds.add(3);
        // With three pages, an offscreen limit of 2 keeps every page alive whichever tab is
        // selected, so switching tabs does not recreate pages.
        view_page.setOffscreenPageLimit(2);
        view_page.setAdapter(new DataTabPagerAdapter(getChildFragmentManager(),tabIds));
        gkd.setupWithViewPager(view_page);
    }

    @Override
    protected BaseView createMvpView() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * The click binding registers only tv_search, and the id check matches that view. A click on
     * it launches the search screen from the host activity.
     */
    @Override
    @OnClick({R2.id.tv_search})
    public void onClick(View view){
        if(view.getId() == R.id.tv_search){
            DataVarietySearchFragment.launch(getActivity());
        }
    }

    /**
     * Maps pager positions to pages through the shared id list. Both getItem and getPageTitle
     * switch on the id stored at a position, not on the position itself, so reordering tabIds
     * reorders the pages and their titles together.
     */
    class DataTabPagerAdapter extends FragmentStatePagerAdapterNoSave {
        private List<Integer> fragmentIds;

        public DataTabPagerAdapter(FragmentManager fm, List<Integer> fragmentIds) {
            super(fm,1);
            this.fragmentIds = fragmentIds;
        }

        @Override
        public Fragment getItem(int i) {
            // Example: position 1 reads id 2 and returns a new RateDecisionFragment. An id outside
            // 1 to 3 falls through to null.
            switch (fragmentIds.get(i)){
                case 1:
                    return new DataNewFragment();
                case 2:
                    return new RateDecisionFragment();

                case 3:
                    return DataEconomicIndicatorsFragment.newInstance();
            }
            return null;
        }

        /**
         * The tab word of each page id, for the tab layout set up with this pager.
         */
        @Override
        public CharSequence getPageTitle(int i) {
            switch (fragmentIds.get(i)) {
                case 1:
                    return "数据";
                case 2:
                    return "央行";
                case 3:
                    return "经济指标";
            }
            return null;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of throwing.
            return fragmentIds == null ? 0 :fragmentIds.size();
        }

    }


}
