package org.ellalix.widget.keyboard;

/**
 * Told the keys pressed on a {@link KeyBoardView}.
 */
public interface OnKeyBoardClickListener {
    void onKeyClick(CharSequence text);

    void onDeleteClick();
}
