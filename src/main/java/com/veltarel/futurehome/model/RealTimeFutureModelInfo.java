/*
 * Response wrapper; the presenter reads the items and endFlag from data.
 */
package com.veltarel.futurehome.model;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 实时追踪接口返回
 */
public class RealTimeFutureModelInfo extends BaseRespModel {

    public RealTimeDetailModelInfo data;
}
