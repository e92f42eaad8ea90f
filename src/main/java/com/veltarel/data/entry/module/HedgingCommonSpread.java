/*
 * Names a spread and lists the quote identifiers it covers, with a click flag that starts false.
 */
package com.veltarel.data.entry.module;

import com.welnolin.finance.mvp.BaseModel;

import java.util.List;

public class HedgingCommonSpread extends BaseModel {
    public List<HedgingQidDatas> qidDatas;
    public String name;
    public boolean isClick = false;
}
