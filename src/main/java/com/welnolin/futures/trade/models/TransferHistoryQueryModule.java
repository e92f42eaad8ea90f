/*
 * One page of transfer history, with the records in array and the paging state in positionStr and
 * nextPage.
 */
package com.welnolin.futures.trade.models;

import com.welnolin.finance.mvp.BaseModel;

import java.util.List;

public class TransferHistoryQueryModule extends BaseModel {

    public String positionStr="";

    public int nextPage;

    public List<TransferHistoryQueryBean> array;

    /**
     * A non-static inner class, so creating one in code needs an enclosing
     * TransferHistoryQueryModule instance; all its fields default to empty strings.
     */
    public class TransferHistoryQueryBean extends BaseModel {


        public String TransAmount="";

        public String TransTime ="";

        public String AmountType="";

        public String TransDate="";

        public String BankStatus="";


    }
}
