/*
 * Shows one day's statement text and lets the user confirm it. initViews sets queryDate to
 * yesterday and asks the DiurnalKnotPresenter to query that day as yyyyMMdd. The presenter answers
 * through the DiurnalKnotView callbacks, which switch between the loading view, the
 * network-failure panel and the scrollable content. Picking a date reruns the query. The confirm
 * button sends the same date to confirmDiurnalKnot behind a modal dialog, which the confirm
 * callbacks dismiss. Every call casts presenter to DiurnalKnotPresenter, so createPresenter must
 * keep returning that type.
 */
package com.welnolin.futures.trade.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.futures.R;
import com.welnolin.futures.trade.presenter.DiurnalKnotPresenter;
import com.welnolin.futures.trade.view.DiurnalKnotView;
import com.welnolin.futures.trade.models.DiurnalKnotModule;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Calendar;
import java.util.Date;

import org.veltarel.finance.util.DialogBuilder;
import org.veltarel.finance.util.KeyboardUtils;
import org.veltarel.finance.view.datepicker.DatePicker;
import org.veltarel.finance.view.loading.LoadingLayout;

/**
 * 描述：日终对结
 */

public class DiurnalKnotFragment extends BaseFragment implements DiurnalKnotView {

    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.loadingView)
    LoadingLayout loadingView;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.tv_querytime)
    TextView tv_querytime;
    @BindView(R.id.scroll_contentView)
    HorizontalScrollView scroll_contentView;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    /**
     * Date shared by the query, the confirm call and the header label. It is set in initViews and
     * replaced only by an accepted pick, so it is non-null once the views exist.
     */
    private Date queryDate;
    private boolean autoQuery = true;
    /**
     * Built on the first confirm click and reused after that; only onConfirmSuccess or
     * onConfirmFailed dismisses it.
     */
    private AlertDialog loadingDialog;

    @Override
    public BasePresenter newPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_diurnal_knot;
    }

    @Override
    @OnClick({R.id.btn_network_failure, R.id.ll_select, R.id.btn_confirm, R.id.public_tb_iv_left})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // One handler serves all four ids in the annotation, branching on the clicked view's id.
        if (v.getId() == R.id.btn_network_failure) {
            loadData();
        } else if (v.getId() == R.id.ll_select) {
            // The picker opens on the current queryDate and hands the pick to onDateSelected,
            // which decides whether the picker closes.
            DatePicker datePicker = new DatePicker(getActivity(), queryDate, new DatePicker.OnDateSelectListener() {
                @Override
                public void onDatePicked(DatePicker dp, Date selectedDate) {
                    onDateSelected(dp, selectedDate);
                }
            });
            datePicker.show();
        } else if (v.getId() == R.id.btn_confirm) {
            if (loadingDialog == null) {
                loadingDialog = DialogBuilder.getInstance(getContext()).createLoadingDialog();
                // Back presses and outside touches cannot close the dialog while the confirm
                // request is pending.
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(false);
            }
            loadingDialog.show();
            VdsAgent.showDialog((Dialog) loadingDialog);
            // Uses the same yyyyMMdd format as loadData, so the confirm applies to the day
            // currently shown.
            String mDate = KeyboardUtils.formatDate(queryDate, "yyyyMMdd");
            ((DiurnalKnotPresenter) presenter).confirmDiurnalKnot(mDate);
        } else if (v.getId() == R.id.public_tb_iv_left) {
            getActivity().finish();
        }
    }

    public DiurnalKnotPresenter createPresenter() {
        return new DiurnalKnotPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }

    @Override
    protected void initViews() {
        Calendar calendar = Calendar.getInstance();
        // Calendar rolls month and year as needed, so on the first of a month this gives the last
        // day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        queryDate = calendar.getTime();
        updateQueryTime();
        loadData();
    }

    private void updateQueryTime() {
        // The label uses yyyy-MM-dd while requests use yyyyMMdd.
        tv_querytime.setText(KeyboardUtils.formatDate(queryDate, "yyyy-MM-dd"));
    }

    public void showLoading() {
        // Hides everything but the spinner; onQuerySuccess or onQueryFailed decides what to show
        // next.
        btnConfirm.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        scroll_contentView.setVisibility(View.GONE);
    }

    private void loadData() {
        showLoading();
        ((DiurnalKnotPresenter) presenter).queryDiurnalKnot(KeyboardUtils.formatDate(queryDate, "yyyyMMdd"));
    }

    /**
     * 选择日期后的回调
     */
    private void onDateSelected(DatePicker dp, Date selectedDate) {

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 0);
        // endDate is the current instant, so any pick after now is rejected.
        Date endDate = calendar.getTime();
        calendar.add(Calendar.MONTH, -12);
        // On a rejected pick the picker stays open and queryDate is unchanged.
        if (selectedDate.after(endDate)) {
            Toast toast = Toast.makeText(getActivity().getApplicationContext(), "查询日期不能超过今天，请您重选", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        } else {
            dp.dismiss();
            queryDate = selectedDate;
            updateQueryTime();
            showLoading();
            loadData();
        }
    }

    @Override
    public void onQuerySuccess(DiurnalKnotModule.Data data) {
        // The confirm button appears only after a successful query. isSure == 1 shows it disabled
        // as already confirmed; any other value enables it.
        btnConfirm.setVisibility(View.VISIBLE);
        scroll_contentView.setVisibility(View.VISIBLE);
        tvContent.setText(data.checkTabData);
        if (data.isSure == 1) {
            btnConfirm.setEnabled(false);
            btnConfirm.setText("已确认");
        } else {
            btnConfirm.setEnabled(true);
            btnConfirm.setText("确认");
        }
        loadingView.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
    }

    @Override
    public void onQueryFailed() {
        // Content and the confirm button stay hidden from showLoading, leaving the failure panel,
        // whose retry button calls loadData.
        loadingView.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfirmSuccess() {
        // loadingDialog is non-null here because the confirm click creates it before calling
        // confirmDiurnalKnot.
        loadingDialog.dismiss();
        btnConfirm.setEnabled(false);
        btnConfirm.setText("已确认");
    }

    @Override
    public void onConfirmFailed() {
        // Only closes the dialog; the button keeps its enabled state, so the user can confirm
        // again.
        loadingDialog.dismiss();
    }

}
