/*
 * Response model that extends BaseRespModel and adds one field, a list of integers held in data.
 */
package com.welnolin.futures.main.module;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

/**
 * 当组合可用金额小于等于0的时候的数据
 */

public class AllowLessThanOrEqualToZero extends BaseRespModel {

    public ArrayList<Integer> data;
}
