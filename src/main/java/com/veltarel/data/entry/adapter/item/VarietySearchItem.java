/*
 * Binds a data search result into the shared events row: hides the country image, shows the date,
 * colours five star views by the numeric level, and sets the title with the first match of the
 * current keyword coloured red. setKeyword has to be called before binding for the highlight to
 * apply; while the keyword is empty, titles show plain. One instance carries one keyword for every
 * row it binds.
 */
package com.veltarel.data.entry.adapter.item;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltarel.data.R;
import com.veltarel.data.entry.module.DataSearchVarietyModel;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;

/**
 * 数据搜索结果: 时间, 重要性星级, 标题 (搜索词高亮); 行样式同重要事件
 */
public class VarietySearchItem implements AdapterItem<DataSearchVarietyModel> {

    /**
     * Star views in display order; the first level entries get the active colour.
     */
    private static final int[] STARS = {R.id.tv_star1, R.id.tv_star2, R.id.tv_star3, R.id.tv_star4, R.id.tv_star5};

    private final Context context;
    private String keyword = "";

    public VarietySearchItem(Context context) {
        this.context = context;
    }

    public void setKeyword(String keyword) {
        // Null becomes empty and surrounding spaces are trimmed, so a blank query turns
        // highlighting off.
        this.keyword = keyword == null ? "" : keyword.trim();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_import_events;
    }

    @Override
    public void setViews() {
    }

    @Override
    public void bindViews(View convertView) {
    }

    @Override
    public void handleData(Object holder, DataSearchVarietyModel data, int position) {
        CommonRcvAdapter.RcvAdapterItem item = (CommonRcvAdapter.RcvAdapterItem) holder;
        // The country image in the shared layout has no meaning for search results.
        item.setVisibility(R.id.imageView_country, View.GONE);
        item.setText(R.id.tv_calendar_time, data.getDate());
        int level = 0;
        try {
            // A null or non-numeric level leaves 0, so all stars are grey; e.g. "3" lights the
            // first three, and 7 lights all five.
            level = Integer.parseInt(data.getLevel());
        } catch (NumberFormatException e) {
            // 无星级
        }
        for (int i = 0; i < STARS.length; i++) {
            TextView star = item.findView(STARS[i]);
            // Every star is recoloured on each bind, so recycled rows never keep an earlier level.
            star.setTextColor(ContextCompat.getColor(context, i < level ? R.color.calendar_star_color : R.color.calendar_star_grey_color));
        }
        item.setText(R.id.tv_calendar_event, highlight(data.getTitle()));
    }

    private CharSequence highlight(String title) {
        // A null title or an empty keyword returns the title unchanged.
        if (title == null || TextUtils.isEmpty(keyword)) {
            return title;
        }
        // Case is ignored by lowering both strings, and only the first occurrence is coloured.
        int start = title.toLowerCase().indexOf(keyword.toLowerCase());
        if (start < 0) {
            return title;
        }
        SpannableStringBuilder text = new SpannableStringBuilder(title);
        // E.g. title "Crude oil stocks" with keyword "OIL" colours characters 6 up to 9, the word
        // oil.
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.public_red_color)), start,
                start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
