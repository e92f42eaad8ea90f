/*
 * Generic interface for registering TcpObserver instances with a message source.
 */
package com.veltarel.tcpservice.observer;

/**
 * 长连接消息的分发者
 */
public interface TcpObservable<T extends TcpObserver> {

    void register(T observer);
}
