package org.veltarel.finance.quotes.detail.module;

import org.veltarel.netmodel.BaseModel;

//{
//        "date": "20170725",汇率变化日期
//        "name": "市场汇率", usdcny
//        "icon": "xxxx.xxx.xxx",
//        "direction": "2",1-多仓 2-空仓 3-无持仓
//        "qid": 10000355,
//        "dealPrice": 65.32着
//        }
public class PFTradeDeferModel extends BaseModel {

    /**
     * All values are strings defaulting to empty, including qid and dealPrice, which the sample
     * shows as numbers.
     */
    public String date = "";
    public String name = "";
    public String dealPrice = "";
    public String qid = "";
    public String direction = "";



}
