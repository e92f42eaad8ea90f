/*
 * A full-screen version of the futures login screen: it adds a back icon and closes the host
 * activity when that icon is tapped and after a login completes.
 */
package com.welnolin.futures.trade.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.welnolin.futures.R;

public class ZDFuturesFullLoginFragment extends ZDFuturesLoginBaseFragment {

    @BindView(R.id.public_tb_iv_left)
    ImageView ivLeft;

    @Override
    protected void initViews() {
        // The base setup runs first, before the back icon gets its listener.
        super.initViews();

        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_full_login_future;
    }

    @Override
    public void onLoginCallback(String account, String token) {
        // The base class handles the login before the host activity is closed.
        super.onLoginCallback(account, token);
        getActivity().finish();
    }

}
