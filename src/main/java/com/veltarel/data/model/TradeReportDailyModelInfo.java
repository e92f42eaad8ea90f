/*
 * Bundles a daily report's table rows, title, chart line series, and selected key and value
 * displays; each list starts empty.
 */
package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finace.module.DataDisplaysModel;
import org.veltarel.finace.module.DataLineModel;

public class TradeReportDailyModelInfo extends BaseModel {
    public List<TradeReportDailyModel> dailyModels = new ArrayList<>();// 表格
    public String title = "";
    /**
     * One inner list for each chart line series.
     */
    public List<List<DataLineModel>> multyModels = new ArrayList<>();// 图表
    public List<DataDisplaysModel> keyDisplays = new ArrayList<>();// 选中的 key
    public List<DataDisplaysModel> valueDispalys= new ArrayList<>();//选中的 valueDispalys
    /**
     * Two-dimensional array of cell options that stays null until assigned, unlike the lists
     * above.
     */
    public TableOptionData[][] tabs;
}
