/*
 * Loading-screen presenter that adds nothing to BasePresenter; LoadingFragment builds it with the
 * application context.
 */
package com.welnolin.futures.main.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.futures.main.view.LoadingView;

/**
 * <b>启动加载页，Presenter</b>
 */
public class LoadingPresenter extends BasePresenter<LoadingView,BaseRespModel> {

    public LoadingPresenter(Context context) {
        super(context);
    }

}
