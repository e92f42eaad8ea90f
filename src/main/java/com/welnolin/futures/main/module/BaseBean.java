/*
 * Common response header with status, desc and paging fields; LoadingAdListBean extends it.
 */
package com.welnolin.futures.main.module;

import com.welnolin.finance.mvp.BaseModel;

public class BaseBean extends BaseModel {

	public int status;
	public String desc;
	public int page;
	public int total;
}
