/*
 * Payload with one BBRBean and a list of them, used as TradeDeferAndVolModuleInfo's data.
 */
package org.veltarel.tradeservice.model;

import java.util.ArrayList;

import org.veltarel.finance.bean.BBRBean;
import org.veltarel.netmodel.BaseModel;

public class TradeDeferAndVolModule extends BaseModel {

    public BBRBean bbrData;
    public ArrayList<BBRBean> bbrDataList;
}
