/*
 * Holds one titled group of receipt entries; both fields start non-null and empty.
 */
package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class DataPositionModelInfo extends BaseModel {
    public String title = "";
    public List<DataPOsitionModel> metalDataList = new ArrayList<>();
}
