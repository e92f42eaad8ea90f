/*
 * A CTP futures transfer form built on FuturesCommonTransferFragment, configuring the inherited
 * password inputs, amount input, labels and submit button. initData shows both password fields,
 * labels the amount by transferType and attaches a note whose link opens the password change page.
 * onAmountChanged enables submit only when both passwords and a positive amount are entered.
 * CtpTransferPresenter reports back through CtpTransferView: showLoading opens a loading dialog,
 * showError and showTransferInfo dismiss it, and a successful submit clears the inputs.
 */
package com.veltarel.future.ui.ctp;

import android.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.welnolin.finance.mvp.MvpView;
import com.veltarel.future.presenter.BaseFuturePresenter;
import com.veltarel.future.R;
import com.veltarel.future.model.CTPFuturesTransferInfo;
import com.veltarel.future.presenter.transfer.CtpTransferPresenter;
import com.veltarel.future.ui.FuturesCommonTransferFragment;
import com.veltarel.future.ui.ZDFutureChangePassFragment;
import com.veltarel.future.view.CtpTransferView;

import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.ToastUtils;
import org.ellalix.widget.AlertDialogHelper;

public class CTPTransferFragment extends FuturesCommonTransferFragment implements CtpTransferView {
    /**
     * Created on the first showLoading and reused after that.
     */
    private AlertDialog loadingDialog;

    @Override
    public BaseFuturePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected MvpView createMvpView() {
        return asTransferView();
    }

    public CtpTransferPresenter newPresenter() {
        return new CtpTransferPresenter(this
                .getActivity().getApplicationContext());
    }

    /**
     * The first call builds and shows the dialog; later calls show it again only if it is hidden,
     * so dialogs do not stack.
     */
    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = AlertDialogHelper.create2(getActivity())
                    .showLoadingWithMessage("正在加载");
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String message) {
        ToastUtils.showToast(getActivity(), message);
        this.dismissLoading();
    }

    /**
     * Only shows a no-data toast; the loading dialog is not touched here.
     */
    @Override
    public void hideLoading() {
        ToastUtils.showToast(getActivity(), "暂无数据");
    }

    /**
     * On success the dialog closes, a toast confirms the submission and clearInputs resets the
     * form.
     */
    @Override
    public void showTransferInfo(CTPFuturesTransferInfo info) {
        this.dismissLoading();
        ToastUtils.showToast(getActivity(), "转账申请提交成功！");
        this.clearInputs();
    }

    @Override
    public void initData() {
        fmBankPw.setVisibility(View.VISIBLE);
        fmFundPw.setVisibility(View.VISIBLE);
        v_line.setVisibility(View.VISIBLE);
        // "1" labels the amount as transfer-in and "2" as transfer-out; any other value leaves the
        // label as it was.
        if (transferType.equals("1")) {
            tv_tips.setText("转入金额");
        } else if (transferType.equals("2")) {
            tv_tips.setText("转出金额");
        }

        // The span offsets 57 and 61 are character indices into this literal, so any edit to the
        // text before or inside the link must update them.
        SpannableString span = new SpannableString("说明：\n1、资金密码：您收到的开户短信里的银期转账密码即为初始的资金密码，请翻阅短信查看。如您需要修改资金密码，请点击此处\n2、银行密码：您在银行柜台设置的银行卡取款密码。如需修改或遗忘，请您前往所在的银行柜台办理。");
        // "点击此处" opens the password change page
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ZDFutureChangePassFragment.start(getActivity(), 1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.public_blue_color));
                ds.setUnderlineText(false);
            }
        }, 57, 61, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_desc.setText(span);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        tv_desc.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Example: both passwords filled and amount "0" gives parseDouble 0, which fails the > 0 test,
     * so the button turns gray and unclickable; amount "100.5" turns it green and clickable.
     */
    @Override
    public void onAmountChanged() {
        String bankPw = bankPwInput.getText().toString();
        String fundPw = fundPwInput.getText().toString();
        String money = et_input_money.getText().toString();
        if (bankPw.length() > 0 && fundPw.length() > 0
                && money.length() > 0 && NumberUtils.parseDouble(money) > 0) {
            btn_submit.setClickable(true);
            btn_submit
                    .setBackground(getResources().getDrawable(
                            R.drawable.public_corner_bg_green));
        } else {
            btn_submit.setBackground(getResources().getDrawable(
                    R.drawable.public_button_bg_gray));
            btn_submit.setClickable(false);
        }
    }

    /**
     * Returns the fragment itself; createMvpView uses it as the view the presenter calls back.
     */
    protected CtpTransferView asTransferView() {
        return this;
    }
}
