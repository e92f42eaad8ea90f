package com.welnolin.futures.news.event;

/**
 * Carries no data. MainActivity posts it when the app-tips server reports unread lives; NewsFragment then updates the live tab tip.
 */
public class LiveTabRefreshEvent {
}
