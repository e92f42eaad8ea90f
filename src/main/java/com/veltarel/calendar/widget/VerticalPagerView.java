/*
 * Stacks two children vertically by their integer tag and switches between them by scrolling the
 * container's own content. The tag-0 child is sized as a strip of splitHeight at the top, and the
 * tag-1 child sits below it at the container's full height. setCurrentPage calls scrollToPage,
 * which picks scrollY 0 or splitHeight, starts the Scroller and invalidates. Each draw then runs
 * computeScroll, which moves the content and requests another frame until the Scroller ends and
 * onScrollFinished reports the settled page. While the scrolling flag is set, new page requests
 * are dropped; updateEdgeFlags derives atTop and atBottom from the page and the content list.
 */
package com.veltarel.calendar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.ellalix.log.Logger;
import org.ellalix.utils.DensityUtil;

public class VerticalPagerView extends LinearLayout {
    private int splitHeight;
    private int viewWidth;
    private int viewHeight;
    private Scroller scroller;
    private OnPageChangeListener pageChangeListener;
    /**
     * Page index, 0 or 1. It is updated as soon as a scroll starts rather than when it settles, so
     * during the animation it already names the target.
     */
    private int currentScreen;
    private boolean atTop;
    private boolean atBottom;
    private Context context;
    private int touchSlop;// 移动距离
    private float downX;
    private float downY;
    /**
     * Height measure mode reused for the tag-0 child; 0 means not captured yet, and since
     * MeasureSpec.UNSPECIFIED is also 0 an unspecified first pass is read again on the next pass.
     */
    private int measureMode = 0;
    // 屏幕状态：滑动中 = true, 静止 = false
    private boolean scrolling = false;
    // 触摸移动中 = true, 静止 = false
    private boolean touchMoved = false;

    private RecyclerView contentListView = null;//列表数据

    public VerticalPagerView(Context context) {
        this(context, null);
    }

    public VerticalPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The DecelerateInterpolator makes each page animation slow down as it nears the target
        // offset.
        scroller = new Scroller(context, new DecelerateInterpolator());
        currentScreen = 0;
        touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop(); //getScaledTouchSlop是一个距离，表示滑动的时候，手的移动要大于这个距离才开始移动控件
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Read only by updateEdgeFlags, whose cast requires the list's layout manager to be a
     * LinearLayoutManager.
     */
    public void setContentListView(RecyclerView listView) {
        this.contentListView = listView;
    }

    /**
     * Sizes are captured only while width or height is still 0, so later passes keep the first
     * measured size even after a resize; splitHeight and viewHeight then fix where both pages sit
     * and how far scrollToPage travels.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 保证子类View 扫描整个区域(每个子View会被赋予实际的高/宽 数值)
        if (viewHeight == 0 || viewWidth == 0) {
            viewWidth = getMeasuredWidth();//获取容器宽度
            //获取容器高度, 无需再次被拆分(向父布局就表示高度已经被准确定义),
            // 因为涉及到滚动, 所以采用原尺寸大小, 方便移动
            viewHeight = getMeasuredHeight();
            splitHeight = DensityUtil.dp2px(context, 0.0F);
            Logger.d("VerticalPagerView------onLayout------");
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) continue;
            int tag;
            try {
                Object tagObject = child.getTag();
                // A null tag throws NullPointerException and a non-numeric tag throws
                // NumberFormatException; both are caught below and treated as tag 0.
                tag = Integer.valueOf(tagObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
                // 无法解析的tag按基本面处理
                tag = 0;
            } catch (Throwable e) {
                // Throwables that are not Exceptions still lay the child out as the top strip
                // before being rethrown.
                child.layout(0, 0, viewWidth, splitHeight);
                throw e;
            }
            // A tag that parses to anything other than 0 or 1 matches no case, so that child is
            // not laid out in this pass.
            switch (tag) {
                case 0: {
                    //基本面
                    child.layout(0, 0, viewWidth, splitHeight);
                }
                break;
                case 1: {
                    //快讯
                    child.layout(0, splitHeight, viewWidth, splitHeight + viewHeight);
                }
                break;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure fixes this container's own size first; the loop then remeasures each
        // child with a height spec chosen by its tag.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        if (measureMode == 0) {
            //获取当前的高度的测量模式
            measureMode = MeasureSpec.getMode(heightMeasureSpec);
        }
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int tag;
            try {
                Object tagObject = child.getTag();
                tag = Integer.valueOf(tagObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
                // 无法解析的tag按基本面处理
                tag = 0;
            } catch (Throwable e) {
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(splitHeight, measureMode));
                throw e;
            }
            switch (tag) {
                case 0: {
                    //基本面
                    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(splitHeight, measureMode));
                }
                break;
                // Passing the parent's height spec through makes the second page as tall as the
                // container, so it fills the view once scrollY reaches splitHeight.
                case 1: {
                    // 快讯 : 采用原尺寸大小, 方便滑动
                    child.measure(widthMeasureSpec, heightMeasureSpec);
                }
                break;
            }
        }
    }

    private void onDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        updateEdgeFlags(event.getY());//计算边界数据
        touchMoved = false;
    }

    /**
     * @param immediate 为true时不回调开始滑动
     */
    private void scrollToPage(int targetScreen, boolean immediate, boolean pageChangeRequested) {
        if (scrolling) { //如果当前是滚动状态[scrolling 开的过程中会为true，关了之后为false]
            return;
        }
        // getCurScreen is read before currentScreen is reassigned below, so onPageScrollStarted
        // receives the page being left while onPageScrollRequested receives the target.
        if (!immediate && pageChangeListener != null) {
            pageChangeListener.onPageScrollStarted(getCurScreen());
        }
        int destScreen;
        // Any target other than 1 scrolls to offset 0, but currentScreen still stores the raw
        // target value.
        switch (targetScreen) {
            case 0:
                destScreen = 0;
                break;
            case 1:
                destScreen = splitHeight;
                break;
            default:
                destScreen = 0;
        }
        int nowScrollY = getNowScrollY();
        setScrollingCacheEnabled(true);
        int distanceToScroll = destScreen - nowScrollY;//获取需要滑动的距离
        // Duration is 400 ms per full view height. With viewHeight 1200, a 600 px move gives 200
        // ms. The clamps below cap it at 400 ms and raise anything under 80 ms to 100 ms, so a 100
        // px move (about 33 ms) runs for 100 ms.
        float time = (float) Math.abs(distanceToScroll) / (float) viewHeight * 400.0f;
        currentScreen = targetScreen;
        if (pageChangeRequested && this.pageChangeListener != null) {
            this.pageChangeListener.onPageScrollRequested(getCurScreen());
        }
        time = Math.min(time, 400.0f);
        if (time < 80) {
            time = 100;
        }
        // Set before startScroll so that further scrollToPage calls are ignored until
        // computeScroll sees the Scroller finish and calls onScrollFinished.
        scrolling = true;
        scroller.startScroll(0, nowScrollY, 0, distanceToScroll, (int) time);
        // invalidate triggers a draw, which calls computeScroll and begins stepping the animation.
        invalidate();
    }

    /**
     * 设置当前显示那一页
     */
    public void setCurrentPage(int screen) {
        // The requested callback fires only when the target differs from the current page, while
        // the started callback fires on every accepted call because immediate is always false
        // here.
        scrollToPage(screen, false, this.currentScreen != screen);
    }

    /**
     * 获取当前的滚动距离
     *
     * @return top scrollY
     */
    private int getNowScrollY() {
        return getScrollY();
    }

    /**
     * 滚动实现, 遍历获取当前移动 对象的x,y值, 进行真实移动
     */
    @Override
    public void computeScroll() {
        //1.查看滚动是否结束
        if (scroller.isFinished() || !scroller.computeScrollOffset()) {
            // isFinished short-circuits before computeScrollOffset; the scrolling check makes the
            // finish handling run once per animation rather than on every later draw.
            if (scrolling) onScrollFinished();
            return;
        }
        scrollToXY( //获取到当前的x，y 偏移量
                scroller.getCurrX(),
                scroller.getCurrY());
        // Requesting another frame keeps computeScroll running until the Scroller reports
        // completion.
        postInvalidate(); //invalidate 是在ui线程中调用，而postInvalidate是在子线程中调用
    }

    private void onScrollFinished() {
        // Clearing the flag here lets scrollToPage accept new requests again.
        scrolling = false;
        setScrollingCacheEnabled(false);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSettled(currentScreen);
        }
    }

    private void scrollToXY(int x, int y) {
        // Moves the container's content, which shifts both children together without another
        // layout pass.
        super.scrollTo(x, y);
    }

    /**
     * 计算边界数据
     */
    private void updateEdgeFlags(float mCurrentMotionY) {
        //处理有基本和快讯组成的布局
        if (currentScreen == 0) {
            // On page 0 the view reports being at its bottom edge and not at its top.
            atTop = false;
            atBottom = true;
        }
        if (currentScreen == 1) {
            if (contentListView != null) {
                // On page 1 the list counts as at its top when the first visible position is 0 or
                // below (RecyclerView.NO_POSITION, -1, when nothing is laid out) and either its
                // first attached child's top is 0 or it has no child.
                atTop = (((LinearLayoutManager) contentListView.getLayoutManager())
                        .findFirstVisibleItemPosition() <= 0)
                        && ((contentListView.getChildAt(0) != null) ? (contentListView.getChildAt(0).getTop() == 0) : true);
            } else {
                atTop = true;
            }
            atBottom = false;
        }
    }

    /**
     * 获取通知当前的屏幕
     */
    private int getCurScreen() {
        return this.currentScreen;
    }

    public void setOnPageChangeListener(
            OnPageChangeListener onPageChangeListener) {
        pageChangeListener = onPageChangeListener;
    }

    /**
     * Tells the ViewGroup to create drawing caches for its children
     *
     * @param enabled true to enable scrolling caches, false otherwise
     */
    private void setScrollingCacheEnabled(boolean enabled) {
        // Turned on when a page scroll starts and off in onScrollFinished, so children keep
        // drawing caches only while an animation runs; GONE children are skipped.
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View layout = getChildAt(i);
            if (layout.getVisibility() != View.GONE) {
                layout.setDrawingCacheEnabled(enabled);
            }
        }
    }

    /**
     * 滑动监听接口
     */
    public static interface OnPageChangeListener {
        /**
         * 滑动结束
         */
        void onPageSettled(int curPage);

        /**
         * 开始滑动
         */
        void onPageScrollStarted(int curPage);

        /**
         * 请求滑动
         */
        void onPageScrollRequested(int curPage);
    }
}
