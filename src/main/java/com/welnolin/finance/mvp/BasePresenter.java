/*
 * A presenter base that holds its view only through a WeakReference and keeps an optional model
 * set by subclasses. Its constructor accepts only an Application context.
 */
package com.welnolin.finance.mvp;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public class BasePresenter <V extends MvpView ,P extends BaseModel > implements MvpPresenter<V> {
    private WeakReference<V> viewRef; /* Manipulating the view by weak reference */
    private P model; //每一个Preseneter 都有一个自己的MODEL
    //定义presenter的 ApplictioContext
    protected Context context=null;

    public BasePresenter(Context context){
        // Any other Context, such as an Activity, is rejected with IllegalArgumentException.
        if (!(context instanceof Application)){
            throw new IllegalArgumentException("context must be ApplicationContext");
        }else {
            this.context=context;
        }
    }

    @Override
    public void attachView(V mvpView) {
        viewRef = new WeakReference<V>(mvpView);
    }


    @Nullable
    protected V getLayoutId() {
        // Returns null before attachView, after createMvpView, or once the view has been garbage
        // collected.
        return (viewRef == null) ? null : viewRef.get();
    }

    public P createPresenter() {
        return  model;
    }

    protected void setModel(P model){
        this.model=model;
    }

    @Override
    public void  createMvpView() {
        // Clears and drops the reference, so getLayoutId returns null until attachView runs again;
        // a second call does nothing because of the null check.
        if(viewRef!=null){
            viewRef.clear();
            viewRef=null;
        }

    }
}
