/*
 * Deal data for one quote id: deal items with time, price, volume and price type, plus trading
 * time ranges given as start and end values.
 */
package org.veltarel.finance.quotes.module;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

/**
 * 成交信息
 */
public class BigDealModel extends BaseModel {

    /**
     * qid : 103051
     * baseName : 玉米1009
     * bigDealRange : 5
     * items : [{"time":1536031117,"price":"299.00","vol":73,"priceType":3,"positionVolDifference":"-1000000","margin":"299.00"}]
     * tradeTimeRanges : [{"start":1535954400,"end":1536019200}]
     */

    public String qid;
    public String baseName;
    public String bigDealRange;
    public List<BigDealItem> items;
    public List<BigDealRangs> tradeTimeRanges;

    /**
     * Non-static inner class, so each instance belongs to an enclosing BigDealModel; price, margin
     * and position difference stay strings, as in the sample.
     */
    public class BigDealItem extends BaseModel {
        /**
         * time : 1536031117
         * price : 299.00
         * vol : 73
         * priceType : 3
         * positionVolDifference : -1000000
         * margin : 299.00
         */
        public long time;
        public String price;
        public int vol;
        public int priceType;
        public String positionVolDifference;
        public String margin;
    }

    /**
     * One trading window; in the sample, start is below end.
     */
    public class BigDealRangs extends BaseModel {
        /**
         * start : 1535954400
         * end : 1536019200
         */

        public long start;
        public long end;
    }
}
