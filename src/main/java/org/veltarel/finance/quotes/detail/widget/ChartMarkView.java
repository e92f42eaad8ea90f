/*
 * Shows the values of the candle the user highlights on a CandleStickChart, in one of two panels
 * of one inflated layout. The five-day panel shows time, price, average, change and optional
 * volume; the K-line panel shows time, open, high, low, close, change and optional volume. The
 * attribute constructor must run first, because it inflates the layout, finds every view and
 * resolves the up, down and flat colors. setmChart then registers a listener whose two callbacks
 * make this view visible, switch panels, format texts with the data set's digits and color them
 * against a base value.
 */
package org.veltarel.finance.quotes.detail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.data.CandleChartData;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.FiveDayMainEntry;
import com.alnobex.corechart.data.XAxisValue;
import com.alnobex.corechart.listener.KHighlightListener;
import com.alnobex.corechart.utils.ChartUtils;

import java.math.BigDecimal;

import org.ellalix.utils.NumberFormatter2;
import org.veltarel.finance.common.AccountManager;
import org.veltarel.finance.quotes.R;

import cn.feng.skin.manager.d.b_2;

/**
 * K线或五日图中选中点的数据标记视图
 */

public class ChartMarkView extends FrameLayout {
    private CandleStickChart chart;
    private ConstraintLayout fiveLayout;
    private TextView fiveTimeView;
    private TextView fivePriceView;
    private TextView fiveAvgView;
    private TextView fiveRatioPercentView;
    private TextView fiveRatioView;
    private LinearLayout fiveVolumeLayout;
    private TextView fiveVolumeView;
    private LinearLayout fiveVolumePriceLayout;
    private TextView fiveVolumePriceView;
    private int fiveColor;
    private ConstraintLayout klineLayout;
    private TextView openView;
    private TextView highView;
    private TextView ratioView;
    private TextView closeView;
    private TextView lowView;
    private LinearLayout volumeLayout;
    private TextView volumeView;
    private LinearLayout volumePriceLayout;
    private TextView volumePriceView;
    private TextView timeView;
    private Context context;
    private String timeText;
    private String openText;
    private String closeText;
    private String highText;
    private String lowText;
    private String volumeText;
    private String volumePriceText;
    private String fiveVolumeText;
    private String fiveVolumePriceText;
    private int upColor;
    private int downColor;
    private int flatColor;
    /**
     * Chosen in the five-day callback from the sign of the change amount, and shared by the price
     * view and both change views.
     */
    private int currentColor;
    private String changeText;
    private String changePercentText;
    private String changeAmountText;
    private String fivePriceText;
    private String fiveAvgText;
    private View extraDivider;
    /**
     * Set only when the full layout is inflated; otherwise it stays null and no barrier references
     * are set.
     */
    private Barrier volumeBarrier;

    /**
     * Inflates no layout and sets no views or colors, so only the attribute constructor produces a
     * view the highlight callbacks can fill.
     */
    public ChartMarkView(Context context) {
        super(context);
    }


    public ChartMarkView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        // kind_type 0, which is also the default when the attribute is missing, inflates the
        // compact layout; any other value inflates the full layout, the only one from which
        // barrier_2 is read.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ChartMarkView);
        View chartView;
        if (typedArray.getInt(R.styleable.ChartMarkView_kind_type, 0) == 0) {
            chartView = LayoutInflater.from(context).inflate(R.layout.quote_chart_mark_view, this);
        } else {
            chartView = LayoutInflater.from(context).inflate(R.layout.quote_chart_full_mark_view, this);
            // Assigned before initViews, because findFiveViews checks volumeBarrier to decide
            // whether to set its references.
            volumeBarrier = chartView.findViewById(R.id.barrier_2);
        }
        typedArray.recycle();
        initViews(context, chartView);
        initColors();
    }


    /**
     * Finds the two panel containers first, since both find methods search inside them.
     */
    private void initViews(Context context, View chartView) {
        klineLayout = chartView.findViewById(R.id.cons_klayout);
        fiveLayout = chartView.findViewById(R.id.cons_five);
        findKlineViews();
        findFiveViews();
    }

    /**
     * Colors are resolved only here, so a later change to isRedUp does not affect an existing
     * view. When isRedUp() is true the red resource is the up color and green is the down color;
     * otherwise they swap.
     */
    private void initColors() {
        flatColor = b_2.b().a(R.color.sk_secondary_text_color);
        if (AccountManager.getInstance(context).isRedUp()) {//普通涨跌色
            upColor = b_2.b().a(R.color.quote_red_color);
            downColor = b_2.b().a(R.color.quote_green_color);
        } else {
            downColor = b_2.b().a(R.color.quote_red_color);
            upColor = b_2.b().a(R.color.quote_green_color);
        }
    }


    private void findKlineViews() {
        timeView = klineLayout.findViewById(R.id.tv_time);

        openView = klineLayout.findViewById(R.id.tv_open);
        highView = klineLayout.findViewById(R.id.tv_high);

        ratioView = klineLayout.findViewById(R.id.tv_ratio);

        closeView = klineLayout.findViewById(R.id.tv_close);

        lowView = klineLayout.findViewById(R.id.tv_low);

        volumeLayout = klineLayout.findViewById(R.id.ll_volume);
        volumeView = klineLayout.findViewById(R.id.tv_volume);
        volumePriceLayout = klineLayout.findViewById(R.id.ll_volume_price);
        volumePriceView = klineLayout.findViewById(R.id.tv_volume_price);

    }

    private void findFiveViews() {
        fiveTimeView = fiveLayout.findViewById(R.id.tv_five_time);

        fivePriceView = fiveLayout.findViewById(R.id.tv_five_price);

        fiveAvgView = fiveLayout.findViewById(R.id.tv_five_avg);
        fiveRatioPercentView = fiveLayout.findViewById(R.id.tv_five_ration_percent);

        fiveRatioView = fiveLayout.findViewById(R.id.tv_five_ration);

        fiveVolumeLayout = fiveLayout.findViewById(R.id.ll_five_volume);
        fiveVolumeView = fiveLayout.findViewById(R.id.tv_five_volume);
        fiveVolumePriceLayout = fiveLayout.findViewById(R.id.ll_five_volume_price);
        fiveVolumePriceView = fiveLayout.findViewById(R.id.tv_five_volume_price);
        // The barrier references both five-day volume rows, so constraints placed against it
        // follow whichever row extends furthest.
        if (volumeBarrier != null) {
            volumeBarrier.setReferencedIds(new int[]{fiveVolumeLayout.getId(), fiveVolumePriceLayout.getId()});
        }
    }

    /**
     * Stores the chart first, because bindChartListener calls setmKHighListener on it and the
     * callbacks read it on every highlight.
     */
    public void setmChart(CandleStickChart chart) {
        this.chart = chart;
        bindChartListener();
    }


    /**
     * Colors by the sign of current minus base: current 10.5 and base 10.2 give 0.3, so upColor; a
     * negative difference gives downColor and exactly zero gives flatColor.
     */
    public void setColorByValue(TextView textView, final float current, final float base) {
        //current 为当前值，base 为基准值
        float dx = current - base;
        if (dx > 0) {
            textView.setTextColor(upColor);
        } else if (dx < 0) {
            textView.setTextColor(downColor);
        } else {
            textView.setTextColor(flatColor);
        }
    }


    private void bindChartListener() {
        chart.setmKHighListener(new KHighlightListener() {
            @Override
            public void onFiveDayHighlight(CandleEntry
                                  item, float chg, int pos, FiveDayMainEntry fiveDayMainEntry) {
                // Five-day callback: item is the highlighted point, chg is the base value that the
                // price and the average are compared with, and pos indexes the chart's x labels.
                setVisibility(VISIBLE);

                fiveLayout.setVisibility(View.VISIBLE);
                klineLayout.setVisibility(View.GONE);

                // The volume and turnover rows appear only when the data set's showVolume is set;
                // a zero volume or amount is shown as "--" instead of a formatted number.
                if (((CandleChartData) chart.getCandleData().getDataSet())
                        .showVolume) {//大盘五日显示
                    fiveVolumeLayout.setVisibility(VISIBLE);
                    fiveVolumePriceLayout.setVisibility(VISIBLE);
                    if (extraDivider != null){
                        extraDivider.setVisibility(VISIBLE);
                    }
                    if (item.getmVolume() != 0) {
                        fiveVolumeText = formatVolume(item.getmVolume());
                    } else {
                        fiveVolumeText = "--";
                    }

                    if (item.getAllPrice() != 0) {
                        fiveVolumePriceText = NumberFormatter2.formatAmount("" + item.getAllPrice());
                    } else {
                        fiveVolumePriceText = "--";
                    }

                } else {
                    fiveVolumeLayout.setVisibility(GONE);
                    fiveVolumePriceLayout.setVisibility(GONE);
                    if (extraDivider != null){
                        extraDivider.setVisibility(GONE);
                    }
                }

                timeText = ((XAxisValue) chart.getCandleData()
                        .getXValues().get(pos)).label;
                changeText = ChartUtils.format(item.getClose
                                (), chg
                );

                // The change amount is close minus chg, computed on their string forms by
                // NumberFormatter2.subtract. fchg first parses the close for the price text, then
                // is reused for the difference, and the sign of that difference drives the colors
                // below. Example: close 10.50 and chg 10.20 give 0.30, formatted with the data
                // set's digits and prefixed with "+".
                String volume = NumberFormatter2.subtract(item.getClose() + "", chg + "");
                double fchg = ChartUtils.parseDouble(item.getClose() + "");
                fivePriceText = ChartUtils.format(fchg, ((CandleChartData) chart.getCandleData().getDataSet()).digits);
                fchg = ChartUtils.parseDouble(volume);
                changeAmountText = ChartUtils.format(fchg, ((CandleChartData) chart.getCandleData().getDataSet()).digits);
                // With showZeroAverage the average is always formatted, even when it is 0;
                // otherwise an average of exactly 0 becomes "--", which is later shown in
                // flatColor.
                if (chart.getCandleData().showZeroAverage()) {
                    fiveAvgText = ChartUtils.format(fiveDayMainEntry.getAverage(), ((CandleChartData) chart.getCandleData().getDataSet()).digits);
                } else {
                    if (fiveDayMainEntry.getAverage() == 0f)
                        fiveAvgText = "--";
                    else
                        fiveAvgText = ChartUtils.format(fiveDayMainEntry.getAverage(), ((CandleChartData) chart.getCandleData().getDataSet()).digits);
                }


                // Only a positive difference gets a "+" prefix on both change texts; the chosen
                // color is reused for the price view and both change views.
                if (fchg > 0) {
                    currentColor = upColor;
                    changeAmountText = "+" + changeAmountText;
                    changeText = "+" + changeText;
                } else if (fchg < 0) {
                    currentColor = downColor;
                } else {
                    currentColor = flatColor;
                }

                fiveTimeView.setText(timeText);
                fivePriceView.setText(fivePriceText);
                fivePriceView.setTextColor(currentColor);
                // A real average is colored by comparing its parsed text with chg, the same base
                // the price is measured against.
                if (TextUtils.equals("--", fiveAvgText)) {
                    fiveAvgView.setTextColor(flatColor);
                } else {
                    setColorByValue(fiveAvgView
                            , NumberFormatter2.parseFloat(fiveAvgText)
                            ,
                            chg//传入意义是基准值
                    );
                }
                fiveAvgView.setText(fiveAvgText);

                fiveRatioPercentView.setText(changeText);
                fiveRatioPercentView.setTextColor(currentColor);
                fiveRatioView.setText(changeAmountText);
                fiveRatioView.setTextColor(currentColor);

                // The volume texts are set even when their rows are hidden, so a hidden row may
                // hold values from an earlier highlight.
                fiveVolumePriceView.setText(fiveVolumePriceText);
                fiveVolumeView.setText(fiveVolumeText);

            }

            @Override
            public void onKLineHighlight(CandleEntry
                                  item, CandleEntry preItem, int pos) {
                // K-line callback: preItem is the previous candle passed in, which may be null,
                // and pos indexes both the x labels and the data set's entries.
                setVisibility(VISIBLE);

                fiveLayout.setVisibility(View.GONE);
                klineLayout.setVisibility(View.VISIBLE);
                // Same volume handling as the five-day panel: the rows appear only when showVolume
                // is set, and a zero volume or amount shows as "--".
                boolean hasVolume = ((CandleChartData) chart.getCandleData().getDataSet())
                        .showVolume;

                if (hasVolume) {
                    volumeLayout.setVisibility(VISIBLE);
                    volumePriceLayout.setVisibility(VISIBLE);

                    if (item.getmVolume() != 0) {
                        volumeText = formatVolume(item.getmVolume());

                    } else {

                        volumeText = "--";
                    }

                    if (item.getAllPrice() != 0) {

                        volumePriceText = NumberFormatter2.formatAmount(item.getAllPrice() + "");

                    } else {
                        volumePriceText = "--";
                    }

                } else {

                    volumeLayout.setVisibility(GONE);
                    volumePriceLayout.setVisibility(GONE);
                }

                timeText = ((XAxisValue) chart.getCandleData().getXValues().get(pos)).label;
                openText = ChartUtils.format(item.getOpen
                                ()

                        , ((CandleChartData) chart.getCandleData().getDataSet()).digits);
                closeText = ChartUtils.format((double) item
                                .getClose

                                        ()
                        , ((CandleChartData) chart.getCandleData().getDataSet
                                ()).digits);
                highText = ChartUtils.format((double) item
                                .getHigh
                                ()
                        , ((CandleChartData) chart.getCandleData().getDataSet
                                ()).digits);
                lowText = ChartUtils.format((double) item
                                .getLow

                                        ()
                        , ((CandleChartData) chart.getCandleData().getDataSet
                                ()).digits);

                // ratio is the base for the colors: the previous candle's close, or the
                // highlighted candle's own open when pos is 0, which overrides preItem. If preItem
                // is null at a later position, ratio stays 0, so any positive price colors up.
                // Example: at pos 0 with open 10 and close 11, the close colors up and the open,
                // equal to its base, is flat.
                float ratio = 0;
                if (preItem != null) {
                    ratio = preItem.getClose();
                }
                if (pos == 0) {
                    ratio = item.getOpen();
                }


                // The change percent uses a different base from the colors: the data set entry at
                // pos - 1, or at pos itself for the first candle, so the first candle's close is
                // measured against its own close.
                CandleEntry
                        entryPre;
                if (pos > 0) {
                    entryPre = chart.getCandleData()
                            .getDataSet().getEntryForIndex(pos
                            - 1);
                } else {
                    entryPre = chart.getCandleData()
                            .getDataSet().getEntryForIndex(pos
                    );
                }
                // A missing entry is replaced by a placeholder CandleEntry at pos, so getClose()
                // can still be called.
                if (entryPre == null) {

                    entryPre = new CandleEntry(pos, 0, 0, 0, 0, 0, 1);
                }

                changePercentText = ChartUtils
                        .formatRatio(item.getClose
                                (), entryPre
                                .getClose
                                ()
                        );

                timeView.setText(timeText);
                openView.setText(openText);
                setColorByValue(openView
                        , item.getOpen
                        (),
                        ratio
                );
                closeView.setText(closeText);
                setColorByValue(closeView, item.getClose
                        (),
                        ratio);
                highView.setText(highText);
                setColorByValue(highView
                        , item.getHigh
                        ()
                        , ratio
                );

                lowView.setText(lowText);
                setColorByValue(lowView, item.getLow
                                ()
                        ,
                        ratio
                );

                ratioView.setText(changePercentText);
                // A percent text of exactly "0.00%" is forced to flatColor even if the close
                // differs slightly from ratio; any other text is colored by close against ratio.
                if (TextUtils.equals("0.00%", changePercentText)) {
                    ratioView.setTextColor(flatColor);
                } else {
                    setColorByValue(ratioView
                            , item.getClose
                            (),
                            ratio
                    );
                }

                volumeView.setText(volumeText);
                volumePriceView.setText(volumePriceText);

            }
        });
    }

    /**
     * Above 100,000,000 the volume is divided by 1.0E8 and given the suffix 亿; above 10,000 it is
     * divided by 1.0E4 and given the suffix 万, both with two decimals. Otherwise it is truncated
     * to an int. Example: 123456 becomes 12.3456, rounded to "12.35万"; exactly 10000 is not above
     * the limit and stays "10000".
     */
    private String formatVolume(float volume) {
        String vol = "";

        if (volume > 1.0E8F) {
            vol = formatDecimal(volume / 1.0E8F) + "亿";
        } else if (volume > 1.0E4F) {
            vol = formatDecimal(volume / 1.0E4F) + "万";
        } else {
            vol = (int) volume + "";

        }
        return vol;
    }

    /**
     * new BigDecimal(float) takes the float's exact binary value, which is then rounded half-up to
     * two places, so the text always has two decimals, as in "2.50" for 2.5.
     */
    private String formatDecimal(float frac) {
        BigDecimal bigDecimal = new BigDecimal(frac);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);

        return bigDecimal + "";
    }
}
