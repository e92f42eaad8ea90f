package com.alnobex.corechart.utils;

/**
 * The effect of a calendar event on one market: above 0 bullish, below 0 bearish, 0 little
 * effect; 1 and -1 are the strong ones.
 */
public class CalendarEffect {

    public String desc = "";
    public int effect;
}
