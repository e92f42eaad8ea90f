/*
 * Shows one finance-calendar event as a card. setUI fills the texts, flag image, importance stars,
 * effect tags and countdown from a FinanceCalendarModule. For type 0 events it also requests
 * indicator history, and the response switches the lower area between chart, loading, failure and
 * no-history states. A java.util.Timer ticks every second on its own thread and posts the
 * remaining time to a Handler, which updates the countdown and tears the timer down once the event
 * time has passed. Long-pressing the card offers deletion of the custom or main calendar event
 * stored in the AppTipsCache tips JSON.
 */
package com.veltarel.calendar;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.feng.skin.manager.d.b_2;
import com.android.volley.a.ApiParams;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.alnobex.corechart.baseEntry.DataLineEntry;
import com.alnobex.corechart.data.GCommonEntry;
import com.veltarel.calendar.model.AppTipsBean;
import com.veltarel.calendar.model.CalendarIndicatorBean;
import com.veltarel.calendar.model.CalendarIndicatorModule;
import com.veltarel.calendar.model.FinanceCalendarModule;
import com.veltarel.calendar.widget.CalendarChartView;
import com.veltarel.calendar.widget.CustomCountDownView;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.ellalix.img.ImageLoadUtil;
import org.ellalix.utils.GsonUtil;
import org.ellalix.utils.NumberParseUtil;
import org.ellalix.widget.DialogBuilder;
import org.ellalix.widget.GradientLayout;
import org.veltarel.finace.module.DataDisplaysModel;
import org.veltarel.finace.module.DataLineModel;
import org.veltarel.finance.c.NetRequestManager;
import org.veltarel.finance.common.AppConstants;
import org.veltarel.finance.h.DensityUtil;
import org.veltarel.finance.h.SignUtil;
import org.veltarel.resource.IconFontTextView;

/**
 * All three constructors run the same setup, so the child views and gson are ready before any
 * public method is called.
 */
public class MainCardView extends RelativeLayout {

    /**
     * 事件详情
     */
    private TextView descText;

    /**
     * 国旗图标
     */
    public ImageView countryImage;

    /**
     * 背景渐变区域布局
     */
    public GradientLayout descLayout;

    /**
     * 日历时间
     */
    public TextView calendarTime;
    /**
     * 倒计时
     */
    public CustomCountDownView countDownView;
    /**
     * 底部数值区域
     */

    private LinearLayout bottomValueLayout;

    /**
     * 影响标签（左）
     */

    private TextView effectLeftText;

    /**
     * 影响标签（右）
     */
    private TextView effectRightText;

    /**
     * Five importance icons; setStarLevel paints a leading run of them in the star color and the
     * rest grey.
     */
    public IconFontTextView star1,star2,star3,star4,star5;
    /**
     * networkFailureText serves both the retry message and the no-history message; its enabled
     * flag tells the two states apart.
     */
    public TextView eventText,holidayTitle,lastValueText,forecastValueText,resultValueText,networkFailureText;

    /**
     * Visible only in the chart state, together with descLayout.
     */
    private CalendarChartView chartView;
    /**
     * Every state method returns early while this is null, so calls before the views are bound do
     * nothing.
     */
    public RelativeLayout loadingLayout;

    /**
     * 内容布局
     */
    public GradientLayout contentLayout;
    /**
     * Kept for resources, dialogs, image loading and analytics events.
     */
    private Context context;
    /**
     * Built with the view, but startCountDown always cancels it and makes a new one, because a
     * cancelled java.util.Timer cannot schedule again.
     */
    private Timer timer = new Timer();
    /**
     * Present only while a countdown runs; both stopCountDown and the handler's finish message
     * null it.
     */
    private TimerTask timerTask = null;
    /**
     * Created with the view, so its messages run on the looper of the thread that built the card,
     * where view updates are allowed.
     */
    private CardHandler handler = new CardHandler();
    /**
     * Set by setUI and read later by the retry tap, so it holds the last event that was shown.
     */
    public FinanceCalendarModule calendarData;
    /**
     * Shared by the action menu and the delete confirmation; the later dialog replaces the earlier
     * one in this field.
     */
    private AlertDialog dialog;
    private Gson gson;
    private String mainCardTitle;//卡片标题
    /**
     * Original layout text of the failure view, copied once so showFailure can restore it after
     * showNoHistory overwrites it.
     */
    private CharSequence failureText;

    public MainCardView(Context context) {
        super(context);
        this.context = context;
        gson = GsonUtil.getGson();
        initView(context);
    }

    /**
     * Null until setUI has run with a non-null module.
     */
    public String getMainCardTitle() {
        return mainCardTitle;
    }

    public MainCardView(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        gson = GsonUtil.getGson();
        initView(context);
    }

    public MainCardView(Context context, AttributeSet attrs,
                        int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        this.context = context;
        gson = GsonUtil.getGson();
        initView(context);
    }


    /**
     * Inflates the layout into this view and caches its children. It then prunes the cached tips
     * JSON.
     */
    private void initView(Context context) {
        View view = inflate(context, R.layout.view_main_card, this);
        countryImage = (ImageView) view.findViewById(R.id.imageView_country);
        descText = (TextView) view.findViewById(R.id.tv_desc_event);
        descLayout = (GradientLayout) view.findViewById(R.id.cgl_desc);
        calendarTime = (TextView) view.findViewById(R.id.tv_calendar_time);
        countDownView = (CustomCountDownView) view
                .findViewById(R.id.ccdv_calendar);

        star1 = (IconFontTextView) view.findViewById(R.id.tv_star1);
        star2 = (IconFontTextView) view.findViewById(R.id.tv_star2);
        star3 = (IconFontTextView) view.findViewById(R.id.tv_star3);
        star4 = (IconFontTextView) view.findViewById(R.id.tv_star4);
        star5 = (IconFontTextView) view.findViewById(R.id.tv_star5);

        eventText = (TextView) view.findViewById(R.id.tv_calendar_event);
        holidayTitle = (TextView) view.findViewById(R.id.tv_title_holiday);
        lastValueText = (TextView) view.findViewById(R.id.tv_calendar_lastValue);
        forecastValueText = (TextView) view.findViewById(R.id.tv_calendar_forecastValue);
        resultValueText = (TextView) view.findViewById(R.id.tv_calendar_resultValue);
        bottomValueLayout = (LinearLayout) view.findViewById(R.id.ll_calendar_bottom_value);

        effectLeftText = (TextView) view.findViewById(R.id.tv_effect_left);
        effectRightText = (TextView) view.findViewById(R.id.tv_effect_right);
        chartView = (CalendarChartView)view.findViewById(R.id.calendar_chart);
        // Runs before contentLayout, loadingLayout and networkFailureText are looked up, so an
        // override must not use those three fields.
        onInflated();
        contentLayout = (GradientLayout) view.findViewById(R.id.cgl_calendar_content);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.rl_loading);
        networkFailureText = (TextView) view.findViewById(R.id.tv_network_failure);
        // Must be read here, before any state method changes the text.
        failureText = networkFailureText.getText();

        // Every inflation drops the calendar entry from the cached tips once its event time has
        // passed (it is deleted after publication, as the delete dialog says) and writes them
        // back. The custom_calendar entry is kept.
        String json = AppTipsCache.getInstance().getAppTips();
        // An empty or missing cache is left alone, and nothing is written back.
        if(!TextUtils.isEmpty(json)) {
            AppTipsBean tipsBean = GsonUtil.getGson().fromJson(json, AppTipsBean.class);

            if (tipsBean.calendar != null && NumberParseUtil.toLong(tipsBean.calendar.timestamp) <= System.currentTimeMillis()) {
                tipsBean.calendar = null;
            }

            AppTipsCache.getInstance().saveAppTips(GsonUtil.getGson().toJson(tipsBean));
        }
    }

    /**
     * 更新UI
     */
    public void setUI(FinanceCalendarModule calendarModule){
        // A null module returns at once and leaves the card showing whatever it showed before.
        if(calendarModule == null){
            return;
        }
        calendarData = calendarModule;
        descText.setText(calendarModule.event);
        // Only type 0 takes the indicator path with a network request; any other type hides the
        // whole lower state area.
        if(calendarModule.type == 0){
            queryCalendarIndicators(calendarModule.event,calendarModule.country);
        }else{
            hideAllStates();
        }
        // Plain concatenation with one space after the country, e.g. country "US", month "May",
        // event "CPI" gives "US MayCPI".
        mainCardTitle = calendarModule.country + " " + calendarModule.month + calendarModule.event;
        eventText.setText(mainCardTitle);

        // Only an exact empty string hides the holiday title; null is not equal to "", so the
        // title stays visible.
        if (TextUtils.equals("", calendarModule.title_holiday)) {
            holidayTitle.setVisibility(View.GONE);
        } else {
            holidayTitle.setVisibility(View.VISIBLE);
            holidayTitle.setText(calendarModule.title_holiday);
        }
        // timestamp must be a decimal epoch-millisecond string; anything else makes Long.parseLong
        // throw NumberFormatException here.
        calendarTime.setText(DensityUtil.formatTime(Long.parseLong(calendarModule.timestamp), "MM-dd HH:mm"));
        lastValueText.setText(calendarModule.lastValue);
        forecastValueText.setText(calendarModule.forecast);
        resultValueText.setText(calendarModule.result);

        // The application context is passed to the loader, and the placeholder drawable shows
        // while the flag loads.
        ImageLoadUtil.load(context.getApplicationContext(),calendarModule.countryImg, countryImage, ImageLoadUtil
                .getInstance()
                .defaultOptions()
                .placeholder(R.drawable.calendar_find_ic));

        // The last, forecast and result row goes with the same type 0 rule as the indicator
        // request.
        if(calendarModule.type == 0){
            bottomValueLayout.setVisibility(View.VISIBLE);
        } else{
            bottomValueLayout.setVisibility(View.GONE);
        }

        // Stars, tags, countdown and listeners are set on every call, so calling again with a new
        // module replaces all of them.
        setStarLevel(calendarModule);

        setLiduoLikong(calendarModule);
        // Cancels any earlier countdown before it starts the one for this module.
        startCountDown(calendarModule);
        bindClickListeners();
    }

    /**
     * 设置利多利空的效果
     */
    private void setLiduoLikong(FinanceCalendarModule module) {
        // Shows at most two influence tags: the first entry goes to the left view and the second
        // to the right.
        if (module == null) {
            return;
        }
        ArrayList<FinanceCalendarModule.FinanceInfluenceDescModule> list = module.influenceDesc;
        if (list != null && list.size()>0) {
            TextView[] views = new TextView[]{effectLeftText, effectRightText};
            int size = list.size();
            // Entries after the second are ignored, e.g. three entries fill both tags and drop the
            // third.
            if (size > 2) {
                size = 2;
            }
            // With one entry the right tag is hidden, and the loop below shows only the left one.
            if (size == 1) {
                effectRightText.setVisibility(GONE);
            }
            for (int i = 0; i < size; i++) {
                // The sign gives the tag color: -2 and -1 use green, and 1 and 2 use red.
                // Magnitude 2 uses a solid shape with white text, and magnitude 1 a hollow shape
                // with colored text.
                switch(list.get(i).effect) {
                    case -2:
                        views[i].setBackgroundResource(R.drawable.gkd_tag_effect_empty_solid_green_shape);
                        views[i].setTextColor(context.getResources().getColor(R.color.public_white_color));
                        break;

                    case -1:
                        views[i].setBackgroundResource(R.drawable.gkd_tag_effect_empty_hollow_green_shape);
                        views[i].setTextColor(context.getResources().getColor(R.color.public_green_color));
                        break;

                    case 1:
                        views[i].setBackgroundResource(R.drawable.gkd_tag_effect_more_hollow_red_shape);
                        views[i].setTextColor(context.getResources().getColor(R.color.public_red_color));
                        break;

                    case 2:
                        views[i].setBackgroundResource(R.drawable.gkd_tag_effect_more_solid_red_shape);
                        views[i].setTextColor(context.getResources().getColor(R.color.public_white_color));
                        break;

                    default:
                        // Any other value, including 0, gets the light tag shape.
                        views[i].setBackgroundResource(R.drawable.gkd_tag_effect_light_shape);
                        views[i].setTextColor(b_2.b().a(R.color.sk_light_text_color));
                }

                views[i].setText(list.get(i).desc);
                // Visibility is set per tag because an earlier setUI may have hidden it.
                views[i].setVisibility(View.VISIBLE);

            }

        } else{
            // A null or empty list hides both tags.
            effectLeftText.setVisibility(View.GONE);
            effectRightText.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定事件监听
     */
    private void bindClickListeners(){
        // Listeners are set again on every setUI; each new one replaces the previous listener on
        // the same view.
        contentLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no click fires after it.
                return showOperationMenu();
            }
        });

        descLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return showOperationMenu();
            }
        });

        networkFailureText.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return showOperationMenu();
            }
        });

        // A tap retries the indicator query. In the no-history state the view is disabled and gets
        // no clicks, so retry works only from the failure state.
        networkFailureText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                // calendarData is non-null here, because setUI stores it before it binds this
                // listener.
                queryCalendarIndicators(calendarData.event,calendarData.country);
            }
        });

    }

    /**
     * Rebuilt on each menu call; its only entry is the delete action at position 0.
     */
    private String[] menuItems;
    /**
     * Always returns true, so the long-press listeners that call it consume the event.
     */
    public boolean showOperationMenu() {
        menuItems = new String[] {"删除"};

        dialog = DialogBuilder.with(context)
                .listDialog("选择操作", menuItems, true, new DialogBuilder.DialogItemListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                  long id, AlertDialog dialog) {
                        // Acts only while the menu dialog stored in the field is still showing,
                        // then dismisses it before any deletion starts.
                        if(MainCardView.this.dialog != null && MainCardView.this.dialog.isShowing()){
                            MainCardView.this.dialog.dismiss();
                            // Position 0 is the only item, so any pick of the delete entry runs
                            // deleteEvent.
                            if(position == 0){
                                deleteEvent();
                            }
                        }
                    }
                });
        // A touch outside the list cancels it, and nothing is deleted.
        dialog.setCanceledOnTouchOutside(true);

        if(dialog != null && !dialog.isShowing()){
            dialog.show();
        }
        return true;
    }

    /**
     * Reads the cached tips and chooses the path. A custom_calendar entry with a non-empty id is
     * deleted at once without confirmation. Otherwise a calendar entry with a non-empty id asks
     * first. With neither, or with no cached tips, nothing happens.
     */
    public void deleteEvent(){
        String json = AppTipsCache.getInstance().getAppTips();
        AppTipsBean appTips = gson.fromJson(json, AppTipsBean.class);
        if (appTips != null && appTips.custom_calendar != null && !TextUtils.isEmpty(appTips.custom_calendar.id)) {
            //清除自定义日历信息
            setVisibility(View.GONE);
            stopCountDown();

            // The custom event is removed both through CalendarEventDeleter and from the tips
            // JSON, which is then saved back.
            CalendarEventDeleter.delete(context, appTips.custom_calendar.id);
            appTips.custom_calendar = null;
            AppTipsCache.getInstance().saveAppTips(gson.toJson(appTips));
            // The saved card event is cleared so the card's event is not restored from the cache.
            AppTipsCache.getInstance().saveCardEvent("");
            MobclickAgent.onEvent(context, "calendar_del_mainpage");
        } else if (appTips != null && appTips.calendar != null && !TextUtils.isEmpty(appTips.calendar.id)) {
            //清除主日历信息
            showDeleteConfirm();
        }

    }

    /**
     * Builds the confirm dialog and keeps it in the shared field; the listener uses that field to
     * dismiss it.
     */
    public void showDeleteConfirm() {
        dialog = DialogBuilder.with(context).confirmDialog("是否删除",  "当前事件在公布后会自动删除,是否立刻删除?",
                "确认删除", "取消", new DialogBuilder.DialogConfirmListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        // On confirm the card is hidden, the countdown stopped and the saved card
                        // event cleared before the deletion.
                        if (MainCardView.this.dialog != null) {
                            MainCardView.this.dialog.dismiss();
                            setVisibility(GONE);
                            stopCountDown();
                            AppTipsCache.getInstance().saveCardEvent("");

                            // The tips are read again at confirm time, not taken from deleteEvent,
                            // so the id matches the current cache.
                            String json = AppTipsCache.getInstance().getAppTips();
                            AppTipsBean appTips = gson.fromJson(json, AppTipsBean.class);

                            if (appTips != null && appTips.calendar != null) {
                                CalendarEventDeleter.delete(context, appTips.calendar.id);
                            }
                            MobclickAgent.onEvent(context, "calendar_del_mainpage");
                        }
                    }
                },
                null);


    }

    /**
     * Receives the timer's posts on the card's looper. Message 0 updates the countdown, and
     * message 1 ends it.
     */
    class CardHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // arg1 is the remaining time in milliseconds, computed by the timer task.
                    countDownView.setRemainTimeInMillis(msg.arg1);
                    break;

                case 1:
                    // Sent once the event time is reached. It hides the countdown and cancels and
                    // nulls both timer fields, the same way stopCountDown does.
                    countDownView.setVisibility(View.GONE);
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }

                    if (timerTask != null) {
                        timerTask.cancel();
                        timerTask = null;
                    }
                    break;
            }
        }
    }

    /**
     * The same timestamp parsing rule as in setUI applies here. A past or present event hides the
     * countdown and starts no timer.
     */
    private void startCountDown(final FinanceCalendarModule module) {
        Calendar calendar = Calendar.getInstance();
        long currTimestamp = calendar.getTimeInMillis();
        if (Long.parseLong(module.timestamp) - currTimestamp <= 0) {
            countDownView.setVisibility(View.GONE);
            return;
        } else {
            // Shows the countdown again for a future event if an earlier past event had hidden it.
            if (countDownView.getVisibility() == View.GONE) {
                countDownView.setVisibility(View.VISIBLE);
            }
        }

        // Any running task and timer are cancelled first, so two countdowns never post to the same
        // view.
        if(timerTask != null){
            timerTask.cancel();
            timerTask = null;
        }

        if(timer != null){
            timer.cancel();
            timer = null;
        }

        // Both fields were just cleared, so a fresh task and timer are always built here.
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Calendar calendar = Calendar.getInstance();
                    long currTimestamp = calendar.getTimeInMillis();
                    // Runs on the timer thread and works out the remaining time from the module
                    // captured at start, e.g. an event 90000 ms away posts 90000, then about 89000
                    // one second later.
                    long delt = Long.parseLong(module.timestamp) - currTimestamp;
                    if (delt <= 0) {
                        // At zero or below, the finish message is sent; the handler then cancels
                        // this task from the UI thread.
                        handler.sendEmptyMessage(1);
                    } else {
                        Message message = Message.obtain();
                        message.what = 0;
                        message.arg1 = (int)delt;
                        handler.sendMessage(message);
                    }
                }
            };
        }

        if (timer == null) {
            timer = new Timer();
        }
        // The first run happens at once, then every 1000 ms, so the countdown appears without a
        // one-second gap.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * 设置重要程度
     */
    public void setStarLevel(FinanceCalendarModule calendarModule) {

        // The level is compared as a string: "5" to "2" give that many colored stars. Any other
        // value, including "1", null or an unknown string, gives one.
        if (TextUtils.equals("5", calendarModule.level)) {
            //完全体
            setStarColors(R.color.calendar_star_color,
                    R.color.calendar_star_color,
                    R.color.calendar_star_color,
                    R.color.calendar_star_color,
                    R.color.calendar_star_color);
        } else if (TextUtils.equals("4", calendarModule.level)) {
            setStarColors(R.color.calendar_star_color,
                    R.color.calendar_star_color,
                    R.color.calendar_star_color,
                    R.color.calendar_star_color,
                    R.color.calendar_star_grey_color);
        } else if (TextUtils.equals("3", calendarModule.level)) {
            setStarColors(R.color.calendar_star_color,
                    R.color.calendar_star_color,
                    R.color.calendar_star_color,
                    R.color.calendar_star_grey_color,
                    R.color.calendar_star_grey_color);
        } else if (TextUtils.equals("2", calendarModule.level)) {
            setStarColors(R.color.calendar_star_color,
                    R.color.calendar_star_color,
                    R.color.calendar_star_grey_color,
                    R.color.calendar_star_grey_color,
                    R.color.calendar_star_grey_color);
        } else {
            setStarColors(R.color.calendar_star_color,
                    R.color.calendar_star_grey_color,
                    R.color.calendar_star_grey_color,
                    R.color.calendar_star_grey_color,
                    R.color.calendar_star_grey_color);
        }

    }

    /**
     * Takes color resource ids, not color values, in order from the first star to the fifth.
     */
    private void setStarColors(int color1, int color2, int color3,int color4, int color5){
        star1.setTextColor(ContextCompat.getColor(context,color1));
        star2.setTextColor(ContextCompat.getColor(context,color2));
        star3.setTextColor(ContextCompat.getColor(context,color3));
        star4.setTextColor(ContextCompat.getColor(context,color4));
        star5.setTextColor(ContextCompat.getColor(context,color5));
    }

    /**
     * Safe to call repeatedly, since each field is checked for null before it is cancelled. The
     * delete paths call it after hiding the card.
     */
    public void stopCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }


    /**
     * Empty hook called in the middle of initView; a subclass can override it to adjust the views
     * bound up to chartView.
     */
    public void onInflated() {
    }

    /**
     * 显示不同状态
     */
    public void hideAllStates(){
        // All four lower-area views are hidden, the state used for non-indicator events.
        if(loadingLayout == null){
            return;
        }
        chartView.setVisibility(GONE);
        descLayout.setVisibility(GONE);
        loadingLayout.setVisibility(GONE);
        networkFailureText.setVisibility(GONE);
    }

    /**
     * Only the loading layout is shown; the retry tap uses it while the request is in flight.
     */
    public void showLoading(){
        if(loadingLayout == null){
            return;
        }
        chartView.setVisibility(GONE);
        descLayout.setVisibility(GONE);
        loadingLayout.setVisibility(VISIBLE);
        networkFailureText.setVisibility(GONE);
    }

    /**
     * Only the failure text is shown, clickable, with its original text.
     */
    public void showFailure(){
        if(loadingLayout == null){
            return;
        }
        chartView.setVisibility(GONE);
        loadingLayout.setVisibility(GONE);
        descLayout.setVisibility(GONE);
        networkFailureText.setVisibility(VISIBLE);
        // Re-enabled and its text restored because showNoHistory may have changed both.
        networkFailureText.setEnabled(true);
        networkFailureText.setText(failureText);

    }

    /**
     * Reuses the failure view as a disabled no-history message, so a tap does not retry when the
     * server has no data.
     */
    public void showNoHistory(){
        if(loadingLayout == null){
            return;
        }
        chartView.setVisibility(GONE);
        loadingLayout.setVisibility(GONE);
        networkFailureText.setVisibility(VISIBLE);
        networkFailureText.setEnabled(false);
        networkFailureText.setText("暂无历史数据");
        descLayout.setVisibility(GONE);

    }
    /**
     * The chart and the description area are shown together; descLayout is visible in no other
     * state.
     */
    public void showChart(){
        if(loadingLayout == null){
            return;
        }
        chartView.setVisibility(VISIBLE);
        descLayout.setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        networkFailureText.setVisibility(GONE);

    }

    /**
     * Asks the calendar query endpoint for the event's indicator history. The event text is the q
     * parameter and the country the country parameter, and the parameters are signed with SignUtil
     * before sending.
     */
    public void queryCalendarIndicators(String event, String country){
        ApiParams request = new ApiParams("calendarQuery");
        // Only non-empty text is URL-encoded; null or empty passes through unchanged.
        if(!TextUtils.isEmpty(event))
        event = URLEncoder.encode(event);
        request.put("q", event);
        request.put("country", country);
        NetRequestManager.getInstance().sendRequest(0, AppConstants.CALENDAR_QUERY_URL, SignUtil.sign(request), request, CalendarIndicatorModule.class, new NetRequestManager.ResponseListener<CalendarIndicatorModule>() {
            @Override
            public void onAsyncResponse(CalendarIndicatorModule module) {
                // Converts the rows into chart structures only for status 1000 with a non-empty
                // data list, and skips every other case.
                if(chartView == null || module == null || module.status != 1000 || module.data == null || module.data.size() == 0){
                    return;
                }
                fillChartData(module,module.data);

            }

            @Override
            public void onResponse(CalendarIndicatorModule response) {
                // Does nothing without a chart view or a response, so the loading state stays as
                // it was.
                if(chartView== null || response == null){
                    return;
                }

                // Status 1000 with an empty list means no history, and a non-empty list shows the
                // chart. Any other status, or null data, shows the failure state.
                if(response.status == 1000 && response.data!= null){
                    if(response.data.size() == 0){
                        showNoHistory();
                    }else{
                        showChart();
                        chartView.setChartData(response);
                    }
                }else{
                    showFailure();
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or parse errors end in the retryable failure state.
                showFailure();
            }
        });
    }

    /**
     * Writes the chart description into chartModel in place. There is one DataLineModel per row,
     * keyed by the same lastValue, forecast and result names that the display lists use. The
     * forecast values form a line series, and result is the only key display.
     */
    public void fillChartData(CalendarIndicatorModule chartModel , ArrayList<CalendarIndicatorBean> list){
        List<DataLineModel> datalines = new ArrayList<>();
        List<DataDisplaysModel> keyDisplays = new ArrayList<>();
        DataDisplaysModel result = new DataDisplaysModel();
        result.name = "result";
        keyDisplays.add(result);

        List<DataDisplaysModel> valueDisplays = new ArrayList<>();
        DataDisplaysModel lastValue = new DataDisplaysModel();
        lastValue.name = "lastValue";
        DataDisplaysModel forecast = new DataDisplaysModel();
        forecast.name = "forecast";
        DataDisplaysModel result2 = new DataDisplaysModel();
        result2.name = "result";
        valueDisplays.add(lastValue);
        valueDisplays.add(forecast);
        valueDisplays.add(result2);

        List<GCommonEntry> lineValues = new ArrayList<>();

        // Walks the list from its end, so the last row becomes x index 0, e.g. with 3 rows i=2
        // maps to 0, i=1 to 1 and i=0 to 2.
        for(int i = list.size() - 1; i >=0;i--){
            CalendarIndicatorBean calendarIndicatorBean = list.get(i);
            DataLineModel dataBin = new DataLineModel();
            Map<String, String> stockEntity = new HashMap<>();
            stockEntity.put("lastValue", calendarIndicatorBean.lastValue);
            stockEntity.put("forecast", calendarIndicatorBean.forecast);
            stockEntity.put("result", calendarIndicatorBean.result);
            dataBin.columnChartEnetity = stockEntity;
            //对时间进行处理，格式化失败时保留原值
            dataBin.x = formatDate(calendarIndicatorBean.date);
            datalines.add(dataBin);
            // The line point's x is the same 0-based position as the data line just added, so bars
            // and line stay aligned.
            lineValues.add(new DataLineEntry(NumberParseUtil.parseValue(calendarIndicatorBean.forecast),list.size() - 1 - i));
        }
        // The field name valueDispalys is used exactly as the model declares it.
        chartModel.datalines = datalines;
        chartModel.keyDisplays = keyDisplays;
        chartModel.valueDispalys = valueDisplays;
        chartModel.lineValues = lineValues;
    }

    /**
     * Runs the date through DensityUtil with the yyyy-MM-dd pattern; any exception leaves the
     * input as it was, including null.
     */
    String formatDate(String date){
        String result = date;
        try{
            result = DensityUtil.formatDate("yyyy-MM-dd",result);
        }catch (Exception e){

        }
        return result;
    }

}
