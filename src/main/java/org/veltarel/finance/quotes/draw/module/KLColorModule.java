/*
 * Holds one color choice as an int type, a color string and a checked flag, with five COLOR_ type
 * constants numbered 0 to 4.
 */
package org.veltarel.finance.quotes.draw.module;

import org.veltarel.netmodel.BaseModel;

/**
 * 颜色module
 */
public class KLColorModule extends BaseModel {

    public static final int COLOR_YELLOW = 0;
    public static final int COLOR_RED = 1;
    public static final int COLOR_BLUE = 2;
    public static final int COLOR_PURPLE = 3;
    public static final int COLOR_GRAY = 4;

    public int type;
    public String color;
    public boolean checked;
}
