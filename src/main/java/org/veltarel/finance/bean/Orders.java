/*
 * One order entry with an id, a photo string and an int type defaulting to 1.
 */
package org.veltarel.finance.bean;

import com.welnolin.finance.mvp.BaseModel;

public class Orders extends BaseModel {

    public String id = "";
    public String photo = "";
    public int type = 1;
}
