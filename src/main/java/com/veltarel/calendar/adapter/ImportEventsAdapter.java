/*
 * Binds a list of ImportEventsModel rows into a RecyclerView in one of two modes chosen by type.
 * Type 0 shows the event text alone and opens a data page on tap; any other value prefixes the
 * text with country and month and ignores taps. onCreateViewHolder and onBindViewHolder hand off
 * to createItemViewHolder and bindItem. The list is held by reference, so the owner edits it in
 * place and then notifies this adapter.
 */
package com.veltarel.calendar.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veltarel.calendar.R;
import com.veltarel.calendar.model.ImportEventsModel;

import java.util.List;

import org.ellalix.img.ImageLoader;
import org.veltarel.finance.arouter.data.IDataProvider;

/**
 * 重要事件
 */
public class ImportEventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Not copied: getItemCount and bindItem read this list directly, so any change to it must be
     * followed by a notify call on this adapter.
     */
    private List<ImportEventsModel> events;

    private Activity activity;

    private int type = 0;//类型 0重要事件 1重要指标

    public ImportEventsAdapter(List<ImportEventsModel> events, Activity activity, int type) {
        this.events = events;
        this.activity = activity;
        this.type = type;
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; viewType is
     * ignored since every row uses the same layout.
     */
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_import_events, parent, false);
        return new ItemViewHolder(view);
    }

    public void bindItem(ItemViewHolder holder, final int position) {
        final ImportEventsModel model = events.get(position);
        // Only the last row hides its divider; with 3 events, position 2 gets GONE. The else
        // branch matters because a recycled holder may have been the last row before.
        if (position == events.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        ImageLoader.loadImage(activity, model.countryImg, holder.countryImage);
        holder.timeText.setText(model.time);

        // The level is compared as a string, so "5" matches but " 5" or "5.0" do not. The first
        // level-many stars get the highlight color and the rest grey, so "3" gives star, star,
        // star, grey, grey. A level outside "1" to "5", including null, matches no branch and
        // leaves the star colors unchanged.
        if (TextUtils.equals("5", model.level)) {//五个星星
            setStarColors(holder,
                    R.color.calendar_star_color, R.color.calendar_star_color, R.color.calendar_star_color,
                    R.color.calendar_star_color, R.color.calendar_star_color);
        } else if (TextUtils.equals("4", model.level)) {//四个星星
            setStarColors(holder,
                    R.color.calendar_star_color, R.color.calendar_star_color, R.color.calendar_star_color,
                    R.color.calendar_star_color, R.color.calendar_star_grey_color);
        } else if (TextUtils.equals("3", model.level)) {//三个星星
            setStarColors(holder,
                    R.color.calendar_star_color, R.color.calendar_star_color, R.color.calendar_star_color,
                    R.color.calendar_star_grey_color, R.color.calendar_star_grey_color);
        } else if (TextUtils.equals("2", model.level)) {//两个星星
            setStarColors(holder,
                    R.color.calendar_star_color, R.color.calendar_star_color, R.color.calendar_star_grey_color,
                    R.color.calendar_star_grey_color, R.color.calendar_star_grey_color);
        } else if (TextUtils.equals("1", model.level)) {//一个星星
            setStarColors(holder,
                    R.color.calendar_star_color, R.color.calendar_star_grey_color, R.color.calendar_star_grey_color,
                    R.color.calendar_star_grey_color, R.color.calendar_star_grey_color);
        }

        if (type == 0) {
            holder.eventText.setText(model.event);
        } else {
            // Country and month are separated by a space, but the event follows the month with no
            // gap, so country "US", month "3月" and event "CPI" give "US 3月CPI".
            holder.eventText.setText(String.format("%s %s%s", model.country, model.month, model.event));
        }

        holder.lastValueText.setText(model.lastValue);
        holder.forecastText.setText(model.forecast);
        holder.resultText.setText(model.result);

        // A new listener is set on every bind and replaces the holder's previous one, so the
        // captured model matches the row now shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 0) {
                    // ARouter returns null when no IDataProvider is registered, and the tap then
                    // does nothing.
                    IDataProvider provider= ARouter.getInstance().navigation(IDataProvider.class);
                    if(provider!=null){
                        provider.openDataByType(activity, model.event,model.country);
                    }
                }
            }
        });
    }

    /**
     * Takes one color resource per star, from left to right, and resolves each to a color value
     * through ContextCompat.getColor before setting it as the text color.
     */
    private void setStarColors(ItemViewHolder holder, int star1ResId, int star2ResId, int star3ResId, int star4ResId, int star5ResId) {
        holder.star1.setTextColor(ContextCompat.getColor(activity, star1ResId));
        holder.star2.setTextColor(ContextCompat.getColor(activity, star2ResId));
        holder.star3.setTextColor(ContextCompat.getColor(activity, star3ResId));
        holder.star4.setTextColor(ContextCompat.getColor(activity, star4ResId));
        holder.star5.setTextColor(ContextCompat.getColor(activity, star5ResId));
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * The cast holds because onCreateViewHolder only creates ItemViewHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    /**
     * Looks up the row's child views once, when the holder is created, so each bind only sets
     * values.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView countryImage;

        TextView timeText;

        View divider;

        TextView star1;

        TextView star2;

        TextView star3;

        TextView star4;

        TextView star5;

        TextView eventText;

        TextView lastValueText;

        TextView forecastText;

        TextView resultText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            countryImage = itemView.findViewById(R.id.imageView_country);
            timeText = itemView.findViewById(R.id.tv_calendar_time);
            divider = itemView.findViewById(R.id.view_splite);
            star1 = itemView.findViewById(R.id.tv_star1);
            star2 = itemView.findViewById(R.id.tv_star2);
            star3 = itemView.findViewById(R.id.tv_star3);
            star4 = itemView.findViewById(R.id.tv_star4);
            star5 = itemView.findViewById(R.id.tv_star5);
            eventText = itemView.findViewById(R.id.tv_calendar_event);
            lastValueText = itemView.findViewById(R.id.tv_calendar_lastValue);
            forecastText = itemView.findViewById(R.id.tv_calendar_forecastValue);
            resultText = itemView.findViewById(R.id.tv_calendar_resultValue);
        }
    }
}
