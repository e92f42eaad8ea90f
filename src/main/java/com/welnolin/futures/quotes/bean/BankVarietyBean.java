/*
 * Groups a list of quotes under a bank name and id, with a selection flag, a margin value and an
 * item type used to pick its display kind.
 */
package com.welnolin.futures.quotes.bean;

import com.welnolin.finance.mvp.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.bean.QuotesBean;

public class BankVarietyBean extends BaseModel {

    public BankVarietyBean(int type) {
        itemType = type;
    }

    public int itemType;
    public String bankName;

    /**
     * The private no-argument constructor leaves itemType at its default of zero.
     */
    private BankVarietyBean() {

    }

    public String id;

    /**
     * Starts as an empty list, so quotes can be added without a null check.
     */
    public List<QuotesBean> list = new ArrayList<>();
    public boolean isSelected;

    public double margin;
}
