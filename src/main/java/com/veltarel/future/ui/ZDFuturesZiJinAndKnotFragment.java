/*
 * Hosts two child fragments, the Zijin history query page and the diurnal knot page, in a
 * ViewPager linked to a tab strip, and closes the hosting activity when the toolbar's left icon is
 * tapped. initView builds both fragments, keeps them in a list that the adapter indexes by page
 * position, and then hands the pager to the tab layout.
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

public class ZDFuturesZiJinAndKnotFragment extends BaseFragment {

    @BindView(4152)
    ViewPager mViewPager;

    @BindView(3847)
    public GKDTabLayout tctvTab;

    private ZDFuturesZijinHistoryQueryFragment historyFragment;
    private ZDFuturesDiurnalKnotFragment knotFragment;
    /**
     * Page order follows the add order in initViewPager: index 0 is the history query page and
     * index 1 the knot page.
     */
    private List<Fragment> fragments = new ArrayList<>(2);

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_zd_zijin_and_knot;
    }

    @Override
    protected void initView() {
        initViewPager();
    }

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(this.getActivity().getApplicationContext());
    }

    @Override
    protected MvpView createMvpView() {
        return null;
    }

    @OnClick({3682})
    public void click(View view) {
        // Only the left toolbar icon is acted on; any other id is ignored.
        final int i = view.getId();
        if (i == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        }
    }


    private void initViewPager(){
        historyFragment = new ZDFuturesZijinHistoryQueryFragment();
        knotFragment = new ZDFuturesDiurnalKnotFragment();
        fragments.add(historyFragment);
        fragments.add(knotFragment);
        // Pages are registered with this fragment's child fragment manager.
        final ZiJinPagerAdapter adapter = new ZiJinPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        // A limit of 2 covers both pages, so neither child fragment is torn down while the user
        // swipes between them.
        mViewPager.setOffscreenPageLimit(2);
        tctvTab.setViewPagerAndScale(mViewPager, true);
    }

    class ZiJinPagerAdapter extends FragmentStatePagerAdapter {

        ZiJinPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in initViewPager rather than new ones, so position must
            // be 0 or 1, matching getCount.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
