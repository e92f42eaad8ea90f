/*
 * A ViewPager for the tabs of a quote detail page. setFragmentManager supplies the page fragments
 * and string tab keys from a QuoteFragmentRegistry, and the adapter uses those keys to match pages
 * across data changes. Until a registry is set, the adapter has no pages and nearly every method
 * that pushes data to tabs returns without doing anything. setQuote, setQuoteConfig and
 * setTradeRecord look up tab fragments by FragmentType and pass them quote data, partly through
 * ARouter providers. dispatchTouchEvent watches for vertical drags and reports them to an optional
 * listener without consuming the events.
 */
package org.veltarel.finance.quotes.detail.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welnolin.finance.mvp.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.tag.GroupTagModule;
import org.veltarel.finance.arouter.data.IDataProvider;
import org.veltarel.finance.arouter.h5.H5IProvider;
import org.veltarel.finance.arouter.lhb.ILHBFutureIProvider;
import org.veltarel.finance.arouter.news.NewIProvider;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.quotes.base.QuoteFragment;
import org.veltarel.finance.quotes.detail.manager.FragmentType;
import org.veltarel.finance.quotes.detail.manager.QuoteFragmentRegistry;
import org.veltarel.finance.quotes.detail.module.TradeRecordModule;
import org.veltarel.finance.quotes.fragment.QuotesAnalyseHomeFragment;
import org.veltarel.finance.quotes.fragment.TradeDealDetailFragment;
import org.veltarel.finance.quotes.fragment.TradeRulesFragment;
import org.veltarel.finance.quotes.fragment.TradeVolPercentFragment;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;

/**
 * 品种详情ViewPager
 */

public class QuotesViewPager extends ViewPager {

    private TabPagerAdapter tabAdapter;
    /**
     * Replaced wholesale by setFragmentManager; the adapter reads this field directly, so call
     * notifyDataChanged afterwards.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private AbstractActivity activity;

    private IDataProvider dataProvider;
    private H5IProvider h5Provider;
    private NewIProvider newProvider;

    private QuoteFragmentRegistry detailRegistry;
    /**
     * Chosen by setmCurrentFragment. The refresh, reset and stop methods act only on this
     * fragment.
     */
    private Fragment currentFragment;

    /**
     * Touch slop in pixels from ViewConfiguration. downX/downY hold the previous event's position,
     * and scrolling records that a drag start has been reported.
     */
    private int touchSlop;
    private float downX = 0;
    private float downY = 0;
    private boolean scrolling = false;

    public void setOnScrollYChangeListener(ScrollYChangeListener onScrollYChangeListener) {
        this.onScrollYChangeListener = onScrollYChangeListener;
    }

    private ScrollYChangeListener onScrollYChangeListener;

    /**
     * Receives SCROLL_STATE_DRAGGING when a mostly vertical move is seen and SCROLL_STATE_IDLE
     * when that gesture ends.
     */
    public interface ScrollYChangeListener {
        void onScrollStateChanged(QuotesViewPager view, int scrollState);
    }

    /**
     * Identifies pages by their registry tab key as well as by position.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapterEx {
        TabPagerAdapter(FragmentManager fm) {
            super(fm, 1);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object getPageKey(int position) {
            return getTabKey(position);
        }

        @Override
        public boolean isSameKey(Object key1, Object key2) {
            return keysEqual((String) key1, (String) key2);
        }

        @Override
        public int getKeyPosition(Object key) {
            return indexOfKey((String) key);
        }

        /**
         * Returns null when no registry is set or the position lies beyond the key list, so pages
         * without a key all compare equal to each other.
         */
        public String getTabKey(int position) {
            if (detailRegistry != null && position < detailRegistry.getTabKeys().size()) {
                return detailRegistry.getTabKeys().get(position);
            }
            return null;
        }


        /**
         * Null-safe equality: two null keys match, and a null key never matches a non-null one.
         */
        public boolean keysEqual(String key1, String key2) {
            if (key1 == null) {
                return key2 == null;
            }
            return key1.equals(key2);
        }

        /**
         * Relies on the registry being set. Returns -1 when the key is no longer in the list, as
         * List.indexOf does.
         */
        public int indexOfKey(String key) {
            return detailRegistry.getTabKeys().indexOf(key);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }


    public QuotesViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }


    private void init(Context ctx) {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Keeps two pages on each side of the current one alive.
        int offscreenLimit = 2;
        setOffscreenPageLimit(offscreenLimit);
        // The context must be an AbstractActivity, since its support FragmentManager backs the
        // adapter. Any other context fails on this cast.
        activity = (AbstractActivity) ctx;
        tabAdapter = new TabPagerAdapter(activity.getSupportFragmentManager());
        setAdapter(tabAdapter);
    }

    /**
     * The vertical test uses the distance since the previous event, not since ACTION_DOWN, because
     * the baseline is reset on every move.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE){
            float moveX = ev.getX() - downX;
            float moveY = ev.getY() - downY;
            float absMoveX = Math.abs(moveX);
            float absMoveY = Math.abs(moveY);
            // Reports a drag only when this step is longer vertically than the slop and exceeds
            // the horizontal step. For example, with slop 24 a step of 30 down and 10 across
            // reports DRAGGING, and this can repeat on later move events.
            if (absMoveY > touchSlop && absMoveY > absMoveX) {
                if (onScrollYChangeListener != null) {
                    scrolling = true;
                    onScrollYChangeListener.onScrollStateChanged(QuotesViewPager.this, SCROLL_STATE_DRAGGING);
                }
            }
            // Moving the baseline makes each MOVE compare against the last one.
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // IDLE is sent only if a DRAGGING was sent, because scrolling is set only while a
            // listener exists.
            if (onScrollYChangeListener != null && scrolling) {
                scrolling = false;
                onScrollYChangeListener.onScrollStateChanged(QuotesViewPager.this, SCROLL_STATE_IDLE);
            }
        }
        // Always passes the event on, so normal paging and child scrolling still happen.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Must be called before most public methods do anything. The adapter sees the new list only
     * after notifyDataChanged.
     */
    public void setFragmentManager( QuoteFragmentRegistry qoutesFragmentManager) {
        this.detailRegistry = qoutesFragmentManager;
        this.fragments = qoutesFragmentManager.getFragments();
    }

    public void notifyDataChanged() {
        tabAdapter.notifyDataSetChanged();
    }

    /**
     * Each provider getter resolves its provider through ARouter once and caches it. Callers still
     * check for null in case resolution fails.
     */
    public IDataProvider getDataProvider() {
        if (dataProvider == null) {
            dataProvider = ARouter.getInstance().navigation(IDataProvider.class);
        }
        return dataProvider;
    }

    public H5IProvider getH5IProvider() {
        if (h5Provider == null) {
            h5Provider = ARouter.getInstance().navigation(H5IProvider.class);
        }
        return h5Provider;
    }

    public NewIProvider getNewIProvider(){
        if(newProvider==null) {
            newProvider = ARouter.getInstance().navigation(NewIProvider.class);
        }
        return newProvider;
    }

    public void showFirstPage() {
        setCurrentItem(0);
    }

    public void setmCurrentFragment(int position){
        // Takes the fragment at this position in the registry's list. A position outside the list
        // throws.
        currentFragment = fragments.get(position);
    }

    /**
     * 刷新当前Fragment
     */
    public void refreshCurrentFragment() {
        if( detailRegistry == null ){
            return;
        }
        // Fragments that are not QuoteFragment are skipped, and the next two methods follow the
        // same rule.
        if (currentFragment != null && currentFragment instanceof QuoteFragment) {
            ((QuoteFragment) currentFragment).refresh();
        }
    }

    /**
     * 重置当前Fragment里需要刷新的view的内容
     */
    public void resetCurrentFragmentText() {
        if( detailRegistry == null ){
            return;
        }
        if (currentFragment != null && currentFragment instanceof QuoteFragment) {
            ((QuoteFragment) currentFragment).resetText(" ");
        }
    }

    /**
     * 停止当前Fragment的刷新
     */
    public void stopCurrentFragment() {
        if( detailRegistry == null ){
            return;
        }
        if (currentFragment != null && currentFragment instanceof QuoteFragment) {
            ((QuoteFragment) currentFragment).stopRefresh();
        }
    }

    public void updateTags(ArrayList<GroupTagModule> list, QuotesBean quotesBean) {
        if( detailRegistry == null ){
            return;
        }
    }

    public void setQuoteConfig(GetQuotesDetailModule module) {
        //设置品种配置显示
        if( detailRegistry == null ){
            return;
        }
        // The report tab gets a data fragment only when needFutureStock is exactly the string
        // "true", a stockDetail with a non-empty id exists and the data provider resolves.
        if (detailRegistry.getFragmentMap().get(FragmentType.TYPE_REPORT) != null) {//研报tab
            if (TextUtils.equals("true", module.needFutureStock)) {
                if (module.stockDetail != null) {
                    if (!TextUtils.isEmpty(module.stockDetail.stockDetailId)) {
                        if(getDataProvider()!=null) {
                            getDataProvider().attachDataFragment((BaseFragment) detailRegistry.getFragmentMap().get(FragmentType.TYPE_REPORT), module.stockDetail.stockDetailId);
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据当前quotesBean设置各tab
     */
    public void setQuote(QuotesBean quotesBean) {
        // Each section runs only if the registry holds a fragment of that FragmentType, and casts
        // it to the expected class. The volume tab gets the quote id, shows its chart only when
        // isCH is "1", and gets market "1" for showType 2, otherwise "0".
        if( detailRegistry == null ){
            return;
        }
        //分析
        if (detailRegistry.getFragmentMap().get(FragmentType.TYPE_ANALYSE) != null) {
            final QuotesAnalyseHomeFragment fragment = (QuotesAnalyseHomeFragment) detailRegistry.getFragmentMap().get(FragmentType.TYPE_ANALYSE);

            //判断是否是主力合约
            if (quotesBean.isMainContinuous == 1 && quotesBean.dominantContract != null) {
                // For a main continuous quote with a known dominant contract, the analyse tab is
                // pointed at that contract instead of the quote itself.
                fragment.setQuoteId(quotesBean.dominantContract.id);
                fragment.setQuoteName(quotesBean.dominantContract.name);

            } else {
                fragment.setQuoteId(quotesBean.id);
                fragment.setQuoteName(quotesBean.name);
            }

            // The jump id is set only when seasonDetail exists, so a previous value is left as it
            // was otherwise.
            if (quotesBean.seasonDetail != null) {
                fragment.setJumpId(quotesBean.seasonDetail.jumpId);
            }
        }
        //多仓比
        if (detailRegistry.getFragmentMap().get(FragmentType.TYPE_VOL) != null) {
            ((TradeVolPercentFragment) detailRegistry.getFragmentMap().get(FragmentType.TYPE_VOL)).setCode(quotesBean.id);
            ((TradeVolPercentFragment) detailRegistry
                    .getFragmentMap().get(FragmentType.TYPE_VOL)).setChartVisible(TextUtils.equals("1", quotesBean.getIsCH()));
            ((TradeVolPercentFragment) detailRegistry
                    .getFragmentMap().get(FragmentType.TYPE_VOL)).setMarket(quotesBean.showType != 2 ? "0" : "1");

        }
        //交易规则
        if (detailRegistry.getFragmentMap().get(FragmentType.TYPE_RULE) != null) {
            ((TradeRulesFragment) detailRegistry.getFragmentMap().get(FragmentType.TYPE_RULE)).setQuoteCode(quotesBean.id);

        }
        //成交明细
        if (detailRegistry.getFragmentMap().get(FragmentType.TYPE_DEAL_DETAIL) != null) {
            ((TradeDealDetailFragment) detailRegistry
                    .getFragmentMap().get(FragmentType.TYPE_DEAL_DETAIL)).setQuotesBean(quotesBean);
            ((TradeDealDetailFragment) detailRegistry
                    .getFragmentMap().get(FragmentType.TYPE_DEAL_DETAIL)).setQuoteId(quotesBean.id);
        }
        //龙虎榜
        ILHBFutureIProvider lhbIProvider = ARouter.getInstance().navigation(ILHBFutureIProvider.class);
        // The provider is resolved on every call, not cached like the others. The tab is first
        // opened with the quote id, then given an id, name and code, using the same
        // dominant-contract rule as the analyse tab.
        if (detailRegistry.getFragmentMap().get(FragmentType.TYPE_LHB) != null && lhbIProvider != null) {
            lhbIProvider.openLhbFutureFromFragment(detailRegistry.getFragmentMap()
                    .get(FragmentType.TYPE_LHB), quotesBean.id);
            //设置品种
            if (quotesBean.isMainContinuous == 1 && quotesBean.dominantContract != null) {
                lhbIProvider.openLhbFutureFragment(detailRegistry.getFragmentMap()
                        .get(FragmentType.TYPE_LHB), quotesBean.dominantContract.id, quotesBean.dominantContract.name, quotesBean.dominantContract.code);
            } else {
                lhbIProvider.openLhbFutureFragment(detailRegistry.getFragmentMap()
                        .get(FragmentType.TYPE_LHB), quotesBean.id, quotesBean.name, quotesBean.code);
            }
        }
        //联动
        if (detailRegistry.getFragmentMap().get(FragmentType.TYPE_RELEVANCE) != null) {
            // The relevance tab is opened with the quote code, while the quotation tab below uses
            // changeId.
            if (getH5IProvider() != null) {
                getH5IProvider().openH5BaseFragment((BaseFragment) detailRegistry.getFragmentMap().get(FragmentType.TYPE_RELEVANCE), quotesBean.code);
            }
        }
        //行情
        if (detailRegistry.getFragmentMap().get(FragmentType.TYPE_QUOTATION) != null) {
            if (getH5IProvider() != null) {
                getH5IProvider().openH5Fragment(detailRegistry.getFragmentMap()
                        .get(FragmentType.TYPE_QUOTATION), quotesBean.changeId);
            }
        }
    }

    /**
     * 根据tradeRecord设置
     */
    public void setTradeRecord(TradeRecordModule bean, QuotesBean quotesBean) {
        // Forwards the trade record and quote only to the deal-detail tab, if the registry has
        // one.
        if (detailRegistry == null) {
            return;
        }
        //成交明细
        if (detailRegistry.getFragmentMap().get(FragmentType.TYPE_DEAL_DETAIL) != null) {
            ((TradeDealDetailFragment) detailRegistry
                    .getFragmentMap().get(FragmentType.TYPE_DEAL_DETAIL)).setTradeRecord(bean, quotesBean);
        }

    }
}
