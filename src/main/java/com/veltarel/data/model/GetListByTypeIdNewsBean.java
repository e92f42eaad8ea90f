/*
 * Holds one news or video item for the list page, with every text field defaulting to empty.
 */
package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseModel;

/**
 * 页头前六个图标返回数据 javaBean
 * 新闻列表
 */
public class GetListByTypeIdNewsBean extends BaseModel {
    public String idForPage = "";
    public String dateStr = "";//新闻咨询发布时间
    /**
     * Numeric time kept alongside the dateStr text; it is 0 when absent.
     */
    public long date;
    public String intro = "";
    public String mainTitle = "";//新闻咨询标题
    public String organization = "";
    public String href = "";//新闻咨询跳转地址  h5地址
    public String text = "";
    public String sourceHref = "";
    /**
     * A string, not a boolean; it defaults to empty like the other text fields.
     */
    public String isVideoType = "";
    public String videoUrl = "";
    public String posterUrl = "";//视频播放器显示的第一帧
    public String categories = "";//苹果、铝、天然气
    public String h5URL = "";
}
