package org.veltarel.finance.quotes.detail.activity;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import cn.feng.skin.manager.d.b_2;
import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.components.XAxis;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.CandleChartData;
import com.alnobex.corechart.utils.ChartColorPalette;
import com.alnobex.corechart.utils.DigitsValueFormatter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import org.ellalix.utils.DisplayUtil;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberParseUtil;
import org.ellalix.utils.PixelUtil;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.AccountManager;
import org.veltarel.finance.common.chart.GoldenSectionHelper;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.cache.QuoteAdCache;
import org.veltarel.finance.quotes.detail.callback.QuotesDetailCallback;
import org.veltarel.finance.quotes.detail.helper.QuotesDataHelper;
import org.veltarel.finance.quotes.detail.module.CandleBean;
import org.veltarel.finance.quotes.indicator.IndicatorManager;
import org.veltarel.finance.tools.BeanListUtils;
import org.veltarel.finance.tools.DensityUtil;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.trade.modules.TimePointModule;
import org.veltarel.finance.trade.modules.TimeRegionModule;
import org.veltarel.finance.utils.ChartDimens;
import org.veltarel.tradeservice.callback.TradeServiceCallbacks;

/**
 * Base for quote detail screens. It styles the candle chart for the current theme and color
 * convention, computes golden-section lines, and filters time-share and candle data before
 * drawing.
 */
public abstract class QuotesBaseActivity extends AbstractActivity implements QuotesDetailCallback, TradeServiceCallbacks.TradeServiceCallback {


    protected String qid = "";
    protected int currentType = 101;
    protected QuotesBean bean;
    protected AccountManager settingData;

    protected NumberFormatter formatUtil;

    List<TimeModule> timeModules;
    /**
     * Stays -1 until the digit count is known. setChartStyle skips the digit formatter while it is
     * -1.
     */
    protected int digits = -1;
    QuotesDataHelper quotesPresenter;
    private long[] rangeStarts;
    private long[] endTimes;
    CandleStickChart candleChart;
    ArrayList<CandleBean> candleBeans;
    IndicatorManager indicatorManager;
    GoldenSectionHelper chartHelper;
    /**
     * Sets indicator colors from resources only, the same for every theme branch and color
     * convention. setChartStyle calls it near the end, after the branch-specific colors.
     */
    private void applyIndicatorColors(CandleChartData chartData) {
        chartData.coreColor = getResources().getColor(R.color.qo_indi_support_core);
        chartData.pressureColor = getResources().getColor(R.color.qo_indi_support_pressure);
        chartData.supportColor = getResources().getColor(R.color.qo_indi_support_support);

        chartData.cgRiseColor = getResources().getColor(R.color.qo_indi_cg_red);
        chartData.cgFallColor = getResources().getColor(R.color.qo_indi_cg_green);
        chartData.cgLineColor = getResources().getColor(R.color.qo_indi_cg_line);

        chartData.bdsbSilverColor = getResources().getColor(R.color.qo_indi_bdsb_slive);
        chartData.bdsbGoldColor = getResources().getColor(R.color.qo_indi_bdsb_gold);

        chartData.maColors = new int[]{
                getResources().getColor(R.color.qo_indi_ma1), getResources().getColor(R.color.qo_indi_ma2),
                getResources().getColor(R.color.qo_indi_ma3), getResources().getColor(R.color.qo_indi_ma4),
                getResources().getColor(R.color.qo_indi_ma5), getResources().getColor(R.color.qo_indi_ma6),
                getResources().getColor(R.color.qo_indi_ma7), getResources().getColor(R.color.qo_indi_ma8)
        };
        chartData.sarColor = getResources().getColor(R.color.qo_indi_sar);
        chartData.bbiColor = getResources().getColor(R.color.qo_indi_bbi);
    }

    protected void updateGoldenSection(CandleChartData chartData) {
        if (chartData == null) {
            return;
        }

        // An empty qid, a disabled helper, an unset endpoint or an empty ratio set all reset both
        // arrays to zero length rather than null. Drawing code then sees no golden lines instead
        // of stale ones.
        if (TextUtils.isEmpty(qid) || !chartHelper.isEnabled(qid)) {
            chartData.goldenSectionPrices = new float[]{};
            chartData.goldenSectionLabels = new String[]{};
            return;
        }

        float low = chartHelper.getStartPrice(qid);
        float high = chartHelper.getEndPrice(qid);
        // A zero endpoint counts as not set. The comparison is exact, so only a price of exactly 0
        // clears the lines.
        if (low == 0 || high == 0) {
            chartData.goldenSectionPrices = new float[]{};
            chartData.goldenSectionLabels = new String[]{};
            return;
        }

        HashSet<Float> sections = chartHelper.getRatios(qid);
        int sectionSize = sections.size();
        if (sectionSize == 0) {
            chartData.goldenSectionPrices = new float[]{};
            chartData.goldenSectionLabels = new String[]{};
            return;
        }

        // Two extra slots hold the endpoints. Index 0 is low, labeled "1.000", and the last index
        // is high, labeled "0.000". This matches interpolatePrice, where rate 1 gives low and rate
        // 0 gives high.
        chartData.goldenSectionPrices = new float[sectionSize + 2];
        chartData.goldenSectionLabels = new String[sectionSize + 2];
        chartData.goldenSectionPrices[0] = low;
        chartData.goldenSectionPrices[sectionSize + 1] = high;
        chartData.goldenSectionLabels[0] = "1.000";
        chartData.goldenSectionLabels[sectionSize + 1] = "0.000";

        int index = 1;
        // HashSet iteration order is unspecified, so the middle entries follow hash order rather
        // than ratio order. Only index 0 and the last index have fixed positions.
        for (float rate : sections) {
            chartData.goldenSectionPrices[index] = interpolatePrice(low, high, rate);
            chartData.goldenSectionLabels[index] = formatUtil.format(rate, 3, false);
            index++;
        }
    }

    float interpolatePrice(float low, float high, float rate) {
        int maxDigits = Math.max(ChartDimens.getDigits(DensityUtil.formatNumber(low + ""), false), ChartDimens.getDigits(DensityUtil.formatNumber(high + ""), false));
        // The rate is measured down from high. For example, low 100, high 200 and rate 0.618 give
        // 200 + (100 - 200) * 0.618 = 138.2.
        float val = high + (low - high) * rate;
        // The value is formatted with the larger digit count of the two endpoints and parsed back.
        // This keeps a golden line no more precise than the prices it spans.
        return NumberParseUtil.toFloat(formatUtil.format(val, maxDigits, false));
    }


    protected String longToStr(long time, boolean show4Year) {

        String format = "HH:mm";

        SimpleDateFormat sdf = getPatternFormat(format);

        return sdf.format(getCachedDate(time));
    }

    protected String longToStr(long time) {
        return longToStr(time, false);
    }


    /**
     * With show4Year the time of day is dropped and only yyyy-MM-dd is returned. ChartTimeResolver
     * relies on this to compare dates.
     */
    protected String longToStr_k(long time, boolean show4Year) {
        String format = "MM-dd HH:mm";
        if (show4Year) {
            format = "yyyy-MM-dd";
        }

        SimpleDateFormat sdf = getPatternFormat(format);

        return sdf.format(getCachedDate(time));
    }


    /**
     * Turns a yyyyMMdd string into MM/dd. A string that fails to parse yields an empty string, not
     * null.
     */
    protected String pase5DayDate(String date) {
        SimpleDateFormat sdf = getPatternFormat("yyyyMMdd");
        Date d = null;
        try {
            d = sdf.parse(date);
            sdf = getPatternFormat("MM/dd");
            return sdf.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Any exception during formatting yields "--".
     */
    protected String pase5DayXAxis(long time) {
        try {
            SimpleDateFormat sdf = getPatternFormat("MM/dd HH:mm");
            return sdf.format(getCachedDate(time));
        } catch (Exception e) {

        }
        return "--";
    }

    protected boolean formateTime(long time) {
        long startTime, endTime;
        if (rangeStarts == null || endTimes == null) {
            return false;
        }
        if (rangeStarts.length == 0 || endTimes.length == 0) {
            return false;
        }
        // Only the outer bounds are checked: the first entry of rangeStarts and the last of
        // endTimes, both inclusive. A time falling in a gap between ranges still returns true.
        // Null or empty arrays return false.
        startTime = rangeStarts[0];
        endTime = endTimes[endTimes.length - 1];
        if (time < startTime || time > endTime) {
            return false;
        }

        return true;
    }

    protected boolean formatFiveTime(long time) {
        if (timeModules == null || timeModules.size() == 0) {
            return false;
        }
        TimeModule timeModule = timeModules.get(0);
        if (timeModule == null || timeModule.region == null || timeModule.region.size() == 0) {
            return false;
        }
        // Only the end of the last region of the first module is checked. There is no lower bound,
        // so any earlier time returns true. A missing module list, module or region list returns
        // false.
        TimeRegionModule region = timeModule.region.get(timeModule.region.size() - 1);
        long endTime;
        endTime = region.end;
        if (time > endTime) {

            return false;
        }
        return true;
    }

    protected void formatData(List<CandleBean> beans) {

        // Iterating backwards means a removal never shifts the elements still waiting to be
        // checked.
        for (int i = beans.size() - 1; i >= 0; i--) {

            CandleBean bean1 = beans.get(i);

            // A bar is dropped if any one of open, close, high or low is zero or negative.
            if (bean1.open <= 0 || bean1.close <= 0 || bean1.high <= 0 || bean1.low <= 0) {
                beans.remove(bean1);
            }
        }
    }

    protected void formatData(TimeModule timeModule) {

        for (int i = 0; i < timeModule.region.size(); i++) {

            TimeRegionModule timeRegionModule = timeModule.region.get(i);
            long start = timeRegionModule.start;
            long end = timeRegionModule.end;

            for (int j = timeRegionModule.quotes.size() - 1; j >= 0; j--) {

                TimePointModule timePointModule = timeRegionModule.quotes.get(j);

                // Non-positive prices are dropped unless BeanListUtils.allowsZeroPrice accepts
                // this module id. The continue skips the range and order checks for a dropped
                // point.
                if (!BeanListUtils.allowsZeroPrice(timeModule.id) && timePointModule.price <= 0) {
                    timeRegionModule.quotes.remove(timePointModule);
                    continue;
                }

                // The bounds are inclusive: a point exactly at the region start or end is kept.
                if (timePointModule.time < start || timePointModule.time > end) {
                    timeRegionModule.quotes.remove(timePointModule);
                }

                // Walking from the end means a removal at j leaves index j-1 in place. So
                // quotes.get(j - 1) is still the not-yet-visited predecessor of this point.
                if (j > 0) {
                    TimePointModule timePointModule1 = timeRegionModule.quotes.get(j - 1);
                    //时间不对 丢弃
                    if (timePointModule1.time > timePointModule.time) {
                        timeRegionModule.quotes.remove(timePointModule);
                    }
                }


            }
        }
    }

    protected void invidateData(ArrayList<CandleBean> candleBeans, boolean needCalMaxMin, boolean needScroll2End, boolean needReloadBugs) {
        candleChart.setVisibility(View.VISIBLE);
        indicatorManager.getCalculator().setData(this.candleBeans);//更新指标计算数据

        initData(candleBeans, needCalMaxMin, needScroll2End, needReloadBugs);
    }

    protected void setCharIndex() {
        GoldenSectionHelper.refresh(this.chartHelper);
    }

    protected void setChartStyle(final CandleChartData candleChartData) {

        candleChartData.setCardColor(b_2.b().a(R.color.sk_card_color));
        candleChartData.cardTextColor = b_2.b().a(R.color.sk_main_text);

        // Half a dp in pixels, shared by the axis lines and grid lines of both axes.
        float lineWidth = DisplayUtil.dp2px(QuotesBaseActivity.this, 0.5f);

        //设置坐标轴样式
        candleChart.getAxisLeft().setAxisLineWidth(lineWidth);
        candleChart.getXAxis().setAxisLineWidth(lineWidth);
        candleChart.getAxisLeft().setGridLineWidth(lineWidth);
        candleChart.getXAxis().setGridLineWidth(lineWidth);
        CandleChartData candleData = candleChartData;


        // The first branch is taken when b_2.b().a() returns false and uses the light rise/fall
        // palettes. The else branch uses the dark ones.
        if (!b_2.b().a()) {
            candleData.setSubTextColor(Color.argb(230, 56, 78, 104));
            candleData.setLabelTextColor(Color.WHITE);

            candleData.setPanelColor(Color.parseColor("#242731"));
            candleData.setShadowColor(Color.argb(128, 0, 0, 0));

            candleData.setMarkerTextColor(getResources().getColor(R.color.public_word_white));
            candleData.setAreaColor(Color.argb(0, 0, 0, 0));

            candleData.setGoldLineColor(Color.rgb(188, 131, 0));
            candleData.setBlueLineColor(Color.rgb(25, 163, 214));
            candleData.setPurpleLineColor(Color.rgb(207, 125, 200));
            candleData.setOrangeLineColor(Color.rgb(241, 134, 31));
            candleData.gridLineColor = Color.rgb(174, 174, 174);
            candleData.rangeBackgroundColors = new int[]{

                    Color.parseColor("#E6002544"),
                    Color.parseColor("#E6002544"),
                    Color.parseColor("#E60E2F00"),
                    Color.parseColor("#E6372200"),
                    Color.parseColor("#E6381300")
            };
            candleData.crossLineColor = Color.rgb(255, 255, 255);

            //5日线颜色
            candleData.setBeforeYesterdayColor(getResources().getColor(R.color.qo_k_muti_beforyestoday_color));
            candleData.setYesterdayColor(getResources().getColor(R.color.qo_k_muti_yestoday_color));
            candleData.setTodayColor(getResources().getColor(R.color.qo_k_muti_today_color));


            //设置指标的多空背景色
            if (settingData.isRedUp()) {
                //涨红跌绿

                candleData.upCandleColor = getResources().getColor(R.color.qo_k_red_color);
                candleData.downCandleColor = getResources().getColor(R.color.qo_k_green_color);

                candleData.setIncreasingColor(getResources().getColor(R.color.quote_red_color));
                candleData.setDecreasingColor(getResources().getColor(R.color.quote_green_color));

                candleData.setMaxPriceColor(getResources().getColor(R.color.public_red_maxmin_price));
                candleData.setMinPriceColor(getResources().getColor(R.color.public_green_maxmin_price));


                candleData.setIncreasingVolumeColor(getResources().getColor(R.color.qo_k_red_color));
                candleData.setDecreasingVolumeColor(getResources().getColor(R.color.qo_k_green_color));


                candleData.cgFallColor = b_2.b().a(R.color.quote_green_color);
                candleData.cgRiseColor = b_2.b().a(R.color.quote_red_color);

                candleData.cgRiseTextColor = b_2.b().a(R.color.qo_cg_more_text);
                candleData.cgRiseBgColor = b_2.b().a(R.color.qo_cg_more_bg);
                candleData.cgFallTextColor = b_2.b().a(R.color.qo_cg_empty_text);
                candleData.cgFallBgColor = b_2.b().a(R.color.qo_cg_empty_bg);

            } else {
                //涨绿跌红

                candleData.upCandleColor = getResources().getColor(R.color.qo_k_green_color);
                candleData.downCandleColor = getResources().getColor(R.color.qo_k_red_color);

                candleData.setIncreasingColor(getResources().getColor(R.color.quote_green_color));
                candleData.setDecreasingColor(getResources().getColor(R.color.quote_red_color));
                candleData.setMaxPriceColor(getResources().getColor(R.color.public_green_maxmin_price));
                candleData.setMinPriceColor(getResources().getColor(R.color.public_red_maxmin_price));

                candleData.setIncreasingVolumeColor(getResources().getColor(R.color.qo_k_green_color));
                candleData.setDecreasingVolumeColor(getResources().getColor(R.color.qo_k_red_color));

                candleData.cgRiseColor = b_2.b().a(R.color.quote_green_color);
                candleData.cgFallColor = b_2.b().a(R.color.quote_red_color);

                candleData.cgFallTextColor = b_2.b().a(R.color.qo_cg_more_text);
                candleData.cgFallBgColor = b_2.b().a(R.color.qo_cg_more_bg);
                candleData.cgRiseTextColor = b_2.b().a(R.color.qo_cg_empty_text);
                candleData.cgRiseBgColor = b_2.b().a(R.color.qo_cg_empty_bg);
            }
            candleData.setSecondaryTextColor(Color.argb(178, 0, 0, 0));
            candleData.riseColors = ChartColorPalette.lightRiseColors;
            candleData.fallColors = ChartColorPalette.lightFallColors;
            candleData.markTextColor = Color.parseColor("#C08800");
            candleData.markBgColor = Color.parseColor("#B3FFF6E9");

            candleData.tipTextColor = Color.parseColor("#C08800");
            candleData.tipBgColor = Color.parseColor("#B3FFF6E9");


            candleData.warmBgColor = Color.parseColor("#F2CEB8");
            candleData.coolBgColor = Color.parseColor("#BEDFF0");

        } else {
            int dark_k_grid_bg_color = Color.rgb(40, 45, 59);
            candleData.setSubTextColor(Color.argb(230, 145, 150, 155));
            candleData.setLabelTextColor(getResources().getColor(R.color.th_bg_grey_night));

            candleData.setDimTextColor(Color.parseColor("#51545C"));
            candleData.setShadowColor(Color.argb(128, 0, 0, 0));

            candleData.setMarkerTextColor(getResources().getColor(R.color.tr_main_color_gray_light));
            candleData.crossLineColor = getResources().getColor(R.color.tr_main_color_gray_light);
            candleData.setPanelColor(Color.parseColor("#242731"));
            candleData.setAreaColor(Color.argb(0, 0, 0, 0));

            candleData.setGoldLineColor(Color.rgb(188, 131, 0));
            candleData.gridLineColor = Color.rgb(101, 108, 114);
            candleData.supportColor = Color.parseColor("#00A196");
            candleData.coreColor = Color.parseColor("#3A78C4");
            candleData.pressureColor = Color.parseColor("#D47D34");
            candleData.rangeBackgroundColors = new int[]{

                    Color.parseColor("#E6002544"),
                    Color.parseColor("#E6002544"),
                    Color.parseColor("#E60E2F00"),
                    Color.parseColor("#E6372200"),
                    Color.parseColor("#E6381300")
            };
            candleData.setBlueLineColor(Color.rgb(25, 163, 214));
            candleData.setPurpleLineColor(Color.rgb(207, 125, 200));
            candleData.setOrangeLineColor(Color.rgb(241, 134, 31));

            //5日线颜色
            candleData.setBeforeYesterdayColor(Color.rgb(244, 135, 30));
            candleData.setYesterdayColor(Color.rgb(16, 146, 192));
            candleData.setTodayColor(Color.rgb(203, 99, 194));

            // Red-up and the else branch swap every rise/fall pair, including the cg text and
            // background colors. The qo_cg_more_* colors go to rise here and to fall in the else
            // branch. The same holds in the first theme branch.
            if (settingData.isRedUp()) {
                //涨红跌绿

                candleData.upCandleColor = getResources().getColor(R.color.qo_k_red_color);
                candleData.downCandleColor = getResources().getColor(R.color.qo_k_green_color);

                candleData.setIncreasingColor(b_2.b().a(R.color.quote_red_color));
                candleData.setDecreasingColor(b_2.b().a(R.color.quote_green_color));

                candleData.setMaxPriceColor(getResources().getColor(R.color.public_red_maxmin_price));
                candleData.setMinPriceColor(getResources().getColor(R.color.public_green_maxmin_price));

                candleData.setIncreasingVolumeColor(getResources().getColor(R.color.public_volum_red_color));
                candleData.setDecreasingVolumeColor(getResources().getColor(R.color.public_volum_green_color));
                candleData.cgFallColor = b_2.b().a(R.color.quote_green_color);
                candleData.cgRiseColor = b_2.b().a(R.color.quote_red_color);

                candleData.cgRiseTextColor = b_2.b().a(R.color.qo_cg_more_text);
                candleData.cgRiseBgColor = b_2.b().a(R.color.qo_cg_more_bg);
                candleData.cgFallTextColor = b_2.b().a(R.color.qo_cg_empty_text);
                candleData.cgFallBgColor = b_2.b().a(R.color.qo_cg_empty_bg);

            } else {
                //涨绿跌红

                candleData.upCandleColor = getResources().getColor(R.color.qo_k_green_color);
                candleData.downCandleColor = getResources().getColor(R.color.qo_k_red_color);
                candleData.setIncreasingColor(b_2.b().a(R.color.quote_green_color));
                candleData.setDecreasingColor(b_2.b().a(R.color.quote_red_color));

                candleData.setMaxPriceColor(getResources().getColor(R.color.public_green_maxmin_price));
                candleData.setMinPriceColor(getResources().getColor(R.color.public_red_maxmin_price));


                candleData.setIncreasingVolumeColor(getResources().getColor(R.color.public_volum_green_color));
                candleData.setDecreasingVolumeColor(getResources().getColor(R.color.public_volum_red_color));

                candleData.cgRiseColor = b_2.b().a(R.color.quote_green_color);
                candleData.cgFallColor = b_2.b().a(R.color.quote_red_color);

                candleData.cgFallTextColor = b_2.b().a(R.color.qo_cg_more_text);
                candleData.cgFallBgColor = b_2.b().a(R.color.qo_cg_more_bg);
                candleData.cgRiseTextColor = b_2.b().a(R.color.qo_cg_empty_text);
                candleData.cgRiseBgColor = b_2.b().a(R.color.qo_cg_empty_bg);
            }

            candleData.setSecondaryTextColor(Color.argb(178, 178, 178, 178));
            candleChart.getXAxis().setGridColor(Color.parseColor("#282d3B"));
            candleChart.getXAxis().setAxisLineColor(Color.parseColor("#242731"));
            candleChart.getAxisLeft().setGridColor(Color.parseColor("#282d3B"));
            candleChart.getAxisLeft().setAxisLineColor(Color.parseColor("#242731"));
            candleData.riseColors = ChartColorPalette.darkRiseColors;
            candleData.fallColors = ChartColorPalette.darkFallColors;
            candleData.markTextColor = Color.parseColor("#FFBB00");
            candleData.markBgColor = Color.parseColor("#B3402600");
            candleData.tipTextColor = Color.parseColor("#FFBB00");
            candleData.tipBgColor = Color.parseColor("#B3402600");
            candleData.warmBgColor = Color.parseColor("#6D3C1D");
            candleData.coolBgColor = Color.parseColor("#17455D");
        }

        // Everything from here on applies to both branches. It overrides several values the
        // branches just set: subTextColor, secondaryTextColor, dimTextColor, and the grid and
        // axis-line colors of both axes. Edits to those inside the branches have no visible
        // effect.
        candleData.adColor = QuoteAdCache.getAdColor();

        candleData.topOffset = DensityUtil.dp2px(getApplicationContext(), 20f);


        candleData.setAxisTextColor(b_2.b().a(R.color.qo_k_yAxis_color));
        candleData.setValueTextColor(b_2.b().a(R.color.sk_main_text));


        candleChart.getXAxis().setTextColor(b_2.b().a(R.color.qo_k_yAxis_color));
        candleChart.getAxisLeft().setTextColor(b_2.b().a(R.color.qo_k_yAxis_color));

        candleChart.getXAxis().setGridColor(b_2.b().a(R.color.sk_card_line));
        candleChart.getAxisLeft().setGridColor(b_2.b().a(R.color.sk_card_line));

        candleChart.getXAxis().setAxisLineColor(b_2.b().a(R.color.public_tab_bg));
        candleChart.getAxisLeft().setAxisLineColor(b_2.b().a(R.color.public_tab_bg));

        candleData.setSubTextColor(b_2.b().a(R.color.sk_main_sub_text));
        candleData.setSecondaryTextColor(b_2.b().a(R.color.sk_secondary_text_color));


        candleData.setTitleTextColor(b_2.b().a(R.color.sk_main_text));
        candleData.setContentTextColor(b_2.b().a(R.color.sk_main_text));

        candleData.setHintTextColor(b_2.b().a(R.color.sk_secondary_text_color));

        candleData.setTimeStrokeColor(getResources().getColor(R.color.qo_chart_time_stroke));
        candleData.setTimeFillColor(getResources().getColor(R.color.qo_chart_time_full));

        candleData.cardInfoColor = b_2.b().a(R.color.sk_card_infor_90);

        candleData.coreColor = Color.parseColor("#3A78C4");

        candleData.setDimTextColor(b_2.b().a(R.color.sk_dim_text_color));
        candleData.cgLineColor = b_2.b().a(R.color.public_blue_color);

        candleData.labelColor = b_2.b().a(R.color.sk_main_text);
        candleData.markerColor = b_2.b().a(R.color.sk_main_text);
        candleData.cgBlueTextColor = b_2.b().a(R.color.qo_cg_blue_text);
        candleData.cgBlueBgColor = b_2.b().a(R.color.qo_cg_blue_bg);

        candleData.subTextColor = b_2.b().a(R.color.sk_main_sub_text);

        // -1 means the digit count is not known yet. In that case the left axis keeps its existing
        // formatter and decimalDigits is left as it was.
        if (digits != -1) {
            candleChart.getAxisLeft().setValueFormatter(new DigitsValueFormatter(digits));
            candleData.decimalDigits = digits;
        }
        candleData.setMainTextColor(b_2.b().a(R.color.sk_main_text));


        candleData.averageLineColor = getResources().getColor(R.color.qo_time_avg);

        applyIndicatorColors(candleData);

        candleData.legendTextColor = b_2.b().a(R.color.sk_main_text);


        candleData.setAxisDependency(YAxis.AxisDependency.LEFT);
        candleData.setIncreasingPaintStyle(Paint.Style.STROKE);
        candleData.setDecreasingPaintStyle(Paint.Style.FILL);
        candleData.setNeutralPaintStyle(Paint.Style.STROKE);

        candleData.setShadowWidth((float) DisplayUtil.dp2px(getApplicationContext(), 1f));
        candleData.setBodySpace((float) DensityUtil.dp2px(getApplicationContext(), 0f));
        candleData.setValuePadding(PixelUtil.dp2px(QuotesBaseActivity.this, 0));
        candleChart.getAxisLeft().setAxisSpacing(2f);
        candleChart.getXAxis().setAxisSpacing(2f);

        candleData.setDrawValues(false);
        candleChart.getAxisLeft().setDrawAxisLine(false);
        candleChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        candleChart.getAxisLeft().setDataSet(candleData);
        candleChart.getAxisRight().setDataSet(candleData);
        candleChart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        candleChart.getAxisRight().setDrawLabels(false);
        candleChart.getAxisRight().setDrawAxisLine(true);




        // Types 101, 102, 103 and 105 turn scaling off entirely. Every other type may scale
        // horizontally only, with Y scaling disabled.
        if (currentType == 101 || currentType == 102
                || currentType == 103 || currentType == 105) {
            candleChart.setScaleEnabled(false);
        } else {
            candleChart.setScaleEnabled(true);
            candleChart.setScaleYEnabled(false);
        }
        candleChart.setAutoScaleMinMaxEnabled(true);
        candleChart.setDrawGridBackground(false);

        candleChart.setmTouchUpClear(true);

        candleChart.touchLimitEnabled = true;
        // The touch limit is half the content width. It is read once, from the content rect as it
        // is when styling runs.
        candleChart.touchLimitWidth = candleChart.getViewPortHandler().getContentRect().width() * 0.5f;


        /*更新黄金分割线**/
        updateGoldenSection(candleData);
    }

    /**
     * Compares a remote time with the last stored timestamp and returns a code. The result is 2
     * when the remote time is on a later day unit, or on the same day unit with a different
     * calendar date. It is 1 for the same date, and 0 when there is no timestamp or the remote day
     * unit is earlier.
     */
    private class ChartTimeResolver implements TimeComparator {

        @Override
        public CompareResult checkRefresh(long remoteTime, long localTime) {

            // Until the config has loaded, the decision goes to checkRefreshState using the local
            // time only.
            if (!isGetConfigSucess) {
                return checkRefreshState(localTime);
            }

            long timestamp = getLastTimestamp();
            // -1 means no stored timestamp, which yields 0.
            if (timestamp == -1) {
                return CompareResult.of(0);
            } else {
                if (getDayUnit(remoteTime) > getDayUnit(timestamp)) {
                    return CompareResult.of(2);
                } else {
                    if (getDayUnit(remoteTime) == getDayUnit(timestamp)) {
                        // With show4Year the strings are yyyy-MM-dd, so this compares calendar
                        // dates and ignores the time of day.
                        if (!longToStr_k(remoteTime, true).equals(longToStr_k(timestamp, true))) {
                            return CompareResult.of(2);
                        } else {
                            return CompareResult.of(1);
                        }
                    } else {
                        return CompareResult.of(0);
                    }
                }
            }


        }
    }


}
