/*
 * Shows the current quote for one contract: a large animated price view plus a header view of
 * detail fields, both inflated from one layout. initViews must run first because every other
 * method uses the two child views it looks up. updatePrice picks one of three price strings from
 * the app setting, works out its decimal places and sends it to the price view, then passes the
 * whole QuoteData to the header. refitPriceWidth and setIsExpanded adjust size and state after
 * layout, and QuoteData is the plain value object the header views draw from.
 */
package com.welnolin.futures.quotes.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.welnolin.futures.R;

import org.ellalix.util.ToastUtils;
import org.veltarel.finance.common.AppSettings;
import org.veltarel.finance.number.NumberUtils;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.FormatUtils;
import org.veltarel.finance.view.FloatTextView;

/**
 * 当前行情页面
 */

public class CurQuoteLayout extends FrameLayout {

    FloatTextView nowPriceView;
    QuotesHeaderView headerView;
    private Typeface typeface;

    private Context context;

    public CurQuoteLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public CurQuoteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public CurQuoteLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the inflated layout directly under this FrameLayout,
        // so the lookups below search the view's own children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.quotes_header_view, this);
        nowPriceView = (FloatTextView) rootView.findViewById(R.id.quotes_now_price);
        // Gives the price view a 120dp width budget before any layout pass; refitPriceWidth may
        // later replace the width with a share of the header.
        nowPriceView.setAvaiableWidth(CommonUtils.dpToPx(context, 120f));
        headerView = (QuotesHeaderView) rootView.findViewById(R.id.header_view);
        typeface = Typeface.createFromAsset(context.getAssets(), "welnolin_bold.ttf");
        nowPriceView.setTypeface(typeface);
        // The header keeps a reference to the same price view, so header code and updatePrice act
        // on one shared view.
        headerView.setFtv_nowPrice(nowPriceView);
    }

    /**
     * 调整现价控件宽度
     */
    public void refitPriceWidth() {
        // Turns on text refitting and caps the text size at 32dp before the width changes, so the
        // next text shown shrinks to fit the new width.
        nowPriceView.setIsNeedRefit(true);
        nowPriceView.setMAX_SIZE(ToastUtils.dp2px(getContext(), 32f));
        // Posted to the header's queue so it runs after the header has been laid out; before
        // layout getWidth would return 0 and the price view would get zero width.
        headerView.post(new Runnable() {
            @Override
            public void run() {
                // Inside a FrameLayout subclass, LayoutParams means FrameLayout.LayoutParams, so
                // the width is only changed when the price view sits directly in a FrameLayout.
                if (nowPriceView.getLayoutParams() instanceof LayoutParams) {
                    LayoutParams params = (LayoutParams) nowPriceView.getLayoutParams();
                    // Takes one third of the header's inner width; for example a 1080px header
                    // with 36px padding on each side gives (1080 - 72) / 3 = 336px.
                    params.width = (headerView.getWidth() - headerView.getPaddingLeft() - headerView.getPaddingRight()) / 3;
                    nowPriceView.setLayoutParams(params);
                }
            }
        });
    }

    public void setViewData(QuoteData viewData) {
        // A full data set is always shown with the price change animated.
        updatePrice(viewData, true);
    }

    public void updatePrice(QuoteData viewData, boolean anim) {
        if (viewData != null && nowPriceView != null) {
            // Setting 2 shows priceA, setting 3 shows priceB, and any other value shows priceC;
            // the three branches otherwise follow the same steps.
            if (AppSettings.getInstance(context).getShowPriceType() == 2) {
                // Any price that parses to zero or below is shown as "--", and no decimal places
                // are worked out for it.
                if (NumberUtils.parseDouble(viewData.priceA) <= 0) {
                    nowPriceView.setText("--");
                } else {
                    int precision = viewData.precision;
                    if (viewData.precision == -1) {
                        // With precision -1 the decimal places are counted from the string:
                        // "1234.50" has its dot at index 4 and length 7, giving 7 - 4 - 1 = 2;
                        // "1234" has no dot, and ".5" has its dot at index 0, so both give 0.
                        precision = viewData.priceA.indexOf(".") <= 0 ? 0 : viewData.priceA.length() - viewData.priceA.indexOf(".") - 1;
                    }
                    CommonUtils.formatDouble(FormatUtils.toFloat(viewData.priceA), precision, false);
                    nowPriceView.showValue(viewData.priceA, false,precision,anim);
                }
            } else if (AppSettings.getInstance(context).getShowPriceType() == 3) {
                if (NumberUtils.parseDouble(viewData.priceB) <= 0) {
                    nowPriceView.setText("--");
                } else {
                    int precision = viewData.precision;
                    if (viewData.precision == -1) {
                        precision = viewData.priceB.indexOf(".") <= 0 ? 0 : viewData.priceB.length() - viewData.priceB.indexOf(".") - 1;
                    }
                    CommonUtils.formatDouble(FormatUtils.toFloat(viewData.priceB), precision, false);
                    nowPriceView.showValue(viewData.priceB, false,precision,anim);
                }
            } else {
                if (NumberUtils.parseDouble(viewData.priceC) <= 0) {
                    nowPriceView.setText("--");
                } else {
                    int precision = viewData.precision;
                    if (viewData.precision == -1) {
                        precision = viewData.priceC.indexOf(".") <= 0 ? 0 : viewData.priceC.length() - viewData.priceC.indexOf(".") - 1;
                    }
                    CommonUtils.formatDouble(FormatUtils.toFloat(viewData.priceC), precision, false);
                    nowPriceView.showValue(viewData.priceC, false,precision,anim);
                }
            }
            // The header is refreshed after the price on every non-null update, including when the
            // price shows "--".
            headerView.setData(viewData);
        }
    }

    /**
     * 设置展开状态
     */
    public void setIsExpanded(boolean isExpanded) {
        // After the expand state changes, the header is both redrawn and re-measured so that new
        // contents and any new height take effect.
        headerView.setExpanded(isExpanded);
        headerView.invalidate();
        headerView.requestLayout();
    }

    public boolean getIsExpanded() {
        return headerView.getExpanded();
    }



    public QuotesHeaderView getHeaderView() {
        return headerView;
    }

    /**
     * Holds one quote as display-ready strings; most fields have a default such as "0.00", "--" or
     * "", while code and name stay null until set.
     */
    public static class QuoteData {
        public boolean hasNight = false;
        public String exchange = "";
        public String code;
        public String openPrice = "";
        public String highPrice = "";
        public String lowPrice = "";
        public String settlePrice = "";

        public String changeValue = "0.00";
        public String changePercent = "0";
        public String prevSettle = "0.00";
        public String prevClose = "0.00";
        public String changeRatio = "0.0";

        public String volume = "0";
        public String name;
        public String priceA = "0.00";  //现价
        public String priceB = "0.00";
        public String priceC = "0.00";
        public String highLimit = "0.00";
        public String lowLimit = "0.00";
        public String turnover = "0.00";
        public String openInterest = "0.00";

        public String bidPrice = "--";
        public String askPrice = "--";
        public long timestamp;
        /**
         * -1 tells updatePrice to work out the decimal places from the price string instead of
         * using a fixed count.
         */
        public int precision = -1;


        public String bidVolume = "0.00";
        public String askVolume = "0.00";

        public String externalVolume = "0.00";
        public String internalVolume = "0.00";
        public String historyLowNote = "";

        public String upLimitText = "0.00";
        public String downLimitText = "0.00";

        public String historyHigh = "0.00";
        public String historyLow = "";
        public String openPriceText = "0.00";
        public String settlePriceText = "0.00";

        public String tradeTime = "";
        public String tradeDate = "";
        public String contractCode = "";
        public String unitName = "";

        public int tradeStatus;
        public int tradeType = 0;
        public String lastTradeNote = "";
        public String tradeNote = "";
        public String symbolText = "";
        public String sessionText = "";
        public String dayRangeRatio = "0/0%";
        public String weekRangeRatio = "0/0%";
        public int sortIndex;


        /**
         * Parses changePercent through NumberUtils on each call; the value is not cached.
         */
        public double getChangePercentAsDouble() {
            return NumberUtils.parseDouble(changePercent);
        }
    }
}
