/*
 * Pairs the rise/fall count summary with a list of sector entries, each of which can hold its own
 * sub-entries.
 */
package com.veltarel.futurehome.model;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

/**
 * 主力涨跌板块统计
 */

public class FutureMainQuoteRankModule extends BaseModel {
    public FutureMainQuoteRankBean rank;
    public List<MainRiseAndFallModel> list;
}
