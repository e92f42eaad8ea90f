/*
 * Carries one font-size choice as a type, a text size and its display text; SMALL, MIDDLE and BIG
 * run 0 to 2, and COUNT is 3.
 */
package org.veltarel.finance.quotes.draw.module;

import org.veltarel.netmodel.BaseModel;

/**
 * 字体module
 */
public class KLFontModule extends BaseModel {

    public static final int SMALL = 0;
    public static final int MIDDLE = 1;
    public static final int BIG = 2;
    public static final int COUNT = 3;

    public int type;
    public float textSize;
    public String text; // 展示的文案
}
