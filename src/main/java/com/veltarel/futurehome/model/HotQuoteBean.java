/*
 * One hot quote whose price, margin and margin percent are kept as strings, each starting as an
 * empty string rather than null. The getters either parse price and margin to doubles or return
 * margin and mp unchanged.
 */
package com.veltarel.futurehome.model;

import org.ellalix.utils.NumberFormatter2;
import org.ellalix.utils.NumberParseUtil;
import org.veltarel.netmodel.BaseModel;

public class HotQuoteBean extends BaseModel {
    public String code = "";
    public String nowPrice = "";
    public String id = "";
    public String margin = "";
    public String mp = "";
    public String name = "";

    public double getDoubleNowPrice() {
        return NumberFormatter2.toDouble(this.nowPrice);
    }

    public double getMarginDouble() {
        return NumberParseUtil.parseDouble(this.margin);
    }

    public String getMarginString() {
        return this.margin;
    }

    public String getMarginPercent() {
        return this.mp;
    }
}
