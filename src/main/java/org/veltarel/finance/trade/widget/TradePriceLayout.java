/*
 * Shows a set of price levels by routing each CurFloatPrice to one of the TradePriceView slots in
 * priceViews, picked by looking up its desc in priceIndexMap. setPriceData stores the list and
 * fills the matching views, optionally clearing every slot first. setLastClose later recolours the
 * entries of that same stored list against a previous close. When this layout is registered as a
 * click listener, a tapped view whose tag is a CurFloatPrice is handed to the PriceClickListener.
 */
package org.veltarel.finance.trade.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.veltarel.finance.trade.modules.TradeTransactionModel;

/**
 * 档位数据布局
 */
public class TradePriceLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Two slots, so every index stored in priceIndexMap has to be 0 or 1.
     */
    TradePriceView[] priceViews = new TradePriceView[2];
    ArrayList<TradeTransactionModel.CurFloatPrice> prices;
    private PriceClickListener clickListener;
    /**
     * Maps a level's desc to its slot in priceViews; levels whose desc is not a key are skipped by
     * setOneViewData and setLastClose.
     */
    private HashMap<String, Integer> priceIndexMap;

    public TradePriceLayout(Context context) {
        super(context);
    }


    public TradePriceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public TradePriceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        // TradePriceView.setViewData tags each view with the data it shows, so the listener
        // receives the level last drawn in the tapped view.
        if (clickListener != null && v.getTag() != null && v.getTag() instanceof TradeTransactionModel.CurFloatPrice) {
            clickListener.onPriceClick((TradeTransactionModel.CurFloatPrice) v.getTag());
        }
    }

    /**
     * With isReset true, every slot first goes back to "--", so a level missing from the new set
     * does not keep an old value; with false, such slots keep their earlier text.
     */
    public void setPriceData(ArrayList<TradeTransactionModel.CurFloatPrice> priceSet, boolean isReset) {
        // Returns early only when both the map and the new set are null.
        if (priceIndexMap == null && priceSet == null) {
            return;
        }
        // This list is what setLastClose iterates later, so colouring always follows the most
        // recent set passed here.
        this.prices = priceSet;
        if (isReset) {
            resetViews();
        }
        for (TradeTransactionModel.CurFloatPrice fPrice : priceSet) {
            setOneViewData(fPrice);
        }
    }

    /**
     * 设置档位内容
     */
    public void setViewDataSet(ArrayList<TradeTransactionModel.CurFloatPrice> priceSet) {
        setPriceData(priceSet, false);
    }


    private void resetViews() {
        if (priceViews != null) {
            for (TradePriceView priceView : priceViews) {
                priceView.resetText();
            }
        }
    }

    public void setOneViewData(TradeTransactionModel.CurFloatPrice fPrice) {
        // A desc that is not in the map leaves every slot unchanged.
        if (priceIndexMap.containsKey(fPrice.desc)) {
            priceViews[priceIndexMap.get(fPrice.desc)].setViewData(fPrice);
        }
    }

    public void setLastClose(double lastClose) {
        // Nothing has been set yet, so there is nothing to colour.
        if (prices == null) {
            return;
        }
        for (TradeTransactionModel.CurFloatPrice fPrice : prices) {
            if (priceIndexMap.containsKey(fPrice.desc)) {
                priceViews[priceIndexMap.get(fPrice.desc)].updateColor(fPrice, lastClose);
            }
        }
    }

    public void setLayoutColor(boolean showHighlight) {
        // Each slot gets the same flag.
        for (TradePriceView priceView : priceViews) {
            priceView.setLayoutColor(showHighlight);
        }
    }

    public void setPriceClickListener(PriceClickListener listener) {
        this.clickListener = listener;
    }

    public interface PriceClickListener {
        /**
         * 档位数据被点击回调
         */
        public void onPriceClick(TradeTransactionModel.CurFloatPrice fPrice);
    }
}
