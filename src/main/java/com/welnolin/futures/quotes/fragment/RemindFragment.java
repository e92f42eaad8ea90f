/*
 * Hosts a two-page reminder screen: a tab row and a ViewPager show an add-reminder page and a
 * my-reminders page. initView relies on the @BindView fields already being set. It creates both
 * child fragments, keys them by tab title in insertion order, and gives the pager an adapter that
 * reads from that map. Tab taps and page swipes both hide the keyboard and set the right title
 * button and the host's swipe-back: page 0 hides the button and enables swipe-back, and page 1
 * shows it and disables it. The right button toggles the second page's edit mode according to its
 * own text.
 */
package com.welnolin.futures.quotes.fragment;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.welnolin.futures.R;

import java.util.LinkedHashMap;

import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.view.ItemInfo;
import org.veltarel.finance.view.TabScrollButton;

/**
 * 提醒-主页面
 */
public class RemindFragment extends BaseFragment implements MvpView {
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.segment_button)
    org.veltarel.finance.view.TabScrollButton segment_button;

    private AddRemindFragment addFragment; //添加提醒
    private MineRemindFragment mineFragment; //我的提醒
    //标签页及对应的fragment集合
    private LinkedHashMap<String, Fragment> fragments = new LinkedHashMap<>();
    //标签标题
    private String[] titles;
    @BindView(R.id.public_tb_tv_right)
    TextView tv_right;

    @Override
    public Presenter createPresenter() {
        // The presenter gets the application context, not the activity. getActivity() must be
        // non-null when this is called.
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected void initView() {

        // The pager opens on page 0, so the right button starts hidden, matching the page-0 branch
        // of the listeners below.
        tv_right.setVisibility(View.GONE);
        //添加提醒
        addFragment = new AddRemindFragment();
        //我的提醒
        mineFragment = new MineRemindFragment();

        // Titles are only set when still null, so a repeated initView keeps the existing array.
        // They are also the map keys, so they must be distinct: a duplicate would overwrite an
        // entry and shrink getCount.
        if (titles == null)
            titles = new String[]{"添加提醒", "我的提醒"};
        segment_button.setContentStr(titles);
        segment_button.refresh();

        // The tab handler moves the pager with smooth scrolling. The cast throws
        // ClassCastException if the host activity is not an EmptyActivity.
        segment_button.setOnCheckedChangeListener(new TabScrollButton.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, ItemInfo itemInfo) {
                pager.setCurrentItem(position, true);
                CommonUtils.hideKeyboard(getActivity());
                if (position == 0) {
                    tv_right.setVisibility(View.GONE);
                    ((EmptyActivity) getActivity()).setSwipeBackEnable(true);
                } else {
                    tv_right.setVisibility(View.VISIBLE);
                    ((EmptyActivity) getActivity()).setSwipeBackEnable(false);
                }
            }
        });
        // This repeats the tab handler's logic, so swiping and tapping leave the button and
        // swipe-back in the same state.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // position is the leftmost page on screen. It is 0 whenever the first page is at
                // least partly visible, for example while dragging between pages 0 and 1, so that
                // page's popups are closed.
                if (position == 0) {
                    addFragment.dismissAllPopups();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                CommonUtils.hideKeyboard(getActivity());
                if (position == 0) {
                    tv_right.setVisibility(View.GONE);
                    ((EmptyActivity) getActivity()).setSwipeBackEnable(true);
                } else {
                    tv_right.setVisibility(View.VISIBLE);
                    ((EmptyActivity) getActivity()).setSwipeBackEnable(false);
                }
            }
        });

        // LinkedHashMap keeps insertion order, so title 0 maps to addFragment and title 1 to
        // mineFragment.
        fragments.put(titles[0], addFragment);
        fragments.put(titles[1], mineFragment);

        // The child fragment manager makes the two pages children of this fragment.
        pagerAdapter = new RemindPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        segment_button.setViewPager(pager);


    }

    @OnClick({R.id.public_tb_iv_left, R.id.public_tb_tv_right})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.public_tb_iv_left:
                CommonUtils.hideKeyboard(getActivity());
                getActivity().finish();
                break;
            case R.id.public_tb_tv_right:
                // The button's text carries the edit state. Tapping "编辑" switches it to "完成" and
                // turns edit mode on; the next tap sees "完成", takes the else branch, restores "编辑"
                // and turns edit mode off.
                if (tv_right.getText().equals("编辑")) {
                    tv_right.setText("完成");
                    mineFragment.setEditMode(true);
                } else {
                    tv_right.setText("编辑");
                    mineFragment.setEditMode(false);
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_remind;
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    RemindPagerAdapter pagerAdapter;

    class RemindPagerAdapter extends FragmentStatePagerAdapter {

        public RemindPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter saves no page state to restore later.
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            // The position is turned into a title, and the title into a fragment. The map holds
            // one instance per title, so the same fragment object comes back each time.
            Fragment fra = fragments.get(getPageTitle(position));
            return fra;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            // The count follows the map size, which is 2 after initView.
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged
            // and rebuild it.
            return POSITION_NONE;
        }
    }
}
