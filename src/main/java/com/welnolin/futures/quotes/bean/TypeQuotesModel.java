/*
 * A node with an id, a name and a child flag, holding a list of quotes that each carry nested
 * quotes.
 */
package com.welnolin.futures.quotes.bean;

import com.welnolin.finance.mvp.BaseModel;

import java.util.ArrayList;

public class TypeQuotesModel extends BaseModel {
    public String id = "";
    public String name = "";
    public boolean hasChild;
    public ArrayList<BigQuotesBean> list;
}
