package com.welnolin.futures.news.event;

/**
 * Carries no data. MainFragment shows the news-tab dot when it arrives.
 */
public class NewNewsEvent {
}
