/*
 * Supplies banner pages whose image sits inside a ShadowItemView. createView builds the shadowed
 * item and keeps it, and updateView loads the ImgModule icon into that item's image with Glide.
 */
package com.welnolin.futures.main.widget.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welnolin.futures.R;
import com.welnolin.futures.main.module.ImgModule;
import com.welnolin.futures.main.widget.banner.holder.BannerViewHolder;
import com.welnolin.futures.trade.widget.ShadowItemView;

/**
 * 在带阴影的条目中加载图片的Banner条目
 */
public class ImageBannerHolder implements BannerViewHolder<ImgModule> {
    /**
     * Holds only the view created most recently, so updateView must follow createView on the same
     * holder instance.
     */
    private ShadowItemView shadowView;
    @Override
    public View createView(Context context) {
        shadowView=new ShadowItemView(context);
      return shadowView;
    }

    @Override
    public void updateView(Context context, int position, ImgModule data, boolean isShow) {
        ImageView imageView=(ImageView) shadowView.findViewById(R.id.riv_sbanner);
        // Uses the application context, so the load follows the application's lifecycle rather
        // than the page's; a colour placeholder shows until the image loads, and dontAnimate skips
        // the fade.
        Glide.with(context.getApplicationContext())
                .load(data.icon).placeholder(R.color.public_default_banner_color).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).dontAnimate()
                .into(imageView);
    }
}
