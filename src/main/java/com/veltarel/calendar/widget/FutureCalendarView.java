/*
 * One day of the futures calendar, shown as a status text above a list. loadData requests
 * GetFutureCalendar for the current date, keeps the list from a status 1000 reply and calls bind.
 * bind runs filter, then groupByTime with the current data type, and feeds the adapter. An empty
 * result or a failure shows a message instead of the list. Subclasses change the flow through
 * filter, which runs before grouping, and onBound, which runs only for non-empty rows. The rows
 * list is shared with the inner adapter, so it is changed only in bind, followed by
 * notifyDataSetChanged.
 */
package com.veltarel.calendar.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.veltarel.calendar.model.FinanceCalendarModule;
import com.veltarel.calendar.model.FinanceCalendarModuleInfo;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 期货日历的一天: 按公布时间分组的列表 (每个时间一个标题行), 数据类型 0全部 1数据 2事件
 */
public class FutureCalendarView extends LinearLayout {

    /**
     * Public date parts that this class never reads; only date drives the requests.
     */
    public int year;
    public int month;
    public int day;

    private String date;//yyyyMMdd
    /**
     * 0 shows all entries, 1 only data entries and 2 only events; the value is applied on each
     * bind without a new request.
     */
    private int dataType = 0;
    /**
     * When true, event rows leave out the value line; data entries (type 0) always show it.
     */
    private final boolean plainMode;
    private final TextView stateText;
    private final RecyclerView listView;
    /**
     * A mixed list of String time headers and FinanceCalendarModule entries, which RowAdapter
     * reads by position.
     */
    private final List<Object> rows = new ArrayList<>();
    /**
     * The last reply accepted for the current date; it stays null until then, which groups to no
     * rows.
     */
    private List<FinanceCalendarModule> data;

    public FutureCalendarView(Context context, String date, boolean plainMode) {
        super(context);
        this.date = date;
        this.plainMode = plainMode;
        setOrientation(VERTICAL);
        stateText = new TextView(context);
        stateText.setGravity(Gravity.CENTER);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        stateText.setPadding(0, pad, 0, pad);
        addView(stateText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView = new RecyclerView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(new RowAdapter());
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Changes only the date used by the next load, and the current rows stay on screen; a reply
     * for the earlier date that arrives later is dropped by the date check in the callbacks.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public RecyclerView getListView() {
        return listView;
    }

    /**
     * 日历页的标签切换数据类型
     */
    public void onScrolled(int position) {
        // Rebinds the data already loaded with the new type; nothing is fetched.
        dataType = position;
        bind();
    }

    /**
     * Reloads without the loading text, so the old rows stay visible until the reply is bound.
     */
    public void refresh() {
        loadData(false);
    }

    /**
     * showLoading only decides whether the status text switches to the loading message; the
     * request is sent in both cases.
     */
    public void loadData(boolean showLoading) {
        if (showLoading) {
            showState("加载中...");
        }
        // Captured so the callbacks can tell whether setDate moved the view to another day while
        // the request was out.
        final String requestDate = date;
        ApiParams paramsRequest = new ApiParams("GetFutureCalendar");
        paramsRequest.put("date", requestDate);
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl, CommonUtils.getCommonHttpHeaders(getContext().getApplicationContext(), paramsRequest), paramsRequest, FinanceCalendarModuleInfo.class, new RequestManager.ResultCallback<FinanceCalendarModuleInfo>() {
            @Override
            public void onSuccess(FinanceCalendarModuleInfo result) {
            }

            @Override
            public void onComplete(FinanceCalendarModuleInfo info) {
                // 翻页后日期已变, 旧日期的结果丢弃
                if (!requestDate.equals(date)) {
                    return;
                }
                // On failure, data keeps the previous reply, but the list is hidden behind the
                // error text until the next bind.
                if (info != null && info.status == 1000) {
                    data = info.data;
                    bind();
                } else {
                    showState(CommonUtils.getDefaultErrorMessage());
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (requestDate.equals(date)) {
                    showState(CommonUtils.getDefaultErrorMessage());
                }
            }
        });
    }

    private void bind() {
        rows.clear();
        // Filtering runs before grouping, so headers are added only for times that still have
        // entries.
        rows.addAll(groupByTime(filter(data), dataType));
        listView.getAdapter().notifyDataSetChanged();
        // This covers no reply data, everything filtered out, or a data type with no matching
        // entries.
        if (rows.isEmpty()) {
            showState("暂无数据");
        } else {
            stateText.setVisibility(GONE);
            listView.setVisibility(VISIBLE);
            // Runs only after the adapter has been told about the new rows, so subclasses can
            // scroll to valid positions.
            onBound(rows);
        }
    }

    /**
     * 列表绑定了非空的数据之后
     */
    protected void onBound(List<Object> rows) {
    }

    /**
     * 分组前筛选一天的数据, 默认全部保留
     */
    protected List<FinanceCalendarModule> filter(List<FinanceCalendarModule> data) {
        return data;
    }

    /**
     * The status text and the list are never visible together; bind reverses this when there are
     * rows.
     */
    private void showState(String text) {
        stateText.setText(text);
        stateText.setVisibility(VISIBLE);
        listView.setVisibility(GONE);
    }

    /**
     * 按公布时间 (HH:mm) 分组: 时间变化处插入一个标题 (String), 其后是该时间的各条; dataType 1 只留数据 (type 0), 2 只留事件
     */
    public static List<Object> groupByTime(List<FinanceCalendarModule> list, int dataType) {
        // Headers are added only when the time differs from the previous entry's. For example,
        // entries at 09:00, 09:00 and 10:30 give [09:00, A, B, 10:30, C], and unsorted input such
        // as 09:00, 10:30, 09:00 gives three headers.
        List<Object> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        // Formats in the device's default time zone, and a new formatter is made on each call.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
        String lastTime = null;
        for (FinanceCalendarModule module : list) {
            // Type 0 counts as a data entry and any other type as an event; dataType 0 keeps both.
            if ((dataType == 1 && module.type != 0) || (dataType == 2 && module.type == 0)) {
                continue;
            }
            String time;
            try {
                // Long.parseLong throws NumberFormatException for null or non-numeric text, so the
                // catch also covers a missing timestamp.
                time = format.format(new Date(Long.parseLong(module.timestamp)));
            } catch (NumberFormatException e) {
                time = "--:--";
            }
            if (!time.equals(lastTime)) {
                result.add(time);
                lastTime = time;
            }
            result.add(module);
        }
        return result;
    }

    /**
     * Uses a single view type: every row is a padded TextView that is restyled on each bind,
     * because recycled views move between headers and entries.
     */
    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad / 2, pad, pad / 2);
            tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(tv) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView tv = (TextView) holder.itemView;
            Object row = rows.get(position);
            if (row instanceof String) {
                tv.setText((String) row);
                tv.setTextColor(Color.GRAY);
                // Headers turn on bold, and the entry branch turns it off again so a recycled view
                // does not stay bold.
                tv.getPaint().setFakeBoldText(true);
            } else {
                FinanceCalendarModule m = (FinanceCalendarModule) row;
                StringBuilder sb = new StringBuilder();
                // The text is the country, a space, then the month directly followed by the event;
                // a null part adds nothing.
                sb.append(m.country == null ? "" : m.country).append(' ');
                if (m.month != null) sb.append(m.month);
                sb.append(m.event == null ? "" : m.event);
                if (!plainMode || m.type == 0) {
                    sb.append("\n前值 ").append(value(m.lastValue)).append("  预期 ").append(value(m.forecast)).append("  公布 ").append(value(m.result));
                }
                tv.setText(sb);
                tv.setTextColor(Color.DKGRAY);
                tv.getPaint().setFakeBoldText(false);
            }
        }

        private String value(String v) {
            // Null or empty values show as "--".
            return v == null || v.length() == 0 ? "--" : v;
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
