/*
 * One fund flow entry whose capital amount is kept as text; getDoubleValue parses typeCapital on
 * every call.
 */
package com.veltarel.futurehome.model;

import org.ellalix.utils.NumberParseUtil;
import org.veltarel.netmodel.BaseModel;

public class FundFlowItemModel extends BaseModel {

    public String typeName;
    public String typeCapital;
    public String formatValue;
    public String typeId;
    public String indexCode;

    public double getDoubleValue() {
        return NumberParseUtil.parseDouble(this.typeCapital);
    }
}
