/*
 * Binds one row of a quote list: name, code, current price, rounded change percent, a
 * dominant-contract tag, and a brief flash overlay when the price moved. bindItem fills text and
 * colors from the bean, then passes the overlay to applyFloatIcon. applyFloatIcon compares against
 * lastPrices, a per-name record of the price seen at the previous bind that all rows of this
 * adapter share.
 */
package com.welnolin.futures.quotes.bank;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.welnolin.futures.R;

import java.util.HashMap;
import java.util.Map;

import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.AppSettings;
import org.veltarel.finance.network.NumberUtils;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.CommonRcvAdapter;
import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemDelegate;

public class QuoteListAdapter implements ItemDelegate<QuotesBean> {

    private Map<String, Double> lastPrices = new HashMap<>();

    private Context context;

    public QuoteListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void bindItem(Object itemView, final QuotesBean dataBean, int position) {
        CommonRcvAdapter.RcvAdapterItem item = (CommonRcvAdapter.RcvAdapterItem) itemView;
        //品种名
        item.setText(R.id.tv_name, dataBean.name);
        //现价
        StringBuilder text = new StringBuilder();
        // A zero price shows '--'. A digits value of -1 prints the raw double, so 3520 appears as
        // '3520.0'; any other digits value goes through formatDecimalPlaces.
        if (dataBean.getDoubleNowPrice() == 0) {
            text.append("--");
            item.setText(R.id.tv_price, text.toString());
        } else {
            text.append(dataBean.getDoubleNowPrice());
            if (dataBean.digits == -1) {
                item.setText(R.id.tv_price, text.toString());
            } else {
                item.setText(R.id.tv_price, CommonUtils.formatDecimalPlaces(dataBean.getDoubleNowPrice() + "", dataBean.digits));
            }
        }
        //品种代码
        item.setText(R.id.tv_code, dataBean.code);
        //涨跌幅
        String formattedText = dataBean.mp.replace("%", "");
        // Rounding happens once, before the sign checks. If roundString throws, the text stays as
        // mp with its '%' removed.
        try {
            formattedText = NumberUtils.roundString(dataBean.mp.replace("%", ""), 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a positive change gets '+'. The price color comes from fixed red and green
        // resources, resolved to a color int on every bind.
        if (dataBean.getMarginDouble() > 0) {
            item.setText(R.id.tv_change, "+" + formattedText + "%");
            item.setTextColorRes(R.id.tv_price, context.getResources().getColor(R.color.public_red_color_87));
        } else if (dataBean.getMarginDouble() < 0) {
            item.setText(R.id.tv_change, formattedText + "%");
            item.setTextColorRes(R.id.tv_price, context.getResources().getColor(R.color.public_green_color_87));
        } else {
            item.setText(R.id.tv_change, "0.00%");
            item.setTextColorRes(R.id.tv_price, context.getResources().getColor(R.color.gray));
        }

        // The == 0 test comes second, so every negative margin falls through to the green badge
        // shape.
        if (dataBean.getMarginDouble() > 0) {
            item.setBackgroundRes(R.id.tv_change, R.drawable.shape_quote_red);
        } else if (dataBean.getMarginDouble() == 0) {
            item.setBackgroundRes(R.id.tv_change, R.drawable.shape_quote_gray);
        } else {
            item.setBackgroundRes(R.id.tv_change, R.drawable.shape_quote_green);
        }
        //是否主力
        if (dataBean.isDominantContract == 1) {
            item.setVisibility(R.id.tv_main, View.VISIBLE);
        } else {
            item.setVisibility(R.id.tv_main, View.GONE);
        }

        applyFloatIcon(dataBean, (ImageView) item.findView(R.id.iv_float), AppSettings.getInstance(context).getShowPriceType());
    }

    /**
     * A null bean or view returns before lastPrices is touched. Otherwise a name's first bind
     * compares against 0.0, an unchanged price hides the overlay, and the new price is stored in
     * every branch. The overlay background is a drawable chosen by the margin sign.
     */
    private void applyFloatIcon(QuotesBean bean, ImageView ivFloat, int type) {
        if (bean == null || ivFloat == null) {
            return;
        }
        double price = AppSettings.getPriceDouble(bean, type);

        double lastPrice = 0.0;
        if (lastPrices.containsKey(bean.name) && lastPrices.get(bean.name) != null) {
            lastPrice = lastPrices.get(bean.name);
        }

        if (bean.getMarginDouble() > 0) {
            ivFloat.setBackground(context.getResources().getDrawable(R.drawable.sharp_item_quote_red));
            if (price != lastPrice) {
                flashView(ivFloat);
            } else {
                ivFloat.setVisibility(View.GONE);
            }
        } else if (bean.getMarginDouble() < 0) {
            ivFloat.setBackground(context.getResources().getDrawable(R.drawable.sharp_item_quote_green));
            if (price != lastPrice) {
                flashView(ivFloat);
            } else {
                ivFloat.setVisibility(View.GONE);
            }
        } else {
            ivFloat.setVisibility(View.GONE);
        }
        lastPrices.put(bean.name, price);
    }

    /**
     * The alpha fades from 0 to 0.5 over 200 ms, then back to 0 over 600 ms. The view is left
     * VISIBLE but transparent.
     */
    private void flashView(ImageView ivFloat) {
        if (ivFloat == null) {
            return;
        }
        ivFloat.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator anim1 = ObjectAnimator.ofFloat(ivFloat, "alpha", new float[]{0f, 0.5F}).setDuration(200);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(ivFloat, "alpha", new float[]{0.5F, 0f}).setDuration(600);

        animatorSet.play(anim1).before(anim2);
        animatorSet.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_quote_list;
    }

    @Override
    public void bindView(View holder) {

    }

    public void release() {

    }
}
