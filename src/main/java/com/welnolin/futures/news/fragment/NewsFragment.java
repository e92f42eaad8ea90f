/*
 * Shows news categories as swipeable pages under a scrolling tab bar, with a fixed live page
 * always in first place. initView asks the presenter for categories. The presenter answers through
 * updateTypes, which builds tabs and pages from the fetched list or, on failure, from the cache,
 * and through showNewsTypes, which writes fetched categories to the cache. fragmentMap,
 * segmentItems and newsTypes must stay in the same order, because the adapter finds each page's
 * fragment by the name at that position in newsTypes. EventBus events, registered in onCreate and
 * unregistered in onDestroy, show or hide the live tab's tip view and scroll the current page to
 * the top.
 */
package com.welnolin.futures.news.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.welnolin.futures.R;
import com.welnolin.futures.main.activity.MainActivity;
import com.welnolin.futures.main.fragment.MainFragment;
import com.welnolin.futures.news.PageLoadListener;
import com.welnolin.futures.news.event.HideLiveTabTipEvent;
import com.welnolin.futures.news.event.LiveTabRefreshEvent;
import com.welnolin.futures.news.event.ScrollToTopEvent;
import com.welnolin.futures.news.c.NewsTypePresenter;
import com.welnolin.futures.news.models.NewsTypeModelInfo;
import com.welnolin.futures.news.view.NewsTypeView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.widget.LoadingLayout;
import org.json.JSONArray;
import org.veltarel.finance.bean.NewsTypeBean;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.common.config.CustomNewsCache;
import org.veltarel.finance.view.ItemInfo;
import org.veltarel.finance.view.TabScrollButton;

public class NewsFragment extends BaseFragment implements NewsTypeView {
    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.segment_button)
    TabScrollButton segment_button;
    @BindView(R.id.llyt_loading)
    LoadingLayout llyt_loading;

    MainActivity activity;
    //Data
    private NewsPagerAdapter pagerAdapter;
    private Context appContext;
    private CustomNewsCache newsDataManager;

    private AppSettingsCache settingsManager;
    /**
     * Page fragments keyed by tab name, in insertion order. The adapter and the scroll-to-top
     * handler look pages up here by name, so two categories with the same name share one entry and
     * the later put replaces the earlier fragment.
     */
    private LinkedHashMap<String, BaseFragment> fragmentMap = new LinkedHashMap<>();
    /**
     * Types in page order with the live entry at index 0. Its size is the page count, and
     * onPageSelected reads the type id from it by position.
     */
    private ArrayList<NewsTypeBean> newsTypes = new ArrayList<>();
    /**
     * Tab bar items in the same order as newsTypes; only the first (live) item gets endIndex 1.
     */
    private ArrayList<ItemInfo> segmentItems;        //分类项


    /**
     * Stays true until the first updateTypes finishes, so updateLiveTabVisibility does nothing
     * before the tabs exist.
     */
    private boolean firstShow = true;

    private boolean loaded = false;
    /**
     * 当前选项卡
     */
    private int currentPosition;
    public String currentTypeId = "";

    /**
     * 当前的在viewpage 中的fragment
     */
    private Fragment currentFragment;

    @Override
    public Presenter createPresenter() {
        return createNewsTypePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
        appContext = getActivity().getApplicationContext();
        newsDataManager = CustomNewsCache.getInstance(appContext);
        settingsManager = AppSettingsCache.getInstance(appContext);
        EventBus.getDefault().register(this);
    }

    public NewsTypePresenter createNewsTypePresenter() {
        return new NewsTypePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initView() {
        ((NewsTypePresenter) presenter).requestNewsTypes();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }


    /**
     * Set from outside while the view may not exist yet; onViewCreated consumes it once and jumps
     * to the first page.
     */
    public boolean pendingLoad;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (pendingLoad) {
            pendingLoad = false;
            if (viewPager != null) {
                // Waiting for the first global layout means the pager is measured before
                // setCurrentItem runs; the listener removes itself, so it fires only once.
                viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (viewPager == null) return;
                        viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        selectFirstPage();
                    }
                });
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isAdded()) {
            // Hiding the fragment ends loading on the visible page, and showing it restarts
            // loading; this applies only when that page implements PageLoadListener.
            if (currentFragment != null && currentFragment instanceof PageLoadListener) {
                if (!hidden) {
                    updateLiveTabVisibility();
                    ((PageLoadListener) currentFragment).onLoadStart();
                } else {
                    ((PageLoadListener) currentFragment).onLoadEnd();
                }
            }
        }
    }

    public void selectFirstPage() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0, true);
        }
    }

    /**
     * Each call sets item 0 to type 1 and refreshes the tab bar, then returns the second child of
     * the first tab's RelativeLayout, which is the tip view that the visibility methods show or
     * hide.
     */
    private View getLiveTabView() {
        segment_button.setItemType(0, 1);
        segment_button.refresh();
        RelativeLayout liveTab = (RelativeLayout) segment_button.getItemView(0);
        View view = liveTab.getChildAt(1);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only update the tip when the parent MainFragment is currently showing this fragment.
        if (isVisibleInParent()) {
            updateLiveTabVisibility();
        }
    }

    /**
     * 标记这个fragment是否当前可见
     */
    public boolean isVisibleInParent() {
        // True only when the parent is a MainFragment that reports this class as current; the
        // result is logged either way.
        if (getParentFragment() != null && getParentFragment() instanceof MainFragment) {
            if (((MainFragment) getParentFragment()).isCurrentFragment(this.getClass())) {
                Logger.info("lifeCycle:", this.getClass().getSimpleName(), "is resume");
                return true;
            }
        }
        Logger.info("lifeCycle:", this.getClass().getSimpleName(), "is not resume");
        return false;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 按设置中的数量显示或隐藏实时资讯tab上的提示视图
     */
    private void updateLiveTabVisibility() {
        Logger.debug("lifeCycle::", this.getClass().getSimpleName(), "onOuterResume");
        // A live count of 0 or below hides the tip, and 1 or more shows it; nothing happens before
        // the first tab build.
        if (segment_button != null && !firstShow) {
            if (settingsManager.getLiveCount() <= 0) {
                if (getLiveTabView() != null) {
                    getLiveTabView().setVisibility(View.GONE);
                }
            } else {
                if (getLiveTabView() != null) {
                    getLiveTabView().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 更新新闻类型
     */
    @Override
    public void updateTypes(boolean result, ArrayList<NewsTypeBean> types) {
        // On success the fresh list drives both the tabs and the page list; on failure both come
        // from the cache, the live entry still comes first, and an empty cache gives a single live
        // page.
        if (result) {
            buildTabs(types);
            updateTypeList(types);
        } else {
            buildTabsFromCache();

            loadTypesFromCache();
        }

        // 创建pagerAdapter
        pagerAdapter = new NewsPagerAdapter(getChildFragmentManager());
        // Keeps currentPosition and currentTypeId in line with the shown page; tab taps call
        // setCurrentItem, so they also reach onPageSelected when the page changes.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                currentTypeId = newsTypes.get(currentPosition).getTypeId();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        segment_button.setContentArray(segmentItems);
        segment_button.refresh();
        segment_button.setViewPager(viewPager);
        // On the first build, the updateLiveTabVisibility call below still sees firstShow as true
        // and returns, so the tip stays hidden until a later refresh or resume.
        getLiveTabView().setVisibility(View.GONE);
        segment_button.setOnCheckedChangeListener(new TabScrollButton.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, ItemInfo itemInfo) {
                viewPager.setCurrentItem(position, true);
                currentPosition = position;
            }
        });
        updateLiveTabVisibility();

        firstShow = false;
    }

    @Override
    public void hideLoading() {
        llyt_loading.setVisibility(View.GONE);
    }

    /**
     * 缓存新闻分类
     *
     * @param infos 新闻分类数据
     */
    @Override
    public void showNewsTypes(NewsTypeModelInfo infos) {
        // Empty data leaves the cache untouched. Keying by type id means a repeated id keeps its
        // first position but holds the last bean, since re-putting a LinkedHashMap key keeps its
        // insertion order.
        if (infos.data.size() > 0) {
            LinkedHashMap<String, NewsTypeBean> newsTypeBeens = new LinkedHashMap<>();
            for (NewsTypeBean type : infos.data) {
                newsTypeBeens.put(type.getTypeId(), type);
            }
            // The in-memory copy is cleared and replaced before the same map is saved.
            this.newsDataManager.clearNewsTypes();
            this.newsDataManager.setNewsTypes(newsTypeBeens);
            this.newsDataManager.saveNewsTypes(newsTypeBeens);
        }
    }

    public void onEvent(LiveTabRefreshEvent event) {
        updateLiveTabVisibility();
    }

    public void onEvent(ScrollToTopEvent evt) {
        // Guards events that arrive before the types are loaded; for example, with size 0 and
        // position 0 it returns.
        if (currentPosition >= newsTypes.size()) return;
        String type = newsTypes.get(currentPosition).getName();
        // The page is found by the current tab's name: news pages scroll to the top and refresh,
        // while the live page only scrolls.
        if (fragmentMap.get(type) instanceof NewsContentFragment) {
            ((NewsContentFragment) fragmentMap.get(type)).scrollToTopAndRefresh();
        } else if (fragmentMap.get(type) instanceof LivesFragment) {
            ((LivesFragment) fragmentMap.get(type)).scrollToTop();
        }
    }

    /**
     * 从缓存中取出分类，按缓存的顺序构建tab和fragment
     */
    private void buildTabsFromCache() {
        //取存放新闻分类名值的顺序列表
        JSONArray orderedList = newsDataManager.getNewsTypeNames();
        //取key为分类id，value为分类实体类的数据
        LinkedHashMap<String, NewsTypeBean> typesById = newsDataManager.getNewsTypes();

        //按顺序存分类名的数据
        ArrayList<NewsTypeBean> fromCache = new ArrayList<>();
        // Any exception in the lookup loop drops the whole cached list, leaving only the live tab.
        try {
            for (int i = 0; i < orderedList.length(); i++) {
                NewsTypeBean type = typesById.get(orderedList.get(i));
                fromCache.add(type);
            }
        } catch (Exception e) {
            //出现异常则不使用缓存中的分类
            fromCache = new ArrayList<>();
        }

        //给分类名构造一个列表数据
        if (segmentItems == null) segmentItems = new ArrayList<>();
        segmentItems.clear();
        // The live tab always comes first, and its fragment key matches the name that
        // loadTypesFromCache puts at index 0 of newsTypes.
        ItemInfo liveItem = new ItemInfo();
        liveItem.text = "实时资讯";
        liveItem.endIndex = 1;
        segmentItems.add(liveItem);

        fragmentMap.clear();
        fragmentMap.put("实时资讯", new LivesFragment());
        for (int i = 0; i < fromCache.size(); i++) {
            NewsTypeBean type = fromCache.get(i);
            NewsContentFragment fragment = new NewsContentFragment();
            Bundle newsBundle = new Bundle();
            newsBundle.putString("typeId", type.getTypeId());
            fragment.setArguments(newsBundle);

            fragmentMap.put(type.getName(), fragment);

            ItemInfo item = new ItemInfo();
            item.text = type.getName();
            segmentItems.add(item);
        }

    }

    /**
     * do segmentbar
     * init the segmentItems
     */
    private void buildTabs(ArrayList<NewsTypeBean> types) {
        // A null list returns at once and leaves the earlier tabs and fragments in place.
        if (types == null) return;

        if (segmentItems == null) segmentItems = new ArrayList<>();
        segmentItems.clear();
        ItemInfo liveItem = new ItemInfo();
        liveItem.text = "实时资讯";
        liveItem.endIndex = 1;
        segmentItems.add(liveItem);

        fragmentMap.clear();
        fragmentMap.put("实时资讯", new LivesFragment());
        for (int i = 0; i < types.size(); i++) {
            NewsTypeBean type = types.get(i);
            NewsContentFragment fragment = new NewsContentFragment();
            Bundle newsBundle = new Bundle();
            newsBundle.putString("typeId", type.getTypeId());
            fragment.setArguments(newsBundle);

            fragmentMap.put(type.getName(), fragment);

            ItemInfo item = new ItemInfo();
            item.text = type.getName();
            segmentItems.add(item);
        }

    }

    /**
     * Page order follows the iteration order of the cached map, while buildTabsFromCache uses the
     * separate ordered name list.
     */
    public void loadTypesFromCache() {
        LinkedHashMap<String, NewsTypeBean> types = newsDataManager.getNewsTypes();
        newsTypes.clear();

        // “实时资讯”TAB，位置：第一
        NewsTypeBean type = new NewsTypeBean();
        type.setName("实时资讯");
        type.setTypeId("10");
        newsTypes.add(type);
        if (types.size() > 0) {
            for (Map.Entry<String, NewsTypeBean> entry : types.entrySet()) {
                type = entry.getValue();
                newsTypes.add(type);
            }
        }
    }

    /**
     * Same live-first layout as loadTypesFromCache, followed by the fetched types in the order
     * given.
     */
    private void updateTypeList(ArrayList<NewsTypeBean> types) {
        if (newsTypes == null) newsTypes = new ArrayList<>();
        newsTypes.clear();

        // “实时资讯”TAB，位置：第一
        NewsTypeBean type = new NewsTypeBean();
        type.setName("实时资讯");
        type.setTypeId("10");
        newsTypes.add(type);
        newsTypes.addAll(types);
    }

    class NewsPagerAdapter extends FragmentStatePagerAdapter {

        public NewsPagerAdapter(FragmentManager fm) {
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

        @Override
        public Fragment getItem(int position) {
            // Maps the position to its title, then to the prebuilt fragment, so each position
            // always returns the same instance created in buildTabs or buildTabsFromCache.
            return fragmentMap.get(getPageTitle(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            NewsTypeBean type = newsTypes.get(position);
            return type.getName();
        }

        @Override
        public int getCount() {
            return newsTypes.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the visible page so that onHiddenChanged can start or end its loading.
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            // Returning null keeps no saved fragment states for this adapter.
            return null;
        }
    }

    public void onEvent(HideLiveTabTipEvent event) {
        // Hides the live tab's tip at once, whatever the live count is.
        if (event != null && segment_button != null) {
            if (getLiveTabView() != null)
                getLiveTabView().setVisibility(View.GONE);
        }
    }
}
