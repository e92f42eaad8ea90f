/*
 * Shows a day-by-day calendar list over a fixed window of 21 days centred on today. A tab strip
 * picks a day, and a horizontal flow swipes between three reusable day views. initView builds the
 * yesterday, today and tomorrow views, works out the window bounds, and wires the tab strip, the
 * swipe flow and the vertical pager together. Picking a tab goes through selectDate, which reloads
 * the current view and refills both neighbours; a swipe refills only the neighbour on the side
 * moved to, then a delayed handler message moves the tab strip to the shown day. EventBus events
 * trigger a reselect, a loading dialog, or a refresh of every view.
 */
package com.veltarel.calendar;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.calendar.event.CalendarEvent;
import com.veltarel.calendar.widget.CalendarProgressDialog;
import com.veltarel.calendar.widget.FutureCalendarView;
import com.veltarel.calendar.widget.HorizontalFlowView;
import com.veltarel.calendar.widget.TabCalendarButton;
import com.veltarel.calendar.widget.TabCalendarView;
import com.veltarel.calendar.widget.VerticalPagerView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Calendar;

import org.ellalix.log.Logger;
import org.ellalix.router.event.RouterEvent;
import org.veltarel.finance.util.DensityUtil;

public class FutureCalendarFragment extends BaseFragment implements IFutureCalendarView {

    @BindView(R2.id.segment_button)
    TabCalendarButton segment_button;

    @BindView(R2.id.layout_calendarScrollView)
    VerticalPagerView calendarScrollView;

    @BindView(R2.id.layout_horizontalFlowView)
    HorizontalFlowView horizontalFlowView;

    /**
     * Created in initView; it receives the delayed message 90 after each swipe, and its handler
     * reads this fragment's fields.
     */
    private Handler handler;
    Unbinder unbinder;

    /**
     * Bounds of the window, built the same way as each view's date key, so plain string equality
     * with getDate() detects the first and last day; filled once in initView.
     */
    private String minDate = "";
    private String maxDate = "";

    /**
     * The three day views handed to horizontalFlowView; later navigation code asks the flow view
     * for getPreView, getNowSelectView and getNextView instead, and only onEvent(RouterEvent) uses
     * these fields directly.
     */
    FutureCalendarView todayView;
    FutureCalendarView preDayView;
    FutureCalendarView nextDayView;

    /**
     * Today's date with a 1-based month, set by initToday and read only by handler message 768 to
     * move the tab strip to today.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;

    /**
     * Stays null until toggleLoading or a show event creates it; each show event creates a new
     * one.
     */
    private CalendarProgressDialog progressDialog;

    @Override
    public BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_future_calendar;
    }

    public FutureCalendarPresenter buildPresenter() {
        // Passes the application context, so the presenter is given a context that outlives the
        // activity.
        return new FutureCalendarPresenter(getContext().getApplicationContext());
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(getActivity());
        // The guard avoids registering twice when initView runs again; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initToday();
        // Built after the bound views exist, because its messages read segment_button and
        // horizontalFlowView.
        handler = new FragmentHandler(this);
        // 21 tabs, one per day from minDate to maxDate inclusive (today-10 to today+10), with
        // position 10 set before refresh so the strip opens on it.
        segment_button.count = 21;
        segment_button.setPosition(10);
        segment_button.refresh();
        segment_button.setOnCheckedChangeListener(new TabCalendarButton.OnCheckedChangeListener() {
            @Override
            public void onChecked(int index, TabCalendarView tabView) {
                selectDate(tabView.year, tabView.month, tabView.day);
            }
        });

        Calendar nowCal = Calendar.getInstance();
        // Date key is the year, then month and day padded to two digits; the month is Calendar's
        // 0-based value plus 1, so the 7th of month 3 ends in 0307.
        String nowDateS = "" + nowCal.get(Calendar.YEAR) +
                DensityUtil.twoDigits(nowCal.get(Calendar.MONTH) + 1) + DensityUtil.twoDigits(nowCal.get(Calendar.DAY_OF_MONTH));
        todayView = new FutureCalendarView(getContext(), nowDateS, true);
        todayView.year = nowCal.get(Calendar.YEAR);
        todayView.month = nowCal.get(Calendar.MONTH) + 1;
        todayView.day = nowCal.get(Calendar.DAY_OF_MONTH);

        // One Calendar walks the offsets in turn: -1 gives yesterday, +2 gives tomorrow, +9 gives
        // today+10 for maxDate, then -20 gives today-10 for minDate. Calendar rolls months and
        // years over, and the order of these add calls matters.
        nowCal.add(Calendar.DAY_OF_MONTH, -1);

        String nowDate2S = "" + nowCal.get(Calendar.YEAR) +
                DensityUtil.twoDigits(nowCal.get(Calendar.MONTH) + 1) + DensityUtil.twoDigits(nowCal.get(Calendar.DAY_OF_MONTH));
        preDayView = new FutureCalendarView(getContext(), nowDate2S, true);
        preDayView.year = nowCal.get(Calendar.YEAR);
        preDayView.month = nowCal.get(Calendar.MONTH) + 1;
        preDayView.day = nowCal.get(Calendar.DAY_OF_MONTH);

        nowCal.add(Calendar.DAY_OF_MONTH, 2);
        String nowDate3S = "" + nowCal.get(Calendar.YEAR) +
                DensityUtil.twoDigits(nowCal.get(Calendar.MONTH) + 1) + DensityUtil.twoDigits(nowCal.get(Calendar.DAY_OF_MONTH));
        nextDayView = new FutureCalendarView(getContext(), nowDate3S, true);
        nextDayView.year = nowCal.get(Calendar.YEAR);
        nextDayView.month = nowCal.get(Calendar.MONTH) + 1;
        nextDayView.day = nowCal.get(Calendar.DAY_OF_MONTH);

        // maxDate is the last reachable day: tomorrow + 9 = today + 10.
        nowCal.add(Calendar.DAY_OF_MONTH, 9);
        maxDate += nowCal.get(Calendar.YEAR);
        maxDate += DensityUtil.twoDigits(nowCal.get(Calendar.MONTH) + 1);
        maxDate += DensityUtil.twoDigits(nowCal.get(Calendar.DAY_OF_MONTH));

        // today+10 - 20 = today-10, the first day of the window.
        nowCal.add(Calendar.DAY_OF_MONTH, -20);
        minDate += nowCal.get(Calendar.YEAR);
        minDate += DensityUtil.twoDigits(nowCal.get(Calendar.MONTH) + 1);
        minDate += DensityUtil.twoDigits(nowCal.get(Calendar.DAY_OF_MONTH));

        Logger.i("Calendar maxDate: " + maxDate + "  minDate: " + minDate);
        // Argument order sets the roles: yesterday as previous, today as selected, tomorrow as
        // next.
        horizontalFlowView.setViews(preDayView, todayView, nextDayView);

        // The vertical pager scrolls the list of the day being shown; onSelectChanged switches it
        // after every swipe.
        calendarScrollView.setContentListView(todayView.getListView());
        calendarScrollView.setOnPageChangeListener(new VerticalPagerView.OnPageChangeListener() {

            @Override
            public void onPageScrollStarted(int page) {
            }

            @Override
            public void onPageSettled(int page) {
                Logger.d("calendarScrollView onPageSelected: " + page);
            }

            @Override
            public void onPageScrollRequested(int page) {
            }
        });

        horizontalFlowView.setHorizontalFlowViewSelectChangedListener(new HorizontalFlowView.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(boolean isNext) {
                // Runs after the flow view has changed its selection, so getNowSelectView is the
                // day swiped to.
                FutureCalendarView nowView = (FutureCalendarView) horizontalFlowView.getNowSelectView();
                calendarScrollView.setContentListView(nowView.getListView());

                // Only the side moved towards needs a new neighbour; at a bound that side is
                // locked instead. For example, swiping back to today-10 matches minDate, so
                // backward navigation is disabled and no earlier day is loaded.
                if (!isNext) {
                    if (TextUtils.equals(nowView.getDate(), minDate)) {
                        horizontalFlowView.setNavigable(false, true);
                    } else {
                        horizontalFlowView.setNavigable(true, true);
                        updatePreviousDay(nowView.year, nowView.month, nowView.day);
                    }
                } else {
                    if (TextUtils.equals(nowView.getDate(), maxDate)) {
                        horizontalFlowView.setNavigable(true, false);
                    } else {
                        horizontalFlowView.setNavigable(true, true);
                        updateNextDay(nowView.year, nowView.month, nowView.day);
                    }
                }
                // After a 100 ms delay, message 90 makes the tab strip follow the new day; the
                // handler reads the view's date at that time.
                handler.sendEmptyMessageDelayed(90, 100);
            }
        });
        // The selected tab (today) loads as a reload does: a non-show CalendarEvent.
        EventBus.getDefault().post(new CalendarEvent("future", false));
    }

    /**
     * Forwards the pager's scroll position to all three day views, so the neighbours stay aligned
     * with the visible one.
     */
    public void onPageScrolled(int position) {
        ((FutureCalendarView) horizontalFlowView.getNowSelectView()).onScrolled(position);
        ((FutureCalendarView) horizontalFlowView.getPreView()).onScrolled(position);
        ((FutureCalendarView) horizontalFlowView.getNextView()).onScrolled(position);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i("lifeCycle::", this.getClass().getSimpleName(), "onOuterResume");
    }

    /**
     * Stores today with a 1-based month for message 768.
     */
    private void initToday() {
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Called from a tab click or a non-show CalendarEvent. It retargets the current view to the
     * given day (month 1-based), reloads it with loadData(true), then refills the neighbours and
     * the navigation flags.
     */
    private void selectDate(int year, int month, int day) {
        Logger.i("liming--set2OneDay");
        FutureCalendarView nowView = ((FutureCalendarView) horizontalFlowView.getNowSelectView());
        nowView.year = year;
        nowView.month = month;
        nowView.day = day;
        nowView.setDate(year + DensityUtil.twoDigits(month) + DensityUtil.twoDigits(day));
        nowView.loadData(true);

        // At minDate only the next neighbour is refilled and backward swipes are disabled; at
        // maxDate it is the reverse. Inside the window both neighbours are refilled and both
        // directions are allowed.
        if (TextUtils.equals(nowView.getDate(), minDate) || TextUtils.equals(nowView.getDate(), maxDate)) {
            if (TextUtils.equals(nowView.getDate(), minDate)) {
                horizontalFlowView.setNavigable(false, true);
                updateNextDay(nowView.year, nowView.month, nowView.day);
            } else if (TextUtils.equals(nowView.getDate(), maxDate)) {
                horizontalFlowView.setNavigable(true, false);
                updatePreviousDay(nowView.year, nowView.month, nowView.day);
            }
        } else {
            horizontalFlowView.setNavigable(true, true);
            updatePreviousDay(nowView.year, nowView.month, nowView.day);
            updateNextDay(nowView.year, nowView.month, nowView.day);
        }
    }

    private void updatePreviousDay(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based, hence month - 1; add then rolls over month ends, e.g. the
        // 1st of month 1 becomes the 31st of month 12 of the previous year.
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DAY_OF_MONTH);

        FutureCalendarView preView = (FutureCalendarView) horizontalFlowView.getPreView();
        preView.year = y;
        preView.month = m;
        preView.day = d;
        preView.setDate(y + DensityUtil.twoDigits(m) + DensityUtil.twoDigits(d));
        // Neighbours load with false, unlike the selected view in selectDate, which passes true.
        preView.loadData(false);
    }

    private void updateNextDay(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        // Same steps as updatePreviousDay but one day forward, e.g. the 31st of month 12 becomes
        // the 1st of month 1 of the next year.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DAY_OF_MONTH);

        FutureCalendarView nextView = (FutureCalendarView) horizontalFlowView.getNextView();
        nextView.year = y;
        nextView.month = m;
        nextView.day = d;
        nextView.setDate(y + DensityUtil.twoDigits(m) + DensityUtil.twoDigits(d));
        nextView.loadData(false);
    }

    //修改date后的handler处理
    static class FragmentHandler extends Handler {

        /**
         * A weak reference, so a pending delayed message does not keep the fragment alive;
         * handleMessage drops the message when the fragment is gone or its activity is missing or
         * finishing.
         */
        WeakReference<FutureCalendarFragment> fragmentRef;

        FragmentHandler(FutureCalendarFragment activity) {
            fragmentRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FutureCalendarFragment calendarFragment = fragmentRef.get();
            if (calendarFragment == null ||
                    calendarFragment.getActivity() == null ||
                    calendarFragment.getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 768:
                    // 768 moves the tab strip to today's key, and 90 moves it to the key of the
                    // day now shown in the flow view; other codes are ignored.
                    calendarFragment.segment_button.setPosition(calendarFragment.currentYear + DensityUtil.twoDigits(calendarFragment.currentMonth) + DensityUtil.twoDigits(calendarFragment.currentDay));
                    break;
                case 90:
                    FutureCalendarView nowView = ((FutureCalendarView) calendarFragment.horizontalFlowView.getNowSelectView());
                    calendarFragment.segment_button.setPosition(nowView.year + DensityUtil.twoDigits(nowView.month) + DensityUtil.twoDigits(nowView.day));
                    break;
            }
        }
    }

    /**
     * Shows the existing dialog if it is hidden, creates one if none exists, and does nothing
     * while it is already showing.
     */
    public void toggleLoading() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        } else if (progressDialog == null) {
            progressDialog = new CalendarProgressDialog(getActivity(), "future");
            progressDialog.show();
        }
    }

    /**
     * EventBus delivers by the onEvent method name, and only events tagged "future" are handled. A
     * show event opens a new loading dialog; any other event reselects the current tab's day,
     * which reloads the visible days.
     */
    public void onEvent(CalendarEvent calendarEvent) {
        if (TextUtils.equals("future", calendarEvent.tag)) {
            if (calendarEvent.show) {
                progressDialog = new CalendarProgressDialog(getActivity(), "future");
                progressDialog.show();
            } else {
                // A null tab leaves the views unchanged.
                TabCalendarView calendarView = segment_button.getCurTabCalendarView();
                if (calendarView != null) {
                    selectDate(calendarView.year, calendarView.month, calendarView.day);
                }
            }
        }
    }

    /**
     * Refreshes all three day views and the tab strip; the null checks cover events delivered
     * before initView has created them.
     */
    public void onEvent(RouterEvent event) {
        if (preDayView != null)
            preDayView.refresh();

        if (todayView != null)
            todayView.refresh();

        if (nextDayView != null)
            nextDayView.refresh();

        if (segment_button != null)
            segment_button.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the bus stops delivering to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected BaseView createMvpView() {
        return this;
    }

}
