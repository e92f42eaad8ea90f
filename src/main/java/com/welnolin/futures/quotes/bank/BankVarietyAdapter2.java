/*
 * Binds one grid row that shows up to three saved quotes side by side, with an add slot after the
 * last quote while the row holds fewer than three. bindItem picks a layout from the list size. The
 * bindFirst/Second/ThirdQuote methods fill each column through shared setter helpers, and the
 * show*Rows methods then set column visibility and place the add button. Colors come from
 * loadColors, and lastPrices remembers each quote's price by name so setFloatIcon flashes a cell
 * only when its price changed since the previous bind. Quote clicks call the listener without a
 * null check, so setListener must run before the grid can be tapped.
 */
package com.welnolin.futures.quotes.bank;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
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

public class BankVarietyAdapter2 implements ItemDelegate<BankVarietyBean> {


    private int riseColor;   //涨的颜色
    private int fallColor;   //跌的颜色
    private int flatColor;   //持平颜色
    private int neutralColor; //中立颜色（买价持平时）
    private QuotesClickListener listener;

    /**
     * Previous price per quote name, written on every setFloatIcon call and never pruned here; a
     * name with no entry is compared against 0.0.
     */
    private Map<String, Double> lastPrices = new HashMap<>();

    private Context context;

    /**
     * Colors are resolved once here; loadColors has to be called again after the up-color setting
     * changes, otherwise rows keep the old pair.
     */
    public BankVarietyAdapter2(Context context) {
        this.context = context;
        loadColors(context);
    }

    @Override
    public void bindItem(Object holder, final BankVarietyBean dataBean, int position) {
        CommonRcvAdapter.RcvAdapterItem holder1 = (CommonRcvAdapter.RcvAdapterItem) holder;
        if (dataBean != null && dataBean.list != null) {
            if (dataBean.list.size() == 0) {
                // Empty row: only column one is visible and it holds the add button. Columns two
                // and three are INVISIBLE rather than GONE, so they still take up their width.
                bindAddButtons(holder1, 0); // 第一个槽位显示（可添加）
                holder1.setVisibility(R.id.llyt_price1, View.GONE);
                holder1.setVisibility(R.id.llyt_price2, View.GONE);
                holder1.setVisibility(R.id.llyt_price3, View.GONE);
                holder1.setVisibility(R.id.layout_quotes1, View.VISIBLE);
                holder1.setVisibility(R.id.layout_quotes2, View.INVISIBLE);
                holder1.setVisibility(R.id.layout_quotes3, View.INVISIBLE);
            } else if (dataBean.list.size() == 1) { // 仅一个商品
                bindFirstQuote(holder1, dataBean.list.get(0), position);  // 设置第一个商品数据
                showOneRow(holder1);                           // 只显示第一个商品
            } else if (dataBean.list.size() == 2) { // 两个商品
                bindFirstQuote(holder1, dataBean.list.get(0), position); // 第一个商品数据
                bindSecondQuote(holder1, dataBean.list.get(1), position); // 第二个商品数据
                showTwoRows(holder1);                          // 显示两个商品
            } else if (dataBean.list.size() == 3) { // 三个商品
                bindFirstQuote(holder1, dataBean.list.get(0), position); // 第一个商品数据
                bindSecondQuote(holder1, dataBean.list.get(1), position); // 第二个商品数据
                bindThirdQuote(holder1, dataBean.list.get(2), position); // 第三个商品数据
                showThreeRows(holder1);                        // 显示三个商品
            }
        }
    }

    public void setListener(QuotesClickListener l) {
        this.listener = l;
    }


    /**
     * count is the number of quotes already shown, so it selects the slot that gets the add
     * button: 0 puts it in column one, 2 in column three, and 3 hides all three. Any other value
     * changes nothing.
     */
    private void bindAddButtons(CommonRcvAdapter.RcvAdapterItem holder, int count) {
        // 根据当前数量显示对应的添加按钮
        View.OnClickListener addListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The add slot reports a null bean with index 0, unlike quote clicks, which
                    // pass the bound bean.
                    listener.onQuoteClick(null, 0);
                }
            }
        };
        switch (count) {
            case 0:
                holder.setVisibility(R.id.rlyt_add1, View.VISIBLE);
                holder.setVisibility(R.id.rlyt_add2, View.GONE);
                holder.setVisibility(R.id.rlyt_add3, View.GONE);
                holder.setOnClickListener(R.id.rlyt_add1, addListener);
                break;
            case 1:
                holder.setVisibility(R.id.rlyt_add1, View.GONE);
                holder.setVisibility(R.id.rlyt_add2, View.VISIBLE);
                holder.setVisibility(R.id.rlyt_add3, View.GONE);
                holder.setOnClickListener(R.id.rlyt_add2, addListener);
                break;
            case 2:
                holder.setVisibility(R.id.rlyt_add1, View.GONE);
                holder.setVisibility(R.id.rlyt_add2, View.GONE);
                holder.setVisibility(R.id.rlyt_add3, View.VISIBLE);
                holder.setOnClickListener(R.id.rlyt_add3, addListener);
                break;
            case 3:
                holder.setVisibility(R.id.rlyt_add1, View.GONE);
                holder.setVisibility(R.id.rlyt_add2, View.GONE);
                holder.setVisibility(R.id.rlyt_add3, View.GONE);
                break;
        }
    }

    /**
     * The price type is read from settings on every bind, so a changed setting shows on the next
     * bind without rebuilding the adapter.
     */
    private void bindFirstQuote(CommonRcvAdapter.RcvAdapterItem holder, final QuotesBean bean, final int position) {
        holder.setText(R.id.tv_kind_name1, bean.name);
        holder.setOnClickListener(R.id.layout_quotes1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 0 reports 0 and row 4 reports 12. The listener is not null-checked here.
                listener.onQuoteClick(bean, position * 3);
            }
        });
        setMarginText(bean, (TextView) holder.findView(R.id.tv_margin_price1));
        setBuyPrice(bean, (TextView) holder.findView(R.id.tv_buy_price1), AppSettings.getInstance(context).getShowPriceType());
        setFloatIcon(bean, (ImageView) holder.findView(R.id.tv_float1), AppSettings.getInstance(context).getShowPriceType());
        setMarginPercent(bean, (TextView) holder.findView(R.id.tv_margin_price_percent1));
        setCodeText(bean, (TextView) holder.findView(R.id.tv_code1));
    }


    /**
     * One quote: column two is made visible only to host the add button, and column three stays
     * INVISIBLE to keep the grid spacing. Price blocks two and three are GONE.
     */
    private void showOneRow(CommonRcvAdapter.RcvAdapterItem holder) {
        holder.setVisibility(R.id.llyt_price1, View.VISIBLE);
        holder.setVisibility(R.id.llyt_price2, View.GONE);
        holder.setVisibility(R.id.llyt_price3, View.GONE);
        holder.setVisibility(R.id.layout_quotes1, View.VISIBLE);
        holder.setVisibility(R.id.layout_quotes2, View.VISIBLE);
        holder.setVisibility(R.id.layout_quotes3, View.INVISIBLE);
        // 显示第二个添加按钮
        bindAddButtons(holder, 1);
    }

    /**
     * Two quotes: column three is visible so it can carry the add button, while its price block
     * stays GONE.
     */
    private void showTwoRows(CommonRcvAdapter.RcvAdapterItem holder) {
        holder.setVisibility(R.id.llyt_price1, View.VISIBLE);
        holder.setVisibility(R.id.llyt_price2, View.VISIBLE);
        holder.setVisibility(R.id.llyt_price3, View.GONE);
        holder.setVisibility(R.id.layout_quotes1, View.VISIBLE);
        holder.setVisibility(R.id.layout_quotes2, View.VISIBLE);
        holder.setVisibility(R.id.layout_quotes3, View.VISIBLE);
        // 显示第三个添加按钮
        bindAddButtons(holder, 2);
    }

    /**
     * Full row: every column and price block is shown, and bindAddButtons(3) hides all three add
     * buttons.
     */
    private void showThreeRows(CommonRcvAdapter.RcvAdapterItem holder) {
        holder.setVisibility(R.id.llyt_price1, View.VISIBLE);
        holder.setVisibility(R.id.llyt_price2, View.VISIBLE);
        holder.setVisibility(R.id.llyt_price3, View.VISIBLE);
        holder.setVisibility(R.id.layout_quotes1, View.VISIBLE);
        holder.setVisibility(R.id.layout_quotes2, View.VISIBLE);
        holder.setVisibility(R.id.layout_quotes3, View.VISIBLE);
        // 隐藏所有添加按钮（已满3个）
        bindAddButtons(holder, 3);
    }

    /**
     * Works like bindFirstQuote for column two, reporting index position * 3 + 1.
     */
    private void bindSecondQuote(CommonRcvAdapter.RcvAdapterItem holder, final QuotesBean bean, final int position) {
        holder.setText(R.id.tv_kind_name2, bean.name);
        holder.setOnClickListener(R.id.layout_quotes2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onQuoteClick(bean, position * 3 + 1);
            }
        });
        setMarginText(bean, (TextView) holder.findView(R.id.tv_margin_price2));
        setBuyPrice(bean, (TextView) holder.findView(R.id.tv_buy_price2), AppSettings.getInstance(context).getShowPriceType());
        setFloatIcon(bean, (ImageView) holder.findView(R.id.tv_float2), AppSettings.getInstance(context).getShowPriceType());
        setMarginPercent(bean, (TextView) holder.findView(R.id.tv_margin_price_percent2));
        setCodeText(bean, (TextView) holder.findView(R.id.tv_code2));
    }

    /**
     * Works like bindFirstQuote for column three, reporting index position * 3 + 2; for example,
     * row 1 reports 5.
     */
    private void bindThirdQuote(CommonRcvAdapter.RcvAdapterItem holder, final QuotesBean bean, final int position) {
        holder.setText(R.id.tv_kind_name3, bean.name);
        holder.setOnClickListener(R.id.layout_quotes3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onQuoteClick(bean, position * 3 + 2);
            }
        });
        setMarginText(bean, (TextView) holder.findView(R.id.tv_margin_price3));
        setBuyPrice(bean, (TextView) holder.findView(R.id.tv_buy_price3), AppSettings.getInstance(context).getShowPriceType());
        setFloatIcon(bean, (ImageView) holder.findView(R.id.tv_float3), AppSettings.getInstance(context).getShowPriceType());
        setMarginPercent(bean, (TextView) holder.findView(R.id.tv_margin_price_percent3));
        setCodeText(bean, (TextView) holder.findView(R.id.tv_code3));
    }

    /**
     * The sign comes from getMarginDouble. A positive margin gets a leading '+', a negative one
     * shows marginString with no prefix, and zero shows the fixed text '0.00' in flatColor instead
     * of marginString.
     */
    private void setMarginText(QuotesBean bean, TextView tvMarginPrice) {
        //涨跌颜色
        if (bean.getMarginDouble() > 0) {
            tvMarginPrice.setTextColor(riseColor);
            tvMarginPrice.setText("+" + bean.marginString);
        } else if (bean.getMarginDouble() < 0) {
            tvMarginPrice.setTextColor(fallColor);
            tvMarginPrice.setText(bean.marginString);
        } else {
            tvMarginPrice.setText("0.00");
            tvMarginPrice.setTextColor(flatColor);
        }
    }

    private void setCodeText(QuotesBean bean, TextView tvCode) {
        tvCode.setText(bean.code);
    }

    /**
     * The shown value and the positive check use the same type, so a price of zero or below reads
     * '--'. The color follows the margin sign, not the price, and a flat margin uses neutralColor
     * rather than the flatColor used by the margin texts.
     */
    private void setBuyPrice(QuotesBean bean, TextView tvBuyPrice, int type) {
        String priceString = AppSettings.getPriceString(bean, type);
        double priceDouble = AppSettings.getPriceDouble(bean, type);
        //最新买价
        if (priceDouble > 0) {
            tvBuyPrice.setText(priceString);
        } else {
            tvBuyPrice.setText("--");
        }
        // 价格按涨跌跟随 margin 着色
        if (bean.getMarginDouble() > 0) {
            tvBuyPrice.setTextColor(riseColor);
        } else if (bean.getMarginDouble() < 0) {
            tvBuyPrice.setTextColor(fallColor);
        } else {
            // 持平时用中立颜色
            tvBuyPrice.setTextColor(neutralColor);
        }
    }

    /**
     * mp has its "%" stripped, is rounded to 2 places, and then "%" is added back. Both the
     * rising and falling branches catch an exception from roundString and fall back to the
     * unrounded text.
     */
    private void setMarginPercent(QuotesBean bean, TextView tvMarginPricePercent) {
        if (bean.getMarginDouble() > 0) {
            String risingText = bean.mp.replace("%", "");
            try {
                risingText = NumberUtils.roundString(risingText, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvMarginPricePercent.setText("+" + risingText + "%");
            tvMarginPricePercent.setTextColor(riseColor);
        } else if (bean.getMarginDouble() < 0) {
            // No '+' is added in this branch, so the minus sign has to come from mp itself. If
            // roundString throws, the text without '%' is kept and '%' is appended again.
            String formattedText = bean.mp.replace("%", "");
            try {
                formattedText = NumberUtils.roundString(bean.mp.replace("%", ""), 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvMarginPricePercent.setText(formattedText + "%");
            tvMarginPricePercent.setTextColor(fallColor);
        } else {
            // A zero margin ignores mp and shows the fixed '0.00%'.
            tvMarginPricePercent.setText("0.00%");
            tvMarginPricePercent.setTextColor(flatColor);
        }
    }

    /**
     * Flashes the cell when the current price differs from the one stored for the same name at the
     * last bind. An unchanged or flat quote hides the icon. The first bind of a name compares
     * against 0.0, so any nonzero price flashes once. The new price is stored in every branch,
     * including the flat one.
     */
    private void setFloatIcon(QuotesBean bean, ImageView ivFloat, int type) {
        double price = AppSettings.getPriceDouble(bean, type);

        double lastPrice = 0.0;
        if (lastPrices.containsKey(bean.name) && lastPrices.get(bean.name) != null) {
            lastPrice = lastPrices.get(bean.name);
        }
        //有涨跌
        if (bean.getMarginDouble() > 0) {
            // The tint follows the margin sign even though the trigger is a price change. For
            // example, a price of 10.5 after 10.4 with a margin of -0.3 flashes in fallColor.
            ivFloat.setBackgroundColor(riseColor);
            if (price != lastPrice) {
                flashView(ivFloat);
            } else {
                ivFloat.setVisibility(View.GONE);
            }
        } else if (bean.getMarginDouble() < 0) {
            ivFloat.setBackgroundColor(fallColor);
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
     * The view is made visible, then its alpha fades from 0 to 0.15 over 200 ms and back to 0 over
     * 600 ms, 800 ms in total. Afterwards the view stays VISIBLE but fully transparent. Each call
     * starts a new AnimatorSet without cancelling an earlier one.
     */
    private void flashView(ImageView ivFloat) {
        if (ivFloat == null) {
            return;
        }
        ivFloat.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator anim1 = ObjectAnimator.ofFloat(ivFloat, "alpha", new float[]{0f, 0.15F}).setDuration(200);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(ivFloat, "alpha", new float[]{0.15F, 0f}).setDuration(600);

        animatorSet.play(anim1).before(anim2);
        animatorSet.start();
    }

    // 根据设置加载涨跌颜色
    public void loadColors(Context c) {
        if (AppSettings.getInstance(c).isRedUpColor()) {
            riseColor = c.getResources().getColor(R.color.quote_red_color);
            fallColor = c.getResources().getColor(R.color.quote_green_color);
        } else {
            fallColor = c.getResources().getColor(R.color.quote_red_color);
            riseColor = c.getResources().getColor(R.color.quote_green_color);
        }
        // 持平与中立颜色
        flatColor = c.getResources().getColor(R.color.tr_main_color_gray);
        neutralColor = c.getResources().getColor(R.color.gray);
    }

    @Override
    public int getLayoutId() {
        return R.layout.grid_item_custom_quote;
    }

    /**
     * Nothing is prepared when the view is created; all binding happens in bindItem.
     */
    @Override
    public void bindView(View holder) {

    }

    public void release() {

    }

}
