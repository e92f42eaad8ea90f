/*
 * Data model for trading-time information. It holds seven TimeBean lists named after the days of
 * the week, plus lists of active trading times and call-auction times, all as public fields on a
 * BaseModel subclass.
 */
package org.veltarel.finance.trade.modules;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class KDataBeanModule extends BaseModel {

    public List<TimeBean> sun;
    public List<TimeBean> fri;
    public List<TimeBean> mon;
    public List<ActiveTradeTimeBean> activeTradeTime;
    public List<TimeBean> wed;
    public List<CallAuctionTimeBean> callAuctionTime;
    public List<TimeBean> tue;
    public List<TimeBean> thu;
    public List<TimeBean> sat;

    /**
     * Describes one time window: start and end time strings, the day label and an integer day
     * offset, all public and filled by whatever populates the model.
     */
    public static class TimeBean extends BaseModel {


        /**
         * 开始时间
         */
        public String startTime;
        /**
         * 结束时间
         */
        public String endTime;
        /**
         * 星期
         */
        public String day;
        public int addOrSubtractDay;
    }


}
