/*
 * Draws a chart legend as wrapped rows: a date label first, then title and value pairs, each
 * optionally led by a square block mark or a short line mark with a ringed dot. setKind builds the
 * items from a fixed label set or from custom titles and calls refreshLayout, which stores each
 * item's offsets and the total height. onMeasure lays out again when the width changes, and onDraw
 * paints each item at its stored offsets. Value changes made through getAllDatas need
 * refreshLayout for the wrapping to follow.
 */
package org.veltarel.finance.charts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.feng.skin.manager.d.b_2;

import com.welnolin.middleware.R;
import com.veltarel.device.common.CommonConfig;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.util.DensityUtil;
import org.veltarel.netmodel.BaseModel;

/**
 * 图表描述view
 */

public class GChartDescribeView extends View {

    private Context context;
    /**
     * Shared by layout measuring and drawing, so text widths and positions use one text size.
     */
    private Paint paint;
    /**
     * 文字大小
     */
    private float textSize;
    /**
     * 可用宽度
     */
    private int viewWidth;
    /**
     * 实际高度
     */
    private int viewHeight;
    /**
     * 行高度
     */
    private float itemHeight;
    /**
     * 横向间隙
     */
    private float itemSpacing;
    /**
     * 块标记宽度
     */
    private float markSize;
    /**
     * 标记文字间距
     */
    private float markGap;
    /**
     * 行间距
     */
    private float rowSpacing;
    /**
     * 字体间距
     */
    private float verticalPadding;
    private float lineMarkWidth;
    private float lineMarkHeight;
    private float circleOuterRadius;//线的圆点外环的半径
    private float circleInnerRadius;//线的圆点内环的半径

    /**
     * Null until the first setKind; after that, index 0 is the date item, which layoutItems never
     * positions, so it draws at offset 0,0.
     */
    private List<Item> items;

    /**
     * 自定义的标题
     */
    private String[] titles;

    /**
     * 总收益 ,盈利，亏损
     */
    private String[] profitLabels = {"总收益", "盈利", "亏损"};
    /**
     * 总手数，多，空
     */
    private String[] handLabels = {"总手数", "做多", "做空"};


    /***期末客户权益  净入金*/
    private String[] equityLabels = {"期末客户权益", "净入金"};


    /**
     * 账户净值，余额
     */
    private String[] netValueLabels = {"账户净值", "余额"};


    // 颜色
    private int subTextColor;
    private int textColor;
    private int cardColor;
    private int chartBlue;
    private int chartYellow;

    private RectF markRect = new RectF();

    private int kind;


    public GChartDescribeView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public GChartDescribeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public GChartDescribeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * Reads chart_textSize as a dp count, 12 when absent. initDimens must follow because it sizes
     * the paint from textSize, and colors are set last.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GChartDescribeView);
        textSize = typedArray.getFloat(R.styleable.GChartDescribeView_chart_textSize, 12);
        typedArray.recycle();

        initDimens(context);
        initColors();
    }


    private void initDimens(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(DensityUtil.dp2px(this.context, textSize));

        // Must follow setTextSize, since the font metrics depend on it.
        getItemHeight();
        itemSpacing = DensityUtil.dp2px(context, 12);
        markSize = DensityUtil.dp2px(context, 6);
        markGap = DensityUtil.dp2px(context, 4);
        rowSpacing = DensityUtil.dp2px(context, 11);
        verticalPadding = DensityUtil.dp2px(context, 2);
        lineMarkHeight = DensityUtil.dp2px(context, 2);
        lineMarkWidth = DensityUtil.dp2px(context, 14);
        circleOuterRadius = DensityUtil.dp2px(context, 4.5f);
        circleInnerRadius = DensityUtil.dp2px(context, 3f);
        // Initial guess of the screen width minus 16dp per side, replaced by the width given in
        // onMeasure.
        viewWidth = CommonConfig.screenWidth - DensityUtil.dp2px(context, 16) * 2;
    }

    private void initColors() {

        subTextColor = b_2.b().a(R.color.sk_main_sub_text);
        textColor = b_2.b().a(R.color.sk_main_text);
        cardColor = b_2.b().a(R.color.sk_card_color);
        chartBlue = b_2.b().a(R.color.public_chart_blue);
        chartYellow = b_2.b().a(R.color.public_chart_yellow);
    }

    /**
     * Rebuilds the items: a date item, then one item per non-empty label. Kinds 1 to 4 use fixed
     * label sets, and other kinds use titles set beforehand. The kind becomes each item's type,
     * and marked items of types 3, 4 and 7 are later drawn with line marks instead of blocks.
     */
    public void setKind(int k) {
        kind = k;
        items = new ArrayList<>();
        Item dateItem = new Item();
        dateItem.title = "日期:";
        dateItem.titleColor = b_2.b().a(R.color.sk_main_sub_text);
        items.add(dateItem);
        String[] data = titles;
        if (k == 1) {
            data = profitLabels;
        } else if (k == 2) {
            data = handLabels;
        } else if (k == 3) {
            data = equityLabels;
        } else if (k == 4) {
            data = netValueLabels;
        }
        // With no titles only the date item remains, and the method returns before refreshLayout,
        // so the layout is not recomputed.
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.length; i++) {
            String temp = data[i];
            int type = k;
            // A skipped label gets no item, which shifts later items down one index.
            if (TextUtils.isEmpty(temp)) {
                continue;
            }
            Item item = new Item();
            item.type = type;
            item.title = temp + ":";
            item.titleColor = b_2.b().a(R.color.sk_main_sub_text);
            // Marks are matched by label text for any kind. Kind 1's profit labels match nothing
            // and get no mark, while a custom title equal to a fixed label gets that label's mark.
            if (TextUtils.equals(temp, handLabels[1])) {
                item.hasMark = true;
                item.viewColor = b_2.b().a(R.color.public_chart_red);
            } else if (TextUtils.equals(temp, handLabels[2])) {
                item.hasMark = true;
                item.viewColor = b_2.b().a(R.color.public_chart_green);
            } else if (TextUtils.equals(temp, equityLabels[0]) || TextUtils.equals(temp, netValueLabels[0])) {
                item.hasMark = true;
                item.viewColor = chartBlue;
            } else if (TextUtils.equals(temp, equityLabels[1]) || TextUtils.equals(temp, netValueLabels[1])) {
                item.hasMark = true;
                item.viewColor = chartYellow;
            }
            // Kind 6 goes by position: list size 1 means the first kept title, which gets a block
            // mark, and size 2 means the second, which gets a line.
            if (k == 6) {
                // 第一项为块标记，第二项为线标记，其余不带标记
                if (items.size() == 1) {
                    item.viewColor = b_2.b().a(R.color.public_chart_column_choose_color);
                    item.hasMark = true;
                    item.hasLine = false;
                } else if (items.size() == 2) {
                    item.viewColor = b_2.b().a(R.color.public_chart_red);
                    item.hasMark = false;
                    item.hasLine = true;
                } else {
                    item.hasMark = false;
                    item.hasLine = false;
                }
            } else if (k == 7) {
                item.hasMark = true;
                // Uses the label array index, so an empty first label leaves no item red.
                if (i == 0) {
                    item.viewColor = b_2.b().a(R.color.public_chart_red);
                } else {
                    item.viewColor = b_2.b().a(R.color.public_green_color);
                }
            }
            items.add(item);
        }
        refreshLayout();
    }

    /**
     * Keys pair with items by list index, and the date item takes keys[0], so keys needs one more
     * entry than there are non-empty titles or the loop throws. For example, titles {A, "", B}
     * give the items date, A and B, which take keys[0] to keys[2].
     */
    public void setTitlesAndKeys(String[] titles, String[] keys) {
        this.titles = titles;
        setKind(5);
        for (int i = 0; i < items.size(); i++) {
            items.get(i).key = keys[i];
        }
    }

    /**
     * Only stores the titles; the next setKind applies them.
     */
    public void setTitle(String[] titles) {
        this.titles = titles;
    }

    /**
     * Returns the live list, which is null before any setKind; edits to values wrap correctly only
     * after refreshLayout.
     */
    public List<Item> getAllDatas() {
        return items;
    }

    /**
     * The row height is half the font's top-to-descent span, rounded up, plus one pixel: a 40.3px
     * span gives (41 + 2) / 2 = 21.5px.
     */
    private void getItemHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        itemHeight = (float) ((Math.ceil(fm.descent - fm.top) + 2d) / 2d);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the spec size as the width whatever the mode; a change re-runs the layout before
        // 4dp is added to the height.
        int newWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (newWidth != viewWidth) {
            viewWidth = newWidth;
            layoutItems();
        }
        setMeasuredDimension(viewWidth, viewHeight + DensityUtil.dp2px(context, 4));
    }

    /**
     * 刷新布局
     */
    public void refreshLayout() {
        layoutItems();
        invalidate();
    }

    /**
     * 布局，第一行为日期，其余项从第二行开始按宽度换行
     */
    private void layoutItems() {
        if (items == null) {
            return;
        }
        // Data items start at index 1 on row 1, below the date row, and lines ends one past the
        // last row used.
        int startIndex = 1;
        int lines = 1;
        float itemX;
        do {
            itemX = 0;
            float itemY = itemHeight * lines + rowSpacing * lines;
            for (int i = startIndex; i < items.size(); i++) {
                Item item = items.get(i);
                item.startXOffset = itemX;
                item.startYOffset = itemY;
                // Uses the line width for marked items of types 3, 4 and 7 and for line-only
                // items, and the block width for other marked items.
                if ((item.type == 3 || item.type == 4 || item.type == 7) && item.hasMark) {
                    itemX += lineMarkWidth + markGap;
                } else if (item.hasMark) {
                    itemX += markSize + markGap;
                } else if (item.hasLine) {
                    itemX += lineMarkWidth + markGap;
                }
                itemX += paint.measureText(item.title);
                if (!TextUtils.isEmpty(item.value)) {
                    itemX += paint.measureText(item.value);
                }
                // Spacing follows every item except the last one in the list and counts in the
                // overflow test, so a row's final item can wrap even though its text fits.
                if (i != items.size() - 1) {
                    itemX += itemSpacing;
                }
                if (itemX > viewWidth) {
                    // The overflowing item starts the next row and is repositioned on the next
                    // pass, unless it already starts this row, where it stays alone.
                    startIndex = i == startIndex ? i + 1 : i;
                    break;
                }
            }
            // The loop repeats only while the last pass overflowed and items remain. With a width
            // of 300 and three items of 120, the third reaches 360 and starts pass two, which ends
            // at 120. That leaves lines at 3 and a height of 3 itemHeight plus 2 rowSpacing.
            lines++;
        } while (!(itemX <= viewWidth || startIndex >= items.size()));
        // With only the date item, the single pass still bumps lines to 2.
        if (items.size() == 1)
            lines = 1;
        viewHeight = (int) (itemHeight * lines + rowSpacing * (lines - 1));
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items == null)
            return;
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            float markWidth;
            float markHeight;
            float itemX = item.startXOffset;
            if (item.hasMark) {//有标记
                paint.setColor(item.viewColor);
                // Line shape for types 3, 4 and 7 or for hasLine items; other marks are markSize
                // squares.
                if (item.type == 3 || item.type == 4 || item.hasLine || item.type == 7) {
                    markWidth = lineMarkWidth;
                    markHeight = lineMarkHeight;
                } else {
                    markWidth = markHeight = markSize;
                }
                markRect.left = itemX;
                // Centers the mark in the row, shifted down by verticalPadding like the text.
                markRect.top = item.startYOffset + (itemHeight - markHeight) / 2f + verticalPadding;
                markRect.right = markRect.left + markWidth;
                markRect.bottom = markRect.top + markHeight;
                canvas.drawRect(markRect, paint);
                itemX += markWidth + markGap;
                // 线标记中间画圆点
                if (item.type == 3 || item.type == 4 || item.hasLine || item.type == 7) {
                    // The cardColor circle hides the line around the center, then the smaller
                    // circle in the item color leaves a 1.5dp gap ring around the dot.
                    paint.setColor(cardColor);
                    canvas.drawCircle((markRect.right + markRect.left) / 2f, (markRect.top + markRect.bottom) / 2f, circleOuterRadius, paint);
                    paint.setColor(item.viewColor);
                    canvas.drawCircle((markRect.right + markRect.left) / 2f, (markRect.top + markRect.bottom) / 2f, circleInnerRadius, paint);
                }
            } else if (item.hasLine) {//线标记
                // Unmarked items with hasLine get the same line and dot.
                paint.setColor(item.viewColor);
                markWidth = lineMarkWidth;
                markHeight = lineMarkHeight;
                markRect.left = itemX;
                markRect.top = item.startYOffset + (itemHeight - markHeight) / 2f + verticalPadding;
                markRect.right = markRect.left + markWidth;
                markRect.bottom = markRect.top + markHeight;
                canvas.drawRect(markRect, paint);
                itemX += markWidth + markGap;
                paint.setColor(cardColor);
                canvas.drawCircle((markRect.right + markRect.left) / 2f, (markRect.top + markRect.bottom) / 2f, circleOuterRadius, paint);
                paint.setColor(item.viewColor);
                canvas.drawCircle((markRect.right + markRect.left) / 2f, (markRect.top + markRect.bottom) / 2f, circleInnerRadius, paint);
            }

            // A color of 0 counts as unset, here and for valueColor, and falls back to the view's
            // defaults.
            if (item.titleColor != 0) {
                paint.setColor(item.titleColor);
            } else {
                paint.setColor(subTextColor);
            }
            // The baseline is itemHeight plus verticalPadding below the offset; the value follows
            // right after the title.
            canvas.drawText(item.title, itemX, (item.startYOffset + itemHeight) + verticalPadding, paint);
            itemX += paint.measureText(item.title);

            if (item.valueColor != 0) {
                paint.setColor(item.valueColor);
            } else {
                paint.setColor(textColor);
            }
            if (!TextUtils.isEmpty(item.value)) {
                canvas.drawText(item.value, itemX, (item.startYOffset + itemHeight) + verticalPadding, paint);
            }
        }
    }

    public static class Item extends BaseModel {
        public String title;
        public String value = "--";
        public boolean hasMark;
        public boolean hasLine;
        /**
         * Copied from the kind in setKind, and it picks the mark shape.
         */
        public int type;
        public String key;
        public int titleColor;
        public int valueColor;
        public float startXOffset;
        public float startYOffset;
        public int viewColor;
    }


}
