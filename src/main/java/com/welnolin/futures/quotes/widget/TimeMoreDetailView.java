/*
 * Shows a detail panel of four text fields, inflated from a layout into this frame, with chainable
 * setters that format numbers into them. The constructor reads one styled attribute, inflates the
 * layout, finds the text views, and picks the up and down colors from the red-up app setting.
 * updateRateColor rounds the rate, picks the up, down or flat color, writes the percentage, and
 * recolors the latest price and rate through applyTextColors. setConclude formats volume and
 * turnover with magnitude units, or hides that text.
 */
package com.welnolin.futures.quotes.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welnolin.futures.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import org.veltarel.finance.common.AppSettings;
import org.veltarel.finance.util.NumberUtils;

/**
 * 分时详情：均价、成交量与成交额、最新价、涨跌幅
 */

public class TimeMoreDetailView extends FrameLayout {

    //均价
    private TextView averagePriceView;
    //成交量与成交额
    private TextView concludeView;
    //最新价
    private TextView newPriceView;
    //涨跌幅
    private TextView valuesView;

    private boolean enabled = true;
    private int upColor;
    private int downColor;
    private int flatColor;
    private int rateColor;
    //根布局
    private View parentView;

    public TimeMoreDetailView(Context context) {
        this(context, null);
    }

    public TimeMoreDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeMoreDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimeMoreDetailView);
        enabled = typedArray.getBoolean(0, true);
        typedArray.recycle();

        View view = View.inflate(context, R.layout.quotes_time_more_detail, this);
        parentView = view.findViewById(R.id.cl_parent);
        averagePriceView = (TextView)  view.findViewById(R.id.tv_average_price);
        concludeView = (TextView)  view.findViewById(R.id.tv_conclude);
        newPriceView = (TextView)  view.findViewById(R.id.tv_new_price);
        valuesView = (TextView)  view.findViewById(R.id.tv_values);
        initColors();
    }

    private void initColors() {
        // The red-up setting swaps which resource color means rising and which means falling; flat
        // uses the main text color either way.
        if (AppSettings.getInstance(getContext()).isRedUpColor()) {
            upColor = getResources().getColor(R.color.public_red_color);
            downColor = getResources().getColor(R.color.public_green_color);
        } else {
            downColor = getResources().getColor(R.color.public_red_color);
            upColor = getResources().getColor(R.color.public_green_color);
        }
        flatColor = getResources().getColor(R.color.sk_main_text);
    }

    /**
     * 功 能：根据涨幅修改颜色
     * 参 数：double rate
     * 返 回：
     */
    public TimeMoreDetailView updateRateColor(double rate) {
        BigDecimal decimal = null;
        try {
            // Rounding to four places half-up comes before the color choice, so 0.00004 counts as
            // flat and 0.00005 as rising. BigDecimal rejects NaN and infinity, and then the rate
            // is used unrounded.
            decimal = new BigDecimal(rate);
            decimal = decimal.setScale(4, BigDecimal.ROUND_HALF_UP);
            rate = decimal.doubleValue();
        } catch (Exception e) {

        }
        if (rate > 0) {
            rateColor = upColor;
        } else if (rate < 0) {
            rateColor = downColor;
        } else {
            rateColor = flatColor;
        }
        valuesView.setText(String.format("%s%%", NumberUtils.formatNumber(rate, 2)));

        // The latest-price view is recolored here too, so a price set by setNewPrice keeps the
        // previous color until the next rate update.
        applyTextColors();
        return this;
    }

    /**
     * 功 能：设置均价
     * 参 数：均价，保留几位小数，是否有值（否则显示‘--’）
     * 返 回：
     */
    public TimeMoreDetailView setAveragePrice(float averagePrice, int precision, boolean isvalues) {
        if (isvalues) {
            averagePriceView.setText(NumberUtils.formatNumber(averagePrice, precision, false));
        } else {
            averagePriceView.setText("--");
        }
        return this;
    }

    /**
     * 功 能：设置最新价
     * 参 数：最新价，保留几位小数
     * 返 回：
     */
    public TimeMoreDetailView setNewPrice(float newPrice, int precision) {
        newPriceView.setText(NumberUtils.formatNumber(newPrice, precision, false));
        return this;
    }

    /**
     * 功 能：设置成交量和成交额
     * 参 数：是否显示，float成交量，成交额
     * 返 回：
     */
    public TimeMoreDetailView setConclude(boolean isValues, float vol, double turnover) {
        String volText;
        String amountText;
        String text;

        // Zero volume or zero turnover shows "--" in its slot. Visibility changes only from GONE
        // to VISIBLE or from VISIBLE to GONE, so INVISIBLE stays as set.
        if (isValues) {
            // String concatenation turns a float such as 1e8 into "1.0E8", which both
            // Double.valueOf and BigDecimal parse.
            volText = vol == 0 ? "--" : formatVolume(vol + "");
            amountText = turnover == 0 ? "--" : formatVolume(turnover + "");
            text = String.format("成交量 %s 成交额 %s", volText, amountText);
            concludeView.setText(text);
            if (concludeView.getVisibility() == GONE) {
                concludeView.setVisibility(VISIBLE);
            }
        } else if (concludeView.getVisibility() == VISIBLE) {
            concludeView.setVisibility(GONE);
        }
        return this;
    }

    /**
     * 功 能：相关量的格式化
     * 参 数：字符传数据
     * 返 回：
     */
    private String formatVolume(String number) {
        // Units are chosen by strict thresholds (above one trillion, above one hundred million,
        // above ten thousand, else a whole number), so 123456 becomes "12.35万" while exactly 10000
        // stays "10000".
        DecimalFormat dec = new DecimalFormat("0.00");
        dec.setRoundingMode(RoundingMode.HALF_UP);
        try {
            Double dou = Double.valueOf(number);
            BigDecimal big = new BigDecimal(number);

            if (dou > 1000000000000.0d) {
                number = dec.format(big.divide(new BigDecimal("1000000000000"))) + "万亿";

            } else if (dou > 100000000) {
                number = dec.format(big.divide(new BigDecimal("100000000"))) + "亿";

            } else if (dou > 10000) {
                number = dec.format(big.divide(new BigDecimal("10000"))) + "万";
            } else {
                // This pattern has no rounding mode set, so DecimalFormat's default half-even
                // applies and 2.5 becomes "2".
                big = big.divide(new BigDecimal("1"));
                DecimalFormat decimalFormat = new DecimalFormat("0");
                number = decimalFormat.format(big);
            }

        } catch (Exception e) {
        }
        // If parsing fails, the input string comes back unchanged.
        return number;
    }

    /**
     * Until updateRateColor runs, rateColor is 0, which is a fully transparent color.
     */
    public void applyTextColors() {
        newPriceView.setTextColor(rateColor);
        valuesView.setTextColor(rateColor);
    }
}
