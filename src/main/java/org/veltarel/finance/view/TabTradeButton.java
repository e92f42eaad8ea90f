/*
 * Draws a segmented tab bar on a single custom View: a rounded dark background, one centered label
 * per segment, and vertical divider lines between segments. Labels come from the tradeContent
 * attribute split on ';'. Each ToggleInfo carries an enabled flag, which onDraw renders in the
 * selected color and fake bold. A touch down runs hitTest, which marks only the touched segment as
 * enabled, and then reports that segment to the listener. An attached ViewPager's onPageSelected
 * does the same for page changes and also records the index that getCurPosition returns.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welnolin.middleware.R;

import java.util.ArrayList;

import org.veltarel.finance.util.CommonUtils;

public class TabTradeButton extends View {
    private Paint fillPaint, strokePaint;
    private RectF rect;
    private int strokeColor, fillColor, strokeWidth;
    private float cornerRadius, rightInset;
    /**
     * Ordered tab entries; the index in this list is the segment index used for drawing, hit
     * testing and pager pages. Only the attribute constructor fills it, so a view built with the
     * one-argument constructor draws nothing.
     */
    private ArrayList<ToggleInfo> tabs = new ArrayList<ToggleInfo>();
    public OnTabSelectedListener listener;
    /**
     * Last page index reported by the pager. Touches do not change it, so after a tap it can
     * differ from the enabled tab.
     */
    private int position = 0;
    private Paint textPaint;
    private int textSize;
    private int subTextColor;
    private int selectedColor;
    private ViewPager viewPager;
    private PageListener pageListener = new PageListener();


    public TabTradeButton(Context context) {
        super(context);
        init(context);
    }

    public TabTradeButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TabTradeButton);
        String strText = ta.getString(R.styleable.TabTradeButton_tradeContent);
        if (!TextUtils.isEmpty(strText)){
            // For example "Buy;Sell" yields two tabs, with "Buy" enabled and "Sell" not, so the
            // first tab starts highlighted.
            String[] types = strText.split(";");
            for (int i = 0; i < types.length; i++) {
                ToggleInfo toggleInfo = new ToggleInfo();
                toggleInfo.text = types[i];
                if (i == 0) {
                    toggleInfo.enabled = true;
                } else {
                    toggleInfo.enabled = false;
                }
                tabs.add(toggleInfo);
            }

        }

        ta.recycle();

        init(context);
    }

    private void init(Context context) {
        strokeWidth = CommonUtils.dpToPx(context, 1.0F);
        textSize = CommonUtils.dpToPx(context, 14.0F);
        cornerRadius = CommonUtils.dpToPx(context, 5.0F);
        rightInset = CommonUtils.dpToPx(context, 12.0F);
        strokeColor = Color.parseColor("#272727");
        fillColor = Color.parseColor("#222222");
        subTextColor = getResources().getColor(R.color.sk_main_sub_text);
        selectedColor = getResources().getColor(R.color.public_yellow_color);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(subTextColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);

        rect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabs == null || tabs.size() == 0) {
            return;
        }

        // The background stops rightInset pixels short of the right edge, while the segments below
        // divide the full getWidth().
        rect.set(0, 0, getWidth() - rightInset, getBottom() - getTop());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, strokePaint);

        // Integer division: a width of 301 with 3 tabs gives segments of 100, label centers at 50,
        // 150 and 250, and dividers at 100 and 200.
        int segmentWidth = getWidth() / tabs.size();
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;//基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//基线到字体下边框的距离
        // top is negative and bottom positive, so this centers the glyph box vertically. For
        // example, height 40, top -15 and bottom 4 give 20 + 7.5 - 2 = 25.5, truncated to 25.
        int baseLineY = (int) (getHeight() / 2 - top / 2 - bottom / 2);//基线中间点的y轴计算公式

        // The shared textPaint is reset for every tab, so a selected tab's color and bold do not
        // carry over into the next label.
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).enabled) {
                textPaint.setColor(selectedColor);
                textPaint.setFakeBoldText(true);
            } else {
                textPaint.setColor(subTextColor);
                textPaint.setFakeBoldText(false);
            }
            String text = tabs.get(i).text;
            int x = i * segmentWidth ;
            canvas.drawText(text, x + segmentWidth / 2, baseLineY, textPaint);
            // Each divider goes at its segment's left edge; the first is skipped so no line sits
            // on the outer border.
            if (i != 0){
                canvas.drawLine(x, 0, x, getBottom() - getTop(), strokePaint);
            }

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            event.getY();
            // hitTest updates the enabled flags as a side effect, so it runs even when no listener
            // is set. This local position shadows the field.
            int position = hitTest(x);
            if (listener != null && position >= 0 && position < tabs.size()) {
                postInvalidate();
                listener.onTabSelected(position, tabs.get(position));
            }
            // Returning true for ACTION_DOWN claims the gesture; all other actions go to the
            // default View handling.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void refresh(){
        postInvalidate();
    }

    /**
     * Returns the segment whose open interval contains x, or -1 when x lies exactly on a boundary
     * or the list is empty. With width 300 and 3 tabs, x = 150.5 returns 1, while x = 100 returns
     * -1 and clears every flag.
     */
    int hitTest(float x) {
        if (tabs == null || tabs.size() == 0) {
            return -1;
        }

        int segmentWidth = getWidth() / tabs.size();
        int hit = -1;
        for (int i = 0; i < tabs.size(); i++) {
            if (x > i * segmentWidth&& x < (i + 1) * segmentWidth) {
                tabs.get(i).enabled = true;
                hit = i;
            } else {
                tabs.get(i).enabled = false;
            }
        }
        return hit;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (viewPager == null) {
            return;
        }

        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        // From here on, page selections also update position and the highlighted tab.
        viewPager.setOnPageChangeListener(pageListener);
        refresh();
    }

    public int getCurPosition() {
        return position;
    }

    public void setOnCheckedChangeListener(OnTabSelectedListener l) {
        this.listener = l;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int pos, ToggleInfo toggleInfo);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Marks only the selected page's tab as enabled. An index past the end leaves all
            // flags false but is still stored.
            for (int j = 0; j < tabs.size(); j++) {
                if (j == i) {
                    tabs.get(j).enabled = true;
                } else {
                    tabs.get(j).enabled = false;
                }
            }
            position = i;

            postInvalidate();
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }
}
