package org.veltarel.finance.quotes.detail.module;

import org.veltarel.netmodel.BaseModel;

//        "qid": "10000769",
//        "name": "英镑/美元",
//        "icon": null,
//        "unit": "英镑"
public class QuoteConversionModel extends BaseModel {

    public String qid = "";
    public String name = "";
    public String unit = "";
    /**
     * Unlike the other fields, convertName has no default and can be null.
     */
    public String convertName;
}
