/*
 * Inflates the fragment's layout once and keeps the root view across view re-creations, binding
 * ButterKnife to it and attaching the presenter's view on every onCreateView. Subclasses supply
 * the layout id, the presenter, the MVP view and initView. createPresenter and initView run only
 * on the first pass. onDestroyView calls the presenter's createMvpView, and onDestroy unbinds
 * ButterKnife. The visibility, reload and click hooks are empty, for subclasses to override.
 */
package com.welnolin.finance.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.ellalix.log.Logger;

/**
 * 对外提供方法
 * onVisible可见
 * onInvisible消失
 * onReload重新加载
 * onClick(View v)
 */
public abstract class BaseFragment<T extends Presenter> extends Fragment {
    private Unbinder unbinder;
    /* ButterKnife 是通过 id查找 */
    protected View rootView;
    /**
     * Set true on the first onCreateView and never reset in this class, so it marks that rootView
     * has been built.
     */
    protected boolean viewInitialized;

    //设置presenter
    protected T presenter ;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        /* 当且仅当第一次加载构造调用 */
        if (rootView == null) {
            int layoutId = getLayoutId() ; //布局文件的id
            presenter=createPresenter();
            // The view is inflated with a null parent, so the container argument is not used and
            // no parent layout params are applied to the root.
            rootView = getActivity().getLayoutInflater().inflate(layoutId, null);

            unbinder = ButterKnife.bind(this, rootView);

            //标志该Fragment首次创建成功
            viewInitialized = true;

            if (presenter != null){ //绑定然后初始化View
                presenter.attachView(createMvpView());
            }
            initView();

        } else {
            // A reused root view can still be attached to its old parent, and Android throws
            // IllegalStateException when a child that already has a parent is added again, so it
            // is detached first.
            if(rootView.getParent() != null){
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            // ButterKnife is bound again on each pass, and the new Unbinder replaces the previous
            // one.
            unbinder = ButterKnife.bind(this,rootView);

            /* 非首次构造，不再初始化View */
            if (presenter != null){
                presenter.attachView(createMvpView());
            }
        }
        return rootView;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.log("BaseFragment setUserVisibleHint: " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        //这个方法运行在onCreateView方法之后
        Log.e("titleBarLocation", "fragment "+getClass().getSimpleName());

    }

    /***
     * 获取状态栏的高度
     */
    public int getStatusBarHeight(Context context){
        int height = 0;
        // Looks up the platform's status_bar_height dimen by name; an id of 0 means it was not
        // found, so the method returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if(resourceId>0){
            height = context.getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called on each view teardown; in BasePresenter this drops the weak view reference, and
        // the next onCreateView attaches a fresh view.
        if(presenter!=null )
            presenter.createMvpView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onVisible() {

    }

    public void onInvisible() {

    }
    /* BaseFragment不是直接使用的,放到子类中去实现 */
    public void onReload() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != unbinder){
            unbinder.unbind();
        }

    }

    /* 子类Override 来做具体构造 */
    protected abstract int getLayoutId();

    public abstract T createPresenter();

    protected abstract MvpView createMvpView();
    protected abstract void initView();

    /**
     * 在根布局中查找 View
     */
    public <V extends View> V findViewById(int id) {
        // Searches only inside rootView, so calling it before the first onCreateView throws
        // NullPointerException.
        return rootView.findViewById(id);
    }

    /**
     * 按钮事件
     */
    public void onClick(View v) {

    }

}
