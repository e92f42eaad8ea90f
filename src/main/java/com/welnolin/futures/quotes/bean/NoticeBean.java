package com.welnolin.futures.quotes.bean;

import com.welnolin.finance.mvp.BaseModel;

public class NoticeBean extends BaseModel {

    public String type = "PUSH";//	类别代号
    public String typeDetail = "";//	类别详情
    public String qid = "";//	商品id
    public String qname = "";//	商品名称
    public String compare = "";//	点位参数
    public String point = "";//	点位
    public String buySell = "2";//	多空
    /**
     * Defaults are type PUSH, buySell 2 and periods 24 unless a caller overrides them.
     */
    public int periods = 24;//	周期

    public String accessToken = "";//	用户令牌
}
