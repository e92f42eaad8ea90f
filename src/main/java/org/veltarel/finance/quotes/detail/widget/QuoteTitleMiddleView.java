/*
 * Fills the middle of a quote detail page's title bar. It shows the quote name, shrunk to fit the
 * space left on screen, and either a time/market-state row (one layout for stock quotes, another
 * for the rest) or a subtitle with the price, change and percent change, colored by the sign of
 * the change. setQuoteBean stores the bean that setMarketState, setSubTitleMode and the subtitle
 * text read, so it should be called first. setTopTitle takes its own bean and does not touch the
 * stored one. Up and down colors are fixed once, in the constructor.
 */
package org.veltarel.finance.quotes.detail.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Calendar;

import org.ellalix.utils.DensityUtil;
import org.ellalix.utils.NumberParseUtil;
import org.ellalix.utils.TradeTimeUtil;
import org.ellalix.utils.NumberFormatter2;
import org.ellalix.widget.pulltorefresh.AreaNameHelper;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.AccountManager;
import org.veltarel.finance.helper.BeanListUtils;
import org.veltarel.finance.helper.FormatUtil;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.widget.IdentificationQuotesView;
import com.veltarel.device.common.DeviceCommon;
import cn.feng.skin.manager.d.b_2;

/**
 * 品种详情页顶部标题中间部分view
 */
public final class QuoteTitleMiddleView extends ConstraintLayout {

    /**
     * Alternative time/state rows: llFinance for non-stock quotes, llStock for stock quotes. The
     * methods below keep at most one of them visible.
     */
    private View llFinance;
    private View llStock;
    private TextView titleView;
    private IdentificationQuotesView identificationView;
    private TextView tvFinanceTime;
    private TextView tvStockTime;
    private TextView tvFinanceState;
    private TextView tvStockState;
    private TextView tvStockCode;
    private TextView tvSubTitleQuote;

    /**
     * Set only by setQuoteBean. While it is null, setMarketState returns at once and isStockType
     * reports false, so setSubTitleMode picks the non-stock row.
     */
    private QuotesBean quotesBean;

    /**
     * Reused by getSubTitleQuote, which clears it before each build.
     */
    private final StringBuilder subTitleBuilder = new StringBuilder();

    /**
     * Hold the swapped pair chosen from the account's red-up setting. They are read only here, so
     * changing that setting later does not recolor an existing view.
     */
    private int upColor;
    private int downColor;
    private int neutralColor;

    public QuoteTitleMiddleView(@NonNull Context context, @NonNull AttributeSet attr) {
        super(context, attr);

        // attachToRoot is true, so the returned view is this layout and the lookups below search
        // the inflated children.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.view_quote_title_middle, this, true);

        llFinance = view.findViewById(R.id.ll_finance);
        llStock = view.findViewById(R.id.ll_stock);
        titleView = view.findViewById(R.id.public_tb_tv_title);
        identificationView = view.findViewById(R.id.identification);
        tvFinanceTime = view.findViewById(R.id.tv_finance_time);
        tvStockTime = view.findViewById(R.id.tv_stock_time);
        tvFinanceState = view.findViewById(R.id.tv_finance_state);
        tvStockState = view.findViewById(R.id.tv_stock_state);
        tvStockCode = view.findViewById(R.id.tv_stock_code);
        tvSubTitleQuote = view.findViewById(R.id.tv_sub_title_quotes);

        AccountManager accountManager = AccountManager.getInstance(getContext());
        // With red-up on, a rise shows red and a fall green. Otherwise the two colors swap.
        if (accountManager.isRedUp()) {
            upColor = b_2.b().a(R.color.quote_red_color);
            downColor = b_2.b().a(R.color.quote_green_color);
        } else {
            upColor = b_2.b().a(R.color.quote_green_color);
            downColor = b_2.b().a(R.color.quote_red_color);
        }
        neutralColor = b_2.b().a(R.color.sk_main_sub_text);
    }

    /**
     * Shows the matching time row and always refreshes the subtitle text and color. Because the
     * show methods make a row VISIBLE, call setSubTitleMode afterwards to keep subtitle mode in
     * force.
     */
    public void setQuoteBean(QuotesBean quoteBean) {
        this.quotesBean = quoteBean;
        if (!isStockType()) {
            showFinanceTime();
        } else {
            showStockTime();
        }
        tvSubTitleQuote.setText(getSubTitleQuote());
        tvSubTitleQuote.setTextColor(getColor());
    }

    /**
     * 设置当前市场状态
     */
    public void setMarketState(int marketState) {
        // The state handlers read updatetime from the bean, so nothing is drawn before
        // setQuoteBean.
        if (quotesBean == null)
            return;

        if (!isStockType()) {
            updateFinanceState(marketState);
        } else {
            updateStockState(marketState);
        }
    }

    /**
     * 设置是不是副标题显示模式
     */
    public void setSubTitleMode(boolean isSubTitleMode) {
        // Subtitle and time rows are mutually exclusive. With the subtitle off, the row is picked
        // by the stored bean's type.
        if (isSubTitleMode) {
            tvSubTitleQuote.setVisibility(VISIBLE);
            llFinance.setVisibility(GONE);
            llStock.setVisibility(GONE);
        } else {
            tvSubTitleQuote.setVisibility(GONE);
            if (!isStockType()) {
                llFinance.setVisibility(VISIBLE);
                llStock.setVisibility(GONE);
            } else {
                llFinance.setVisibility(GONE);
                llStock.setVisibility(VISIBLE);
            }
        }
    }

    public void setTopTitle(QuotesBean quotesBean) {
        // A dominant contract gets a narrower title budget (231 dp reserved instead of 212) to
        // leave room for the identification badge shown below.
        setTitleText(quotesBean.name, quotesBean.isDominantContract == 1);
        if (quotesBean.isDominantContract == 1) {
            identificationView.show();
        } else {
            identificationView.hide();
        }
        identificationView.updateStatus(quotesBean, "临", "不活跃");
    }

    /**
     * Hides every row and resets both rows' texts to placeholders, so a later setQuoteBean starts
     * from a neutral state.
     */
    public void showEmptyState() {
        llFinance.setVisibility(GONE);
        llStock.setVisibility(GONE);
        tvSubTitleQuote.setVisibility(GONE);
        tvFinanceTime.setText("--:--:--");
        tvStockTime.setText("--:--:--");
        tvFinanceState.setText("最后更新");
        tvStockState.setText("最后更新");
    }

    private void showFinanceTime() {
        llFinance.setVisibility(VISIBLE);
        llStock.setVisibility(GONE);
        // A non-positive updatetime counts as "no time" and shows "--" instead of a formatted
        // HH:mm:ss.
        if (quotesBean.updatetime > 0) {
            tvFinanceTime.setText(FormatUtil.formatTime(quotesBean.updatetime,"HH:mm:ss"));
        } else {
            tvFinanceTime.setText("--");
        }
    }

    private void showStockTime() {
        llFinance.setVisibility(GONE);
        llStock.setVisibility(VISIBLE);
        if (quotesBean.updatetime > 0) {
            tvStockTime.setText(FormatUtil.formatTime(quotesBean.updatetime, "HH:mm:ss"));
        } else {
            tvStockTime.setText("--");
        }
        tvStockCode.setText(quotesBean == null ? null : quotesBean.getShowCode());
    }

    /**
     * 更新市场信息
     */
    private void updateFinanceState(int marketState) {
        String marketStateStr;
        // 1 shows the open-area name (or "休市" if it is closed by day and time), 2 closed, 3 call
        // auction. Any other value falls back to "最后更新" (last update).
        switch (marketState) {
            case 1:
                marketStateStr = getAreaOpenMarket();
                break;
            case 2:
                marketStateStr = "休市";
                break;
            case 3:
                marketStateStr = "集合竞价";
                break;
            default:
                marketStateStr = "最后更新";
                break;
        }
        tvFinanceState.setText(marketStateStr);
        if (quotesBean.updatetime > 0) {
            tvFinanceTime.setText(FormatUtil.formatTime(quotesBean.updatetime,"HH:mm:ss"));
        } else {
            tvFinanceTime.setText("--");
        }
    }

    private void updateStockState(int marketState) {
        // Reset first because state 4 (suspended) hides the time. A later trading or auction state
        // must show it again.
        tvStockTime.setVisibility(VISIBLE);
        // States 2 and any unlisted value keep this default "休市".
        String status = "休市";
        switch (marketState) {
            case 1:
                status = "交易中";
                break;
            case 3:
                status = "集合竞价";
                break;
            case 4:
                tvStockTime.setVisibility(GONE);
                status = "停牌";
                break;
        }
        tvStockState.setText(status);
        if (quotesBean.updatetime > 0) {
            tvStockTime.setText(FormatUtil.formatTime(quotesBean.updatetime,"HH:mm:ss"));
        } else {
            tvStockTime.setText("--");
        }
    }

    /**
     * Works out closed days from the device's local clock. For example, Saturday 04:30 is inside
     * the 00:00–05:00 range and stays open, Saturday 09:00 is closed, and Monday 05:59 is closed
     * while Monday 06:00 is open.
     */
    private String getAreaOpenMarket() {
        // 获取当前日期
        Calendar calendar = Calendar.getInstance();
        // 周日或周一凌晨6点前，或者周六凌晨5点后，显示休市
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // 判定当前日期是否是休市日期（显示休市）
        boolean isClosed = false;
        if (dayOfWeek == Calendar.SUNDAY)
            isClosed = true;

        if (dayOfWeek == Calendar.MONDAY && TradeTimeUtil.isNowInRange(0, 0, 6, 0))
            isClosed = true;

        if (dayOfWeek == Calendar.SATURDAY && !TradeTimeUtil.isNowInRange(0, 0, 5, 0))
            isClosed = true;

        String areaName = "休市";
        if (!isClosed) {
            String openAreaName = AreaNameHelper.getAreaName();
            // An empty area name also falls back to "休市", so the state text is never blank.
            if (openAreaName.length() > 0) {
                areaName = openAreaName;
            }
        }
        return areaName;
    }

    private void setTitleText(String text, boolean isDominantFutures) {
        int titleMaxWidth;
        // The starting size is 16 dp converted to pixels, which is why the result is later applied
        // with COMPLEX_UNIT_PX.
        int textSize = DensityUtil.dp2px(getContext(), 16);
        if (isDominantFutures) {
            // The available width is the screen width minus a fixed reserve. For example, a 1080
            // px screen at density 3 reserves 636 px for non-dominant quotes, leaving 444 px.
            titleMaxWidth = DeviceCommon.screenWidth - DensityUtil.dp2px(getContext(), 231);
        } else {
            titleMaxWidth = DeviceCommon.screenWidth - DensityUtil.dp2px(getContext(), 212);
        }
        // 长度不够，字体缩小后重新计算长度，直到够用
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        // If the reserve is wider than the screen, no size is set and the title keeps its layout
        // size.
        if (titleMaxWidth > 0) {
            float width = paint.measureText(text);
            // Shrinks one pixel at a time until the measured text fits. After the first step, 2 px
            // is added to each measurement, so the final text fits with a small margin.
            while (width > titleMaxWidth) {
                textSize -= 1;
                paint.setTextSize(textSize);
                width = paint.measureText(text) + 2;//再加两个像素
            }
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        titleView.setText(text);
    }

    private String getSubTitleQuote() {
        String marketMiddleString;
        // Price type 2 shows the buy price, 3 the sell price, and anything else the latest price.
        int quoteMode = AccountManager.getInstance(getContext()).getQuotePriceType();
        if (quoteMode == 2) {
            // A price that parses to zero or below shows "--", unless the quote id is listed as
            // allowing non-positive prices. The same rule applies in all three branches.
            if (!(NumberParseUtil.parseDouble(quotesBean.getBuy()) <= 0) || BeanListUtils.allowsNonPositivePrice(quotesBean.qid)) {
                marketMiddleString = FormatUtil.formatNumber(NumberFormatter2.parseNumber(quotesBean.getBuy()), quotesBean.digits, false);
            } else {
                marketMiddleString = "--";
            }
        } else if (AccountManager.getInstance(getContext()).getQuotePriceType() == 3) {
            if (!(NumberParseUtil.parseDouble(quotesBean.getSell()) <= 0) || BeanListUtils.allowsNonPositivePrice(quotesBean.qid)) {
                marketMiddleString = FormatUtil.formatNumber(NumberFormatter2.parseNumber(quotesBean.getSell()), quotesBean.digits, false);
            } else {
                marketMiddleString = "--";
            }
        } else {
            if (!(NumberParseUtil.parseDouble(quotesBean.getNowPrice()) <= 0) || BeanListUtils.allowsNonPositivePrice(quotesBean.qid)) {
                marketMiddleString = FormatUtil.formatNumber(NumberFormatter2.parseNumber(quotesBean.getNowPrice()), quotesBean.digits, false);
            } else {
                marketMiddleString = "--";
            }
        }
        subTitleBuilder.delete(0, subTitleBuilder.length());
        // Builds "price (change percent)". For example, a price of 3521.5 with change 12.5 and
        // percent 0.36 gives roughly "3521.5 (+12.5 +0.36%)", with the price formatted to the
        // bean's digits.
        subTitleBuilder.append(marketMiddleString)
                .append(" (")
                .append(getMarginText(quotesBean))
                .append(" ")
                .append(getMarginPercentText(quotesBean))
                .append(")");

        return subTitleBuilder.toString();
    }

    private String getMarginText(QuotesBean mBean) {
        String margin;
        // Positive changes get an explicit "+". A zero change is forced to "0.00" whatever
        // marginString holds, and negatives use marginString unchanged.
        if (mBean.getMarginDouble() > 0) {
            margin = "+" + mBean.marginString;
        } else if (mBean.getMarginDouble() == 0) {
            margin = "0.00";
        } else {
            margin = mBean.marginString;
        }
        return margin;
    }

    private String getMarginPercentText(QuotesBean mBean) {
        String mp;
        // Uses the same sign test on the change value as getMarginText, so the two parts always
        // agree in sign treatment.
        if (mBean.getMarginDouble() > 0) {
            mp = "+" + mBean.mp + "%";
        } else if (mBean.getMarginDouble() == 0) {
            mp = "0.00%";
        } else {
            mp = mBean.mp + "%";
        }

        return mp;
    }

    private int getColor() {
        int currentColor;
        // Color follows the sign of the change: up color above zero, down color below, and the
        // sub-text color at exactly zero.
        if (quotesBean.getMarginDouble() > 0)
            currentColor = upColor;
        else if (quotesBean.getMarginDouble() < 0)
            currentColor = downColor;
        else
            currentColor = neutralColor;
        return currentColor;
    }

    private boolean isStockType() {
        // Only a non-null bean whose type is STOCK counts as a stock. A null bean yields false.
        return (quotesBean == null ? null : quotesBean.getQuoteType()) == QuotesBean.QuoteType.STOCK;
    }
}
