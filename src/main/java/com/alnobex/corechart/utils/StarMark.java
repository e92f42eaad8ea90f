package com.alnobex.corechart.utils;

/**
 * A calendar light as the quote screens hand it to the time chart.
 */
public class StarMark extends CalendarLight {
}
