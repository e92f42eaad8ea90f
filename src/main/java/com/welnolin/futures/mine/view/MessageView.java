/*
 * View contract that ExchangeNoticePresenter drives: loading on and off, then either the message
 * list or an empty state.
 */
package com.welnolin.futures.mine.view;

import com.welnolin.finance.mvp.MvpView;
import com.welnolin.futures.mine.models.NewMessageDetailInfo;

public interface MessageView extends MvpView {
    void showMessages(NewMessageDetailInfo newMessageDetailInfo);

    void showEmpty();

    void showLoading();

    void hideLoading();
}
