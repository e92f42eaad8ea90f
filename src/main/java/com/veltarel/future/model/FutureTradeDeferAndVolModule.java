/*
 * Groups open-interest and basis data, as one BBRBean plus a list of them, with the deferral
 * record held in extention.
 */
package com.veltarel.future.model;

import java.util.ArrayList;

import org.veltarel.finance.bean.BBRBean;
import org.veltarel.netmodel.BaseModel;

/**
 * @目标: 持仓量，基差，和延期 <p/><p/>
 */
public class FutureTradeDeferAndVolModule extends BaseModel {
    public BBRBean bbrData;
    public ArrayList<BBRBean> bbrDataList;
    public FutureTradeDeferModel extention;

}
