/*
 * Fund flow response for one trade date, with separate FundFlowItemModel lists named homePage,
 * flowInto and flowOut.
 */
package com.veltarel.futurehome.model;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class FundFlowModel extends BaseModel {

    public String tradeDate;

    public List<FundFlowItemModel> homePage;
    public List<FundFlowItemModel> flowInto;
    public List<FundFlowItemModel> flowOut;

}
