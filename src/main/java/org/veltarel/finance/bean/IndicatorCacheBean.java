/*
 * Holds one indicator entry's request type, item type, titles and display flags, with isClosed
 * derived from the type in the constructor.
 */
package org.veltarel.finance.bean;

public class IndicatorCacheBean {

    public static final int TOP_TYPE_PRICE = 0;
    public static final int TOP_TYPE_PROFIT = 1;

    /**
     * isClosed is true for types 107, 108 and 13 through 21, and false for all others; for
     * example, type 15 gives true and type 22 gives false.
     */
    public IndicatorCacheBean(int type, int itemType) {
        this.type = type;
        this.itemType = itemType;
        isClosed = type == 107 ||
                type == 108 ||
                type == 13 ||
                type == 14 ||
                type == 15 ||
                type == 16 ||
                type == 17 ||
                type == 18 ||
                type == 19 ||
                type == 20 ||
                type == 21;
    }

    /**
     * 请求数据的type
     **/
    public int type = -1;
    public int itemType = 0;
    public String title = "";
    /**
     * 权益图表 额外 标题;
     */
    public String subTitle;
    public boolean check;
    /**
     * 权益不展示图标,直接展示文字-->关闭
     */
    public boolean isClosed;
    /**
     * 权益是否展示图标
     */
    public boolean showLine;
    /**
     * 本地数据,是总收益还是总盈亏
     */
    public int childType;

}
