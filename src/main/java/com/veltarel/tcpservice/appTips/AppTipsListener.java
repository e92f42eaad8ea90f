/*
 * Callback interface that receives one already-parsed tips message of type T.
 */
package com.veltarel.tcpservice.appTips;

/**
 * 收到一条提示消息（已解析为 T）
 */
public interface AppTipsListener<T> {

    void onReceive(T obj);
}
