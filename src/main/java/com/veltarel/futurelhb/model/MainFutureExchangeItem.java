/*
 * One exchange with its contract categories and a selection flag, the top level of an exchange,
 * category and instrument tree.
 */
package com.veltarel.futurelhb.model;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class MainFutureExchangeItem extends BaseModel {
    public String exchangeName;
    public List<ContractCategoryItem> contractCategoryList;
    public boolean isCheck;

    public MainFutureExchangeItem(String exchangeName, List<ContractCategoryItem> contractCategoryList, boolean isCheck) {
        this.exchangeName = exchangeName;
        this.contractCategoryList = contractCategoryList;
        this.isCheck = isCheck;
    }

    /**
     * The no-argument form leaves every field at its default.
     */
    public MainFutureExchangeItem() {
    }
}
