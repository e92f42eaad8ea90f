/*
 * Lets a list choose a layout and a view type for each row.
 */
package org.veltarel.finance.common;

/**
 * 每一行的布局和类型
 */
public interface MultiItemTypeSupport<T> {

    int getLayoutId(int position, T item);

    int getItemViewType(int position, T item);

    int getViewTypeCount();
}
