/*
 * Holds one calendar event as mostly string fields (result, forecast, previous value, country,
 * level, name and influence entries), with a natural ordering that sorts by level from highest to
 * lowest.
 */
package com.welnolin.futures.quotes.bean;

import com.welnolin.finance.mvp.BaseModel;
import com.alnobex.corechart.utils.CalendarEffect;

import java.util.ArrayList;

import org.veltarel.finance.network.NumberUtils;

public class CalendarEventItemModel extends BaseModel implements Comparable<CalendarEventItemModel> {

    public int dataType;
    /**
     * The placeholder "---" stands until a value is set; date, id and the other text fields
     * default to empty strings.
     */
    public String result = "---";//	String	结果
    public String forecast = "---";//	String	预测
    public String date = "";//	String	日期
    public String country = "";
    public String lastValue = "---";
    public String id = "";//	String	事件id
    public String timestamp = "";
    public String time = "";//	String	日期
    public String level = "1";//	String	级别
    public String event = "";//	String	事件名字
    public ArrayList<CalendarEffect> influenceDesc = new ArrayList<>();

    public int result_publish;

    public String month = "";


    public String voteId = "";//投票事件id
    public String bulingbuling = "";

    // 级别高的排在前面
    @Override
    public int compareTo(CalendarEventItemModel another) {
        // Both levels are parsed to int before comparing; for example, levels "3" and "1" compare
        // as -1, so sorting puts "3" first.
        int level_a = NumberUtils.parseInt(level);
        int level_b = NumberUtils.parseInt(another.level);
        if (level_a > level_b) {
            return -1;
        } else if (level_a < level_b) {
            return 1;
        }
        // Equal levels return 0, so a stable sort such as Collections.sort keeps those events in
        // their existing order.
        return 0;
    }
}
