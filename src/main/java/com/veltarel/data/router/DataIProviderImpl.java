/*
 * Implements the data-module provider by passing each navigation entry point to
 * RateDecisionActivity or to the static launchers of RateDecisionFragment. attachDataFragment
 * instead embeds a new RateDecisionFragment into the parent fragment's own root view through its
 * child fragment manager. init does no setup.
 */
package com.veltarel.data.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welnolin.finance.mvp.BaseFragment;

import org.veltarel.finance.active.data.RateDecisionActivity;
import org.veltarel.finance.active.data.fragment.RateDecisionFragment;
import org.veltarel.finance.arouter.data.IDataProvider;

/**
 * 数据模块IProvider的实现类，各页面都是 RateDecisionFragment
 */
public class DataIProviderImpl implements IDataProvider {

    @Override
    public void openDataHome(Context context) {
        Intent intent = new Intent(context, RateDecisionActivity.class);
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK; an Activity context starts it in its current task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void openDataDetail(Context context, String tabId, String subId) {
        RateDecisionFragment.launchByType(context, tabId, subId);
    }

    /**
     * 把 tabId 的数据页放进 parentFragment 的根视图
     */
    @Override
    public void attachDataFragment(BaseFragment parentFragment, String tabId) {
        View root = parentFragment.getView();
        // The root must exist and have an id to serve as the replace container; if either is
        // missing the call does nothing.
        if (root == null || root.getId() == View.NO_ID) {
            return;
        }
        RateDecisionFragment fragment = new RateDecisionFragment();
        Bundle args = new Bundle();
        // The tab id is passed under the type_key_id argument key.
        args.putString("type_key_id", tabId);
        fragment.setArguments(args);
        // commitAllowingStateLoss lets the transaction run even after the parent's state has been
        // saved, at the cost that it may be lost on restore.
        parentFragment.getChildFragmentManager().beginTransaction().replace(root.getId(), fragment).commitAllowingStateLoss();
    }

    @Override
    public void openDataByEvent(Context context, String eventId, String countyOrCity) {
        RateDecisionFragment.launchByEvent(context, eventId, countyOrCity);
    }

    /**
     * 期货日历的重要指标：同 openDataByEvent，并打开数据项的自动加载
     */
    @Override
    public void openDataByType(Context context, String typeKey, String countyOrCity) {
        RateDecisionFragment.launchFutures(context, typeKey, countyOrCity);
    }

    @Override
    public void init(Context context) {

    }
}
