/*
 * Holds one news-list item as public mutable fields and can be written with Java serialization.
 * Getters and setters cover only some fields, so the rest are read or written directly. The
 * constructor sets context and image to empty strings and isFirstOfDay to false; every other
 * reference field stays null until set.
 */
package com.welnolin.futures.news.models;

import java.io.Serializable;

/**
 * 新闻类内的item
 */

public class NewsItemModel implements Serializable {

    public NewsItemModel(){
        context = "";
        image = "";
        isFirstOfDay = false;
    }
    public String id;

    /**
     * Stored as an int, unlike level below, which is a String.
     */
    public int effect;
    public String type;

    /** 昨值*/
    public String lastValue;

    /** 预测*/
    public String forecast;

    public String result;

    /** 修正值*/
    public String revise;

    public String level;

    public String color;

    /** 时间*/
    public String time;

    /** 新闻内容*/
    public String context;

    /** 图片url*/
    public String image;
    public String source;

    /** icon*/
    public String pic_icon;

    public String body;

    //主题
    public String node_title;

    public String text_style;

    public String format;
    /**
     * Like formatDay and formatTime, it is filled by the caller; nothing in this class derives it
     * from time.
     */
    public String formatMonth;

    //X月X日
    public String formatDay;

    //时分，格式化后的显示时间
    public String formatTime;

    /**
     * Has no setter and nothing here sets it to true, so any true value comes from code writing
     * the field directly.
     */
    public boolean isFirstOfDay;

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public int getEffect() {
        return effect;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setLastValue(String lastValue) {
        this.lastValue = lastValue;
    }

    public String getLastValue() {
        return lastValue;
    }

    public void setForecast(String forecast) {
        this.forecast = forecast;
    }

    public String getForecast() {
        return forecast;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }

    /**
     * Has no matching getter, so readers use the public revise field.
     */
    public void setRevise(String revise) {
        this.revise = revise;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Returns whatever text was stored; no formatting of time takes place here.
     */
    public String getFormatTime() {
        return formatTime;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    public String getFormatMonth() {
        return formatMonth;
    }

    public void setFormatMonth(String formatMonth) {
        this.formatMonth = formatMonth;
    }

    public String getNodeTitle() {
        return node_title;
    }

    /**
     * Bridges the camel-case accessor name to the node_title field, which keeps its underscore
     * name.
     */
    public void setNodeTitle(String nodeTitle) {
        this.node_title = nodeTitle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the raw time string, separate from the formatted parts in formatDay, formatMonth and
     * formatTime.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFormatDay() {
        return formatDay;
    }

    public void setFormatDay(String formatDay) {
        this.formatDay = formatDay;
    }
}
