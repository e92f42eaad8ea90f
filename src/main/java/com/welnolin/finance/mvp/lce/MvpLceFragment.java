/*
 * Base fragment that switches one layout between loading, content and error states and connects a
 * presenter to a view. onCreateView inflates the layout only once and keeps it in rootView. When
 * the fragment's view is recreated it reuses that root, binding ButterKnife and attaching the
 * presenter again each time. Subclasses supply the layout, presenter, MVP view and one-time setup,
 * and the state methods then toggle the three views found by id. Each state change is skipped when
 * a view it needs is absent, and a click on the error view goes through onErrorViewClicked.
 */
package com.welnolin.finance.mvp.lce;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.welnolin.middleware.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 带 loading/content/error 三种状态的Fragment
 * 布局里 id 为 loadingView, contentView, errorView 的控件分别是三种状态
 */
public abstract class MvpLceFragment<P extends Presenter, M> extends Fragment implements LceView<M> {
    /**
     * Holds only the binding made by the latest onCreateView; that one is released in onDestroy.
     */
    private Unbinder unbinder;
    /**
     * Kept across onDestroyView, so the inflated views and their state survive when the fragment's
     * view is recreated.
     */
    protected View rootView;
    protected View loadingView;
    protected View contentView;
    protected View errorView;

    protected P presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On first creation it inflates the layout, looks up the state views, binds and attaches,
        // then runs initView exactly once. Later calls reuse rootView and skip initView.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            presenter = createPresenter();
            loadingView = rootView.findViewById(R.id.loadingView);
            contentView = rootView.findViewById(R.id.contentView);
            errorView = rootView.findViewById(R.id.errorView);
            unbinder = ButterKnife.bind(this, rootView);
            if (presenter != null) {
                presenter.attachView(createMvpView());
            }
            initView();
        } else {
            // A cached root may still sit in its previous container and has to be detached first,
            // because Android refuses to add a view that already has a parent.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            unbinder = ButterKnife.bind(this, rootView);
            if (presenter != null) {
                presenter.attachView(createMvpView());
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (errorView != null) {
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onErrorViewClicked();
                }
            });
        }
    }

    @Override
    public void showContent(M data) {
        // All three state views are required; in a layout that lacks any of them, showContent
        // changes nothing.
        if (contentView != null && loadingView != null && errorView != null) {
            LceAnimator.showWithoutAnimation(contentView, loadingView, errorView);
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        setRefreshing(false);
        // A failed pull-to-refresh leaves the current content on screen; only the refresh
        // indicator is stopped by the call above.
        if (pullToRefresh) {
            return;
        }
        if (errorView != null && loadingView != null && contentView != null) {
            // The exception message becomes the error text only when errorView is itself a
            // TextView and the message is not null.
            if (errorView instanceof TextView && e != null && e.getMessage() != null) {
                ((TextView) errorView).setText(e.getMessage());
            }
            LceAnimator.showWithoutAnimation(errorView, loadingView, contentView);
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLoadingVisible(boolean pullToRefresh) {
        // With pullToRefresh, or when the layout has no loading view, the state views are left as
        // they are.
        if (pullToRefresh || loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty() {
        // There is no separate empty view, so an empty result shows the content view with null
        // data.
        showContent(null);
    }

    /**
     * Does nothing here; subclasses with a refresh control override it. showError calls it with
     * false before deciding which state to show.
     */
    @Override
    public void setRefreshing(boolean pullToRefresh) {
    }

    /* 点击错误页面重新加载 */
    protected void onErrorViewClicked() {
        // By default this only switches to the loading state; nothing here starts a new request.
        setLoadingVisible(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.createMvpView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    protected abstract int getLayoutId();

    /**
     * May return null, since every presenter call in this class is guarded by a null check.
     */
    protected abstract P createPresenter();

    /**
     * Its result is passed to attachView on every onCreateView, not just the first.
     */
    protected abstract MvpView createMvpView();

    /**
     * Called once, after the first inflation, when rootView, the state views, the ButterKnife
     * fields and the presenter are all set.
     */
    protected abstract void initView();
}
