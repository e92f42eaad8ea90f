/*
 * Groups a PFTradeDeferModel, stored under the field name extention, with one BBRBean and a list
 * of BBRBeans.
 */
package org.veltarel.finance.quotes.detail.module;

import java.util.ArrayList;

import org.veltarel.finance.bean.BBRBean;
import org.veltarel.netmodel.BaseModel;

public class PFTradeDeferAndVolModule extends BaseModel {

    public PFTradeDeferModel extention;
    public BBRBean bbrData;
    public ArrayList<BBRBean> bbrDataList;
}
