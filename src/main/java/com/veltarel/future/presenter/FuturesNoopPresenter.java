/*
 * Presenter with only a constructor, binding PlaceholderView to BaseRespModel through
 * BasePresenter alone.
 */
package com.veltarel.future.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.future.view.PlaceholderView;

public class FuturesNoopPresenter extends BasePresenter<PlaceholderView, BaseRespModel> {

    public FuturesNoopPresenter(Context context) {
        super(context);
    }


}
