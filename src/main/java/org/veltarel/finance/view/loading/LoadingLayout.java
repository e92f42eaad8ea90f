/*
 * Parent loading layout made available in this package; it only forwards the two standard view
 * constructors.
 */
package org.veltarel.finance.view.loading;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 与 org.ellalix.widget.LoadingLayout 相同
 */
public class LoadingLayout extends org.ellalix.widget.LoadingLayout {

    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
