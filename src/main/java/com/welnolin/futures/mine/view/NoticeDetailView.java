/*
 * View contract for a single notice: showing its detail, an error message, an empty state, or
 * loading.
 */
package com.welnolin.futures.mine.view;

import com.welnolin.finance.mvp.MvpView;
import com.welnolin.futures.mine.models.NoticeDetailModelInfo;

public interface NoticeDetailView extends MvpView {
    void showNoticeDetail(NoticeDetailModelInfo noticeDetailModelInfo);

    void showError(String message);

    void showEmpty();

    void showLoading();
}
