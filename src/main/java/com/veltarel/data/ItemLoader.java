/*
 * Contract for list items that must free their own loaded content when asked.
 */
package com.veltarel.data;

/**
 * 列表里自行加载内容的数据项，列表刷新或页面退出时统一释放
 */
public interface ItemLoader {
    void release();
}
