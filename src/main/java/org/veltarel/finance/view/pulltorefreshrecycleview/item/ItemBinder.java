package org.veltarel.finance.view.pulltorefreshrecycleview.item;

import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemDelegate;

/**
 * 与 ItemDelegate 相同
 */
public interface ItemBinder<T> extends ItemDelegate<T> {
}
