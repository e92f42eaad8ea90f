/*
 * Response model that gives each weekday a list of time ranges, each with start and end strings
 * and a day offset.
 */
package com.welnolin.futures.quotes.bean;

import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

public class KChartIntervalModule extends BaseRespModel{

    public DataBean data;

    public static class DataBean extends BaseModel{
        /**
         * Each day list stays null when it is not set, so check it before iterating.
         */
        public List<TimeBean> mon;
        public List<TimeBean> tue;
        public List<TimeBean> wed;
        public List<TimeBean> thu;
        public List<TimeBean> fri;
        public List<TimeBean> sat;
        public List<TimeBean> sun;

        public static class TimeBean extends BaseModel{
            /**
             * A whole-number day shift stored with each range, apart from its start and end
             * strings.
             */
            public int addOrSubtractDay;
            public String startTime;
            public String endTime;
        }
    }
}
