/*
 * Response wrapper; the presenter passes on data.list, or null when data is null.
 */
package com.veltarel.futurehome.model;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 热门行情接口返回
 */
public class HotQuoteModelInfo extends BaseRespModel {

    public HotQuoteModel data;
}
