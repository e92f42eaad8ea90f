/*
 * Hosts a ChangePhoneFragment in the empty container layout and passes it the two string extras
 * the screen was started with. It also hides the soft keyboard whenever the screen finishes.
 */
package com.welnolin.futures.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.welnolin.futures.R;
import com.welnolin.futures.mine.fragment.ChangePhoneFragment;

import org.veltarel.finance.common.AbstractActivity;

/**
 * 更换手机号
 */
public class ChangePhoneActivity extends AbstractActivity {
    private ChangePhoneFragment changePhoneFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_activity_empty);

        // Missing extras come through as null and are passed on to the fragment as null arguments.
        String userBean = getIntent().getStringExtra("userBean");
        String userBindingBean = getIntent().getStringExtra("userBindingBean");
        changePhoneFragment = new ChangePhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userBean", userBean);
        bundle.putString("userBindingBean", userBindingBean);
        changePhoneFragment.setArguments(bundle);
        // Runs on every onCreate, including recreation. The commit goes through even after the
        // state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_parent, changePhoneFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        super.finish();
        // 关闭软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Using the decor view's token hides the keyboard for this window whichever view had
        // focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}
