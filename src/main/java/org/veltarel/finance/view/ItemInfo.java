/*
 * Plain holder pairing a text with start and end positions.
 */
package org.veltarel.finance.view;

public class ItemInfo {
    public String text = "";
    /**
     * 开始位置
     */
    public int startIndex;
    /**
     * 结束位置
     */
    public int endIndex;

    public ItemInfo() {
    }

}
