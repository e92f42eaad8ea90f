/*
 * Shows one notice: it reads msgId, noticeType and titleStr from the host activity's intent, sets
 * the toolbar title and asks NoticeDetailPresenter to load the notice, which comes back through
 * showNoticeDetail or showError. The presenter drives a single loading dialog through showEmpty,
 * which opens it, and showLoading, which closes it. The toolbar back button finishes the whole
 * hosting activity, not only this fragment.
 */
package com.welnolin.futures.mine.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.welnolin.futures.R;
import com.welnolin.futures.mine.models.NewsBean;
import com.welnolin.futures.mine.models.NoticeDetailModelInfo;
import com.welnolin.futures.mine.presenter.NoticeDetailPresenter;
import com.welnolin.futures.mine.view.NoticeDetailView;

import org.ellalix.toast.ToastUtils;
import org.veltarel.finance.util.DialogFactory;

/**
 * 公告详情，由NewMessageDetailFragment经EmptyActivity打开。
 * Intent extras: msgId, noticeType, titleStr.
 */
public class MessageDetailMsgFragment extends BaseFragment implements NoticeDetailView, View.OnClickListener {

    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvContent;
    private AlertDialog loadingDialog;

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public NoticeDetailPresenter newPresenter() {
        // The application context is passed, so the presenter holds no reference to the activity.
        return new NoticeDetailPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_detail_msg;
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    @Override
    protected void initView() {
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvTime = rootView.findViewById(R.id.tv_time);
        tvContent = rootView.findViewById(R.id.tv_content);
        rootView.findViewById(R.id.public_tb_iv_left).setOnClickListener(this);

        // The extras come from the activity's intent rather than from fragment arguments, so
        // whichever activity hosts this fragment must carry them.
        Intent intent = getActivity().getIntent();
        // A missing or empty titleStr falls back to the fixed toolbar title 公告详情.
        String titleStr = intent.getStringExtra("titleStr");
        ((TextView) rootView.findViewById(R.id.public_tb_tv_title)).setText(TextUtils.isEmpty(titleStr) ? "公告详情" : titleStr);
        ((NoticeDetailPresenter) presenter).loadNoticeDetail(intent.getStringExtra("msgId"), intent.getStringExtra("noticeType"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.public_tb_iv_left) {
            getActivity().finish();
        }
    }

    @Override
    public void showNoticeDetail(NoticeDetailModelInfo noticeDetailModelInfo) {
        NewsBean notice = noticeDetailModelInfo.data;
        tvTitle.setText(notice.title);
        // With a source the line reads source, two spaces, then time: source "X" and time "10:30"
        // give "X  10:30". A null or empty source shows only the time.
        tvTime.setText(TextUtils.isEmpty(notice.source) ? notice.time : notice.source + "  " + notice.time);
        // A null content becomes an empty string before HTML parsing, and the markup is shown as
        // styled text.
        tvContent.setText(Html.fromHtml(notice.content == null ? "" : notice.content));
    }

    @Override
    public void showError(String message) {
        ToastUtils.showToast(getActivity().getApplicationContext(), message);
    }

    /**
     * NoticeDetailPresenter calls this before sending: the loading dialog is shown.
     */
    @Override
    public void showEmpty() {
        if (loadingDialog == null) {
            // The dialog is created once, on first use, and reused afterwards. The isShowing check
            // keeps a repeated call from showing it a second time.
            loadingDialog = DialogFactory.getInstance(getActivity()).createLoadingDialog();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * NoticeDetailPresenter calls this when the answer is in: the loading dialog is closed.
     */
    @Override
    public void showLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // An open dialog is dismissed before the view is torn down, so it does not outlive the
        // fragment's view.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }
}
