/*
 * Holds one deferral entry with its date, name, deal price, qid and direction, all strings
 * defaulting to empty.
 */
package com.veltarel.future.model;

import org.veltarel.netmodel.BaseModel;

/**
 * @目标:期货延期 <p/><p/>
 */
public class FutureTradeDeferModel extends BaseModel {
    public String date = "";
    public String name = "";
    public String dealPrice = "";
    public String qid = "";
    public String direction = "";

    public FutureTradeDeferModel() {
    }
}
