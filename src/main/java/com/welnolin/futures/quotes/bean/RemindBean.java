/*
 * Reminder task record holding ids, point and float settings, time bounds, status and remark. It
 * also has a helper that formats the span between two millisecond timestamps as days, hours and
 * minutes in Chinese units.
 */
package com.welnolin.futures.quotes.bean;

import com.welnolin.finance.mvp.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class RemindBean extends BaseModel {

    public String id = "";//	String	任务ID
    public String uid = "";// String 用户ID
    public String type = "";// String 任务类型
    public String type_detail = "";//	String	任务类型
    public String qid = "";//品种ID
    public String qname = "";//	String	品种名称
    public int isFloatPush = 0;// 是否浮动
    public int buySell = 0;//多空

    public double point = 0;//比较的点位
    /**
     * The JSON key float is a Java keyword, so the field gets another name and SerializedName maps
     * it back.
     */
    @SerializedName("float")
    public double floatPrice = 0;//float条件

    public int compare = 0;// 点位对比

    public double money;//消耗点券个数
    public long start = 0;// 开始时间
    public long end = 0;
    public int expire = 0;//过期时间
    public int status = 0;//任务状态

    public double init_price = 0;//设置条件单提交时该品种的价格

    public String update_time = "";//提醒更新时间
    public String time = "";
    public String remark = "";//备注

    /**
     * 根据时间戳计算剩余时间
     */
    public String getTimeStr(long start, long end) {
        // The parameters start and end hide the fields of the same name, so only the arguments are
        // used here.
        Date d1 = new Date(end);
        Date d2 = new Date(start);
        String time = "";
        // 毫秒ms
        long diff = d1.getTime() - d2.getTime();
        // Each smaller unit subtracts the larger units already counted; for example, a diff of
        // 90,061,000 ms gives 1 day, 1 hour and 1 minute.
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff / (1000 * 60 * 60) - days * 24);
        long minutes = (diff / (1000 * 60) - days * 24 * 60 - hours * 60);
        long s = diff / 1000;

        // Output starts at the largest nonzero unit. It is empty when the span is under a minute
        // or end is not after start, because every unit is then zero or negative.
        if (days > 0) {
            time = " " + days + " 天 " + hours + " 小时 " + minutes + " 分";
        } else if (hours > 0) {
            time = " " + hours + " 小时 " + minutes + " 分";

        } else if (minutes > 0) {
            time = " " + minutes + " 分";
        }
        return time;
    }
}
