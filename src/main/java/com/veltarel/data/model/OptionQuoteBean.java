/*
 * Holds a quote option: a numeric qid plus a display name that defaults to empty.
 */
package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseModel;

//  "qid": 459,
//  "name": "标普500"
public class OptionQuoteBean extends BaseModel{

    public int qid;
    public String name = "";
}
