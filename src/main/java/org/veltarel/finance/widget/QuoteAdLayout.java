/*
 * Builds a vertical stack of quote-screen ad rows from a list of models and leaves out ads the
 * user has closed. It also briefly flashes the float image of float-type ads that have not flashed
 * before. setQuoteADModels is the entry point: it reads two QuoteAdCache collections, rebuilds all
 * children as divider-plus-QuoteAdItem pairs, then posts one flash animation per eligible row.
 * QuoteAdItem inflates its own row, binds icon, text, tap routing and the close button, and writes
 * closed ids back to QuoteAdCache. Finished flashes are recorded there too, so later rebuilds skip
 * both closed ads and repeat flashes.
 */
package org.veltarel.finance.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.feng.skin.manager.d.b_2;
import org.ellalix.router.Router;
import org.ellalix.utils.ContextHolder;
import org.ellalix.utils.DensityUtil;
import org.veltarel.finance.common.ActivityUtil;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.cache.QuoteAdCache;
import org.veltarel.finance.quotes.detail.module.QuoteADModel;
import org.veltarel.resource.GKDSolidLine;

public class QuoteAdLayout extends LinearLayout {

    /**
     * Reset to false at the start of each setQuoteADModels call and set to true once at least one
     * row has been added.
     */
    private boolean hasVisibleItems;

    public QuoteAdLayout(Context context) {
        super(context);

        initView();
    }

    public QuoteAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public QuoteAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
    }

    /**
     * Rebuilds everything from scratch on every call, so passing the same list twice never
     * duplicates rows. The list must be non-null because it is iterated directly. Both cache
     * snapshots are read before any animation starts, so ids saved by this call's flashes only
     * affect later calls.
     */
    public void setQuoteADModels(List<QuoteADModel> quoteADModels) {
        HashMap<String, Long> hiddenRef = QuoteAdCache.getHiddenAds();
        List<String> closeIdList = QuoteAdCache.getFlashedIds();
        removeAllViews();
        hasVisibleItems = false;

        List<QuoteAdItem> floatViewList = new ArrayList<>();
        for (QuoteADModel model : quoteADModels) {
            // An ad is dropped if its model says not to show it, or if its id as a string is a key
            // in the hidden map; the map's values are not read here.
            if (!model.shouldShow() || hiddenRef.containsKey(String.valueOf(model.advertisingId))) {
                continue;
            }

            GKDSolidLine gkdSolidLine = new GKDSolidLine(getContext());
            // Each shown ad is preceded by a divider 0.5dp tall, so N shown ads produce 2N
            // children in the order line, item, line, item.
            LinearLayout.LayoutParams lp = generateDefaultLayoutParams();
            lp.height = DensityUtil.dip2px(ContextHolder.getAppContext(), 0.5f);
            gkdSolidLine.setBackgroundColor(b_2.b().a(R.color.sk_card_line));
            addView(gkdSolidLine, lp);

            QuoteAdItem quoteAdItem = new QuoteAdItem(getContext());
            quoteAdItem.bindModel(model);
            addView(quoteAdItem);
            floatViewList.add(quoteAdItem);
            hasVisibleItems = true;
        }

        // This second pass covers only rows that were actually added, so hidden ads never flash;
        // non-float rows and ids already in the flashed list are skipped.
        for (QuoteAdItem item : floatViewList) {
            if(!item.isFloatType() || closeIdList.contains(item.getAdIdString())){
                continue;
            }

            // 延时闪动
            post(new Runnable() {
                @Override
                public void run() {

                    // Posting defers the animation to a later UI-thread message, after the rows
                    // just added have been attached; each eligible row gets its own runnable and
                    // animates independently.
                    final ImageView view = item.getFloatView();
                    AnimatorSet otherAnim = new AnimatorSet();
                    AnimatorSet animatorSetsuffix = new AnimatorSet();
                    // The two branches build the same shape and differ only in peak alpha, 0.08
                    // versus 0.1. Each inner AnimatorSet fades up then down over 300 ms plus 300
                    // ms.
                    if (b_2.b().a()) {
                        //夜间
                        ObjectAnimator alphaOpen1 = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 0.08f).setDuration(300);
                        ObjectAnimator alphaClosed1 = ObjectAnimator.ofFloat(view, "alpha", 0.08f, 0.0f).setDuration(300);

                        otherAnim.play(alphaOpen1).before(alphaClosed1);
                        ObjectAnimator alphaOpen2 = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 0.08f).setDuration(300);
                        ObjectAnimator alphaClosed2 = ObjectAnimator.ofFloat(view, "alpha", 0.08f, 0.0f).setDuration(300);

                        animatorSetsuffix.play(alphaOpen2).before(alphaClosed2);

                    } else {
                        //日间
                        ObjectAnimator alphaOpen1 = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 0.1f).setDuration(300);
                        ObjectAnimator alphaClosed1 = ObjectAnimator.ofFloat(view, "alpha", 0.1f, 0.0f).setDuration(300);

                        otherAnim.play(alphaOpen1).before(alphaClosed1);
                        ObjectAnimator alphaOpen2 = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 0.1f).setDuration(300);
                        ObjectAnimator alphaClosed2 = ObjectAnimator.ofFloat(view, "alpha", 0.1f, 0.0f).setDuration(300);

                        animatorSetsuffix.play(alphaOpen2).before(alphaClosed2);
                    }
                    AnimatorSet animatorSet = new AnimatorSet();
                    // Playing the two sets in sequence gives two flashes lasting 1200 ms in total;
                    // the listener sits on the outer set, so start and end fire once for the whole
                    // run.
                    animatorSet.playSequentially(otherAnim, animatorSetsuffix);
                    animatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            view.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                            // The float image is visible only while the flash runs and is GONE
                            // afterwards.
                            view.setVisibility(View.GONE);
                            // Saving the id here is what makes the closeIdList check skip this ad
                            // on later setQuoteADModels calls.
                            QuoteAdCache.saveFlashedId(String.valueOf(item.getAdIdString()));
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    animatorSet.start();
                }
            });
        }
    }


    /**
     * One ad row: a ConstraintLayout that inflates layout_quotes_ad into itself and keeps the
     * bound model, so the id and display type can be queried after binding.
     */
    static class QuoteAdItem extends ConstraintLayout {

        private QuoteADModel model;

        public QuoteAdItem(Context context) {
            super(context);
            inflateLayout();
        }

        public QuoteAdItem(Context context, AttributeSet attrs) {
            super(context, attrs);
            inflateLayout();
        }

        public QuoteAdItem(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            inflateLayout();
        }

        private void inflateLayout() {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_quotes_ad, this);
            setBackgroundColor(b_2.b().a(R.color.sk_card_color));
        }

        /**
         * Must run before getAdIdString or isFloatType can report model data; until then they
         * return an empty string and false.
         */
        public void bindModel(final QuoteADModel model) {
            this.model = model;
            ImageView iconImg = (ImageView) findViewById(R.id.iv_quote_ad_icon);
            TextView contentText = (TextView) findViewById(R.id.tv_quote_ad_content);
            contentText.setTextColor(b_2.b().a(R.color.sk_secondary_text_color));
            TextView closeImg = (TextView) findViewById(R.id.iv_quote_ad_close);
            // A null or empty icon URL hides the icon instead of loading it; otherwise Glide loads
            // the URL into it using the application context.
            if (TextUtils.isEmpty(model.advertisingIcon)) {
                iconImg.setVisibility(View.GONE);
            } else {
                iconImg.setVisibility(View.VISIBLE);
                Glide.with(ContextHolder.getAppContext()).load(model.advertisingIcon).into(iconImg);
            }
            contentText.setText(model.advertisingDesc);
            contentText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the text navigates through the router with the ad's action type and
                    // Android action value, using the activity resolved from this view's context.
                    Router.getInstance().navigate(3, ActivityUtil.getActivity(getContext()), model.advertisingActionType, model.advertisingActionAndroid, null);
                }
            });

            closeImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing hides this row in the current view and stores its id in the hidden
                    // map, which the next setQuoteADModels call checks.
                    setVisibility(View.GONE);
                    QuoteAdCache.saveHiddenAd(String.valueOf(model.advertisingId));
                }
            });
        }

        public ImageView getFloatView() {
            return (ImageView) findViewById(R.id.iv_float);
        }

        public String getAdIdString() {
            if (model == null) {
                return "";
            } else {
                // Concatenating with an empty string turns the id into text, the same form
                // String.valueOf produces for the hidden-map keys.
                return model.advertisingId + "";
            }
        }

        /**
         * True only when a model is bound and its advertisingDisplayType is exactly 1; every other
         * value counts as a plain row.
         */
        public boolean isFloatType() {
            if (model == null) return false;
            if (model.advertisingDisplayType == 1) {
                return true;
            }
            return false;
        }
    }

}
