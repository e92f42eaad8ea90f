package org.veltarel.finance.view.pullable;

/**
 * PullRefreshLayout 的内容控件: 是否已滑到顶部, 可以下拉刷新
 */
public interface IPullRefresh {

    boolean canPullDown();
}
