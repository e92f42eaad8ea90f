package com.welnolin.futures.news.event;

/**
 * Carries no data. LivesFragment posts it after the unread live count has been reset; NewsFragment hides the live tab tip.
 */
public class HideLiveTabTipEvent {
}
