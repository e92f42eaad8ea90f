/*
 * Requests the list of news types with "FutureNewsTypeV1" and reports it to the view returned by
 * getLayoutId(). Each callback first returns when that view or the context is null. onSuccess
 * passes the whole result to showNewsTypes when the status is 1000 and the data is non-null.
 * onComplete hides the loading indicator and calls updateTypes(true, data) only when the data is
 * also non-empty, otherwise updateTypes(false, null). onError hides the loading indicator and
 * reports failure the same way.
 */
package com.welnolin.futures.news.c;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.futures.news.models.NewsTypeModelInfo;
import com.welnolin.futures.news.view.NewsTypeView;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

public class NewsTypePresenter extends BasePresenter<NewsTypeView, BaseRespModel>{


	public NewsTypePresenter(Context context) {
		super(context);
	}
	
	public void requestNewsTypes(){
		final ApiParams fNewsTypeRequest = new ApiParams("FutureNewsTypeV1");
		RequestManager.getInstance().requestWithRtp(0, ServerUrls.baseServerUrl,
				CommonUtils.getCommonHttpHeaders(context,fNewsTypeRequest),
				fNewsTypeRequest, NewsTypeModelInfo.class, new RequestManager.ResultCallback<NewsTypeModelInfo>() {
			@Override
			public void onComplete(NewsTypeModelInfo result) {
				if(getLayoutId() == null || context == null){
					return;
				}
				getLayoutId().hideLoading();
				if(result!=null){
					// For example, status 1000 with an empty list reaches updateTypes(false, null)
					// here, even though onSuccess still passes that result to showNewsTypes.
					if( result.status == 1000 && result.data!=null&&result.data.size()>0){
						getLayoutId().updateTypes(true,result.data);
					}else{
						getLayoutId().updateTypes(false,null);
					}
				}else{
					getLayoutId().updateTypes(false,null);
				}
			}

			@Override
			public void onError(VolleyError error) {
				if(getLayoutId() == null || context == null){
					return;
				}
				getLayoutId().hideLoading();
				getLayoutId().updateTypes(false,null);
			}

			@Override
			public void onSuccess(NewsTypeModelInfo result) {
				if(getLayoutId() == null || context == null){
					return;
				}
				if(result != null){
					if(result.status == 1000 && result.data != null){
						getLayoutId().showNewsTypes(result);
					}
				}
			}
		});
	}
}
