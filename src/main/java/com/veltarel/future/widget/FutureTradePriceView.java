/*
 * Row showing a name, a price and a volume for one quote level, with the price coloured against a
 * reference value. Colours are chosen at construction from the red-up setting. The text views are
 * bound only when bindViews is called, so the setters need that call first. setViewData fills the
 * text and tags the view with its model, and updatePriceColor then colours the price by comparing
 * it with a given value.
 */
package com.veltarel.future.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltarel.future.R;

import org.ellalix.utils.DecimalUtils;
import org.ellalix.utils.ParseUtils;
import org.veltarel.finance.common.AppSettings;
import org.veltarel.finance.trade.modules.TradeTransactionModel;

/**
 * 显示名称、价格和数量
 *
 */
public class FutureTradePriceView extends RelativeLayout {

    private int upColor, downColor, flatColor;
    private Context context;
    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.tv_price)
    public TextView tv_price;
    @BindView(R.id.tv_volume)
    public TextView tv_volume;

    public FutureTradePriceView(Context context) {
        super(context);
        initColors(context);
    }

    public FutureTradePriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    public FutureTradePriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors(context);
    }

    public void initColors(Context context) {
        this.context = context;
        // When red means up, up is red and down is green; otherwise the reverse. Flat is the main
        // text colour either way.
        if (AppSettings.getInstance(context).isRedUpColor()) {
            upColor = getResources().getColor(R.color.quote_red_color);
            downColor = getResources().getColor(R.color.quote_green_color);
            flatColor = getResources().getColor(R.color.sk_main_text);
        } else {
            upColor = getResources().getColor(R.color.quote_green_color);
            downColor = getResources().getColor(R.color.quote_red_color);
            flatColor = getResources().getColor(R.color.sk_main_text);
        }

    }

    /**
     * Fills tv_name, tv_price and tv_volume, which stay null until this runs.
     */
    public void bindViews() {
        ButterKnife.bind(this);
    }

    public void setViewData(TradeTransactionModel.CurFloatPrice bankPrice) {
        if (bankPrice == null) {
            return;
        }
        // The model is kept as the view's tag so it can be read back from the view.
        setTag(bankPrice);
        tv_name.setText(bankPrice.desc);
        // A price that parses to zero or less shows as "--", as does a count of zero or less
        // below.
        if(ParseUtils.toDouble(bankPrice.price) <= 0){
            tv_price.setText("--");
        }else {
            tv_price.setText(bankPrice.price);
        }

        if (bankPrice.count <= 0) {
            tv_volume.setText("--");
        } else {
            tv_volume.setText(DecimalUtils.format("" + bankPrice.count));
        }
    }

    public void clearPrice(){
        // Does nothing while the views are unbound.
        if (tv_price == null || tv_volume ==null){
            return;
        }
        tv_price.setText("--");
        tv_volume.setText("--");
        tv_price.setTextColor(flatColor);
    }

    public void updatePriceColor(TradeTransactionModel.CurFloatPrice model, double compare) {
        if (model == null ) {
            return;
        }
        // A non-positive price puts both texts in the flat colour; the volume text is flat in
        // every case.
        double price = ParseUtils.toDouble(model.price);
        if (price <= 0) {
            tv_price.setTextColor(flatColor);
            tv_volume.setTextColor(flatColor);
            return;
        }
        setPriceColor(price,compare);
        tv_volume.setTextColor(flatColor);
    }

    /**
     * A compare value of zero or less leaves the colour unchanged. Example with compare 100: price
     * 101 gives upColor, 99 gives downColor, and 100 gives flatColor.
     */
    public void setPriceColor(double price ,double compare) {
        if(compare <= 0){
            return;
        }
        if (price > compare) {
            tv_price.setTextColor(upColor);
        } else if (price < compare) {
            tv_price.setTextColor(downColor);
        } else {
            tv_price.setTextColor(flatColor);

        }
    }

    public void setLayoutColor(boolean isSelect){
        if (isSelect) {
            tv_name.setTextColor(getResources().getColor(R.color.sk_main_text));
            tv_volume.setTextColor(getResources().getColor(R.color.sk_main_text));
        } else {
            tv_name.setTextColor(getResources().getColor(R.color.sk_main_text));
            tv_volume.setTextColor(getResources().getColor(R.color.sk_main_text));
        }
    }
}
