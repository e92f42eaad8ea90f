package org.ellalix.widget.scroll;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.ViewFlipper;

/**
 * A notice bar whose text scrolls sideways (marquee).
 */
public class MarqueeView extends ViewFlipper {
    private final TextView textView;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setMarqueeRepeatLimit(-1);
        addView(textView);
    }

    /**
     * Shows the text and starts scrolling it.
     */
    public void setContent(String content) {
        textView.setText(content);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setSelected(true);
    }

    /**
     * @param colorRes a colour resource
     */
    public void setTextColor(int colorRes) {
        textView.setTextColor(getResources().getColor(colorRes));
    }

    public void stopScroll() {
        textView.setSelected(false);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }
}
