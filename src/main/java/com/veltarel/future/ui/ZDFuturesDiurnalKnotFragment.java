/*
 * Shows a daily settlement statement for one chosen date and lets the user confirm it through
 * BillPresenter. initView registers for EventBus events, sets the date to yesterday and sends both
 * date-picker callbacks into onDatePicked. The first fetch waits until the fragment is both added
 * and visible; firstLoad ensures setUserVisibleHint and onResume do not both start it. Every fetch
 * goes through loadDiurnalKnot, which switches to the loading state and sends the date as
 * yyyyMMdd, and showDiurnalKnot then fills in the text and the confirm button. Confirming opens a
 * modal loading dialog that hideLoading or showEmpty later dismiss.
 */
package com.veltarel.future.ui;

import android.app.AlertDialog;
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
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.future.R;
import com.veltarel.future.R2;
import com.veltarel.future.model.ZDFuturesDiurnalKnotModule;
import com.veltarel.future.presenter.BillPresenter;
import com.veltarel.future.view.DiurnalKnotZDView;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;

import org.ellalix.utils.DateUtils;
import org.ellalix.utils.ToastUtils;
import org.ellalix.widget.AlertDialogHelper;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.trade.bean.TradeRequestParams;
import org.veltarel.finance.trade.bean.TradeStubBean;
import org.veltarel.finance.widget.calendar.CalendarDialog;
import org.veltarel.finance.widget.calendar.SingleDatePickerLayout;

/**
 * 描述：    日结的Fragment
 */

public class ZDFuturesDiurnalKnotFragment extends BaseFragment implements DiurnalKnotZDView {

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
    @BindView(R2.id.single_date_picker)
    SingleDatePickerLayout singleDatePickerLayout;
    /**
     * Date whose statement is shown and confirmed; it starts as this moment yesterday and changes
     * only through an accepted pick.
     */
    private Date selectedDate;
    /**
     * Created on the first confirm click and reused after that; hideLoading and showEmpty dismiss
     * it.
     */
    private AlertDialog loadingDialog;
    /**
     * True until the first fetch has started, so the visibility path and the resume path load at
     * most once between them.
     */
    private boolean firstLoad = true;

    @Override
    public Presenter createPresenter() {
        return createBillPresenter();
    }

    public BillPresenter createBillPresenter() {
        return new BillPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_zd_diurnal_knot;
    }

    @Override
    protected void initView() {
        // The guard keeps a repeated initView from registering the same subscriber twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The default keeps the current clock time but moves back one day, so formatting it as
        // yyyyMMdd gives yesterday's day.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        selectedDate = calendar.getTime();

        // Both callbacks forward to onDatePicked; the one-argument form has no dialog to close, so
        // it passes null.
        singleDatePickerLayout
                .setOnCompletePickListener(
                        new SingleDatePickerLayout.OnCompletePickListener() {
                            @Override
                            public void onPicked(CalendarDialog date, Date currentDate) {
                                onDatePicked(date, currentDate);
                            }

                            @Override
                            public void onPicked(Date confirmDate) {
                                onDatePicked(null, confirmDate);
                            }
                        });

        showSelectedDate();
    }

    private void showSelectedDate() {
        singleDatePickerLayout
                .setShowTime(selectedDate);
    }


    @OnClick({R2.id.btn_network_failure, R2.id.btn_confirm})
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The retry button on the failure panel reruns the fetch for the currently selected date.
        if (id == R.id.btn_network_failure) {
            loadDiurnalKnot();
        } else if (id == R.id.btn_confirm) {
            // Back presses and outside touches cannot close the dialog, so it stays up until
            // hideLoading or showEmpty dismisses it.
            if (loadingDialog == null) {
                loadingDialog = AlertDialogHelper.create2(getContext()).showLoading();
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(false);
            }
            loadingDialog.show();
            ((BillPresenter) presenter).queryBullIsSure(DateUtils.format(selectedDate, "yyyyMMdd"));
        }
    }

    @Override
    public void showLoading() {
        // Despite its name, this hides the spinner and shows the network-failure panel with its
        // retry button.
        loadingView.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Closes the confirm dialog and locks the button as confirmed, the same display
        // showDiurnalKnot uses for isSure == 1.
        loadingDialog.dismiss();
        btnConfirm.setEnabled(false);
        btnConfirm.setText("已确认");
    }

    @Override
    public void showEmpty() {
        // Only closes the confirm dialog; the button keeps whatever state it had.
        loadingDialog.dismiss();
    }

    /**
     * Hides the content, the confirm button and the failure panel so only the spinner shows while
     * a query runs.
     */
    public void showLoadingState() {
        btnConfirm.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        scroll_contentView.setVisibility(View.GONE);
    }

    /**
     * Any non-null trade stub event refetches the statement for the currently selected date.
     */
    public void onEvent(TradeStubBean dataBean) {
        if (dataBean != null) {
            loadDiurnalKnot();
        }
    }

    /**
     * A non-null request-params event closes the host activity, unless the activity is gone or
     * already finishing.
     */
    public void onEvent(TradeRequestParams tradeRequestParams) {
        if (tradeRequestParams != null) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
            }
        }
    }

    private void loadDiurnalKnot() {
        showLoadingState();
        ((BillPresenter) presenter).queryBill(DateUtils.format(selectedDate, "yyyyMMdd"));
    }

    @Override
    public void showDiurnalKnot(ZDFuturesDiurnalKnotModule.Data data) {
        btnConfirm.setVisibility(View.VISIBLE);
        scroll_contentView.setVisibility(View.VISIBLE);
        tvContent.setText(data.checkTabData);
        // An isSure of 1 marks the statement as confirmed; any other value leaves the button
        // enabled so the user can confirm.
        if (data.isSure == 1) {
            btnConfirm.setEnabled(false);
            btnConfirm.setText("已确认");
        } else {
            btnConfirm.setEnabled(true);
            btnConfirm.setText("确认");
        }

        // The spinner and the failure panel are hidden only after the content is made visible.
        loadingView.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
    }

    /**
     * Compares the pick against the current moment. A date later than now is rejected with a toast
     * and nothing changes. Otherwise the picker closes, the label updates and the statement
     * reloads.
     */
    private void onDatePicked(CalendarDialog picker, Date view) {
        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.DAY_OF_MONTH, 0);
        Date afterTime = instance.getTime();
        instance.add(Calendar.MONTH, -12);
        // The comparison uses the exact current time, so any date tomorrow or later is always
        // rejected, while earlier days pass.
        if (view.after(afterTime)) {
            ToastUtils.show(getActivity().getApplicationContext(),
                    "查询日期不能超过今天，请您重选");
        } else {
            if (picker != null) picker.dismiss();

            selectedDate = view;
            showSelectedDate();
            showLoadingState();
            loadDiurnalKnot();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isAdded guards against the hint arriving before the fragment is attached, when there is
        // no activity and the views are not bound.
        if (isAdded() && isVisibleToUser && firstLoad) {
            loadDataIfVisible();
            firstLoad = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the case where the fragment is already visible when it resumes, because then no
        // hint change arrives to trigger the load.
        if (getUserVisibleHint() && firstLoad) {
            loadDataIfVisible();
            firstLoad = false;
        }
    }

    @Override
    public void onDestroy() {
        // Balances the registration in initView so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void loadDataIfVisible() {
        // Loading is skipped when the fragment is detached or the activity is finishing.
        if (getActivity() == null) return;
        if (getActivity().isFinishing()) return;

        loadDiurnalKnot();
    }
}
