package org.veltarel.finance.quotes.detail.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.KLineData;
import com.alnobex.corechart.utils.IndicatorConfig;
import com.alnobex.corechart.utils.ViewPortHandler;
import com.veltarel.account.AccountRouter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import org.ellalix.arouter.login.LoginRouter;
import org.ellalix.log.Logger;
import org.ellalix.utils.DateUtils;
import org.ellalix.widget.DialogBuilder;
import org.veltarel.finance.bean.IndicatorCacheBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.user.UserData;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.callback.QuotesDetailCallback;
import org.veltarel.finance.quotes.detail.module.CandleBean;
import org.veltarel.finance.quotes.detail.module.TradeRecordModule;
import org.veltarel.finance.quotes.detail.presenter.QuotesDataHelper;
import org.veltarel.finance.quotes.indicator.IndicatorManager;
import org.veltarel.finance.quotes.indicator.IndicatorTypes;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.KDataBeanModule.TimeBean;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.tradeservice.callback.TradeServiceCallbacks;

public abstract class QuotesBaseActivity extends AbstractActivity implements
        QuotesDetailCallback, TradeServiceCallbacks.TradeServiceCallback {

    /**
     * Sentinel offset that isUsableValue rejects once the config has loaded.
     */
    private static int INVALID_DAY_OFFSET = -1000;
    ArrayList<CandleBean> candleBeans;

    private PointRange cursorInfo;

    private List<TimeBean> beforeDayBeans;
    private List<TimeBean> cachedTimeBeans;
    private List<TimeBean> afterDayBeans;
    private List<TimeBean> fiveDayBeans;

    AlertDialog alertDialog;

    @Override
    public void tradeStateChange(int state, boolean cgCheckOn) {
        //交易状态改变，委托、持仓、盈亏需要重新加载
        getTradeRecords(false);
        getTradePrice();

        // The presenter is read once into a local, so the null check and the call see the same
        // object.
        QuotesDataHelper presenter = quotesPresenter;
        if (presenter != null && currentType == 101 && !cgCheckOn) {
            presenter.requestQuotes(bean.getQuoteType(), currentType, qid);
        }
    }

    /**
     * Closed indicators are skipped and order is kept, so positions match what getIndicatorIndex
     * searches.
     */
    protected String[] getIndicatorNameArray(List<IndicatorCacheBean> selectedIndicators) {
        List<String> indicatorList = new ArrayList<>();
        for (IndicatorCacheBean info : selectedIndicators) {
            if (!info.isClosed) {
                indicatorList.add(IndicatorTypes.getName(info.type));
            }
        }
        return indicatorList.toArray(new String[indicatorList.size()]);
    }

    /**
     * Returns -1 when the type's name is not in the array.
     */
    protected int getIndicatorIndex(String[] datas, int type) {
        String typeStr = IndicatorTypes.getName(type);
        for (int i = 0; i < datas.length; i++) {
            if (TextUtils.equals(datas[i], typeStr)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Recomputes an indicator over only the trailing candles its newest value needs. Example: with
     * periods of 12 and 6, MTM uses the last 18 candles. Types other than 9 to 12 return null, and
     * candleBeans must be non-null.
     */
    public HashMap<String, List<Double>> dealAddingIndicatorData(int type) {
        int maxIndex;
        switch (type) {
            case 9:
                maxIndex = Math.max(IndicatorConfig.DMA_SHORT_PERIOD, IndicatorConfig.DMA_LONG_PERIOD)
                        + IndicatorConfig.DMA_AVERAGE_PERIOD;
                break;
            case 11:
                maxIndex = IndicatorConfig.PSY_PERIOD + IndicatorConfig.PSY_AVERAGE_PERIOD + 1;
                break;
            case 10:
                maxIndex = Math.max(6 * IndicatorConfig.TRIX_PERIOD, IndicatorConfig.TRIX_AVERAGE_PERIOD);
                break;
            case 12:
                maxIndex = IndicatorConfig.MTM_PERIOD + IndicatorConfig.MTM_AVERAGE_PERIOD;
                break;
            default:
                return null;
        }
        // When the window is at least the whole history, everything is passed and subList is not
        // called.
        if (maxIndex >= candleBeans.size()) {
            return indicatorManager.calculate(type, candleBeans);
        } else {
            return indicatorManager.calculate(type, candleBeans.subList(candleBeans.size() - maxIndex, candleBeans.size()));
        }
    }

    /**
     * Merges the newest value of each series into the old map's lists in place. Both maps must use
     * the keys that calculate produces for the type. Missing keys, empty lists and other types
     * leave old unchanged.
     */
    public void updateIndicatorData(int type, HashMap<String, List<Double>> old, HashMap<String, List<Double>> news, boolean isFromTcp) {
        if (old == null || news == null || old.size() == 0 || news.size() == 0) return;
        List<Double> values1;
        List<Double> values2;
        List<Double> newValues1;
        List<Double> newValues2;

        switch (type) {
            case 9:
                values1 = old.get("DDD");
                values2 = old.get("AMA");

                newValues1 = news.get("DDD");
                newValues2 = news.get("AMA");
                if (values1 == null || values2 == null || newValues1 == null || newValues2 == null) {
                    return;
                }
                if (values1.size() == 0 || values2.size() == 0
                        || newValues1.size() == 0 || newValues2.size() == 0) return;
                // A TCP tick opens a new bar, so its value is appended. Otherwise the current bar
                // changed and its last value is overwritten.
                if (isFromTcp) {
                    values1.add(newValues1.get(newValues1.size() - 1));
                    values2.add(newValues2.get(newValues2.size() - 1));
                } else {
                    values1.set(values1.size() - 1, newValues1.get(newValues1.size() - 1));
                    values2.set(values2.size() - 1, newValues2.get(newValues2.size() - 1));
                }

                break;
            case 10:
                values1 = old.get("TRIX");
                values2 = old.get("TRMA");

                newValues1 = news.get("TRIX");
                newValues2 = news.get("TRMA");
                if (values1 == null || values2 == null || newValues1 == null || newValues2 == null) {
                    return;
                }
                if (values1.size() == 0 || values2.size() == 0
                        || newValues1.size() == 0 || newValues2.size() == 0) return;
                if (isFromTcp) {
                    values1.add(newValues1.get(newValues1.size() - 1));
                    values2.add(newValues2.get(newValues2.size() - 1));
                } else {
                    values1.set(values1.size() - 1, newValues1.get(newValues1.size() - 1));
                    values2.set(values2.size() - 1, newValues2.get(newValues2.size() - 1));
                }
                break;
            case 11:
                values1 = old.get("PSY");
                values2 = old.get("PSYMA");

                newValues1 = news.get("PSY");
                newValues2 = news.get("PSYMA");

                if (values1 == null || values2 == null || newValues1 == null || newValues2 == null) {
                    return;
                }
                if (values1.size() == 0 || values2.size() == 0
                        || newValues1.size() == 0 || newValues2.size() == 0) return;
                if (isFromTcp) {
                    values1.add(newValues1.get(newValues1.size() - 1));
                    values2.add(newValues2.get(newValues2.size() - 1));
                } else {
                    values1.set(values1.size() - 1, newValues1.get(newValues1.size() - 1));
                    values2.set(values2.size() - 1, newValues2.get(newValues2.size() - 1));
                }
                break;
            case 12:
                values1 = old.get("MTM");
                values2 = old.get("MTMMA");

                newValues1 = news.get("MTM");
                newValues2 = news.get("MTMMA");
                if (values1 == null || values2 == null || newValues1 == null || newValues2 == null) {
                    return;
                }
                if (values1.size() == 0 || values2.size() == 0
                        || newValues1.size() == 0 || newValues2.size() == 0) return;
                if (isFromTcp) {
                    values1.add(newValues1.get(newValues1.size() - 1));
                    values2.add(newValues2.get(newValues2.size() - 1));
                } else {
                    values1.set(values1.size() - 1, newValues1.get(newValues1.size() - 1));
                    values2.set(values2.size() - 1, newValues2.get(newValues2.size() - 1));
                }
                break;
        }

    }

    public static class QuoteSnapshot {
        public long time;
        public float price;
        public boolean isRefreshed;
        public long volume;
        public boolean isEnabled;
        public int count;
    }


    public static class PointRange {
        public int index;
        public long startTime;
        public long endTime;
    }

    /**
     * 返回码：0 不处理，1 刷新最后一个点，2 新增一个点
     */
    private interface TimeComparator {
        CompareResult checkRefresh(long newTimestamp, long currentTime);
    }

    private class DateTimeComparator implements TimeComparator {

        @Override
        public CompareResult checkRefresh(long newTime, long currentTime) {
            // Before the session config has loaded, this falls back to the raw timestamp gap,
            // measured from currentTime rather than newTime.
            if (!isGetConfigSucess) {
                return checkRefreshState(currentTime);
            }
            // Returns 0 while there is no last point (-1). A later day unit adds a point, and
            // within the same day unit the week unit decides. An earlier unit is ignored.
            long baseTime = getLastTimestamp();
            if (baseTime == -1L) {
                return CompareResult.of(0);
            } else if (getDayUnit(newTime) > getDayUnit(baseTime)) {
                return CompareResult.of(2);
            } else if (getDayUnit(newTime) == getDayUnit(baseTime)) {
                if (getWeekUnit(newTime) > getWeekUnit(baseTime)) {
                    return CompareResult.of(2);
                } else if (getWeekUnit(newTime) == getWeekUnit(baseTime)) {
                    return CompareResult.of(1);
                } else {
                    return CompareResult.of(0);
                }
            } else {
                return CompareResult.of(0);
            }
        }
    }

    private class ActiveDataMatcher implements TimeComparator {

        @Override
        public CompareResult checkRefresh(long newTime, long now) {
            // Points are ignored until lineEntries holds more than emptyRight + 2 entries and a
            // last timestamp exists.
            if (lineEntries == null || lineEntries.size() <= emptyRight + 2 || getLastTimestamp() == -1L) {
                return CompareResult.of(0);
            }
            return checkRefreshState(newTime);

        }
    }

    private class ChartTimeResolver implements TimeComparator {

        @Override
        public CompareResult checkRefresh(long newTime, long currentTime) {
            if (!isGetConfigSucess) {
                return checkRefreshState(currentTime);
            }
            long baseTime = getLastTimestamp();
            if (baseTime == -1L) {
                return CompareResult.of(0);
            } else if (getDayUnit(newTime) > getDayUnit(baseTime)) {
                return CompareResult.of(2);
            } else if (getDayUnit(newTime) == getDayUnit(baseTime)) {
                // Within the same day unit, any difference in the longToStr_k text of the two
                // times starts a new bar.
                if (!longToStr_k(newTime, true).equals(longToStr_k(baseTime, true))) {
                    return CompareResult.of(2);
                } else {
                    return CompareResult.of(1);
                }
            } else {
                return CompareResult.of(0);
            }
        }
    }

    private class DayMinuteRefreshChecker implements TimeComparator {

        @Override
        public CompareResult checkRefresh(long newTime, long currentTime) {
            if (!isGetConfigSucess) {
                return checkRefreshState(currentTime);
            }
            long baseTime = getLastTimestamp();
            if (baseTime == -1L) {
                return CompareResult.of(0);
            } else if (getDayUnit(newTime) > getDayUnit(baseTime)) {
                return CompareResult.of(2);
            } else if (getDayUnit(newTime) == getDayUnit(baseTime)) {
                // Within the same day unit, field 3 decides: greater adds a point, equal
                // refreshes, smaller is ignored.
                if (DateUtils.getField(newTime, 3) > DateUtils.getField(baseTime, 3)) {
                    return CompareResult.of(2);
                } else if (DateUtils.getField(newTime, 3) == DateUtils.getField(baseTime, 3)) {
                    return CompareResult.of(1);
                } else {
                    return CompareResult.of(0);
                }
            } else {
                return CompareResult.of(0);
            }
        }
    }

    /**
     * Wraps the codes described on TimeComparator: 0 ignore, 1 refresh the last point, 2 add a
     * point. A new object is created on every call.
     */
    public static class CompareResult {
        public int code = 0;

        private CompareResult(int result) {
            this.code = result;
        }

        public static CompareResult of(int result) {
            return new CompareResult(result);
        }
    }

    protected abstract void refreshTradePrice(QuotesBean bean);


    /**
     * 添加tcp接受到的交易状态
     */
    protected void addTcpRecordModule(TradeRecordModule recordModule, QuotesBean bean) {
    }

    public void cgCheckSubcribe() {
    }

    protected abstract void QuotesDetailSuccess(QuotesBean bean);


    protected void handleDetailSuccess(GetQuotesDetailModule data) {
    }

    /**
     * 其他信息返回
     */
    protected void handleAttachedQuoteInfo(GetQuotesDetailModule.AttachedQuoteInfo info) {
    }

    protected void handleDetailError() {

    }


    public abstract void setLeftOptionSelect(int i);


    public void resetEmptyOption() {

    }

    public abstract float getCalendarWidth();

    QuotesDataHelper quotesPresenter;


    protected QuotesBean bean;
    protected String qid = "";
    protected int currentType = 101;
    protected boolean isGetConfigSucess;

    ArrayList<CandleEntry> candleEntries;
    ArrayList<KLineData> lineEntries;
    List<Double> priceList;
    List<TimeModule> timeModules;
    ViewPortHandler chartHelper;
    Matrix chartMatrix;
    IndicatorManager indicatorManager;

    private static final String STANDARD_DATE_FORMAT = "yyyy-MM-dd";
    private SimpleDateFormat dateFormat = null;
    private Date cachedDate = null;

    //按交易时段把时间对齐到所在周期的起点
    private long getNextRefreshTime(long time, long interval) {
        long next = 0;
        long totalInterval = 0;

        List<TimeBean> list = getTimeBeansForDay(time);
        interval *= 60000L;

        if (cursorInfo == null) {
            cursorInfo = new PointRange();
        }

        Date ts = new Date(time);
        SimpleDateFormat dateFormat = new SimpleDateFormat(STANDARD_DATE_FORMAT);

        int index = 0;
        for (TimeBean begin : list) {
            String startDate = begin.day + " " + begin.startTime;
            String endDate = begin.day + " " + begin.endTime;
            long start = DateUtils.parseTime(startDate);
            long end = DateUtils.parseTime(endDate);
            if (index == 0) {
                next = start;
            }
            // Each session adds its length plus one minute, so a bar can run across a session
            // break. Example: with a 15-minute interval and 31 minutes left over from earlier
            // sessions, margin is 1 and the first full bar here starts 14 minutes after this
            // session opens.
            if (DateUtils.isBetween(time, toTimestamp(time, begin.startTime, true),
                    toTimestamp(time, begin.endTime, false))) {//处于交易时间中
                long margin = totalInterval % interval;
                long newStart = start + (margin > 0 ? interval - margin : margin);
                // Before that first full boundary, the time still belongs to the bar that began in
                // an earlier session, held in next.
                if (time < newStart) {
                    return next;
                }
                return newStart + (int) ((time - newStart) / interval) * interval;
            }
            long oneMinute = 60000;
            totalInterval += end - start + oneMinute;//增加一个最后一分钟
            // Once a whole bar fits in the sessions seen so far, next points at the start of the
            // last bar, which may be unfinished.
            if (totalInterval >= interval) {
                next = end - (totalInterval - oneMinute) % interval;
            }
            index++;
        }
        return next;
    }

    //从时间单元中查询出这天的全部时间
    private List<TimeBean> getTimeBeansForDay(long time) {
        if (beforeDayBeans == null) {
            beforeDayBeans = new ArrayList<>();
        }

        if (cachedTimeBeans == null) {
            cachedTimeBeans = new ArrayList<>();
        }

        if (afterDayBeans == null) {
            afterDayBeans = new ArrayList<>();
        }

        if (fiveDayBeans == null) {
            fiveDayBeans = new ArrayList<>();
        }

        // These buckets hold only one call's data. Loaded beans have their day field overwritten
        // in place.
        beforeDayBeans.clear();
        cachedTimeBeans.clear();
        afterDayBeans.clear();
        fiveDayBeans.clear();

        int day = DateUtils.getField(time, 7);
        String dateStart = DateUtils.format(time, STANDARD_DATE_FORMAT);
        List<TimeBean> leftTimes = new ArrayList<>();
        List<TimeBean> timeBeans = loadDayTimeBeans(day);
        leftTimes.addAll(timeBeans);

        // Beans are sorted by the sign of addOrSubtractDay: negative, zero or positive.
        for (TimeBean timeBean : leftTimes) {
            timeBean.day = dateStart;
            if (timeBean.addOrSubtractDay < 0) {
                beforeDayBeans.add(timeBean);
            } else if (timeBean.addOrSubtractDay == 0) {
                cachedTimeBeans.add(timeBean);
            } else {
                afterDayBeans.add(timeBean);
            }
        }
        for (TimeBean begin : leftTimes) {
            long start = toTimestamp(time, begin.startTime, true);
            long end = toTimestamp(time, begin.endTime, false);
            if (DateUtils.isBetween(time, start, end)) {
                // The time falls in a session tied to an earlier calendar day, so that day's
                // sessions are loaded. Earlier ones are inserted at index 0 to keep the list in
                // time order.
                if (begin.addOrSubtractDay < 0) {
                    fiveDayBeans.addAll(beforeDayBeans);
                    long b = time + begin.addOrSubtractDay * 86400000;
                    int d = DateUtils.getField(b, 7);
                    dateStart = DateUtils.format(b, STANDARD_DATE_FORMAT);
                    List<TimeBean> list2 = loadDayTimeBeans(d);
                    List<TimeBean> ts, centers, as;
                    ts = new ArrayList<>();
                    centers = new ArrayList<>();
                    as = new ArrayList<>();
                    for (TimeBean tb : list2) {
                        tb.day = dateStart;
                        if (tb.addOrSubtractDay < 0) {
                            ts.add(tb);
                        } else if (tb.addOrSubtractDay == 0) {
                            centers.add(tb);
                        } else if (tb.addOrSubtractDay > 0) {
                            as.add(tb);
                        }
                    }
                    if (centers.size() > 0) {
                        fiveDayBeans.addAll(0, ts);
                    }
                    // With no negative-offset sessions on that day, earlier days are walked back
                    // one at a time. Each day's positive-offset sessions are prepended. The loop
                    // exits only on a day that has zero-offset sessions.
                    if (ts.size() == 0) {
                        do {//连续向前放入时间
                            b = b - 86400000L;
                            String s = DateUtils.format(b, STANDARD_DATE_FORMAT);
                            d = DateUtils.getField(b, 7);
                            List<TimeBean> timeBeans1 = loadDayTimeBeans(d);
                            List<TimeBean> ts1, centers1, as1;
                            ts1 = new ArrayList<>();
                            centers1 = new ArrayList<>();
                            as1 = new ArrayList<>();
                            for (TimeBean tb1 : timeBeans1) {
                                tb1.day = s;
                                if (tb1.addOrSubtractDay < 0) {
                                    ts1.add(tb1);
                                } else if (tb1.addOrSubtractDay == 0) {
                                    centers1.add(tb1);
                                } else if (tb1.addOrSubtractDay > 0) {
                                    as1.add(tb1);
                                }
                            }

                            if (as1.size() > 0) {
                                fiveDayBeans.addAll(0, as1);
                            }
                            if (centers1.size() == 0) {
                                continue;
                            }

                            break;
                        } while (true);

                    }
                } else if (begin.addOrSubtractDay == 0) {
                    fiveDayBeans.addAll(cachedTimeBeans);
                    // The same backward walk runs when today has no negative-offset sessions, so
                    // the previous day's positive-offset sessions come before today's.
                    if (beforeDayBeans.size() == 0) {
                        long b = time;
                        do {//连续向前放入时间
                            b = b - 86400000L;
                            String s = DateUtils.format(b, STANDARD_DATE_FORMAT);
                            int d = DateUtils.getField(b, 7);
                            List<TimeBean> timeBeansInDay = loadDayTimeBeans(d);

                            List<TimeBean> l2, centers1, l4;
                            l2 = new ArrayList<>();
                            centers1 = new ArrayList<>();
                            l4 = new ArrayList<>();
                            for (TimeBean tb : timeBeansInDay) {
                                tb.day = s;
                                if (tb.addOrSubtractDay < 0) {
                                    l2.add(tb);
                                } else if (tb.addOrSubtractDay == 0) {
                                    centers1.add(tb);
                                } else if (tb.addOrSubtractDay > 0) {
                                    l4.add(tb);
                                }
                            }
                            if (l4.size() > 0) {
                                fiveDayBeans.addAll(0, l4);
                            }
                            if (centers1.size() == 0) {
                                continue;
                            }
                            break;
                        } while (true);
                    }
                } else {
                    fiveDayBeans.addAll(afterDayBeans);
                }
            }
        }
        return fiveDayBeans;
    }


    private int getDayUnit(long timestamp) {
        return DateUtils.getField(timestamp, 1);
    }


    private int getWeekUnit(long timestamp) {
        return DateUtils.getField(timestamp, 2);
    }

    /**
     * 判断新的数据是否需要刷新最新的值(有一些行情没有拆分日期，只有时间,这里通过时间戳判断)
     */
    private CompareResult checkRefreshState(long timestamp) {
        long lastTimestamp = getLastTimestamp();
        if (timestamp >= lastTimestamp) {
            long interval = timestamp - lastTimestamp;
            long currentInterval = getCurrentIntervalMillis();
            if (interval >= currentInterval) {
                Logger.debug("CheckRefreshOrAddModel ts=" + timestamp +
                        "last=" + lastTimestamp + "ts-last=" + interval);
                return CompareResult.of(2);
            } else {
                return CompareResult.of(1);
            }
        } else {
            return CompareResult.of(0);
        }
    }

    /**
     * Before the config has loaded, every offset counts as usable. Afterwards only the -1000
     * sentinel is rejected.
     */
    private boolean isUsableValue(int offset) {
        return !isGetConfigSucess || (offset != INVALID_DAY_OFFSET);
    }


    /**
     * Formatting and parsing back drops the time of day, so the result is midnight at the start of
     * the month's last day in the default time zone. For example, any time in a 30-day month maps
     * to day 30 at 00:00. It returns -1 if parsing fails.
     */
    private long getMonthEndTime(long time) {
        Date date;
        Calendar cal;
        long lastDay = -1;
        //格式化时间类型
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = format.parse(format.format(time));
            cal = Calendar.getInstance();
            cal.setTime(date);
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DATE));
            lastDay = cal.getTime().getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return lastDay;
    }

    protected void checkLogin() {
        AccountRouter.toLogin(this, "", -1);
    }


    /**
     * 已登录、已绑定手机号并已修改昵称
     */
    protected boolean checkSuccess() {
        if (TextUtils.isEmpty(UserData.getInstance(this).getUserInfo().accessToken)) {
            checkLogin();
            return false;
        }

        if (!UserData.getInstance(getApplicationContext()).getUserInfo().phoneValide) {

            checkBlindPhone("绑定手机号", "您还未绑定手机号，为了您的账户和交易安全，请先绑定手机号后再进行操作！");
            return false;
        }
        if (TextUtils.equals(UserData.getInstance(getApplicationContext()).getUserInfo().nick,
                UserData.getInstance(getApplicationContext()).getUserInfo().user)) {
            checkNickName("修改昵称", "您还未修改昵称，请修改后在进行操作，谢谢！");
            return false;
        }
        return true;
    }

    /**
     * 已登录并已绑定手机号，无需修改昵称
     */
    protected boolean checkWithOutNick() {
        if (TextUtils.isEmpty(UserData.getInstance(this).getUserInfo().accessToken)) {
            checkLogin();
            return false;
        }

        if (!UserData.getInstance(getApplicationContext()).getUserInfo().phoneValide) {

            checkBlindPhone("绑定手机号", "您还未绑定手机号，为了您的账户和交易安全，请先绑定手机号后再进行操作！");
            return false;
        }
        return true;
    }

    protected void checkBlindPhone(String title, String content) {
        // The title argument becomes the confirm button text; the dialog title comes from a
        // resource. Confirm dismisses through the alertDialog field, which holds the dialog from
        // this call.
        alertDialog = DialogBuilder.with(this).showDialog(getResources().getString(R.string.tr_bind_phone_title),
                content, title, getResources().getString(R.string.tr_bind_phone_btnno),
                new DialogBuilder.DialogConfirmListener() {
                    @Override
                    public void onConfirm(View v, AlertDialog dialog) {
                        alertDialog.dismiss();
                        Class AuthActivity = LoginRouter.getBindPhoneActivity();
                        // If no bind-phone screen is registered, confirm only closes the dialog.
                        if (null != AuthActivity) {
                            Intent intent = new Intent(QuotesBaseActivity.this, AuthActivity);
                            startActivity(intent);
                        }
                    }
                }, null);
    }


    protected void checkNickName(String title, String content) {
        alertDialog = DialogBuilder.with(this).showDialog(title,
                content, "前往修改", "残忍拒绝",
                new DialogBuilder.DialogConfirmListener() {
                    @Override
                    public void onConfirm(View v, AlertDialog dialog) {
                        // Confirm only closes the dialog and opens no screen.
                        alertDialog.dismiss();
                    }
                }, null);
    }


    /**
     * One SimpleDateFormat is shared, so each call changes the pattern of any format a caller
     * still holds.
     */
    private SimpleDateFormat getPatternFormat(String pattern) {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(pattern, Locale.US);
        } else {
            dateFormat.applyLocalizedPattern(pattern);
        }
        return dateFormat;
    }

    /**
     * One Date is reused and reset on each call, so an earlier result changes with the next call.
     */
    private Date getCachedDate(long time) {
        if (cachedDate == null) {
            cachedDate = new Date(time);
        } else {
            cachedDate.setTime(time);
        }
        return cachedDate;
    }
}
