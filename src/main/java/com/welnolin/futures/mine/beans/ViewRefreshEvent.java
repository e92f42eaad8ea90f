package com.welnolin.futures.mine.beans;

/**
 * Carries no data. MineFragment redraws its user views when it arrives.
 */
public class ViewRefreshEvent {
}
