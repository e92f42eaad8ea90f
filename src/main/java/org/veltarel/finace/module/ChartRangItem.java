package org.veltarel.finace.module;

/**
 * 区间选择条上的一个点：原序列中的位置、横坐标文字和值
 */
public class ChartRangItem {

    public int index;

    public String x;

    public double value;
}
