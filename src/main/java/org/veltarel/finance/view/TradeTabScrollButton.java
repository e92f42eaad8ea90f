/*
 * Shows a horizontally scrolling row of text tabs, with a short rounded indicator bar drawn under
 * the current tab. Tab texts come from the buttonContent attribute split on ';' or from
 * setContentArray. buildTabs turns them into TextViews inside one LinearLayout, the scroll view's
 * only child; it runs on the first onMeasure and again on refresh, which setViewPager calls. Both
 * clicks and pager callbacks go through selectTab, which restyles the labels, updates position and
 * scrolls the chosen tab into view. While the pager scrolls, position and positionOffset feed
 * onDraw, which slides and stretches the indicator between neighboring tabs.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nineoldandroids.animation.ObjectAnimator;
import com.welnolin.middleware.R;

import java.util.ArrayList;

import org.ellalix.utils.ToastUtils;

/**
 * 切换Button
 */
public class TradeTabScrollButton extends HorizontalScrollView implements View.OnClickListener{
    /**
     * Starts as a no-op listener so that onClick can notify it without a null check.
     */
    public OnTabSelectedListener listener = new OnTabSelectedListener() {
        @Override
        public void onTabSelected(int pos, ItemInfo toggleInfo) {

        }
    };

    private Context context;
    /**
     * These color fields hold color resource ids, which are resolved with getColor each time they
     * are applied.
     */
    private int textPressColor;
    private int textNormalColor;
    private int strokeColor;
    private int normalFillColor;
    private int pressFillColor;
    private int bgColor;
    private int strokeWidth;

    private float textSize;
    /**
     * Fraction from 0 to 1 of the way from tab position to the next tab, as reported by the pager;
     * onDraw stretches the indicator by it.
     */
    private float positionOffset = 0;

    /**
     * When true, every pager scroll frame also reselects the current tab. It is set when the pager
     * goes idle or settling, and cleared on drag and on tab clicks.
     */
    private boolean autoScroll = false;
    /**
     * Guards the one-time buildTabs call in onMeasure.
     */
    private boolean measured;

    /**
     * Viewport width from the last measure; selectTab uses it to decide whether a tab is cut off
     * on the right.
     */
    private int measuredWidth;
    private int measuredHeight;
    private int indicatorInset;
    private int bottomOffset;

    private int limitValue;
    /**
     * While this is 0, selectTab scrolls the chosen tab into view; any other value turns that
     * scrolling off.
     */
    private float buttonWidth;

    private Paint paint;
    private RectF rect;

    private ArrayList<ItemInfo> tabs;
    /**
     * Parallel to tabs: index i holds the view for tabs.get(i), and both are rebuilt together in
     * buildTabs.
     */
    private ArrayList<View> tabViews;

    private final PageListener pageListener = new PageListener();
    private ViewPager viewPager;
    private int position = 0;
    private Handler handler;

    public TradeTabScrollButton(Context context) {
        this(context, null);
    }

    public TradeTabScrollButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // In the layout editor no attributes, tabs or paint are set up. onDraw checks isInEditMode
        // first, so it never touches them.
        if (isInEditMode()) {
            return;
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SegmentButton);
        textPressColor = ta.getResourceId(R.styleable.SegmentButton_textPressColor, 0);
        textNormalColor = ta.getResourceId(R.styleable.SegmentButton_textNormalColor, 0);
        strokeColor = ta.getResourceId(R.styleable.SegmentButton_allstrokeColor, 0);
        normalFillColor = ta.getResourceId(R.styleable.SegmentButton_normalFillColor, 0);
        pressFillColor = ta.getResourceId(R.styleable.SegmentButton_pressFillColor, 0);
        bgColor = ta.getResourceId(R.styleable.SegmentButton_specialBgDrawable, R.color.public_title_bg_color);
        limitValue = ta.getInteger(R.styleable.SegmentButton_limitValue, 24);
        textSize = ta.getFloat(R.styleable.SegmentButton_textSize, 14);
        // 2 dp bar thickness, a 0 dp gap from the bottom edge and a 12 dp bar length; at 480 dpi
        // these are 6, 0 and 36 pixels.
        strokeWidth = (int) dpToPx(2);
        bottomOffset = (int) dpToPx(0);
        indicatorInset = (int) dpToPx(12);

        setHorizontalScrollBarEnabled(false);

        String strText = ta.getString(R.styleable.SegmentButton_buttonContent);

        tabs = new ArrayList<ItemInfo>();
        // For example "A;B" yields two ItemInfo entries. An empty or missing attribute leaves the
        // list empty, and buildTabs then does nothing.
        if (strText != null && !"".equals(strText)) {
            String[] types = strText.split(";");
            for (int i = 0; i < types.length; i++) {
                ItemInfo toggleInfo = new ItemInfo();
                toggleInfo.text = types[i];
                tabs.add(toggleInfo);
            }
        }

        ta.recycle();

        // Only this paint's color is set later, for the indicator; the tab labels draw with their
        // own TextView paint.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(dpToPx(textSize));
        paint.setStyle(Paint.Style.FILL);
        rect = new RectF();
    }

    public void setOnCheckedChangeListener(OnTabSelectedListener l) {
        this.listener = l;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        if (viewPager == null) {
            return;
        }

        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager.addOnPageChangeListener(pageListener);
        refresh();
    }

    public void setContentArray(ArrayList<ItemInfo> contentArray){
        // Only swaps the list. The visible tabs change on the next buildTabs, that is on refresh,
        // setViewPager or the first measure.
        tabs = contentArray;
    }

    public void setPosition(int pos) {
        // The stored position also decides which tab addTab highlights if the tabs are built
        // later, since selectTab does nothing before the tabs exist.
        this.position = pos;
        selectTab(pos, true);
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getTextPressColor() {
        return textPressColor;
    }

    public void setTextPressColor(int textPressColor) {
        this.textPressColor = textPressColor;
    }

    public int getTextNormalColor() {
        return textNormalColor;
    }

    public void setTextNormalColor(int textNormalColor) {
        this.textNormalColor = textNormalColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getNormalFillColor() {
        return normalFillColor;
    }

    public void setNormalFillColor(int normalFillColor) {
        this.normalFillColor = normalFillColor;
    }

    public int getPressFillColor() {
        return pressFillColor;
    }

    public void setPressFillColor(int pressFillColor) {
        this.pressFillColor = pressFillColor;
    }


    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public float getButtonWidth() {
        return buttonWidth;
    }

    public void setButtonWidth(float buttonWidth) {
        this.buttonWidth = buttonWidth;
    }


    public void refresh(){
        buildTabs();
        setBackgroundColor(getResources().getColor(bgColor));
    }

    private float measureText2(String text, TextView textView) {
        TextPaint paint = textView.getPaint();
        return paint.measureText(text);
    }

    private float dpToPx(float dpi) {
        // densityDpi over 160 is the dp scale; for example 12 dp at 320 dpi gives 24 px.
        return dpi * (context.getResources().getDisplayMetrics().densityDpi / (float) 160);
    }


    private void buildTabs() {
        if (tabs == null || tabs.size() == 0) {
            return;
        }
        LinearLayout wrapper = new LinearLayout(context);
        wrapper.setPadding(ToastUtils.dpToPx(context, 12.0F), 0, 0, 0);
        wrapper.setOrientation(LinearLayout.HORIZONTAL);
        wrapper.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // A HorizontalScrollView holds a single direct child, so the old wrapper is removed before
        // the new one is added. tabViews is cleared so its indices match the rebuilt tabs.
        removeAllViews();
        if (tabViews == null){
            tabViews = new ArrayList<View>();
        }else {
            tabViews.clear();
        }

        for (int i = 0; i < tabs.size(); i++) {
            addTab(i, wrapper);
        }

        addView(wrapper);
    }


    void addTab(final int index, LinearLayout wrapper) {
        TextView tabView = new TextView(context);
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        tabView.setText(tabs.get(index).text);
        // The initial highlight sets only the color and selected state; updateSelection applies
        // the bold typeface later.
        if (index == position){
            tabView.setSelected(true);
            tabView.setTextColor(getResources().getColor(textPressColor));
        }else{
            tabView.setSelected(false);
            tabView.setTextColor(getResources().getColor(textNormalColor));
        }

        // The width is the text width rounded up to whole pixels, measured with the TextView's own
        // paint after its text size is set, so tabs have no horizontal padding.
        int tabWidth = (int) Math.ceil(measureText2(tabView.getText().toString(), tabView));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tabWidth,(LinearLayout.LayoutParams.MATCH_PARENT));
        tabView.setLayoutParams(lp);
        tabView.setGravity(Gravity.CENTER_VERTICAL);

        // The tag carries the index that onClick reads back to find the tab.
        tabView.setTag(index);
        // Every tab after the first sits 50 dp from its neighbor. lp is already attached to the
        // view, so setting the margin here still takes effect.
        if (index != 0){
            lp.leftMargin = ToastUtils.dpToPx(context, 50.0F);
        }

        wrapper.addView(tabView);

        tabView.setOnClickListener(this);
        tabViews.add(tabView);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isInEditMode() || tabs.size() == 0) {
            return;
        }

        int height = getHeight();

        paint.setColor(getResources().getColor(strokeColor));
        View currentView = tabViews.get(position);
        int selectedWidth = currentView.getWidth();
        getTabView(position);
        // The indicator is indicatorInset wide and centered on the tab. With left 100, width 60
        // and inset 36: x0 = 100 + 30 - 18 = 112 and x1 = 160 - 30 + 18 = 148. The halvings are
        // integer divisions.
        float x0 = currentView.getLeft() + selectedWidth / 2  - indicatorInset/2;
        float x1 = currentView.getRight() - selectedWidth / 2 + indicatorInset/2;

        if (positionOffset > 0 && position < tabs.size() - 1) {
            View nextTab = tabViews.get(position + 1);
            int nextTabSelectedWidth = nextTab.getWidth();
            getTabView(position + 1);
            float x0next = nextTab.getLeft() + nextTabSelectedWidth / 2  - indicatorInset/2;
            float x1next = nextTab.getRight() - nextTabSelectedWidth / 2 + indicatorInset/2;
            // In the first half of a swipe the right end stretches toward the next tab; in the
            // second half the left end catches up. With x1 = 148, x1next = 258 and offset 0.25, x1
            // becomes 148 + 110 × 0.5 = 203. At offset 0.75 the right end sits at x1next and the
            // left end has covered half its distance.
            if (positionOffset < 0.5) {
                x1 += (x1next - x1) * 2 * positionOffset;
            } else {
                x0 += (x0next - x0) * (2 * (positionOffset - 0.5f));
                x1 = x1next;
            }
        }

        // The bar occupies the bottom strokeWidth pixels, raised by bottomOffset, with a corner
        // radius equal to its thickness.
        rect.set(x0, height- strokeWidth- bottomOffset, x1, height-bottomOffset);
        canvas.drawRoundRect(rect, strokeWidth,strokeWidth, paint);
    }

    public void onClick(View v) {
        // Clearing autoScroll stops pager scroll frames from reselecting tabs until the pager next
        // goes idle or settles.
        autoScroll = false;

        int position = (Integer) v.getTag();
        selectTab(position, true);

        // The listener receives the clicked index; this method does not move the pager itself.
        listener.onTabSelected(position, tabs.get(position));
    }

    /**
     * Also sets position, but only when index lies within the tab list.
     */
    private void updateSelection(int index){
        for (int i = 0; i < tabs.size(); i++) {
            final TextView tabView = getTabView(i);
            if(index == i){
                tabView.setSelected(true);
                tabView.setTextColor(getResources().getColor(textPressColor));
                tabView.setTypeface(Typeface.DEFAULT_BOLD);

                position = i;
            }else {
                tabView.setSelected(false);
                tabView.setTypeface(Typeface.DEFAULT);
                tabView.setTextColor(getResources().getColor(textNormalColor));
            }
        }
    }

    private void selectTab(int index, boolean smoothScroll) {
        if (tabViews == null || tabViews.size() == 0) {
            return;
        }

        if (handler ==  null){
            handler = new Handler();
        }

        updateSelection(index);

        // Scrolls only as far as needed to show the whole tab. With a 300 px viewport at scrollX 0
        // and a tab whose right edge is at 420, the strip scrolls to 120. A tab whose left edge is
        // before scrollX scrolls back to that left edge.
        if (buttonWidth == 0){
            int distanceToLeft = tabViews.get(index).getRight() - getScrollX();
            if (distanceToLeft > measuredWidth) {
                smoothScrollTo(tabViews.get(index).getRight() - measuredWidth, smoothScroll);
            }

            int distanceToRight = getScrollX() - tabViews.get(index).getLeft();
            if (distanceToRight > 0) {
                smoothScrollTo(getScrollX() - distanceToRight, smoothScroll);
            }
        }

        // With a pager attached, onPageScrolled already invalidates, so only the stand-alone case
        // redraws here.
        if (viewPager == null) {
            invalidate();
        }
    }

    private void smoothScrollTo(int x, boolean move) {
        if (move) {
            // Animates the scrollX property from its current value to x over 300 ms; without move,
            // the strip jumps there immediately.
            ObjectAnimator animation = ObjectAnimator.ofInt(this, "scrollX", new int[]{x});
            animation.setDuration(300L);
            animation.start();
        } else {
            scrollTo(x, 0);
        }
    }


    TextView getTabView(int position) {
        View tabView = tabViews.get(position);
        // Accepts a tab wrapped in a RelativeLayout and uses its first child as the label; addTab
        // itself creates plain TextViews.
        if (tabView instanceof RelativeLayout) {
            TextView v = (TextView) ((RelativeLayout) tabView).getChildAt(0);
            return v;
        } else {
            return (TextView) tabView;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();

        // Tabs are built during the first measure so the strip has content before its first
        // layout; later rebuilds come only through refresh.
        if (!measured) {
            buildTabs();
            measured = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        setBackgroundColor(getResources().getColor(bgColor));
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int pos, ItemInfo toggleInfo);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page at the left of the current scroll and positionOffset the
            // fraction toward the next page; these are the values onDraw interpolates between.
            TradeTabScrollButton.this.position = position;
            TradeTabScrollButton.this.positionOffset = positionOffset;

            invalidate();

            if (autoScroll) {
                selectTab(position, true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Idle or settling selects the current page's tab and turns following scroll frames
            // back on. Dragging turns following off so the labels do not switch mid-drag.
            if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_SETTLING) {
                selectTab(position, true);
                autoScroll = true;
            } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                autoScroll = false;
            }
        }

        @Override
        public void onPageSelected(int position) {

        }

    }
}
