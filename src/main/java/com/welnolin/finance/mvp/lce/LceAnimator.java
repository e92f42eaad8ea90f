/*
 * Static helpers that swap which view is visible, either at once or with a 300 ms fade that can
 * also include a 40 dp vertical slide, using the NineOldAndroids animator classes. Each animated
 * path makes the incoming view VISIBLE at animation start, sets the outgoing view to GONE at the
 * end, and then resets that view's alpha, and its translation in the slide path.
 */
package com.welnolin.finance.mvp.lce;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class LceAnimator {

    /**
     * Changes only visibility, not alpha or translation.
     */
    public static void showWithoutAnimation(@NonNull View showView, @NonNull View
            hideView, @NonNull View hideView2) {
        hideView.setVisibility(View.GONE);
        hideView2.setVisibility(View.GONE);
        showView.setVisibility(View.VISIBLE);
    }

    public static void crossFade(@NonNull final View hideView, @NonNull final View
            hideView2, final LinearLayout showView) {
        // Below API 11 the views are swapped at once, with no fade.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {//版本小于3.0时
            hideView.setVisibility(View.GONE);
            showView.setVisibility(View.VISIBLE);
        } else {
            AnimatorSet animator = new AnimatorSet();
            animator.playTogether(      //目标控件 名称 数值
                    ObjectAnimator.ofFloat(showView, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(hideView, "alpha", 1f, 0f));
            animator.setDuration(300L);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // showView becomes VISIBLE in onAnimationStart, and hideView ends GONE in
                    // onAnimationEnd, so it takes no layout space.
                    showView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    hideView.setVisibility(View.GONE);
                    // Alpha is reset to 1 after hiding, so a later plain setVisibility(VISIBLE)
                    // shows the view opaque instead of fully transparent.
                    ViewHelper.setAlpha(hideView,1f);

                }
            });
            animator.start();
        }
    }


    public static int dpToPx(Context context,float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;//dp与像素比例
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5, where plain truncation would give 4.
        return (int) (dp * scale + 0.5);
    }

    @TargetApi(11)
    public static void slideCrossFade(@NonNull final View hideView, @NonNull final View
            showView, final @NonNull View checkBoxView) {
        // If showView is already visible there is no animation; only the checkbox and hideView are
        // hidden, so repeated calls do not replay the slide.
        if (showView.getVisibility() == View.VISIBLE) {//如果界面可见
            checkBoxView.setVisibility(View.GONE);
            hideView.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT < 14) { //版本小于4.0时
            hideView.setVisibility(View.GONE);//直接将不可见控件不显示,可见控件可见了
            checkBoxView.setVisibility(View.GONE);
            showView.setVisibility(View.VISIBLE);
        } else {
            checkBoxView.setVisibility(View.GONE);
            AnimatorSet animator = new AnimatorSet();
            ObjectAnimator showShow = ObjectAnimator.ofFloat(showView, "alpha", 0f, 1f);
            // showView rises from 40 dp below its place to 0 while fading in, and hideView moves
            // up from 0 to -40 dp while fading out; at density 2 that offset is 80 px.
            ObjectAnimator aa = ObjectAnimator.ofFloat(showView, "translationY",
                    dpToPx(hideView.getContext(),40), 0f);
            ObjectAnimator hideHide = ObjectAnimator.ofFloat(hideView, "alpha", 1f, 0f);
            ObjectAnimator bb = ObjectAnimator.ofFloat(hideView, "translationY",
                    0f, - dpToPx(hideView.getContext(), 40));
            animator.playTogether(showShow, aa, hideHide, bb);
            animator.setDuration(300L);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Zeroing both translations here clears any offset left from an earlier run
                    // before showView is made visible.
                    ViewHelper.setTranslationY(showView, 0f);
                    ViewHelper.setTranslationY(hideView, 0f);

                    showView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // hideView ends GONE, and both views get 0f again through
                    // ViewHelper.setTranslationY, the same calls made in onAnimationStart.
                    hideView.setVisibility(View.GONE);
                    // Restores full alpha so the hidden view is opaque when it is later shown
                    // without animation.
                    ViewHelper.setAlpha(hideView,1f);
                    ViewHelper.setTranslationY(showView, 0f);
                    ViewHelper.setTranslationY(hideView, 0f);
                }
            });
            animator.start();
        }
        }
    }
