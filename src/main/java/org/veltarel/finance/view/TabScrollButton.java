/*
 * Shows a row of text tabs inside a horizontal scroller, with a coloured bar drawn under the
 * selected tab. Tabs come from XML or from setters. buildTabs turns them into plain, red-dot or
 * icon tab views: equal widths when the estimated total fits the measured width, otherwise
 * text-sized tabs that scroll. Clicks and an optional ViewPager both go through scrollToTab, which
 * restyles the tabs, updates the shared position and scrolls the selection into view. onDraw
 * places the bar from position and positionOffset, so the bar slides as the pager moves between
 * pages.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.nineoldandroids.animation.ObjectAnimator;
import com.welnolin.middleware.R;
import org.ellalix.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明 带ScrollView的SegmentButton
 */

public class TabScrollButton extends HorizontalScrollView implements View.OnClickListener {
    private Context context;

    /**
     * Tab data used to build the views. It is replaced by setContentStr and shared by reference
     * after setContentArray.
     */
    private ArrayList<ItemInfo> items;
    /**
     * Kept in step with items: entry i is the clickable view for tab i. That view is a
     * RelativeLayout for dot and icon tabs and a bare TextView for plain tabs.
     */
    private ArrayList<View> itemViews;
    private RectF indicatorRect;

    private Paint paint;

    /**
     * All five colour fields hold colour resource ids, not ARGB values, and the setters expect ids
     * too. Each is resolved through getResources().getColor when a tab or the bar is styled.
     */
    private int textPressColor;
    private int textNormalColor;
    private int strokeColor;
    private int normalFillColor;
    private int pressFillColor;
    private int backgroundColorRes;

    /**
     * Stays zero until the first onMeasure, so a build before measuring always picks scroll mode
     * unless every text is empty and the padding is zero.
     */
    private int measuredWidth;
    private int measuredHeight;
    private int strokeWidth;
    /**
     * Lifts the bar this many pixels above the bottom edge. The bar itself is strokeWidth tall and
     * indicatorInset wide, centred under its tab.
     */
    private int indicatorOffset;
    private int indicatorInset;

    /**
     * Spacing in dp added per tab only when estimating whether all tabs fit. It defaults to 24
     * when the XML attribute is absent.
     */
    private int itemPadding;
    private boolean fitsWidth;
    private boolean shouldCenter;
    /**
     * In fit mode each add*Tab call sets this to measuredWidth divided by the tab count. buildTabs
     * sets it to 0 in scroll mode, and scrollToTab only scrolls while it is 0.
     */
    private float buttonWidth;

    public ViewPager.OnPageChangeListener pageChangeListener;
    private final PageScrollListener pageListener = new PageScrollListener();

    private ViewPager viewPager;
    /**
     * Makes onMeasure build the tabs only once. Later rebuilds need refresh or buildTabs.
     */
    private boolean built;
    /**
     * Cleared by clearSelection to hide the bar, and set back to true after every draw, so the bar
     * is skipped for one frame only.
     */
    private boolean drawIndicator = true;

    private float textSize, selectedTextSize;

    /**
     * Index of the selected tab. It is shared by the tab styling, the bar position in onDraw and
     * the pager callbacks, which overwrite it while pages scroll.
     */
    private int position = 0;
    /**
     * Fraction of the way from position to the next page, from 0 to below 1, as reported by the
     * pager. onDraw uses it to stretch the bar.
     */
    private float positionOffset = 0.0f;

    /**
     * A no-op default, so onClick can call the listener without a null check before one is set.
     */
    public OnTabSelectedListener checkedChangeListener =
            new OnTabSelectedListener() {
                @Override
                public void onTabSelected(int i, ItemInfo item) {
                }
            };

    /**
     * Created on the first scroll or centring request. It posts the 50 ms retries used while tab
     * views have no layout yet.
     */
    private Handler handler;
    public boolean clickable = true;//设置是否可以点击

    /**
     * True once the pager settles or goes idle, and false while the user drags or after a tab
     * click. While true, each onPageScrolled call also reselects and scrolls to the current page's
     * tab.
     */
    private boolean followPager = false;

    public interface OnTabSelectedListener {
        void onTabSelected(int index, ItemInfo item);
    }

    public void setOnCheckedChangeListener(OnTabSelectedListener listener) {
        checkedChangeListener = listener;
    }

    /**
     * 选中回调, 项为 TabItem
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(int index, TabItem item);
    }

    public interface OnTabCheckedListener extends OnCheckedChangeListener {
    }

    /**
     * Wraps the TabItem-style listener in an OnTabSelectedListener, building a new TabItem from
     * the ItemInfo on every selection.
     */
    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        setOnCheckedChangeListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index, ItemInfo item) {
                listener.onCheckedChanged(index, new TabItem(item));
            }
        });
    }

    public void setShouldCenter(boolean shouldCenter) {
        this.shouldCenter = shouldCenter;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Passing null only detaches the stored pager. A non-null pager must already have an adapter,
     * or this throws IllegalStateException. The pager's page listener is set to the internal
     * forwarder, so outside code should register through setOnPageChangeListener on this view.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        if (pager == null) {
            return;
        }
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.setOnPageChangeListener(pageListener);
        refresh();
    }

    /**
     * Replaces the tab list with one plain item per string but does not rebuild views. Call
     * refresh afterwards. A null array leaves the current tabs in place.
     */
    public void setContentStr(String[] array) {
        if (array == null) {
            return;
        }
        items.clear();
        for (int i = 0; i < array.length; i++) {
            ItemInfo info = new ItemInfo();
            info.text = array[i];
            items.add(info);
        }
    }

    public void setContentStr(List<String> list) {
        if (list != null) {
            setContentStr(list.toArray(new String[0]));
        }
    }

    public void setContentArray(ArrayList<ItemInfo> array) {
        this.items = array;
    }

    /**
     * Before the tabs are built, scrollToTab returns at once, so only the stored index changes and
     * the tab is highlighted at build time.
     */
    public void setPosition(int position) {
        this.position = position;
        scrollToTab(position, true);
    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * Sets both sizes so selected and unselected tabs match. Call setSelectedTextSize afterwards
     * to differ.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        this.selectedTextSize = textSize;
    }

    public void setSelectedTextSize(float textSize) {
        this.selectedTextSize = textSize;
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

    public void setStrokeColor(int allstrokeColor) {
        this.strokeColor = allstrokeColor;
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

    /**
     * endIndex picks the tab kind at build time: 1 gives a red dot, 2 an icon, and any other value
     * a plain tab. Out-of-range positions are ignored.
     */
    public void setItemType(int position, int value) {
        if (items != null && items.size() > 0 && position < items.size()) {
            items.get(position).endIndex = value;
        }
    }

    /**
     * Rebuilds every tab view from items and re-applies the background colour resource.
     */
    public void refresh() {
        buildTabs();
        this.setBackgroundColor(getResources().getColor(backgroundColorRes));
    }

    public void init() {
        refresh();
    }

    public void initTabs() {
        refresh();
    }

    public TabScrollButton(Context context) {
        this(context, null);
    }

    /**
     * Colours are read as resource ids with 0 as the default. The background defaults to the
     * public title colour, and sizes default to 14 dp with 24 dp tab padding. In edit mode
     * everything after super is skipped, so items and paint stay null.
     */
    public TabScrollButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        if (isInEditMode()) {
            return;
        }

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentButton);

        textPressColor = a.getResourceId(R.styleable.SegmentButton_textPressColor, 0);
        textNormalColor = a.getResourceId(R.styleable.SegmentButton_textNormalColor, 0);
        strokeColor = a.getResourceId(R.styleable.SegmentButton_allstrokeColor, 0);
        normalFillColor = a.getResourceId(R.styleable.SegmentButton_normalFillColor, 0);
        pressFillColor = a.getResourceId(R.styleable.SegmentButton_pressFillColor, 0);
        backgroundColorRes =
                a.getResourceId(R.styleable.SegmentButton_specialBgDrawable, R.color.public_title_bg_color);

        itemPadding = a.getInteger(R.styleable.SegmentButton_limitValue, 24);
        textSize = a.getFloat(R.styleable.SegmentButton_textSize, 14);
        selectedTextSize = a.getFloat(R.styleable.SegmentButton_selectedTextSize, 14);
        // The bar is 3 dp tall, sits flush with the bottom (0 dp offset) and is 20 dp wide.
        strokeWidth = (int) dpToPx(3.f);
        indicatorOffset = (int) dpToPx(0.f);
        indicatorInset = (int) dpToPx(20.f);

        setHorizontalScrollBarEnabled(false);

        String content = a.getString(R.styleable.SegmentButton_buttonContent);
        items = new ArrayList<ItemInfo>();
        if (content != null && !"".equals(content)) {
            // Semicolon-separated XML content becomes one plain item per piece, in order.
            String[] contentArray = content.split(";");
            for (int i = 0; i < contentArray.length; i++) {
                ItemInfo itemInfo = new ItemInfo();
                itemInfo.text = contentArray[i];
                items.add(itemInfo);
            }
        }
        a.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        // This paint measures text in buildTabs at textSize converted to pixels, and later draws
        // the bar.
        paint.setTextSize(dpToPx(textSize));
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Scales by densityDpi divided by 160. For example, at 480 dpi the factor is 3, so 24 dp
     * becomes 72 px.
     */
    private float dpToPx(float dp) {
        Resources r = context.getResources();
        return dp * ((float) r.getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Does nothing with no items, so previous views stay. Otherwise it discards all child views
     * and builds one tab per item into a new horizontal LinearLayout.
     */
    public void buildTabs() {
        if (items == null || items.size() == 0) {
            return;
        }

        LinearLayout line = new LinearLayout(context);
        line.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        line.setLayoutParams(containerParams);
        removeAllViews();

        if (itemViews == null) {
            itemViews = new ArrayList<View>();
        } else {
            itemViews.clear();
        }

        int contentCount = items.size();
        float sumWidth = 0;

        // Estimates the total width as each text's width at the unselected size plus itemPadding
        // dp. For example, three 100 px labels with 24 dp at 3x give 3 × (100 + 72) = 516 px,
        // which fits in a 1080 px view.
        for (int i = 0; i < contentCount; i++) {
            ItemInfo item = items.get(i);
            float wids = paint.measureText(item.text);
            sumWidth += wids + dpToPx(itemPadding);
        }

        // Overflow switches to scroll mode, with tab widths based on text and buttonWidth 0.
        // Otherwise every tab gets an equal share of the width.
        if (sumWidth > measuredWidth) {
            fitsWidth = false;
            buttonWidth = 0;
        } else {
            fitsWidth = true;
        }

        // //遍历数组
        for (int i = 0; i < contentCount; i++) {
            if (!fitsWidth) {
                if (items.get(i).endIndex == 1) {
                    addDotTab(i, line, false);
                } else if (items.get(i).endIndex == 2) {
                    addIconTab(i, line, false);
                } else {
                    addPlainTab(i, line, false);
                }
            } else {
                if (items.get(i).endIndex == 1) {
                    addDotTab(i, line, true);
                } else if (items.get(i).endIndex == 2) {
                    addIconTab(i, line, true);
                } else {
                    addPlainTab(i, line, true);
                }
            }
        }
        addView(line);
        // Centring is requested only after the row is attached. centerTabWhenReady retries until
        // the tab has a width.
        if (shouldCenter) {
            centerTabWhenReady(position);
        }
    }

    // //带红点的
    void addDotTab(int position, LinearLayout layout, boolean fitsPanelWidth) {
        RelativeLayout rl = new RelativeLayout(context);
        TextView tv = new TextView(context);

        tv.setText(items.get(position).text);

        if (position == this.position) {
            tv.setSelected(true);
            tv.setTextColor(getResources().getColor(textPressColor));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectedTextSize);
        } else {
            tv.setSelected(false);
            tv.setTextColor(getResources().getColor(textNormalColor));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }

        // 计算溢出宽度
        int textWidth = measureTextWidth(tv.getText().toString(), tv);
        float extraWidth;
        int rlWidth;
        int tvWidth;
        if (fitsPanelWidth) {
            buttonWidth = measuredWidth / items.size();
            rlWidth = (int) buttonWidth;
            tvWidth = (int) (textWidth + dpToPx(16));
        } else {
            extraWidth = dpToPx(24);
            rlWidth = (int) (textWidth + extraWidth);
            tvWidth = (int) (textWidth + dpToPx(16));
        }

        rl.setLayoutParams(new LinearLayout.LayoutParams(rlWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams fiveViewParams =
                new RelativeLayout.LayoutParams(tvWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        fiveViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv.setLayoutParams(fiveViewParams);
        tv.setId(R.id.sbtn_item);

        rl.addView(tv);

        RelativeLayout.LayoutParams oneWidthParams =
                new RelativeLayout.LayoutParams(
                        (int) dpToPx(7), (int) dpToPx(7));
        oneWidthParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        oneWidthParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The right margin puts the dot's right edge just past the end of the centred text. For
        // example, a 270 px container with 100 px text at 3x gives (170 / 2) − 21 = 64 px. The dot
        // then spans 185–206 px, while the text ends at 185 px.
        int allOffset = (rlWidth - textWidth) / 2 - (int) dpToPx(7) - (int) dpToPx(0);
        oneWidthParams.setMargins(0, (int) dpToPx(8), allOffset, 0);

        TextView oneTv = new TextView(context);
        oneTv.setLayoutParams(oneWidthParams);

        oneTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_point));
        oneTv.setTextColor(context.getResources().getColor(R.color.public_white_color));
        oneTv.setGravity(Gravity.LEFT);

        rl.addView(oneTv);

        // The tag carries the tab index that onClick reads back, so it must stay an Integer.
        rl.setTag(position);

        layout.addView(rl);
        rl.setOnClickListener(this);
        itemViews.add(rl);
    }

    /*
     * 大小有限制的button
     */
    void addPlainTab(int position, LinearLayout layout, boolean fitsPanelWidth) {
        TextView tv = new TextView(context);
        tv.setText(items.get(position).text);

        if (position == this.position) {
            tv.setSelected(true);
            tv.setTextColor(getResources().getColor(textPressColor));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectedTextSize);
        } else {
            tv.setSelected(false);
            tv.setTextColor(getResources().getColor(textNormalColor));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }

        // 计算溢出宽度
        int textWidth = measureTextWidth(tv.getText().toString(), tv);
        float extraWidth;
        if (fitsPanelWidth) {
            buttonWidth = measuredWidth / items.size();
            extraWidth = buttonWidth;
        } else {
            extraWidth = textWidth + dpToPx(24);
        }

        tv.setLayoutParams(new LinearLayout.LayoutParams((int) extraWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding((int) dpToPx(4), 0, (int) dpToPx(4), 0);
        tv.setTag(position);
        layout.addView(tv);
        tv.setOnClickListener(this);
        itemViews.add(tv);
    }

    // //带图标的button
    void addIconTab(int position, LinearLayout layout, boolean fitsPanelWidth) {
        RelativeLayout rl = new RelativeLayout(context);

        TextView tv = new TextView(context);
        tv.setTag(items.get(position).text);
        tv.setText(items.get(position).text);

        if (position == this.position) {
            tv.setSelected(true);
            tv.setTextColor(getResources().getColor(textPressColor));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectedTextSize);
        } else {
            tv.setSelected(false);
            tv.setTextColor(getResources().getColor(textNormalColor));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }

        Drawable drawable = getResources().getDrawable(items.get(position).startIndex);

        drawable.setBounds(0, 0, (int) dpToPx(15), (int) dpToPx(15));

        tv.setCompoundDrawables(drawable, null, null, null);
        tv.setCompoundDrawablePadding((int) dpToPx(-5));
        tv.setPadding((int) dpToPx(2), 0, (int) dpToPx(2), 0);

        // 计算溢出宽度
        String finalStr = "图" + tv.getTag();
        int textWidth = measureTextWidth(finalStr, tv);
        float extraWidth;
        int rlWidth;
        int tvWidth;
        if (fitsPanelWidth) {
            buttonWidth = measuredWidth / items.size();
            rlWidth = (int) buttonWidth;
            tvWidth = (int) (textWidth + dpToPx(16));
        } else {
            extraWidth = dpToPx(24);
            rlWidth = (int) (textWidth + extraWidth);
            tvWidth = (int) (textWidth + dpToPx(16));
        }

        rl.setLayoutParams(new LinearLayout.LayoutParams(rlWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        tv.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams tvWidthParams =
                new RelativeLayout.LayoutParams(tvWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        tvWidthParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv.setLayoutParams(tvWidthParams);

        rl.addView(tv);

        RelativeLayout.LayoutParams iconWidthParams =
                new RelativeLayout.LayoutParams(
                        (int) dpToPx(20), (int) dpToPx(20));

        iconWidthParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iconWidthParams.setMargins(0, (int) dpToPx(3), 0, 0);
        TextView iconTv = new TextView(context);
        iconTv.setLayoutParams(iconWidthParams);

        iconTv.setBackgroundDrawable(context.getResources().getDrawable(items.get(position).startIndex));
        iconTv.setTextColor(context.getResources().getColor(R.color.public_white_color));
        iconTv.setGravity(Gravity.CENTER);

        rl.setTag(position);

        layout.addView(rl);
        rl.setOnClickListener(this);

        itemViews.add(rl);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isInEditMode() || items.size() == 0) {
            return;
        }
        final int height = getHeight();

        paint.setColor(getResources().getColor(strokeColor));

        View currentTab = itemViews.get(position);
        int currentTabWidth = currentTab.getWidth();
        TextView tv = getTabTextView(position);
        measureTextWidth(tv.getText().toString(), tv);

        float lineLeft = currentTab.getLeft() + currentTabWidth / 2 - indicatorInset / 2;
        float lineRight = currentTab.getRight() - currentTabWidth / 2 + indicatorInset / 2;

        // While a page scroll is in progress, the bar grows then shrinks toward the next tab. For
        // example, at offset 0.25 the right edge covers half the gap to the next tab's right edge.
        // At 0.75 the right edge is already there, and the left edge has covered half its gap.
        if ((positionOffset > 0) && position < (items.size() - 1)) {
            View nextTab = itemViews.get(position + 1);
            int nextWidth = nextTab.getWidth();
            TextView textView = getTabTextView(position + 1);
            measureTextWidth(textView.getText().toString(), textView);
            final float _left = nextTab.getLeft() + nextWidth / 2 - indicatorInset / 2;
            final float _right = nextTab.getRight() - nextWidth / 2 + indicatorInset / 2;
            if (positionOffset < 0.5) {
                lineRight += (positionOffset * 2) * (_right - lineRight);
            } else {
                lineLeft += ((positionOffset - 0.5f) * 2) * (_left - lineLeft);
                lineRight = _right;
            }
        }

        indicatorRect = new RectF(lineLeft, height - strokeWidth - indicatorOffset, lineRight, height - indicatorOffset);

        if (drawIndicator) {
            canvas.drawRect(indicatorRect, paint);
        }

        drawIndicator = true;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Returns the width of the tight pixel bounds of the glyphs, using the view's own paint and so
     * its current text size. This is not the advance width.
     */
    private int measureTextWidth(String text, TextView tv) {
        Rect rect = new Rect();
        tv.getPaint().getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }

    @Override
    public void onClick(View v) {

        if (clickable) {
            followPager = false;
            int index = (Integer) v.getTag();

            scrollToTab(index, true);
            checkedChangeListener.onTabSelected(index, items.get(index));
        }
    }

    public void setIsClick(boolean flag) {
        this.clickable = flag;
    }

    /**
     * Restyles every tab: bold, pressed colour and selected size for the match, and normal styling
     * for the rest. position changes only when an index matches, so an index past the last tab
     * leaves every tab unselected and position unchanged.
     */
    private void selectTab(int currentIndex) {
        for (int i = 0; i < items.size(); i++) {
            TextView tv = getTabTextView(i);

            if (currentIndex == i) {
                tv.setSelected(true);
                tv.setTextColor(getResources().getColor(textPressColor));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectedTextSize);
                tv.setTypeface(Typeface.DEFAULT_BOLD);
                position = i;
            } else {
                tv.setSelected(false);
                tv.setTypeface(Typeface.DEFAULT);
                tv.setTextColor(getResources().getColor(textNormalColor));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            }
        }
    }

    /**
     * Index 100 matches no tab when there are at most 100 tabs, so every tab is shown unselected.
     * The bar is hidden for the next draw.
     */
    public void clearSelection() {
        selectTab(100);
        drawIndicator = false;
        this.invalidate();
    }

    /**
     * Mirrors pager progress into position and positionOffset for the bar. Every callback is
     * forwarded to pageChangeListener when one is set.
     */
    private class PageScrollListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            position = arg0;
            positionOffset = arg1;
            TabScrollButton.this.invalidate();

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, arg2);
            }

            if (followPager) {
                Logger.log("tabScrollButton-->执行了changeSegment");
                scrollToTab(arg0, true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // When the pager settles or goes idle, the tab strip catches up with the page and then
            // keeps following it. Dragging stops following so the strip doesn't jump while the
            // user swipes.
            if (arg0 == ViewPager.SCROLL_STATE_IDLE || arg0 == ViewPager.SCROLL_STATE_SETTLING) {
                scrollToTab(position, true);
                followPager = true;
            } else if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) // 页面在拖拽中
            {
                followPager = false;
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(arg0);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * Does nothing before tabs exist. Otherwise it selects the tab and, in scroll mode only,
     * either centres it or scrolls just enough to bring it fully into view. Without a pager it
     * redraws the bar itself, since no page callbacks will trigger one.
     */
    private void scrollToTab(int tabIndex, final boolean shouldSmooth) {
        if (itemViews == null || itemViews.size() == 0) {
            return;
        }

        if (handler == null) {
            handler = new Handler();
        }

        selectTab(tabIndex);

        if (buttonWidth == 0) {
            if (shouldCenter) {
                centerTab(tabIndex);
            } else {
                int tabRight_temp = itemViews.get(tabIndex).getRight();
                final int tabRight = tabRight_temp;
                // A zero right edge means the tab has no layout yet, so the same call is posted
                // again after 50 ms.
                if (tabRight == 0) {
                    final int ti = tabIndex;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollToTab(ti, shouldSmooth);
                        }
                    }, 50);
                }

                int scrollWidth = tabRight - getScrollX();
                // Aligns the tab's right edge with the view's right edge when the tab sticks out
                // on the right. For example, tabRight 1500 with scrollX 0 in a 1080 px view
                // scrolls to 420.
                if (scrollWidth > measuredWidth) {
                    scrollToX(tabRight - measuredWidth, shouldSmooth);
                }

                int tabLeft_temp = itemViews.get(tabIndex).getLeft();
                final int tabLeft = tabLeft_temp;

                // When the tab starts left of the visible area, scrolls back so its left edge
                // meets the view's left edge.
                int scrollLeft = getScrollX() - tabLeft;
                if (scrollLeft > 0) {
                    scrollToX(getScrollX() - scrollLeft, shouldSmooth);
                }
            }
        }

        if (viewPager == null) {
            invalidate();
        }
    }

    /**
     * The target is the tab's centre minus half the view width. For example, tabRight 900, width
     * 200 and a 1080 px view give 900 − 640 = 260, which puts the tab centre (800) at the middle
     * (540).
     */
    private void centerTab(int tabIndex) {
        int tabRight = itemViews.get(tabIndex).getRight();
        int tabWidth = itemViews.get(tabIndex).getWidth();
        animateScrollTo(tabRight - (measuredWidth + tabWidth) / 2);
    }

    /**
     * Skips the request if the view has not been measured. Otherwise it polls every 50 ms until
     * the tab has a width, then jumps to the centring offset without animation.
     */
    private void centerTabWhenReady(final int tabIndex) {
        if (measuredWidth == 0) {
            return;
        }

        if (handler == null) {
            handler = new Handler();
        }

        int tabRight = itemViews.get(tabIndex).getRight();
        final int tabWidth = itemViews.get(tabIndex).getWidth();
        if (tabWidth == 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    centerTabWhenReady(tabIndex);
                }
            }, 50);
        } else {
            scrollToX(tabRight - (measuredWidth + tabWidth) / 2, false);
        }
    }

    /**
     * Below API 11 it uses the built-in smooth scroll. From API 11 it animates the scrollX
     * property over 300 ms, starting from the current value, since only the end value is given.
     */
    private void scrollToX(int amountX, boolean shouldSmooth) {
        if (Build.VERSION.SDK_INT < 11) {
            if (shouldSmooth) {
                smoothScrollTo(amountX, 0);
            } else {
                scrollTo(amountX, 0);
            }
        } else {
            if (shouldSmooth) {
                ObjectAnimator animator = ObjectAnimator.ofInt(this, "scrollX", new int[]{amountX});
                animator.setDuration(300);
                animator.start();
            } else {
                scrollTo(amountX, 0);
            }
        }
    }

    private void animateScrollTo(int amountX) {
        scrollToX(amountX, true);
    }

    public View getItemView(int position) {
        return itemViews.get(position);
    }

    /**
     * Dot and icon tabs add their label first, so child 0 of the container is always the label
     * TextView.
     */
    TextView getTabTextView(int position) {
        View v = itemViews.get(position);
        if (v instanceof RelativeLayout) {
            RelativeLayout rl = (RelativeLayout) v;
            TextView tv = (TextView) rl.getChildAt(0);
            return tv;
        } else {
            return (TextView) v;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();

        if (!built) {
            buildTabs();
            built = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Applies the configured background colour resource each time the view is attached.
        this.setBackgroundColor(getResources().getColor(backgroundColorRes));
    }
}
