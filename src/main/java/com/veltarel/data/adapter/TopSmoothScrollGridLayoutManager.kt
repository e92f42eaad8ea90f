/*
 * Makes smooth scrolls in a grid stop with the target item's top edge at the top of the
 * RecyclerView. smoothScrollToPosition reuses one TopSmoothScroller and resets its target on each
 * call. The scroller's distance methods replace the default fit logic, so the target's decorated
 * top, less its top margin, becomes the scroll distance.
 */
package com.veltarel.data.adapter

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import org.ellalix.log.Logger

class TopSmoothScrollGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {

    private val smoothScroller: TopSmoothScroller = TopSmoothScroller(context)

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        Logger.log("TestSmoothScroller", "==smoothScrollToPosition==" + position)
        smoothScroller.setTargetPosition(position)
        startSmoothScroll(smoothScroller)
    }

    class TopSmoothScroller(context: Context) : LinearSmoothScroller(context) {

        private val topOffset = 0

        override fun calculateDyToMakeVisible(view: View, snapPreference: Int): Int {
            val layoutManager = layoutManager
            // Without a layout manager, or when it cannot scroll vertically, no vertical move is
            // made.
            if (layoutManager == null || !layoutManager.canScrollVertically()) {
                return 0
            }
            val params = view.layoutParams as RecyclerView.LayoutParams
            var top = layoutManager.getDecoratedTop(view) - params.topMargin //getDecoratedTop(view)的计算是带有顶部divider的高度
            val bottom = layoutManager.getDecoratedBottom(view) + params.bottomMargin
            val start = layoutManager.paddingTop
            val end = layoutManager.getHeight() - layoutManager.getPaddingBottom()
            top -= topOffset
            Logger.log("TestSmoothScroller", "==calculateDyToMakeVisible==" + top)
            // With topOffset at 0, a view whose top edge is 480 px below the RecyclerView's top
            // gives -480 here, which the scroller applies as a 480 px scroll that brings the view
            // to the top.
            return calculateDtToFit(top, bottom, start, end, snapPreference)
        }

        // Always aligns the view's start with the top, ignoring the box and snap preference
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            Logger.log("TestSmoothScroller", "==calculateDtToFit==" + viewStart)
            return -viewStart
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // The result is milliseconds per pixel: at 480 dpi it is 25 / 480, about 0.052, so a
            // 1000 px scroll takes about 52 ms at this speed.
            return 25 / displayMetrics?.densityDpi?.toFloat()!!//25:值越大速度越慢
        }


    }
}
