/*
 * Describes one quick entry button: its label and picture, an action type, separate actions for
 * each platform and for H5, and a numeric detail id. Fields are private, and each getter and
 * setter passes its value through unchanged. Unset strings read as null and detailId as 0.
 */
package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseModel;

/**快速入口model
 */
public class QuickEntryModel extends BaseModel{

    private String actionIos;
    private String actionAnd;
    private String actionH5;
    private String actionType;
    private String buttonName;
    private String pictureUrl;
    /**
     * An int here, unlike the string detail ids in other models, so it reads as 0 when unset.
     */
    private int detailId;

    public String getActionIos() {
        return actionIos;
    }

    public void setActionIos(String actionIos) {
        this.actionIos = actionIos;
    }

    public String getActionAnd() {
        return actionAnd;
    }

    public void setActionAnd(String actionAnd) {
        this.actionAnd = actionAnd;
    }

    public String getActionH5() {
        return actionH5;
    }

    public void setActionH5(String actionH5) {
        this.actionH5 = actionH5;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public int getDetailId() {
        return detailId;
    }

    public void setDetailId(int detailId) {
        this.detailId = detailId;
    }


}
