/*
 * Plain holder for a result's message, numeric code and detail text.
 */
package com.wellebex.model;

public class ResultInfo {
    public String message;
    public int code;
    public String detail;
}
