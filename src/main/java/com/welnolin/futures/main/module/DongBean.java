/*
 * Plain model holding four string fields, s1, sq_type, sq and type, with no behaviour of its own.
 */
package com.welnolin.futures.main.module;

import com.welnolin.finance.mvp.BaseModel;

public class DongBean extends BaseModel {

	public String s1;
	public String sq_type;
	public String sq;
	public String type;
}
