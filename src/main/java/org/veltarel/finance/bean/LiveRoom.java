/*
 * Pairs an int order flag, default 0, with a list of Orders.
 */
package org.veltarel.finance.bean;

import com.welnolin.finance.mvp.BaseModel;

import java.util.ArrayList;

public class LiveRoom extends BaseModel {

    public int hasOrder = 0;
    public ArrayList<Orders> orders;
}
