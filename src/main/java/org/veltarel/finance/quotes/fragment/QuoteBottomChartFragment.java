/*
 * Shows a detail strip under a time chart: the date, average, latest price, volume and turnover,
 * plus previous, next and close controls. The chart itself is a child
 * QuoteSingleTimeChartFragment. initView copies the "quotes" and "date" arguments to the child,
 * commits it into R.id.fl_container, sets the up and down colors, and attaches a detail callback
 * before it tells the navigation listener the chart is ready. Each detail callback picks the
 * touched chart entry, or the last one, and fills the labels. It also tints the price and
 * background by the sign of the change from the close price. Previous and next clicks blank the
 * labels and release the child's state before the listener is told.
 */
package org.veltarel.finance.quotes.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feng.skin.manager.d.b_2;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.TimeMainEntry;
import com.alnobex.corechart.data.CandleChartData;
import com.veltarel.device.common.DeviceCommon;

import java.math.BigDecimal;

import org.ellalix.utils.DateUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.GradientLayout;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.AccountManager;
import org.veltarel.finance.utils.BeanListUtils;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.R2;
import org.veltarel.resource.IconFontTextView;

public class QuoteBottomChartFragment extends BaseFragment {
    @BindView(R2.id.scroll_view)
    HorizontalScrollView scrollView;

    //日期、均价
    @BindView(R2.id.tv_date)
    TextView tvDate;
    @BindView(R2.id.tv_avg)
    TextView tvAvg;

    //最新价
    @BindView(R2.id.tv_price_title)
    TextView tvPriceTitle;
    @BindView(R2.id.tv_price)
    TextView tvPrice;

    //现手（量）、挂牌（单）均价
    @BindView(R2.id.tv_volume_title)
    TextView tvVolumeTitle;
    @BindView(R2.id.tv_volume)
    TextView tvVolume;
    @BindView(R2.id.tv_volume_price_title)
    TextView tvVolumePriceTitle;
    @BindView(R2.id.tv_volume_price)
    TextView tvVolumePrice;

    @BindView(R2.id.iconf_next)
    IconFontTextView iconfNext;
    @BindView(R2.id.ll_next)
    LinearLayout llNext;
    @BindView(R2.id.tv_next)
    TextView tvNext;
    @BindView(R2.id.iconf_pre)
    IconFontTextView iconfPre;
    @BindView(R2.id.ll_pre)
    LinearLayout llPre;
    @BindView(R2.id.ll_content)
    LinearLayout flContainer;
    @BindView(R2.id.tv_pre)
    TextView tvPre;

    @BindView(R2.id.view_bg)
    GradientLayout viewBg;

    /**
     * Gets the close, previous, next and ready events. It may be null, and every call site checks
     * for that.
     */
    private ChartNavigationListener navigationListener;

    /**
     * Pairs of color resource ids (start, end) for the highlighted background. initColors sets
     * them, so red and green swap between up and down with the account setting.
     */
    private int[] upGradient;
    private int[] downGradient;
    /**
     * Used when the change rounds to zero.
     */
    private int[] neutralGradient = new int[]{R.color.quote_time_more_bg_blue_start, R.color.quote_time_more_bg_blue_end};

    /**
     * Resolved ARGB color values for the price text, unlike the gradient arrays, which hold
     * resource ids.
     */
    private int upColor, downColor, neutralColor;
    /**
     * The last choices made by updateChangeColor. The detail callback reads priceColor right after
     * calling it.
     */
    private int[] currentGradient;
    private int priceColor;
    /**
     * Set by setHighlighted before updateChangeColor runs. It decides whether the gradient
     * background is drawn or removed.
     */
    boolean isHighlighted;
    private QuoteSingleTimeChartFragment timeChartFragment;
    private String date;
    /**
     * Created in initView. updateVolume uses it to format volume and turnover.
     */
    private NumberFormatter numberFormatter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_qoute_chart_bottom;
    }

    @Override
    protected void initView() {
        numberFormatter = new NumberFormatter();
        timeChartFragment = new QuoteSingleTimeChartFragment();
        // The child gets a new Bundle holding only the quote and the date. Without arguments it is
        // added with none and loads nothing until updateQuote reaches it.
        if(getArguments() != null){
            Bundle bundle = new Bundle();
            bundle.putParcelable("quotes",getArguments().getParcelable("quotes"));
            bundle.putString("date",getArguments().getString("date"));
            timeChartFragment.setArguments(bundle);
            // If arguments exist they must hold a "quotes" parcelable, because
            // updateVolumeVisibility reads its flag directly.
            updateVolumeVisibility(getArguments().getParcelable("quotes"));
        }
        // FragmentTransaction.commit runs later, not now, so the child may not be added yet. That
        // is why updateQuote checks isAdded.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_container,timeChartFragment).commit();
        // Colors must be set before any detail callback, since updateChangeColor reads them.
        // bindChartListener only stores the listener on the child, so it works before the child's
        // views exist.
        initColors();
        bindChartListener();
        // The listener hears about readiness only after the colors and the detail callback are in
        // place.
        if(navigationListener != null){
            navigationListener.onChartReady();
        }
        adjustContentHeight();
    }

    /**
     * Sets the content height to 38% of the screen height. With screenHeight 2000 it is (int)
     * 760.0 = 760 px. The cast assumes ll_content sits inside a FrameLayout.
     */
    private void adjustContentHeight() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) flContainer.getLayoutParams();
        params.height = (int) (DeviceCommon.screenHeight * 0.38f);
        flContainer.setLayoutParams(params);
    }

    private void initColors() {
        // With the red-up setting, rising prices get red text and the red gradient, and falling
        // prices get green. Otherwise the two swap.
        if(AccountManager.getInstance(getContext()).isRedUp()){
            upColor = getResources().getColor(R.color.quote_red_color);
            downColor = getResources().getColor(R.color.quote_green_color);
            upGradient = new int[]{ R.color.quote_time_more_bg_red_start, R.color.quote_time_more_bg_red_end};
            downGradient = new int[]{R.color.quote_time_more_bg_green_start, R.color.quote_time_more_bg_green_end};
        }else{
            downColor = getResources().getColor(R.color.quote_red_color);
            upColor = getResources().getColor(R.color.quote_green_color);
            downGradient = new int[]{ R.color.quote_time_more_bg_red_start, R.color.quote_time_more_bg_red_end};
            upGradient = new int[]{R.color.quote_time_more_bg_green_start, R.color.quote_time_more_bg_green_end};
        }
        // When this check is false, the neutral color comes from public_main_color. Otherwise it
        // is white with alpha 209.
        if(!b_2.b().a()){
            // main color with its alpha reduced to 88%
            neutralColor = b_2.b().a(R.color.public_main_color);
            // For example, an opaque color with alpha 255 becomes alpha (int) (255 * 0.88) = 224,
            // with its RGB kept.
            neutralColor = Color.argb((int)(Color.alpha(neutralColor)*0.88f), Color.red(neutralColor),Color.green(neutralColor),Color.blue(neutralColor));
        }else{
           neutralColor = Color.argb(209,255,255,255);
        }
    }


    /**
     * The quote is forwarded only once the child is added. Before that, the child loads from the
     * arguments it got in initView. The labels show "--" until the next detail callback fills
     * them.
     */
    public void updateQuote(QuotesBean quotesBean, String date) {
        this.date = date;
        if(timeChartFragment.isAdded()) {
            timeChartFragment.updateQuote(quotesBean,date);
        }
        resetPlaceholders();
        updateVolumeVisibility(quotesBean);
    }

    /**
     * Blanks the labels and makes the child drop its quote, pending reload, subscription and chart
     * data. Navigation calls this first, so old values are not shown while the next quote loads.
     */
    public void resetChartState(){
        resetPlaceholders();
        if(timeChartFragment != null) {
            timeChartFragment.releaseResources();
        }
    }

    private void updateVolumeVisibility(QuotesBean quoteBean) {
        // Only a getIsCH value of exactly "1" shows the four volume views. Any other value, null
        // included, hides them, since TextUtils.equals accepts null.
        if(!TextUtils.equals(quoteBean.getIsCH(),"1")){
            tvVolumeTitle.setVisibility(View.GONE);
            tvVolume.setVisibility(View.GONE);
            tvVolumePriceTitle.setVisibility(View.GONE);
            tvVolumePrice.setVisibility(View.GONE);
        }else{
            tvVolumeTitle.setVisibility(View.VISIBLE);
            tvVolume.setVisibility(View.VISIBLE);
            tvVolumePriceTitle.setVisibility(View.VISIBLE);
            tvVolumePrice.setVisibility(View.VISIBLE);
        }
    }

    private void resetPlaceholders() {
        tvDate.setText("--");
        tvAvg.setText("--");
        tvPrice.setText("--");
        tvPriceTitle.setTextColor(b_2.b().a(R.color.sk_main_text));
        tvPrice.setTextColor(b_2.b().a(R.color.sk_main_text));
        tvVolume.setText("--");
        tvVolumePrice.setText("--");
        // Only the background is removed. The isHighlighted flag and the bold typeface stay as
        // they were until the next setHighlighted.
        viewBg.setBackground(null);
    }

    @Override
    @OnClick({R2.id.tv_close, R2.id.ll_pre, R2.id.ll_next})
    public void onClick(View view) {
        // Previous and next reset the chart before the listener is called. Close leaves it as it
        // is.
        if(view.getId() == R.id.tv_close){
            if(navigationListener != null){
                navigationListener.onCloseClick();
            }
        }else if(view.getId() == R.id.ll_pre){
            resetChartState();
            if(navigationListener != null){
                navigationListener.onPreClick();
            }
        }else if(view.getId() == R.id.ll_next){
            resetChartState();
            if(navigationListener != null){
                navigationListener.onNextClick();
            }
        }
    }

    /**
     * Disabling clears clickable, so the row takes no clicks, and dims the label and icon.
     * Enabling restores both.
     */
    public void setPreEnabled(boolean preEnabled) {
        if(preEnabled){
            llPre.setClickable(true);
            tvPre.setTextColor(b_2.b().a(R.color.sk_main_text));
            iconfPre.setTextColor(b_2.b().a(R.color.sk_main_text));
        }else{
            llPre.setClickable(false);
            tvPre.setTextColor(b_2.b().a(R.color.sk_dim_text_color));
            iconfPre.setTextColor(b_2.b().a(R.color.sk_dim_text_color));
        }
    }


    /**
     * Same rules as setPreEnabled, applied to the next row.
     */
    public void setNextEnabled(boolean nextEnabled) {
        if(nextEnabled) {
            llNext.setClickable(true);
            tvNext.setTextColor(b_2.b().a(R.color.sk_main_text));
            iconfNext.setTextColor(b_2.b().a(R.color.sk_main_text));
        }else{
            llNext.setClickable(false);
            tvNext.setTextColor(b_2.b().a(R.color.sk_dim_text_color));
            iconfNext.setTextColor(b_2.b().a(R.color.sk_dim_text_color));
        }
    }

    private void bindChartListener() {
        timeChartFragment.setDetailListener(new QuoteSingleTimeChartFragment.TimeDetailListener() {
            @Override
            public void onDetailChanged(boolean highlight, int position, float price, float closePrice) {
                // Ignores callbacks after the child's releaseResources has cleared its quote.
                if(timeChartFragment.quote == null) return;
                CandleChartData timeMainData = timeChartFragment.mChart.getCandleData().getMainDataSet();

                // Position -1 (sent after each load), or a chart not showing detail, falls back to
                // the last entry in regular weight. Otherwise the touched entry is shown in bold.
                // For example, with 240 entries the position becomes 239.
                if(!timeChartFragment.mChart.isShowingDetail() || position == -1) {
                    setHighlighted(false);
                    position = timeMainData.getEntryCount()-1;
                } else {
                    setHighlighted(true);
                }

                CandleEntry candleEntry = timeMainData.getEntryForXIndex(position);
                // If no entry exists at that index, or the one found has another x index, the
                // labels keep their previous values.
                if(candleEntry == null || candleEntry.getXIndex() != position) return;

                // The price argument is replaced by the entry's close, so the value passed in is
                // not used.
                price = candleEntry.getClose();
                String timeText = "";

                // Relies on getChartEntries having an element at the same index as the candle
                // entry.
                timeText = DateUtils.format(timeChartFragment.getChartEntries().get(position).time,"yyyy-MM-dd HH:mm");

                // Percent change from the close, kept at 0 when the close is 0 so there is no
                // division by zero. For example, price 10.5 and close 10 give 5.0.
                double diff = 0;
                if(closePrice != 0)
                    diff = ((double) (price - closePrice) / (double) closePrice) * 100;

                TimeMainEntry timeMainEntry = (TimeMainEntry) candleEntry.getMainEntry();

                // For ids where alwaysShowAverage is true, the average is shown even when it is 0.
                // Others show "--" for a zero average.
                if (BeanListUtils.alwaysShowAverage(timeChartFragment.quote.id)) {
                    tvAvg.setText(String.format(NumberUtils.formatDecimal(timeMainEntry.getAveragePrice(), timeMainData.decimalDigits, false)));
                } else {
                    if (timeMainEntry.getAveragePrice() == 0F) {
                        tvAvg.setText("--");
                    } else {
                        tvAvg.setText(String.format(NumberUtils.formatDecimal(timeMainEntry.getAveragePrice(), timeMainData.decimalDigits, false)));
                    }
                }

                tvDate.setText(timeText);
                // This must run before the two setTextColor calls, because it is what sets
                // priceColor.
                updateChangeColor(diff);
                tvPrice.setTextColor(priceColor);
                tvPriceTitle.setTextColor(priceColor);
                tvPrice.setText(NumberUtils.formatDecimal(price, timeMainData.decimalDigits, false));

                // Volume and turnover are shown only for quotes whose getIsCH equals "1".
                if(TextUtils.equals("1",timeChartFragment.quote.getIsCH())){
                    updateVolume(true,candleEntry.getmVolume(),candleEntry.getAllPrice());
                }else{
                    updateVolume(false,candleEntry.getmVolume(),candleEntry.getAllPrice());
                }
            }
        });
    }


    /**
     * Bold marks a touched entry. The stored flag also controls whether updateChangeColor draws
     * the gradient.
     */
    public void setHighlighted(boolean highlighted) {
        isHighlighted = highlighted;
        if(highlighted){
            tvPrice.setTypeface(Typeface.DEFAULT_BOLD);
            tvPriceTitle.setTypeface(Typeface.DEFAULT_BOLD);
        }else{
            tvPrice.setTypeface(Typeface.DEFAULT);
            tvPriceTitle.setTypeface(Typeface.DEFAULT);
        }
    }


    public void updateChangeColor(double changeRateVal) {
        // Rounds to 4 decimals, half up, so tiny float remainders count as zero. For example,
        // 0.00004 becomes 0.0000 and is neutral, while -0.00006 becomes -0.0001 and is down. For
        // NaN or infinity the constructor throws, the value stays as it was, and NaN ends in the
        // neutral branch.
        try {
            BigDecimal bigDecimal = new BigDecimal(changeRateVal);
            changeRateVal = bigDecimal.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
        }

        if (changeRateVal > 0) {
            priceColor = upColor;
            currentGradient = upGradient;
        } else if (changeRateVal < 0) {
            priceColor = downColor;
            currentGradient = downGradient;
        } else {
            currentGradient = neutralGradient ;
            priceColor = neutralColor;
        }
        // The gradient is shown only for a highlighted entry. Otherwise the background is removed.
        if(isHighlighted) {
            viewBg.setGradientColors(currentGradient[0], currentGradient[1]);
            viewBg.applyGradient();
        }else{
            viewBg.setBackground(null);
        }
    }


    /**
     * Zero values show "--". Others are formatted from their string form; for example, a volume of
     * 1500.0f is passed as "1500.0". Only the value views are toggled here, with tvVolume's
     * visibility deciding. Their title views follow updateVolumeVisibility.
     */
    public void updateVolume(boolean timeFlag, float volume, double volumePrice) {

        if (timeFlag) {
            tvVolume.setText(volume == 0 ? "--" : numberFormatter.formatNumber("" + volume));
            tvVolumePrice.setText(volumePrice == 0 ? "--" : numberFormatter.formatNumber("" + volumePrice));
            if (tvVolume.getVisibility() == View.GONE) {
                tvVolume.setVisibility(View.VISIBLE);
                tvVolumePrice.setVisibility(View.VISIBLE);
            }
        }else{
            if(tvVolume.getVisibility() == View.VISIBLE){
                tvVolume.setVisibility(View.GONE);
                tvVolumePrice.setVisibility(View.GONE);
            }
        }


    }

    public void setNavigationListener(ChartNavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    /**
     * No presenter or view. The fragment only shows what its child reports.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    @Override
    protected BaseView createView() {
        return null;
    }

    /**
     * onChartReady is called from initView after the child has been committed and the detail
     * callback attached.
     */
    public interface ChartNavigationListener{
        void onCloseClick();
        void onPreClick();
        void onNextClick();
        void onChartReady();
    }



}
