/*
 * Data holder for one start-up page ad, in which each field has a plain getter and setter and
 * carries no logic. The string fields start as empty strings, so a parsed ad that omits one reads
 * as empty rather than null, unless a setter is passed null. The long time fields and resideTime
 * start at 0.
 */
package com.welnolin.futures.main.module;

import com.welnolin.finance.mvp.BaseModel;

/**
 * One start-up page ad, as listed by the ad server's loadpage answer (LoadPageModelInfo) and
 * parsed by LoadingAdListBean.
 */
public class LoadingAdBean extends BaseModel {

    /**
     * Starts at 0 until set; this class does no checking between the start and end times.
     */
    private long endtime;
    private long starttime;
    private long updatetime;
    /**
     * Starts at 0 when the answer does not carry it; no range check is done here.
     */
    private int resideTime;
    private String icon = "";
    private String text = "";
    private String textcolor = "";
    private String img = "";
    /**
     * Stored exactly as given; this class does not interpret actionType or action.
     */
    private String actionType = "";
    private String extension = "";
    private String adid = "";
    private String title = "";
    private String action = "";

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public int getResideTime() {
        return resideTime;
    }

    public void setResideTime(int resideTime) {
        this.resideTime = resideTime;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextcolor() {
        return textcolor;
    }

    public void setTextcolor(String textcolor) {
        this.textcolor = textcolor;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
