package com.alnobex.corechart.listener;

/**
 * A TimeMoreDetailListener that takes the detail as onDetailChanged.
 */
public abstract class OnTimeMoreDetailListener implements TimeMoreDetailListener {

    public abstract void onDetailChanged(boolean show, int index, float ratio);

    @Override
    public void onShowDetail(boolean show, int index, float ratio) {
        onDetailChanged(show, index, ratio);
    }
}
