/*
 * Fragment that shows the trade risk rule text and lets the user confirm only after ticking the
 * agreement box. initView makes the check box enable or grey out the confirm button, requests the
 * rule text from the trade API, and then reads the account and scene from the host activity's
 * intent. On confirm it posts RiskStatusChangedEvent, reports a positive result to RiskManager,
 * records the click when both account and scene are known, and finishes the host activity. Cancel
 * only finishes the host activity.
 */
package com.veltarel.userrisk.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.Presenter;
import com.welnolin.finance.mvp.MvpView;
import com.veltarel.userrisk.R;
import com.veltarel.userrisk.R2;
import com.veltarel.userrisk.RiskManager;
import com.veltarel.userrisk.event.RiskStatusChangedEvent;
import com.veltarel.userrisk.model.PFTradeRiskRuleTextModel;

import de.greenrobot.event.EventBus;

import org.ellalix.utils.ToastUtils;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

/**
 * 风险提示页面
 */
public class PFTradeRiskRemindFragment extends BaseFragment implements MvpView {

    @BindView(R2.id.tv_content)
    TextView mTextView;

    @BindView(R2.id.btn_confirm)
    Button btn_confirm;

    /**
     * Both values are overwritten in readIntentExtras and may become null there; the confirm path
     * checks them with TextUtils.isEmpty before using them.
     */
    private String tradeAccount = "";
    private String sceneKey;
    @BindView(R2.id.cb_user_agreement)
    CheckBox mCheckBox;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pf_risk_remind;
    }


    @Override
    public Presenter createPresenter() {
        return createBasePresenter();
    }

    /**
     * The presenter is given the application context, not the activity.
     */
    public BasePresenter createBasePresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected void initView() {

        // The button's clickable state follows the box, but onClick still checks the box itself
        // and shows a toast when it is unticked.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btn_confirm.setClickable(true);
                    btn_confirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.pf_button_bg_green));
                } else {
                    btn_confirm.setClickable(false);
                    btn_confirm.setBackgroundDrawable(getResources().getDrawable(R.color.public_main_buttom_gray));
                }
            }
        });

        ApiParams request = new ApiParams("trade/riskRuleText");
        // In this callback only onComplete updates the view, onSuccess passes the response to an
        // empty method, and onError does nothing, so when the request fails the text view keeps
        // the text it already has.
        RequestManager.getInstance().requestWithTimeout360(0, ServerUrls.tradeApiUrl, CommonUtils.getCommonHttpHeaders(getActivity().getApplicationContext(), request), request, PFTradeRiskRuleTextModel.class, new RequestManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                onRuleTextFailed((PFTradeRiskRuleTextModel) response);
            }

            @Override
            public void onError(VolleyError errorCode) {

            }

            @Override
            public void onComplete(Object responseString) {
                showRuleText((PFTradeRiskRuleTextModel) responseString);
            }

            /**
             * 显示规则
             */
            public void showRuleText(PFTradeRiskRuleTextModel result) {
                // The update is skipped when the host activity is gone or finishing, and data is
                // shown only when status equals 1000; any other response leaves the text
                // unchanged.
                if (getActivity() != null && !(getActivity().isFinishing()))
                    if (result != null && result.status == 1000) {
                        mTextView.setText(result.data);
                    }
            }

            public void onRuleTextFailed(PFTradeRiskRuleTextModel result) {
            }
        });

        readIntentExtras();
    }

    private void readIntentExtras() {
        // These keys are the same ones that TradeRiskTipWebActivity.start writes into its intent.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            tradeAccount = intent.getStringExtra("tradeAccount_key");
            sceneKey = intent.getStringExtra("scene_key");
        }
    }

    @OnClick({R2.id.btn_confirm, R2.id.btn_cancel})
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_confirm) {
            if (mCheckBox.isChecked()) {
                EventBus.getDefault().post(new RiskStatusChangedEvent());
                RiskManager.getInstance().notifyResult(true);
                // The event and the positive result are sent in every case, but the click is
                // recorded only when scene and account are both non-empty, with null future code
                // and type.
                if (!TextUtils.isEmpty(sceneKey) && !TextUtils.isEmpty(tradeAccount)) {
                    RiskManager.getInstance().recordClickRisk(getActivity().getApplicationContext(), tradeAccount, sceneKey, null, null);
                }
                getActivity().finish();
            } else {
                ToastUtils.showToast(getContext(), "未同意相关协议，无法操作");
            }
        } else if (view.getId() == R.id.btn_cancel) {
            // Cancel reports nothing to RiskManager; it only closes the host activity.
            getActivity().finish();
        }
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }
}
