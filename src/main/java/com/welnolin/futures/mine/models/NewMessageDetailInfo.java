/*
 * Response holding a list of message-detail beans. The no-argument constructor starts data as an
 * empty ArrayList rather than null. Each bean is a flat record whose String fields start as empty
 * strings, except exchangeName, which starts as null; the int and long fields start at zero.
 */
package com.welnolin.futures.mine.models;

import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;
import java.util.List;

public class NewMessageDetailInfo extends BaseRespModel {
    public List<NewMessageDetailBean> data;

    public NewMessageDetailInfo() {
        data = new ArrayList<>();
    }

    public static class NewMessageDetailBean extends BaseModel {
        public String title = "";
        public String content = "";
        public String sort = "";
        public String client = "";
        public int id;
        public long createTime;
        public String url = "";
        public String startTime = "";
        public String endTime = "";
        public String timestamp = "";
        public String icon = "";
        public String source = "";
        public String exchangeName;
        public String isShow = "";
        public int floatShow;
        public String noticeType = "";
        public int oldId;
        public int activity;
    }
}
