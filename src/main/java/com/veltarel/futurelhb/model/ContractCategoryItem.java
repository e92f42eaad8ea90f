/*
 * Groups the instruments of one contract category, with the exchange it belongs to and a selection
 * flag.
 */
package com.veltarel.futurelhb.model;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class ContractCategoryItem extends BaseModel {
    public String contractName; //合约分类，铜，大豆 等

    /***
     * 额外的字段 所属 的合约门类
     */
    public String parentExchangeName;

    public List<InstumentItem> instrumentList; //具体合约列表

    public boolean isCheck;

    public ContractCategoryItem() {
    }

    /**
     * Leaves parentExchangeName null, so callers must set it separately.
     */
    public ContractCategoryItem(String category, List<InstumentItem> instumentItems, boolean check) {
        this.contractName = category;
        this.instrumentList = instumentItems;
        isCheck = check;
    }

}
