/*
 * Configures the shared bank-futures transfer screen for one channel. initData sets the label,
 * password field and clickable help text for transfer-in ("1") or transfer-out ("2"), and
 * onAmountChanged enables submit only when a password and a positive amount are present. The
 * FuturesTransferView callbacks drive one reusable loading dialog and the toasts.
 * BankTransferPresenter2 does the work, and this fragment serves as its view through
 * getTransferView.
 */
package com.veltarel.future.ui.xjy;

import android.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.welnolin.finance.mvp.MvpView;
import com.veltarel.future.presenter.BaseFuturePresenter;
import com.veltarel.future.R;
import com.veltarel.future.model.FuturesTransferInfo;
import com.veltarel.future.presenter.BankTransferPresenter2;
import com.veltarel.future.ui.FuturesCommonTransferFragment;
import com.veltarel.future.ui.ZDFutureChangePassFragment;
import com.veltarel.future.util.FuturesNavigator;
import com.veltarel.future.view.FuturesTransferView;

import org.ellalix.util.NumberUtils;
import org.ellalix.util.ToastUtils;
import org.ellalix.widget.AlertDialogHelper;

public class XJYTransferFragment extends FuturesCommonTransferFragment implements FuturesTransferView{
    /**
     * Created on the first showLoading and reused afterwards; hideLoadingDialog closes it on error
     * and on success.
     */
    private AlertDialog loadingDialog;

    @Override
    public BaseFuturePresenter createPresenter() {
        return createTransferPresenter();
    }

    @Override
    protected MvpView createMvpView() {
        return getTransferView();
    }

    public BankTransferPresenter2 createTransferPresenter() {
        return new BankTransferPresenter2(getActivity().getApplicationContext());
    }

    @Override
    public void showLoading() {
        if(loadingDialog == null){
            loadingDialog = AlertDialogHelper.create(getActivity()).showLoadingWithMessage("正在加载");
        }else if(!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if(loadingDialog != null&& loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String errorMsg) {
        ToastUtils.showToast(getActivity(),errorMsg);
        // Closing the dialog after the error toast leaves the screen ready for another attempt.
        hideLoadingDialog();
    }

    @Override
    public void hideLoading(){
        ToastUtils.showToast(getActivity(),"暂无数据");
    }

    @Override
    public void showTransferInfo(FuturesTransferInfo futuresTransferInfo) {
        hideLoadingDialog();
        ToastUtils.showToast(getActivity(),"转账申请提交成功！");
        // Clearing the inputs means a second submission needs a new amount and password.
        clearInputs();
    }

    @Override
    public void initData() {
        // transferType must be non-null because equals is called on it. Values other than "1" and
        // "2" leave the label, password fields and help text unchanged.
        if (this.transferType.equals("1")) {
            tv_tips.setText("转入金额");
            fmBankPw.setVisibility(View.VISIBLE);
            SpannableString chargeSpanStr = new SpannableString("说明：\n1、银行密码：您在银行柜台设置的银行卡取款密码\n2、如需修改或遗忘，请您前往所在的银行柜台办理。\n3、银期出入金时间：点击此处查看");
            chargeSpanStr.setSpan(new ClickableSpan() {
                @Override

                public void onClick(View widget) {
                    FuturesNavigator.openTransferBankTime(getActivity());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.public_blue_color));
                    ds.setUnderlineText(false);
                }
            }, 63, 69, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_desc.setText(chargeSpanStr);
            // Without LinkMovementMethod the ClickableSpan would never receive taps.
            tv_desc.setMovementMethod(LinkMovementMethod.getInstance());

        } else if (this.transferType.equals("2")) {
            tv_tips.setText("转出金额");
            fmFundPw.setVisibility(View.VISIBLE);
            SpannableString chargeSpanStr = new SpannableString("说明：\n1、资金密码：您收到的开户短信里的银期转账密码即为初始的资金密码，请翻阅短信查看\n2、如您需要修改资金密码，请点击此处\n3、银期出入金时间：点击此处查看");
            chargeSpanStr.setSpan(new ClickableSpan() {
                @Override

                public void onClick(View widget) {
                    // Opens the password-change page in mode 1.
                    ZDFutureChangePassFragment.start(getActivity(), 1);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.public_blue_color));
                    ds.setUnderlineText(false);
                }
            }, 58, 63, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            chargeSpanStr.setSpan(new ClickableSpan() {
                @Override

                public void onClick(View widget) {
                    FuturesNavigator.openTransferBankTime(getActivity());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.public_blue_color));
                    ds.setUnderlineText(false);
                }
            }, 74, 80, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_desc.setText(chargeSpanStr);
            tv_desc.setMovementMethod(LinkMovementMethod.getInstance());

        }
    }

    @Override
    public void onAmountChanged() {
        String bankPw = bankPwInput.getText().toString();
        String fundPw = fundPwInput.getText().toString();
        String amount = et_input_money.getText().toString();
        // Either password counts, whichever transfer type is shown. Example: bank password
        // "123456" with amount "100" turns the button green and clickable, while amount "0" keeps
        // it gray and disabled.
        if ((bankPw.length() > 0 || fundPw.length() > 0 )&& amount.length()> 0 && NumberUtils.toDouble(amount) > 0) {
            btn_submit.setClickable(true);
            btn_submit.setBackground(getResources().getDrawable(R.drawable.public_corner_bg_green));
        } else {
            btn_submit.setBackground(getResources().getDrawable(R.drawable.public_button_bg_gray));
            btn_submit.setClickable(false);
        }
        }

    /**
     * Hook that createMvpView returns; subclasses can override it to supply another view.
     */
    protected FuturesTransferView getTransferView() {
        return this;
    }
}
