/*
 * Response wrapper whose data field holds a list of QuotesBean, set in the constructor or later.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.finance.bean.QuotesBean;

/**
 * GetBatchQuotes 返回的行情列表
 */
public class QuotesModelInfo extends BaseRespModel {
    public ArrayList<QuotesBean> data;

    public QuotesModelInfo() {
    }

    /**
     * Keeps the given list itself, not a copy.
     */
    public QuotesModelInfo(ArrayList<QuotesBean> data) {
        this.data = data;
    }
}
