/*
 * Holds one published economic calendar result for display: date and time, the result with its
 * previous value, the forecast and difference, an icon level, descriptive text, event and country.
 * Every field is private, and each getter and setter stores or returns its value unchanged, with
 * no parsing or checks, so the numeric strings keep whatever text was supplied. Unset strings read
 * as null and unset int flags as 0.
 */
package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseModel;

public class FinaURlModel extends BaseModel {
    private String date;//公布时间
    private String result ;//公布结果
    private String lastValue; //前值
    private String level ;//图标状态
    private String difference; //差异
    private String forecast;// 预测
    private String influenceDesc ; //文字描述
    private String event;//事件
    private String desc;//备注
    private String country;//国家
    /**
     * An int flag rather than a boolean; 0 is also the default when unset, so a missing value
     * looks the same as an explicit 0.
     */
    private int hasDog;// 是否有赌狗提示
    /**
     * Stored as an int code; nothing here maps it to a boolean, so callers decide which values
     * mean a range.
     */
    private int isRange;// 结果是否是范围
    /**
     * Same int convention as hasDog: unset and an explicit 0 are indistinguishable.
     */
    private int hasLevel;// 是否显示图标
    /**
     * An int level, unlike level above, which holds its icon value as a string.
     */
    private int affect;// 影响等级
    private String time;// 时间
    /**
     * Identifier kept as text; toString leaves it out, so two entries with the same data print
     * identically.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getLastValue() {
        return lastValue;
    }

    public void setLastValue(String lastValue) {
        this.lastValue = lastValue;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getDifference() {
        return difference;
    }

    public void setDifference(String difference) {
        this.difference = difference;
    }

    public String getForecast() {
        return forecast;
    }

    public void setForecast(String forecast) {
        this.forecast = forecast;
    }

    public String getInfluenceDesc() {
        return influenceDesc;
    }

    public void setInfluenceDesc(String influenceDesc) {
        this.influenceDesc = influenceDesc;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getHasDog() {
        return hasDog;
    }

    public void setHasDog(int hasDog) {
        this.hasDog = hasDog;
    }

    public int getIsRange() {
        return isRange;
    }

    public void setIsRange(int isRange) {
        this.isRange = isRange;
    }

    public int getHasLevel() {
        return hasLevel;
    }

    public void setHasLevel(int hasLevel) {
        this.hasLevel = hasLevel;
    }

    public int getAffect() {
        return affect;
    }

    public void setAffect(int affect) {
        this.affect = affect;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Builds a debug string from every field except id, quoting the string values and printing the
     * int fields bare.
     */
    @Override
    public String toString() {
        return "FinaURlModel{" +
                "date='" + date + '\'' +
                ", result='" + result + '\'' +
                ", lastValue='" + lastValue + '\'' +
                ", level='" + level + '\'' +
                ", difference='" + difference + '\'' +
                ", forecast='" + forecast + '\'' +
                ", influenceDesc='" + influenceDesc + '\'' +
                ", event='" + event + '\'' +
                ", desc='" + desc + '\'' +
                ", country='" + country + '\'' +
                ", hasDog=" + hasDog +
                ", isRange=" + isRange +
                ", hasLevel=" + hasLevel +
                ", affect=" + affect +
                ", time='" + time + '\'' +
                '}';
    }
}
