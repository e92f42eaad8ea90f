/*
 * Ties a qid to its list of dated number entries.
 */
package com.veltarel.data.entry.module;

import com.welnolin.finance.mvp.BaseModel;

import java.util.List;

public class HedgingMultiAriVoModel extends BaseModel {
    public String qid;
    public List<HedgingMultiAriVoDatas> datas;
}
