/*
 * Callback run when the user asks to reload after a network error.
 */
package org.veltarel.finance.common.inter;

/**
 * 网络错误后点击重新加载
 */
public interface ReloadListener {

    void reload();
}
