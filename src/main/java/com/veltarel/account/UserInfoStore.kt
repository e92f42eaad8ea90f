/*
 * Stores the current user's token and profile fields in a private preference cache through one
 * lazily built, process-wide instance. Setters only stage values in a single shared editor, and
 * most return the store so calls can be chained before commit(). clear() removes every key the
 * setters write and ends with apply(). Getters read through the settings object with defaults of
 * "" or false.
 */
package com.veltarel.account

import android.annotation.SuppressLint
import android.content.Context
import org.ellalix.cache.PreferenceCache as SettingsCache
import org.ellalix.utils.ContextHolder
import org.ellalix.utils.PrefNameUtils as PrefNameUtil

/**
 * 用户信息存储
 */
class UserInfoStore private constructor() {
    /**
     * Built once, when the singleton is first created, from whatever context ContextHolder
     * supplies at that moment.
     */
    private val settings =
        SettingsCache(ContextHolder.getContext(), PrefNameUtil.getName("user"), Context.MODE_PRIVATE)
    /**
     * One editor lives as long as the instance, so values staged by different callers accumulate
     * in it until commit() or clear().
     */
    private val editor = settings.edit()

    companion object {

        // 单例
        @JvmStatic
        val instance: UserInfoStore
            get() = SingletonHolder.instance
    }

    //token
    fun setToken(token: String): UserInfoStore {
        editor.putString("user_token", token)
        return this
    }

    fun getToken(): String {
        // A missing token reads as "", which isLoggedIn treats as logged out.
        return settings.getString("user_token", "")
    }

    /**
     * Unlike most setters this returns Unit, so it cannot sit inside a chain.
     */
    fun setUserId(uid: String) {
        editor.putString("user_id", uid)
    }

    fun getUserId(): String {
        return settings.getString("user_id", "")
    }

    fun setPhoneValid(valid: Boolean): UserInfoStore {
        editor.putBoolean("phone_valid", valid)
        return this
    }

    fun isPhoneValid(): Boolean {
        return settings.getBoolean("phone_valid", false)
    }

    fun setUserAccount(userAccount: String): UserInfoStore {
        editor.putString("user_account", userAccount)
        return this
    }

    fun setNickName(nickName: String): UserInfoStore{
        editor.putString("user_nick_name", nickName)
        return this
    }

    fun setAvatar(nickName: String): UserInfoStore {
        editor.putString("user_avatar", nickName)
        return this
    }

    fun setBalance(balance: Double): UserInfoStore {
        // The balance is stored as its string form, for example 12.5 becomes "12.5", so it must be
        // parsed back to a number.
        editor.putString("user_balance", balance.toString())
        return this
    }

    fun setAuthenticate(authenticate: Int): UserInfoStore {
        editor.putInt("user_authenticate", authenticate)
        return this
    }

    fun setVipLevel(lv: Int): UserInfoStore {
        editor.putInt("user_vip_level", lv)
        return this
    }

    fun setFreeze(freeze: Int): UserInfoStore {
        editor.putInt("user_freeze", freeze)
        return this
    }

    fun setQrCode(qrCode: String): UserInfoStore {
        editor.putString("user_qr_code", qrCode)
        return this
    }

    fun setPhone(phone: String): UserInfoStore {
        editor.putString("user_phone", phone)
        return this
    }

    fun setRole(role: Int):UserInfoStore{
        editor.putInt("user_role", role)
        return this
    }

    /**
     * Removes all thirteen keys written by the setters, so afterwards getToken() gives "" and the
     * user counts as logged out.
     */
    fun clear() {
        editor.remove("user_token")
        editor.remove("user_id")
        editor.remove("phone_valid")
        editor.remove("user_account")
        editor.remove("user_nick_name")
        editor.remove("user_avatar")
        editor.remove("user_balance")
        editor.remove("user_authenticate")
        editor.remove("user_vip_level")
        editor.remove("user_freeze")
        editor.remove("user_qr_code")
        editor.remove("user_phone")
        editor.remove("user_role")
        editor.apply()
    }

    fun commit() {
        // Writes everything staged by the setters in one call.
        editor.commit()
    }

    @SuppressLint("StaticFieldLeak")
    private object SingletonHolder {
        val instance: UserInfoStore = UserInfoStore()
    }
}
