/*
 * Routes a list of floating price entries to a fixed set of ten TradePriceView children bound by
 * ButterKnife, picking each target by looking up the entry's desc in descIndexMap. setDataList
 * clears every view before filling the matching ones. setLastClose reapplies a last-close value to
 * the most recently set list. A click on any of the ten views passes that view's tag to the
 * registered listener.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;

import org.veltarel.finance.trade.modules.TradeTransactionModel;

public class TradePriceLayout extends LinearLayout {
    /**
     * Array order follows the id order in this annotation, so the indices stored in descIndexMap
     * refer to positions in this list.
     */
    @BindViews({4777, 4776, 4775, 4774, 4772, 4762, 4764, 4765, 4766, 4767})
    TradePriceView tradePriceViews[];
    @BindView(4169)
    ImageView iv_trans_line;
    ArrayList<TradeTransactionModel.CurFloatPrice> priceList;
    /**
     * Maps an entry's desc text to an index into tradePriceViews; entries whose desc is not a key
     * are ignored.
     */
    private HashMap<String, Integer> descIndexMap;
    private OnPriceClickListener priceClickListener;

    public TradePriceLayout(Context context) {
        super(context);
    }

    public TradePriceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TradePriceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @OnClick({4777, 4776, 4775, 4774, 4772, 4762, 4764, 4765, 4766, 4767})
    public void onClick(View view) {
        if (priceClickListener != null) {
            if (view.getTag() != null && view.getTag() instanceof TradeTransactionModel.CurFloatPrice) {
                priceClickListener.onPriceClick((TradeTransactionModel.CurFloatPrice) view.getTag());
            }
        }
    }

    /**
     * 设置由交易行情返回的数据
     *
     * @param floatPrices
     * @param hasAnimEffect
     */
    public void setDataList(ArrayList<TradeTransactionModel.CurFloatPrice> floatPrices, boolean hasAnimEffect) {
        // Returns early only when both the map and the new list are null.
        if (descIndexMap == null && floatPrices == null) {
            return;
        }
        // The list is kept so setLastClose can revisit it. All views are cleared first, so a view
        // whose desc is missing from the new list stays empty.
        priceList = floatPrices;
        resetViews();
        for (TradeTransactionModel.CurFloatPrice curFloatPrice : floatPrices) {
            setOneViewData(curFloatPrice);
        }
    }

    public void setViewDataSet(ArrayList<TradeTransactionModel.CurFloatPrice> floatPrices) {
        // Same as setDataList with the animation flag set to false.
        setDataList(floatPrices, false);
    }

    public void resetViews() {
        // Does nothing if the views have not been bound yet.
        if (null != tradePriceViews) {
            for (TradePriceView priceView : tradePriceViews) {
                priceView.clearData();
            }
        }
    }

    /**
     * 设置单个数据
     *
     * @param curFloatPrice
     */
    public void setOneViewData(TradeTransactionModel.CurFloatPrice curFloatPrice) {
        //设置value值
        if (descIndexMap.containsKey(curFloatPrice.desc)) {
            // If two entries share a desc, the later one overwrites the view the earlier one
            // filled.
            tradePriceViews[descIndexMap.get(curFloatPrice.desc)].setViewData(curFloatPrice);
        }
    }

    /**
     * 设置昨收的数据
     *
     * @param lastCloseValue
     */
    public void setLastClose(double lastCloseValue) {
        // Does nothing until a list has been set; after that, every entry with a mapped desc has
        // its view updated with the new last-close value.
        if (priceList == null) {
            return;
        }
        for (TradeTransactionModel.CurFloatPrice curFloatPrice : priceList) {
            if (descIndexMap.containsKey(curFloatPrice.desc)) {
                tradePriceViews[descIndexMap.get(curFloatPrice.desc)].updateLastClose(curFloatPrice, lastCloseValue);
            }
        }
    }

    /**
     * 单独设置颜色
     *
     * @param flush 是否刷新颜色
     */
    public void setLayoutColor(boolean flush) {
        // This loop has no null check, unlike resetViews, so the views must already be bound.
        for (TradePriceView priceView : tradePriceViews) {
            priceView.setLayoutColor(flush);//flush 刷新颜色
        }
    }

    public void setPriceClickListener(OnPriceClickListener priceClickListener) {
        this.priceClickListener = priceClickListener;
    }

    public void setTransLine(int color) {
        iv_trans_line.setBackgroundColor(color);
    }

    public interface OnPriceClickListener {
        void onPriceClick(TradeTransactionModel.CurFloatPrice curFloatPrice);
    }
}
