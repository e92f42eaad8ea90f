/*
 * Holds one row of a basic data list. Public fields carry the display data as received, including
 * several untyped lists. Private fields for type, title, publish value, jump flag, category id and
 * option data are reached through getters and setters. The five-argument constructor fills the
 * private layout fields, while the no-argument one leaves them null, false or 0.
 */
package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseModel;

import java.util.List;

/**
 * 基础数据  列表Item
 */
public class InfrastructureItem extends BaseModel {
    /**
     * Kept as a string, so callers compare it against "0", "1" and "2" as text rather than as
     * ints.
     */
    public String detailType = "0";  // '0' 不可点击 '1'文本可点击大于三个字弹出dialog 或字符短直接显示在cell '2'可点击的cell
    public String textdescription = "";

    public String country;
    public String date;
    public String event;
    /**
     * Flags such as hasLevel and isDog are held as strings here, not as ints or booleans.
     */
    public String hasLevel;
    public String isDog;
    public String level;
    public List<String> options;
    public String refId;
    public String refName;
    public String refParentId;
    public String subject;

    /**
     * Element types in these lists are not fixed here, so readers must check and cast each
     * element.
     */
    public List<Object> keyDispalys;
    public List<Object> selectedValue;
    public List<Object> valueDispalys;
    public List<Object> titleDisplays;

    private String type;
    private String publishValue;
    private String title;
    private boolean canJump;
    private int deId;// 大类类型
    private List<Object> optionData; // options的 数据类

    public InfrastructureItem() {
    }

    /**
     * Leaves publishValue and every public field unset; optionData is stored by reference, so
     * later changes to the caller's list show through here.
     */
    public InfrastructureItem(String type, String title, boolean canJump, int deId, List<Object> optionData) {
        this.type = type;
        this.title = title;
        this.canJump = canJump;
        this.deId = deId;
        this.optionData = optionData;
    }

    public String getPublishValue() {
        return publishValue;
    }

    public void setPublishValue(String publishValue) {
        this.publishValue = publishValue;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCanJump() {
        return canJump;
    }

    public void setCanJump(boolean canJump) {
        this.canJump = canJump;
    }

    public int getDeId() {
        return deId;
    }

    public void setDeId(int deId) {
        this.deId = deId;
    }

    public List<Object> getOptionData() {
        return optionData;
    }

    public void setOptionData(List<Object> optionData) {
        this.optionData = optionData;
    }
}
