/*
 * Shows a day-by-day calendar. The day can be picked on a 21-position tab strip or by swiping a
 * three-slot horizontal flow of CalendarViews (previous, selected, next day). Swiping is bounded
 * by minDate and maxDate, ten days either side of today, and every selection refills the neighbour
 * slots and syncs the tab strip through delayed handler messages. Valid bundle arguments (id,
 * date, dataType) jump to a given day and tab on the next resume and are then dropped. The
 * importance filter and the calendar type are kept in AppTipsCache, and a RefreshEvent on EventBus
 * redraws all the views.
 */
package com.veltarel.calendar;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.calendar.widget.CalendarSwitchPopup;
import com.veltarel.calendar.widget.CalendarView;
import com.veltarel.calendar.widget.HorizontalFlowView;
import com.veltarel.calendar.widget.TabCalendarButton;
import com.veltarel.calendar.widget.TabCalendarView;
import com.veltarel.calendar.widget.VerticalPagerView;

import java.lang.ref.WeakReference;
import java.util.Calendar;

import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.router.event.RefreshEvent;
import org.ellalix.utils.NumberParseUtil;
import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.utils.DensityUtil;
import org.veltarel.resource.IconFontTextView;

/**
 * Acts as its own MVP view through ICalendarView. It listens for clicks on the filter and type
 * controls and for one global layout pass after an argument jump.
 */
public class CalendarFragment extends BaseFragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, ICalendarView {
    @BindView(R2.id.gkd_tbs_indicator)
    GKDTabLayout tsbIndicator;
    @BindView(R2.id.horinzontal_flow_vew)
    HorizontalFlowView horizontalFlowView;
    /**
     * Created once in initView for yesterday, today and tomorrow and handed to horizontalFlowView.
     * onOuterResume and onEvent use these fields, while the selection code asks the flow view for
     * its current slots.
     */
    CalendarView prevView;
    CalendarView nextView;
    CalendarView currentView;

    @BindView(R2.id.calendar_scroll_view)
    VerticalPagerView calendarScrollView;

    @BindView(R2.id.segment_button)
    TabCalendarButton segment_button;

    /**
     * Today's date, filled by initToday, with a 1-based month.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;

    /**
     * Day taken from the date argument; set only when parseArguments accepts the arguments.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;

    Unbinder unbinder;

    private Handler handler;

    /**
     * Window edges as year, two-digit month and two-digit day keys: today minus 10 and today plus
     * 10 days. They start empty because initView builds them by appending.
     */
    private String minDate = "";
    private String maxDate = "";
    /**
     * True only when id and date are non-empty, dataType is 0 to 2 and date has exactly eight
     * digits.
     */
    private boolean hasValidParams;
    private String itemId = "";
    private String dateParam = "";
    /**
     * -1 when the dataType argument is absent or unparsable.
     */
    private int dataType = -1;
    private String calendarType;
    private boolean plainMode;
    private CalendarSwitchPopup switchPopup;
    private TextView importanceText;
    private IconFontTextView importanceIcon;
    private TextView switchText;
    private IconFontTextView switchIcon;
    /**
     * Mirrors the importantType in AppTipsCache: 3 turns this on, 0 turns it off.
     */
    private boolean importantOnly = false;

    /**
     * Holds the fragment only weakly, so delayed messages don't keep it alive. Messages that
     * arrive after the fragment is gone or while its activity is finishing are dropped.
     */
    static class FragmentHandler extends Handler {
        WeakReference<CalendarFragment> fragmentRef;

        FragmentHandler(CalendarFragment fragment) {
            fragmentRef = new WeakReference<CalendarFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CalendarFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            // Each case moves segment_button to a different day: 90 to the flow view's selected
            // day after a swipe, 628 to the argument day after the first layout, and 768 to today.
            switch (msg.what) {
                case 90:
                    CalendarView nowSelectView = (CalendarView) fragment.horizontalFlowView.getNowSelectView();
                    fragment.segment_button.setPosition(nowSelectView.year + DensityUtil.twoDigits(nowSelectView.month) + DensityUtil.twoDigits(nowSelectView.day));
                    break;

                case 628:
                    if (fragment.segment_button != null) {
                        fragment.segment_button.setPosition(fragment.selectedYear + DensityUtil.twoDigits(fragment.selectedMonth) + DensityUtil.twoDigits(fragment.selectedDay));
                    }
                    break;

                case 768:
                    fragment.segment_button.setPosition(fragment.currentYear + DensityUtil.twoDigits(fragment.currentMonth) + DensityUtil.twoDigits(fragment.currentDay));
                    break;
            }
        }
    }

    /**
     * Builds a new presenter on every call.
     */
    @Override
    public BasePresenter getBasePresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_calendar;
    }

    public CalendarPresenter createPresenter() {
        // Uses the application context, so the presenter holds no reference to the activity.
        return new CalendarPresenter(getContext().getApplicationContext());
    }

    private ViewTreeObserver layoutObserver;

    private boolean pendingRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps only the nested bundle stored under calendar_bundle; parseArguments reads from it.
        if (getArguments() != null) arguments = getArguments().getBundle("calendar_bundle");
    }

    private Bundle arguments;

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(getActivity());
        // The check avoids a second registration if initView runs again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Both calls must come first, because plainMode and the initial tab position below depend
        // on hasValidParams.
        initToday();
        parseArguments();
        handler = new FragmentHandler(this);

        // 21 positions cover minDate to maxDate (today−10 to today+10). Without arguments,
        // position 10 is the middle, which is today's offset in that window.
        segment_button.count = 21;
        if (!hasValidParams) {
            segment_button.setPosition(10);
        }

        segment_button.refresh();
        segment_button.setOnCheckedChangeListener(new TabCalendarButton.OnCheckedChangeListener() {
            @Override
            public void onChecked(int position, TabCalendarView tabCalendarView) {
                // Checking a tab reloads the three slots around that day.
                selectDate(tabCalendarView.year, tabCalendarView.month, tabCalendarView.day);
            }
        });
        tsbIndicator.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                ((CalendarView) horizontalFlowView.getNowSelectView()).setDataType(position);
                ((CalendarView) horizontalFlowView.getPreView()).setDataType(position);
                ((CalendarView) horizontalFlowView.getNextView()).setDataType(position);
            }
        });

        // Builds the yesterday, today and tomorrow views. Calendar months are 0-based, hence the
        // +1, and each key is year plus two-digit month and day.
        Calendar calendar = Calendar.getInstance();
        plainMode = !hasValidParams;
        String date = "" + calendar.get(Calendar.YEAR);
        date += DensityUtil.twoDigits(calendar.get(Calendar.MONTH) + 1);
        date += DensityUtil.twoDigits(calendar.get(Calendar.DAY_OF_MONTH));
        currentView = new CalendarView(getContext(), date, plainMode);
        currentView.year = calendar.get(Calendar.YEAR);
        currentView.month = calendar.get(Calendar.MONTH) + 1;
        currentView.day = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.add(Calendar.DAY_OF_MONTH, -1);
        date = "" + calendar.get(Calendar.YEAR);
        date += DensityUtil.twoDigits(calendar.get(Calendar.MONTH) + 1);
        date += DensityUtil.twoDigits(calendar.get(Calendar.DAY_OF_MONTH));
        prevView = new CalendarView(getContext(), date, plainMode);
        prevView.year = calendar.get(Calendar.YEAR);
        prevView.month = calendar.get(Calendar.MONTH) + 1;
        prevView.day = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.add(Calendar.DAY_OF_MONTH, 2);
        date = "" + calendar.get(Calendar.YEAR);
        date += DensityUtil.twoDigits(calendar.get(Calendar.MONTH) + 1);
        date += DensityUtil.twoDigits(calendar.get(Calendar.DAY_OF_MONTH));
        nextView = new CalendarView(getContext(), date, plainMode);
        nextView.year = calendar.get(Calendar.YEAR);
        nextView.month = calendar.get(Calendar.MONTH) + 1;
        nextView.day = calendar.get(Calendar.DAY_OF_MONTH);

        // The calendar is at tomorrow here, so +9 reaches today+10 for maxDate, and −20 then
        // reaches today−10 for minDate.
        calendar.add(Calendar.DAY_OF_MONTH, 9);
        maxDate += calendar.get(Calendar.YEAR);
        maxDate += DensityUtil.twoDigits(calendar.get(Calendar.MONTH) + 1);
        maxDate += DensityUtil.twoDigits(calendar.get(Calendar.DAY_OF_MONTH));

        calendar.add(Calendar.DAY_OF_MONTH, -20);
        minDate += calendar.get(Calendar.YEAR);
        minDate += DensityUtil.twoDigits(calendar.get(Calendar.MONTH) + 1);
        minDate += DensityUtil.twoDigits(calendar.get(Calendar.DAY_OF_MONTH));

        Logger.info("Calendar maxDate: " + maxDate + "  minDate: " + minDate);

        horizontalFlowView.setViews(prevView, currentView, nextView);
        // The vertical pager must follow the list of whichever view is selected, so this call is
        // repeated on every swipe.
        calendarScrollView.setContentListView(currentView.getListView());
        calendarScrollView.setOnPageChangeListener(new VerticalPagerView.OnPageChangeListener() {
            @Override
            public void onPageSettled(int pageNum) {
                Logger.debug("calendarScrollView onPageSelected: " + pageNum);
            }

            @Override
            public void onPageScrollStarted(int startPageNum) {

            }

            @Override
            public void onPageScrollRequested(int pageNum) {

            }
        });
        horizontalFlowView.setHorizontalFlowViewSelectChangedListener(new HorizontalFlowView.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(boolean isPre) {
                CalendarView nowSelectView = (CalendarView) horizontalFlowView.getNowSelectView();
                calendarScrollView.setContentListView(nowSelectView.getListView());
                if (!isPre) {
                    if (TextUtils.equals(nowSelectView.getDate(), minDate)) {
                        horizontalFlowView.setNavigable(false, true);
                    } else {
                        horizontalFlowView.setNavigable(true, true);
                        updatePreView(nowSelectView.year, nowSelectView.month, nowSelectView.day);
                    }
                } else {
                    if (TextUtils.equals(nowSelectView.getDate(), maxDate)) {
                        horizontalFlowView.setNavigable(true, false);
                    } else {
                        horizontalFlowView.setNavigable(true, true);
                        updateNextView(nowSelectView.year, nowSelectView.month, nowSelectView.day);
                    }
                }
                // Moving the tab strip waits 100 ms, through message 90.
                handler.sendEmptyMessageDelayed(90, 100);
            }
        });

        initViews();
    }

    /**
     * Looks up the filter and type widgets in rootView, shows the stored calendar type and wires
     * the clicks. It then restores the importance filter from AppTipsCache, where importantType 3
     * turns it on.
     */
    private void initViews() {
        switchPopup = new CalendarSwitchPopup(getActivity());
        importanceText = (TextView) rootView.findViewById(R.id.tv_importance_calendar);
        importanceIcon = (IconFontTextView) rootView.findViewById(R.id.ift_importance_calendar);
        switchText = (TextView) rootView.findViewById(R.id.tv_switch_calendar);
        switchIcon = (IconFontTextView) rootView.findViewById(R.id.ift_switch_calendar);

        //设置默认参数
        updateSwitchText(AppTipsCache.getInstance().getCalendarType());

        bindListeners();

        //刷新重要程度
        if (AppTipsCache.getInstance().getImportantType() == 3) {
            importantOnly = true;
        }
        updateImportanceColor(importantOnly);
    }

    /**
     * Type 0 shows the first label; any other value shows the second.
     */
    private void updateSwitchText(int type) {
        if (type == 0) {
            switchText.setText("财经日历");
        } else {
            switchText.setText("期货日历");
        }
    }

    /**
     * Stores the type in AppTipsCache before updating the label and reloading the selected day.
     */
    private void setCalendarType(int type) {
        AppTipsCache.getInstance().setCalendarType(type);

        updateSwitchText(type);
        refreshCurrentView();
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        // A popup choice updates the label and reloads the selected day without calling
        // setCalendarType.
        switchPopup.setOnSwitchSelectedListener(new CalendarSwitchPopup.OnSwitchSelectedListener() {
            @Override
            public void onSwitchSelected(int switchType) {
                updateSwitchText(switchType);
                refreshCurrentView();
            }
        });

        importanceText.setOnClickListener(this);
        importanceIcon.setOnClickListener(this);
        switchText.setOnClickListener(this);
        switchIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_importance_calendar || vId == R.id.ift_importance_calendar) {
            // Toggles the filter, recolours it and persists it as importantType 3 or 0, then
            // reloads the current day.
            importantOnly = !importantOnly;
            updateImportanceColor(importantOnly);

            if (importantOnly) AppTipsCache.getInstance().setImportantType(3);
            else AppTipsCache.getInstance().setImportantType(0);

            refreshCurrentView();
        } else if (vId == R.id.tv_switch_calendar || vId == R.id.ift_switch_calendar) {
            // Opens the type popup anchored at the label.
            switchPopup.showAt(switchText);
        }
    }

    /**
     * filterMode is static, so setting it here changes the filter for every CalendarView at once.
     */
    private void updateImportanceColor(boolean important) {
        if (important) {
            int importantColor = cn.feng.skin.manager.d.b_2.b().a(R.color.public_blue_text_color);
            importanceText.setTextColor(importantColor);
            importanceIcon.setTextColor(importantColor);
            CalendarView.filterMode = 3;
        } else {
            int importantColor = cn.feng.skin.manager.d.b_2.b().a(R.color.sk_secondary_text_color);
            int unImportantColor = cn.feng.skin.manager.d.b_2.b().a(R.color.sk_secondary_text_color_85);
            importanceText.setTextColor(importantColor);
            importanceIcon.setTextColor(unImportantColor);
            CalendarView.filterMode = 0;
        }
    }
    /**
     * 切换后重新同步数据
     */
    private void refreshCurrentView() {
        // Re-selects the tab strip's current day, so the three views reload with the new filter or
        // type. Does nothing when no tab is current.
        TabCalendarView tabCalendarView = segment_button.getCurTabCalendarView();
        if (tabCalendarView != null) selectDate(tabCalendarView.year, tabCalendarView.month, tabCalendarView.day);
    }

    @Override
    public void onResume() {
        super.onResume();
        onOuterResume();
    }

    private void onOuterResume() {
        // Skips until initView has built the views (currentView non-null) and while the activity
        // is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing() || currentView == null) return;
        Logger.info("lifeCycle::", getClass().getSimpleName(), "onOuterResume");
        // Arguments are parsed again here, so a jump requested through arguments takes effect on
        // resume.
        parseArguments();
        if (!hasValidParams) return;
        currentView.setSpecialId(itemId);
        tsbIndicator.setCurrentTab(dataType);
        prevView.setDataType(dataType);
        currentView.setDataType(dataType);
        nextView.setDataType(dataType);
        // The observer is fetched once and cached. The listener added here removes itself in
        // onGlobalLayout after the next layout.
        if (layoutObserver == null)
            layoutObserver = calendarScrollView.getViewTreeObserver();
        layoutObserver.addOnGlobalLayoutListener(this);
        selectDate(selectedYear, selectedMonth, selectedDay);

        // Clearing arguments makes the next parseArguments report no valid params, so each jump is
        // applied only once.
        arguments = null;

    }

    private void initToday() {
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, hence the +1.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    private void parseArguments() {
        // With no arguments, only hasValidParams is reset; the earlier itemId, dateParam and
        // dataType stay as they were.
        if (arguments == null) {
            hasValidParams = false;
            return;
        }
        itemId = arguments.getString("id");
        dateParam = arguments.getString("date");
        calendarType = arguments.getString("calendar_type");

        try {
            // Integer.parseInt also throws NumberFormatException for null, so a missing dataType
            // becomes -1 and fails the range check.
            dataType = Integer.parseInt(arguments.getString("dataType"));
        } catch (NumberFormatException e) {
            dataType = -1;
        }
        if (TextUtils.isEmpty(itemId) || TextUtils.isEmpty(dateParam)) {
            hasValidParams = false;
        } else if (dataType < 0 || dataType > 2) {
            hasValidParams = false;
        } else if (!TextUtils.isDigitsOnly(dateParam) || dateParam.length() != 8) {
            hasValidParams = false;
        } else {
            hasValidParams = true;
            // dateParam holds four year digits, then two month digits, then two day digits.
            selectedYear = NumberParseUtil.parseInt(dateParam.substring(0, 4));
            selectedMonth = NumberParseUtil.parseInt(dateParam.substring(4, 6));
            selectedDay = NumberParseUtil.parseInt(dateParam.substring(6, 8));
        }

        //解析calendarType
        if (!TextUtils.isEmpty(calendarType)) {
            // calendar_type is handled even when the other arguments are invalid. Only 0 or 1 is
            // applied, and an unparsable value is cleared.
            try {
                int calendarTye = Integer.parseInt(calendarType);
                if (calendarTye == 0 || calendarTye == 1)
                    setCalendarType(calendarTye);
            } catch (Exception e) {
                calendarType = "";
            }
        }
    }

    /**
     * Puts the day into the selected slot and refills its neighbours. Only exact equality with
     * minDate or maxDate counts as an edge: there the outward flag is turned off and only the
     * inward neighbour is refilled.
     */
    private void selectDate(int year, int month, int day) {
        Logger.info("shenyulei--set2OneDay");
        CalendarView nowSelectView = (CalendarView) horizontalFlowView.getNowSelectView();
        nowSelectView.year = year;
        nowSelectView.month = month;
        nowSelectView.day = day;
        nowSelectView.setDate(year + DensityUtil.twoDigits(month) + DensityUtil.twoDigits(day));
        nowSelectView.setSelectedState(true);
        if (!TextUtils.equals(nowSelectView.getDate(), minDate) && !TextUtils.equals(nowSelectView.getDate(), maxDate)) {
            horizontalFlowView.setNavigable(true, true);
            updatePreView(nowSelectView.year, nowSelectView.month, nowSelectView.day);
            updateNextView(nowSelectView.year, nowSelectView.month, nowSelectView.day);
        } else {
            if (TextUtils.equals(nowSelectView.getDate(), minDate)) {
                horizontalFlowView.setNavigable(false, true);
                updateNextView(nowSelectView.year, nowSelectView.month, nowSelectView.day);
            } else if (TextUtils.equals(nowSelectView.getDate(), maxDate)) {
                horizontalFlowView.setNavigable(true, false);
                updatePreView(nowSelectView.year, nowSelectView.month, nowSelectView.day);
            }
        }
    }

    /**
     * Calendar.set takes a 0-based month, hence month − 1. Adding −1 day rolls back across months
     * and years, so day 1 of month 1 gives day 31 of month 12 of the year before.
     */
    private void updatePreView(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        int preYear = calendar.get(Calendar.YEAR);
        int preMonth = calendar.get(Calendar.MONTH) + 1;
        int preDay = calendar.get(Calendar.DAY_OF_MONTH);
        CalendarView preView = (CalendarView) horizontalFlowView.getPreView();
        preView.year = preYear;
        preView.month = preMonth;
        preView.day = preDay;
        preView.setDate(preYear + DensityUtil.twoDigits(preMonth) + DensityUtil.twoDigits(preDay));
        // Neighbour slots are always marked unselected.
        preView.setSelectedState(false);
    }

    /**
     * Works like updatePreView but one day forward; for example, day 31 of month 12 gives day 1 of
     * month 1 of the next year.
     */
    private void updateNextView(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        int nextYear = calendar.get(Calendar.YEAR);
        int nextMonth = calendar.get(Calendar.MONTH) + 1;
        int nextDay = calendar.get(Calendar.DAY_OF_MONTH);
        CalendarView nextView = (CalendarView) horizontalFlowView.getNextView();
        nextView.year = nextYear;
        nextView.month = nextMonth;
        nextView.day = nextDay;
        nextView.setDate(nextYear + DensityUtil.twoDigits(nextMonth) + DensityUtil.twoDigits(nextDay));
        nextView.setSelectedState(false);
    }

    /**
     * EventBus delivers RefreshEvent to this method by parameter type. A null tsbIndicator means
     * the views aren't bound yet, so nothing is redrawn.
     */
    public void onEvent(RefreshEvent event) {
        if (tsbIndicator == null) {
            return;
        }
        if (prevView != null) {
            prevView.refresh();
        }

        if (currentView != null) {
            currentView.refresh();
        }

        if (nextView != null) {
            nextView.refresh();
        }

        if (segment_button != null) {
            segment_button.refresh();
        }

        // Reapplies the importance colours and the static filterMode after the redraw.
        updateImportanceColor(importantOnly);
    }

    @Override
    public void onGlobalLayout() {
        if (calendarScrollView == null || handler == null) {
            return;
        }
        // Removing the listener at once makes this run once for each registration made in
        // onOuterResume.
        calendarScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        calendarScrollView.setCurrentPage(1);
        // Then message 628, after 100 ms, moves the tab strip to the argument day.
        handler.sendEmptyMessageDelayed(628, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected BaseView createMvpView() {
        // The fragment itself serves as the MVP view.
        return this;
    }
}
