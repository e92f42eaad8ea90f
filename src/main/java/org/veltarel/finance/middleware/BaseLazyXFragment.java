/*
 * Defers building a subclass layout until the fragment is first resumed while not hidden, showing
 * a loading layout until then. onCreateView inflates a shell holding a ViewStub and a
 * LoadingLayout once and returns that same view on later calls; onResume then inflates the stub,
 * calls lazyLoad and hides the loading layout when shouldHideLoading allows.
 */
package org.veltarel.finance.middleware;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.fragment.app.Fragment;

import com.welnolin.middleware.R;

import org.ellalix.widget.LoadingLayout;

/**
 * 延迟加载的Fragment基类
 */
public abstract class BaseLazyXFragment extends Fragment {

    /**
     * 标记第一次启动进来
     */
    private boolean firstResume = true;
    /**
     * 控制懒加载的占位View
     */
    private ViewStub stubView;
    protected View contentView;
    private LoadingLayout loadingLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_lazy_base, container, false);
            stubView = contentView.findViewById(R.id.stub_import);
            loadingLayout = contentView.findViewById(R.id.loading_layout);
            // The stub is pointed at the subclass layout now but inflated only in onResume.
            stubView.setLayoutResource(getLayoutResId());
            firstResume = true;
            setLoadingVisibility(View.VISIBLE);
        } else {
            // A reused view may still belong to the old container; it is detached because a view
            // that has a parent cannot be added again.
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
        }
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A first resume while hidden does nothing, leaving the load to a later resume that finds
        // the fragment shown.
        if (firstResume && !isHidden()) {
            firstResume = false;
            // Making the ViewStub visible inflates the getLayoutResId layout in its place before
            // lazyLoad runs.
            stubView.setVisibility(View.VISIBLE);
            lazyLoad();
            if (shouldHideLoading()) {
                setLoadingVisibility(View.GONE);
            }
        }
    }

    protected void setLoadingVisibility(int visibility) {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(visibility);
        }
    }

    /**
     * 提供布局资源id，用于延迟加载
     *
     * @return 布局资源id
     */
    public abstract int getLayoutResId();

    /**
     * 懒加载完成后是否隐藏加载中视图
     *
     * @return 默认true
     */
    protected boolean shouldHideLoading() {
        return true;
    }

    /**
     * 懒加载具体实现，由onResume()在第一次进入onResume执行，等同于需要第一次才加载的代码实现
     */
    protected abstract void lazyLoad();
}
