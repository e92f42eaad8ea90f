/*
 * News category model holding an id and a name, both starting as empty strings and read or
 * replaced through its getters and setters.
 */
package org.veltarel.finance.bean;

import com.welnolin.finance.mvp.BaseModel;

/**
 * 资讯分类
 */
public class NewsTypeBean extends BaseModel {

    private String typeId = "";

    private String name = "";

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
