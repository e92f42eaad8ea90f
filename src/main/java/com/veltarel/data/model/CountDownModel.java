/*
 * Holds one calendar countdown bubble: event, country, picture and countdown texts, plus two int
 * flags for announcement and a tagged indicator. Besides plain pass-through accessors, it exposes
 * announced both as the raw int and, through isAnnounced, as a boolean. Unset strings read as null
 * and the int flags as 0.
 */
package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseModel;

/**财经日历，气泡数据
 * 事件名称：event
 * 国家：country
 * 公布结果（0 未公布，1 公布）：announced
 * 距离上次事件的时间：preDownTime
 * 距离下次事件的时间：nextDownTime
 * 图片地址：pictureUrl
 * 是否是赌狗指标：hasDog
 * 赌狗提示：countdownPrompt
 */
public class CountDownModel extends BaseModel {
    private String downTime;
    private int announced;//公布结果（0 未公布，1 公布）
    private String nextDownTime;//距离下次事件的时间
    private String pictureUrl;//图片地址
    /**
     * Kept as an int flag; its getter and setter pass the number through with no boolean
     * conversion.
     */
    private int hasDog;//是否是赌狗指标
    private String event;
    private String country;
    private String countdownPrompt;
    private String preDownTime;//上次公布距离当前的时间


    public CountDownModel() {
    }

    /**
     * Sets only the two countdown times and announced; every other field stays null or 0.
     */
    public CountDownModel(String downTime, int announced, String nextDownTime) {
        this.downTime = downTime;
        this.announced = announced;
        this.nextDownTime = nextDownTime;
    }

    public String getDownTime() {
        return downTime;
    }

    public void setDownTime(String downTime) {
        this.downTime = downTime;
    }

    public String getNextDownTime() {
        return nextDownTime;
    }

    public void setNextDownTime(String nextDownTime) {
        this.nextDownTime = nextDownTime;
    }

    /**
     * True only for exactly 1, so 0 and any other code such as 2 read as not announced.
     */
    public boolean isAnnounced() {
        return announced == 1;
    }

    public void setAnnounced(boolean announced) {
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public int getHasDog() {
        return hasDog;
    }

    public void setHasDog(int hasDog) {
        this.hasDog = hasDog;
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

    /**
     * Returns the raw stored code, so callers can see values other than 0 and 1 that isAnnounced
     * folds into false.
     */
    public int getAnnounced() {
        return announced;
    }

    public void setAnnounced(int announced) {
        this.announced = announced;
    }

    public String getCountdownPrompt() {
        return countdownPrompt;
    }

    public void setCountdownPrompt(String countdownPrompt) {
        this.countdownPrompt = countdownPrompt;
    }

    public String getPreDownTime() {
        return preDownTime;
    }

    public void setPreDownTime(String preDownTime) {
        this.preDownTime = preDownTime;
    }

    /**
     * Builds a debug string with string values quoted and int flags printed bare.
     */
    @Override
    public String toString() {
        return "CountDownModel{" +
                "downTime='" + downTime + '\'' +
                ", announced=" + announced +
                ", nextDownTime='" + nextDownTime + '\'' +
                ", pictureUrl='" + pictureUrl + '\'' +
                ", hasDog=" + hasDog +
                ", event='" + event + '\'' +
                ", country='" + country + '\'' +
                ", countdownPrompt='" + countdownPrompt + '\'' +
                '}';
    }
}
