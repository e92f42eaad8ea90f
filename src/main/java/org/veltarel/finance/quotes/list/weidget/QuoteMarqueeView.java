/*
 * A reminder strip that scrolls a line of text and flies away into another view when dismissed.
 * updateRemind stores the code in mCode and sets visibility. The strip is shown only when the
 * futures provider found through ARouter reports enabled, the text is non-empty and
 * QuoteAdCache.isCached(code) is true. Tapping the text opens the reminder web page. flyToView
 * stops the scroll and moves and shrinks the strip toward a target view. When that animation ends,
 * it stores false for mCode in QuoteAdCache, hides and resets the strip, and pulses the target.
 */
package org.veltarel.finance.quotes.list.weidget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import cn.feng.skin.manager.d.b_2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import org.ellalix.widget.scroll.MarqueeView;
import org.veltarel.finance.arouter.future.IFutureIProvider;
import org.veltarel.finance.common.AppConstants;
import org.veltarel.finance.common.CommonUtils;
import org.veltarel.finance.web.WebJumper;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.cache.QuoteAdCache;
import org.veltarel.resource.IconFontTextView;

/**
 * @description 行情滚动提醒条
 */
public final class QuoteMarqueeView extends FrameLayout {
    private MarqueeView mMarqueeTextView;
    private IconFontTextView mCloseIcon;
    /**
     * Set by updateRemind and read when the fly animation ends; while it is empty, the cache is
     * not updated.
     */
    private String mCode = "";


    public QuoteMarqueeView(Context context) {
        super(context);
        initView(context,null);
    }

    public QuoteMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public QuoteMarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }


    /**
     * The view starts GONE, so nothing appears until updateRemind passes its checks.
     */
    private void initView(Context context,AttributeSet attrs) {
        setBackgroundColor(b_2.b().a(R.color.sk_card_color));
        LayoutInflater.from(getContext()).inflate(R.layout.quote_srcoll_remind_view, this);
        mMarqueeTextView = findViewById(R.id.tv_reminder);
        mMarqueeTextView.setTextColor(getResources().getColor(R.color.public_orange_color_add1));
        mCloseIcon = findViewById(R.id.ic_close);

        mMarqueeTextView.setOnClickListener(view -> {
            WebJumper.openWebPage(CommonUtils.getActivity(context),
                    "HTML5", AppConstants.REMIND_URL,"", false);
        });

        setVisibility(GONE);
    }

    /**
     * Empty content only stops the scroll; the marquee's content is not replaced here.
     */
    private void setText(String content) {
        if (TextUtils.isEmpty(content)) {
            mMarqueeTextView.stopScroll();
        } else {
            mMarqueeTextView.setContent(content);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mMarqueeTextView.stopScroll();

    }

    public IconFontTextView getCloseIcon() {
        return mCloseIcon;
    }

    public void flyToView(View view) {
        if (view == null)
            return;
        // This runs later on the UI thread, so the activity may have closed in between, hence the
        // check below.
        post(() -> {

            if (CommonUtils.isActivityGone(CommonUtils.getActivity(view.getContext())))
                return;   // 如果页面不存在,直接return;

            mMarqueeTextView.stopScroll();//停止滚动

            int[] location = new int[2];
            view.getLocationInWindow(location);
            // Both points are the horizontal center of each view's top edge, and translation is
            // their difference. For example, a target at x=100 with width 40 gives dstX 120, and
            // this view at x=0 with width 400 gives srcX 200, so translationX is -80.
            int dstX = location[0] + view.getWidth() / 2;
            int dstY = location[1];

            getLocationInWindow(location);
            int srcX = location[0] + getWidth() / 2;
            int srcY = location[1];


            ObjectAnimator translateX = ObjectAnimator.ofFloat(this, "translationX", dstX - srcX);
            ObjectAnimator translateY = ObjectAnimator.ofFloat(this, "translationY", dstY - srcY);
            AnimatorSet translateAnim = new AnimatorSet();

            ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0.8f, 0.5f, 0.3f, 0.1f, 0.01f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 1f, 0.8f, 0f);

            ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 1f, 1f, 1f, 1f, 0.9f, 0.9f, 0.8f, 0.8f, 0.8f, 0.8f, 0.8f, 0.8f, 0.8f, 0.7f, 0.6f, 0.4f);
            translateAnim.playTogether(translateX, translateY, scaleX, scaleY, alpha);
            // Targets whose top is above 600 px in the window animate for 900 ms; lower ones take
            // 700 ms.
            if (dstY < 600) {
                translateAnim.setDuration(900);
            } else {
                translateAnim.setDuration(700);
            }
            translateAnim.setInterpolator(new DecelerateInterpolator());
            translateAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Writes false for this code into the same cache that updateRemind checks
                    // before showing the strip.
                    if (!TextUtils.isEmpty(mCode)) {
                        QuoteAdCache.setCached(mCode, false);
                    }

                    QuoteMarqueeView.this.setVisibility(View.GONE);
                    // Transforms are reset so the strip shows at its layout position, full size
                    // and opaque, the next time it becomes visible.
                    QuoteMarqueeView.this.setTranslationX(0);
                    QuoteMarqueeView.this.setTranslationY(0);

                    QuoteMarqueeView.this.setAlpha(1.0f);
                    QuoteMarqueeView.this.setScaleX(1.0f);
                    QuoteMarqueeView.this.setScaleY(1.0f);


                    // The target view pulses 1 → 0.8 → 1 → 0.9 → 1 on both axes over 800 ms, as if
                    // it received the strip.
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.8f, 1.0f, 0.9f, 1.0f);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.8f, 1.0f, 0.9f, 1.0f);
                    AnimatorSet scaleAnim = new AnimatorSet();
                    scaleAnim.playTogether(scaleX, scaleY);
                    scaleAnim.setDuration(800);
                    scaleAnim.start();

                }
            });
            translateAnim.start();

        });
    }

    /**
     * 更新提醒数据
     *
     * @param code 用于缓存之前是否已读展示
     * @param text 文本
     */
    public void updateRemind(String code, String text) {

        mCode = code;
        boolean show = false;

        // If no provider is registered, show stays false and the strip stays hidden.
        IFutureIProvider futureIProvider = (IFutureIProvider) ARouter.getInstance().navigation(IFutureIProvider.class);
        if (futureIProvider != null) {
            show = futureIProvider.isFutureEnabled();
        }

        if (show && !TextUtils.isEmpty(text) && QuoteAdCache.isCached(mCode)) {
            setText(text);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }

    }


}
