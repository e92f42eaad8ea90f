package com.welnolin.futures.trade.view;

import com.android.volley.u_2;
import com.welnolin.finance.mvp.BaseView;

public interface ChangePassView extends BaseView {

    void onError(u_2 error);

    void onSuccess(String info);

    void showLoading();

    void hideLoading();
}
