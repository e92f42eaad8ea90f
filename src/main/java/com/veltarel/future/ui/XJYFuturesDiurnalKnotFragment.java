/*
 * Shows a daily settlement statement for a chosen date and, when opened from login, lets the user
 * confirm it. initView reads the isFromLogin flag from the host activity's intent, defaults the
 * date to yesterday and calls loadData. loadData shows the loading view and asks
 * FuturesSettlementPresenter for the statement, which answers through showDiurnalKnot or the
 * empty, failure and clear-state callbacks. Confirming calls confirmSettlement behind a modal
 * loading dialog, which showEmpty or showError dismiss. EventBus events either reload the
 * statement or close the page, and the fragment stays registered from initView until onDestroy.
 */
package com.veltarel.future.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;
import com.veltarel.future.R;
import com.veltarel.future.R2;
import com.veltarel.future.model.XJYFuturesDiurnalKnotModule;
import com.veltarel.future.presenter.FuturesSettlementPresenter;
import com.veltarel.future.view.DiurnalKnotView;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;

import org.ellalix.router.Router;
import org.ellalix.utils.DateUtils;
import org.ellalix.utils.ToastUtils;
import org.ellalix.widget.AlertDialogHelper;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.trade.bean.TradeRequestParams;
import org.veltarel.finance.trade.bean.TradeStubBean;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.Navigator;
import org.veltarel.finance.widget.calendar.CalendarDialog;
import org.veltarel.finance.widget.calendar.SingleDatePickerLayout;

/**
 * Description: 日结单fragment
 */
public class XJYFuturesDiurnalKnotFragment extends BaseFragment implements DiurnalKnotView {
    @BindView(R2.id.tv_content)
    TextView tvContent;
    @BindView(R2.id.loadingView)
    LoadingLayout loadingView;
    @BindView(R2.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R2.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R2.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R2.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R2.id.scroll_contentView)
    HorizontalScrollView scroll_contentView;
    @BindView(R2.id.btn_confirm)
    Button btnConfirm;
    @BindView(R2.id.ll_select)
    LinearLayout ll_select;
    @BindView(R2.id.public_tb_tv_icon1_left)
    TextView iv_left;
    @BindView(R2.id.single_date_picker)
    SingleDatePickerLayout singleDatePickerLayout;
    /**
     * True only when the host intent carries isFromLogin, as startPage sets it. It hides date
     * choice and back navigation, shows the confirm button and requests the statement without a
     * date.
     */
    private boolean fromLogin;
    /**
     * The date whose statement is shown, sent as yyyyMMdd. It starts as yesterday and changes only
     * through pickDate.
     */
    private Date selectedDate;
    /**
     * Created on the first confirm tap and reused afterwards.
     */
    private AlertDialog loadingDialog;

    public static void startPage(Context context) {
        // Hosts the fragment in EmptyActivity and marks the launch as the login flow through the
        // extra that initView reads.
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("isFromLogin", true);
        Navigator.startContextWithFragment(context, XJYFuturesDiurnalKnotFragment.class.getName(), intent);
    }

    @OnClick({R2.id.btn_network_failure, R2.id.btn_confirm, R2.id.public_tb_tv_icon1_left})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_network_failure) {
            loadData();
        } else if (v.getId() == R.id.btn_confirm) {
            // The dialog cannot be dismissed by back or outside taps, so it stays until showEmpty
            // or showError closes it.
            if (loadingDialog == null) {
                loadingDialog = AlertDialogHelper.with(getContext()).showLoading();
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(false);
            }
            loadingDialog.show();
            ((FuturesSettlementPresenter) presenter).confirmSettlement(DateUtils.format(selectedDate, "yyyyMMdd"));
        } else if (v.getId() == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        }
    }


    @Override
    public void showDiurnalKnot(XJYFuturesDiurnalKnotModule.Data data) {
        // The confirm button appears only in the login flow; showLoading4 hides it again before
        // each load.
        if (fromLogin) {
            btnConfirm.setVisibility(View.VISIBLE);
        }
        // A null or empty content string shows the empty state instead of the text.
        if (TextUtils.isEmpty(data.content)) {
            showEmpty4();
        } else {
            scroll_contentView.setVisibility(View.VISIBLE);
            tvContent.setText(data.content);
            loadingView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        // Shows the network-failure state; its retry button calls loadData again.
        ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
        tvNetWork.setText(getResources().getString(R.string.public_network_fail));
        btnNetWork.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
    }

    private void showEmpty4() {
        // Uses the same panel as the failure state but without the retry button.
        ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
        tvNetWork.setText(R.string.tr_network_null);
        btnNetWork.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Shows the clear-state message in the shared panel, with no retry button.
        ivNetWor.setImageResource(R.drawable.public_empty_ic_event);
        tvNetWork.setText(R.string.tr_clear_state);
        btnNetWork.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_xjy_diurnal_knot;
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    @Override
    public FuturesSettlementPresenter createPresenter() {
        return new FuturesSettlementPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initView() {
        // The guard prevents a repeated initView from registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getActivity().getIntent() != null) {
            fromLogin = getActivity().getIntent().getBooleanExtra("isFromLogin", false);
        }
        // In the login flow the user cannot pick a date, go back or swipe the page away.
        if (fromLogin) {
            ll_select.setVisibility(View.GONE);
            iv_left.setVisibility(View.GONE);
            ((EmptyActivity) getActivity()).setSwipeBackEnable(false);
        }

        // The date becomes the same time of day on the previous day.
        Calendar c = Calendar.getInstance();
        // 默认获取前一天
        c.add(Calendar.DATE, -1);
        selectedDate = c.getTime();
        // Both picker callbacks go through pickDate; only the dialog variant has a dialog to
        // close.
        singleDatePickerLayout.setOnCompletePickListener(new SingleDatePickerLayout.OnCompletePickListener() {
            @Override
            public void onPicked(CalendarDialog dialog, Date date) {
                pickDate(dialog, date);
            }

            @Override
            public void onPicked(Date date) {
                pickDate(null, date);
            }
        });
        updateDateDisplay();
        loadData();
    }


    /**
     * 更新选择的日期
     */
    private void updateDateDisplay() {
        singleDatePickerLayout.setShowTime(selectedDate);
    }

    public void showLoading4() {
        // Resets every panel to the plain loading view, hiding the content and the confirm button.
        btnConfirm.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        scroll_contentView.setVisibility(View.GONE);
    }


    /**
     * Any non-null TradeStubBean posted on the default bus reloads the statement.
     */
    public void onEvent(TradeStubBean tradeStubBean) {
        if (tradeStubBean != null) {
            loadData();
        }
    }


    /**
     * A non-null TradeRequestParams event closes the host activity unless it is already finishing.
     */
    public void onEvent(TradeRequestParams tradeRequestParams) {
        if (tradeRequestParams != null) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
            }
        }
    }


    /**
     * 加载数据
     */
    private void loadData() {
        showLoading4();
        // In the login flow the request carries an empty date string instead of selectedDate.
        if (fromLogin) {
            ((FuturesSettlementPresenter) presenter).loadSettlementInfo("");
        } else {
            ((FuturesSettlementPresenter) presenter).loadSettlementInfo(CommonUtils.formatDate(selectedDate, "yyyyMMdd"));
        }

    }

    /**
     * 选择日期
     */
    private void pickDate(CalendarDialog dialog, Date date) {
        Date getCurDate = null;
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, +0);
        getCurDate = c.getTime();

        c.add(Calendar.MONTH, -12);

        // Only a date later than the current moment is rejected, with a toast. The dialog then
        // stays open for another choice.
        if (date.after(getCurDate)) {
            ToastUtils.show(getActivity().getApplicationContext(), "查询日期不能超过今天，请您重选");
        } else {
            if (dialog != null) {
                dialog.dismiss();
            }

            // An accepted date replaces selectedDate, updates the picker text and reloads the
            // statement for it.
            selectedDate = date;
            updateDateDisplay();
            showLoading4();
            loadData();
        }
    }

    @Override
    public void showEmpty() {
        // Dismisses the confirm dialog. The login flow then closes the page; otherwise the button
        // is disabled and relabelled as confirmed.
        loadingDialog.dismiss();
        if (fromLogin) {
            getActivity().finish();
            return;
        }
        btnConfirm.setEnabled(false);
        btnConfirm.setText("已确认");
    }

    @Override
    public void showError() {
        loadingDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super so no events reach the fragment once it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onInvisible() {
        // When a login-flow page is hidden, it calls setShouldClose(false) on the host and routes
        // to the main activity's main tab.
        if (fromLogin) {
            ((EmptyActivity) getActivity()).setShouldClose(false);
            Router.getInstance().navigate(318767116, getContext(), "PAGE", "org.veltarel.finance.MainActivity?cur_tab=main", null);
        }
    }
}
