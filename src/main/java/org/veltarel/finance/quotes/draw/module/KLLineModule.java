/*
 * Carries one line-width choice as a type, a width and content text; SMALL, MIDDLE and BIG run 0
 * to 2, and COUNT is 3.
 */
package org.veltarel.finance.quotes.draw.module;

import org.veltarel.netmodel.BaseModel;

/**
 * 线宽module
 */
public class KLLineModule extends BaseModel {

    public static final int SMALL = 0;
    public static final int MIDDLE = 1;
    public static final int BIG = 2;
    public static final int COUNT = 3;

    public int type;
    public float lineWidth;
    public String content;
}
