/*
 * Pairs a package name, pkg, with a mark string, as one entry of InitModule's overlap_apps list.
 */
package com.welnolin.futures.main.module;

import com.welnolin.finance.mvp.BaseModel;

public class OverlapAppBean extends BaseModel{

    public String pkg = "";
    public String mark = "";
}
