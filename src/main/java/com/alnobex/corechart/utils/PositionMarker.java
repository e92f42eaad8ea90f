package com.alnobex.corechart.utils;

/**
 * A position drawn on the chart: the buy or sell price with its amount and label.
 */
public class PositionMarker {

    public boolean isBuy;
    public double buyPrice;
    public double sellPrice;
    public double buyAmount;
    public double sellAmount;
    public String buyLabel;
    public String sellLabel;
}
