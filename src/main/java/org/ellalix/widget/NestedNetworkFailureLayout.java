package org.ellalix.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The state cover of {@link NetworkFailureLayout} for a view inside a nested scroll parent.
 */
public class NestedNetworkFailureLayout extends NetworkFailureLayout {
    public NestedNetworkFailureLayout(Context context) {
        this(context, null);
    }

    public NestedNetworkFailureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }
}
