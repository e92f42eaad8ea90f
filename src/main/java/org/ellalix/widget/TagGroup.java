package org.ellalix.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A group of tag views that wrap onto new lines; see {@link FlowLayout}.
 */
public class TagGroup extends FlowLayout {
    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
