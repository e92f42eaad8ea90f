package org.veltarel.finance.widget;

/**
 * 与 ItemMoveAdapter 相同
 */
public interface OnItemMoveListener extends ItemMoveAdapter {
}
