/*
 * One page of transfer records, with nextIndex and nextPage as string markers for fetching the
 * next page.
 */
package com.veltarel.future.model;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class XJYFuturesTransferHistoryQueryModule extends BaseModel {

    public List<XJYFuturesTransferHistoryQueryBean> array;
    public String nextIndex = "";//  对应NexitemIndex最后一条记录
    public String nextPage = "";//   对应NextPage下一页
}
