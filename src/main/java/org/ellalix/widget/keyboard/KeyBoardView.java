/*
 * Builds a numeric keypad in code as four horizontal rows of equal-width TextViews, one for each
 * entry in KEYS. Each press is reported to up to two listeners. A click calls press, which tells
 * the delete key from digits by its text and then calls the matching method of each listener that
 * is set. The blank key in the last row has no click listener, so it never reports a press.
 */
package org.ellalix.widget.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A numeric keypad for passwords: rows 1-3, 4-6, 7-9 and a last row with 0 and delete.
 */
public class KeyBoardView extends LinearLayout {
    private static final String DELETE = "删除";
    /**
     * The empty string fills the bottom-left cell so that 0 sits in the middle column.
     */
    private static final String[][] KEYS = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", DELETE}};

    private OnKeyBoardClickListener onKeyBoardClickListener;
    private KeyBoardClickListener keyBoardClickListener;

    public KeyBoardView(Context context) {
        this(context, null);
    }

    public KeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Each row is 48 dp tall; at density 3.0 that is 144 px.
        int height = (int) (48 * context.getResources().getDisplayMetrics().density);
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (final String key : row) {
                TextView keyView = new TextView(context);
                keyView.setText(key);
                keyView.setGravity(Gravity.CENTER);
                if (!key.isEmpty()) {
                    keyView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            press(key);
                        }
                    });
                }
                // Width 0 with weight 1 splits the row's width evenly among its three keys.
                line.addView(keyView, new LayoutParams(0, height, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void press(String key) {
        boolean delete = DELETE.equals(key);
        if (onKeyBoardClickListener != null) {
            if (delete) {
                onKeyBoardClickListener.onDeleteClick();
            } else {
                onKeyBoardClickListener.onKeyClick(key);
            }
        }
        if (keyBoardClickListener != null) {
            if (delete) {
                keyBoardClickListener.deleteInput();
            } else {
                keyBoardClickListener.appendInput(key);
            }
        }
    }

    public void setOnKeyBoardClickListener(OnKeyBoardClickListener listener) {
        this.onKeyBoardClickListener = listener;
    }

    /**
     * Overloads the setter above by parameter type. Each listener is kept in its own field, so
     * both can be set at once and both are called on each press.
     */
    public void setOnKeyBoardClickListener(KeyBoardClickListener listener) {
        this.keyBoardClickListener = listener;
    }
}
