/*
 * Subclass of the library FlowLayout that adds no behaviour; both constructors only forward the
 * context and XML attributes to the parent.
 */
package org.veltarel.finance.weights;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 与 org.ellalix.widget.FlowLayout 相同: 子控件从左到右排列, 放不下时换行
 */
public class FlowLayout extends org.ellalix.widget.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
