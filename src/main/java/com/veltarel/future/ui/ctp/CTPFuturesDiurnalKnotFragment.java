/*
 * Shows the diurnal knot text for one date and lets the user confirm it. Opened normally, it loads
 * yesterday by default and reloads whenever a date no later than now is picked. Opened through
 * launchFromLogin, it hides the date selector and back button, blocks swipe-back, queries with an
 * empty string and shows a confirm button whenever a result is shown. Confirming sends the
 * selected date to queryBullSure behind a non-cancelable loading dialog. showError closes the
 * dialog, and showEmpty also finishes the activity in login mode or otherwise disables the button.
 * EventBus events reload the content or close the page.
 */
package com.veltarel.future.ui.ctp;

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
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.future.R;
import com.veltarel.future.R2;
import com.veltarel.future.presenter.DiurnalKnotPresenter;
import com.veltarel.future.view.DiurnalKnotView;
import com.veltarel.future.model.XJYFuturesDiurnalKnotModule;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;

import org.ellalix.router.Router;
import org.ellalix.utils.DateUtils;
import org.ellalix.utils.ToastUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.AlertDialogHelper;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.util.Navigator;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.trade.bean.TradeRequestParams;
import org.veltarel.finance.trade.bean.TradeStubBean;
import org.veltarel.finance.widget.calendar.CalendarDialog;
import org.veltarel.finance.widget.calendar.SingleDatePickerLayout;

public class CTPFuturesDiurnalKnotFragment extends BaseFragment implements DiurnalKnotView {
    /**
     * Date used in both queries. initView sets it to yesterday, and only an accepted pick replaces
     * it.
     */
    private Date selectedDate;
    @BindView(R2.id.ll_select)
    LinearLayout ll_select;
    @BindView(R2.id.btn_confirm)
    Button btnConfirm;
    @BindView(R2.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R2.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R2.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R2.id.loadingView)
    LoadingLayout loadingView;
    @BindView(R2.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R2.id.public_tb_tv_icon1_left)
    TextView iv_left;
    @BindView(R2.id.single_date_picker)
    SingleDatePickerLayout singleDatePickerLayout;
    @BindView(R2.id.scroll_contentView)
    HorizontalScrollView scroll_contentView;     //滚动
    @BindView(R2.id.tv_content)
    TextView tvContent;

    /**
     * Read from the "isFromLogin" intent extra that launchFromLogin sets, and switches the page
     * into its login mode.
     */
    private boolean isFromLogin;
    /**
     * Created lazily on the first confirm and reused after that.
     */
    private AlertDialog confirmDialog;

    @Override
    public Presenter createPresenter() {
        return createDiurnalKnotPresenter();
    }

    public static void launchFromLogin(Context context) {
        // EmptyActivity hosts the fragment, and the extra is what initView reads to enter login
        // mode.
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("isFromLogin", true);
        Navigator.startContextWithFragment(context, CTPFuturesDiurnalKnotFragment.class.getName(), intent);
    }

    @OnClick(value = {R2.id.btn_network_failure, R2.id.btn_confirm, R2.id.public_tb_tv_icon1_left})
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Retry button of the network-failure panel.
        if (id == R.id.btn_network_failure) {
            queryData();

        } else if (id == R.id.btn_confirm) {
            if (confirmDialog == null) {
                confirmDialog = AlertDialogHelper
                        .with(getContext())
                        .createLoadingDialog();
                // Non-cancelable, so the dialog stays up until showEmpty or showError dismisses
                // it.
                confirmDialog.setCancelable(false);
                confirmDialog.setCanceledOnTouchOutside(false);
            }
            confirmDialog.show();
            String date = DateUtils.format(selectedDate, "yyyyMMdd");
            ((DiurnalKnotPresenter) presenter).queryBullSure(date);
        } else if (id == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        }
    }

    @Override
    public void showDiurnalKnot(XJYFuturesDiurnalKnotModule.Data diurnalKnot) {

        // 登录进来
        if (isFromLogin) {
            // The confirm button appears only in login mode, even when the content is empty.
            btnConfirm.setVisibility(View.VISIBLE);
        }
        // Empty content shows the empty panel instead of the text.
        if (TextUtils.isEmpty(diurnalKnot.content)) {
            // 显示空布局
            showNoContent();
        } else {
            scroll_contentView.setVisibility(View.VISIBLE);
            tvContent.setText(diurnalKnot.content);
            loadingView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.GONE);
        }

    }

    /**
     * Despite its name, shows the network-failure panel with its retry button.
     */
    @Override
    public void showLoading() {
        // 弹出网络错误
        ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
        tvNetWork.setText(getResources().getString(R.string.public_network_fail));
        btnNetWork.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
    }

    private void showNoContent() {
        // 展示空白
        ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
        tvNetWork.setText(R.string.tr_network_null);
        btnNetWork.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the panel with the event icon and no retry button.
     */
    @Override
    public void hideLoading() {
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

    public DiurnalKnotPresenter createDiurnalKnotPresenter() {
        return new DiurnalKnotPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initView() {
        // The check keeps a repeated initView from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getActivity().getIntent() != null) {
            isFromLogin = getActivity().getIntent().getBooleanExtra("isFromLogin", false);
        }
        if (isFromLogin) {
            ll_select.setVisibility(View.GONE);
            iv_left.setVisibility(View.GONE);
            // 不允许滑动关闭
            ((EmptyActivity) getActivity()).setSwipeBackEnable(false);
        }

        // The default query date is one day before now.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -1);
        selectedDate = cal.getTime();

        // Both callbacks go to onDateSelected, and only the dialog variant passes a dialog to
        // dismiss.
        singleDatePickerLayout.setOnCompletePickListener(new SingleDatePickerLayout.OnCompletePickListener() {
            @Override
            public void onPicked(CalendarDialog dialog, Date date) {
                CTPFuturesDiurnalKnotFragment.this.onDateSelected(dialog, date);
            }

            @Override
            public void onPicked(Date date) {
                CTPFuturesDiurnalKnotFragment.this.onDateSelected(null, date);
            }
        });
        showSelectedDate();
        queryData();
    }

    /**
     * 显示选中的时间
     */
    private void showSelectedDate() {
        singleDatePickerLayout.setShowTime(selectedDate);
    }

    // 加载数据时候 显示正在加载ui
    public void showLoadingState() {
        // Hides the confirm button along with everything else, so it returns only when
        // showDiurnalKnot runs in login mode.
        btnConfirm.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        scroll_contentView.setVisibility(View.GONE);   //内容不需要显示
    }

    /**
     * Any TradeStubBean reloads the current date.
     */
    public void onEvent(TradeStubBean event) {
        if (event != null) {
            queryData();
        }
    }

    /**
     * A TradeRequestParams, such as the one the position page posts on reload, closes this page's
     * activity unless it is already finishing.
     */
    public void onEvent(TradeRequestParams event) {
        if (event != null && getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    private void queryData() {
        showLoadingState();
        // Login mode passes an empty string instead of the selected date.
        if (isFromLogin) {  //登录进来
            ((DiurnalKnotPresenter) presenter).queryDiurnalKnot("");
        } else {
            // 选择时间 进来
            ((DiurnalKnotPresenter) presenter).queryDiurnalKnot(CommonUtils.formatDate(selectedDate, "yyyyMMdd"));
        }
    }

    /**
     * A date after the current moment is rejected with a toast and the dialog stays open.
     * Otherwise the dialog closes and the date is stored, shown and reloaded.
     */
    private void onDateSelected(CalendarDialog dialog, Date date) {
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DAY_OF_MONTH, 0);
        Date today = now.getTime();
        now.add(Calendar.MONTH, -12);
        if (date.after(today)) {
            //如果选择的查询日期超过今天
            ToastUtils.show(getActivity().getApplicationContext(), "查询日期不能超过今天，请您重选");
        } else {
            if (dialog != null)
                dialog.dismiss();
            selectedDate = date;
            showSelectedDate();
            showLoadingState();
            queryData();
        }
    }

    @Override
    public void showEmpty() {
        confirmDialog.dismiss();
        // In login mode a completed confirm closes the page. Otherwise the button is disabled and
        // relabelled.
        if (isFromLogin) {
            getActivity().finish();
            return;
        }

        btnConfirm.setEnabled(false);
        btnConfirm.setText("已确认");
    }

    @Override
    public void showError() {
        confirmDialog.dismiss();
    }

    /**
     * In login mode, leaving the page calls setShouldClose(false) on the host activity and routes
     * to the main activity's main tab.
     */
    @Override
    public void onInvisible() {
        // 返回键
        if (isFromLogin) {
            ((EmptyActivity) getActivity()).setShouldClose(false);
            Router.getInstance().route(
                    318767116,
                    getContext(),
                    "PAGE",
                    "org.veltarel.finance.MainActivity?cur_tab=main", null);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown so no events reach a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

}
