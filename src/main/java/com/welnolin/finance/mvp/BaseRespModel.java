/*
 * Common response fields: a status code, its description and an optional dialog payload, with
 * nested models for that dialog and its custom button.
 */
package com.welnolin.finance.mvp;

import android.os.Parcel;

public class BaseRespModel extends BaseModel {

    //状态
    public int status;

    //状态描述
    public String desc = "";

    /**
     * Stays null unless the response supplies it.
     */
    public CustomResp1014 dialog;//自定义弹窗 code==1014有用

    /**
     * Hands the Parcel to BaseModel; the fields declared here are not read from it in this class.
     */
    protected BaseRespModel(Parcel in) {
        super(in);
    }

    public BaseRespModel() {

    }

    public static class DialogButtonModel extends BaseModel{
        /**
         * 按钮文本
         */
        public String btn_text="";

        /**
         * 按钮行为
         */
        public String btn_action="";

        public String btn_action_detail="";
    }

    public static class CustomResp1014 extends BaseModel{
        /**
         * 对话框标题
         */
        public String dialog_title="";
        /**
         * 对话框内容
         */
        public String dialog_text="";
        /**
         * 取消按钮文本
         */
        public String cancel_btn_text="";
        /**
         * 自定义按钮实体类
         */
        public DialogButtonModel dialog_button;
    }

    @Override
    public String toString() {
        // Only status and desc are printed, and the dialog is left out; status 0 with desc "ok"
        // gives "status: 0", a tab, then "desc: ok".
        return "status: " + status + "\tdesc: " + desc;
    }


}
