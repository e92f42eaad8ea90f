package org.veltarel.finace.module;

import java.util.Map;

/**
 * 数据图表的一个横坐标点：x 为横坐标文字，columnChartEnetity 为各序列在此点的值（按序列名取）
 */
public class DataLineModel {

    public String x;

    public Map<String, String> columnChartEnetity;
}
