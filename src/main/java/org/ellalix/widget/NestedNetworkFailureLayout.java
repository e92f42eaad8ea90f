package org.ellalix.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The state cover of {@link NetworkFailureLayout} for a view inside a nested scroll parent.
 */
public class NestedNetworkFailureLayout extends NetworkFailureLayout {

    /**
     * Told a retry tap, with the state it was in.
     */
    public interface OnErrorClickListener {
        void onErrorClick(int status);
    }

    public NestedNetworkFailureLayout(Context context) {
        this(context, null);
    }

    public NestedNetworkFailureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }

    public void setErrorClick(final OnErrorClickListener listener) {
        setErrorClick(new NetworkFailureLayout.OnErrorClickListener() {
            @Override
            public void onClick(int status) {
                listener.onErrorClick(status);
            }
        });
    }
}
