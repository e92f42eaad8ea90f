/*
 * Shows a query date range as text, with three preset radio buttons and a tappable area that opens
 * a CalendarDialog. Each change made through a radio button or the calendar recomputes startDate
 * and endDate, rewrites the text, shows a shared loading dialog and calls OnDateChangeListener.
 * The listener can read the range as yyyyMMdd strings with getFormatStartDate and
 * getFormatEndDate, and should call dismissLoading when its query ends. The default 30-day range
 * set during init only updates the text, without loading or notifying.
 */
package org.veltarel.finance.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welnolin.middleware.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.ellalix.utils.ToastUtils;
import org.ellalix.widget.AlertDialogHelper;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.widget.calendar.CalendarDialog;

public class DatePickerLayout extends LinearLayout {

    TextView dateText;
    LinearLayout selectLayout;
    RadioButton weekRadio, twoWeekRadio, monthRadio;

    private Context context;
    private OnDateChangeListener listener;

    private Date startDate, endDate;
    private SimpleDateFormat formatter;
    private AlertDialog loadingDialog;

    /**
     * Optional limits enforced only on calendar picks: one keeps the start within 30 days of the
     * end, the other keeps it later than 180 days before the end.
     */
    private boolean needCheckOneMonth = false;
    private boolean needCheckSixMonth = false;

    public DatePickerLayout(Context context) {
        super(context);
        init(context);
    }

    public DatePickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DatePickerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setListener(OnDateChangeListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        this.context = context;
        // Inflates straight into this layout (it is passed as root), so the views found below are
        // children of this view.
        View rootView = LayoutInflater.from(this.context).inflate(R.layout.layout_date_picker, this);

        dateText = (TextView) rootView.findViewById(R.id.tv_querytime);
        selectLayout = (LinearLayout) rootView.findViewById(R.id.ll_select);

        weekRadio = (RadioButton) rootView.findViewById(R.id.rb_recent_week);
        twoWeekRadio = (RadioButton) rootView.findViewById(R.id.rb_recent_two_week);
        monthRadio = (RadioButton) rootView.findViewById(R.id.rb_recent_month);

        DatePickerLayout.RadioCheckListener radioCheckListener = new DatePickerLayout.RadioCheckListener();
        weekRadio.setOnCheckedChangeListener(radioCheckListener);
        twoWeekRadio.setOnCheckedChangeListener(radioCheckListener);
        monthRadio.setOnCheckedChangeListener(radioCheckListener);

        selectLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the current range and hands the user's pick to
                // onDateRangeSelected, which decides whether it closes.
                new CalendarDialog(DatePickerLayout.this.context, startDate, endDate, new CalendarDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(CalendarDialog dialog, Date startDate, Date endDate) {
                        onDateRangeSelected(dialog, startDate, endDate);
                    }
                }).show();
            }
        });

        setDefaultRange();
        formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    }

    /**
     * The range ends now and starts 30 days earlier, both carrying the current time of day.
     */
    private void setDefaultRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 0);
        endDate = calendar.getTime();

        calendar.add(Calendar.DATE, -30);
        startDate = calendar.getTime();

        updateDateText();
    }

    /**
     * The presets work alike: end now, start 7, 14 or 30 days back, then text, loading dialog and
     * listener in that order, so the listener already sees the new dates.
     */
    private void setWeekRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 0);
        endDate = calendar.getTime();

        calendar.add(Calendar.DATE, -7);
        startDate = calendar.getTime();

        updateDateText();

        showLoading();
        if (null != listener)
            listener.onDateChanged();
    }

    private void setTwoWeekRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 0);
        endDate = calendar.getTime();

        calendar.add(Calendar.DATE, -14);
        startDate = calendar.getTime();

        updateDateText();

        showLoading();
        if (null != listener)
            listener.onDateChanged();
    }

    private void setMonthRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 0);
        endDate = calendar.getTime();

        calendar.add(Calendar.DATE, -30);
        startDate = calendar.getTime();

        updateDateText();

        showLoading();
        if (null != listener)
            listener.onDateChanged();
    }

    /**
     * Limits are measured back from the chosen end date. With the end on day D, the one-month
     * check rejects a start before D-30 (D-30 itself passes), and the six-month check rejects a
     * start on or before D-180. On rejection a toast is shown and the dialog stays open with the
     * old range unchanged.
     */
    private void onDateRangeSelected(CalendarDialog dialog, Date startDate, Date endDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(endDate);
        calendar.add(Calendar.DATE, -30);
        Date oneMonthAgo = calendar.getTime();

        calendar.setTime(endDate);
        calendar.add(Calendar.DATE, -180);
        Date sixMonthAgo = calendar.getTime();

        if (needCheckOneMonth && startDate.before(oneMonthAgo)) {
            ToastUtils.showToast(context.getApplicationContext(), "查询时间不得超过30天");
            return;
        }

        if (needCheckSixMonth && (startDate.before(sixMonthAgo) || startDate.equals(sixMonthAgo))) {
            ToastUtils.showToast(context.getApplicationContext(), "查询日期必须小于180天");
            return;
        }

        // Only an accepted range closes the dialog and replaces the fields.
        dialog.dismiss();

        this.startDate = startDate;
        this.endDate = endDate;

        updateDateText();

        showLoading();
        if (null != listener)
            listener.onDateChanged();

        // A calendar pick matches no preset, so all radios are cleared and unbolded; the
        // unchecking callbacks do nothing because the listener acts only on isChecked true.
        resetRadioButtons();
    }

    private void resetRadioButtons() {
        weekRadio.setChecked(false);
        twoWeekRadio.setChecked(false);
        monthRadio.setChecked(false);

        weekRadio.setTypeface(null, Typeface.NORMAL);
        twoWeekRadio.setTypeface(null, Typeface.NORMAL);
        monthRadio.setTypeface(null, Typeface.NORMAL);
    }

    private void updateDateText() {
        String startDateStr = CommonUtils.formatDate(startDate, "yyyy/MM/dd");
        String endDateStr = CommonUtils.formatDate(endDate, "yyyy/MM/dd");
        dateText.setText(startDateStr + " - " + endDateStr);
    }

    /**
     * Reuses one dialog: created on first use and shown again later only if hidden, so repeated
     * changes don't stack dialogs.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = AlertDialogHelper.create2(context).showLoadingWithMessage("数据查询中...");
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Both getters use the yyyyMMdd pattern with the default locale and rely on init having
     * created the formatter.
     */
    public String getFormatStartDate() {
        return formatter.format(startDate);
    }

    public String getFormatEndDate() {
        return formatter.format(endDate);
    }

    /**
     * Keeps the three radios mutually exclusive by hand and bolds the checked one. Unchecking the
     * others re-enters this listener with isChecked false, which does nothing, so each selection
     * triggers one range change.
     */
    class RadioCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = buttonView.getId();
            if (id == R.id.rb_recent_week) {
                if (isChecked) {
                    twoWeekRadio.setChecked(false);
                    monthRadio.setChecked(false);

                    weekRadio.setTypeface(null, Typeface.BOLD);
                    twoWeekRadio.setTypeface(null, Typeface.NORMAL);
                    monthRadio.setTypeface(null, Typeface.NORMAL);

                    setWeekRange();
                }
            } else if (id == R.id.rb_recent_two_week) {
                if (isChecked) {
                    weekRadio.setChecked(false);
                    monthRadio.setChecked(false);

                    weekRadio.setTypeface(null, Typeface.NORMAL);
                    twoWeekRadio.setTypeface(null, Typeface.BOLD);
                    monthRadio.setTypeface(null, Typeface.NORMAL);

                    setTwoWeekRange();
                }
            } else if (id == R.id.rb_recent_month) {
                if (isChecked) {
                    weekRadio.setChecked(false);
                    twoWeekRadio.setChecked(false);

                    weekRadio.setTypeface(null, Typeface.NORMAL);
                    twoWeekRadio.setTypeface(null, Typeface.NORMAL);
                    monthRadio.setTypeface(null, Typeface.BOLD);

                    setMonthRange();
                }
            }
        }
    }

    public interface OnDateChangeListener {
        void onDateChanged();
    }

    public void setNeedCheckOneMonth(boolean needCheckOneMonth) {
        this.needCheckOneMonth = needCheckOneMonth;
    }

    public void setNeedCheckSixMonth(boolean needCheckSixMonth) {
        this.needCheckSixMonth = needCheckSixMonth;
    }

}
