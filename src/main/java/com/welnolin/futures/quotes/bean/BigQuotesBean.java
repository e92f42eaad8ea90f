/*
 * A quote that also carries a nested list of further quotes, null until set.
 */
package com.welnolin.futures.quotes.bean;

import java.util.ArrayList;

import org.veltarel.finance.bean.QuotesBean;

public class BigQuotesBean extends QuotesBean {
    public ArrayList<QuotesBean> list;
}
