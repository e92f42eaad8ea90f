/*
 * Base for quote header views that draw rows of labels and values straight onto a canvas. init
 * sets up the colors, paints and dp sizes, then fills data with placeholder text. When the size
 * changes, layoutColumns places the column edges from the widths of sample strings. Subclasses
 * draw with the x helpers, which align text to those edges. setData replaces the shared data, runs
 * the two abstract update hooks and redraws.
 */
package com.welnolin.futures.quotes.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.welnolin.futures.R;

import org.ellalix.util.ToastUtils;
import org.veltarel.finance.number.NumberUtils;

public abstract class QuotesHeaderBaseView extends View {

    protected int viewWidth;
    protected Paint textPaint;
    protected Paint subPaint;
    protected float padding;
    protected float lineHeight;

    protected float lineSpacingRatio = 0.79580575F;

    protected int upColor;
    protected int downColor;
    protected int textColor;
    protected int subTextColor;

    protected int margin;
    protected int grayColor;
    protected int smallGap;

    protected int gap;

    protected CurQuoteLayout.QuoteData data;

    float smallTextSize;

    protected float colALeft, colBLeft;
    protected float colA, colAWidth;
    protected float colBRight, colBWidth;
    protected float rightEdge;


    public QuotesHeaderBaseView(Context context) {
        super(context, null);
    }

    public QuotesHeaderBaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public QuotesHeaderBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only this constructor calls init, so a subclass needs to chain here to have paints and
        // sizes set before it draws.
        init(context);
    }

    protected void init(Context context) {
        initColors();
        smallGap = ToastUtils.dp2px(context,2f);
        margin = ToastUtils.dp2px(context, 12f);
        gap = ToastUtils.dp2px(getContext(), 4f);
        smallTextSize = ToastUtils.dp2px(getContext(), 12f);
        float size = ToastUtils.dp2px(getContext(), 12f);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(ToastUtils.dp2px(getContext(), 32f));
        textPaint.setTextSize(size);
        textPaint.setColor(subTextColor);
        grayColor = Color.parseColor("#959595");

        subPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subPaint.setTextSize(smallTextSize);
        subPaint.setColor(subTextColor);

        // The row height is measured from the 12dp value paint; subclasses space rows with it.
        lineHeight = measureTextHeight(subPaint);

        resetData();
    }

    private void initColors() {
        subTextColor = getResources().getColor(R.color.sk_main_sub_text);
        textColor = getResources().getColor(R.color.sk_main_text);
        upColor = getResources().getColor(R.color.public_red_color);
        downColor = getResources().getColor(R.color.public_green_color);
    }

    protected void resetData() {
        // Every price-like field is set to the null_data string, so the view can draw before any
        // real quote arrives.
        data = new CurQuoteLayout.QuoteData();
        String nullText = getContext().getString(R.string.null_data);
        data.prevSettle = nullText;
        data.prevClose = nullText;
        data.changeValue = nullText;
        data.priceA = nullText;
        data.priceB = nullText;
        data.priceC = nullText;
        data.highLimit = nullText;
        data.lowLimit = nullText;
        data.turnover = nullText;
        data.openInterest = nullText;
        data.changeRatio = nullText;
        data.volume = nullText;

        updateDetail(data);
    }

    protected void layoutColumns() {
        float heightGroupTitle = subPaint.measureText("历史最高");
        float heightGroupContent = subPaint.measureText("52周最高");
        float heightGroupFive = subPaint.measureText("4444.4444");
        float heightGroupContentTwo = subPaint.measureText("跌停价");

        // Each edge is computed only while it is still 0, so the first non-zero width fixes the
        // columns and later size changes leave them as they are.
        if (rightEdge == 0) {
            rightEdge = viewWidth - margin;
        }
        if (colA == 0) {
            // The right label column ends at the width of "4444.4444" before rightEdge and is as
            // wide as "52周最高".
            colA = rightEdge - heightGroupContent - heightGroupFive;
        }
        if (colAWidth == 0) {
            colAWidth = heightGroupContent;
        }

        if (padding == 0) {
            padding = margin;
        }
        if (colALeft == 0) {
            // The first value column ends after the left margin, a "历史最高" label and a "4444.4444"
            // sample value.
            colALeft = padding + heightGroupTitle + heightGroupFive;
        }

        if (colBLeft == 0) {
            // Centers the middle label and value block, which is as wide as "跌停价" plus
            // "4444.4444", in the space between colALeft and colA.
            colBLeft = colALeft + (colA - colALeft - heightGroupContentTwo - heightGroupFive) / 2;
        }

        if (colBRight == 0) {
            colBRight = colBLeft + heightGroupContentTwo + heightGroupFive;
        }
        if (colBWidth == 0) {
            colBWidth = heightGroupContentTwo;
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        // Columns are laid out here because the width is only known once the view has a size.
        layoutColumns();
    }

    protected float measureTextHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.bottom - metrics.top;
    }


    protected float columnOneX(String txt) {
        // Right-aligns a label so it ends at colA + colAWidth; the columnThreeX label helper uses
        // textPaint in the same way, while the value helpers measure with subPaint.
        float xPos = colA + colAWidth - textPaint.measureText(txt);
        return xPos;
    }

    protected float rightEdgeX(String txt) {
        float xPos = rightEdge - subPaint.measureText(txt);
        return xPos;
    }

    protected float columnThreeX(String txt) {
        float xPos = colBLeft + colBWidth - textPaint.measureText(txt);
        return xPos;
    }

    protected float columnFourX(String txt) {
        float xPos = colBRight - subPaint.measureText(txt);
        return xPos;
    }

    protected float marginX(String txt) {
        float xPos = margin;
        return xPos;
    }


    protected float columnTwoX(String txt) {
        float xPos = colALeft - subPaint.measureText(txt);
        return xPos;
    }


    /**
     * Changes to the data passed in, such as the updateHeader replacements, also reach the caller,
     * because the view keeps that same object.
     */
    public void setData(CurQuoteLayout.QuoteData data) {
        if(this.data != null){
            if(data.exchange.equals(this.data.exchange)){}
        }
        this.data = data;
        updateHeader(this.data);
        updateDetail(data);
        invalidate();
    }

    protected abstract void updateHeader(CurQuoteLayout.QuoteData data);

    protected abstract void updateDetail(CurQuoteLayout.QuoteData data);

    protected void setPriceColor(String yourNum, String todayNum, Paint paint) {
        // An empty value or "--" always gets the normal text color and is never compared.
        if (TextUtils.isEmpty(yourNum) || TextUtils.equals("--", yourNum)) {
            paint.setColor(textColor);
            return;
        }
        double a = NumberUtils.parseDouble(yourNum);
        double b = NumberUtils.parseDouble(todayNum);
        // Above the reference gives upColor, below gives downColor and equal gives textColor; for
        // example "3510" against "3500" is drawn in upColor.
        if (a > b) {
            paint.setColor(upColor);
        } else if (a < b) {
            paint.setColor(downColor);
        } else {
            paint.setColor(textColor);
        }
    }

    protected void resetColor(Paint paint) {
        paint.setColor(textColor);
    }
}
