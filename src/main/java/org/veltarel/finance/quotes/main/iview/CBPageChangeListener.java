package org.veltarel.finance.quotes.main.iview;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import cn.feng.skin.manager.d.b_2;

import java.util.ArrayList;

public class CBPageChangeListener implements ViewPager.OnPageChangeListener {

    private ViewPager.OnPageChangeListener pageListener;
    private ArrayList<ImageView> dotViews;
    private int[] dotResIds;

    @Override
    public void onPageScrollStateChanged(int state) {
        if (null != pageListener) {
            pageListener.onPageScrollStateChanged(state);
        }
    }


    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

        if (null != pageListener) {
            pageListener.onPageScrolled(arg0, arg1, arg2);
        }
    }

    /**
     * A position outside the dot list is ignored and not forwarded. A null dotViews counts as an empty
     * list, and dotResIds needs two entries: index 1 for the selected dot, index 0 for the rest.
     */
    @Override
    public void onPageSelected(int pos) {
        int length = dotViews == null ? 0 : dotViews.size();
        if (pos >= 0 && pos < length) {

            for (int i = 0; i < length; i++) {
                dotViews.get(pos).setBackground(b_2.b().b(dotResIds[1]));
                if (pos != i) {
                    dotViews.get(i).setBackground(b_2.b().b(dotResIds[0]));
                }
            }

            if (null != pageListener) {
                pageListener.onPageSelected(pos);
            }
        }
    }
}
