/*
 * Base activity that shows a subclass-supplied fragment on an empty layout and hands it a
 * TradeOperatePositionModule. openActivity wraps the module in a Bundle and puts that Bundle into
 * the Intent, both under EXTRA_CLOSE_POSITION_MODULE. onCreate reads the Bundle back and gives it
 * to the fragment as its arguments, finishing at once if it is absent. The same two animations are
 * applied on open and in finish.
 */
package org.veltarel.tradeservice.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.tradeservice.R;

/**
 * Description:  popupwindow 居下布局
 */
public abstract class BaseTradeOperatePositionActivity extends AbstractActivity {
    public static final String EXTRA_CLOSE_POSITION_MODULE = "close_position_module";

    public static void openActivity(Context context, TradeOperatePositionModule tradeOperatePositionModule, Class<?> activityName) {
        Intent intent = new Intent(context, activityName);
        Bundle bundle = new Bundle();
        // The fragment reads the module from its arguments under this same key.
        bundle.putParcelable(EXTRA_CLOSE_POSITION_MODULE, tradeOperatePositionModule);
        intent.putExtra(EXTRA_CLOSE_POSITION_MODULE, bundle);
        context.startActivity(intent);
        // Only an Activity context can override the transition; other contexts start with the
        // default animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_activity_empty);
        if (getIntent() != null && getIntent().getBundleExtra(EXTRA_CLOSE_POSITION_MODULE) != null) {
            showPositionFragment(getIntent().getBundleExtra(EXTRA_CLOSE_POSITION_MODULE));
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        int color = getResources().getColor(R.color.public_trans);
        setStatusBarColor(color);
    }

    private void showPositionFragment(Bundle bundle) {// 传递数据到popupwindow形式的fragment
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // A new fragment from getFragment replaces whatever is in fl_parent on each onCreate.
        Fragment f = getFragment();// 子类继承渲染逻辑什么的
        f.setArguments(bundle);
        transaction.replace(R.id.fl_parent, f);
        transaction.commit();
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
    }

    protected abstract Fragment getFragment();
}
