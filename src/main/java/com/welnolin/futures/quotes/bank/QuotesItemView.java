/*
 * Binds one row of a recycler grid in which each BankVarietyBean carries one to three quotes, each
 * drawn into its own numbered cell. A cell shows the name, change, price, change percent and a
 * colored indicator. bindItem picks how many cells to show, and the per-cell binders then share
 * helpers that color text and backgrounds by the percent change parsed from mp. The lastPrices map
 * persists across binds, keyed by quote name, so a cell can tell whether its price moved since it
 * was last drawn. Taps report the quote and a flat index (three per row plus the cell slot) to the
 * listener given to setClickListener.
 */
package com.welnolin.futures.quotes.bank;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolin.futures.R;
import com.welnolin.futures.quotes.bean.BankVarietyBean;
import com.welnolin.futures.quotes.callback.QuotesClickListener;

import java.util.HashMap;
import java.util.Map;

import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.AppSettings;
import org.veltarel.finance.network.NumberUtils;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.CommonRcvAdapter;
import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemDelegate;

public class QuotesItemView implements ItemDelegate<BankVarietyBean> {

    private Context context;
    /**
     * Last price drawn for each quote name. Entries are only added or overwritten, and two quotes
     * with the same name share one entry.
     */
    private Map<String, Double> lastPrices = new HashMap<>();
    /**
     * Must be set before any cell is tapped, because the click handlers call it without a null
     * check.
     */
    private QuotesClickListener clickListener;

    private int upColor;
    private int downColor;
    private int neutralColor;
    private int grayColor;

    private int backgroundColor;

    private int textWhite;
    private int textWhiteDim;

    // 合约涨跌幅分级（作为背景色）
    private int upStrong;      // ≥ +3%
    private int upMid;         // +1% ~ +3%
    private int upWeak;        // +1%以内

    private int downStrong;    // ≤ -3%
    private int downMid;       // -3% ~ -1%
    private int downWeak;      // -1%以内


    public QuotesItemView(Context context) {
        this.context = context;

        // initColors runs before updateColors, so neutralColor ends up as the gray color resource
        // rather than the literal set in initColors.
        initColors();

        updateColors(context);

        backgroundColor = Color.parseColor("#ffffff");
    }

    @Override
    public int getLayoutId() {
        return R.layout.grid_item_main_quote;
    }

    /**
     * There is no per-view setup here; all binding happens in bindItem.
     */
    @Override
    public void bindView(View itemView) {

    }

    @Override
    public void bindItem(Object holder, final BankVarietyBean data, final int position) {
        // A missing or empty quote list leaves the recycled row untouched.
        if(data == null || data.list == null || data.list.size() <= 0) {
            return;
        }

        final CommonRcvAdapter.RcvAdapterItem vh = (CommonRcvAdapter.RcvAdapterItem) holder;

        // The three rlyt_add views are hidden on every bind, whatever the number of quotes.
        hideAddLayouts(vh);

        // Lists longer than three match no branch, so no cell is bound and cell visibility stays
        // as the recycled row left it.
        if (data.list.size() == 1) {
            showOneLayout(vh);
            bindFirstQuote(vh, data.list.get(0), position);
        } else if (data.list.size() == 2) {
            showTwoLayouts(vh);
            bindFirstQuote(vh, data.list.get(0), position);
            bindSecondQuote(vh, data.list.get(1), position);
        } else if (data.list.size() == 3) {
            showThreeLayouts(vh);
            bindFirstQuote(vh, data.list.get(0), position);
            bindSecondQuote(vh, data.list.get(1), position);
            bindThirdQuote(vh, data.list.get(2), position);
        }
    }

    public void setClickListener(QuotesClickListener listener) {
        this.clickListener = listener;
    }

    private void hideAddLayouts(CommonRcvAdapter.RcvAdapterItem vh) {
        vh.setVisibility(R.id.rlyt_add1, View.INVISIBLE);
        vh.setVisibility(R.id.rlyt_add2, View.INVISIBLE);
        vh.setVisibility(R.id.rlyt_add3, View.INVISIBLE);
    }

    private void bindFirstQuote(final CommonRcvAdapter.RcvAdapterItem vh, final QuotesBean quote, final int position) {
        int showPriceType = AppSettings.getInstance(context).getShowPriceType();

        vh.setText(R.id.tv_kind_name1, quote.name);
        // mp is a percent string. Stripping "%" and dividing by 100 gives the rate the color
        // helpers expect, so "1.5%" gives 0.015.
        vh.setTextColorRes(R.id.tv_kind_name1, textColorFor(NumberUtils.parseDouble(quote.mp.replace("%", "")) / 100));
        vh.setOnClickListener(R.id.llyt_price1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flat index is three per row plus the slot, so row 4's first cell reports 12.
                // The second and third binders add 1 and 2.
                clickListener.onQuoteClick(quote, 3 *  position);
            }
        });

        setMarginText(quote, (TextView) vh.findView(R.id.tv_margin_price1));
        setBuyPrice(quote, (TextView) vh.findView(R.id.tv_buy_price1), showPriceType);
        setFloatIndicator(quote, (ImageView) vh.findView(R.id.tv_float1), showPriceType);
        setMarginPercent(quote, (TextView) vh.findView(R.id.tv_margin_price_percent1));
    }

    /**
     * INVISIBLE rather than GONE keeps the unused cells' space in the layout.
     */
    private void showOneLayout(CommonRcvAdapter.RcvAdapterItem vh) {
        vh.setVisibility(R.id.llyt_price1, View.VISIBLE);
        vh.setVisibility(R.id.llyt_price2, View.INVISIBLE);
        vh.setVisibility(R.id.llyt_price3, View.INVISIBLE);
        vh.setVisibility(R.id.layout_quotes1, View.VISIBLE);
        vh.setVisibility(R.id.layout_quotes2, View.INVISIBLE);
        vh.setVisibility(R.id.layout_quotes3, View.INVISIBLE);
    }

    private void showTwoLayouts(CommonRcvAdapter.RcvAdapterItem vh) {
        vh.setVisibility(R.id.llyt_price1, View.VISIBLE);
        vh.setVisibility(R.id.llyt_price2, View.VISIBLE);
        vh.setVisibility(R.id.llyt_price3, View.INVISIBLE);
        vh.setVisibility(R.id.layout_quotes1, View.VISIBLE);
        vh.setVisibility(R.id.layout_quotes2, View.VISIBLE);
        vh.setVisibility(R.id.layout_quotes3, View.INVISIBLE);
    }

    private void showThreeLayouts(CommonRcvAdapter.RcvAdapterItem vh) {
        vh.setVisibility(R.id.llyt_price1, View.VISIBLE);
        vh.setVisibility(R.id.llyt_price2, View.VISIBLE);
        vh.setVisibility(R.id.llyt_price3, View.VISIBLE);
        vh.setVisibility(R.id.layout_quotes1, View.VISIBLE);
        vh.setVisibility(R.id.layout_quotes2, View.VISIBLE);
        vh.setVisibility(R.id.layout_quotes3, View.VISIBLE);
    }

    private void bindSecondQuote(final CommonRcvAdapter.RcvAdapterItem vh, final QuotesBean quote, final int position) {
        int showPriceType = AppSettings.getInstance(context).getShowPriceType();

        vh.setText(R.id.tv_kind_name2, quote.name);
        vh.setTextColorRes(R.id.tv_kind_name2, textColorFor(NumberUtils.parseDouble(quote.mp.replace("%", "")) / 100));
        vh.setOnClickListener(R.id.llyt_price2, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onQuoteClick(quote, 3 * position + 1);
            }
        });

        setMarginText(quote, (TextView) vh.findView(R.id.tv_margin_price2));
        setBuyPrice(quote, (TextView) vh.findView(R.id.tv_buy_price2), showPriceType);
        setFloatIndicator(quote, (ImageView) vh.findView(R.id.tv_float2), showPriceType);
        setMarginPercent(quote, (TextView) vh.findView(R.id.tv_margin_price_percent2));
    }

    private void bindThirdQuote(final CommonRcvAdapter.RcvAdapterItem vh, final QuotesBean quote, final int position) {
        int showPriceType = AppSettings.getInstance(context).getShowPriceType();

        vh.setText(R.id.tv_kind_name3, quote.name);
        vh.setTextColorRes(R.id.tv_kind_name3, textColorFor(NumberUtils.parseDouble(quote.mp.replace("%", "")) / 100));
        vh.setOnClickListener(R.id.llyt_price3, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onQuoteClick(quote, 3 * position + 2);
            }
        });

        setMarginText(quote, (TextView) vh.findView(R.id.tv_margin_price3));
        setBuyPrice(quote, (TextView) vh.findView(R.id.tv_buy_price3), showPriceType);

        setFloatIndicator(quote, (ImageView) vh.findView(R.id.tv_float3), showPriceType);
        setMarginPercent(quote, (TextView) vh.findView(R.id.tv_margin_price_percent3));
    }

    /**
     * Positive margins gain a "+" prefix, negative ones are shown as marginString holds them, and
     * zero prints "0". The text color follows the percent change, not the margin.
     */
    private void setMarginText(QuotesBean quote, TextView tvMargin) {
        if (quote.getMarginDouble() > 0) {// 涨
            tvMargin.setText("+" + quote.marginString);
        } else if (quote.getMarginDouble() < 0) {// 跌
            tvMargin.setText(quote.marginString);
        } else {// 不涨不跌
            tvMargin.setText("0");
        }
        tvMargin.setTextColor(textColorFor(NumberUtils.parseDouble(quote.mp.replace("%", "")) / 100));
    }

    /**
     * The price shown depends on the user's showPriceType setting; a value of zero or below prints
     * "--".
     */
    private void setBuyPrice(QuotesBean quote, TextView tvPrice, int showPriceType) {
        String price = AppSettings.getPriceString(quote, showPriceType);
        if (AppSettings.getPriceDouble(quote, showPriceType) > 0) {
            tvPrice.setText(price);
        } else {
            tvPrice.setText("--");
        }
        tvPrice.setTextColor(textColorFor(NumberUtils.parseDouble(quote.mp.replace("%", "")) / 100));
    }

    private void setMarginPercent(QuotesBean quote, TextView tvMarginPercent) {
        String marginPercent = quote.mp.replace("%", "");
        // Rounding to two decimal places is attempted. If it throws, the stripped mp text is used
        // unrounded.
        try {
            marginPercent = NumberUtils.roundString(quote.mp.replace("%", ""), 2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The sign comes from the margin value, not from mp. Zero shows the fixed text "(0.00%)".
        if (quote.getMarginDouble() > 0) {
            tvMarginPercent.setText("(+" + marginPercent + "%)");
        } else if (quote.getMarginDouble() < 0) {
            tvMarginPercent.setText("(" + marginPercent + "%)");
        } else {
            tvMarginPercent.setText("(0.00%)");
        }
        tvMarginPercent.setTextColor(textColorFor(NumberUtils.parseDouble(quote.mp.replace("%", "")) / 100));
    }

    private void setFloatIndicator(QuotesBean quote, ImageView tv, int showPriceType) {
        Double lastPrice;

        double currentPrice = AppSettings.getPriceDouble(quote, showPriceType);

        // With no stored entry the previous price counts as 0.0, so the first bind of a rising or
        // falling quote with a nonzero price flashes.
        if (lastPrices.containsKey(quote.name) && lastPrices.get(quote.name) != null) {
            lastPrice = lastPrices.get(quote.name);
        } else {
            lastPrice = 0.0d;
        }


        boolean flash = false;

        if (quote.getMarginDouble() > 0) {// 涨
            // Comparing the primitive with the Double unboxes it, so this is a numeric comparison,
            // not a reference one.
            if (currentPrice != lastPrice) { // 价格改变之后在更新
                flash = true;
            }
        } else if (quote.getMarginDouble() < 0) {// 跌
            if (currentPrice != lastPrice) { // 价格改变之后在更新
                flash = true;
            }
        } else {// 不涨不跌
            // 不闪
        }

        // A quote with zero change never flashes, even if its price moved.
        if (flash) {
            flashView(tv);
        }
        tv.setBackgroundColor(backgroundColorFor(NumberUtils.parseDouble(quote.mp.replace("%", "")) / 100));

        tv.setVisibility(View.VISIBLE);

        // Stored after the check so that the next bind compares against the price drawn now.
        lastPrices.put(quote.name, currentPrice);
    }

    private void flashView(ImageView view) {
    }

    public void release() {

    }

    /**
     * Public so the palette can be refreshed when the red-up setting changes. It decides which of
     * the red and green resources means rising, and it also overwrites neutralColor.
     */
    public void updateColors(Context context) {
        if (AppSettings.getInstance(context).isRedUpColor()) {
            upColor = context.getResources().getColor(R.color.quote_red_color);
            downColor = context.getResources().getColor(R.color.quote_green_color);
        } else {
            downColor = context.getResources().getColor(R.color.quote_red_color);
            upColor = context.getResources().getColor(R.color.quote_green_color);
        }
        neutralColor = context.getResources().getColor(R.color.tr_main_color_gray);
        grayColor = context.getResources().getColor(R.color.gray);
    }

    /**
     * Buckets the rate by size: 0.02 gives upMid, 0.03 gives upStrong, -0.02 gives downMid and
     * -0.03 gives downStrong. Exactly zero uses neutralColor.
     */
    private int backgroundColorFor(double changeRate) {
        if (changeRate > 0) {
            if (changeRate >= 0.03) return upStrong;
            if (changeRate >= 0.01) return upMid;
            return upWeak;
        } else if (changeRate == 0) {
            return neutralColor;
        } else {
            if (changeRate > -0.01) return downWeak;
            if (changeRate > -0.03) return downMid;
            return downStrong;
        }
    }

    private void initColors() {
        // 背景色
        upStrong = Color.parseColor("#ad2a1a"); // 深红
        upMid = Color.parseColor("#893127");
        upWeak = Color.parseColor("#692828");

        neutralColor = Color.parseColor("#D9929292");

        downWeak = Color.parseColor("#1d432d");
        downMid = Color.parseColor("#25562b");
        downStrong = Color.parseColor("#2e8438");

        textWhiteDim = Color.parseColor("#b3ffffff");   // 白色 70%
        textWhite = Color.parseColor("#d9ffffff");     // 白色 85%
    }

    /**
     * Nonzero moves smaller than half a percent get the dimmer white, and larger ones the brighter
     * white. The boundaries differ by sign: +0.005 already gets textWhite, while -0.005 still gets
     * textWhiteDim.
     */
    private int textColorFor(double changeRate) {
        if (changeRate > 0) {
            // 正涨幅：按幅度选白色透明度
            if (changeRate >= 0.01) return textWhite;
            if (changeRate >= 0.005) return textWhite;
            return textWhiteDim;
        } else if (changeRate == 0) {
            return textWhite;
        } else {
            // 负跌幅：按幅度选白色透明度
            if (changeRate >= -0.005) return textWhiteDim;
            if (changeRate >= -0.01) return textWhite;
            return textWhite;
        }
    }
}
