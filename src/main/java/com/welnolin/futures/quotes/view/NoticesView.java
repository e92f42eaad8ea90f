/*
 * Screen callbacks for notices: a loaded result, an error message, a hint text, an empty state,
 * and hiding loading.
 */
package com.welnolin.futures.quotes.view;

import com.welnolin.finance.mvp.MvpView;
import com.welnolin.futures.quotes.bean.NoticesModelInfo;

public interface NoticesView extends MvpView {
    void showNotices(NoticesModelInfo noticesModelInfo);

    void showNoticeError(String msg);

    void showNoticeHint(String hint);

    void showNoticeEmpty();

    void hideLoading();
}
