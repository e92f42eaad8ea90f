/*
 * Pairs two quote ids, prefixQid and lastQid, with a type code and a description; have stays "0"
 * unless the data sets it.
 */
package org.veltarel.finance.quotes.module;

import org.veltarel.netmodel.BaseModel;

/**
 * 组合商品
 */
public class ArbitrageModel extends BaseModel {
    public String prefixQid;
    public String lastQid;
    public String typeId;// 1:跨期  2.跨品种  3.跨商所
    public String desc;
    public String have = "0";
}
