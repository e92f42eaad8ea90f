/*
 * Builds a load-more footer for a list by inflating public_list_footer_more into itself and
 * switching its hint text and progress spinner by an integer state. Both constructors run
 * initView, which fills the progress, hint and drawable fields that setState, the margin methods
 * and the show/hide methods rely on, so none of them work before construction completes. setState
 * decides what is shown, while setBottomMargin and getBottomMargin adjust and read the inner
 * view's bottom margin.
 */
package org.veltarel.finance.view.pulltorefreshrecycleview.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnolin.middleware.R;

import org.ellalix.log.Logger;

/**
 * 定义一个类,继承LinearLayout,对应public_list_footer_more布局
 */
public class RecycleViewFooter extends LinearLayout {

    /**
     * Last value passed to setState, read back through getmState.
     */
    private int state;
    /**
     * Spinner drawable loaded in initView and applied during state 2 on newer API levels.
     */
    private Drawable loadingDrawable;
    private ProgressBar progressBar;
    private TextView hintView;
    protected LinearLayout footerView; //底部视图
    protected Context mContext;// 上下文

    public RecycleViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public RecycleViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public int getmState() {
        return state;
    }

    /**
     * Each call starts from a blank footer: the footer is made visible and both hint and spinner
     * are hidden, so only the branch taken decides what appears. Values outside 1 to 4, such as 0,
     * fall to the last branch and show the normal hint.
     */
    public void setState(int state) {
        this.state = state;
        this.setVisibility(VISIBLE);
        hintView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        hintView.setVisibility(View.INVISIBLE);
        // 1: 准备加载, 2: 加载中, 3: 没有更多, 4: 加载失败
        if (state == 1) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.lfrecyclerview_footer_hint_ready);
        } else if (state == 2) {
            progressBar.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.lfrecyclerview_header_hint_loading);
            // The custom spinner is applied only above API 22 (LOLLIPOP_MR1); on older devices the
            // bar keeps its layout default.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                progressBar.setIndeterminateDrawable(loadingDrawable);
            }
        } else if (state == 3) {
            hintView.setVisibility(View.VISIBLE);
            // GONE rather than INVISIBLE, so the spinner gives up its space and only the text
            // remains for the end and error states.
            progressBar.setVisibility(View.GONE);
            hintView.setText(R.string.lfrecyclerview_header_hint_nomore);
        } else if (state == 4) {
            progressBar.setVisibility(View.GONE);
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.lfrecyclerview_header_hint_loaderror);
        } else {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.lfrecyclerview_footer_hint_normal);
        }
    }

    /**
     * 设置底部距离
     */
    public void setBottomMargin(int height) {
        // Negative heights are ignored and the current margin stays; zero is applied.
        if (height < 0) return;
        // The cast holds because initView gives footerView LinearLayout.LayoutParams.
        LayoutParams lp = (LayoutParams) footerView.getLayoutParams();
        lp.bottomMargin = height;
        footerView.setLayoutParams(lp);
        Logger.debug("setBottomMargin=" + height);
    }

    /**
     * 获取底部距离
     */
    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) footerView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * 隐藏底部视图
     */
    public void hideFooter() {
        footerView.setVisibility(View.GONE);
    }

    /**
     * 显示底部视图
     */
    public void showFooter() {
        footerView.setVisibility(View.VISIBLE);
    }

    public TextView getmHintView() {
        return hintView;
    }

    /**
     * 初始化视图
     */
    protected void initView(Context context) {
        mContext = context;
        if (footerView == null) {
            //主要代码，用来初始化底部视图
            footerView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.public_list_footer_more, null);
        }
        // Inflating with a null parent leaves the root without layout params, so explicit ones are
        // set right after adding it.
        addView(footerView);
        //设置底部视图参数
        footerView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        progressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
        hintView = (TextView) footerView.findViewById(R.id.load_more);
        loadingDrawable = getResources().getDrawable(R.drawable.public_ptr_loading_bule_6);
    }
}
