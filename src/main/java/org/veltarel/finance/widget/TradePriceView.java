/*
 * Subclass of the trade-module price view that adds two named entry points: clearData only calls
 * the parent's resetText, and updateLastClose only calls the parent's updateColor with the float
 * price and the previous close. The constructors forward to the matching parent constructors
 * unchanged.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.util.AttributeSet;

import org.veltarel.finance.trade.modules.TradeTransactionModel;

/**
 * 与 org.veltarel.finance.trade.widget.TradePriceView 相同(一档的名字、报价、数量)
 */
public class TradePriceView extends org.veltarel.finance.trade.widget.TradePriceView {

    public TradePriceView(Context context) {
        super(context);
    }

    public TradePriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TradePriceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 恢复内容和默认颜色
     */
    public void clearData() {
        resetText();
    }

    /**
     * 按昨收更新报价颜色
     */
    public void updateLastClose(TradeTransactionModel.CurFloatPrice curFloatPrice, double lastClose) {
        // Both arguments pass through unchanged; how the colour is picked is decided in the
        // parent's updateColor.
        updateColor(curFloatPrice, lastClose);
    }
}
