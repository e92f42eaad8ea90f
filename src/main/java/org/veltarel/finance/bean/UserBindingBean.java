/*
 * Holds a user's third-party login fields together with an avatar and a nickname. Every field is a
 * public string that starts empty.
 */
package org.veltarel.finance.bean;

/**
 * 用户绑定信息
 */
public class UserBindingBean {
    /**
     * 第三方登录信息
     */
    public String authOpenid = "";
    public String authAccessToken = "";
    public String authLoginType = "";
    /**
     * 用户头像
     */
    public String avatar = "";

    /**
     * 用户昵称
     */
    public String nickname = "";
}
