/*
 * Hosts a ListView of trade deal prices, plus network-failure and loading views, all inflated from
 * one layout. The list is fed from priceList through a DealPriceAdapter whose MultiItemTypeSupport
 * picks either a normal row or an empty-record row from each bean's kind.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.adapter.support.MultiItemTypeSupport;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.adapter.DealPriceAdapter;
import org.veltarel.finance.quotes.detail.module.TradePriceBean;

/**
 * 交易成交列表的View
 */
public class TradeDealPriceView extends ConstraintLayout {
    /**
     * Kept from the constructor and used for inflation; the adapter gets the same context through
     * getContext().
     */
    private Context context;
    public NetworkFailureLayout netFailLayout;
    ListView priceListView;
    LinearLayout loadingLayout;

    /**
     * The adapter is built over this same list instance.
     */
    private List<TradePriceBean> priceList = new ArrayList<>();
    private DealPriceAdapter dealPriceAdapter;

    /**
     * Only the (Context, AttributeSet) constructor exists, so the view is always created with an
     * attribute set, as when inflated from XML.
     */
    public TradeDealPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's children directly, so the lookups
        // that follow search inside this view.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_trade_deal_price, this);
        priceListView = (ListView) view.findViewById(R.id.price_listView);
        netFailLayout = (NetworkFailureLayout) view.findViewById(R.id.price_netFailLayout);
        loadingLayout = (LinearLayout) view.findViewById(R.id.price_loading);

        dealPriceAdapter = new DealPriceAdapter(getContext(), priceList, new MultiItemTypeSupport() {
            @Override
            public int getItemViewType(int position, Object model) {
                return viewTypeOf(position, (TradePriceBean) model);
            }

            @Override
            public int getLayoutId(int position, Object model) {
                return layoutOf(position, (TradePriceBean) model);
            }

            public int layoutOf(int position, TradePriceBean model) {
                // Kind 0 uses the deal-price row layout; any other kind, negative values included,
                // uses the empty-record layout.
                return model.kind == 0 ? R.layout.item_trade_deal_price : R.layout.item_deal_price_record_empty;
            }

            @Override
            public int getViewTypeCount() {
                // Must equal the number of distinct values viewTypeOf returns, 0 and 1, because
                // ListView requires view types from 0 up to this count minus 1.
                return 2;
            }

            public int viewTypeOf(int position, TradePriceBean model) {
                return model.kind == 0 ? 0 : 1;
            }
        });

        // Turned off so the list does not take part in a parent's nested scrolling.
        priceListView.setNestedScrollingEnabled(false);
        priceListView.setAdapter(dealPriceAdapter);

    }

}
