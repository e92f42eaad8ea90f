/*
 * Wraps the list of exchanges, each carrying its contract categories.
 */
package com.veltarel.futurelhb.model;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class MainFutureExchangeData extends BaseModel {
    public List<MainFutureExchangeItem> exchangeList;
}
