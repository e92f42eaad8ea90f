/*
 * Draws a stock or futures quote header as up to eight rows of label/value pairs in three fixed
 * columns, using only Canvas text calls with no child views. setData fills placeholder text for
 * missing fields, adds signs and units, and then asks for a redraw and a remeasure. onDraw picks a
 * row set from the quote's showType: types 0–2 go to drawStandardRows, and types 3–5 go to
 * drawSummaryRows, which may add drawRatioRows or drawTradeRows. The column edges are computed
 * once at construction from the screen width. Each cell shrinks the label paint with fitTextSize
 * and then restores it, so that pairing must be kept for every cell. onMeasure reserves a height
 * that matches the number of rows each type draws when expanded.
 */
package org.veltarel.finance.quotes.detail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import org.ellalix.utils.DimenUtil;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberParseUtil;
import org.veltarel.finance.common.AccountManager;
import org.veltarel.finance.utils.BeanListUtils;
import org.veltarel.finance.utils.DensityUtil;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.module.QuoteData;
import com.veltarel.device.common.DeviceCommon;
import cn.feng.skin.manager.c.c_2;
import cn.feng.skin.manager.d.b_2;

/**
 * 行情详情头部控件
 */
public class QuotesHeaderView extends View implements c_2 {
    private static final String FONT_MEDIUM_BLACK = "koudai_mid_black.ttf";
    private static final String FONT_NORMAL = "koudai_normal.ttf";
    /**
     * Share of the usable width (screen width minus both margins) given to each of the two gaps
     * between columns.
     */
    private static final float RIGHT_COLUMN_RATIO = 0.0466f;

    private Context context;

    private NumberFormatter formatter;

    private Paint labelPaint;

    private Paint valuePaint;

    private Typeface typeface;

    private float leftStartX;

    private float leftEndX;

    private float middleStartX;

    private float middleEndX;

    private float rightStartX;

    private float rightEndX;

    private float textHeight;

    private String yearHighLabel = "52周最高";

    private String yearLowLabel = "52周最低";

    private String limitUpLabel = "涨停价";

    private String limitDownLabel = "跌停价";

    private String volumeLabel = "成交量";

    private String turnoverLabel = "成交额";

    private QuoteData quoteData;

    /**
     * Baseline of the first row, recomputed on every onDraw as textHeight * fontScale; the drawing
     * methods work on their own copy passed as a parameter.
     */
    float baseY;

    private int lineSpacing;

    private int smallSpacing;

    /**
     * Factor applied to the font height for the first baseline and for every row step; onMeasure
     * uses the same factor, so drawing and measured height stay in step.
     */
    float fontScale = 0.79580575f;

    /**
     * Chosen in loadThemeColors; which of the red and green resources is "rise" depends on the
     * account setting.
     */
    private int riseColor;
    private int fallColor;
    /**
     * Colour for the latest price, set from quoteData.trend in formatQuoteData and exposed through
     * getPriceColor.
     */
    private int priceColor;

    /**
     * When true, extra rows are drawn under the two base rows, and onMeasure reserves room for
     * them.
     */
    private boolean expanded;

    private int mainTextColor;
    private int secondaryTextColor;
    private int subTextColor;

    private int margin;

    private String allTimeHighLabel = "历史最高";

    private String allTimeLowLabel = "历史最低";

    private String highLabel;

    private String lowLabel;

    private String openLabel;

    /**
     * Labels for the buy/sell slots; formatQuoteData overwrites them per showType.
     */
    private String closeLabel;

    private String buyValue;

    /**
     * Values paired crosswise with the labels: sellLabel is drawn with buyValue and buyLabel with
     * sellValue, which matches how formatQuoteData fills them.
     */
    private String sellValue;

    private String buyLabel;

    private String sellLabel;

    private String openInterestLabel = "持仓量";

    private String spreadLabel = "点差";

    private String amplitudeLabel = "振幅";

    /**
     * Width of each of the three equal columns in px, derived in computeColumnWidths.
     */
    private float columnWidth;

    private float columnGap;

    private String dailyIncreaseLabel = "日增仓";

    private String ytdLabel = "当年至今";

    private String mtdLabel = "当月至今";

    /**
     * Last width passed to onSizeChanged; onDraw draws nothing while it is still 0.
     */
    private int viewWidth;

    public QuotesHeaderView(Context context) {
        this(context, null);
    }

    public QuotesHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuotesHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The order matters: colours must exist before initPaints reads them, paints before
     * measureTextHeight, margin before computeColumnWidths, and widths before layoutColumns.
     */
    private void initView(Context context) {
        this.context = context;
        formatter = new NumberFormatter();
        // Kept in a field but not applied to either paint; valuePaint gets its own typeface in
        // initPaints.
        typeface = Typeface.createFromAsset(context.getAssets(), FONT_NORMAL);
        highLabel = "最高";
        lowLabel = "最低";
        openLabel = "今开";
        closeLabel = "昨收";
        sellLabel = "卖出";
        buyLabel = "买入";
        loadThemeColors();
        initPaints();

        textHeight = measureTextHeight(labelPaint);

        lineSpacing = DimenUtil.dp2px(context, 5f);
        smallSpacing = DimenUtil.dp2px(context, 4f);
        margin = DimenUtil.dp2px(context, 16f);

        // Gives quoteData a non-null default so onDraw and resetValues have an object to read
        // before the first setData.
        initDefaultData();

        computeColumnWidths();
        layoutColumns();
    }

    /**
     * Builds fresh Paint objects each call, so a theme update also drops any leftover shrink from
     * fitTextSize.
     */
    private void initPaints() {
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTypeface(Typeface.createFromAsset(context.getAssets(), FONT_MEDIUM_BLACK));
        labelPaint.setColor(secondaryTextColor);
        valuePaint.setColor(mainTextColor);
        labelPaint.setTextSize(context.getResources().getDimension(R.dimen.public_sub_text_sp));
        valuePaint.setTextSize(context.getResources().getDimension(R.dimen.public_sub_text_sp));
        // Labels grow rightward from a column's start x, and values grow leftward from its end x,
        // so each pair hugs the two edges of its column.
        labelPaint.setTextAlign(Paint.Align.LEFT);
        valuePaint.setTextAlign(Paint.Align.RIGHT);
    }

    /**
     * Worked example with a 1080 px screen and a 48 px margin: gap = (1080 − 96) × 0.0466 ≈ 45.85;
     * column = (1080 − 91.71 − 96) / 3 ≈ 297.43. The three columns and two gaps then fill exactly
     * 984 px.
     */
    private void computeColumnWidths() {
        columnGap = (DeviceCommon.screenWidth - margin * 2) * RIGHT_COLUMN_RATIO;
        columnWidth = (DeviceCommon.screenWidth - columnGap * 2 - margin * 2) / 3f;
    }

    /**
     * Each edge is filled only while it is still 0. Since the fields start at 0 and this runs once
     * from initView, every edge is derived here. With the numbers above, the edges are 48, 345.43,
     * 391.28, 688.72, 734.57 and 1032, which ends exactly one margin short of 1080.
     */
    private void layoutColumns() {
        if (leftStartX == 0) {
            leftStartX = margin;
        }
        if (leftEndX == 0) {
            leftEndX = margin + columnWidth;
        }
        if (middleStartX == 0) {
            middleStartX = leftEndX + columnGap;
        }
        if (middleEndX == 0) {
            middleEndX = middleStartX + columnWidth;
        }
        if (rightStartX == 0) {
            rightStartX = middleEndX + columnGap;
        }
        if (rightEndX == 0) {
            rightEndX = rightStartX + columnWidth;
        }
    }

    private void initDefaultData() {
        quoteData = new QuoteData();
        // The same null-data string goes into every field shown in the collapsed rows, so the
        // first frame shows placeholders instead of null text.
        String nullValue = getContext().getString(R.string.null_data);
        quoteData.lastClose = nullValue;
        quoteData.open = nullValue;
        quoteData.buyPrice = nullValue;
        quoteData.sellPrice = nullValue;
        quoteData.latestPrice = nullValue;
        quoteData.high = nullValue;
        quoteData.low = nullValue;
        quoteData.averagePrice = nullValue;
        quoteData.updateTime = nullValue;
        quoteData.lastSettle = nullValue;
        quoteData.currentHand = nullValue;
        // quoteData was already assigned above, and formatQuoteData needs that because it reads
        // the trend from the field rather than from its parameter.
        formatQuoteData(quoteData);
    }


    private void loadThemeColors() {
        mainTextColor = b_2.b().a(R.color.sk_main_text);
        secondaryTextColor = b_2.b().a(R.color.sk_secondary_text_color);
        AccountManager accountManager = AccountManager.getInstance(getContext());
        // Swaps the two resources between rise and fall, so the same price movement is drawn red
        // in one mode and green in the other.
        if (accountManager.isRedRise()) {
            riseColor = b_2.b().a(R.color.quote_red_color);
            fallColor = b_2.b().a(R.color.quote_green_color);
        } else {
            riseColor = b_2.b().a(R.color.quote_green_color);
            fallColor = b_2.b().a(R.color.quote_red_color);
        }
        subTextColor = b_2.b().a(R.color.sk_main_sub_text);

    }


    /**
     * Full line height from top to bottom of the label font; it drives both row spacing and the
     * measured height.
     */
    private float measureTextHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return fontMetrics.bottom - fontMetrics.top;
    }

    /**
     * Replaces the shown quote and normalises it in place, so the caller's object is changed. The
     * placeholders must be filled before formatQuoteData runs. requestLayout is needed because
     * showType can change the row count and therefore the height.
     */
    public void setData(QuoteData quoteData) {
        this.quoteData = quoteData;
        fillMissingValues(quoteData);
        formatQuoteData(quoteData);
        invalidate();
        requestLayout();
    }


    /**
     * 空值（以及在需要时非正数值）用"--"代替，并格式化成交量、成交额、持仓量和日增仓
     *
     * @param quote QuoteData
     */
    private void fillMissingValues(QuoteData quote) {
        // items is checked once and reused by every numeric test below.
        boolean itemsEmpty = BeanListUtils.isEmpty(quote.items);
        if (quote != null) {

            // Because && binds tighter than ||, an empty string is always replaced. A non-positive
            // number is replaced only when items is non-empty. For example, "0" stays "0" when
            // items is empty and becomes "--" otherwise.
            if (TextUtils.isEmpty(quote.yearHigh) || NumberParseUtil.parseDouble(quote.yearHigh) <= 0.0 && !itemsEmpty) {
                quote.yearHigh = "--";
            }

            if (TextUtils.isEmpty(quote.yearLow) || NumberParseUtil.parseDouble(quote.yearLow) <= 0.0 && !itemsEmpty) {
                quote.yearLow = "--";
            }
            if (TextUtils.isEmpty(quote.limitUp) || NumberParseUtil.parseDouble(quote.limitUp) <= 0.0 && !itemsEmpty) {
                quote.limitUp = "--";
            }

            if (TextUtils.isEmpty(quote.limitDown) || NumberParseUtil.parseDouble(quote.limitDown) <= 0.0 && !itemsEmpty) {
                quote.limitDown = "--";
            }

            if (TextUtils.isEmpty(quote.volume) || NumberParseUtil.parseDouble(quote.volume) <= 0.0 && !itemsEmpty) {
                quote.volume = "--";
            }

            if (TextUtils.isEmpty(quote.turnover) || NumberParseUtil.parseDouble(quote.turnover) <= 0.0 && !itemsEmpty) {
                quote.turnover = "--";
            }


            if (TextUtils.isEmpty(quote.allTimeHigh) || NumberParseUtil.parseDouble(quote.allTimeHigh) <= 0.0 && !itemsEmpty) {
                quote.allTimeHigh = "--";
            }

            if (TextUtils.isEmpty(quote.allTimeLow) || NumberParseUtil.parseDouble(quote.allTimeLow) <= 0.0 && !itemsEmpty) {
                quote.allTimeLow = "--";
            }

            if (TextUtils.isEmpty(quote.openInterest) || NumberParseUtil.parseDouble(quote.openInterest) <= 0.0 && !itemsEmpty) {
                quote.openInterest = "--";
            }

            if (TextUtils.isEmpty(quote.settlePrice) || NumberParseUtil.parseDouble(quote.settlePrice) <= 0.0 && !itemsEmpty) {
                quote.settlePrice = "--";
            }

            if (TextUtils.isEmpty(quote.positionChange) || NumberParseUtil.parseDouble(quote.positionChange) <= 0.0 && !itemsEmpty) {
                quote.positionChange = "--";
            }

            // The fields from here down are replaced only when empty; zero or negative values are
            // kept as given.
            if (TextUtils.isEmpty(quote.spread)) {
                quote.spread = "--";
            }

            if (TextUtils.isEmpty(quote.amplitude)) {
                quote.amplitude = "--";
            }


            if (TextUtils.isEmpty(quote.dailyIncrease)) {
                quote.dailyIncrease = "--";
            }

            if (TextUtils.isEmpty(quote.yearToDate)) {
                quote.yearToDate = "--";
            }

            if (TextUtils.isEmpty(quote.monthToDate)) {
                quote.monthToDate = "--";
            }


            // These four fields are passed through formatWithUnit after placeholder filling, so
            // the formatter receives "--" rather than an empty string.
            quote.volume = formatter.formatWithUnit(quote.volume);

            quote.turnover = formatter.formatWithUnit(quote.turnover);

            quote.openInterest = formatter.formatWithUnit(quote.openInterest);

            quote.dailyIncrease = formatter.formatWithUnit(quote.dailyIncrease);
        }
    }


    /**
     * 重置买卖数据
     */
    public void resetValues() {
        // Clears the shown buy/sell pair and the quote itself, but it neither invalidates nor
        // remeasures, so the old frame stays on screen until something triggers a redraw.
        buyValue = "--";
        sellValue = "--";
        quoteData.reset();
    }


    /**
     * format 涨跌数据
     *
     * @param quote QuoteData
     */
    void formatQuoteData(QuoteData quote) {
        /*涨跌加上正负号*/
        if (quote.getChangeValue() > 0) {
            // Examples: change "1.20" with a positive value becomes "+1.20"; a zero value becomes
            // "0.00"; a negative value keeps its own minus sign.
            quote.changeText = "+" + quote.change;
        } else if (quote.getChangeValue() == 0) {
            quote.changeText = "0.00";
        } else {
            quote.changeText = quote.change;
        }

        /*获取当前的涨跌幅*/
        double ratio = DensityUtil.toDouble(quote.changePercent);
        if (ratio > 0) {
            // The percent is rewritten in place: "1.23" becomes "+1.23%", "0" becomes "0.00%", and
            // "-0.5" becomes "-0.5%". A second pass over the same object would append again, so
            // each object goes through this only once.
            quote.changePercent = "+" + quote.changePercent + "%";
        } else if (ratio == 0) {
            quote.changePercent = "0.00%";
        } else {
            quote.changePercent += "%";
        }

        // Types 0 and 2 show the last settle and current hand in the buy/sell slots. Every other
        // type shows the two quote prices, so the labels are rewritten to match the values each
        // time.
        if (getShowType() == 0
                || getShowType() == 2) {
            buyLabel = "昨结";
            sellLabel = "现手";
            sellValue = quote.lastSettle;
            buyValue = quote.currentHand;
        } else {
            buyLabel = "买入";
            sellLabel = "卖出";
            sellValue = quote.buyPrice;
            buyValue = quote.sellPrice;
        }

        // Reads the trend from the view's current quote: 1 selects riseColor, 2 selects fallColor,
        // and anything else selects the neutral sub-text colour.
        if (quoteData.trend == 1) {
            priceColor = riseColor;
        } else if (quoteData.trend == 2) {
            priceColor = fallColor;
        } else {
            priceColor = subTextColor;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing before the first size callback and when there is no quote; types outside
        // 0–5 also fall through both branches and draw nothing.
        if (viewWidth == 0 || quoteData == null) {
            return;
        }
        /*计算基线高度*/
        baseY = textHeight * fontScale;
        int type = getShowType();
        if (type == 0
                || type == 1
                || type == 2) {
            drawStandardRows(baseY, canvas);
        } else if (type == 3
                || type == 4
                || type == 5) {
            drawSummaryRows(baseY, canvas);
        }
    }

    /**
     * The first two rows differ per type in the left column (buy/sell prices, turnover/open
     * interest, or open interest/daily increase). The middle and right columns always show
     * open/last close and high/low.
     */
    private void drawStandardRows(float baseY, Canvas canvas) {
        if (getShowType() == 1) {
            /*第一行数据*/
            fitTextSize(getLeftStartX(), getLeftTextEndx(), buyLabel, quoteData.buyPrice);
            // Every cell follows the same steps: shrink the label to fit, draw the label, restore
            // the size, set the value colour, draw the value. Skipping the restore would leave the
            // next label starting from the shrunken size.
            canvas.drawText(buyLabel, getLeftStartX(), baseY, labelPaint);
            resetTextSize();
            // Price-like values are coloured against the last close; volume-type and close values
            // use the main text colour.
            valuePaint.setColor(chooseChangeColor(true, quoteData.buyPrice, quoteData.getLastCloseValue()));
            canvas.drawText(quoteData.buyPrice, getLeftTextEndx(), baseY, valuePaint);

            fitTextSize(getMiddleStartX(), getMiddleTextEndx(), openLabel, quoteData.open);
            canvas.drawText(openLabel, getMiddleStartX(), baseY, labelPaint);
            resetTextSize();
            valuePaint.setColor(chooseChangeColor(true, quoteData.open, quoteData.getLastCloseValue()));
            canvas.drawText(quoteData.open, getMiddleTextEndx(), baseY, valuePaint);

            fitTextSize(getRightStartX(), getRightTextEndx(), highLabel, quoteData.high);
            canvas.drawText(highLabel, getRightStartX(), baseY, labelPaint);
            resetTextSize();
            valuePaint.setColor(chooseChangeColor(true, quoteData.high, quoteData.getLastCloseValue()));
            canvas.drawText(quoteData.high, getRightTextEndx(), baseY, valuePaint);


            /*第二行数据*/
            baseY += lineSpacing + textHeight * fontScale;

            fitTextSize(getLeftStartX(), getLeftTextEndx(), sellLabel, quoteData.sellPrice);
            canvas.drawText(sellLabel, getLeftStartX(), baseY, labelPaint);
            resetTextSize();
            valuePaint.setColor(chooseChangeColor(true, quoteData.sellPrice, quoteData.getLastCloseValue()));
            canvas.drawText(quoteData.sellPrice, getLeftTextEndx(), baseY, valuePaint);

            // valuePaint keeps whatever colour was set last, so it is reset here before drawing
            // the last close in neutral colour.
            valuePaint.setColor(mainTextColor);
            fitTextSize(getMiddleStartX(), getMiddleTextEndx(), closeLabel, quoteData.lastClose);
            canvas.drawText(closeLabel, getMiddleStartX(), baseY, labelPaint);
            resetTextSize();
            canvas.drawText(quoteData.lastClose, getMiddleTextEndx(), baseY, valuePaint);

            fitTextSize(getRightStartX(), getRightTextEndx(), lowLabel, quoteData.low);
            canvas.drawText(lowLabel, getRightStartX(), baseY, labelPaint);
            resetTextSize();
            valuePaint.setColor(chooseChangeColor(true, quoteData.low, quoteData.getLastCloseValue()));
            canvas.drawText(quoteData.low, getRightTextEndx(), baseY, valuePaint);
        } else if (getShowType() == 0) {
            /*第一行数据*/
            valuePaint.setColor(mainTextColor);
            fitTextSize(getLeftStartX(), getLeftTextEndx(), turnoverLabel, quoteData.turnover);
            canvas.drawText(turnoverLabel, getLeftStartX(), baseY, labelPaint);
            resetTextSize();
            canvas.drawText(quoteData.turnover, getLeftTextEndx(), baseY, valuePaint);

            fitTextSize(getMiddleStartX(), getMiddleTextEndx(), openLabel, quoteData.open);
            canvas.drawText(openLabel, getMiddleStartX(), baseY, labelPaint);
            resetTextSize();
            valuePaint.setColor(chooseChangeColor(true, quoteData.open, quoteData.getLastCloseValue()));
            canvas.drawText(quoteData.open, getMiddleTextEndx(), baseY, valuePaint);

            fitTextSize(getRightStartX(), getRightTextEndx(), highLabel, quoteData.high);
            canvas.drawText(highLabel, getRightStartX(), baseY, labelPaint);
            resetTextSize();
            valuePaint.setColor(chooseChangeColor(true, quoteData.high, quoteData.getLastCloseValue()));
            canvas.drawText(quoteData.high, getRightTextEndx(), baseY, valuePaint);


            /*第二行数据*/
            baseY += lineSpacing + textHeight * fontScale;
            valuePaint.setColor(mainTextColor);
            fitTextSize(getLeftStartX(), getLeftTextEndx(), openInterestLabel, quoteData.openInterest);
            canvas.drawText(openInterestLabel, getLeftStartX(), baseY, labelPaint);
            resetTextSize();
            canvas.drawText(quoteData.openInterest, getLeftTextEndx(), baseY, valuePaint);

            fitTextSize(getMiddleStartX(), getMiddleTextEndx(), closeLabel, quoteData.lastClose);
            canvas.drawText(closeLabel, getMiddleStartX(), baseY, labelPaint);
            resetTextSize();
            canvas.drawText(quoteData.lastClose, getMiddleTextEndx(), baseY, valuePaint);

            fitTextSize(getRightStartX(), getRightTextEndx(), lowLabel, quoteData.low);
            canvas.drawText(lowLabel, getRightStartX(), baseY, labelPaint);
            resetTextSize();
            valuePaint.setColor(chooseChangeColor(true, quoteData.low, quoteData.getLastCloseValue()));
            canvas.drawText(quoteData.low, getRightTextEndx(), baseY, valuePaint);
        } else if (getShowType() == 2) {
            /*第一行数据*/
            fitTextSize(getLeftStartX(), getLeftTextEndx(), openInterestLabel, quoteData.openInterest);
            canvas.drawText(openInterestLabel, getLeftStartX(), baseY, labelPaint);
            resetTextSize();
            valuePaint.setColor(mainTextColor);
            canvas.drawText(quoteData.openInterest, getLeftTextEndx(), baseY, valuePaint);

            fitTextSize(getMiddleStartX(), getMiddleTextEndx(), openLabel, quoteData.open);
            canvas.drawText(openLabel, getMiddleStartX(), baseY, labelPaint);
            resetTextSize();
            valuePaint.setColor(chooseChangeColor(true, quoteData.open, quoteData.getLastCloseValue()));
            canvas.drawText(quoteData.open, getMiddleTextEndx(), baseY, valuePaint);

            fitTextSize(getRightStartX(), getRightTextEndx(), highLabel, quoteData.high);
            canvas.drawText(highLabel, getRightStartX(), baseY, labelPaint);
            resetTextSize();
            valuePaint.setColor(chooseChangeColor(true, quoteData.high, quoteData.getLastCloseValue()));
            canvas.drawText(quoteData.high, getRightTextEndx(), baseY, valuePaint);

            /*第二行数据*/
            baseY += lineSpacing + textHeight * fontScale;
            valuePaint.setColor(mainTextColor);
            fitTextSize(getLeftStartX(), getLeftTextEndx(), dailyIncreaseLabel, quoteData.dailyIncrease);
            canvas.drawText(dailyIncreaseLabel, getLeftStartX(), baseY, labelPaint);
            resetTextSize();
            canvas.drawText(quoteData.dailyIncrease, getLeftTextEndx(), baseY, valuePaint);

            fitTextSize(getMiddleStartX(), getMiddleTextEndx(), closeLabel, quoteData.lastClose);
            canvas.drawText(closeLabel, getMiddleStartX(), baseY, labelPaint);
            resetTextSize();
            canvas.drawText(quoteData.lastClose, getMiddleTextEndx(), baseY, valuePaint);

            fitTextSize(getRightStartX(), getRightTextEndx(), lowLabel, quoteData.low);
            canvas.drawText(lowLabel, getRightStartX(), baseY, labelPaint);
            resetTextSize();
            valuePaint.setColor(chooseChangeColor(true, quoteData.low, quoteData.getLastCloseValue()));
            canvas.drawText(quoteData.low, getRightTextEndx(), baseY, valuePaint);
        }

        valuePaint.setColor(mainTextColor);
        // Always advances past the two base rows plus an extra small gap, which separates the
        // expanded block; when collapsed, the value is simply unused.
        baseY += lineSpacing + textHeight * fontScale + smallSpacing;
        if (expanded) {
            // Type 1 draws four more rows: all-time high/limit up/52-week high, all-time low/limit
            // down/52-week low, then year-to-date/spread/amplitude and month-to-date.
            if (getShowType() == 1) {
                /*第三行数据*/
                /*历史最高*/
                fitTextSize(getLeftStartX(), getLeftTextEndx(), allTimeHighLabel, quoteData.allTimeHigh);
                canvas.drawText(allTimeHighLabel, getLeftStartX(), baseY, labelPaint);
                resetTextSize();
                canvas.drawText(quoteData.allTimeHigh, getLeftTextEndx(), baseY, valuePaint);

                /*涨停价*/
                fitTextSize(getMiddleStartX(), getMiddleTextEndx(), limitUpLabel, quoteData.limitUp);
                canvas.drawText(limitUpLabel, getMiddleStartX(), baseY, labelPaint);
                resetTextSize();
                valuePaint.setColor(chooseChangeColor(true, quoteData.limitUp, quoteData.getLastCloseValue()));
                fitTextSize(getMiddleStartX(), getMiddleTextEndx(), limitUpLabel, quoteData.limitUp);
                canvas.drawText(quoteData.limitUp, getMiddleTextEndx(), baseY, valuePaint);
                resetTextSize();
                // Set back to neutral so the 52-week and later values are not drawn in the
                // limit-up colour.
                valuePaint.setColor(mainTextColor);
                /*52周最高*/
                fitTextSize(getRightStartX(), getRightTextEndx(), yearHighLabel, quoteData.yearHigh);
                canvas.drawText(yearHighLabel, getRightStartX(), baseY, labelPaint);
                resetTextSize();
                canvas.drawText(quoteData.yearHigh, getRightTextEndx(), baseY, valuePaint);

                baseY += lineSpacing + textHeight * fontScale;

                /*历史最低*/
                fitTextSize(getLeftStartX(), getLeftTextEndx(), allTimeLowLabel, quoteData.allTimeLow);
                canvas.drawText(allTimeLowLabel, getLeftStartX(), baseY, labelPaint);
                resetTextSize();
                canvas.drawText(quoteData.allTimeLow, getLeftTextEndx(), baseY, valuePaint);

                /*跌停价*/
                fitTextSize(getMiddleStartX(), getMiddleTextEndx(), limitDownLabel, quoteData.limitDown);
                canvas.drawText(limitDownLabel, getMiddleStartX(), baseY, labelPaint);
                valuePaint.setColor(chooseChangeColor(true, quoteData.limitDown, quoteData.getLastCloseValue()));
                resetTextSize();
                canvas.drawText(quoteData.limitDown, getMiddleTextEndx(), baseY, valuePaint);

                valuePaint.setColor(mainTextColor);
                /*52周最低*/
                fitTextSize(getRightStartX(), getRightTextEndx(), yearLowLabel, quoteData.yearLow);
                canvas.drawText(yearLowLabel, getRightStartX(), baseY, labelPaint);
                resetTextSize();
                canvas.drawText(quoteData.yearLow, getRightTextEndx(), baseY, valuePaint);

                // smallSpacing here is the second extra gap; onMeasure counts two for types 0–2.
                baseY += lineSpacing + textHeight * fontScale + smallSpacing;

                /*当年至今*/
                fitTextSize(getLeftStartX(), getLeftTextEndx(), ytdLabel, quoteData.yearToDate);
                canvas.drawText(ytdLabel, getLeftStartX(), baseY, labelPaint);
                resetTextSize();
                canvas.drawText(quoteData.yearToDate, getLeftTextEndx(), baseY, valuePaint);
                /*点差*/
                fitTextSize(getMiddleStartX(), getMiddleTextEndx(), spreadLabel, quoteData.spread);
                canvas.drawText(spreadLabel, getMiddleStartX(), baseY, labelPaint);
                resetTextSize();
                canvas.drawText(quoteData.spread, getMiddleTextEndx(), baseY, valuePaint);
                /*振幅*/
                fitTextSize(getRightStartX(), getRightTextEndx(), amplitudeLabel, quoteData.amplitude);
                canvas.drawText(amplitudeLabel, getRightStartX(), baseY, labelPaint);
                resetTextSize();
                canvas.drawText(quoteData.amplitude, getRightTextEndx(), baseY, valuePaint);

                baseY += lineSpacing + textHeight * fontScale;

                /*当月至今*/
                fitTextSize(getLeftStartX(), getLeftTextEndx(), mtdLabel, quoteData.monthToDate);
                canvas.drawText(mtdLabel, getLeftStartX(), baseY, labelPaint);
                resetTextSize();
                canvas.drawText(quoteData.monthToDate, getLeftTextEndx(), baseY, valuePaint);
            } else if (getShowType() == 0) {
                /*第三行数据*/
                /*52周最高*/
                fitTextSize(getRightStartX(), getRightTextEndx(), yearHighLabel, quoteData.yearHigh);
                canvas.drawText(yearHighLabel, getRightStartX(), baseY, labelPaint);
                resetTextSize();

                canvas.drawText(quoteData.yearHigh, getRightTextEndx(), baseY, valuePaint);

                /*涨停价*/
                fitTextSize(getMiddleStartX(), getMiddleTextEndx(), limitUpLabel, quoteData.limitUp);
                canvas.drawText(limitUpLabel, getMiddleStartX(), baseY, labelPaint);
                resetTextSize();
                valuePaint.setColor(chooseChangeColor(true, quoteData.limitUp, quoteData.getLastCloseValue()));
                canvas.drawText(quoteData.limitUp, getMiddleTextEndx(), baseY, valuePaint);

                valuePaint.setColor(mainTextColor);
                // For type 0, sellLabel holds the current-hand text and buyValue holds
                // currentHand, so this crosswise pairing shows matching label and value.
                fitTextSize(getLeftStartX(), getLeftTextEndx(), sellLabel, buyValue);
                canvas.drawText(sellLabel, getLeftStartX(), baseY, labelPaint);
                resetTextSize();
                canvas.drawText(buyValue, getLeftTextEndx(), baseY, valuePaint);

                baseY += lineSpacing + textHeight * fontScale;

                /*52周最低*/
                fitTextSize(getRightStartX(), getRightTextEndx(), yearLowLabel, quoteData.yearLow);
                canvas.drawText(yearLowLabel, getRightStartX(), baseY, labelPaint);
                resetTextSize();
                canvas.drawText(quoteData.yearLow, getRightTextEndx(), baseY, valuePaint);

                /*跌停价*/
                fitTextSize(getMiddleStartX(), getMiddleTextEndx(), limitDownLabel, quoteData.limitDown);
                canvas.drawText(limitDownLabel, getMiddleStartX(), baseY, labelPaint);
                valuePaint.setColor(chooseChangeColor(true, quoteData.limitDown, quoteData.getLastCloseValue()));
                resetTextSize();
                canvas.drawText(quoteData.limitDown, getMiddleTextEndx(), baseY, valuePaint);

                valuePaint.setColor(mainTextColor);
                /*成交量*/
                fitTextSize(getLeftStartX(), getLeftTextEndx(), volumeLabel, quoteData.volume);
                canvas.drawText(volumeLabel, getLeftStartX(), baseY, labelPaint);
                resetTextSize();
                canvas.drawText(quoteData.volume, getLeftTextEndx(), baseY, valuePaint);

                baseY += lineSpacing + textHeight * fontScale + smallSpacing;

                /*历史最高*/
                fitTextSize(getRightStartX(), getRightTextEndx(), allTimeHighLabel, quoteData.allTimeHigh);
                canvas.drawText(allTimeHighLabel, getLeftStartX(), baseY, labelPaint);
                resetTextSize();
                canvas.drawText(quoteData.allTimeHigh, getLeftTextEndx(), baseY, valuePaint);

                /*当年至今*/
                fitTextSize(getMiddleStartX(), getMiddleTextEndx(), ytdLabel, quoteData.yearToDate);
                canvas.drawText(ytdLabel, getMiddleStartX(), baseY, labelPaint);
                resetTextSize();
                canvas.drawText(quoteData.yearToDate, getMiddleTextEndx(), baseY, valuePaint);

                fitTextSize(getRightStartX(), getRightTextEndx(), buyLabel, sellValue);
                canvas.drawText(buyLabel, getRightStartX(), baseY, labelPaint);
                resetTextSize();
                canvas.drawText(sellValue, getRightTextEndx(), baseY, valuePaint);

                baseY += lineSpacing + textHeight * fontScale;

                /*历史最低*/
                fitTextSize(getLeftStartX(), getLeftTextEndx(), allTimeLowLabel, quoteData.allTimeLow);
                canvas.drawText(allTimeLowLabel, getLeftStartX(), baseY, labelPaint);
                resetTextSize();
                canvas.drawText(quoteData.allTimeLow, getLeftTextEndx(), baseY, valuePaint);

                /*当月至今*/
                fitTextSize(getMiddleStartX(), getMiddleTextEndx(), mtdLabel, quoteData.monthToDate);
                canvas.drawText(mtdLabel, getMiddleStartX(), baseY, labelPaint);
                resetTextSize();
                canvas.drawText(quoteData.monthToDate, getMiddleTextEndx(), baseY, valuePaint);
                /*振幅*/
                fitTextSize(getRightStartX(), getRightTextEndx(), amplitudeLabel, quoteData.amplitude);
                canvas.drawText(amplitudeLabel, getRightStartX(), baseY, labelPaint);
                resetTextSize();
                canvas.drawText(quoteData.amplitude, getRightTextEndx(), baseY, valuePaint);
            } else if (getShowType() == 2) {
                /*第三行数据*/
                /*历史最高*/
                fitTextSize(getRightStartX(), getRightTextEndx(), allTimeHighLabel, quoteData.allTimeHigh);
                canvas.drawText(allTimeHighLabel, getRightStartX(), baseY, labelPaint);
                resetTextSize();
                canvas.drawText(quoteData.allTimeHigh, getRightTextEndx(), baseY, valuePaint);
                /*涨停价*/
                fitTextSize(getMiddleStartX(), getMiddleTextEndx(), limitUpLabel, quoteData.limitUp);
                canvas.drawText(limitUpLabel, getMiddleStartX(), baseY, labelPaint);
                resetTextSize();
                valuePaint.setColor(chooseChangeColor(true, quoteData.limitUp, quoteData.getLastCloseValue()));
                canvas.drawText(quoteData.limitUp, getMiddleTextEndx(), baseY, valuePaint);
                valuePaint.setColor(mainTextColor);
                fitTextSize(getLeftStartX(), getLeftTextEndx(), buyLabel, sellValue);
                canvas.drawText(buyLabel, getLeftStartX(), baseY, labelPaint);
                resetTextSize();
                canvas.drawText(sellValue, getLeftTextEndx(), baseY, valuePaint);

                baseY += lineSpacing + textHeight * fontScale;

                /*历史最低*/
                fitTextSize(getRightStartX(), getRightTextEndx(), allTimeLowLabel, quoteData.allTimeLow);
                canvas.drawText(allTimeLowLabel, getRightStartX(), baseY, labelPaint);
                resetTextSize();
                canvas.drawText(quoteData.allTimeLow, getRightTextEndx(), baseY, valuePaint);
                /*跌停价*/
                fitTextSize(getMiddleStartX(), getMiddleTextEndx(), limitDownLabel, quoteData.limitDown);
                canvas.drawText(limitDownLabel, getMiddleStartX(), baseY, labelPaint);
                valuePaint.setColor(chooseChangeColor(true, quoteData.limitDown, quoteData.getLastCloseValue()));
                resetTextSize();
                canvas.drawText(quoteData.limitDown, getMiddleTextEndx(), baseY, valuePaint);
                fitTextSize(getLeftStartX(), getLeftTextEndx(), sellLabel, buyValue);
                canvas.drawText(sellLabel, getLeftStartX(), baseY, labelPaint);
                valuePaint.setColor(mainTextColor);
                resetTextSize();
                canvas.drawText(buyValue, getLeftTextEndx(), baseY, valuePaint);

                baseY += lineSpacing + textHeight * fontScale + smallSpacing;
                valuePaint.setColor(mainTextColor);
                /*成交量*/
                fitTextSize(getLeftStartX(), getLeftTextEndx(), volumeLabel, quoteData.volume);
                canvas.drawText(volumeLabel, getLeftStartX(), baseY, labelPaint);
                resetTextSize();
                canvas.drawText(quoteData.volume, getLeftTextEndx(), baseY, valuePaint);

                /*当年至今*/
                fitTextSize(getMiddleStartX(), getMiddleTextEndx(), ytdLabel, quoteData.yearToDate);
                canvas.drawText(ytdLabel, getMiddleStartX(), baseY, labelPaint);
                resetTextSize();
                canvas.drawText(quoteData.yearToDate, getMiddleTextEndx(), baseY, valuePaint);
                /*当月至今*/
                fitTextSize(getRightStartX(), getRightTextEndx(), mtdLabel, quoteData.monthToDate);
                canvas.drawText(mtdLabel, getRightStartX(), baseY, labelPaint);
                resetTextSize();
                canvas.drawText(quoteData.monthToDate, getRightTextEndx(), baseY, valuePaint);
            }

        }

    }

    /**
     * 绘制今开、最高、成交量、昨收、最低、成交额两行数据，展开时再绘制详情
     *
     * @param canvas 关联的canvas
     * @param baseY  标题y轴坐标基础值
     */
    private void drawSummaryRows(float baseY, Canvas canvas) {
        // Summary types colour open and low against the last close; volume carries a lot suffix,
        // and the fit is applied to that full suffixed string.
        drawLeftItem(canvas, openLabel, quoteData.getOpenText(), baseY,
                chooseChangeColor(true, quoteData.open, quoteData.getLastCloseValue()));
        drawMiddleItem(canvas, highLabel, quoteData.getHighText(), baseY,
                chooseChangeColor(true, quoteData.high, quoteData.getLastCloseValue()));
        fitTextSize(getRightStartX(), getRightTextEndx(), volumeLabel, quoteData.getVolumeText() + "手");
        drawRightItem(canvas, volumeLabel, quoteData.getVolumeText() + "手", baseY, mainTextColor);
        resetTextSize();

        baseY += lineSpacing + textHeight * fontScale;

        drawLeftItem(canvas, closeLabel, quoteData.getLastCloseText(), baseY, mainTextColor);
        drawMiddleItem(canvas, lowLabel, quoteData.getLowText(), baseY,
                chooseChangeColor(true, quoteData.low, quoteData.getLastCloseValue()));
        drawRightItem(canvas, turnoverLabel, quoteData.getTurnoverText(), baseY, mainTextColor);

        // Type 3 gets six detail rows of ratios and extremes; types 4 and 5 get two rows of
        // amplitude, market values and up/flat/down counts.
        if (expanded) {
            if (getShowType() == 3) {
                drawRatioRows(canvas, baseY);
            } else {
                drawTradeRows(canvas, baseY);
            }
        }
    }

    /**
     * 绘制展开后的交易属性数据
     *
     * @param canvas 关联的canvas
     * @param baseY  标题y轴坐标基础值
     */
    private void drawTradeRows(Canvas canvas, float baseY) {
        // Starts one row step plus the small gap below the second summary row, whose baseline the
        // caller passes in.
        baseY += lineSpacing + textHeight * fontScale + smallSpacing;
        drawLeftItem(canvas, amplitudeLabel, quoteData.getAmplitudeText(), baseY, mainTextColor);
        drawMiddleItem(canvas, "流通值", quoteData.getCirculationValueText(), baseY, mainTextColor);
        drawRightItem(canvas, "总市值", quoteData.getTotalMarketValueText(), baseY, mainTextColor);

        baseY += lineSpacing + textHeight * fontScale;

        drawLeftItem(canvas, "上涨", quoteData.getRiseCountText(), baseY, mainTextColor);
        drawMiddleItem(canvas, "平家", quoteData.getFlatCountText(), baseY, mainTextColor);
        drawRightItem(canvas, "下跌", quoteData.getFallCountText(), baseY, mainTextColor);
    }

    /**
     * 绘制展开详情后的数据
     *
     * @param canvas 关联的Canvas
     * @param baseY  基础的偏移坐标
     */
    private void drawRatioRows(Canvas canvas, float baseY) {
        // Six rows: four of turnover, P/E, share and value figures, then a small gap, then two
        // rows of limit prices and 52-week and all-time extremes.
        baseY += lineSpacing + textHeight * fontScale + smallSpacing;

        drawLeftItem(canvas, "换手率", quoteData.getTurnoverRateText(), baseY, mainTextColor);

        fitTextSize(getMiddleStartX(), getMiddleTextEndx(), "市盈率TTM", quoteData.getPeTtmText());
        drawMiddleItem(canvas, "市盈率TTM", quoteData.getPeTtmText(), baseY, mainTextColor);
        resetTextSize();

        drawRightItem(canvas, "总市值", quoteData.getTotalMarketValueText(), baseY, mainTextColor);

        baseY += lineSpacing + textHeight * fontScale;

        drawLeftItem(canvas, "量比", quoteData.getVolumeRatioText(), baseY, mainTextColor);

        drawMiddleItem(canvas, "市盈率(静)", quoteData.getPeStaticText(), baseY, mainTextColor);

        drawRightItem(canvas, "总股本", quoteData.getTotalSharesText(), baseY, mainTextColor);

        baseY += lineSpacing + textHeight * fontScale;

        drawLeftItem(canvas, "委比", quoteData.getCommissionRatioText(), baseY, mainTextColor);
        drawMiddleItem(canvas, "市盈率(动)", quoteData.getPeDynamicText(), baseY, mainTextColor);
        drawRightItem(canvas, "流通值", quoteData.getCirculationValueText(), baseY, mainTextColor);

        baseY += lineSpacing + textHeight * fontScale;

        drawLeftItem(canvas, "振幅", quoteData.getAmplitudeText(), baseY, mainTextColor);
        drawMiddleItem(canvas, "市净率", quoteData.getPbText(), baseY, mainTextColor);
        drawRightItem(canvas, "流通股", quoteData.getCirculationSharesText(), baseY, mainTextColor);

        baseY += lineSpacing + textHeight * fontScale + smallSpacing;

        /*涨停价*/
        drawLeftItem(canvas, "涨停价", quoteData.getLimitUpText(), baseY, chooseChangeColor(true, quoteData.getLimitUpText(), quoteData.getLastCloseValue()));
        /*52周最高*/
        fitTextSize(getMiddleStartX(), getMiddleTextEndx(), "52周最高", quoteData.getYearHighText());
        drawMiddleItem(canvas, "52周最高", quoteData.getYearHighText(), baseY, mainTextColor);
        resetTextSize();
        /*历史最高*/
        fitTextSize(getRightStartX(), getRightTextEndx(), "历史最高", quoteData.getAllTimeHighText());
        drawRightItem(canvas, "历史最高", quoteData.getAllTimeHighText(), baseY, mainTextColor);
        resetTextSize();

        baseY += lineSpacing + textHeight * fontScale;

        /*跌停价*/
        drawLeftItem(canvas, "跌停价", quoteData.getLimitDownText(), baseY, chooseChangeColor(true, quoteData.getLimitDownText(), quoteData.getLastCloseValue()));
        /*52周最低*/
        fitTextSize(getMiddleStartX(), getMiddleTextEndx(), "52周最低", quoteData.getYearLowText());
        drawMiddleItem(canvas, "52周最低", quoteData.getYearLowText(), baseY, mainTextColor);
        resetTextSize();
        /*历史最低*/
        fitTextSize(getRightStartX(), getRightTextEndx(), "历史最低", quoteData.getAllTimeLowText());
        drawRightItem(canvas, "历史最低", quoteData.getAllTimeLowText(), baseY, mainTextColor);
        resetTextSize();
    }

    /**
     * 绘制头部数据项
     *
     * @param canvas     canvas 关联的Canvas
     * @param labelText  标签text
     * @param valueText  标签值text
     * @param baseY      基础的偏移坐标
     * @param valueColor 值的颜色
     */
    private void drawLeftItem(Canvas canvas,
                              String labelText,
                              String valueText,
                              float baseY,
                              int valueColor
    ) {
        // Shrinks only the label, because the value text size never changes. The restore must come
        // after the label is drawn and before the next cell is fitted.
        fitTextSize(getLeftStartX(), getLeftTextEndx(), labelText, valueText); // 缩小字体,使其在一列内显示完
        canvas.drawText(labelText, getLeftStartX(), baseY, labelPaint);
        resetTextSize();
        // 值右对齐到列尾
        valuePaint.setColor(valueColor);
        canvas.drawText(valueText, getLeftTextEndx(), baseY, valuePaint);
    }

    /**
     * 绘制头部数据项
     *
     * @param canvas     canvas 关联的Canvas
     * @param labelText  标签text
     * @param valueText  标签值text
     * @param baseY      基础的偏移坐标
     * @param valueColor 值的颜色
     */
    private void drawMiddleItem(Canvas canvas,
                                String labelText,
                                String valueText,
                                float baseY,
                                int valueColor
    ) {
        fitTextSize(getMiddleStartX(), getMiddleTextEndx(), labelText, valueText); // 缩小字体,使其在一列内显示完
        canvas.drawText(labelText, getMiddleStartX(), baseY, labelPaint);
        // Setting the colour before or after the restore makes no difference, since resetTextSize
        // touches only labelPaint.
        valuePaint.setColor(valueColor);
        resetTextSize();
        canvas.drawText(valueText, getMiddleTextEndx(), baseY, valuePaint);
    }

    /**
     * 绘制头部数据项
     *
     * @param canvas     canvas 关联的Canvas
     * @param labelText  标签text
     * @param valueText  标签值text
     * @param baseY      基础的偏移坐标
     * @param valueColor 值的颜色
     */
    private void drawRightItem(Canvas canvas,
                               String labelText,
                               String valueText,
                               float baseY,
                               int valueColor
    ) {
        fitTextSize(getRightStartX(), getRightTextEndx(), labelText, valueText); // 缩小字体,使其在一列内显示完
        canvas.drawText(labelText, getRightStartX(), baseY, labelPaint);
        valuePaint.setColor(valueColor);
        resetTextSize();
        canvas.drawText(valueText, getRightTextEndx(), baseY, valuePaint);
    }

    /**
     * The six getters return the fixed edges from layoutColumns; they do not depend on the current
     * view width.
     */
    private float getRightStartX() {
        return rightStartX;
    }

    private float getRightTextEndx() {
        return rightEndX;
    }

    private float getMiddleTextEndx() {
        return middleEndX;
    }

    private float getMiddleStartX() {
        return middleStartX;
    }

    private float getLeftStartX() {
        return leftStartX;
    }

    private float getLeftTextEndx() {
        return leftEndX;
    }

    /**
     * 展示的类型
     *
     * @return int
     */
    private int getShowType() {

        // A null quote is treated as type 0 so that formatting and measuring still choose a
        // branch.
        if (quoteData == null) {
            return 0;
        } else {
            return quoteData.showType;
        }
    }

    /**
     * 缩小标签字体，使标签和值在一列内显示
     *
     * @param v1 起点x
     * @param v2 终点x
     * @param s  标签字符串
     * @param v  值字符串
     */
    private void fitTextSize(float v1, float v2, String s, String v) {
        // Lowers the label size by 1 px while label width + start x would pass (end x − value
        // width). For example, in a column from 48 to 345.43 with a 200 px value, the label must
        // shrink to 97.43 px or less. The loop also stops at 1 px, so a very wide value can still
        // overlap.
        while (labelPaint.measureText(s) + v1 > v2 - valuePaint.measureText(v)
                && labelPaint.getTextSize() > 1.0F) {
            labelPaint.setTextSize(labelPaint.getTextSize() - 1.0F);
        }
    }

    /**
     * 重置字体大小
     */
    private void resetTextSize() {
        // Reads the same dimension initPaints used, which brings the label back to its standard
        // size.
        labelPaint.setTextSize(context.getResources().getDimension(R.dimen.public_sub_text_sp));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int specWidth = widthSize;
        int specHeight = heightSize;
        final int paddingTop = DensityUtil.dp2px(context, 4f);
        // With a wrap-content width, the full screen width is taken, matching the screen-based
        // column layout; exact specs keep the given width.
        if (widthMode == MeasureSpec.AT_MOST) {
            specWidth = DeviceCommon.screenWidth;
        }
        // Height is computed only when the parent leaves it unspecified; any other mode keeps the
        // parent's size, so extra rows can be clipped.
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            if (expanded) {
                int baseHeight;
                if (getShowType() == 0) {
                    // Types 0 and 1 draw six rows with five row gaps and two small gaps. Type 2
                    // draws five rows, type 3 eight, and types 4 and 5 four. These counts match
                    // the drawing paths.
                    baseHeight = paddingTop + (int) (textHeight * fontScale * 6 + lineSpacing * 5) + smallSpacing * 2;
                } else {
                    if (getShowType() == 1) {
                        baseHeight = paddingTop + (int) (textHeight * fontScale * 6 + lineSpacing * 5) + smallSpacing * 2;
                    } else {
                        if (getShowType() == 2) {
                            baseHeight = paddingTop + (int) (textHeight * fontScale * 5 + lineSpacing * 4) + smallSpacing * 2;
                        } else {
                            if (getShowType() == 3) {
                                baseHeight = paddingTop + (int) (textHeight * fontScale * 8 + lineSpacing * 7) + smallSpacing * 2;
                            } else {
                                baseHeight = paddingTop + (int) (textHeight * fontScale * 4 + lineSpacing * 3) + smallSpacing * 2;
                            }
                        }
                    }
                }
                specHeight = baseHeight;

            } else {
                // Collapsed height is two text rows and one line gap. With a 12 px padding and the
                // sample numbers, that is 12 + (int)(63.66 + 15) = 90 px.
                specHeight = paddingTop + (int) (textHeight * fontScale * 2 + lineSpacing);
            }
        }
        setMeasuredDimension(specWidth, specHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only stored for the zero-width check in onDraw; the columns stay at their
        // construction-time positions.
        viewWidth = w;
    }

    /**
     * Only stores the flag; the caller must request layout and redraw for the height and extra
     * rows to change.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean getExpanded() {
        return expanded;
    }

    public int getPriceColor() {
        return priceColor;
    }

    /**
     * A value that parses to 0 returns the main colour before isJudge is checked. Otherwise the
     * value is compared with the base: "10.5" against 10.2 gives riseColor, "9.8" gives fallColor,
     * and an equal value gives mainTextColor.
     */
    private int chooseChangeColor(boolean isJudge, String value, double moneyBase) {
        if (NumberParseUtil.parseDouble(value) == 0)
            return mainTextColor;
        if (!isJudge)
            return mainTextColor;
        if (NumberParseUtil.parseDouble(value) < moneyBase) {
            return fallColor;
        } else if (NumberParseUtil.parseDouble(value) > moneyBase) {
            return riseColor;
        } else {
            return mainTextColor;
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Matched by the call with this view in onDetachedFromWindow, so the two stay paired
        // across attach cycles.
        b_2.b().a(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        b_2.b().b(this);
    }

    @Override
    public void onThemeUpdate() {
        // Colours are reloaded before the paints are rebuilt, because initPaints copies them;
        // textHeight and the column edges are not recomputed here.
        loadThemeColors();
        initPaints();
        invalidate();
        requestLayout();
    }


}
