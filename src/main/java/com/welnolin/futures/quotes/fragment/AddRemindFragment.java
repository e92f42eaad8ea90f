/*
 * Lets the user set up to three price alerts for one quote: a price at or above the current price,
 * a price at or below it, and an absolute change percentage between the current change and 10.
 * initView reads the quote from the intent or AppSettingsCache and asks QuoteDetailPresenter for
 * its details; showQuotes then stores nowPrice, referencePrice and rangePercent and prefills the
 * three fields. Text watchers on the fields cap decimals, tick the matching checkbox and show a
 * tip popup when a value breaks a rule. Step buttons, and a 50 ms repeat loop while one is
 * long-pressed, add or subtract one unit of the field's last decimal place. btnNext validates the
 * checked rows in order and hands a list of NoticeBean to saveNotices; showEmpty finishes the
 * screen, first offering notification settings when notifications are off.
 */
package com.welnolin.futures.quotes.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.OnTouch;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.welnolin.futures.R;
import com.welnolin.futures.quotes.bean.NoticeBean;
import com.welnolin.futures.quotes.view.QuotesView;
import com.welnolin.futures.quotes.presenter.QuoteDetailPresenter;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.ToastUtils;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.common.config.UserDataCache;
import org.veltarel.finance.network.NumberUtils;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.DialogFactory;
import org.veltarel.finance.util.NotificationUtils;

/**
 * Serves as its own MvpView, so the presenter reaches the screen through the QuotesView methods
 * overridden below.
 */
public class AddRemindFragment extends BaseFragment implements QuotesView {

    /**
     * Each of the three row checkboxes decides whether its row is submitted; checkedListener keeps
     * btnNext enabled only while at least one is checked.
     */
    @BindView(R.id.cbox_direction_greater)
    CheckBox cbDirectionGreater;
    @BindView(R.id.cb_direction_less)
    CheckBox cbDirectionLess;
    @BindView(R.id.cb_range)
    CheckBox cbRange;
    /**
     * The price fields are held to at most five decimals and the range field to two by the
     * watchers in bindTextWatchers; a price field's decimal count also sets the size of its plus
     * and minus steps.
     */
    @BindView(R.id.et_greater_remind_point)
    EditText etGreaterRemindPoint;
    @BindView(R.id.et_less_remind_point)
    EditText etLessRemindPoint;
    @BindView(R.id.et_range_remind_point)
    EditText etRangeRemindPoint;

    /**
     * The expiry rows act as a radio group handled in onClick: tapping one ticks its checkbox,
     * clears the other two and sets expireDays.
     */
    @BindView(R.id.llyt_expire_24h)
    LinearLayout llytExpire24h;
    @BindView(R.id.llyt_expire_3d)
    LinearLayout llytExpire3d;
    @BindView(R.id.llyt_expire_7d)
    LinearLayout llytExpire7d;
    @BindView(R.id.cbox_expire_24h)
    CheckBox cboxExpire24h;
    @BindView(R.id.cbox_expire_3d)
    CheckBox cboxExpire3d;
    @BindView(R.id.cbox_expire_7d)
    CheckBox cboxExpire7d;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_now_price)
    TextView tvNowPrice;
    @BindView(R.id.tv_range_value)
    TextView tvRangeValue;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.remind_type_name)
    TextView remindTypeName;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.btn_open_notification)
    Button btnOpenNotification;

    @BindView(R.id.ll_now_price)
    LinearLayout ll_nowPrice;

    @BindView(R.id.ll_range)
    LinearLayout ll_range;

    /**
     * Shown only while system notifications are off; onResume refreshes it.
     */
    @BindView(R.id.rl_open_notification)
    LinearLayout rlOpenNotification;

    @BindView(R.id.tv_range_desc)
    TextView tvRangeDesc;


    private Context context;

    /**
     * Read from UserDataCache in initView and sent as typeDetail on every notice.
     */
    private String uid;
    private String quoteName = "";
    private String quoteId = "";

    /**
     * Stays 0 until showQuotes runs; the price watchers treat 0 as no quote yet and show no popup.
     */
    private double nowPrice;
    /**
     * Settlement price, or last close when the settlement price is 0; base of the percentages
     * shown in the price tips.
     */
    private double referencePrice;
    /**
     * Signed value; only its absolute value is compared with the range field.
     */
    private double rangePercent;  //涨跌幅

    /**
     * One inflated popupView and its TextView serve all three PopupWindows, so only one popup is
     * meant to be visible; each handler dismisses the other rows' popups before working on its
     * own.
     */
    private String tipText = "";
    private View popupView;
    private TextView popupTipText;
    private PopupWindow greaterPopup;
    private PopupWindow lessPopup;
    private PopupWindow rangePopup;
    /**
     * True from a long click until ACTION_UP or ACTION_CANCEL on the same buttons; the repeat loop
     * in scheduleRepeat stops at the first tick that sees it false.
     */
    private boolean longPressing = false;
    /**
     * Built on the first showLoading call and reused afterwards.
     */
    private AlertDialog loadingDialog = null;

    /**
     * Reused across submits; submitNotices clears it before filling it.
     */
    private List<NoticeBean> noticeList = new ArrayList<>();
    Handler handler;

    /**
     * Decimal count last read from each price field; picks the step used by roundUp and roundDown.
     */
    private int greaterPrecision;
    private int lessPrecision;
    /**
     * 1, 3 or 7 as set by the expiry rows; multiplied by 24 into each notice's periods.
     */
    int expireDays = 1;
    /**
     * Stays false while showQuotes prefills the fields so the prefill does not tick any checkbox;
     * once true, typing and the step buttons tick the matching row.
     */
    private boolean userEdited = false;

    /**
     * Built with the application context; createPresenter returns this instance.
     */
    public QuoteDetailPresenter newPresenter() {
        return new QuoteDetailPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_remind;
    }

    @Override
    protected void initView() {
        // Only an EmptyActivity host gets its background recolored.
        if (getActivity() instanceof EmptyActivity) {
            ((EmptyActivity) getActivity()).setBackgroundColor(R.color.sk_bg_color);
        }
        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        context = getContext();
        AppSettingsCache cache = AppSettingsCache.getInstance(getActivity().getApplicationContext());
        uid = UserDataCache.getInstance(getActivity().getApplicationContext()).getUser().uid;
        //从intent中取品种数据
        quoteName = getActivity().getIntent().getStringExtra("quoteName");
        // An intent extra wins; the cached remind quote is used only when the extra is absent
        // (null), not when it is an empty string.
        quoteName = quoteName == null ? cache.getRemindQuoteName() : quoteName;
        quoteId = getActivity().getIntent().getStringExtra("quoteId");
        quoteId = quoteId == null ? cache.getRemindQuoteId() : quoteId;
        // With no quote id no load is requested: a toast and failure tip appear and the fields
        // keep their layout defaults.
        if (TextUtils.isEmpty(quoteId)) {
            showSearchHint("发生异常");
        } else {
            remindTypeName.setText(quoteName);
            ((QuoteDetailPresenter) presenter).loadQuoteDetail(quoteId);

        }
        handler = new Handler();
        // Runs before bindTextWatchers because the watchers write into popupTipText and hand
        // popupView to their popups.
        createPopupView();
        bindTextWatchers();

    }

    /**
     * 创建弹窗布局
     */
    private void createPopupView() {
        // Inflated with a null parent because the view is given to PopupWindow instead of being
        // attached to the fragment layout.
        popupView = LayoutInflater.from(context).inflate(R.layout.remind_pop_window_view, null);
        popupTipText = (TextView) popupView.findViewById(R.id.tv_tips);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume so the row disappears once the user returns from notification
        // settings with notifications on.
        if (NotificationUtils.isNotificationEnabled(context)) {
            rlOpenNotification.setVisibility(View.GONE);
        } else {
            rlOpenNotification.setVisibility(View.VISIBLE);
        }

    }

    private void dismissGreaterPopup() {
        if (greaterPopup != null && greaterPopup.isShowing()) {
            greaterPopup.dismiss();
        }
    }

    private void dismissLessPopup() {
        if (lessPopup != null && lessPopup.isShowing()) {
            lessPopup.dismiss();
        }
    }

    private void dismissRangePopup() {
        if (rangePopup != null && rangePopup.isShowing()) {
            rangePopup.dismiss();
        }
    }

    /**
     * Dismisses whichever popup is showing; each helper skips a popup that was never created or is
     * already hidden.
     */
    public void dismissAllPopups() {
        dismissRangePopup();
        dismissGreaterPopup();
        dismissLessPopup();
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }


    /**
     * The first call creates the dialog through DialogFactory and makes it non-cancelable by back
     * or outside touch; later calls reshow the same instance.
     */
    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.getInstance(context).showLoadingDialog("正在添加，请稍后...");
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        } else {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    /**
     * Validates the checked rows in the order greater, less, range and stops at the first problem
     * with a toast, so nothing is saved unless every checked row passes. Unchecked rows are
     * skipped even when their fields hold text. Each accepted row becomes a NoticeBean with the
     * same token, uid, quote and periods, differing only in compare ("0" greater, "1" less, "4"
     * range) and point.
     */
    private void submitNotices() {
        // Cleared first so beans from an earlier failed or repeated submit are not carried into
        // this list.
        noticeList.clear();

        String greaterPrice = etGreaterRemindPoint.getText().toString();
        if (cbDirectionGreater.isChecked()) {
            if (!TextUtils.isEmpty(greaterPrice)) {
                // Only a value strictly below nowPrice is rejected: with nowPrice 3500, 3499.5
                // fails and 3500 passes.
                if (NumberUtils.parseDouble(greaterPrice) < nowPrice) {
                    ToastUtils.showToast(context, "您设置的第一个条件价格低于当前价");
                    return;
                }
                NoticeBean greaterBean = new NoticeBean();
                greaterBean.accessToken = UserDataCache.getInstance(context).getAccessToken();
                greaterBean.typeDetail = uid;
                greaterBean.qid = quoteId;
                greaterBean.qname = quoteName;
                greaterBean.compare = "0";
                greaterBean.point = greaterPrice;
                // For example, the 3-day option gives periods 72.
                greaterBean.periods = expireDays * 24;
                noticeList.add(greaterBean);
            } else {
                ToastUtils.showToast(context, "数值不得为空");
                return;
            }
        }

        String lessPrice = etLessRemindPoint.getText().toString();
        if (cbDirectionLess.isChecked()) {
            if (!TextUtils.isEmpty(lessPrice)) {
                // Mirror of the first check: only a value strictly above nowPrice is rejected.
                if (NumberUtils.parseDouble(lessPrice) > nowPrice) {
                    ToastUtils.showToast(context, "您设置的第二个条件价格高于当前价");
                    return;
                }
                NoticeBean lessBean = new NoticeBean();
                lessBean.accessToken = UserDataCache.getInstance(context).getAccessToken();
                lessBean.typeDetail = uid;
                lessBean.qid = quoteId;
                lessBean.qname = quoteName;
                lessBean.compare = "1";
                lessBean.point = lessPrice;
                lessBean.periods = expireDays * 24;
                noticeList.add(lessBean);
            } else {
                ToastUtils.showToast(context, "数值不得为空");
                return;
            }
        }


        String riseOrFall = etRangeRemindPoint.getText().toString();
        if (cbRange.isChecked()) {
            if (!TextUtils.isEmpty(riseOrFall)) {
                // The value must lie between the absolute current change and 10, both inclusive:
                // with rangePercent -1.25, 1.2 fails, 1.25 and 10 pass, and 10.5 fails.
                if (NumberUtils.parseDouble(riseOrFall) < Math.abs(rangePercent)) {
                    ToastUtils.showToast(context, "您设置的第三个条件涨跌幅低于当前值");
                    return;
                } else if (NumberUtils.parseDouble(riseOrFall) > 10) {
                    ToastUtils.showToast(context, "您设置的第三个条件涨跌幅超过10%");
                    return;
                }
                NoticeBean riseOrFallBean = new NoticeBean();
                riseOrFallBean.accessToken = UserDataCache.getInstance(context).getAccessToken();
                riseOrFallBean.typeDetail = uid;
                riseOrFallBean.qid = quoteId;
                riseOrFallBean.qname = quoteName;
                riseOrFallBean.compare = "4";
                riseOrFallBean.point = riseOrFall;
                riseOrFallBean.periods = expireDays * 24;
                noticeList.add(riseOrFallBean);
            } else {
                ToastUtils.showToast(context, "数值不得为空");
                return;
            }
        }

        ((QuoteDetailPresenter) presenter).saveNotices(noticeList);


    }

    /**
     * Each step button first dismisses the popups of the other two rows so the shared popupView is
     * left to the row being stepped.
     */
    @OnClick({R.id.btn_next, R.id.btn_open_notification, R.id.iv_greater_price_add, R.id.iv_greater_price_subtract, R.id.iv_less_price_add,
            R.id.iv_less_price_subtract, R.id.iv_range_add, R.id.iv_range_subtract, R.id.llyt_expire_24h,
            R.id.llyt_expire_3d, R.id.llyt_expire_7d})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Closes the popups and keyboard, then validates and submits.
                dismissAllPopups();
                CommonUtils.hideKeyboard(getActivity());
                submitNotices();
                break;
            case R.id.btn_open_notification:
                NotificationUtils.openNotificationSettings(context);
                break;
            case R.id.iv_greater_price_add:
                dismissLessPopup();
                dismissRangePopup();
                increaseGreaterPrice();
                break;
            case R.id.iv_greater_price_subtract:
                dismissLessPopup();
                dismissRangePopup();
                decreaseGreaterPrice();
                break;
            case R.id.iv_less_price_add:
                dismissGreaterPopup();
                dismissRangePopup();
                increaseLessPrice();
                break;
            case R.id.iv_less_price_subtract:
                dismissGreaterPopup();
                dismissRangePopup();
                decreaseLessPrice();
                break;
            case R.id.iv_range_add:
                dismissGreaterPopup();
                dismissLessPopup();
                increaseRange();
                break;
            case R.id.iv_range_subtract:
                dismissGreaterPopup();
                dismissLessPopup();
                decreaseRange();
                break;
            case R.id.llyt_expire_24h:
                dismissAllPopups();
                cboxExpire24h.setChecked(true);
                cboxExpire3d.setChecked(false);
                cboxExpire7d.setChecked(false);
                expireDays = 1;
                break;

            case R.id.llyt_expire_3d:
                dismissAllPopups();
                cboxExpire24h.setChecked(false);
                cboxExpire3d.setChecked(true);
                cboxExpire7d.setChecked(false);
                expireDays = 3;
                break;

            case R.id.llyt_expire_7d:
                dismissAllPopups();
                cboxExpire24h.setChecked(false);
                cboxExpire3d.setChecked(false);
                cboxExpire7d.setChecked(true);
                expireDays = 7;
                break;
        }
    }

    /**
     * Keeps its last value after release; -1 before the first long press, a value runPendingAction
     * ignores.
     */
    private int longPressAction = -1;  //0 高于当前价 - 1 高于当前价 + 2 低于当前价 - 3 低于当前价 + 4 涨跌幅 -  5 涨跌幅 +

    /**
     * Records which step to repeat and starts the repeat loop. Returning false leaves the long
     * click unconsumed, so the framework may also deliver one onClick step on release.
     */
    @OnLongClick({R.id.iv_greater_price_add, R.id.iv_greater_price_subtract, R.id.iv_less_price_add,
            R.id.iv_less_price_subtract, R.id.iv_range_add, R.id.iv_range_subtract})
    public boolean onLongClick(View view) {
        longPressing = true;
        switch (view.getId()) {
            case R.id.iv_greater_price_add:
                dismissLessPopup();
                dismissRangePopup();
                longPressAction = 1;
                break;
            case R.id.iv_greater_price_subtract:
                dismissLessPopup();
                dismissRangePopup();
                longPressAction = 0;
                break;
            case R.id.iv_less_price_add:
                dismissGreaterPopup();
                dismissRangePopup();
                longPressAction = 3;
                break;
            case R.id.iv_less_price_subtract:
                dismissGreaterPopup();
                dismissRangePopup();
                longPressAction = 2;
                break;
            case R.id.iv_range_add:
                dismissGreaterPopup();
                dismissLessPopup();
                longPressAction = 5;
                break;
            case R.id.iv_range_subtract:
                dismissGreaterPopup();
                dismissLessPopup();
                longPressAction = 4;
                break;
        }
        scheduleRepeat();
        return false;
    }

    /**
     * Only ends the repeat loop; returning false lets the buttons still receive their clicks and
     * long clicks.
     */
    @OnTouch({R.id.iv_greater_price_add, R.id.iv_greater_price_subtract, R.id.iv_less_price_add,
            R.id.iv_less_price_subtract, R.id.iv_range_add, R.id.iv_range_subtract})
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            longPressing = false;
        }
        return false;
    }


    /**
     * Each tick posts the next one 50 ms later on a new Handler bound to the calling thread's
     * looper, so a held button steps its field about 20 times per second until longPressing turns
     * false.
     */
    private void scheduleRepeat() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (longPressing) {
                    runPendingAction();
                    scheduleRepeat();
                }
            }
        }, 50);

    }

    /**
     * Maps longPressAction to one step method; any value outside 0 to 5 does nothing.
     */
    private void runPendingAction() {
        switch (longPressAction) {

            case 0:
                decreaseGreaterPrice();
                break;
            case 1:
                increaseGreaterPrice();
                break;
            case 2:
                decreaseLessPrice();
                break;
            case 3:
                increaseLessPrice();
                break;
            case 4:
                decreaseRange();
                break;
            case 5:
                increaseRange();
                break;

        }
    }


    /**
     * Adds one unit of the field's last decimal place through roundDown: "3521.5" has one decimal
     * and becomes 3521.6, while "3521" steps by 1. The precision is re-read from the text on each
     * call, the result is formatted with it, and the text is written back, with the cursor at its
     * end, only if it parses to zero or more.
     */
    private void increaseGreaterPrice() {
        String text = etGreaterRemindPoint.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            greaterPrecision = countDecimals(text);
            double primaryNumber = NumberUtils.parseDouble(text);
            Double newNumber = roundDown(primaryNumber, greaterPrecision);
            String newText = CommonUtils.formatDouble(newNumber, greaterPrecision, false);
            if (NumberUtils.parseDouble(newText) >= 0) {
                etGreaterRemindPoint.setText(newText);
                etGreaterRemindPoint.setSelection(newText.length());
            }
        }
    }

    /**
     * Subtracts one unit of the last decimal place through roundUp, e.g. "0.05" to 0.04. A
     * negative result is not written back, so "0" stays "0" instead of becoming -1.
     */
    private void decreaseGreaterPrice() {
        String text = etGreaterRemindPoint.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            greaterPrecision = countDecimals(text);
            double primaryNumber = NumberUtils.parseDouble(text);
            Double newNumber = roundUp(primaryNumber, greaterPrecision);
            String newText = CommonUtils.formatDouble(newNumber, greaterPrecision, false);
            if (NumberUtils.parseDouble(newText) >= 0) {
                etGreaterRemindPoint.setText(newText);
                etGreaterRemindPoint.setSelection(newText.length());
            }
        }
    }


    /**
     * Same stepping as increaseGreaterPrice, applied to the less field and lessPrecision.
     */
    private void increaseLessPrice() {
        String text = etLessRemindPoint.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            lessPrecision = countDecimals(text);
            double primaryNumber = NumberUtils.parseDouble(text);
            Double newNumber = roundDown(primaryNumber, lessPrecision);
            String newText = CommonUtils.formatDouble(newNumber, lessPrecision, false);
            if (NumberUtils.parseDouble(newText) >= 0) {
                etLessRemindPoint.setText(newText);
                etLessRemindPoint.setSelection(newText.length());
            }
        }
    }

    /**
     * Same stepping as decreaseGreaterPrice, applied to the less field and lessPrecision; a
     * negative result is dropped.
     */
    private void decreaseLessPrice() {
        String text = etLessRemindPoint.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            lessPrecision = countDecimals(text);
            double primaryNumber = NumberUtils.parseDouble(text);
            Double newNumber = roundUp(primaryNumber, lessPrecision);
            String newText = CommonUtils.formatDouble(newNumber, lessPrecision, false);
            if (NumberUtils.parseDouble(newText) >= 0) {
                etLessRemindPoint.setText(newText);
                etLessRemindPoint.setSelection(newText.length());
            }
        }
    }

    /**
     * Range steps are always 0.01 whatever the text's decimals: "1.5" becomes 1.51.
     */
    private void increaseRange() {
        String text = etRangeRemindPoint.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            double primaryNumber = NumberUtils.parseDouble(text);
            Double newNumber = roundDown(primaryNumber, 2);
            String newText = CommonUtils.formatDouble(newNumber, 2, false);
            if (NumberUtils.parseDouble(newText) >= 0) {
                etRangeRemindPoint.setText(newText);
                etRangeRemindPoint.setSelection(newText.length());
            }
        }
    }

    /**
     * Subtracts 0.01 through roundUp; a negative result is not written back.
     */
    private void decreaseRange() {
        String text = etRangeRemindPoint.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            double primaryNumber = NumberUtils.parseDouble(text);
            Double newNumber = roundUp(primaryNumber, 2);
            String newText = CommonUtils.formatDouble(newNumber, 2, false);
            if (NumberUtils.parseDouble(newText) >= 0) {
                etRangeRemindPoint.setText(newText);
                etRangeRemindPoint.setSelection(newText.length());
            }
        }
    }

    /**
     * Wires the three fields' text watchers, touch listeners that close the other rows' popups,
     * and checkedListener on the row checkboxes. setText inside onTextChanged fires the same
     * watcher again, so a rewritten value runs through the checks once more.
     */
    private void bindTextWatchers() {
        etGreaterRemindPoint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank input is left alone here; afterTextChanged hides the popup for that case.
                if (TextUtils.isEmpty(s.toString().trim())) return;

                String text = s.toString().trim();
                int length = s.toString().trim().length();
                // substring(0) is the whole trimmed text, so the zero is prepended only when the
                // text is exactly a lone dot, turning "." into "0.".
                String startChar = s.toString().trim().substring(0);

                if (startChar.equals(".")) {
                    text = "0" + s;
                    etGreaterRemindPoint.setText(text);
                    etGreaterRemindPoint.setSelection(2);
                    length = text.length();
                }

                // A sixth decimal is cut by dropping the last character: typing "1.234567" leaves
                // "1.23456".
                if (countDecimals(text) > 5) {
                    String newText = text.substring(0, --length);
                    etGreaterRemindPoint.setText(newText);
                    etGreaterRemindPoint.setSelection(length);
                } else {
                    etGreaterRemindPoint.setSelection(length);
                }
                greaterPrecision = countDecimals(text);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field only hides the popup and leaves the checkbox as it is.
                if (!TextUtils.isEmpty(etGreaterRemindPoint.getText().toString())) {
                    if (userEdited && !cbDirectionGreater.isChecked()) {
                        cbDirectionGreater.setChecked(true);
                    }
                    try {
                        double currentValue = NumberUtils.parseDouble(etGreaterRemindPoint.getText().toString());
                        // No tip when the value equals the current price, or when either price is
                        // still 0 before a quote has loaded, which also keeps referencePrice out
                        // of a division by zero.
                        if (currentValue == nowPrice || referencePrice == 0 || nowPrice == 0) {
                            dismissGreaterPopup();
                            return;
                        }
                        // Above nowPrice the tip shows the change against referencePrice in
                        // percent to two decimals: 105 against 100 gives +5.00%, 95 gives -5.00%,
                        // and equal gives 0.00%. Below nowPrice, since equality has already
                        // returned, the tip warns that the price is under the current one.
                        if (currentValue > nowPrice) {
                            if (currentValue > referencePrice) {
                                double percent = NumberUtils.subtract2(currentValue, referencePrice);
                                percent = percent * 100;
                                percent = NumberUtils.divideWithDefaultScale(percent, referencePrice);
                                tipText = String.format("涨幅＋%.2f%%", percent);
                            } else if (currentValue < referencePrice) {
                                double percent = NumberUtils.subtract2(referencePrice, currentValue);
                                percent = percent * 100;
                                percent = NumberUtils.divideWithDefaultScale(percent, referencePrice);
                                tipText = String.format("跌幅－%.2f%%", percent);
                            } else {
                                tipText = "涨幅0.00%";
                            }
                        } else {
                            tipText = "低于当前价";
                        }
                        popupTipText.setText(tipText);
                        // The popup is created on first use, non-focusable so the field keeps the
                        // keyboard, with a transparent background, and shown 65 dp up from the
                        // field's bottom edge; if it is already showing only its text changes.
                        if (greaterPopup == null || !greaterPopup.isShowing()) {
                            if (greaterPopup == null) {
                                greaterPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                                greaterPopup.setBackgroundDrawable(new ColorDrawable(0));
                            }
                            greaterPopup.showAsDropDown(etGreaterRemindPoint, 0, ToastUtils.dpToPx(context, -65F));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                } else {
                    dismissGreaterPopup();
                }
            }
        });

        // Same rules as the greater field with the direction reversed.
        etLessRemindPoint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString().trim())) return;

                String text = s.toString().trim();
                int length = s.toString().trim().length();
                String startChar = s.toString().trim().substring(0);

                if (startChar.equals(".")) {
                    text = "0" + s;
                    etLessRemindPoint.setText(text);
                    etLessRemindPoint.setSelection(2);
                }

                // A sixth decimal is cut the same way as in the greater watcher.
                if (countDecimals(text) > 5) {
                    String newText = text.substring(0, --length);
                    etLessRemindPoint.setText(newText);
                    etLessRemindPoint.setSelection(length);
                }
                lessPrecision = countDecimals(text);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(etLessRemindPoint.getText().toString())) {
                    if (userEdited && !cbDirectionLess.isChecked()) {
                        cbDirectionLess.setChecked(true);
                    }
                    try {
                        double currentValue = NumberUtils.parseDouble(etLessRemindPoint.getText().toString());
                        if (currentValue == nowPrice || referencePrice == 0 || nowPrice == 0) {
                            dismissLessPopup();
                            return;
                        }
                        // Only values below nowPrice get a percentage tip; values above it get a
                        // warning that they exceed the current price.
                        if (currentValue < nowPrice) {
                            if (currentValue > referencePrice) {
                                double percent = NumberUtils.subtract2(currentValue, referencePrice);
                                percent = percent * 100;
                                percent = NumberUtils.divideWithDefaultScale(percent, referencePrice);
                                tipText = String.format("涨幅＋%.2f%%", percent);
                            } else if (currentValue < referencePrice) {
                                double percent = NumberUtils.subtract2(referencePrice, currentValue);
                                percent = percent * 100;
                                percent = NumberUtils.divideWithDefaultScale(percent, referencePrice);
                                tipText = String.format("跌幅－%.2f%%", percent);
                            } else {
                                tipText = "涨幅0.00%";
                            }
                        } else {
                            tipText = "高于当前价";
                        }
                        popupTipText.setText(tipText);
                        if (lessPopup == null || !lessPopup.isShowing()) {
                            if (lessPopup == null) {
                                lessPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                                lessPopup.setBackgroundDrawable(new ColorDrawable(0));
                            }
                            lessPopup.showAsDropDown(etLessRemindPoint, 0, ToastUtils.dpToPx(context, -65F));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                } else {
                    dismissLessPopup();
                }
            }
        });

        // Allows at most two decimals and shows a tip only when the value falls outside the band
        // submitNotices accepts.
        etRangeRemindPoint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString().trim())) return;
                String text = s.toString().trim();
                int length = s.toString().trim().length();
                String startChar = s.toString().trim().substring(0);

                if (startChar.equals(".")) {
                    text = "0" + s;
                    etRangeRemindPoint.setText(text);
                    etRangeRemindPoint.setSelection(2);
                }

                // A third decimal is dropped: "1.255" becomes "1.25".
                if (countDecimals(text) > 2) {
                    text = text.substring(0, --length);
                    etRangeRemindPoint.setText(text);
                    etRangeRemindPoint.setSelection(length);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(etRangeRemindPoint.getText().toString())) {
                    if (userEdited && !cbRange.isChecked()) {
                        cbRange.setChecked(true);
                    }
                    try {
                        double currentValue = NumberUtils.parseDouble(etRangeRemindPoint.getText().toString());
                        // Same band submitNotices enforces, from the absolute current change up to
                        // 10 inclusive; inside it the popup is hidden.
                        if (Math.abs(rangePercent) <= currentValue && currentValue <= 10) {
                            dismissRangePopup();
                            return;
                        }
                        if (currentValue < Math.abs(rangePercent)) {
                            tipText = "低于当前涨跌幅";
                        }
                        // Checked second, so when both limits are broken the 10% tip replaces the
                        // below-current tip.
                        if (currentValue > 10) {
                            tipText = "最大涨跌幅10%";
                        }
                        popupTipText.setText(tipText);

                        if (rangePopup == null || !rangePopup.isShowing()) {
                            if (rangePopup == null) {
                                rangePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                                rangePopup.setBackgroundDrawable(new ColorDrawable(0));
                            }
                            rangePopup.showAsDropDown(etRangeRemindPoint, 0, ToastUtils.dpToPx(context, -65F));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    dismissRangePopup();
                }
            }
        });

        // Touching a field hides the other two rows' popups; returning false keeps normal focus
        // and cursor handling.
        etGreaterRemindPoint.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismissLessPopup();
                dismissRangePopup();
                return false;
            }
        });

        etLessRemindPoint.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismissGreaterPopup();
                dismissRangePopup();
                return false;
            }
        });

        etRangeRemindPoint.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismissGreaterPopup();
                dismissLessPopup();
                return false;
            }
        });

        cbDirectionGreater.setOnCheckedChangeListener(checkedListener);
        cbDirectionLess.setOnCheckedChangeListener(checkedListener);
        cbRange.setOnCheckedChangeListener(checkedListener);
    }

    /**
     * Stores the quote numbers every check relies on, updates the header, then prefills the
     * fields; userEdited is set last so the watcher calls fired by the prefill do not tick any
     * checkbox.
     */
    @Override
    public void showQuotes(QuotesBean visitors) {
        ll_nowPrice.setVisibility(View.VISIBLE);
        ll_range.setVisibility(View.VISIBLE);
        remindTypeName.setVisibility(View.VISIBLE);
        tv_tips.setVisibility(View.GONE);

        nowPrice = visitors.getDoubleNowPrice();
        // A zero current price is shown as "--"; the price watchers then skip their tips.
        if (nowPrice == 0) {
            tvNowPrice.setText("--");
        } else {
            tvNowPrice.setText(visitors.getNowPrice());
        }

        // The settlement price is the base when nonzero, otherwise the last close.
        if (visitors.getDoubleSettlementPrice() == 0) {
            referencePrice = visitors.getDoubleLastClose();
        } else {
            referencePrice = visitors.getDoubleSettlementPrice();
        }

        rangePercent = CommonUtils.parseDoubleSafe(visitors.mp);
        // The color follows the sign: positive in red with a "+" prefix, zero in the main text
        // color, negative in green with the mp text unchanged.
        if (rangePercent > 0) {
            tvRangeValue.setTextColor(getResources().getColor(R.color.public_red_color));
            tvRangeDesc.setTextColor(getResources().getColor(R.color.public_red_color));

            tvRangeValue.setText("+" + visitors.mp + "%");
        } else if (rangePercent == 0) {
            tvRangeValue.setTextColor(getResources().getColor(R.color.sk_main_text));
            tvRangeDesc.setTextColor(getResources().getColor(R.color.sk_main_text));
            tvRangeValue.setText(visitors.mp + "%");
        } else {
            tvRangeValue.setTextColor(getResources().getColor(R.color.public_green_color));
            tvRangeDesc.setTextColor(getResources().getColor(R.color.public_green_color));
            tvRangeValue.setText(visitors.mp + "%");
        }
        etGreaterRemindPoint.setText(visitors.getNowPrice());
        etLessRemindPoint.setText(visitors.getNowPrice());
        // The range field starts at the absolute change, e.g. mp "-2.5" gives 2.5, which is the
        // smallest value submitNotices accepts.
        etRangeRemindPoint.setText(String.valueOf(Math.abs(rangePercent)));
        userEdited = true;
    }

    /**
     * Shows the message as a toast and puts a fixed failure text in tv_tips, which showQuotes
     * otherwise hides.
     */
    @Override
    public void showSearchHint(String str) {
        ToastUtils.showToast(context, str);
        tv_tips.setText("获取品种信息失败");
    }

    /**
     * Finishes the screen either way. With notifications off it first shows a non-cancelable
     * dialog whose confirm button opens notification settings before finishing and whose other
     * button just finishes.
     */
    @Override
    public void showEmpty() {
        if (NotificationUtils.isNotificationEnabled(context)) {
            ToastUtils.showToast(context, "添加成功");
            getActivity().finish();
        } else {
            AlertDialog dialog = DialogFactory.getInstance(context).showConfirmDialog("您还未开启通知功能",
                    "请在手机的“设置”-“通知”中找到“示例应用”打开通知功能",
                    "马上开启", "下次再说",
                    new DialogFactory.DialogClickListener() {

                        @Override
                        public void onClick(View view, AlertDialog dialog) {
                            NotificationUtils.openNotificationSettings(context);
                            getActivity().finish();
                        }

                    }, new DialogFactory.DialogClickListener() {

                        @Override
                        public void onClick(View view, AlertDialog dialog) {
                            getActivity().finish();
                        }
                    });

            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }

    }

    @Override
    public void showQuotesError(String result) {
        ToastUtils.showToast(context, result);
    }

    /**
     * Any checkbox change closes all three popups and enables btnNext only while at least one box
     * is checked. When a watcher ticks a box, this listener therefore closes the popups just
     * before the watcher decides whether to show its own.
     */
    CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            dismissGreaterPopup();
            dismissLessPopup();
            dismissRangePopup();

            if (cbDirectionGreater.isChecked() || cbDirectionLess.isChecked() || cbRange.isChecked()) {
                btnNext.setEnabled(true);
            } else {
                btnNext.setEnabled(false);
            }

        }
    };


    /**
     * Returns the length of the piece after the first dot: "12.345" gives 3, "12" gives 0, and
     * "12." also gives 0 because split drops the trailing empty piece. Null or empty input gives
     * 0.
     */
    private int countDecimals(String s) {
        int result = 0;
        if (!TextUtils.isEmpty(s)) {
            if (s.contains(".")) {
                String[] arr = s.split("\\.");
                if (arr.length > 1) {
                    result = arr[1].length();
                }
            }
        }
        return result;
    }

    /**
     * Subtracts one unit of the given decimal place through NumberUtils.subtract2, so precision 2
     * turns 3.50 into 3.49. Precision outside 0 to 5 returns 0.0; the watchers hold price fields
     * to five decimals.
     */
    private Double roundUp(Double primaryNumber, int precision) {
        Double newNumber = 0.0;
        switch (precision) {
            case 0: {
                newNumber = NumberUtils.subtract2(primaryNumber, 1.0);
                break;
            }

            case 1: {
                newNumber = NumberUtils.subtract2(primaryNumber, 0.1);
                break;
            }

            case 2: {
                newNumber = NumberUtils.subtract2(primaryNumber, 0.01);
                break;
            }

            case 3: {
                newNumber = NumberUtils.subtract2(primaryNumber, 0.001);
                break;
            }

            case 4: {
                newNumber = NumberUtils.subtract2(primaryNumber, 0.0001);
                break;
            }

            case 5: {
                newNumber = NumberUtils.subtract2(primaryNumber, 0.00001);
                break;
            }

        }
        return newNumber;
    }


    /**
     * Adds one unit of the given decimal place through NumberUtils.add2, so precision 3 turns
     * 1.234 into 1.235. Precision outside 0 to 5 returns 0.0.
     */
    private Double roundDown(Double primaryNumber, int precision) {
        Double newNumber = 0.0;
        switch (precision) {
            case 0: {
                newNumber = NumberUtils.add2(primaryNumber, 1.0);
                break;
            }

            case 1: {
                newNumber = NumberUtils.add2(primaryNumber, 0.1);
                break;
            }

            case 2: {
                newNumber = NumberUtils.add2(primaryNumber, 0.01);
                break;
            }

            case 3: {
                newNumber = NumberUtils.add2(primaryNumber, 0.001);
                break;
            }

            case 4: {
                newNumber = NumberUtils.add2(primaryNumber, 0.0001);
                break;
            }

            case 5: {
                newNumber = NumberUtils.add2(primaryNumber, 0.00001);
                break;
            }
        }
        return newNumber;
    }
}
