package com.welnolin.futures.quotes.bean;

import com.welnolin.finance.mvp.BaseModel;

public class NoticesModel extends BaseModel {
    public int id;//	任务ID
    public int uid;//用户ID
    public String type = "";// String 任务类型
    public String typeDetail = "";//	String	任务类型

    public long groupnum;//条件单组号

    public double initPrice;//设置条件单提交时该品种的价格
    public int qid;//品种ID
    public String qname = "";//	String	品种名称
    public String serialnumout = "";
    public String serialnumin = "";
    public int money;//消耗点券个数
    public int status;//任务状态
    /**
     * compare and buySell are ints here but strings in NoticeBean, so values must be converted
     * when moving between them.
     */
    public int compare;// 点位对比
    public double point;//比较的点位

    public int buySell;//多空

    public String updateTime = "";//提醒更新时间
    public String timestamp = "";
    public String endTime = "";//结束时间
    public String startTime = "";//开始时间
    public String remark = "";//备注
    public int itemType = 0;//控制条目显示类型

    public double floatPrice;//float条件

    public boolean isChecked = false;
    public boolean isBottom = false;

    public String pointStr = "";//点位展示
}
