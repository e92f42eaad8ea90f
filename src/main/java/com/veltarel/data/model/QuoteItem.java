/*
 * Plain id/name pair; both fields default to empty strings, so the no-argument constructor leaves
 * neither null.
 */
package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseModel;

/**
 * 品种选择器中的一项: 合约 qid 与名称
 */
public class QuoteItem extends BaseModel {
    public String id = "";
    public String name = "";

    public QuoteItem() {
    }

    public QuoteItem(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
