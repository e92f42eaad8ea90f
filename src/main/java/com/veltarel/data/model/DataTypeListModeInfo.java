/*
 * Response carrying a tree of data types; each node lists its own child nodes in childs.
 */
package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

public class DataTypeListModeInfo extends BaseRespModel {

    public List<DataTypeListMode> data;

    /**
     * Non-static inner class: each instance needs an enclosing DataTypeListModeInfo.
     */
    public class DataTypeListMode extends BaseModel {
        public String id = "";
        public String name = "";
        public String pictureUrl = "";
        public List<DataTypeListMode> childs;
    }

}
