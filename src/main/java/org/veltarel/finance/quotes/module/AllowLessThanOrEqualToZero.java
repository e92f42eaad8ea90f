/*
 * Response model whose data field is a plain list of integers, with no other fields.
 */
package org.veltarel.finance.quotes.module;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

/**
 * 可平是否有仓
 */
public class AllowLessThanOrEqualToZero extends BaseRespModel {
    public ArrayList<Integer> data;
}
