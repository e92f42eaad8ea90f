/*
 * Top level of the receipt data: a list of titled areas, starting as an empty list.
 */
package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class DataPositionBeanInfo extends BaseModel {
    public List<DataPositionModelInfo> metalAreas = new ArrayList<>();
}
