package com.welnolin.futures.news.models;

import android.text.TextUtils;

import com.welnolin.finance.mvp.BaseModel;

import java.util.ArrayList;

/**
 * The slides (headline pictures) of one news category, as NewsSlide returns them.
 */
public class NewsSlideBean extends BaseModel {

    private int count;
    private ArrayList<SlideBean> list = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<SlideBean> getList() {
        return list;
    }

    public void setList(ArrayList<SlideBean> list) {
        this.list = list;
    }

    /**
     * One slide. Two slides are equal when they show the same article with the same picture, so a
     * reloaded list equal to the shown one leaves the gallery as it is.
     */
    public static class SlideBean extends BaseModel {
        private String id = "";
        private String title = "";
        private String image = "";
        private String url = "";

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SlideBean)) return false;
            SlideBean other = (SlideBean) o;
            return TextUtils.equals(id, other.id) && TextUtils.equals(image, other.image);
        }

        @Override
        public int hashCode() {
            return (id == null ? 0 : id.hashCode()) * 31 + (image == null ? 0 : image.hashCode());
        }
    }

}
