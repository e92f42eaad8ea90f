package com.alnobex.corechart.listener;

/**
 * Told when the time chart's highlight shows or hides the detail of a time point. ratio is the
 * animation phase the close is scaled by.
 */
public interface TimeMoreDetailListener {

    void onShowDetail(boolean show, int index, float ratio);
}
