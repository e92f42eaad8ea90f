package com.welnolin.futures.news.models;

import com.welnolin.finance.mvp.BaseModel;

import java.util.ArrayList;

/**
 * One page of NewsListV2; has tells whether a further page exists.
 */
public class NewsListV2Bean extends BaseModel {

    private ArrayList<NewsBean> list = new ArrayList<>();
    private boolean has;

    public ArrayList<NewsBean> getList() {
        return list;
    }

    public void setList(ArrayList<NewsBean> list) {
        this.list = list;
    }

    public boolean isHas() {
        return has;
    }

    public void setHas(boolean has) {
        this.has = has;
    }

}
