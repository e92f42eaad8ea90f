/*
 * Landscape host screen: it locks orientation to landscape and names SeasonToolFragment in the
 * intent's fragmentName extra before handing creation to the base activity.
 */
package com.veltarel.data.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import org.veltarel.finance.common.EmptyActivity;

/**
 * 季节性工具横屏: 横屏承载 SeasonToolFragment, 品种由 qName / qId 传入
 */
public class SeasonToolLandActivity extends EmptyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getIntent().putExtra("fragmentName", SeasonToolFragment.class.getName());
        super.onCreate(savedInstanceState);
    }
}
