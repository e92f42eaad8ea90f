/*
 * Hosts a two-page pager, news at position 0 and a calendar page at position 1, with a tab strip
 * and two toggle rows above it. initView builds the pages, links the tabs and wires listeners, and
 * tab changes and news-page callbacks decide which toggle row is shown. The fragment registers on
 * the event bus in initView and unregisters in onDestroy; events in between set the tab's red
 * point. The adapter replaces the page fields when the pager restores fragments from saved state,
 * so the casts to NewsFragment keep working on the live page.
 */
package com.welnolin.futures.news.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.futures.R;
import com.welnolin.futures.config.ImportantNewsSettings;
import com.welnolin.futures.news.event.NewsResetEvent;
import com.welnolin.futures.news.event.NewsSelectedEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.arouter.calendar.CalendarIProvider;
import org.veltarel.finance.common.EmptyFragment;
import org.veltarel.finance.view.FutureSimpleTabLayout;
import org.veltarel.finance.view.FutureSimpleTabModule;

public class NewsCalendarFragment extends BaseFragment {


    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.tab_layout)
    FutureSimpleTabLayout tabLayout;
    @BindView(R.id.ll_important_news)
    LinearLayout llImportantNews;
    @BindView(R.id.ift_importance_news)
    TextView iconFontNews;
    @BindView(R.id.tv_importance_news)
    TextView tvImportantNews;
    @BindView(R.id.ll_important_calendar)
    LinearLayout llImportantCalendar;
    @BindView(R.id.ift_importance_calendar)
    TextView iconFontCalendar;
    @BindView(R.id.tv_importance_calendar)
    TextView tvImportantCalendar;

    /**
     * Point at the pages actually shown; instantiateItem may swap them after a state restore.
     */
    private BaseFragment newsFragment, calendarFragment;
    /**
     * List order is page order: index 0 is news, index 1 is calendar.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private CalendarPagerAdapter pagerAdapter;

    @Override
    protected void initView() {
        // The guard stops a second registration if initView runs again while still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        newsFragment = new NewsFragment();

        // If the route resolves to nothing, navigation yields null and an EmptyFragment fills the
        // slot, so the pager still has two pages.
        calendarFragment = (BaseFragment) ARouter.getInstance().build("/calendar/FutureCalendarFragent").navigation(getContext());
        if (calendarFragment == null) {
            calendarFragment = new EmptyFragment();
        }
        fragments.add(newsFragment);
        fragments.add(calendarFragment);
        // Child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        pagerAdapter = new CalendarPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // Colours start from the stored switch state, not from a default.
        updateImportantTextColors();
        setupListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The adapter resumes only the current page, so the news page is told about visibility
        // only while it is the page on screen.
        if (newsFragment.isResumed()) {
            ((NewsFragment) newsFragment).onHiddenChanged(hidden);
        }
    }

    private void updateImportantTextColors() {
        // Press colour when the switch is on, normal colour otherwise; onClick repeats this after
        // toggling.
        iconFontNews.setTextColor(ImportantNewsSettings.isSwitchOn() ? getResources().getColor(R.color.public_tab_top_text_press_color) : getResources().getColor(R.color.public_tab_top_text_normal_color));
        tvImportantNews.setTextColor(ImportantNewsSettings.isSwitchOn() ? getResources().getColor(R.color.public_tab_top_text_press_color) : getResources().getColor(R.color.public_tab_top_text_normal_color));

    }

    private void setupListeners() {
        tabLayout.setChangeListener(new FutureSimpleTabLayout.OnTabChangeListener() {
            @Override
            public void onTabSelected(int position, FutureSimpleTabModule model) {
                // Tab 0 shows the news toggle row and any other tab shows the calendar row, so
                // exactly one row is visible.
                if (position == 0) {
                    llImportantNews.setVisibility(View.VISIBLE);
                    llImportantCalendar.setVisibility(View.GONE);
                } else {
                    llImportantNews.setVisibility(View.GONE);
                    llImportantCalendar.setVisibility(View.VISIBLE);
                }
            }
        });

        ((NewsFragment) newsFragment).setImportantListener(new NewsFragment.NewsImportantListener() {
            @Override
            public void onImportantStateChanged(int state) {
                // State 0 shows the news row; any other state hides both rows.
                if (state == 0) {
                    llImportantNews.setVisibility(View.VISIBLE);
                    llImportantCalendar.setVisibility(View.GONE);
                } else {
                    llImportantNews.setVisibility(View.GONE);
                    llImportantCalendar.setVisibility(View.GONE);
                }
            }
        });
    }

    @SuppressWarnings("unused")
    public void onEvent(NewsSelectedEvent event) {
        if (event != null) {
            // Only a non-null event changes the red point; the reset handler below passes 0
            // instead of 8 as the first argument.
            tabLayout.setRedPointVisibility(8, 0);
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(NewsResetEvent event) {
        tabLayout.setRedPointVisibility(0, 0);
    }

    @OnClick({R.id.ll_important_news, R.id.ll_important_calendar})
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_important_news) {//重要资讯当前选中状态
            // Flips the stored switch, then reads it back so the news page and both colours get
            // the new value.
            ImportantNewsSettings.powerSwitch(!ImportantNewsSettings.isSwitchOn());
            ((NewsFragment) newsFragment).setImportantSwitch(ImportantNewsSettings.isSwitchOn());//重要资讯开关
            iconFontNews.setTextColor(ImportantNewsSettings.isSwitchOn() ? getResources().getColor(R.color.public_tab_top_text_press_color) : getResources().getColor(R.color.public_tab_top_text_normal_color));
            tvImportantNews.setTextColor(ImportantNewsSettings.isSwitchOn() ? getResources().getColor(R.color.public_tab_top_text_press_color) : getResources().getColor(R.color.public_tab_top_text_normal_color));
        } else if (view.getId() == R.id.ll_important_calendar) {
            // Hands the current calendar page to the provider service looked up by ARouter.
            ARouter.getInstance().navigation(CalendarIProvider.class).bindFragment(calendarFragment);
        }
    }

    @Override
    public BaseView getBaseView() {
        // No MVP view or presenter is used here; both hooks return null.
        return null;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_calendar;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the bus no longer delivers events to a
        // destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    class CalendarPagerAdapter extends FragmentStatePagerAdapter {

        public CalendarPagerAdapter(FragmentManager fm) {
            // Only the visible page reaches the resumed state, which the isResumed check in
            // onHiddenChanged relies on.
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }


        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instances; instantiateItem swaps in pages restored from saved
            // state so the fields above keep pointing at the pages actually shown.
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass either returns a fragment the FragmentManager restored or asks
            // getItem for one.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Example: after a restore, position 0 returns a recreated NewsFragment, not the one
            // built in initView, so the list, the field and the important-news listener are moved
            // to it; at position 1 only the field is updated.
            if (fragment != fragments.get(position)) {
                fragments.set(position, fragment);
                if (position == 0) {
                    newsFragment = (BaseFragment) fragment;
                    setupListeners();
                } else {
                    calendarFragment = (BaseFragment) fragment;
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Two after initView, matching the two pages added there.
            return fragments.size();
        }


    }
}
