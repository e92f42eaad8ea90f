/*
 * Holds an ids string, empty by default, and an untyped payload obj.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseModel;

public class SynCustomQuotesModel extends BaseModel{

    public String ids = "";

    public Object obj;
}
