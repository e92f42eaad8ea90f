package org.ellalix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A group of tag views that wrap onto new lines (see {@link FlowLayout}), made by a
 * {@link TagAdapter}; the tags are made again whenever the adapter says its data changed.
 */
public class TagGroup extends FlowLayout {

    /**
     * Makes the tags of a {@link TagGroup}.
     */
    public abstract static class TagAdapter {
        private TagGroup group;

        public abstract int getCount();

        public abstract View getView(TagGroup parent, int position);

        public void notifyDataChanged() {
            if (group != null) {
                group.rebuild();
            }
        }
    }

    private TagAdapter adapter;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.group = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.group = this;
        }
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i);
            if (tag != null) {
                addView(tag);
            }
        }
    }
}
