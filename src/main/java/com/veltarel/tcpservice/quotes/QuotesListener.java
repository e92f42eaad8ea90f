/*
 * Callback interface for quote subscribers, and every method has an empty default.
 * QuotesSubscriber calls all nine data methods on every push and all fifteen refresh methods on
 * every refresh request. A listener that overrides more than one method in a group is called that
 * many times per event.
 */
package com.veltarel.tcpservice.quotes;

import java.util.ArrayList;

/**
 * 行情推送的回调。
 * 数据回调：收到一条推送（ids 为推送的代码，data 为解析后的数据）；
 * 刷新回调：推送暂时收不到（未连接、连接刚建立、超过间隔没有推送），页面应通过HTTP取一次快照。
 * 各页面按自己的名字实现其中一对，其余为空实现。
 */
public interface QuotesListener<T> {

    /**
     * Data group: each method receives a one-element list holding the pushed code and the parsed
     * object, on the thread that delivered the push.
     */
    default void onQuotePush(ArrayList<String> ids, T data) {
    }

    default void onQuotePushed(ArrayList<String> ids, T data) {
    }

    default void onQuoteReceived(ArrayList<String> ids, T data) {
    }

    default void onQuotesReceived(ArrayList<String> ids, T data) {
    }

    default void onQuoteUpdate(ArrayList<String> ids, T data) {
    }

    default void onQuotesUpdated(ArrayList<String> ids, T data) {
    }

    default void onReceive(ArrayList<String> ids, T data) {
    }

    default void onItemUpdated(ArrayList<String> ids, T data) {
    }

    default void onBbrUpdate(ArrayList<String> ids, T data) {
    }

    /**
     * Refresh group: this one-argument onQuotesReceived is a refresh call, unlike the two-argument
     * data method with the same name; ids holds all of the subscriber's codes.
     */
    default void onQuotesReceived(ArrayList<String> ids) {
    }

    default void onQuotesSubscribed(ArrayList<String> ids) {
    }

    default void onSubscribed(ArrayList<String> ids) {
    }

    default void onConnected(ArrayList<String> ids) {
    }

    default void onRequestQuotes(ArrayList<String> ids) {
    }

    default void onQuoteList(ArrayList<String> ids) {
    }

    default void onListUpdated(ArrayList<String> ids) {
    }

    default void onQuoteListUpdate(ArrayList<String> ids) {
    }

    default void onQuotesRefresh(ArrayList<String> ids) {
    }

    default void onBbrRefresh(ArrayList<String> ids) {
    }

    default void onQuoteMissing(ArrayList<String> ids) {
    }

    default void onQuoteError(ArrayList<String> ids) {
    }

    default void onFailure(ArrayList<String> ids) {
    }

    default void onFail(ArrayList<String> ids) {
    }

    default void onError(ArrayList<String> ids) {
    }
}
