package org.veltarel.finance.widget;

/**
 * 可以拖动排序的列表适配器: item 从 fromPosition 移到 toPosition
 */
public interface ItemMoveAdapter {

    void onItemMove(int fromPosition, int toPosition);
}
