/*
 * Holds one node of a side menu tree, either a branch or a leaf, with display text, an image, ids
 * and UI state flags.
 */
package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseModel;

public class DataSlideMenuModel extends BaseModel {
    /**
     * Defaults to 1, so a node whose type is never set counts as a branch.
     */
    public int type = 1;//1 树枝类型 2：叶子 类型
    public boolean clicked;
    public boolean lastItem;
    public String name = "";
    public String title = "";
    public String img = "";//image_url
    public String id = "";
    public String rootId = "";
    public boolean showSubject = false;
    public boolean isMain = false;

    /**
     * Lists the fields except showSubject and isMain, so log output does not show those two flags.
     */
    @Override
    public String toString() {
        return "DataSlideMenuModel{" +
                "type=" + type +
                ", clicked=" + clicked +
                ", lastItem=" + lastItem +
                ", name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", img='" + img + '\'' +
                ", id='" + id + '\'' +
                ", rootId='" + rootId + '\'' +
                '}';
    }
}
