/*
 * Decides, for a pull-to-refresh container, whether a downward pull may start. It reads the first
 * child's AppBarLayout behavior and, when that value is zero, asks the second child, a
 * TradeViewPager, whether its current list can still scroll up. A caller can switch pulling off
 * entirely with setIntercept.
 */
package com.welnolin.futures.trade.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import org.veltarel.finance.view.pullable.Pullable;

public class TradeCoordinatorLayout extends CoordinatorLayout implements Pullable {
    /**
     * 仅当AppBarLayout处于展开状态且当前列表已滚动到顶部时,
     * 才允许下拉,其余时候一律不允许
     * */
    private boolean intercepting = true;

    /**
     * 是否拦截触摸事件
     * */
    private boolean intercept = false;

    public TradeCoordinatorLayout(Context context) {
        this(context, null);
    }

    public TradeCoordinatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

    }
    @Override
    public boolean isPullable() {
        View appLayout = getChildAt(0);
        if (appLayout != null && appLayout instanceof AppBarLayout) {
            CoordinatorLayout.LayoutParams params = (LayoutParams) appLayout.getLayoutParams();
            CoordinatorLayout.Behavior behavior = params.getBehavior();
            if(behavior != null && behavior instanceof AppBarLayout.Behavior){
                AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                int topAndBottomOffset = appBarLayoutBehavior.b();
                // Values of -1 and above allow pulling: -40 forbids it, while -1 allows it without
                // consulting the pager.
                intercepting = (topAndBottomOffset >= -1);
                if (topAndBottomOffset >= 0) {
                    View pager = getChildAt(1);
                    if (pager != null && pager instanceof TradeViewPager) {
                        TradeViewPager viewPager = (TradeViewPager) pager;
                        // The pager is asked only at exactly 0; if its list can still scroll
                        // toward the top, pulling is refused so that the list scrolls instead.
                        if (topAndBottomOffset == 0) {
                            intercepting = !viewPager.canScrollUp();
                        }
                    }
                }
            }
        }

        // When the first child is not an AppBarLayout with that behavior, the value computed on an
        // earlier call is returned unchanged; setIntercept(true) makes this return false whatever
        // that value is.
        return !intercept ? intercepting : false;
    }

    /**
     *  设置是否拦截触摸事件
     * */
    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }
}
