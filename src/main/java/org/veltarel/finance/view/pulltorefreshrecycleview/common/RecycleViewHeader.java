/*
 * Provides a pull-to-refresh header whose inflated trade_refresh_head view starts at zero height
 * and grows as the list is pulled. Callers set the visible height with setVisiableHeight, feed
 * drag progress with setDragProgress while idle, and move through states with setState, which
 * updates the hint text and drives the circular progress view. The state field is shared by
 * setDragProgress and setState, so progress follows the drag only in state 0.
 */
package org.veltarel.finance.view.pulltorefreshrecycleview.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnolin.middleware.R;

import org.ellalix.log.Logger;
import org.veltarel.finance.view.CircularProgressView;

public class RecycleViewHeader extends LinearLayout {
    protected ViewGroup contentView; //内容视图
    protected LinearLayout headerView; //头视图
    private CircularProgressView progressView;
    private TextView hintTextView; //提示文
    /**
     * Current header state; setState compares against it to skip repeats and to decide whether
     * loading starts.
     */
    private int state = 0; //默认状态

    public RecycleViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public RecycleViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 初始化视图
     */
    protected void initView(Context context) {
        // Zero height keeps the header hidden until setVisiableHeight enlarges it.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        if (headerView == null) {
            //主要代码，用来初始化头部视图
            headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.trade_refresh_head, null);
        }
        addView(headerView, params);
        // Bottom gravity pins the content to the bottom edge, so a partly opened header shows its
        // lowest part first.
        setGravity(Gravity.BOTTOM);
        contentView = (ViewGroup) findViewById(R.id.head_contentLayout);
        hintTextView = (TextView) findViewById(R.id.tv_refresh_desc);
        progressView = (CircularProgressView) findViewById(R.id.circular_progress_view);
    }

    /**
     * 获取内容视图
     */
    public ViewGroup getContentView() {
        return contentView;
    }

    /**
     * 获取普通状态时的内容视图高度
     */
    public int getHeaderHeight() {
        // Measured height, so this is 0 until the header has been laid out.
        return contentView.getHeight();
    }

    public void setDragProgress(float progress) {
        // Drag progress is ignored once the header is ready, refreshing or complete.
        if (progressView != null && state == 0) {
            progressView.setIsDrag(true);
            progressView.setProgress(progress);
        }
    }

    public void onRelease() {
    }

    /**
     * 设置状态
     * 0: 普通, 1: 松开刷新, 2: 刷新中, 5: 完成
     */
    public void setState(int state) {
        // Repeating the current state does nothing, so text and progress are not reset again.
        if (state == this.state) return;
        if (state == 1) {
            Logger.debug("RecycleViewHeader::", "STATE_READY");
            if (this.state != 1) {
                hintTextView.setText(R.string.public_refresh_release_refresh);
                progressView.setProgress(1.0f);
            }
        } else if (state == 2) {
            Logger.debug("RecycleViewHeader::", "STATE_REFRESHING");
            hintTextView.setText(R.string.public_refresh_loading);
            // Loading is started only when coming from state 1.
            if (this.state == 1)
                progressView.startLoading();
        } else if (state == 0) {
            Logger.debug("RecycleViewHeader::", "STATE_NORMAL");
            hintTextView.setText(R.string.public_refresh_normal);
            progressView.reset();
        } else if (state == 5) {
            Logger.debug("RecycleViewHeader::", "STATE_COMPLETE");
            // Completion changes only the progress view; the hint keeps the loading text.
            progressView.finishLoading();
        }
        // Any other value is still stored here even though no branch reacts to it.
        this.state = state;
    }

    /**
     * 设置头视图高度
     */
    public void setVisiableHeight(int height) {
        // Negative heights clamp to zero; for example, -40 becomes 0 and collapses the header.
        if (height < 0) height = 0;
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        lp.height = height;
        headerView.setLayoutParams(lp);
    }

    /**
     * 头视图高度
     */
    public int getVisiableHeight() {
        return headerView.getLayoutParams().height;
    }

    public TextView getmHintTextView() {
        return hintTextView;
    }
}
