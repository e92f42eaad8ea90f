/*
 * Supplies the views for an endless image-and-title carousel from a list of slides. Each position
 * is reduced to a slide index, and the row view comes from a reused convertView with a cached
 * ViewHolder or from inflating gallery_item_autoplay. Images load through Glide with a
 * placeholder. getCount, getItem and getView all read the same slides list, which setSlides
 * replaces.
 */
package com.welnolin.futures.news.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welnolin.futures.R;
import com.welnolin.futures.news.models.NewsSlideBean;

import org.ellalix.log.Logger;

import java.util.ArrayList;

/**
 * Endless carousel: the count is Integer.MAX_VALUE (0 while there are no slides), and every position is folded onto slides by
 * modulo.
 */
public class SlideGalleryAdapter extends BaseAdapter {

    /**
     * Keeps the image and title views so reused rows skip findViewById.
     */
    private class ViewHolder {
        ImageView image;
        TextView title;
    }

    Context context;
    /**
     * setSlides stores the caller's list itself, and getSlides returns that same list, so changes
     * made through either reference reach the adapter.
     */
    ArrayList<NewsSlideBean.SlideBean> slides;
    LayoutInflater inflater;

    public SlideGalleryAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        slides = new ArrayList<NewsSlideBean.SlideBean>();
    }

    public Context getContext() {
        return context;
    }

    public ArrayList<NewsSlideBean.SlideBean> getSlides() {
        return slides;
    }

    public void setSlides(ArrayList<NewsSlideBean.SlideBean> slides) {
        this.slides = slides;
        for(int i = 0; i < slides.size(); i++){
            String str = slides.get(i).getImage();
            slides.get(i).setImage(str);
        }
    }

    @Override
    public int getCount() {
        // With 3 slides the positions run from 0 to Integer.MAX_VALUE - 1, and each of them maps
        // to slide 0, 1 or 2.
        return slides.isEmpty() ? 0 : Integer.MAX_VALUE;// 无限大的数
    }

    @Override
    public Object getItem(int position) {
        // This relies on the list not being empty, because a size of 0 makes the modulo throw
        // ArithmeticException; getCount reports 0 items in that case.
        return slides.get(position % slides.size());// 取模轮播生效
    }

    @Override
    public long getItemId(int position) {
        // The id is the raw position, not the reduced index, so positions 1 and 4 show the same
        // slide (with 3 slides) but have different ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // For example, with 3 slides position 7 gives 7 % 3 = 1, which is the second slide.
        int godPos = position % this.slides.size();// 取模后的position
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the layout's own root layout parameters are not
            // applied.
            convertView = inflater.inflate(
                    R.layout.gallery_item_autoplay, null);
            viewHolder.image = (ImageView) convertView
                    .findViewById(R.id.iv_picture);
            // FIT_XY stretches the picture to fill the view, ignoring its aspect ratio.
            viewHolder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            viewHolder.title = (TextView) convertView
                    .findViewById(R.id.tv_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Logger.log(godPos);
        // Glide lets the disk cache pick its strategy, shows bg_load while the image loads, and
        // replaces any earlier request on the reused ImageView.
        Glide.with(context)
                .load(this.slides.get(godPos).getImage())
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.drawable.bg_load)
                .into(viewHolder.image);
        viewHolder.title.setText(this.slides.get(godPos).getTitle());
        return convertView;
    }
}
