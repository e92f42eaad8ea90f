/*
 * Wraps the list of hot quotes that arrive together in one response.
 */
package com.veltarel.futurehome.model;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class HotQuoteModel extends BaseModel {

    public List<HotQuoteBean> list;
}
