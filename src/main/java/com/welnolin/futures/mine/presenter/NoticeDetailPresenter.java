/*
 * Loads one notice by id from the message server and shows it on a NoticeDetailView.
 * loadNoticeDetail calls showEmpty and sends GetNoticeDetail with the id and an optional
 * noticeType. The result is handled in onComplete by handleNoticeDetail, which calls showLoading
 * and then either formats the timestamp and calls showNoticeDetail or calls showError. onError
 * calls showLoading and then showError in the same order.
 */
package com.welnolin.futures.mine.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.futures.mine.models.NoticeDetailModelInfo;
import com.welnolin.futures.mine.view.NoticeDetailView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

/**
 *
 * 公告详情
 */

public class NoticeDetailPresenter extends BasePresenter<NoticeDetailView, BaseRespModel> {

	public NoticeDetailPresenter(Context context) {
		super(context);
	}


	public void loadNoticeDetail(String id, String noticeType) {
		ApiParams request = new ApiParams("GetNoticeDetail");
		request.put("id", id);
		if (getLayoutId() != null) {
			getLayoutId().showEmpty();
		}

		// noticeType is sent only when it is non-empty, so both null and "" leave the key out of
		// the request.
		if (!TextUtils.isEmpty(noticeType)) {
			request.put("noticeType", noticeType);
		}

		RequestManager.getInstance().requestWithRtp(0,
				ServerUrls.msgUrl,
				CommonUtils.getCommonHttpHeaders(context.getApplicationContext(), request),
				request,
				NoticeDetailModelInfo.class,
				new RequestManager.ResultCallback<NoticeDetailModelInfo>() {

					// onSuccess runs on the network thread, so the answer is shown from onComplete.
					@Override
					public void onSuccess(NoticeDetailModelInfo response) {
						ignoreResult(response);
					}

					@Override
					public void onComplete(NoticeDetailModelInfo response) {

						handleNoticeDetail(response);
					}

					@Override
					public void onError(VolleyError error) {
						if (getLayoutId() == null) {
							return;
						}

						getLayoutId().showLoading();
						getLayoutId().showError(CommonUtils.getDefaultErrorMessage());
					}

					public void handleNoticeDetail(NoticeDetailModelInfo response) {
						// The explicit outer qualifier reaches the private handler instead of
						// recursing into this same-named method.
						NoticeDetailPresenter.this.handleNoticeDetail(response);
					}

					public void ignoreResult(NoticeDetailModelInfo response) {

					}
				});
	}

	private void handleNoticeDetail(NoticeDetailModelInfo response) {
		if (getLayoutId() == null) {
			return;
		}

		getLayoutId().showLoading();

		if (response == null){
			getLayoutId().showError(CommonUtils.getDefaultErrorMessage());
		}else {
			if (response.status == 1000 && response.data != null) {
				// The timestamp is read as milliseconds since the epoch and formatted in the
				// device's default time zone. The text is written into data.time before the view
				// sees it; for example, 0 gives 1970-01-01 00:00:00 in UTC.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				long time = response.data.timestamp;
				String timeString = sdf.format(new Date(time));
				response.data.time = timeString;

				getLayoutId().showNoticeDetail(response);
			} else {
				// Any non-1000 status, and also a 1000 reply with null data, shows desc through
				// showError.
				getLayoutId().showError(response.desc);
			}
		}

		
	}
}
