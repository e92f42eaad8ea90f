/*
 * Shows a list of image URLs as full-screen zoomable pages and lets the user save the current one.
 * onCreate takes the URLs and placement data from intent extras or an ImageBundle, builds one page
 * per URL in advance, and hands the pages to ImagePagerAdapter. The adapter loads each image with
 * Glide when the pager instantiates its page and records success in loadedFlags. The page listener
 * keeps currentPosition, and the save paths use it to index loadedFlags and imageUrls. A long
 * press opens a bottom popup; saving asks for storage permission, starts ImageDownloader, and
 * SaveHandler reports the result on the main thread.
 */
package org.veltarel.finance.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welnolin.middleware.R;
import com.veltarel.device.common.CommonConfig;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.ToastUtils;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.util.ImageDownloader;
import org.veltarel.finance.util.PermissionHelper;
import org.veltarel.finance.view.photoview.HackyViewPager;
import org.veltarel.finance.view.photoview.ImageBundle;
import org.veltarel.finance.view.photoview.PhotoView;
import org.veltarel.permission.PermissionCallback;
import org.veltarel.permission.PermissionManager;
import org.veltarel.permission.config.PermissionUtils;

/**
 * Full-screen pager for one or more images. A long press offers to save the current image. The
 * screen closes on a drag-to-dismiss gesture or on the "org.veltarel.finance.finishActivity"
 * broadcast.
 */
public class ImageActivity extends AbstractActivity {

    private HackyViewPager viewPager;
    private ImagePagerAdapter pagerAdapter;
    /**
     * Full-size image URLs; each entry gets one page, and it is the URL that Glide loads and that
     * save downloads.
     */
    private String[] imageUrls = null;
    /**
     * Runs parallel to imageUrls: entry i turns true only after Glide has delivered image i and
     * false again if that load fails; saving refuses a page whose entry is false.
     */
    private boolean[] loadedFlags = null;
    private String[] smallImageUrls = null;
    /**
     * Page views built in advance and indexed by pager position; the adapter reuses them instead
     * of creating new pages.
     */
    private ArrayList<ViewGroup> pageLayouts;
    private View popView;
    private PopupWindow popupWindow;
    /**
     * Width and height handed to every PhotoView; they stay {0, 0} unless an ImageBundle supplies
     * them.
     */
    private int[] imageSize = new int[2];
    private TextView saveTextView;
    /**
     * Detached from its container in onCreate, yet SaveHandler still hides it after each download
     * result.
     */
    private LinearLayout loadingLayout;
    private FrameLayout loadingContainer;
    private FrameLayout popBackground;
    /**
     * Index of the selected page, kept by onPageSelected and read by both save paths to pick the
     * URL and its loaded flag.
     */
    int currentPosition = 0;
    /**
     * Only a loop variable in onCreate; after the loop it points at the last page built.
     */
    private FrameLayout pageContainer;
    /**
     * Directory that ImageDownloader writes saved images into.
     */
    private final String downloadDir = GloableData.shareUrl;
    private FinishReceiver finishReceiver;
    private IntentFilter intentFilter;
    private SaveHandler saveHandler;
    private int[] locationXY;
    private RelativeLayout rootLayout;
    private int animDuration = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        setSwipeBackEnable(false);
        // Created here on the main thread, so the handler is bound to the main looper and its
        // download results can touch views.
        saveHandler = new SaveHandler(this);
        viewPager = findViewById(R.id.viewpager);
        rootLayout = findViewById(R.id.ll_parent);
        popBackground = findViewById(R.id.fl_pop_bg);
        // A solid colour gives the root a ColorDrawable background, which onDrag later fades by
        // changing its alpha; without a background, getBackground() in onDrag would have nothing
        // to fade.
        rootLayout.setBackgroundColor(Color.BLACK);
        loadingLayout = findViewById(R.id.llyt_loading);
        loadingContainer = findViewById(R.id.flyt_loading);
        // Removes the download spinner from the layout but keeps the reference, which SaveHandler
        // still uses.
        loadingContainer.removeView(loadingLayout);
        imageUrls = getIntent().getStringArrayExtra("image");
        smallImageUrls = getIntent().getStringArrayExtra("image_small");
        startLocation = getIntent().getIntExtra("location", 0);
        locationXY = getIntent().getIntArrayExtra("locationXY");

        // When an ImageBundle is present, its URLs, start index, size and per-image coordinates
        // replace the plain extras read above.
        imgBundle = getIntent().getParcelableExtra("imgBundle");
        locationXY = new int[2];
        if (imgBundle != null) {
            imageUrls = imgBundle.imgs;
            smallImageUrls = imgBundle.imgSmall;
            startLocation = imgBundle.location;
            imageSize = new int[]{imgBundle.width, imgBundle.height};
            Logger.d("imgBundle", imgBundle.width);
            locationX = imgBundle.locationX;
            locationY = imgBundle.locationY;
        }
        finishReceiver = new FinishReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction("org.veltarel.finance.finishActivity");
        // Registered for the life of the screen and unregistered in onDestroy; a matching
        // broadcast from elsewhere in the app closes this screen.
        registerReceiver(finishReceiver, intentFilter);

        // Missing extras become empty arrays, so the length checks below and in the save paths
        // work without null tests.
        if (imageUrls == null) imageUrls = new String[0];
        if (smallImageUrls == null) smallImageUrls = new String[0];
        // All flags start false, so nothing can be saved until its image has loaded.
        loadedFlags = new boolean[imageUrls.length];
        pageLayouts = new ArrayList<ViewGroup>();
        for (int i = 0; i < imageUrls.length; i++) {
            pageContainer = new FrameLayout(this);
            // Lets the child PhotoView draw outside the page's bounds.
            pageContainer.setClipChildren(false);
            final PhotoView view = new PhotoView(getApplicationContext());
            view.setWidthHeight(imageSize);
            int[] screenCenter = {CommonConfig.screenWidth / 2, CommonConfig.screenHeight / 2};
            int[] location;
            // Fall back to the screen centre when no per-image location was passed
            if (locationX != null && locationY != null) {
                // Requires locationX and locationY to hold at least one entry per URL; with three
                // URLs, indexes 0 to 2 are read from each.
                location = new int[]{locationX[i], locationY[i]};
            } else {
                location = new int[]{screenCenter[0], screenCenter[1]};
            }
            // The start point the PhotoView is given; on a 1080x1920 screen the centre fallback is
            // {540, 960}.
            view.setLocationXY(location);
            final LoadingLayout loadingView = (LoadingLayout) View.inflate(this, R.layout.view_loading, null);
            // A placeholder drawable shows until Glide delivers the real image.
            view.setImageResource(R.drawable.bg_trans);
            // Child order matters: instantiateItem reads the PhotoView as child 0 and the loading
            // view as child 1.
            pageContainer.addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            pageContainer.addView(loadingView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            pageLayouts.add(pageContainer);
        }

        pagerAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Keeps currentPosition in step with the visible page; the other two callbacks have no
        // work to do.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Jumps to the requested start page; skipped for an empty list, which has no item to
        // select.
        if (imageUrls.length > 0) {
            viewPager.setCurrentItem(startLocation);
        }
        // The popup is built once here and reused for every long press.
        initPopupWindow();
    }


    private void initPopupWindow() {
        // Inflated without a parent because the PopupWindow hosts it.
        popView = LayoutInflater.from(this).inflate(R.layout.pop_longclick_saveimg, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Hides the dim background that onLongClick shows, whichever way the popup is closed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popBackground != null) {
                    popBackground.setVisibility(View.GONE);
                }
            }
        });
        popView.setFocusable(true);
        popView.setFocusableInTouchMode(true);
        // A focusable, outside-touchable popup with a background drawable closes when the user
        // taps outside it or presses back; the fully transparent drawable adds no visible
        // background.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);

        saveTextView = popView.findViewById(R.id.tv_save);
        View cancelTextView = popView.findViewById(R.id.tv_cancel);
        // Cancel goes to this activity's onClick, which dismisses the popup.
        cancelTextView.setOnClickListener(this);
        saveTextView.setOnClickListener(this);
        // This listener replaces the one set just before, so a tap on save goes through the
        // storage permission request below before any download starts.
        saveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PermissionManager.with(ImageActivity.this).permissions()
                        .request(PermissionUtils.PermissionGroup.storage)
                        .onGranted(new PermissionCallback<List<String>>() {
                            @Override
                            public void onResult(List<String> data) {
                                // With no images there is no valid index, so the save does
                                // nothing.
                                if (loadedFlags.length == 0) return;
                                if (loadedFlags[currentPosition]) {
                                    // The file name is the text after the last '/':
                                    // "a/b/photo.jpg" gives "photo.jpg". With no '/', lastIndexOf
                                    // returns -1, the start index becomes 0, and the whole URL is
                                    // used.
                                    String name = imageUrls[currentPosition].substring(imageUrls[currentPosition].lastIndexOf("/") + 1, imageUrls[currentPosition].length());
                                    // The download runs in ImageDownloader; its outcome reaches
                                    // saveHandler, which hides the spinner and shows a toast.
                                    ImageDownloader.getInstance(getApplicationContext()).download(imageUrls[currentPosition], downloadDir, name, saveHandler);
                                } else {
                                    // The current image has not loaded, or its load failed, so a
                                    // failure toast is shown instead of a download.
                                    ToastUtils.show(ImageActivity.this, "图片获取失败");
                                }
                            }
                        })
                        .onDenied(new PermissionCallback<List<String>>() {
                            @Override
                            public void onResult(List<String> data) {
                                // Denied permissions are passed to PermissionHelper, which checks
                                // them and asks again.
                                PermissionHelper.checkAndRequest(ImageActivity.this, data);
                            }
                        })
                        .start();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate so the receiver does not outlive the
        // activity.
        if (finishReceiver != null) unregisterReceiver(finishReceiver);
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first. A click on save then repeats the loaded check and
        // the download without asking for permission, and a click on cancel closes the popup.
        super.onClick(v);
        if (v.getId() == R.id.tv_save) {
            if (loadedFlags.length == 0) return;
            if (loadedFlags[currentPosition]) {
                String name = imageUrls[currentPosition].substring(imageUrls[currentPosition].lastIndexOf("/") + 1, imageUrls[currentPosition].length());
                ImageDownloader.getInstance(getApplicationContext()).download(imageUrls[currentPosition], downloadDir, name, saveHandler);
            } else {
                ToastUtils.show(this, "图片获取失败");
            }
        } else if (v.getId() == R.id.tv_cancel) {
            // Dismisses only when the popup is showing, so a second tap on cancel does nothing.
            if (popupWindow.isShowing())
                popupWindow.dismiss();
        }

    }

    /**
     * Serves the pages from pageLayouts and also acts as each PhotoView's long-press and drag
     * listener.
     */
    private class ImagePagerAdapter extends PagerAdapter implements View.OnLongClickListener, PhotoView.OnSingleDragListener {

        @Override
        public int getCount() {
            // One page per URL, since onCreate built exactly one layout for each.
            return pageLayouts.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return imageUrls[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in pageLayouts, and instantiateItem adds it back
            // when the pager needs that position again.
            container.removeView((View) object);
        }

        @Override
        public void onDrag(float percent, boolean canFinish) {
            // Drag progress becomes background opacity, capped at 1: a percent of 0.5 gives alpha
            // 127, and 1.4 is clamped to 255.
            float alpha = percent;
            if (alpha > 1) {
                alpha = 1;
            }
            rootLayout.getBackground().setAlpha((int) (alpha * 255));
            // Once the PhotoView reports that the drag may close the screen, the activity
            // finishes.
            if (canFinish) {
                finish();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final FrameLayout pageView = (FrameLayout) pageLayouts.get(position);
            // The page stores its own position so the Glide callbacks, which may run after the
            // pager has moved on, update the right loadedFlags entry.
            pageView.setTag(R.id.glide_item_tag, position);
            final PhotoView view = (PhotoView) pageView.getChildAt(0);
            view.setSingleDragListener(this);
            view.setmLongClickListener(this);
            final LoadingLayout loadingView = (LoadingLayout) pageView.getChildAt(1);
            // The image is requested each time the page is instantiated, and Glide's AUTOMATIC
            // disk cache can serve repeat loads. Using the application context ties the request to
            // the app rather than to this activity.
            Glide.with(getApplicationContext()).load((imageUrls[position])).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).dontAnimate()
                    .into(new DrawableImageViewTarget(view) {
                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    // Shows the page's spinner while the request runs.
                    loadingView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> glideAnimation) {
                    super.onResourceReady(resource, glideAnimation);
                    view.setImageDrawable(resource);
                    loadingView.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                    int pos = (int) (pageView.getTag(R.id.glide_item_tag));
                    // Marks this page as savable.
                    loadedFlags[pos] = true;
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    loadingView.setVisibility(View.GONE);
                    // A failed load hides the spinner, shows a toast, and clears the flag so save
                    // refuses this page.
                    ToastUtils.show(getApplicationContext(), "加载失败");
                    view.setVisibility(View.VISIBLE);
                    int pos = (int) (pageView.getTag(R.id.glide_item_tag));
                    loadedFlags[pos] = false;
                }
            });

            // Relies on destroyItem having removed this reused page earlier, because a view can
            // have only one parent.
            container.addView(pageView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            return pageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are returned as their own keys, so an identity comparison is enough.
            return object == view;
        }

        @Override
        public boolean onLongClick(View v) {
            // Shows the dim background behind the popup; the popup's dismiss listener hides it
            // again.
            if (popBackground != null) {
                popBackground.setVisibility(View.VISIBLE);
            }
            // Anchored at the bottom of the window at the full width set in initPopupWindow.
            popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
            return false;
        }

    }

    /**
     * Static, with a weak reference, so queued download results do not keep a closed activity
     * alive.
     */
    static class SaveHandler extends Handler {
        WeakReference<ImageActivity> activityRef;

        SaveHandler(ImageActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ImageActivity activity = activityRef.get();
            // Results that arrive after the activity is gone or finishing are dropped.
            if (activity != null && !activity.isFinishing()) {
                // Every result hides the spinner, whatever its code.
                activity.loadingLayout.setVisibility(View.GONE);
                switch (msg.what) {
                    case 1107:
                        // Message 1107 carries the saved file's path in obj; a non-empty path is
                        // sent to the media scanner so the file shows up in gallery apps.
                        if (msg.obj instanceof String && !TextUtils.isEmpty((String) msg.obj)) {
                            File file = new File((String) msg.obj);
                            Uri uri = Uri.fromFile(file);
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                            activity.sendBroadcast(intent);
                        }
                        // Closes the save popup and then names the path in a toast; a null obj
                        // prints as "null".
                        if (activity.popupWindow != null) {
                            activity.popupWindow.dismiss();
                        }
                        ToastUtils.show(activity, "图片已保存到" + msg.obj);
                        break;
                    case 1108:
                        // Code 1108 only shows a network toast and leaves the popup open; any
                        // other code just hides the spinner.
                        ToastUtils.show(activity, "网络不给力");
                        break;
                }
            }
        }
    }

    private class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again, so only the finish broadcast closes the screen.
            if (intent != null && intent.getAction() != null && intent.getAction().equals("org.veltarel.finance.finishActivity")) {
                ImageActivity.this.finish();
            }
        }
    }

    /**
     * Page index to open at; 0 when neither the extra nor a bundle sets it.
     */
    int startLocation;

    private ImageBundle imgBundle;
    /**
     * Per-image start coordinates from the bundle; onCreate uses them only when both arrays are
     * present.
     */
    private int[] locationX;
    private int[] locationY;


    @Override
    public void finish() {
        super.finish();
        // Zero animation IDs turn off the window transition, so the screen disappears at once.
        overridePendingTransition(0, 0);
    }
}
