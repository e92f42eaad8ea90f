package com.alnobex.corechart.data;

import java.io.Serializable;

/**
 * How a server-computed indicator line is drawn: its type, colour and width.
 */
public class KIndicatorDrawData implements Serializable {

    private String type;
    private String color;
    private float width;

    public String getType() {
        return type;
    }

    public String getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }
}
