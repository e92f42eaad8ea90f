/*
 * Holds one warehouse receipt data entry; its strings start empty, and value can also be read as a
 * number.
 */
package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseModel;
import org.ellalix.utils.NumberParseUtil;

/**
 * 仓单数据
 */
public class DataPOsitionModel extends BaseModel {
    public String name = "";
    public String date = "";
    public String image = "";
    public String key = "";
    public String value = "";
    public int detailType;
    public String detailId;

    /**
     * Parses value again on each call through NumberParseUtil rather than caching it; how empty or
     * non-numeric text is handled depends on that utility.
     */
    public float getValue() {
        return NumberParseUtil.parseFloat(value);
    }
}
