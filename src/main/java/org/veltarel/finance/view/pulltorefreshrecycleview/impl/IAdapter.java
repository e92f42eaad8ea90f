/*
 * Contract for a multi-type list adapter: each list entry maps to a type object, one ItemDelegate
 * is created per type, and the data bound to that delegate may be converted per type.
 */
package org.veltarel.finance.view.pulltorefreshrecycleview.impl;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 多类型item的适配器
 */
public interface IAdapter<T> {

    void setData(@NonNull List<T> data);

    /* 数据对应的item类型 */
    Object getItemType(T t);

    /* 按类型创建item */
    @NonNull
    ItemDelegate createItem(Object type);

    /* 交给 item 绑定的数据, 默认就是列表里的数据 */
    Object getConvertedData(T t, Object type);
}
