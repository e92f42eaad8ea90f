/*
 * Builds a horizontal row of text tabs, each with a hidden red-point badge, from a
 * semicolon-separated layout attribute, and keeps one tab highlighted. The tab models in tabs and
 * the child views are linked by position: each tab's TextView carries its index as a tag, and
 * click handling and selectTab use that tag to index back into tabs. Clicks and, once setViewPager
 * is called, pager page changes both go through selectTab. selectTab recolors every tab, moves the
 * pager if needed and notifies the OnTabChangeListener.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welnolin.middleware.R;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.RedPointView;
import org.veltarel.finance.utils.DensityUtil;

/**
 * 期货型tab
 */

public class FutureSimpleTabLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Tab models in display order; index i matches child view i and the tag on its TextView.
     */
    private java.util.List<FutureSimpleTabModule> tabs = new ArrayList<>();
    private Context context;
    /**
     * Gap in pixels placed before each tab except the first, set by initDensity from 2dp.
     */
    private float tabMargin;
    private PageChangeListener pageListener = new PageChangeListener();
    private ViewPager viewPager;
    private OnTabChangeListener changeListener;

    public interface OnTabChangeListener {
        void onTabSelected(int position, FutureSimpleTabModule tab);
    }

    /**
     * Construction from code reads no attributes and never calls initView, so no tab views are
     * added and tabMargin stays 0.
     */
    public FutureSimpleTabLayout(Context context) {
        super(context);
        this.context = context;
    }

    public FutureSimpleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context, attrs);
    }

    public FutureSimpleTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context, attrs);
    }

    /**
     * Order matters: tabMargin must be set before addTab reads it, and tabs must be loaded from
     * the attributes before addTabViews builds one child per model.
     */
    private void initView(Context context, AttributeSet attributeSet) {
        initDensity();
        loadAttributes(context, attributeSet);
        addTabViews();
        setGravity(Gravity.CENTER);
        setBackgroundColor(getResources().getColor(R.color.sk_card_color));
    }

    /**
     * Rebuilds only the model list, with the first entry selected; it adds or removes no child
     * views, which are created only during initView. A null list leaves tabs empty.
     */
    public void setTabs(java.util.List<String> tabList) {
        tabs.clear();
        for (int i = 0;tabList != null && i<tabList.size();i++) {
            FutureSimpleTabModule tabModule = new FutureSimpleTabModule();
            tabModule.setContent(tabList.get(i));
            tabModule.setClick(i == 0);
            tabs.add(tabModule);
        }
    }

    private void loadAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,R.styleable.FutureSimpleTabLayout);
        tabs.clear();
        String tabContent = typedArray.getString(R.styleable.FutureSimpleTabLayout_simple_content);
        if (!TextUtils.isEmpty(tabContent)) {
            // split drops trailing empty pieces, so "A;B;" gives two tabs while ";A" gives an
            // empty first tab followed by A.
            String[] tabList = tabContent.split(";");
            for (int i =0;i<tabList.length;i++) {
                FutureSimpleTabModule tabModule = new FutureSimpleTabModule();
                tabModule.setContent(tabList[i]);
                tabModule.setClick(i == 0);
                tabs.add(tabModule);
            }
        }
        typedArray.recycle();
    }

    private void initDensity() {
        tabMargin = DensityUtil.dp2px(context,2.0f);
    }

    private void addTabViews() {
        for (int i = 0;i <tabs.size();i++) {
            addTab(tabs.get(i),i);
        }
    }

    /**
     * 添加tab布局
     * @param module
     * @param position
     */
    private void addTab(FutureSimpleTabModule module,int position) {
        RelativeLayout rlItem = new RelativeLayout(context);

        TextView tv = new TextView(context);
        tv.setText(module.getContent());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.public_main_text));
        tv.setId(R.id.tab_layout_tv);
        tv.setTextColor(module.isClick() ? getResources().getColor(R.color.public_tab_inpage_sliding_press_color) : getResources().getColor(R.color.public_tab_inpage_sliding_normal_color));
        tv.setTag(position);
        tv.setOnClickListener(this);
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv.setLayoutParams(tvParams);
        rlItem.addView(tv);

        RedPointView cornView = new RedPointView(context);
        cornView.setId(R.id.tab_layout_red);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF,tv.getId());
        cornView.setLayoutParams(layoutParams);
        rlItem.addView(cornView);
        // INVISIBLE keeps the badge's space, so showing it later does not shift the text.
        cornView.setVisibility(View.INVISIBLE);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // With three tabs the row reads tab, gap, tab, gap, tab.
        params.leftMargin = position == 0 ? 0 : (int)tabMargin;
        rlItem.setLayoutParams(params);
        addView(rlItem);
    }

    private void selectTab(int position) {
        for (int i = 0;i < getChildCount();i++) {
            TextView textView = (TextView) getChildAt(i).findViewById(R.id.tab_layout_tv);
            if ((Integer) textView.getTag() == position) {
                textView.setTextColor(getResources().getColor(R.color.public_tab_inpage_sliding_press_color));
            } else {
                textView.setTextColor(getResources().getColor(R.color.public_tab_inpage_sliding_normal_color));
            }
            tabs.get((Integer)textView.getTag()).setClick((Integer)textView.getTag() == position);
        }
        // When the pager takes the new item, its page-selected callback re-enters selectTab with
        // the same position; that inner call finds the pager already there and notifies the
        // listener. Example: pager on 0 and tab 2 clicked, so the outer call sets item 2, the
        // inner call fires onTabSelected(2), and the outer call returns here, so the listener runs
        // once.
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
            if (viewPager.getCurrentItem() == position) {
                return;
            }
        }
        if (changeListener != null) {
            changeListener.onTabSelected(position,tabs.get(position));
        }
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Only adds a listener; a second call with another pager leaves the first pager also
        // driving selectTab.
        this.viewPager.addOnPageChangeListener(pageListener);
    }

    @Override
    public void onClick(View view) {
        selectTab((Integer)view.getTag());
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    public void setChangeListener(OnTabChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Any value other than VISIBLE, including GONE, is applied as INVISIBLE, so the badge's space
     * stays reserved. position must be an existing tab index, because getChildAt is used without a
     * check.
     */
    public void setRedPointVisibility(int visibility,int position) {
        if (visibility == View.VISIBLE) {
            getChildAt(position).findViewById(R.id.tab_layout_red).setVisibility(visibility);
        } else {
            getChildAt(position).findViewById(R.id.tab_layout_red).setVisibility(View.INVISIBLE);
        }
    }
}
