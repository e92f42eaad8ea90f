/*
 * Opens the finance calendar fragments inside EmptyActivity by class name and checks what they
 * show. Card events are written to AppTipsCache before the activity is built. The tests that wait
 * on the data server poll until a view shows the answer or a failure, sleeping in real time while
 * idling the main looper. The second test drives a long-press menu and its confirmation dialog
 * through ShadowAlertDialog. It then checks that the card and both of its stored copies are
 * cleared.
 */
package com.veltarel.calendar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltarel.calendar.AppTipsCache;
import com.veltarel.calendar.FutureContainFragment;
import com.veltarel.calendar.R;
import com.veltarel.calendar.model.AppTipsBean;
import com.veltarel.calendar.widget.FutureCalendarView;
import com.veltarel.calendar.widget.HorizontalFlowView;

import org.ellalix.utils.GsonUtil;
import org.ellalix.widget.GKDTabLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.veltarel.finance.common.EmptyActivity;

import java.util.concurrent.TimeUnit;

/**
 * Finance calendar: the financial-events card shows the stored card event (title, countdown) and,
 * for an indicator event, its history from the data server's calendarQuery as a chart; the futures
 * calendar opens on today with the data server's answer for it, before any day is tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FinancialEventsFragmentTest {

    @Test
    public void showsCardEventWithHistoryAndTodaysCalendar() throws Exception {
        // The event is an hour ahead, so once setup and waiting have used some seconds the
        // countdown reads 00:59:xx or a little less, which the 00:5x pattern allows.
        long time = System.currentTimeMillis() + 3600_000L;
        AppTipsCache.getInstance().saveCardEvent("{\"id\":\"701\",\"type\":0,\"timestamp\":\"" + time
                + "\",\"country\":\"中国\",\"month\":\"11月\",\"event\":\"规模以上工业增加值年率\",\"level\":\"4\","
                + "\"lastValue\":\"4.9%\",\"forecast\":\"5.0%\",\"result\":\"\",\"title_holiday\":\"\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class);
        intent.putExtra("fragmentName", "com.veltarel.calendar.fragment.FinancialEventsFragment");
        Activity page = Robolectric.buildActivity(EmptyActivity.class, intent).setup().resume().get();
        View chart = page.findViewById(R.id.calendar_chart);
        View failure = page.findViewById(R.id.tv_network_failure);
        // The loop runs up to 200 rounds of 50 ms, about ten seconds. The real sleep gives the
        // server request time, and idling the looper lets posted results run; the loop ends once
        // the chart or the failure text is visible.
        for (int i = 0; i < 200 && chart.getVisibility() != View.VISIBLE && failure.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        // The title joins the country and the month with a space, then the event with none.
        assertEquals("中国 11月规模以上工业增加值年率", ((TextView) page.findViewById(R.id.tv_calendar_event)).getText().toString());
        String countDown = ((TextView) page.findViewById(R.id.ccdv_calendar)).getText().toString();
        assertTrue(countDown, countDown.matches("00:5\\d:\\d\\d"));
        assertEquals(View.VISIBLE, chart.getVisibility());

        // the futures calendar, as the important events' "more" opens it: today asks the server at once
        Intent more = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class).putExtra("select", 1);
        more.putExtra("fragmentName", FutureContainFragment.class.getName());
        Activity calendar = Robolectric.buildActivity(EmptyActivity.class, more).setup().get();
        assertEquals(3, ((GKDTabLayout) calendar.findViewById(R.id.gkd_tbs_indicator)).getTabCount());
        FutureCalendarView today = (FutureCalendarView) ((HorizontalFlowView) calendar
                .findViewById(R.id.layout_horizontalFlowView)).getNowSelectView();
        for (int i = 0; i < 200 && !answered(today); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(answered(today));
    }

    @Test
    public void mainCalendarCardIsDeletedFromItsMenuAfterConfirming() {
        String event = "{\"id\":\"702\",\"type\":1,\"timestamp\":\"" + (System.currentTimeMillis() + 3600_000L)
                + "\",\"country\":\"美国\",\"month\":\"\",\"event\":\"美联储利率决议\",\"level\":\"5\",\"title_holiday\":\"\"}";
        // The same event is stored both as the tips' calendar field and as the card event, and
        // deleting must clear both.
        AppTipsCache.getInstance().saveAppTips("{\"calendar\":" + event + "}");
        AppTipsCache.getInstance().saveCardEvent(event);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class);
        intent.putExtra("fragmentName", "com.veltarel.calendar.fragment.FinancialEventsFragment");
        Activity page = Robolectric.buildActivity(EmptyActivity.class, intent).setup().resume().get();
        View card = page.findViewById(R.id.main_card_view);
        assertEquals(View.VISIBLE, card.getVisibility());

        // A long press opens the menu as an AlertDialog list, and clicking its first item opens a
        // second dialog, the confirmation.
        page.findViewById(R.id.cgl_calendar_content).performLongClick();
        ((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, 0, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否删除", shadowOf(confirm).getTitle().toString());
        // Queued main-thread work runs before the positive button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming hides the card at once, with no further looper step.
        assertEquals(View.GONE, card.getVisibility());
        assertNull(GsonUtil.getGson().fromJson(AppTipsCache.getInstance().getAppTips(), AppTipsBean.class).calendar);
        assertEquals("", AppTipsCache.getInstance().getCardEvent());
    }

    /** A day view that holds the server's rows for its day, or says it has none. */
    private static boolean answered(FutureCalendarView day) {
        // Either a row from the server or the empty-state text in the first child counts as an
        // answer, and the second check needs that first child to be a TextView.
        return day.getListView().getAdapter().getItemCount() > 0
                || "暂无数据".contentEquals(((TextView) day.getChildAt(0)).getText());
    }
}
