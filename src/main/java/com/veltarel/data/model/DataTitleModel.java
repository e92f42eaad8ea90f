/*
 * A plain name and value pair of strings, both null until assigned.
 */
package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseModel;

public class DataTitleModel extends BaseModel {

    public String name;
    public String value;
}
