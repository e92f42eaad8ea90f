/*
 * Keeps small per-app records in one private SharedPreferences file: two selected company names,
 * each stored as a single string, and a search history stored as one newline-joined string. Every
 * accessor reopens the preferences through the application context, so the class holds no fields
 * of state. Writes use apply, which updates the in-memory values at once and persists them
 * asynchronously.
 */
package com.veltarel.data.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.ellalix.utils.ContextUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 数据中心的本地记录: 持仓分析 / 持仓明细选中的期货公司, 品种搜索历史
 */
public class SearchKeywordStore {

    private static final String PREFS = "data_search_keyword";
    private static final String KEY_ANALYSE_COMPANY = "analyse_company";
    private static final String KEY_DETAIL_COMPANY = "detail_company";
    private static final String KEY_SEARCH_WORDS = "data_search_words";

    private static SharedPreferences prefs() {
        return ContextUtil.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getAnalyseCompany() {
        return prefs().getString(KEY_ANALYSE_COMPANY, "");
    }

    public static void saveAnalyseCompany(String company) {
        prefs().edit().putString(KEY_ANALYSE_COMPANY, company).apply();
    }

    public static String getDetailCompany() {
        return prefs().getString(KEY_DETAIL_COMPANY, "");
    }

    public static void saveDetailCompany(String company) {
        prefs().edit().putString(KEY_DETAIL_COMPANY, company).apply();
    }

    /**
     * 搜索历史, 按保存顺序
     */
    public static ArrayList<String> getDataSearchKeywords() {
        String words = prefs().getString(KEY_SEARCH_WORDS, "");
        ArrayList<String> list = new ArrayList<>();
        // The empty check stops split from returning one blank entry for an empty stored string.
        if (!TextUtils.isEmpty(words)) {
            list.addAll(Arrays.asList(words.split("\n")));
        }
        return list;
    }

    /**
     * 记入搜索历史: 最多 15 条, 重复的词移到最后
     */
    public static void saveDataSearchKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        ArrayList<String> list = getDataSearchKeywords();
        // Removing an existing copy first moves a repeated word to the end instead of duplicating
        // it, and keeps that copy from counting toward the cap.
        list.remove(keyword);
        // When 15 words are already stored, the oldest one, at index 0, is dropped before the new
        // word is added, so at most 15 remain.
        if (list.size() >= 15) {
            list.remove(0);
        }
        list.add(keyword);
        prefs().edit().putString(KEY_SEARCH_WORDS, TextUtils.join("\n", list)).apply();
    }

    /**
     * 清空搜索历史, 返回清空后的 (空) 列表
     */
    public static ArrayList<String> clearDataSearchKeyword() {
        prefs().edit().remove(KEY_SEARCH_WORDS).apply();
        // Returns a fresh empty list for the caller to show, not anything read back from storage.
        return new ArrayList<>();
    }
}
