/*
 * Describes one selectable instrument: the code and name used in requests, its qid, parent
 * contract name and selection flag.
 */
package com.veltarel.futurelhb.model;

import org.veltarel.netmodel.BaseModel;

public class InstumentItem extends BaseModel {
    /***
     * quoteInfo 请求用的，展示的合约名称
     */
    public String showCode;

    public String qid;
    /***
     * head 请求用的，展示的合约名称
     */
    public String baseName;

    public String parentContractName;

    public boolean isCheck;

    public InstumentItem() {
    }

    /**
     * Argument order is showCode, baseName, qid; parentContractName stays null.
     */
    public InstumentItem(String showCode, String baseName, String qid, boolean isCheck) {
        this.showCode = showCode;
        this.baseName = baseName;
        this.qid = qid;
        this.isCheck = isCheck;
    }

}
