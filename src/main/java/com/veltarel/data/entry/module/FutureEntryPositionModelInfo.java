/*
 * Position analysis response whose data holds a list of FutureEntryPositionModel.
 */
package com.veltarel.data.entry.module;

import com.welnolin.finance.mvp.BaseRespModel;
import java.util.List;

/**
 * 持仓分析接口返回
 */
public class FutureEntryPositionModelInfo extends BaseRespModel {

    public List<FutureEntryPositionModel> data;
}
