package org.ellalix.widget;

import android.content.Context;
import android.util.AttributeSet;

import org.veltarel.finance.view.ItemInfo;

import java.util.List;

/**
 * The scrolling tab row of {@link org.veltarel.finance.view.TabScrollButton}, under this module's
 * name, with its checked-change listener.
 */
public class TabScrollButton extends org.veltarel.finance.view.TabScrollButton {

    /**
     * Told the tab picked, as a {@link TabItem} or a {@link TabButtonItem}; implement either.
     */
    public interface OnCheckedChangeListener {
        default void onCheckedChanged(int position, TabItem tabItem) {
        }

        default void onCheckedChanged(int position, TabButtonItem tabItem) {
        }
    }

    public TabScrollButton(Context context) {
        super(context);
    }

    public TabScrollButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentStr(List<String> contents) {
        setContentStr(contents == null ? null : contents.toArray(new String[0]));
    }

    /**
     * Rebuilds the row from the labels set last.
     */
    public void buildTabs() {
        super.buildTabs();
    }

    public void initTabs() {
        refresh();
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        setOnCheckedChangeListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index, ItemInfo item) {
                if (listener == null) {
                    return;
                }
                String text = item == null ? "" : item.text;
                listener.onCheckedChanged(index, new TabItem(index, text));
                listener.onCheckedChanged(index, new TabButtonItem(index, text));
            }
        });
    }
}
