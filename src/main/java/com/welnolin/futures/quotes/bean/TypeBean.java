/*
 * A named group of quotes with an id, an icon, a type and a selection flag. The quotes list starts
 * empty and can be appended to, replaced or searched for one bean.
 */
package com.welnolin.futures.quotes.bean;

import com.welnolin.finance.mvp.BaseModel;

import java.util.ArrayList;

import org.ellalix.log.Logger;
import org.veltarel.finance.bean.QuotesBean;

public class TypeBean extends BaseModel {
    public ArrayList<QuotesBean> quotes;
    public String tname = "";
    public String tid = "";
    public String icon = "";
    public int type;

    public boolean isSelected = false;

    public TypeBean() {
        quotes = new ArrayList<QuotesBean>();
    }

    public void addQuotes(QuotesBean bean) {
        quotes.add(bean);
    }

    /**
     * This stores the given list by reference, so later addQuotes calls also change the caller's
     * list.
     */
    public void setQuotesList(ArrayList<QuotesBean> quotes) {
        this.quotes = quotes;
    }

    public ArrayList<QuotesBean> getQuotesList() {
        return quotes;
    }

    public void setTypeName(String name) {
        tname = name;
    }

    public String getTypeName() {
        return tname;
    }

    public void setTypeId(String id) {
        tid = id;
    }

    public String getTypeId() {
        return tid;
    }

    public String isFromType(QuotesBean quotesBean) {
        // contains relies on QuotesBean.equals; a match logs the type name and returns the marker
        // "1", and no match returns null.
        if (quotes.contains(quotesBean)) {
            Logger.d("isFromType", tname);
            return "1";
        }
        return null;
    }

}
