/*
 * One entry of bull and bear counts held as strings, with a name, a type code, seria and an
 * isKoudai flag.
 */
package org.veltarel.finance.quotes.module;

import org.veltarel.netmodel.BaseModel;

public class VolPercentModule extends BaseModel {
    public int type = 0;//1多，2空
    public String bullNum = "";
    public String bearNum = "";
    public String name = "";
    public int seria = 0;
    public boolean isKoudai;
}
