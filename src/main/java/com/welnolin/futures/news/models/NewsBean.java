/*
 * Plain data holder for one news article, with a getter and setter per field and no logic of its
 * own.
 */
package com.welnolin.futures.news.models;

import com.welnolin.finance.mvp.BaseModel;

/**
 * One news article: a row of NewsListV2 (time is the list label) and the data of NewsContentV2
 * (content is the article HTML, createTime its publishing time).
 */
public class NewsBean extends BaseModel {

    /**
     * Every field starts as an empty string, so an object whose fields were never assigned returns
     * "" rather than null. A setter can still store null, and each getter returns whatever was
     * last stored.
     */
    public String id = "";
    public String title = "";
    public String media = "";
    public String image = "";
    /**
     * time and createTime are kept as text exactly as received; nothing here parses or formats
     * them.
     */
    public String time = "";
    public String createTime = "";
    public String content = "";
    public String url = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
