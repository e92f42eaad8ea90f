/*
 * Carries an account and a password; the no-argument constructor leaves both fields null.
 */
package com.veltarel.future.message;

/**
 * 账号 密码
 */
public class AccountPasswordEvent {
    public String account;
    public String password;

    public AccountPasswordEvent(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public AccountPasswordEvent() {
    }
}
