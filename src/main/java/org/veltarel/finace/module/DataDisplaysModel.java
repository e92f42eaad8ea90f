package org.veltarel.finace.module;

/**
 * 数据图表要显示的一个序列，name 为它在 DataLineModel.columnChartEnetity 中的键
 */
public class DataDisplaysModel {

    public String name;
}
