/*
 * Module entry point behind ILHBFutureIProvider: hands out QuotesLHBFragment instances for the two
 * places the list is embedded, starts MainFutureLHBActivity with a contract's identifiers, and
 * pushes new contract parameters into a fragment it created earlier.
 */
package com.veltarel.futurelhb.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.veltarel.futurelhb.ui.MainFutureLHBActivity;
import com.veltarel.futurelhb.ui.QuotesLHBFragment;

import org.veltarel.finance.arouter.lhb.ILHBFutureIProvider;

/**
 * 龙虎榜模块IProvider的实现类
 */
public class LHBFutureIProviderImpl implements ILHBFutureIProvider {

    /**
     * 行情详情里的龙虎榜页
     */
    @Override
    public Fragment getFutureFragment() {
        // The argument differs from getLhbFragment's (1 here, 0 there), so the two entries get
        // differently configured fragments.
        return QuotesLHBFragment.newInstance(1);
    }

    /**
     * 龙虎榜独立页（MainFutureLHBActivity）
     */
    @Override
    public Fragment getLhbFragment() {
        return QuotesLHBFragment.newInstance(0);
    }

    @Override
    public void openLhbFutureFromActivity(Activity activity, String code, String showName, String platName) {
        Intent intent = new Intent(activity, MainFutureLHBActivity.class);
        // The three values travel as string extras under qid_key, qname_key and qcode_key.
        intent.putExtra("qid_key", code);
        intent.putExtra("qname_key", showName);
        intent.putExtra("qcode_key", platName);
        activity.startActivity(intent);
    }

    @Override
    public void openLhbFutureFromFragment(Fragment fragment, String code) {
        // Any fragment that is not a QuotesLHBFragment, null included, is ignored without error.
        if (fragment instanceof QuotesLHBFragment) {
            ((QuotesLHBFragment) fragment).setCode(code);
        }
    }

    @Override
    public void openLhbFutureFragment(Fragment fragment, String code, String showName, String platName) {
        // Same type check as above; code, showName and platName are passed on together.
        if (fragment instanceof QuotesLHBFragment) {
            ((QuotesLHBFragment) fragment).updateParams(code, showName, platName);
        }
    }

    @Override
    public void init(Context context) {

    }
}
