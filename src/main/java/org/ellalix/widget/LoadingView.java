/*
 * Makes a ProgressBar that is indeterminate from construction, in either constructor, so it spins
 * without any progress value.
 */
package org.ellalix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A small spinning loading indicator.
 */
public class LoadingView extends ProgressBar {
    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
