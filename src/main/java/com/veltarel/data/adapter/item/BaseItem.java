/*
 * Base list item for the data lists, which binds an InfrastructureItem into a two-line layout.
 * bindViews keeps the view, and handleData forwards to bindData, which reads contentView, so
 * bindViews must run first. The default binding sets the title and joins rows(item) with line
 * breaks. Subclasses can replace getLayoutId, initViews, rows or onRelease, and release only runs
 * onRelease.
 */
package com.veltarel.data.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltarel.data.ItemLoader;
import com.veltarel.data.model.InfrastructureItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;

/**
 * 数据列表项的基类：默认显示标题，内容按行列出 optionData
 */
public class BaseItem implements AdapterItem<InfrastructureItem>, ItemLoader {

    protected Context context;
    /**
     * 页面模式（1001/1005/1008/1009），由 DataNewsAdapter.setMode 决定
     */
    protected int viewType;
    protected View contentView;
    protected InfrastructureItem item;

    public BaseItem(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    /**
     * A platform two-line layout with the text1 and text2 ids that bindData looks up; a subclass
     * layout without those ids simply skips those steps.
     */
    public int getLayoutId() {
        return android.R.layout.simple_list_item_2;
    }

    @Override
    public int getLayoutResId() {
        return getLayoutId();
    }

    @Override
    public void bindViews(View convertView) {
        contentView = convertView;
        // The hook that subclasses use to find their own views once the view is known.
        initViews(convertView);
    }

    public void initViews(View contentView) {
    }

    @Override
    public void setViews() {
    }

    @Override
    public void handleData(Object holder, InfrastructureItem data, int position) {
        bindData(holder, data, position);
    }

    public void bindData(Object data, InfrastructureItem item, int position) {
        // Kept so subclasses can still read the bound item after binding.
        this.item = item;
        TextView title = contentView.findViewById(android.R.id.text1);
        TextView content = contentView.findViewById(android.R.id.text2);
        if (title != null) {
            title.setText(item.getTitle());
        }
        if (content != null) {
            // With no option data the rows are empty, so the second line becomes empty text.
            content.setText(TextUtils.join("\n", rows(item)));
        }
    }

    /**
     * 内容的每一行；Map 的各值以空格隔开，列表同样
     */
    protected List<String> rows(InfrastructureItem item) {
        // For example, a Map whose values are 1 and 2 gives "1  2" in the map's own order, a List
        // [x, y] gives "x  y", and any other object uses String.valueOf, so null becomes "null".
        List<String> rows = new ArrayList<>();
        if (item.getOptionData() == null) {
            return rows;
        }
        for (Object option : item.getOptionData()) {
            if (option instanceof Map) {
                rows.add(TextUtils.join("  ", ((Map) option).values()));
            } else if (option instanceof List) {
                rows.add(TextUtils.join("  ", (List) option));
            } else {
                rows.add(String.valueOf(option));
            }
        }
        return rows;
    }

    public void onRelease() {
    }

    /**
     * Routes the ItemLoader call to the onRelease hook, which subclasses override to free what
     * they loaded.
     */
    @Override
    public void release() {
        onRelease();
    }
}
