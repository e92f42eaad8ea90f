/*
 * Hosts two password-change pages, trading and capital, in a swiped pager with a tab strip above
 * it. start() passes the page index as the passwordType extra. onCreate reads it, builds one
 * TradeChangePassFragment per type, stores them in insertion order keyed by tab title, and opens
 * the pager on that index. Tab clicks and page swipes both hide the soft keyboard and allow
 * swipe-back only on the first page. The same slide animations are used when the screen opens and
 * in finish().
 */
package com.welnolin.futures.trade.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnolin.futures.R;
import com.welnolin.futures.trade.fragment.TradeChangePassFragment;

import java.util.LinkedHashMap;

import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.util.KeyboardUtils;
import org.veltarel.finance.view.TabItem;
import org.veltarel.finance.view.TabScrollButton;

/**
 * 交易密码修改页面
 */

public class TradeChangePassActivity extends AbstractActivity {

    @BindView(R.id.segment_button)
    TabScrollButton segment_button;

    @BindView(R.id.pager)
    ViewPager pager;

    /**
     * Tab titles, which are also the keys into fragments, so getPageTitle and getItem stay aligned
     * by index.
     */
    private String[] titles;
    private TradePagerAdapter pagerAdapter;
    private int passwordType = 0;
    /**
     * Insertion order matters because the adapter maps a position to a title and the title to a
     * fragment: entry 0 must be the trading page and entry 1 the capital page.
     */
    private LinkedHashMap<String, Fragment> fragments = new LinkedHashMap<>();

    /**
     * 启动方法，type为0说明是交易密码，type为1说明是资金密码
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, TradeChangePassActivity.class);
        intent.putExtra("passwordType", type);
        // A non-Activity context, such as an application context, has no task to join, so Android
        // requires the new-task flag to start an activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // Only an Activity can override its transition, so the open animation is skipped for other
        // contexts.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_futures_change_pass);
        ButterKnife.bind(this);


        // Defaults to 0, the trading page, when the extra is absent.
        passwordType = getIntent().getIntExtra("passwordType", 0);

        if (titles == null) {
            titles = new String[]{"交易密码", "资金密码"};
        }

        segment_button.setContentStr(titles);
        segment_button.initTabs();
        segment_button.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int index, TabItem clickItem) {
                // Tab clicks move the pager. The pager's own listener below repeats the keyboard
                // and swipe-back handling for swipes.
                pager.setCurrentItem(index, true);
                KeyboardUtils.hideKeyboard(TradeChangePassActivity.this);
                if (index == 0) {
                    setSwipeBackEnable(true);
                } else {
                    setSwipeBackEnable(false);
                }
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                KeyboardUtils.hideKeyboard(TradeChangePassActivity.this);
                // Mirrors the tab listener, so a swipe leaves the keyboard and swipe-back in the
                // same state as a tab click on the same page.
                if (position == 0) {
                    setSwipeBackEnable(true);
                } else {
                    setSwipeBackEnable(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //创建Fragment
        TradeChangePassFragment tradeChangePassFragment = new TradeChangePassFragment();
        // Both pages use the same fragment class, each told its password type before it is
        // attached: 0 for trading and 1 for capital.
        tradeChangePassFragment.setPasswordType(0);

        TradeChangePassFragment capitalChangePassFragment = new TradeChangePassFragment();
        capitalChangePassFragment.setPasswordType(1);

        fragments.put(titles[0], tradeChangePassFragment);
        fragments.put(titles[1], capitalChangePassFragment);
        pagerAdapter = new TradePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // The tab strip is linked only after the adapter is set, so it receives a pager that
        // already has its two pages.
        segment_button.setViewPager(pager);

        // Opens on the page requested in start(). ViewPager clamps an index outside 0..1 to the
        // nearest page, and the tab strip is then moved to the same position.
        pager.setCurrentItem(passwordType);
        segment_button.setPosition(passwordType);
    }

    /**
     * 控件事件处理回调
     */
    @OnClick({R.id.public_tb_iv_left})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.public_tb_iv_left:
                KeyboardUtils.hideKeyboard(this);
                // finish() is overridden below, so this back button also plays the close
                // animation.
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs for the toolbar back button and any other caller of finish(), so the exit animation
        // matches the one used in start().
        overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
    }

    /**
     * Serves the two fragments built in onCreate instead of creating new ones, turning each
     * position into a title and each title into a fragment.
     */
    class TradePagerAdapter extends FragmentStatePagerAdapter {

        public TradePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Parcelable saveState() {
            // Returning null means no page state is written into the activity's saved state.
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
            // The lookup is by title, so position 0 returns the trading fragment and position 1
            // the capital fragment.
            return fragments.get(getPageTitle(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            // The map holds two entries, so the pager has two pages.
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged
            // and request it again.
            return PagerAdapter.POSITION_NONE;
        }
    }


}
