/*
 * Base for indicators computed for one candle index (period) from the whole list. The list
 * constructor runs calculate at once and only prints exceptions, so a failure leaves subclass
 * fields at their defaults.
 */
package com.alnobex.corechart.data;

import java.util.ArrayList;
import java.util.List;

public abstract class IndicatorBase {

    private ArrayList<Float> values = new ArrayList<Float>();
    private int period;

    public IndicatorBase() {
    }
    public IndicatorBase(int period) {
        this.period = period;
    }
    public IndicatorBase(List<CandleEntry> list, int period) {
        this.period = period;
        try {
            // This runs before subclass field initializers, so any initializer on a field set here
            // would overwrite the result.
            calculate(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void calculate(List<CandleEntry> list);

    /**
     * 所有计算值
     */
    public ArrayList<Float> getValues() {
        return values;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }
}
