/*
 * Renders one position row of a trade list. bindView caches three text views and picks the up and
 * down colors, then bindItem fills the row from a BaseTradePositionModule. The helper methods
 * choose buy-side or sell-side fields from the module's direction string, so every volume, cost
 * and type label follows isBuyDirection. Subclasses add their own cells through bindExtra, which
 * bindItem calls last.
 */
package org.veltarel.tradeservice.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import org.ellalix.utils.ContextHolder;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.common.AppSettings;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.CommonRcvAdapter;
import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemDelegate;
import org.veltarel.tradeservice.R;

/**
 * 持仓基础类
 *
 */

public abstract class BasePositionRender<T extends BaseTradePositionModule> implements ItemDelegate<T> {
    /**
     * Resolved once in bindView from the red-up setting. A later setting change needs a new
     * bindView call.
     */
    private int upColor;
    /**
     * Color for negative floating profit, always the opposite of upColor: quote green when red-up
     * is on.
     */
    private int downColor;

    /**
     * bindItem writes to these three views directly; every other cell is set through the adapter
     * item by id.
     */
    protected TextView incomeView;
    protected TextView newPriceView;
    protected TextView typeView;

    /**
     * bindItem writes through these fields, so bindView must run before bindItem.
     */
    @Override
    public void bindView(View rootView) {
        incomeView = (TextView) rootView.findViewById(R.id.tv_income);
        newPriceView = (TextView) rootView.findViewById(R.id.tv_new_price);
        typeView = (TextView) rootView.findViewById(R.id.tv_type);
        initColors();
    }

    /**
     * Every cell, text color and background is set on every call, so a recycled row keeps nothing
     * from its previous module.
     */
    @Override
    public void bindItem(Object o, T module, int position) {
        CommonRcvAdapter.RcvAdapterItem itemObj = (CommonRcvAdapter.RcvAdapterItem) o;
        itemObj.setText(R.id.tv_goods, module.getAgreementName());
        // Hold volume includes frozen lots, while the available column shows only free volume. For
        // a buy row with 3 free and 2 frozen lots the cells read 5 and 3.
        itemObj.setText(R.id.tv_amount, getHoldVolume(module));
        itemObj.setText(R.id.tv_avaliable_amount, getAvailableVolume(module));
        // Only the first row hides view_line.
        if (position == 0) {
            itemObj.setVisibility(R.id.view_line, View.GONE);
        } else {
            itemObj.setVisibility(R.id.view_line, View.VISIBLE);
        }
        // A null cost, or one that parses to zero, shows as --. For example "0.00" gives --, while
        // "3520.5" is shown as received.
        if ((getAverageCost(module) == null || NumberUtils.parseDouble(getAverageCost(module)) == 0)) {
            itemObj.setText(R.id.tv_average, "--");
        } else {
            itemObj.setText(R.id.tv_average, getAverageCost(module));
        }
        // The literal -- means no profit figure. Otherwise the sign picks the format: 12.5 becomes
        // + plus the formatDecimalGrouped text in upColor, -12.5 keeps its own minus in downColor,
        // and zero prints 0.00.
        if (!TextUtils.equals(module.getConsultFlat(), "--")) {
            String consultFlat = module.getConsultFlat();
            if (CommonUtils.parseDoubleSafe(consultFlat) > 0) {
                incomeView.setText(String.format("+%s", CommonUtils.formatDecimalGrouped(consultFlat, true)));
                incomeView.setTextColor(upColor);
            } else if (CommonUtils.parseDoubleSafe(consultFlat) < 0) {
                incomeView.setText(CommonUtils.formatDecimalGrouped(consultFlat, true));
                incomeView.setTextColor(downColor);
            } else {
                incomeView.setText("0.00");
                incomeView.setTextColor(cn.feng.skin.manager.d.b_2.b().a(R.color.sk_main_text));
            }
        } else {
            incomeView.setText("--");
            incomeView.setTextColor(cn.feng.skin.manager.d.b_2.b().a(R.color.sk_main_text));
        }
        // A price of exactly zero shows as --; any other price is formatted with module.digits.
        if (module.getDoubleNewPrice() == 0) {
            newPriceView.setText("--");
        } else {
            newPriceView.setText(CommonUtils.formatDouble(module.getDoubleNewPrice(), module.digits, false));
        }
        // Only a direction of -1 gets the sell label and green background. Any other value,
        // including empty, is treated as buy.
        if (!isBuyDirection(module.getDirect())) {
            typeView.setText(ContextHolder.getContext().getString(R.string.pf_storage_sell));
            typeView.setBackgroundColor(cn.feng.skin.manager.d.b_2.b().a(R.color.public_green_color));
        } else {
            typeView.setText(ContextHolder.getContext().getString(R.string.pf_storage_buy));
            typeView.setBackgroundColor(cn.feng.skin.manager.d.b_2.b().a(R.color.public_red_color));
        }
        // Runs after all base bindings, so a subclass can overwrite any cell set above.
        bindExtra(itemObj, module, position);
    }

    /**
     * 绑定额外数据
     */
    protected abstract void bindExtra(CommonRcvAdapter.RcvAdapterItem rcvAdapterItem, T module, int position);

    @Override
    public void release() {

    }

    String getHoldVolume(T module) {
        if (isBuyDirection(module.getDirect())) {
            return String.valueOf(module.getIntBuyHoldVolume() + module.getIntBuyHoldFreeze());
        } else {
            return String.valueOf(module.getIntSaleHoldVolume() + module.getIntSaleHoldFreeze());
        }
    }

    String getAvailableVolume(T module) {
        if (isBuyDirection(module.getDirect())) {
            return String.valueOf(module.getIntBuyHoldVolume());
        } else {
            return String.valueOf(module.getIntSaleHoldVolume());
        }
    }

    /**
     * Returns the raw even-price string of the matching side, which may be null; bindItem maps
     * null and zero to --.
     */
    String getAverageCost(T module) {
        if (isBuyDirection(module.getDirect())) {
            return module.getBuyEvenPrice();
        } else {
            return module.getSaleEvenPrice();
        }
    }

    /**
     * Null or empty, "1" and any unknown code all count as buy; only "-1" returns false.
     */
    boolean isBuyDirection(String direct) {
        if (TextUtils.isEmpty(direct)) {
            return true;
        }
        if ("1".equals(direct)) {
            return true;
        }
        if ("-1".equals(direct)) {
            return false;
        }
        return true;
    }

    /**
     * Red-up makes up quote red and down quote green; otherwise the pair is swapped.
     */
    private void initColors() {
        if (AppSettings.getInstance(ContextHolder.getContext()).isRedUpColor()) {
            upColor = cn.feng.skin.manager.d.b_2.b().a(R.color.quote_red_color);
            downColor = cn.feng.skin.manager.d.b_2.b().a(R.color.quote_green_color);
        } else {
            upColor = cn.feng.skin.manager.d.b_2.b().a(R.color.quote_green_color);
            downColor = cn.feng.skin.manager.d.b_2.b().a(R.color.quote_red_color);
        }
    }

}
