/*
 * Draws a quote header on a canvas. It shows a first row of change figures, a row with the
 * last-update time, and a settlement price row. To the right are three rows of labelled figures,
 * plus a down arrow when collapsed. updateHeader and updateDetail rewrite fields of the quote data
 * they receive into display strings and pick currentColor, which onDraw applies to the first row
 * and to the attached FloatTextView. onDraw stores the second-row baseline in rowBaseline and lays
 * the right-hand rows out upward from it, while onMeasure computes the same baseline so the height
 * is known before any draw. The expanded flag decides both the measured height and whether the
 * arrow is drawn.
 */
package com.welnolin.futures.quotes.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;

import com.veltarel.device.common.CommonConfig;

import org.ellalix.utils.ToastUtils;
import org.veltarel.finance.convert.ValueParser;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.NumberUtils;
import org.veltarel.finance.view.FloatTextView;

public class QuotesHeaderView extends QuotesHeaderBaseView {

    private String sellPriceLabel = "卖　价";
    private String buyPriceLabel = "买　价";
    private String sellVolumeLabel = "卖　量";
    private String buyVolumeLabel = "买　量";
    private String openInterestLabel = "持仓量";
    private String dailyIncreaseLabel = "日增仓";
    /**
     * Sized to 32dp in init only long enough to measure priceTextHeight, then kept at 12dp for the
     * update time and settlement price.
     */
    protected Paint valuePaint;

    /**
     * Measured once in init; every baseline in onDraw and onMeasure is built from these, so they
     * must stay in step with the paint sizes.
     */
    private float priceTextHeight;
    private float smallTextHeight;

    /**
     * Written by each onDraw; the right-hand rows and the arrow are positioned from it within the
     * same draw.
     */
    float rowBaseline;
    private float textLineHeight;
    /**
     * Chosen by updateHeader from tradeStatus; used for the first row and pushed to ftv_nowPrice
     * on every draw.
     */
    private int currentColor;
    private String lastUpdateLabel;
    private Typeface typeface;
    private boolean expanded;

    /**
     * Optional; when set, each draw recolors it with currentColor so it follows the same color as
     * the first row.
     */
    FloatTextView ftv_nowPrice;

    private Paint labelPaint;

    public QuotesHeaderView(Context context) {
        super(context, null);
    }

    public QuotesHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuotesHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFtv_nowPrice(FloatTextView ftv_nowPrice) {
        this.ftv_nowPrice = ftv_nowPrice;
    }

    @Override
    public void init(Context context) {
        super.init(context);

        // Only labelPaint is given this font here; valuePaint keeps its default typeface.
        typeface = Typeface.createFromAsset(context.getAssets(),"welnolin_book.ttf");

        System.out.println("GloableData.SCREEN_WIDTH=" + CommonConfig.screenWidth);
        lastUpdateLabel = "最后更新：";

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTypeface(typeface);
        final float baseTextSize = ToastUtils.dpToPx(getContext(), 12f);
        labelPaint.setTextSize(baseTextSize);

        final float smallTextSize = ToastUtils.dpToPx(getContext(), 12f);
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The height is taken at 32dp before the same paint is shrunk, so priceTextHeight reflects
        // the large size even though valuePaint then draws at 12dp.
        valuePaint.setTextSize(ToastUtils.dpToPx(getContext(), 32f));
        priceTextHeight = measureTextHeight(valuePaint);

        valuePaint.setTextSize(smallTextSize);
        valuePaint.setColor(textColor);
        smallTextHeight = measureTextHeight(valuePaint);

        // textLineHeight uses textPaint's size at this moment, so a later change to that size is
        // not reflected in the layout.
        textLineHeight = measureTextHeight(textPaint);

    }

    @Override
    protected void updateHeader(CurQuoteLayout.QuoteData data) {
        // An empty contract code becomes "--" so the column beside dailyIncreaseLabel shows a
        // placeholder.
        if (TextUtils.isEmpty(data.contractCode)) {
            data.contractCode = "--";
        }
        // historyLow is replaced in place by its formatted form; onDraw draws it as is beside the
        // open-interest label.
        data.historyLow = NumberUtils.formatAmount(data.historyLow);

        // tradeStatus 1 picks upColor, 2 picks downColor, and any other value picks the plain text
        // color.
        if (data.tradeStatus == 1) {
            currentColor = upColor;
        } else if (data.tradeStatus == 2) {
            currentColor = downColor;
        } else {
            currentColor = textColor;
        }
    }

    @Override
    protected void updateDetail(CurQuoteLayout.QuoteData data) {
        // A positive changePercent gets a plus sign ("1.25" becomes "+1.25"), zero becomes "0",
        // and a negative value is kept as given.
        data.name = data.getChangePercentAsDouble() > 0 ? "+" + data.changePercent : data.getChangePercentAsDouble() == 0 ? "0" : data.changePercent;
        // The same sign rule plus a percent suffix: "1.5" becomes "+1.5%", zero becomes "0.00%",
        // and "-2" becomes "-2%".
        double code = CommonUtils.parseDoubleSafe(data.code);
        data.code = code > 0 ? "+" + data.code + "%" : code == 0 ? "0.00%" : data.code + "%";
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Until the view has a width and quote data, only what super.onDraw painted is shown.
        if (viewWidth == 0 || data == null) {
            return;
        }

        textPaint.setColor(subTextColor);
        labelPaint.setColor(subTextColor);
        if (ftv_nowPrice != null) {
            ftv_nowPrice.setTextColor(currentColor);
        }

        //第一行
        float x = margin;
        // The first row sits one large price height plus three small gaps below the top; code
        // starts five small gaps after the measured name, both in currentColor.
        float baseLine = priceTextHeight + smallGap * 3;
        labelPaint.setColor(currentColor);
        canvas.drawText(data.name, x, baseLine, labelPaint);

        x += labelPaint.measureText(data.name);
        x += smallGap * 5;
        canvas.drawText(data.code, x, baseLine, labelPaint);

        //第二行：最后更新时间
        x = margin;
        baseLine += smallGap * 3 + textLineHeight * lineSpacingRatio;

        //记录第二行的基线
        rowBaseline = baseLine;

        valuePaint.setColor(subTextColor);
        canvas.drawText(lastUpdateLabel, x, baseLine, valuePaint);
        x += valuePaint.measureText(lastUpdateLabel);

        //买卖价着色的参照价
        double ratioDouble = ValueParser.parseDouble(data.changeRatio);
        ValueParser.parseDouble(data.prevSettle);
        // Reference for coloring bid and ask prices: changeRatio, unless its parsed value is 0, in
        // which case prevSettle; for example, changeRatio "0" makes prevSettle the reference.
        String settleColorNum = ratioDouble == 0 ? data.prevSettle : data.changeRatio;

        // A zero timestamp shows a dashed placeholder; otherwise the time is formatted as hours,
        // minutes and seconds.
        if (data.timestamp == 0) {
            canvas.drawText("--:--:--", x, baseLine, valuePaint);
        } else {
            canvas.drawText(CommonUtils.formatTimestamp(data.timestamp, "HH:mm:ss"), x, baseLine, valuePaint);
        }

        //第三行：结算价
        baseLine = priceTextHeight + textLineHeight + smallTextHeight + smallGap * 5;
        x = margin;
        // This row is placed from the measured heights alone, not from rowBaseline, so moving the
        // rows above does not shift it; it is skipped when settlePrice is empty.
        baseLine += smallGap * 2.5f + smallTextHeight * lineSpacingRatio;

        if (!TextUtils.isEmpty(data.settlePrice)) {
            valuePaint.setColor(subTextColor);
            canvas.drawText(data.settlePrice, x, baseLine, valuePaint);
            x += valuePaint.measureText(data.settlePrice);
            x += smallGap;

        }

        //右侧各列
        subPaint.setColor(textColor);
        // Both paints are set again each draw, which also clears the gray that the arrow left on
        // subPaint in the previous draw.
        textPaint.setColor(subTextColor);

        //持仓量、日增仓行
        baseLine = rowBaseline;
        // Rows step upward from rowBaseline by three small gaps plus one spaced line each, so the
        // sell row sits two steps above the open-interest row.
        canvas.drawText(openInterestLabel, columnThreeX(openInterestLabel), baseLine, textPaint);
        canvas.drawText(data.historyLow, columnFourX(data.historyLow), baseLine, subPaint);

        canvas.drawText(dailyIncreaseLabel, columnOneX(dailyIncreaseLabel), baseLine, textPaint);
        canvas.drawText(data.contractCode, rightEdgeX(data.contractCode), baseLine, subPaint);

        //向上一行：买价、买量
        baseLine -= smallGap * 3 + lineHeight * lineSpacingRatio;
        canvas.drawText(buyPriceLabel, columnThreeX(buyPriceLabel), baseLine, textPaint);
        // Only the two prices are colored against the reference; resetColor restores subPaint
        // before the volume figure is drawn.
        setPriceColor(data.priceA, settleColorNum, subPaint);
        canvas.drawText(data.priceA, columnFourX(data.priceA), baseLine, subPaint);
        resetColor(subPaint);

        canvas.drawText(buyVolumeLabel, columnOneX(buyVolumeLabel), baseLine, textPaint);
        canvas.drawText(data.bidPrice, rightEdgeX(data.bidPrice),baseLine, subPaint);

        //再向上一行：卖价、卖量
        baseLine -= smallGap * 3 + lineHeight * lineSpacingRatio;
        canvas.drawText(sellPriceLabel, columnThreeX(sellPriceLabel), baseLine, textPaint);
        setPriceColor(data.priceB, settleColorNum, subPaint);
        canvas.drawText(data.priceB, columnFourX(data.priceB), baseLine, subPaint);
        resetColor(subPaint);

        canvas.drawText(sellVolumeLabel, columnOneX(sellVolumeLabel), baseLine, textPaint);
        canvas.drawText(data.askPrice, rightEdgeX(data.askPrice), baseLine, subPaint);

        //未展开时画向下箭头
        baseLine = rowBaseline;
        // The arrow is a V two gaps wide and one gap tall, centered horizontally four small gaps
        // below rowBaseline.
        if (!expanded) {
            baseLine += smallGap * 4;
            subPaint.setColor(grayColor);
            subPaint.setStrokeWidth(ToastUtils.dpToPx(getContext(), 1));
            canvas.drawLine(getWidth() / 2 - gap, baseLine, getWidth() / 2, baseLine + gap, subPaint);
            canvas.drawLine(getWidth() / 2, baseLine + gap, getWidth() / 2 + gap, baseLine, subPaint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size chosen by super.onMeasure is replaced by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = widthSpecSize;
        int height = heightSpecSize;

        // A wrap_content width takes the full screen width; exact and unspecified specs keep the
        // spec size, which under UNSPECIFIED may be 0.
        switch (widthSpecMode) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.AT_MOST:
                width = CommonConfig.screenWidth;
                break;
        }

        switch (heightSpecMode) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.AT_MOST:
                // Only an AT_MOST height is computed here, and the int cast drops fractional
                // pixels.
                float topHeight = priceTextHeight
                        + smallGap * 3 + smallGap * 3 + textLineHeight * lineSpacingRatio;
                // topHeight is the second-row baseline onDraw keeps in rowBaseline, known here also
                // before the first draw. The collapsed height adds room for the arrow.
                height = (int) (expanded ? topHeight + gap : topHeight + gap + smallGap * 7);
                break;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Only stores the flag; the new height and arrow appear on the next measure and draw, which
     * this method does not request.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean getExpanded() {
        return expanded;
    }
}
