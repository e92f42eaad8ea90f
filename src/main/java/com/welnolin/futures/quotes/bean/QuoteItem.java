/*
 * A quote row whose type, title, description, extra text, sort order and sub-code are fixed at
 * construction, with mutable display flags, an optional attached quote and a changeable code.
 */
package com.welnolin.futures.quotes.bean;

import org.veltarel.finance.bean.QuotesBean;

public class QuoteItem {
    public final int type;
    public final String title;
    public final String description;
    public final String extra;
    public final int sortOrder;
    public boolean isHidden = false;
    public boolean isSelected = false;
    public boolean isDeleted;
    public boolean isTop;
    public final String subCode;
    /**
     * Holds -1 until a position is assigned.
     */
    public int index = -1;
    public boolean isEnabled = false;
    public QuotesBean quote;
    public boolean isLoading = false;
    /**
     * Unlike the other constructor arguments, code is not final, so it can change after
     * construction.
     */
    public String code;

    /**
     * Passes on a null subCode.
     */
    public QuoteItem(int type, String title, String code, String description, String extra, int sortOrder) {
        this(type, title, code, description, extra, sortOrder, null);
    }

    public QuoteItem(int type, String title, String code, String description, String extra, int sortOrder, String subCode) {
        this.type = type;
        this.title = title;
        this.code = code;
        this.description = description;
        this.extra = extra;
        this.sortOrder = sortOrder;
        this.subCode = subCode;
    }

    /**
     * Sets type to 4 and leaves subCode null, by chaining through the other constructors.
     */
    public QuoteItem(String title, String code, String description, String extra, int sortOrder) {
        this(4, title, code, description, extra, sortOrder);
    }
}
