/*
 * Shows the quotes fragment for one instrument and lets the user switch instruments through a
 * popup. The instrument's id, name and code arrive as intent extras from start. They are copied
 * into the SelectedInstrumentHolder singleton and handed to a QuotesLHBFragment taken from the
 * ILHBFutureIProvider service. Picking another instrument updates the title and the fragment's
 * parameters and asks it to reload. onDestroy clears the holder and releases the popup.
 */
package com.veltarel.futurelhb.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veltarel.device.sysinfo.SystemInfo;
import com.veltarel.futurelhb.R;
import com.veltarel.futurelhb.model.InstumentItem;
import com.veltarel.futurelhb.model.SelectedInstrumentHolder;
import com.veltarel.futurelhb.widget.InstrumentSelectPopup;

import org.ellalix.router.RouterManager;
import org.ellalix.utils.DensityUtil;
import org.veltarel.finance.arouter.lhb.ILHBFutureIProvider;
import org.veltarel.finance.common.AbstractActivity;

public class MainFutureLHBActivity extends AbstractActivity {
    private String qid;
    private String qname;
    private String qcode;

    private RelativeLayout rootLayout;
    private TextView nameView;
    private QuotesLHBFragment quotesFragment;
    private InstrumentSelectPopup lhbSelectPopup;

    /**
     * readIntentExtras reads the extras back under these same three keys.
     */
    public static void start(Context context, String qid, String name, String code) {
        Intent starter = new Intent(context, MainFutureLHBActivity.class);
        starter.putExtra("qid_key", qid);
        starter.putExtra("qname_key", name);
        starter.putExtra("qcode_key", code);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_future_lhb);

        initViews();
        bindClickListeners();
    }

    private void initViews() {
        rootLayout = findViewById(R.id.rl_root);
        nameView = findViewById(R.id.tv_quote_name);

        // Must run after nameView is found, because it sets the title text.
        readIntentExtras();

        // With no provider registered, no fragment is added and the container stays empty.
        ILHBFutureIProvider futureIProvider = ARouter.getInstance().navigation(ILHBFutureIProvider.class);
        if (futureIProvider != null) {
            // A fragment already in the container, as after the system recreates the activity, is
            // reused with the current params, so a second copy is not added.
            Fragment existing = getSupportFragmentManager().findFragmentById(R.id.fl_container);
            if (existing instanceof QuotesLHBFragment) {
                quotesFragment = (QuotesLHBFragment) existing;
                quotesFragment.updateParams(qid, qname, qcode);
            } else {
            quotesFragment = (QuotesLHBFragment) futureIProvider.getLhbFragment();
            quotesFragment.updateParams(qid, qname, qcode);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fl_container, quotesFragment);
            // commitAllowingStateLoss lets the add go through even after state was saved, though
            // the transaction may then be lost on restore.
            ft.commitAllowingStateLoss();
            }
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            qid = getIntent().getStringExtra("qid_key");
            qname = getIntent().getStringExtra("qname_key");
            qcode = getIntent().getStringExtra("qcode_key");
            nameView.setText(qname);

            // The holder gets a fresh item built from the extras, and onDestroy clears it again.
            InstumentItem holderItem = new InstumentItem();
            holderItem.qid = qid;
            holderItem.baseName = qname;
            holderItem.showCode = qcode;

            SelectedInstrumentHolder.getInstance().setInstrument(holderItem);
        }
    }

    private void bindClickListeners() {
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);
        findViewById(R.id.ll_lhb_select).setOnClickListener(this);
        findViewById(R.id.tv_intent_detail).setOnClickListener(this);
        findViewById(R.id.ift_intent_detail).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.public_tb_tv_icon1_left) {
            finish();
        } else if (v.getId() == R.id.ll_lhb_select) {
            // Sizes are in pixels. At density 3, 87dp is 261 and 12dp is 36, so a 72px status bar
            // makes the offset 261+72+36=369.
            int statusHeight = SystemInfo.getStatusBarHeight(getApplicationContext());
            int parentHeight = DensityUtil.dp2px(getApplicationContext(), 87.0F);
            int topDivHeight = DensityUtil.dp2px(getApplicationContext(), 12.0F);

            // The popup is created once, so rootLayout is measured on the first tap only; a 2000px
            // root leaves 2000-369=1631px of content.
            if (lhbSelectPopup == null) {
                //此处减去顶部  状态栏 以及 自身的高度
                int contentHeight = rootLayout.getHeight() - parentHeight - statusHeight - topDivHeight;

                lhbSelectPopup = new InstrumentSelectPopup(this, contentHeight);
                lhbSelectPopup.setOnInstrumentSelectedListener(new InstrumentSelectPopup.OnInstrumentSelectedListener() {
                    @Override
                    public void onInstrumentSelected(InstumentItem selectedHead) {
                        // Only qid is stored back; qname and qcode keep their intent values, while
                        // the fragment gets the chosen name and code directly.
                        qid = selectedHead.qid;
                        nameView.setText(selectedHead.baseName);

                        if (quotesFragment != null) {
                            quotesFragment.updateParams(qid, selectedHead.baseName, selectedHead.showCode);
                            // Runs after updateParams, so the request uses the new instrument.
                            quotesFragment.requestData(true);
                        }
                    }
                });
            }
            lhbSelectPopup.show(v, qid, parentHeight + statusHeight + topDivHeight);
        } else if (v.getId() == R.id.tv_intent_detail || v.getId() == R.id.ift_intent_detail) {
            // Navigates with the current qid, which reflects the latest popup choice.
            RouterManager.getInstance().navigate(369098767, this, qid);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the shared instrument and releases the popup before the base class tears down.
        SelectedInstrumentHolder.getInstance().clear();
        if (lhbSelectPopup != null) {
            lhbSelectPopup.release();
        }
        super.onDestroy();
    }

}
