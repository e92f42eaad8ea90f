/*
 * Fills one list_item_news row from a NewsBean: thumbnail through Glide, title, time and media
 * name. Titles whose id is found in the cached read-news string are greyed. A tap opens
 * NewsDetailActivity with the id, the current type and the image URL. The read list is a single
 * snapshot taken when the binder is built, and the type can be changed at any time through
 * setType.
 */
package com.welnolin.futures.news.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welnolin.futures.R;
import com.welnolin.futures.news.activities.NewsDetailActivity;
import com.welnolin.futures.news.models.NewsBean;

import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.CommonRcvAdapter;
import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemDelegate;

public class NewsItemBinder implements ItemDelegate<NewsBean> {

    protected Context context;
    /**
     * Loaded once in the constructor, so news opened after the binder is built are not greyed
     * until a new binder is made.
     */
    private String readNewsIds = null;
    private CommonRcvAdapter.RcvAdapterItem item;
    /**
     * Passed as the "type" extra on every tap; setType changes it for taps that happen after the
     * call.
     */
    private String type = "100";

    public NewsItemBinder(Context context) {
        super();
        this.context = context;

        readNewsIds = AppSettingsCache.getInstance(this.context).getReadNewsIds();
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_news;
    }

    @Override
    public void bindItem(Object holder, final NewsBean news, int position) {

        item = (CommonRcvAdapter.RcvAdapterItem) holder;

        // The icon is made visible first because a reused row may have been hidden by the
        // empty-image check below.
        item.setVisibility(R.id.iv_news_icon, View.VISIBLE);
        Glide.with(context).load(news.getImage()).placeholder(R.drawable.information_bg_default).into((ImageView) item.findView(R.id.iv_news_icon));
        item.setText(R.id.tv_news_title, news.getTitle());
        item.setText(R.id.tv_news_time, news.getTime());
        item.setText(R.id.tv_media, news.getMedia() + " · ");
        // 已读资讯标题置灰
        TextView title = (TextView) item.findView(R.id.tv_news_title);
        // The title's default ColorStateList is stored once per view as a tag keyed by its own id.
        // Unread rows can then get their default colour back after a reused view was greyed.
        if (title.getTag(R.id.tv_news_title) == null) {
            title.setTag(R.id.tv_news_title, title.getTextColors());
        }
        // This is String.contains, so an id counts as read whenever its text appears anywhere in
        // the cached string.
        if (readNewsIds.contains(news.getId())) {
            item.setTextColorRes(R.id.tv_news_title, Color.GRAY);
        } else {
            title.setTextColor((ColorStateList) title.getTag(R.id.tv_news_title));
        }

        // An empty image URL hides the icon after the Glide load has already been started, so only
        // rows with an image show a thumbnail.
        if (news.getImage().equals("")) {
            item.setVisibility(R.id.iv_news_icon, View.GONE);
        }

        // The click handler captures this row's news object. FLAG_ACTIVITY_NEW_TASK lets
        // startActivity work even when the context is not an Activity.
        item.setOnClickListener(R.id.ll_item_news, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsDetailActivity.class);
                intent.putExtra("newsId", news.getId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("type", type);
                intent.putExtra("img", news.getImage());
                context.startActivity(intent);
            }
        });
    }

    public void onViewRecycled() {

    }

    @Override
    public void bindView(View viewItem) {

    }
}
