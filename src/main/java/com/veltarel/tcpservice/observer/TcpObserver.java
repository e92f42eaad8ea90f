package com.veltarel.tcpservice.observer;

/**
 * 长连接的观察者
 */
public interface TcpObserver {

    /**
     * 连接断开，观察者不再接收消息
     */
    void onDisconnect();
}
