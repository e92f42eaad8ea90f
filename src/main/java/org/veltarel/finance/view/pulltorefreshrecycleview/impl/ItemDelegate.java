package org.veltarel.finance.view.pulltorefreshrecycleview.impl;

import android.view.View;

/**
 * 列表的一种item: 布局、查找控件、绑定数据
 */
public interface ItemDelegate<T> {

    int getLayoutId();

    /* 创建时查找控件 */
    void bindView(View view);

    /* 查找控件之后调用一次 */
    default void onInit() {
    }

    /* 绑定数据, holder 为 CommonRcvAdapter.RcvAdapterItem */
    void bindItem(Object holder, T data, int position);

    /* item 被回收时释放资源 */
    default void release() {
    }
}
