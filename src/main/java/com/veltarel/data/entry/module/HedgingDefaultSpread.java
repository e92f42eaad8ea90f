/*
 * A spread descriptor whose three string fields start empty, not null.
 */
package com.veltarel.data.entry.module;

import com.welnolin.finance.mvp.BaseModel;

public class HedgingDefaultSpread extends BaseModel {
    public String qidDatas = "";
    public String qid = "";
    public String name = "";
}
