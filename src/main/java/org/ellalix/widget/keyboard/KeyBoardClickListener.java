package org.ellalix.widget.keyboard;

/**
 * Told the keys pressed on a {@link KeyBoardView}, as input to append or delete.
 */
public interface KeyBoardClickListener {
    void appendInput(CharSequence text);

    void deleteInput();
}
