/*
 * Response model whose data field holds a single DongBean.
 */
package com.welnolin.futures.main.module;

import com.welnolin.finance.mvp.BaseRespModel;

public class GetDongModelInfo extends BaseRespModel {

	public DongBean data;
}
