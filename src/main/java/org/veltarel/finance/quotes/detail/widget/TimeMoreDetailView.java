/*
 * A detail panel for one chart point, showing its time, price, average price and, for stocks only,
 * volume and turnover. The setters return this so calls can be chained. setChangeRate uses the
 * sign of the change to choose a text colour and a background gradient, and setPrice paints the
 * price with the colour stored at that moment, so setChangeRate must come first for the price
 * colour to match the point. setTouch switches the price to bold and decides whether setChangeRate
 * draws the gradient or clears the background. The up and down colours swap according to
 * AccountManager.isRedUp.
 */
package org.veltarel.finance.quotes.detail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnobex.corechart.data.TimeMainEntry;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import cn.feng.skin.manager.d.b_2;
import org.ellalix.utils.NumberFormatter2;
import org.ellalix.widget.GradientLayout;
import org.veltarel.finance.common.AccountManager;
import org.veltarel.finance.quotes.R;

public class TimeMoreDetailView extends FrameLayout {
    private TextView averageView;
    private TextView priceView;
    private TextView dealView;
    private TextView timeView;

    /**
     * Holds colour resource ids, not colour values, and is used when the change rounds to zero;
     * upGradient and downGradient are set in initColors.
     */
    private int[] flatGradient = new int[]{
            R.color.quote_time_more_bg_blue_start,
            R.color.quote_time_more_bg_blue_end
    };
    private int[] upGradient;
    private int[] downGradient;

    private int upTextColor;
    private int downTextColor;
    private int flatTextColor;
    /**
     * Stays 0 until the first setChangeRate; a colour int of 0 is fully transparent.
     */
    private int currentTextColor;

    /**
     * When false, an average of exactly 0 is shown as "--" instead of a formatted zero.
     */
    private boolean canZero;
    private int[] currentGradient;

    private GradientLayout rootLayout;
    private boolean touched;

    /**
     * Changes only the typeface immediately; the background follows the new state at the next
     * setChangeRate.
     */
    public void setTouch(boolean touched) {
        this.touched = touched;
        if (touched) {
            priceView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            priceView.setTypeface(Typeface.DEFAULT);
        }
    }

    public TimeMoreDetailView(Context context) {
        this(context, null);
    }

    public TimeMoreDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeMoreDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {

        // 读取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimeMoreDetailView);
        typedArray.recycle();
        View view = View.inflate(context, R.layout.view_time_more_detail, this);
        rootLayout = view.findViewById(R.id.cl_parent);
        averageView = view.findViewById(R.id.tv_average_price);
        dealView = view.findViewById(R.id.tv_conclude);
        priceView = view.findViewById(R.id.tv_new_price);
        timeView = view.findViewById(R.id.tv_time);

        initColors();
    }


    public void setCanZero(boolean canZero) {
        this.canZero = canZero;
    }

    private void initColors() {
        if (AccountManager.getInstance(getContext()).isRedUp()) {
            upTextColor = getResources().getColor(R.color.quote_red_color);
            downTextColor = getResources().getColor(R.color.quote_green_color);
            upGradient = new int[]{
                    R.color.quote_time_more_bg_red_start,
                    R.color.quote_time_more_bg_red_end
            };
            downGradient = new int[]{
                    R.color.quote_time_more_bg_green_start,
                    R.color.quote_time_more_bg_green_end
            };
        } else {
            downTextColor = getResources().getColor(R.color.quote_red_color);
            upTextColor = getResources().getColor(R.color.quote_green_color);
            downGradient = new int[]{
                    R.color.quote_time_more_bg_red_start,
                    R.color.quote_time_more_bg_red_end
            };
            upGradient = new int[]{
                    R.color.quote_time_more_bg_green_start,
                    R.color.quote_time_more_bg_green_end

            };
        }
        flatTextColor = b_2.b().a(R.color.sk_main_text);
    }

    /**
     * Formats the average with `decimal` places through NumberFormatter2; the early return skips
     * formatting in the "--" case.
     */
    public TimeMoreDetailView setAverage(TimeMainEntry averagePrice, int decimal) {
        if (canZero) {
            averageView.setText(String.format("均价 %s ", NumberFormatter2.format(averagePrice.getAvgPrice(), decimal, false)));
        } else {
            if (averagePrice.getAvgPrice() == 0) {
                averageView.setText("均价 --");
                return this;
            } else {
                averageView.setText(String.format("均价 %s ", NumberFormatter2.format(averagePrice.getAvgPrice(), decimal, false)));
            }
        }
        return this;
    }

    /**
     * Shows placeholder text in all four fields, for example when no point is selected.
     */
    public void resetText() {
        timeView.setText("时间 --");
        priceView.setText("价格 --");
        averageView.setText("均价 --");
        dealView.setText("成交量 --   成交额 --");
    }

    public TimeMoreDetailView setPrice(float price, int decimal) {
        priceView.setText("价格 " + NumberFormatter2.format(price, decimal, false));
        applyPriceColor();
        return this;
    }

    public TimeMoreDetailView setTime(String time) {
        timeView.setText(time);
        return this;
    }

    public TimeMoreDetailView setChangeRate(double changeRate) {
        try {
            // Rounding to 4 places decides flat versus up or down: 0.00004 becomes 0 and counts as
            // flat, while 0.0002 stays positive. If the value is NaN or infinite, BigDecimal
            // throws and the raw value is used; a NaN fails both comparisons and is treated as
            // flat.
            changeRate = new BigDecimal(changeRate).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {

        }

        if (changeRate > 0) {
            currentTextColor = upTextColor;
            currentGradient = upGradient;
        } else if (changeRate < 0) {
            currentTextColor = downTextColor;
            currentGradient = downGradient;
        } else {
            currentTextColor = flatTextColor;
            currentGradient = flatGradient;
        }

        // A gradient is drawn only while touched; otherwise the background is removed entirely.
        if (touched) {
            rootLayout.setGradientColors(currentGradient[0], currentGradient[1]);
            rootLayout.applyGradient();
        } else {
            rootLayout.setBackground(null);
        }

        return this;
    }


    /**
     * For non-stocks the volume line is hidden. For stocks, a zero volume or amount shows "--"
     * instead of a number.
     */
    public TimeMoreDetailView setVolume(boolean isStock, float volume, double dealAmount) {
        if (isStock) {
            // String concatenation can produce scientific notation for large values, such as
            // "1.5E9"; BigDecimal parses that form, so formatAmount still scales it correctly.
            dealView.setText(String.format("成交量 %s   成交额 %s", volume == 0 ? "--" : formatAmount("" + volume), dealAmount == 0 ? "--" : formatAmount("" + dealAmount)));
            if (dealView.getVisibility() == GONE) {
                dealView.setVisibility(VISIBLE);
            }
        } else {
            if (dealView.getVisibility() == VISIBLE) {
                dealView.setVisibility(GONE);
            }
        }
        return this;
    }


    /**
     * Scales by magnitude. 123456789 becomes 1.23456789 and then "1.23亿", and 15000 becomes
     * "1.50万". Exactly 10000 is not above the threshold, so it stays "10000". Dividing by a power
     * of ten always terminates, so divide does not throw. Text that fails to parse is returned
     * unchanged.
     */
    private String formatAmount(String amount) {
        String result = amount;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        try {
            Double doubleAmount = Double.valueOf(amount);
            BigDecimal bigDecimal = new BigDecimal(amount);

            if (doubleAmount > 1E12) {
                BigDecimal num = bigDecimal.divide(new BigDecimal("1000000000000"));
                result = decimalFormat.format(num) + "万亿";
            } else if (doubleAmount > 1E8) {
                BigDecimal num = bigDecimal.divide(new BigDecimal("100000000"));
                result = decimalFormat.format(num) + "亿";
            } else if (doubleAmount > 10000) {
                BigDecimal num = bigDecimal.divide(new BigDecimal("10000"));
                result = decimalFormat.format(num) + "万";
            } else {
                BigDecimal num = bigDecimal.divide(new BigDecimal("1"));
                // This branch uses a separate DecimalFormat with its default rounding, not the
                // HALF_UP formatter used for the scaled cases.
                result = new DecimalFormat("0").format(num);
            }
        } catch (Exception e) {

        }
        return result;
    }


    private void applyPriceColor() {
        priceView.setTextColor(currentTextColor);
    }

    public void setViewVisible(boolean visible) {
        if (rootLayout != null) {
            // Alpha 0 makes the panel invisible but keeps its layout space, unlike GONE.
            rootLayout.setAlpha(visible ? 1 : 0);
        }
    }
}
