package org.veltarel.finance.common;

/**
 * 与 MultiItemTypeSupport 相同
 */
public interface ItemTypeSupport<T> extends MultiItemTypeSupport<T> {
}
