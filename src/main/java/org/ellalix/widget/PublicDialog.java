package org.ellalix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The frame of the app's dialogs: a vertical layout whose first text view is the title.
 */
public class PublicDialog extends LinearLayout {
    public PublicDialog(Context context) {
        this(context, null);
    }

    public PublicDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * The title: the first TextView child, or null.
     */
    public TextView getTopTextView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                return (TextView) child;
            }
        }
        return null;
    }
}
