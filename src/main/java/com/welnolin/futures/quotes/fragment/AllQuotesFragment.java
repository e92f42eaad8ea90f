/*
 * Quotes home page: a banner on top and a tab strip linked to a ViewPager. Page 0 is always the
 * custom-quotes tab, and each later page is a QuoteFragment for one quote category. Tabs are first
 * built from the categories in MarketsOrderCache, then QuotesTypesPresenter loads them from the
 * server. showQuotesTypes rebuilds the tabs only when the category names differ, and
 * showUpdatedQuotesTypes rewrites the cache for later use. fragments and segmentItems are parallel
 * lists shared by buildTabs, sameTypes and the pager adapter, while the pager and tab listeners
 * keep currentPosition and scrolling in step.
 */
package com.welnolin.futures.quotes.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.welnolin.futures.R;
import com.welnolin.futures.main.StartupConfigManager;
import com.welnolin.futures.main.event.BannerUpdateEvent;
import com.welnolin.futures.main.fragment.MainFragment;
import com.welnolin.futures.main.module.ImgModule;
import com.welnolin.futures.main.widget.banner.ImageBannerHolder;
import com.welnolin.futures.main.widget.banner.adapter.CBPageAdapter;
import com.welnolin.futures.main.widget.banner.holder.HolderCreator;
import com.welnolin.futures.main.widget.banner.view.CBLoopViewPager;
import com.welnolin.futures.news.NewsListView;
import com.welnolin.futures.quotes.bean.QuotesTypesModelInfo;
import com.welnolin.futures.quotes.bean.TypeBean;
import com.welnolin.futures.quotes.cache.MarketsOrderCache;
import com.welnolin.futures.quotes.presenter.QuotesTypesPresenter;
import com.welnolin.futures.quotes.view.QuotesTypesView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.common.config.CustomQuotesCache;
import org.veltarel.finance.view.ItemInfo;
import org.veltarel.finance.view.TabScrollButton;
import de.greenrobot.event.EventBus;

/**
 * 行情首页：第一个tab为自选，其后为行情分类（主力合约 1061 用主力合约样式，其余按分类列表）；自选为空时先显示第一个分类。
 * 分类先取缓存显示，服务器返回后更新缓存并按新分类重建tab。
 */
public class AllQuotesFragment extends BaseFragment implements QuotesTypesView {
    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.segment_button)
    TabScrollButton segment_button;
    @BindView(R.id.llyt_loading)
    LoadingLayout llyt_loading;
    @BindView(R.id.banner)
    CBLoopViewPager banner;

    /**
     * 主力合约分类的 id，与 MainContractStyleFragment 的 typeId 相同
     */
    private static final String MAIN_CONTRACT_TYPE_ID = "1061";

    private QuotesPagerAdapter pagerAdapter;
    /**
     * fragments and segmentItems are index-aligned: entry i of each is the page and the tab label
     * for position i.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ArrayList<ItemInfo> segmentItems = new ArrayList<>();
    /**
     * Index of the selected page. Page and tab selection update it, and each rebuild clamps it
     * into range.
     */
    private int currentPosition;
    /**
     * The page the adapter last made primary; onHiddenChanged pauses or resumes it.
     */
    private Fragment currentFragment;
    /**
     * 已按首批分类选定首个显示的tab
     */
    private boolean firstPageChosen;

    /**
     * 子页列表滚动中：推送只更新数据，不重绘列表
     */
    private volatile boolean scrolling;

    @Override
    public Presenter createPresenter() {
        return new QuotesTypesPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_quotes;
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    @Override
    protected void initView() {
        // The isRegistered check keeps a repeated initView from registering this fragment twice.
        // It stays registered until onDestroy, not onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        showBanners();
        // Tabs appear at once from the cached categories, in the order the cache's map yields its
        // values, before the server answers.
        buildTabs(new ArrayList<>(MarketsOrderCache.getInstance(getActivity().getApplicationContext()).getTypes().values()));
        ((QuotesTypesPresenter) presenter).loadQuoteTypes();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 启动时重新取到首页banner
     */
    public void onEventMainThread(BannerUpdateEvent event) {
        showBanners();
    }

    /**
     * 行情页顶部的banner：取启动配置缓存的首页图片，点击交给 QuotesTypesPresenter.openModule；没有图片时隐藏
     */
    private void showBanners() {
        if (banner == null || getActivity() == null) {
            return;
        }
        ArrayList<ImgModule> banners = StartupConfigManager.getInstance(getActivity().getApplicationContext()).getBannerImages();
        if (banners == null) {
            banner.setVisibility(View.GONE);
            return;
        }
        banner.setVisibility(View.VISIBLE);
        // The third argument is true only when there are at least two images.
        banner.setAdapter(new CBPageAdapter<ImgModule>(new HolderCreator<ImageBannerHolder>() {
            @Override
            public ImageBannerHolder createHolder() {
                return new ImageBannerHolder();
            }
        }, banners) {
            @Override
            public View getView(final int position, View convertView, ViewGroup container) {
                // Each page view gets a click listener that passes the image at its own position
                // to the presenter's openModule.
                View view = super.getView(position, convertView, container);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((QuotesTypesPresenter) presenter).openModule(getActivity(), datas.get(position));
                    }
                });
                return view;
            }
        }, banners.size() > 1);
    }

    /**
     * 服务器返回分类（列表非空）
     */
    @Override
    public void showQuotesTypes(QuotesTypesModelInfo quotesTypesModelInfo) {
        // Loading is hidden on every reply, even when the existing tabs are kept.
        hideLoading();
        if (!sameTypes(quotesTypesModelInfo.data)) {
            buildTabs(quotesTypesModelInfo.data);
        }
    }

    /**
     * 服务器返回分类：存入缓存
     */
    @Override
    public void showUpdatedQuotesTypes(QuotesTypesModelInfo updatedQuotesTypesModelInfo) {
        if (getActivity() == null || updatedQuotesTypesModelInfo.data.isEmpty()) {
            return;
        }
        // The stored categories are replaced, not merged: the cache is cleared, refilled in server
        // order and then saved.
        MarketsOrderCache cache = MarketsOrderCache.getInstance(getActivity().getApplicationContext());
        cache.clearTypes();
        for (TypeBean type : updatedQuotesTypesModelInfo.data) {
            cache.addType(type);
        }
        cache.saveOrder();
    }

    @Override
    public void hideLoading() {
        if (llyt_loading != null) {
            llyt_loading.setVisibility(View.GONE);
        }
    }

    /**
     * 当前tab的分类与新分类相同时不重建
     */
    private boolean sameTypes(List<TypeBean> types) {
        // fragments holds one extra page, the custom tab, so n categories match only n + 1 pages,
        // and names are compared against segmentItems from index 1. Example: tabs [自选, A, B] with
        // new categories [A, B] give 2 + 1 == 3 and equal names, so nothing is rebuilt; [A, C]
        // fails at index 1 and triggers a rebuild. Only names are compared, not ids or types.
        if (types.size() + 1 != fragments.size()) {
            return false;
        }
        for (int i = 0; i < types.size(); i++) {
            if (!types.get(i).getTypeName().equals(segmentItems.get(i + 1).text)) {
                return false;
            }
        }
        return true;
    }

    private void buildTabs(List<TypeBean> types) {
        if (segment_button == null) {
            return;
        }
        fragments.clear();
        segmentItems.clear();

        ItemInfo customItem = new ItemInfo();
        customItem.text = "自选";
        segmentItems.add(customItem);
        fragments.add(new AllQuotesCustomFragment());

        for (TypeBean type : types) {
            // MainContractStyleFragment is assigned to a QuoteFragment variable, so it must remain
            // a QuoteFragment subclass. Every page receives its category id and type as arguments.
            QuoteFragment fragment = MAIN_CONTRACT_TYPE_ID.equals(type.getTypeId()) ? new MainContractStyleFragment() : new QuoteFragment();
            Bundle bundle = new Bundle();
            bundle.putString("TYPE_ID", type.getTypeId());
            bundle.putInt("TYPE", type.type);
            fragment.setArguments(bundle);
            fragments.add(fragment);

            ItemInfo item = new ItemInfo();
            item.text = type.getTypeName();
            segmentItems.add(item);
        }

        // 首次有分类时：自选为空则先显示第一个分类
        if (!firstPageChosen && !types.isEmpty()) {
            // firstPageChosen makes this choice once per fragment instance, so later rebuilds keep
            // the page the user is on. Example: with no custom quotes and categories [A, B], the
            // page opens on A at position 1.
            firstPageChosen = true;
            if (CustomQuotesCache.getInstance(getActivity().getApplicationContext()).getQuotesMap().isEmpty()) {
                currentPosition = 1;
            }
        }
        // Clamp for when the categories shrink: a saved position of 5 with only three pages falls
        // back to 0, the custom tab.
        if (currentPosition >= fragments.size()) {
            currentPosition = 0;
        }
        // The pager listener resets scrolling on every page change, and the tab listener moves the
        // pager with animation.
        if (pagerAdapter == null) {
            pagerAdapter = new QuotesPagerAdapter(getChildFragmentManager());
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    currentPosition = position;
                    scrolling = false;
                }
            });
            viewPager.setAdapter(pagerAdapter);
            segment_button.setOnCheckedChangeListener(new TabScrollButton.OnTabSelectedListener() {
                @Override
                public void onTabSelected(int position, ItemInfo itemInfo) {
                    viewPager.setCurrentItem(position, true);
                    currentPosition = position;
                }
            });
        } else {
            // Because getItemPosition returns POSITION_NONE, this notification drops and recreates
            // every page.
            pagerAdapter.notifyDataSetChanged();
        }
        // The strip gets the new labels, is linked to the pager and moved to currentPosition; the
        // pager then jumps there without animation.
        segment_button.setContentArray(segmentItems);
        segment_button.refresh();
        segment_button.setViewPager(viewPager);
        segment_button.setPosition(currentPosition);
        viewPager.setCurrentItem(currentPosition, false);
    }

    /**
     * 行情页被 MainFragment 隐藏或显示时，当前子页停止或开始刷新和订阅
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a primary page that implements NewsListView is paused or resumed, and only while
        // this fragment is added.
        if (isAdded() && currentFragment instanceof NewsListView) {
            if (hidden) {
                ((NewsListView) currentFragment).hideLoading2();
            } else {
                ((NewsListView) currentFragment).showLoading2();
            }
        }
    }

    /**
     * onChildScrolled and setScrolling both just store the flag that isScrolling and isAtTop read.
     */
    public void onChildScrolled(boolean isScrolled) {
        scrolling = isScrolled;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    /**
     * 子页列表滚动中
     */
    public boolean isAtTop() {
        return scrolling;
    }

    /**
     * 行情页为 MainFragment 当前显示的页面，且已 resume
     */
    public boolean isPageResumed() {
        // Being resumed is not enough: the page must also not be hidden and, inside MainFragment,
        // must be its current page.
        boolean resumed = isResumed() && isPageVisible();
        Logger.debug("lifeCycle--quotes::", getClass().getSimpleName(), "isPageResumed:" + resumed);
        return resumed;
    }

    public boolean isPageVisible() {
        if (isHidden()) {
            return false;
        }
        if (getParentFragment() instanceof MainFragment) {
            return ((MainFragment) getParentFragment()).isCurrentFragment(getClass());
        }
        return isVisible();
    }

    class QuotesPagerAdapter extends FragmentStatePagerAdapter {

        QuotesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return segmentItems.get(position).text;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Recorded before the super call so that onHiddenChanged can reach the visible page.
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // 分类变化时全部重建
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter keeps no saved page states, so pages are not
            // restored from earlier state.
            return null;
        }
    }
}
