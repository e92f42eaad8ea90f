/*
 * Draws the expanded quote header as four rows of labels and values across four columns, with a
 * small gray chevron centered below them. updateHeader first fills empty or non-positive fields of
 * the shared QuoteData with "--" and formats two amounts. onDraw then steps a baseline down the
 * rows and colors each price against one reference value. onMeasure sizes the height to the same
 * row and gap sums that onDraw uses.
 */
package com.welnolin.futures.quotes.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.veltarel.device.common.CommonConfig;

import org.ellalix.util.ToastUtils;
import org.veltarel.finance.number.NumberUtils;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.FormatUtils;

public class QuotesHeaderExpandView extends QuotesHeaderBaseView {

    private String row1LabelLeft = "昨　结";
    private String row1LabelMid = "昨　收";
    private String row1LabelRight = "今　开";
    private String row2LabelRight = "成交量";
    private String row2LabelMid = "内　盘";
    private String row2LabelLeft = "外　盘";
    private String row3LabelRight = "最高价";
    private String row4LabelRight = "最低价";
    private String row3LabelMid = "涨停价";
    private String row4LabelMid = "跌停价";
    private String row3LabelLeft = "历史最高";
    private String row4LabelLeft = "历史最低";
    private float labelGap;


    public QuotesHeaderExpandView(Context context) {
        super(context, null);
    }

    public QuotesHeaderExpandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public QuotesHeaderExpandView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Runs inside the base constructor, so labelGap is ready before any measure or draw.
        labelGap = CommonUtils.dpToPx(context, 12f);
    }

    @Override
    protected void updateHeader(CurQuoteLayout.QuoteData data) {
        if (data != null) {
            // Volumes and prices that are empty or parse to zero or below become "--", which
            // setPriceColor then draws in the normal text color.
            if (TextUtils.isEmpty(data.bidVolume) || NumberUtils.parseDouble(data.bidVolume) <= 0) {
                data.bidVolume = "--";
            }
            if (TextUtils.isEmpty(data.askVolume) || NumberUtils.parseDouble(data.askVolume) <= 0) {
                data.askVolume = "--";
            }
            if (TextUtils.isEmpty(data.externalVolume) || NumberUtils.parseDouble(data.externalVolume) <= 0) {
                data.externalVolume = "--";
            }
            if (TextUtils.isEmpty(data.internalVolume) || NumberUtils.parseDouble(data.internalVolume) <= 0) {
                data.internalVolume = "--";
            }
            if (TextUtils.isEmpty(data.historyLowNote)) {
                data.historyLowNote = "--";
            }
            if (TextUtils.isEmpty(data.upLimitText) || NumberUtils.parseDouble(data.upLimitText) <= 0) {
                data.upLimitText = "--";
            }
            if (TextUtils.isEmpty(data.downLimitText) || NumberUtils.parseDouble(data.downLimitText) <= 0) {
                data.downLimitText = "--";
            }
            if (TextUtils.isEmpty(data.historyHigh) || NumberUtils.parseDouble(data.historyHigh) <= 0) {
                data.historyHigh = "--";
            }
            if (TextUtils.isEmpty(data.openPriceText) || NumberUtils.parseDouble(data.openPriceText) <= 0) {
                data.openPriceText = "--";
            }
            if (TextUtils.isEmpty(data.settlePriceText) || NumberUtils.parseDouble(data.settlePriceText) <= 0) {
                data.settlePriceText = "--";
            }
            if (TextUtils.isEmpty(data.tradeTime)) {
                data.tradeTime = "--";
            }
            if (TextUtils.isEmpty(data.tradeDate)) {
                data.tradeDate = "--";
            }

            // Only a real value is formatted as an amount; the "--" placeholder is left as it is.
            if (!TextUtils.isEmpty(data.historyLowNote) && !TextUtils.equals("--", data.historyLowNote)) {
                data.historyLowNote = FormatUtils.formatAmount(data.historyLowNote);
            }
            data.upLimitText = FormatUtils.formatAmount(data.upLimitText);

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Four row gaps, two small gaps and four scaled line heights; for example labelGap 36,
        // smallGap 6 and lineHeight 40 give 144 + 12 + 4 * 40 * 0.7958 ≈ 283px.
        int height = (int) (labelGap * 4 + smallGap * 2 + lineHeight * lineSpacingRatio * 4);
        // The width is taken from CommonConfig.lastState, not from the measure spec.
        setMeasuredDimension(CommonConfig.lastState, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float baseline = 0;
        baseline += 0;
        // The first baseline sits one scaled line height plus a row gap below the top, less one
        // small gap.
        baseline += lineHeight * lineSpacingRatio - smallGap + labelGap;

        double change = NumberUtils.parseDouble(data.changeRatio);
        double prevSettlePrice= NumberUtils.parseDouble(data.prevSettle);
        String compareNum = data.changeRatio;

        // changeRatio is the color reference unless it parses to 0, and then the view falls back
        // to prevSettle.
        if (change == 0) {
            compareNum = data.prevSettle;
        }

        // Only colored values are reset to textColor after drawing, so the uncolored values that
        // follow keep the normal color.
        setPriceColor(data.prevClose, compareNum, subPaint);

        canvas.drawText(data.prevClose, rightEdgeX(data.prevClose), baseline, subPaint);
        resetColor(subPaint);

        canvas.drawText(row1LabelRight, columnOneX(row1LabelRight), baseline, textPaint);
        canvas.drawText(data.prevSettle, columnFourX(data.prevSettle), baseline, subPaint);

        canvas.drawText(row1LabelMid, columnThreeX(row1LabelMid), baseline, textPaint);
        canvas.drawText(data.changeRatio, columnTwoX(data.changeRatio), baseline, subPaint);

        canvas.drawText(row1LabelLeft, marginX(row1LabelLeft), baseline, textPaint);

        // Rows inside a pair are three small gaps apart, and the two pairs of rows are one
        // labelGap apart.
        baseline += smallGap * 3 + lineHeight * lineSpacingRatio;

        float labelOneRight = colA + colAWidth;
        float historyLowNum = rightEdgeX(data.weekRangeRatio);
        // 文字与标签重叠时缩小字号
        if (labelOneRight > historyLowNum) {
            // When the week range text would start left of the label's right end, the value paint
            // is tried at 11, 10 and then 9dp, and the loop stops at the first size that fits;
            // after three tries the text is drawn at 9dp even if it still overlaps.
            float textSize = 11;
            for (int i = 0; i < 3; i++) {
                subPaint.setTextSize(ToastUtils.dp2px(getContext(), textSize));
                textSize--;
                float labelOneRight3 = colA + colAWidth;
                float historyLowNum3 = rightEdgeX(data.weekRangeRatio);
                if (labelOneRight3 <= historyLowNum3) {
                    break;
                }
            }
        }
        canvas.drawText(data.weekRangeRatio, rightEdgeX(data.weekRangeRatio), baseline, subPaint);
        canvas.drawText(row2LabelLeft, columnOneX(row2LabelLeft), baseline, textPaint);

        float labelTwoLeft = colBLeft + colBWidth;
        float dayRangeNum = columnFourX(data.dayRangeRatio);
        // 文字与标签重叠时缩小字号
        if (labelTwoLeft > dayRangeNum) {
            float textSize = 11;
            for (int i = 0; i < 3; i++) {
                // Starts over at 11dp, so this range may end up larger than the week range above,
                // with the same three-step limit.
                subPaint.setTextSize(ToastUtils.dp2px(getContext(), textSize));
                textSize--;
                float labelTwoLeft4 = colBLeft + colBWidth;
                float dayRangeNum4 = columnFourX(data.dayRangeRatio);
                if (labelTwoLeft4 <= dayRangeNum4) {
                    break;
                }
            }
        }
        canvas.drawText(data.dayRangeRatio, columnFourX(data.dayRangeRatio), baseline, subPaint);

        canvas.drawText(row2LabelMid, columnThreeX(row2LabelMid), baseline, textPaint);
        // Puts back the normal value size after both range fits, so the later values are not drawn
        // shrunk.
        subPaint.setTextSize(smallTextSize);
        canvas.drawText(data.historyLowNote, columnTwoX(data.historyLowNote), baseline, subPaint);

        canvas.drawText(row2LabelRight, marginX(row2LabelRight), baseline, textPaint);

        baseline += (lineHeight * lineSpacingRatio + labelGap);

        setPriceColor(data.downLimitText, compareNum, subPaint);
        canvas.drawText(data.downLimitText, rightEdgeX(data.downLimitText), baseline, subPaint);
        resetColor(subPaint);

        canvas.drawText(row3LabelLeft, columnOneX(row3LabelLeft), baseline, textPaint);

        setPriceColor(data.externalVolume, compareNum, subPaint);
        canvas.drawText(data.externalVolume, columnFourX(data.externalVolume), baseline, subPaint);
        resetColor(subPaint);

        canvas.drawText(row3LabelMid, columnThreeX(row3LabelMid), baseline, textPaint);

        setPriceColor(data.highLimit, compareNum, subPaint);
        canvas.drawText(data.highLimit, columnTwoX(data.highLimit), baseline, subPaint);
        resetColor(subPaint);

        canvas.drawText(row3LabelRight, marginX(row3LabelRight), baseline, textPaint);

        baseline += smallGap * 3 + lineHeight * lineSpacingRatio;

        setPriceColor(data.historyHigh, compareNum, subPaint);
        canvas.drawText(data.historyHigh, rightEdgeX(data.historyHigh), baseline, subPaint);
        resetColor(subPaint);

        canvas.drawText(row4LabelLeft, columnOneX(row4LabelLeft), baseline, textPaint);

        setPriceColor(data.internalVolume, compareNum, subPaint);
        canvas.drawText(data.internalVolume, columnFourX(data.internalVolume), baseline, subPaint);
        resetColor(subPaint);

        canvas.drawText(row4LabelMid, columnThreeX(row4LabelMid), baseline, textPaint);
        setPriceColor(data.lowLimit, compareNum, subPaint);
        canvas.drawText(data.lowLimit, columnTwoX(data.lowLimit), baseline, subPaint);
        resetColor(subPaint);

        canvas.drawText(row4LabelRight, marginX(row4LabelRight), baseline, textPaint);

        // Leaves four small gaps below the last row for the chevron.
        baseline += smallGap * 4;

        subPaint.setStrokeWidth(ToastUtils.dp2px(getContext(), 1f));
        subPaint.setColor(grayColor);    //画小箭头颜色
        // The two strokes meet at the top center, forming an upward caret gap pixels wide on each
        // side; they leave subPaint gray with a 1dp stroke until the next setPriceColor or
        // resetColor call.
        canvas.drawLine(getWidth() / 2 - gap, baseline + gap, getWidth() / 2, baseline, subPaint);   //左边
        canvas.drawLine(getWidth() / 2, baseline, getWidth() / 2 + gap, baseline + gap, subPaint);   //右边
    }

    /**
     * This view has nothing to update here; the hook still runs from resetData during construction
     * and from setData.
     */
    @Override
    protected void updateDetail(CurQuoteLayout.QuoteData data) {

    }
}
