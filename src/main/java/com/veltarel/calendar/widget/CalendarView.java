/*
 * One calendar day built on FutureCalendarView. It adds a star-level filter that is shared by all
 * instances and scrolls to a chosen entry once rows are bound. setDataType regroups the data
 * already loaded without a request, and setSelectedState starts a load that either shows the
 * loading text or loads silently.
 */
package com.veltarel.calendar.widget;

import android.content.Context;

import com.veltarel.calendar.model.FinanceCalendarModule;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.NumberParseUtil;

/**
 * 日历的一天; 在期货日历一天的基础上按重要程度筛选
 */
public class CalendarView extends FutureCalendarView {

    /**
     * 最低星级, 0 为全部; 对所有 CalendarView 生效
     */
    public static int filterMode = 0;

    /**
     * Compared with FinanceCalendarModule.id in onBound; while null it matches no entry.
     */
    private String specialId;

    public CalendarView(Context context, String date, boolean plainMode) {
        super(context, date, plainMode);
    }

    public void setDataType(int dataType) {
        onScrolled(dataType);
    }

    /**
     * 当前显示的一天带加载提示地加载, 相邻两天静默加载
     */
    public void setSelectedState(boolean selected) {
        loadData(selected);
    }

    /**
     * 从外部打开时要定位的那一条
     */
    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    /**
     * 列表定位到 specialId 那一条
     */
    @Override
    protected void onBound(List<Object> rows) {
        // Time header strings are skipped, and only the first entry with a matching id is scrolled
        // to.
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof FinanceCalendarModule && ((FinanceCalendarModule) rows.get(i)).id != null
                    && ((FinanceCalendarModule) rows.get(i)).id.equals(specialId)) {
                getListView().scrollToPosition(i);
                return;
            }
        }
    }

    @Override
    protected List<FinanceCalendarModule> filter(List<FinanceCalendarModule> data) {
        // With 0 all entries are kept; for example, filterMode 3 keeps levels 3, 4 and 5 and drops
        // lower ones.
        if (data == null || filterMode == 0) {
            return data;
        }
        List<FinanceCalendarModule> result = new ArrayList<>();
        for (FinanceCalendarModule module : data) {
            if (NumberParseUtil.parseInt(module.level) >= filterMode) {
                result.add(module);
            }
        }
        return result;
    }
}
