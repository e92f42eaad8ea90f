/*
 * Builds the pages of a looping banner ViewPager. With looping on, the real data list is repeated
 * 300 times in the reported count, and each pager position is folded back to a data index with a
 * modulo. A HolderCreator supplies one BannerViewHolder per new page; the holder creates the view
 * and fills it from the data. After each pager update, finishUpdate moves the CBLoopViewPager away
 * from the two outermost pages without animation, so setViewPager must be called before the pager
 * first updates.
 */
package com.welnolin.futures.main.widget.banner.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.welnolin.futures.R;
import com.welnolin.futures.main.widget.banner.holder.BannerViewHolder;
import com.welnolin.futures.main.widget.banner.holder.HolderCreator;
import com.welnolin.futures.main.widget.banner.view.CBLoopViewPager;

import java.util.List;

/**
 * ViewPager Adapter，can loop
 */
public class CBPageAdapter<T> extends PagerAdapter {
    /**
     * The creator's result is cast to BannerViewHolder without a check, so it must return
     * BannerViewHolder instances.
     */
    protected HolderCreator holderCreator;
    protected List<T> datas;
    private boolean canLoop = true;
    private CBLoopViewPager viewPager;
    /**
     * With looping on, getCount reports this many copies of the data, e.g. 4 items give 1200
     * pages.
     */
    private final int loopCount = 300;

    public CBPageAdapter(HolderCreator creator, List<T> datas) {
        this.holderCreator = creator;
        this.datas = datas;
    }

    public int getRealPosition(int position) {
        int realCount = getRealCount();
        if (realCount == 0)
            return 0;
        // Folds a pager position back to a data index, e.g. position 9 with 4 items gives 1; an
        // empty list returns 0 before the division by zero.
        int realPosition = position % realCount;
        return realPosition;
    }

    @Override
    public int getCount() {
        return canLoop ? getRealCount() * loopCount : getRealCount();
    }

    public int getRealCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int index = getRealPosition(position);
        // A null convertView is always passed here, so every instantiated page gets a fresh holder
        // and view.
        View view = getView(index, null, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        int position = viewPager.getCurrentItem();
        // On the first or last page of the repeated range, the pager is moved to the item
        // CBLoopViewPager reports instead, so swiping can keep going in both directions.
        if (position == 0) {
            position = viewPager.getFristItem();
        } else if (position == getCount() - 1) {
            position = viewPager.getLastItem();
        }
        // An IllegalStateException from setCurrentItem is caught and ignored.
        try {
            viewPager.setCurrentItem(position, false);
        } catch (IllegalStateException e) {

        }
    }

    /**
     * getCount reads this flag, and getView passes it to every holder, so later queries and page
     * updates see the change.
     */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setViewPager(CBLoopViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public View getView(int position, View convertView, ViewGroup container) {
        BannerViewHolder holder = null;
        if (convertView == null) {
            holder = (BannerViewHolder) holderCreator.createHolder();
            convertView = holder.createView(container.getContext());
            // The holder is stored on the view under cb_item_tag so a view passed back in as
            // convertView can recover it.
            convertView.setTag(R.id.cb_item_tag, holder);
        } else {
            holder = (BannerViewHolder) convertView.getTag(R.id.cb_item_tag);
        }
        // updateView runs only when data exists; position must already be a real index from
        // getRealPosition, or datas.get throws.
        if (datas != null && !datas.isEmpty())
            holder.updateView(container.getContext(), position, datas.get(position), canLoop);

        return convertView;
    }
}
