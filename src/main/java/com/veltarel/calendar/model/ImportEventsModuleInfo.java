/*
 * Response of GetImportantEvents, handed whole to ImportEventsView.onLoadSuccess when status is
 * 1000.
 */
package com.veltarel.calendar.model;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

/**
 * 重要事件 / 重要指标接口返回
 */
public class ImportEventsModuleInfo extends BaseRespModel {

    public String lastUpdateDate;//更新时间
    public List<ImportEventsModel> data;
}
