/*
 * Caches a list row's child views by id, so each id is looked up with findViewById once per row
 * view, and tags the row view with its holder so the holder can be read back from it with getTag.
 * The setters fetch their view through the same cache, act only when the view exists, and return
 * the holder so calls can be chained.
 */
package org.ellalix.widget.adapter.common;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Holds one list row's views, found once by id; layoutId tells which row layout it is.
 */
public class ViewHolder {
    public final int layoutId;
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View convertView, int layoutId) {
        this.convertView = convertView;
        this.layoutId = layoutId;
        convertView.setTag(this);
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        // A miss runs findViewById and stores the result even when it is null. get then returns
        // null again for that id, so an id absent from the row is searched for on every call.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public <V extends View> V findView(int viewId) {
        return getView(viewId);
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        if (view != null) {
            view.setTextColor(color);
        }
        return this;
    }

    public ViewHolder setVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    public ViewHolder setVisible(int viewId, int visibility) {
        return setVisibility(viewId, visibility);
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }
}
