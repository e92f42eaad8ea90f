/*
 * Response wrapper whose data list starts empty rather than null. Inside this class,
 * SynCustomQuotesModel names the nested type with id, baseName, qid and showCode, not the
 * package-level class of that name.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步自选行情
 */

public class SynCustomQuotesModelInfo extends BaseRespModel{



    public List<SynCustomQuotesModel> data;
    public SynCustomQuotesModelInfo(){
        data = new ArrayList<>();
    }

    public static class SynCustomQuotesModel extends BaseModel {

        public String id;
        public String baseName;
        public String qid;
        public String showCode;

    }
}
