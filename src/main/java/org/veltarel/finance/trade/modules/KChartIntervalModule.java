/*
 * Response wrapper whose data lists trading sessions for each weekday, mon through sun, plus
 * active trading and call-auction periods. Each TimeBean gives start and end strings and an
 * addOrSubtractDay offset that is to be applied to its start time.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class KChartIntervalModule extends BaseRespModel {


    public DataBean data;




    public static class DataBean extends BaseModel{
        
        public List<TimeBean> mon;
        
        public List<TimeBean> tue;

        public List<TimeBean> wed;

        public List<TimeBean> thu;

        public List<TimeBean> fri;

        public List<TimeBean> sat;

        public List<TimeBean> sun;
        
        public List<ActiveTradeTimeBean> activeTradeTime;
        
        public List<CallAuctionTimeBean> callAuctionTime;


        public static class TimeBean extends BaseModel{
            /**
             * 起始时间需要根据 addOrSubtractDay 字段做加减天数的运算
             */

            public String day;
            public String startTime;
            public String endTime;
            public int addOrSubtractDay;
        }
    }
}
