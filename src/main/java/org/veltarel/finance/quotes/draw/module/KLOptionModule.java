/*
 * Holds one selectable option: an int type, its description text and a checked flag.
 */
package org.veltarel.finance.quotes.draw.module;

import org.veltarel.netmodel.BaseModel;

/**
 * 选项module
 */
public class KLOptionModule extends BaseModel {

    public int type;
    public String desc;
    public boolean checked;
}
