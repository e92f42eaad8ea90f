/*
 * Shows a two-slot price panel, with sell at slot 0 and buy at slot 1, fed with CurFloatPrice
 * entries matched by their desc text. setupViews must run first: it binds the two
 * FutureTradePriceView children, builds the desc-to-slot map and sets the labels, and setViewData2
 * returns early until then. Each incoming list is routed entry by entry through setOneViewData.
 * setLastClose recolors the last stored list against a reference price, and taps on a slot go to
 * the registered PriceClickListener.
 */
package com.veltarel.future.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltarel.future.R2;
import com.veltarel.future.widget.FutureTradePriceView;

import java.util.ArrayList;
import java.util.HashMap;

import org.veltarel.finance.trade.modules.TradeTransactionModel;

public class ZDTradePriceLayout extends LinearLayout {

    @BindViews({R2.id.tradePriceView_sell1, R2.id.tradePriceView_buy1})
    FutureTradePriceView[] tradePriceViews;


    /**
     * Maps the desc text "卖出" to slot 0 and "买入" to slot 1, the same order in which the two views
     * are bound; it stays null until setupViews runs.
     */
    private HashMap<String, Integer> descIndexMap;
    /**
     * Last list passed to setViewData2; setLastClose reuses it.
     */
    ArrayList<TradeTransactionModel.CurFloatPrice> prices;
    private PriceClickListener priceClickListener;

    public ZDTradePriceLayout(Context context) {
        super(context);
    }

    public ZDTradePriceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZDTradePriceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setupViews() {
        ButterKnife.bind(this);
        descIndexMap = new HashMap<>();
        descIndexMap.put("卖出", 0);
        descIndexMap.put("买入", 1);

        for (FutureTradePriceView tradePriceView : tradePriceViews) {
            tradePriceView.bindViews();
        }
        tradePriceViews[0].tv_name.setText("卖出");
        tradePriceViews[1].tv_name.setText("买入");
    }


    @OnClick({R2.id.tradePriceView_sell1, R2.id.tradePriceView_buy1})
    public void onClick(View view) {
        // Forwards only when a listener is set and the tapped view's tag holds a CurFloatPrice; a
        // tap on a view without such a tag does nothing.
        if (priceClickListener != null && view.getTag() != null && view.getTag() instanceof TradeTransactionModel.CurFloatPrice) {
            priceClickListener.onPriceClick((TradeTransactionModel.CurFloatPrice) view.getTag());
        }
    }

    /**
     * With reset false, a slot missing from the list keeps its old price. For example, a list
     * holding only a "卖出" entry updates slot 0 and leaves slot 1 as it was. Entries whose desc is
     * not in the map are skipped.
     */
    public void setViewData2(ArrayList<TradeTransactionModel.CurFloatPrice> prices, boolean reset) {
        if (descIndexMap == null || prices == null) {
            return;
        }
        this.prices = prices;
        if (reset) {
            resetViews();
        }
        for (TradeTransactionModel.CurFloatPrice price : prices) {
            setOneViewData(price);
        }
    }

    public void setViewDataSet(ArrayList<TradeTransactionModel.CurFloatPrice> dataSets) {
        setViewData2(dataSets, false);
    }

    private void resetViews() {
        if (tradePriceViews != null) {
            for (FutureTradePriceView tradePriceView : tradePriceViews) {
                tradePriceView.clearPrice();
            }
        }
    }


    public void setOneViewData(TradeTransactionModel.CurFloatPrice dataObject) {
        String desc = dataObject.desc;
        if (descIndexMap.containsKey(desc)) {
            tradePriceViews[descIndexMap.get(desc)].setViewData(dataObject);
        }
    }

    /**
     * Works on the list stored by the last setViewData2 call, so it does nothing before any data
     * arrives.
     */
    public void setLastClose(double cur_last_close) {
        if (prices == null) {
            return;
        }
        for (TradeTransactionModel.CurFloatPrice price : prices) {
            String desc = price.desc;
            if (descIndexMap.containsKey(desc)) {
                tradePriceViews[descIndexMap.get(desc)].updatePriceColor(price, cur_last_close);
            }
        }

    }


    public void setLayoutColor(boolean isDayNight) {
        for (FutureTradePriceView tradePriceView : tradePriceViews) {
            tradePriceView.setLayoutColor(isDayNight);
        }
    }

    public void setPriceClickListener(PriceClickListener priceClickListener) {
        this.priceClickListener = priceClickListener;
    }


    public interface PriceClickListener {
        void onPriceClick(TradeTransactionModel.CurFloatPrice onePrice);
    }
}
