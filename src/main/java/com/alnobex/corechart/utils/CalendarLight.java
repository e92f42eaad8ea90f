package com.alnobex.corechart.utils;

import java.util.ArrayList;

/**
 * A dot on the chart's bottom row marking calendar events at one time: x is the time, xValue
 * the chart x where it is drawn, importance 1 to 3 (below 0 hidden), position the value point
 * its detail panel points at, or null.
 */
public class CalendarLight {

    public long x;
    public float xValue;
    public int importance;
    public float[] position;
    public ArrayList<CalendarItem> items = new ArrayList<>();
}
