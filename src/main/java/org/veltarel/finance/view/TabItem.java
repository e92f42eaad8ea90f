/*
 * ItemInfo subclass whose copying constructor takes the text, start index and end index from
 * another item. A null source leaves the fields at their defaults.
 */
package org.veltarel.finance.view;

/**
 * TabScrollButton 选中回调里的一项, 与 ItemInfo 相同
 */
public class TabItem extends ItemInfo {

    public TabItem() {
    }

    public TabItem(ItemInfo info) {
        if (info != null) {
            text = info.text;
            startIndex = info.startIndex;
            endIndex = info.endIndex;
        }
    }
}
