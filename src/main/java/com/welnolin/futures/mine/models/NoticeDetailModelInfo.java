/*
 * Response wrapper whose data field carries a single NewsBean.
 */
package com.welnolin.futures.mine.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class NoticeDetailModelInfo extends BaseRespModel {
    public NewsBean data;
}
