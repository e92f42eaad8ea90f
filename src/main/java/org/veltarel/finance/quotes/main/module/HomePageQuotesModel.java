/*
 * Holds a list of QuotesBean entries; the constructor starts datas empty, so a new instance has a
 * non-null list.
 */
package org.veltarel.finance.quotes.main.module;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.netmodel.BaseModel;

public class HomePageQuotesModel extends BaseModel {

    public List<QuotesBean> datas;

    public HomePageQuotesModel(){
        datas = new ArrayList<QuotesBean>();
    }
}
