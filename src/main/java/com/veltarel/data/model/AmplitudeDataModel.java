/*
 * Groups amplitude records under one topic; data stays null until assigned.
 */
package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseModel;

import java.util.List;

/**
 * 振幅数据
 */
public class AmplitudeDataModel extends BaseModel {
    public String topic = "";
    public List<AmplitudeDataBean> data;
}
