/*
 * Presenter that extends BasePresenter without type arguments and adds only a context constructor.
 */
package com.welnolin.futures.mine.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;

public class MinePresenter extends BasePresenter {
    public MinePresenter(Context context) {
        super(context);
    }
}
