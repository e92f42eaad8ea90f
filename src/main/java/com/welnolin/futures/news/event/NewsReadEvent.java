package com.welnolin.futures.news.event;

/**
 * Carries no data. MainFragment hides the news-tab dot when it arrives.
 */
public class NewsReadEvent {
}
