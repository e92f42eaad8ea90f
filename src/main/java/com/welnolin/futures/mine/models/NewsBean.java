package com.welnolin.futures.mine.models;

import com.welnolin.finance.mvp.BaseModel;

/**
 * One notice as GetNoticeDetail returns it. time is filled by NoticeDetailPresenter from
 * timestamp (epoch milliseconds).
 */
public class NewsBean extends BaseModel {
    public String id = "";
    public String title = "";
    public String content = "";
    public String source = "";
    public String url = "";
    public long timestamp;
    public String time = "";
}
