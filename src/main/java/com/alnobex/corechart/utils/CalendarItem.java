package com.alnobex.corechart.utils;

import java.util.ArrayList;

/**
 * One calendar event shown in the detail panel of a calendar light: type 0 is a data release
 * with previous, forecast and actual values, any other type an event with stars.
 */
public class CalendarItem {

    public int type;
    public String[] titleLines = new String[]{""};
    public String previous = "";
    public String forecast = "";
    public String actual = "";
    public String starLabel = "";
    public int starCount;
    public ArrayList<CalendarEffect> effects = new ArrayList<>();
}
