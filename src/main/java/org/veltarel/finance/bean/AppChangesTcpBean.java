/*
 * Push data model with a count string that defaults to "0" and a qid list, which
 * AppTcpHelper.removeCacheQid edits in place.
 */
package org.veltarel.finance.bean;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class AppChangesTcpBean extends BaseModel {
    /**
     * "num":"1"
     */
    public String num = "0";

    /**
     * "qid":[141363522,141363526]
     */
    public ArrayList<String> qid;
}
