package com.welnolin.futures.news.event;

/**
 * Carries no data. MainFragment posts it on a double tap of the news tab; NewsFragment scrolls the current page to the top and refreshes it.
 */
public class ScrollToTopEvent {
}
