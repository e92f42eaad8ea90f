/*
 * Display item with text, image and action fields. The string fields start as "" rather than null,
 * and index, isPhone, isLogin and alert are int fields that default to 0.
 */
package com.welnolin.futures.main.module;

import com.welnolin.finance.mvp.BaseModel;

public class ImgModule extends BaseModel {

    public String typeGroup = "";
    public String icon = "";
    public String action = "";
    public String action_detail = "";
    public String text = "";
    public String desc = "";
    public String remind = "";
    public String img = "";
    public int index;
    public String id = "";
    public String activity_id = "";

    public int isPhone;

    public int isLogin;// 是否需要登录

    public int alert;
    public String mark = "";
}
