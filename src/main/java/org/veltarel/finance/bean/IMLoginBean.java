/*
 * Holds username, password and nickname strings, each defaulting to empty.
 */
package org.veltarel.finance.bean;

import com.welnolin.finance.mvp.BaseModel;

public class IMLoginBean extends BaseModel {

    public String username = "";
    public String password = "";
    public String nickname = "";
}
