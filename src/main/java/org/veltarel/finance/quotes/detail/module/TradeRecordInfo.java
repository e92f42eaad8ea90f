/*
 * Response wrapper whose payload is a list of TradeRecordModule records.
 */
package org.veltarel.finance.quotes.detail.module;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class TradeRecordInfo extends BaseRespModel {
    public ArrayList<TradeRecordModule> data;
}
