/*
 * Lets outside code ask a page to refresh its content.
 */
package org.veltarel.finance.common.inter;

/**
 * 可以被外部刷新的页面
 */
public interface Refreshable {

    void refresh();
}
