package org.ellalix.widget;

/**
 * A tab of {@link TabScrollButton}: its place and label.
 */
public class TabItem {
    public final int position;
    public final String text;

    public TabItem(int position, String text) {
        this.position = position;
        this.text = text;
    }
}
