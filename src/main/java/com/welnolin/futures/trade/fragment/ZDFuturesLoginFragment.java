/*
 * Places the login form inside a FuturesTradeFragment as one of its pages. On resume, when the
 * parent shows this page, and on onShow, it reloads the saved account, the validity label and
 * input focus. A successful login clears the password and re-selects the parent's current tab. The
 * left toolbar image opens the screen that GRouter returns for a fixed route id, passing a url and
 * a title.
 */
package com.welnolin.futures.trade.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.welnolin.futures.R;
import com.welnolin.futures.trade.listener.TradePageListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.veltarel.finance.router.GRouter;

public class ZDFuturesLoginFragment extends ZDFuturesLoginBaseFragment implements TradePageListener {

    @BindView(R.id.public_tb_iv_left)
    ImageView ivKefu;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_future;
    }

    @Override
    protected void initView() {
        super.initView();
        ivKefu.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Intent intent = new Intent(getActivity(), (Class) GRouter.getInstance().getRoute(100663297));
                intent.putExtra("url", "https://activity.futures.example/s/2018/webim/webim.html");
                intent.putExtra("title", getResources().getString(R.string.tr_kefu));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isCurrentPage()) {
            onShow();
        }
    }

    private boolean isCurrentPage() {
        // All three must hold: a FuturesTradeFragment parent, its trade section visible, and this
        // fragment's class the one it is showing.
        return (getParentFragment() != null && getParentFragment() instanceof FuturesTradeFragment
                && ((FuturesTradeFragment) getParentFragment()).isTradeVisible()) && ((FuturesTradeFragment) getParentFragment()).isShowingFragment(getClass());
    }


    @Override
    public void onShow() {
        setAccount();
        initLiveTime();
        requestInputFocus();
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onLoginSuccess(String password, String Bmzbh) {
        clearPassword();//清空密码
        // Requires the parent to be a FuturesTradeFragment; the cast fails otherwise.
        getTradeFragment().switchTab(getTradeFragment().getCurrentTab());
    }

    private FuturesTradeFragment getTradeFragment() {
        return (FuturesTradeFragment) getParentFragment();
    }

}
