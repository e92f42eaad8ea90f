/*
 * Top-level helpers that gate actions on login. A user counts as logged in when the stored token
 * is non-empty; otherwise the router opens the login page with the given request code.
 */
@file:JvmName("AccountKt")

package com.veltarel.account

import android.content.Context
import android.text.TextUtils
import org.ellalix.router.Router

fun isLoggedIn() = !TextUtils.isEmpty(UserInfoStore.instance.getToken())

fun runWhenLoggedIn(act: Context, name: String, requestCode: Int, method: () -> Unit) {
    if (isLoggedIn()) {
        method()
    } else {
        openLoginPage(act, name, requestCode)
    }
}

fun openLoginPage(act: Context, name: String, requestCode: Int) {
    // 跳转到登录页面
    Router.getInstance().open(16777219, act, requestCode)
}

fun openAccountPage(act: Context) {
    Router.getInstance().open(16777227, act)
}
