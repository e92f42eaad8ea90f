/*
 * Auto-advancing headline gallery. A self-rescheduling handler message fires every INTERVAL
 * milliseconds while the view is attached, and each tick moves the gallery one slide to the right.
 * Attaching starts the cycle, detaching cancels it, and showNext always posts the following tick.
 * A tap on an item that is a slide opens NewsDetailActivity with that slide's id and picture.
 */
package com.welnolin.futures.news.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.welnolin.futures.news.activities.NewsDetailActivity;
import com.welnolin.futures.news.models.NewsSlideBean;

import java.lang.ref.WeakReference;

/**
 * Headline gallery of the news list. It moves to the next slide every few seconds while it is
 * attached, and a tap opens the slide's article. SlideGalleryAdapter reports an endless count, so
 * moving on never runs out.
 */
@SuppressWarnings("deprecation")
public class AutoPlayGallery extends Gallery implements AdapterView.OnItemClickListener {

    private static final int MSG_NEXT = 1;
    /**
     * 4000 ms, so one slide every four seconds.
     */
    private static final long INTERVAL = 4000;

    private final PlayHandler handler = new PlayHandler(this);

    public AutoPlayGallery(Context context) {
        super(context);
        init();
    }

    public AutoPlayGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoPlayGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnItemClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching starts the chain; each tick then schedules the next one itself.
        handler.sendEmptyMessageDelayed(MSG_NEXT, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending ticks are removed first, which ends the chain, so a detached gallery never
        // advances.
        handler.removeMessages(MSG_NEXT);
        super.onDetachedFromWindow();
    }

    private void showNext() {
        // The move is skipped when there is no adapter, only one item, or no laid-out children.
        // The synthetic right key press reuses Gallery's own move-to-next handling.
        if (getAdapter() != null && getAdapter().getCount() > 1 && getChildCount() > 0) {
            onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        }
        // The next tick is scheduled even when the move was skipped, so auto-play begins once data
        // arrives.
        handler.sendEmptyMessageDelayed(MSG_NEXT, INTERVAL);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = getAdapter().getItem(position);
        if (!(item instanceof NewsSlideBean.SlideBean)) {
            return;
        }
        Intent intent = new Intent(getContext(), NewsDetailActivity.class);
        intent.putExtra("newsId", ((NewsSlideBean.SlideBean) item).getId());
        intent.putExtra("img", ((NewsSlideBean.SlideBean) item).getImage());
        // The view's context need not be an activity, so the new-task flag is set for
        // startActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    static class PlayHandler extends Handler {
        /**
         * The weak reference keeps queued ticks from holding a discarded gallery in memory; once
         * the gallery is collected, a tick does nothing.
         */
        WeakReference<AutoPlayGallery> galleryRef;

        PlayHandler(AutoPlayGallery gallery) {
            galleryRef = new WeakReference<>(gallery);
        }

        @Override
        public void handleMessage(Message msg) {
            AutoPlayGallery gallery = galleryRef.get();
            if (gallery != null && msg.what == MSG_NEXT) {
                gallery.showNext();
            }
        }
    }
}
