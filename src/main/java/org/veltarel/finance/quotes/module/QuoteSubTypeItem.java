package org.veltarel.finance.quotes.module;

import org.veltarel.netmodel.BaseModel;

/**
 * 二级分类
 */
public class QuoteSubTypeItem extends BaseModel {
    //分类id
    public String id = "";
    //分类名称
    public String name = "";
}
