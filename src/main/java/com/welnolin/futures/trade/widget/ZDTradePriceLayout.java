/*
 * Shows the best sell and best buy prices in two bound TradePriceView children. Each incoming
 * CurFloatPrice is routed to a view by looking up its desc in indexByDesc, whose values index
 * tradePriceViews. The last list applied is kept so that setLastClose can recolour the views
 * later. Clicks are passed on as the tapped view's tag model.
 */
package com.welnolin.futures.trade.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindViews;
import butterknife.OnClick;

import com.welnolin.futures.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.veltarel.finance.trade.modules.TradeTransactionModel;
import org.veltarel.finance.trade.widget.TradePriceView;

/**
 * 卖一买一价格布局
 */
public class ZDTradePriceLayout extends LinearLayout {
    private PriceClickListener priceClickListener;

    @BindViews({R.id.tradePriceView_sell1, R.id.tradePriceView_buy1})
    TradePriceView[] tradePriceViews;

    /**
     * Values must be valid indexes into tradePriceViews, which holds two views: sell one at 0 and
     * buy one at 1.
     */
    private HashMap<String, Integer> indexByDesc;
    ArrayList<TradeTransactionModel.CurFloatPrice> priceList;

    public ZDTradePriceLayout(Context context) {
        super(context);
    }

    public ZDTradePriceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZDTradePriceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @OnClick({R.id.tradePriceView_sell1, R.id.tradePriceView_buy1})
    public void onClick(View v) {
        if (priceClickListener != null) {
            // Clicks are dropped when no listener is set or when the view's tag is not a
            // CurFloatPrice.
            if (v.getTag() != null && (v.getTag() instanceof TradeTransactionModel.CurFloatPrice)) {
                priceClickListener.onPriceClick((TradeTransactionModel.CurFloatPrice) v.getTag());
            }
        }
    }


    public void applyViewDataSet(ArrayList<TradeTransactionModel.CurFloatPrice> viewDataSet, boolean isreset) {
        // Until the map is set, or when the list is null, the call returns without touching the
        // views or the stored list.
        if (indexByDesc == null || viewDataSet == null) {
            return;
        }
        this.priceList = viewDataSet;

        // Resetting first clears any view whose desc is missing from the new list, so it does not
        // keep showing an old price.
        if (isreset) {
            resetViews();
        }
        for (TradeTransactionModel.CurFloatPrice item : viewDataSet) {
            setOneViewData(item);
        }
    }


    public void setViewDataSet(ArrayList<TradeTransactionModel.CurFloatPrice> viewDataSet) {
        applyViewDataSet(viewDataSet, false);
    }

    private void resetViews() {
        if (tradePriceViews != null) {
            for (TradePriceView tradePriceView : tradePriceViews) {
                tradePriceView.resetText();
            }
        }
    }

    public void setOneViewData(TradeTransactionModel.CurFloatPrice item) {
        // Items whose desc has no entry are skipped; the map must already be set when this is
        // called directly.
        if (indexByDesc.containsKey(item.desc)) {
            tradePriceViews[indexByDesc.get(item.desc)].setViewData(item);
        }
    }


    /**
     * 根据昨收价设置价格颜色
     */
    public void setLastClose(double lastClose) {
        // Colours follow the list kept by the last applyViewDataSet call; before any such call
        // nothing changes.
        if (priceList == null) {
            return;
        }
        for (TradeTransactionModel.CurFloatPrice item : priceList) {
            if (indexByDesc.containsKey(item.desc)) {
                tradePriceViews[indexByDesc.get(item.desc)].updateColor(item, lastClose);
            }
        }
    }

    public void setLayoutColor(boolean isThemeBlack) {
        for (TradePriceView tradePriceView : tradePriceViews) {
            tradePriceView.setLayoutColor(isThemeBlack);
        }
    }


    public void setPriceClickListener(PriceClickListener priceClickListener) {
        this.priceClickListener = priceClickListener;
    }

    public interface PriceClickListener {
        void onPriceClick(TradeTransactionModel.CurFloatPrice model);
    }
}
