/*
 * Displays one price level as name, price and count texts and colours the price against a previous
 * close. The up, down and flat colours are chosen in initColors from AppSettings: with red-up on,
 * rising is red and falling green, otherwise the reverse, while flat is the main text colour in
 * both cases. setViewData fills the texts and tags the view with its data, updateColor then
 * colours them, and resetText returns both values to "--". The three public TextView fields are
 * not assigned in this class, so the code building the view must set them before these methods
 * run.
 */
package org.veltarel.finance.trade.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolin.middleware.R;

import org.veltarel.finance.common.AppSettings;
import org.veltarel.finance.network.NumberUtils;
import org.veltarel.finance.trade.modules.TradeTransactionModel;

/**
 * 一个基本档位的UI结构
 */
public class TradePriceView extends RelativeLayout {
    public TextView nameText;
    public TextView priceText;
    public TextView countText;

    private int upColor;
    private int downColor;
    private int flatColor;
    private Context context;

    public TradePriceView(Context context) {
        super(context);
        initColors(context);
    }


    public TradePriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }


    public TradePriceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initColors(context);
    }

    /**
     * Public, so calling it again re-reads the red-up setting and replaces all three colours.
     */
    public void initColors(Context context) {
        this.context = context;
        if (AppSettings.getInstance(this.context).isRedUpColor()) {
            upColor = this.context.getResources().getColor(R.color.public_red_color);
            downColor = this.context.getResources().getColor(R.color.public_green_color);
            flatColor = this.context.getResources().getColor(R.color.sk_main_text);
        } else {
            upColor = this.context.getResources().getColor(R.color.public_green_color);
            downColor = this.context.getResources().getColor(R.color.public_red_color);
            flatColor = this.context.getResources().getColor(R.color.sk_main_text);
        }
    }

    /**
     * 设置位置对应的档位内容
     */
    public void setViewData(TradeTransactionModel.CurFloatPrice priceData) {

        if(priceData == null) {
            return;
        }

        // The tag lets TradePriceLayout.onClick hand this exact data back to its listener.
        setTag(priceData);

        // 设置名字
        nameText.setText(priceData.desc);

        // 设置报价，小于等于零不显示
        double price = NumberUtils.parseDouble(priceData.price);
        // A price of zero or below, for example "0", shows "--" instead of the number.
        if (price <= 0) {
            priceText.setText("--");
        } else {
            priceText.setText(priceData.price);
        }

        // 小于等于零，不计内，显示以短线代替
        if (priceData.count <= 0) {
            countText.setText("--");
        } else {
            countText.setText(String.valueOf(priceData.count));
        }
    }

    /**
     * 恢复内容和默认颜色
     */
    public void resetText() {

        // Returns quietly if the text views have not been set yet.
        if(priceText == null || countText == null) {
            return;
        }

        // 更新内容
        priceText.setText("--");
        countText.setText("--");

        // 颜色更新
        priceText.setTextColor(flatColor);
    }

    /**
     * Example: price "10.5", count 3 and lastclose 10.0 give the up colour on the price and flat
     * on the count; price "0" or count 0 makes both flat.
     */
    public void updateColor(TradeTransactionModel.CurFloatPrice curFloatPrice, double lastclose) {
        if(curFloatPrice == null) {
            return;
        }

        double price = NumberUtils.parseDouble(curFloatPrice.price);
        if (price <= 0 || curFloatPrice.count <= 0) {// 小于等于零，不计内，使用默认颜色
            priceText.setTextColor(flatColor);
            countText.setTextColor(flatColor);
            return;
        } else {
            updatePriceColor(price, lastclose);
            countText.setTextColor(flatColor);
        }
    }

    public void updatePriceColor(double pricevalue, double lastclose) {

        // With no valid close, such as 0 before one is known, the price keeps whatever colour it
        // already had.
        if(lastclose <= 0) {
            return;
        }

        int color = 0;
        // 颜色更新
        if (pricevalue > lastclose) {
            color = upColor;
        } else if (pricevalue < lastclose) {
            color = downColor;
        } else {
            color = flatColor;
        }
        // Equal prices take the flat colour, so a price exactly at the close looks the same as an
        // empty level.
        priceText.setTextColor(color);
    }

    /**
     * showHighlight is not read; the name and the count always return to the main text colour, and
     * the price colour is left as it is.
     */
    public void setLayoutColor(boolean showHighlight) {
        // 颜色初始化
        nameText.setTextColor(getResources().getColor(R.color.sk_main_text));
        countText.setTextColor(getResources().getColor(R.color.sk_main_text));
    }

}
