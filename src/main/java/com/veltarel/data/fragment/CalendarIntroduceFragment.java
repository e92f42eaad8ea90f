/*
 * Displays the description of one calendar event. onCreate reads the event name, calendar id and
 * country from the host activity's intent extras. initView wires the title bar and retry button,
 * then asks the CalendarIntroduceModel presenter for a description by event name and country. The
 * presenter answers through the CalendarIntroduceView callbacks: showCalendarDescribe fills the
 * labelled sections, while showEmpty and showNetworkError replace the loading layout with one
 * shared status panel. When the event name or country is missing, no request is sent and the empty
 * state appears at once.
 */
package com.veltarel.data.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.data.R;
import com.veltarel.data.model.CalendarDescribBean;
import com.veltarel.data.presenter.CalendarIntroduceModel;
import com.veltarel.data.view.CalendarIntroduceView;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.TitleBar;

/**
 * 日历描述Fragment
 */

public class CalendarIntroduceFragment extends BaseFragment implements
        CalendarIntroduceView {

    /**
     * ButterKnife binding targets resolved by id from the fragment layout; initView dereferences
     * them, so binding must have happened before it runs.
     */
    @BindView(4202)
    TitleBar titleBar;
    /**
     * Not bound by ButterKnife but looked up inside titleBar in bindListeners, so it stays null
     * until then.
     */
    private TextView tvTitle;
    @BindView(3899)
    LoadingLayout llYtLoading;

    /**
     * One status panel serves both the empty state and the network-failure state; only its image,
     * text and button visibility change.
     */
    @BindView(3887)
    public LinearLayout llyNetWork;
    @BindView(3766)
    public ImageView ivNetWor;
    @BindView(4376)
    public TextView tvNetWork;
    @BindView(3522)
    public Button btnNetWork;

    /**
     * Each description section pairs a heading view, made visible, with a content view that
     * receives the text; fillSection handles both.
     */
    @BindView(4354)
    TextView tvInstitutionsContent;
    @BindView(4294)
    TextView tvDataFocus;
    @BindView(4295)
    TextView tvDataFocusContent;
    @BindView(4298)
    TextView tvDataFrequency;
    @BindView(4299)
    TextView tvDataFrequencyContent;
    @BindView(4301)
    TextView tvDataImpact;
    @BindView(4302)
    TextView tvDataImpactContent;
    @BindView(4370)
    TextView tvMethod;
    @BindView(4371)
    TextView tvMethodContent;
    @BindView(4386)
    TextView tvParaphrase;
    @BindView(4387)
    TextView tvParaphraseContent;
    @BindView(4402)
    TextView tvInstitutions;

    /**
     * Separators drawn before the first four sections only; the paraphrase section has none.
     */
    @BindView(4320)
    TextView tvDottedLine1;
    @BindView(4321)
    TextView tvDottedLine2;
    @BindView(4322)
    TextView tvDottedLine3;
    @BindView(4323)
    TextView tvDottedLine4;
    @BindView(4324)
    TextView tvDottedLine5;


    private void initPlaceholder() {

    }

    /**
     * Empty defaults cover a missing intent or bundle; getString can also return null for an
     * absent key, and TextUtils.isEmpty treats null and empty alike.
     */
    String eventName = "";
    String country = "";
    String calendarId = "";

    /**
     * loadCalendarData casts presenter back to CalendarIntroduceModel, so the type returned here
     * must stay that class.
     */
    @Override
    public BasePresenter createPresenter() {
        return createModel();
    }

    @Override
    protected BaseView createMvpView() {
        return createView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments come from the hosting activity's intent, not from fragment arguments, so the
        // activity must be started with the "event", "calendarId" and "country" extras.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                eventName = bundle.getString("event");
                calendarId = bundle.getString("calendarId");
                country = bundle.getString("country");

            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_calendar_introduce;
    }

    protected CalendarIntroduceView createView() {
        return this;
    }


    public CalendarIntroduceModel createModel() {
        // The application context keeps the model from holding a reference to the activity.
        return new CalendarIntroduceModel(getActivity().getApplicationContext());
    }

    @Override
    protected void initView() {
        // bindListeners must run before loadCalendarData because it assigns tvTitle, which the
        // load writes the event name into.
        initPlaceholder();
        bindListeners();
        loadCalendarData();
    }

    private void bindListeners() {
        titleBar.findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        tvTitle = (TextView) titleBar.findViewById(R.id.public_tb_tv_title);
        // Retry reruns the whole load, including the check that event name and country are
        // present.
        btnNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCalendarData();
            }
        });
    }

    private void loadCalendarData() {
        // Example: event "CPI" with an empty country sends no request; it shows the empty panel
        // with the retry button hidden, since retrying could not supply the missing value.
        if (!TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(country)) {
            tvTitle.setText(eventName);
            llYtLoading.setVisibility(View.VISIBLE);
            ((CalendarIntroduceModel) presenter).requestCalendarDescribe(eventName, country);
        } else {
            llYtLoading.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            tvNetWork.setText("暂无数据");
            btnNetWork.setVisibility(View.GONE);
            ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
        }
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void showCalendarDescribe(CalendarDescribBean bean) {
        // Both the loading layout and the status panel are hidden first, so a null bean leaves
        // only the blank sections on screen.
        llYtLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        if (bean != null) {
            fillSection(bean.institutions, tvDottedLine1, tvInstitutions, tvInstitutionsContent);
            fillSection(bean.frequency, tvDottedLine2, tvDataFrequency, tvDataFrequencyContent);
            fillSection(bean.method, tvDottedLine3, tvMethod, tvMethodContent);
            fillSection(bean.impact, tvDottedLine4, tvDataImpact, tvDataImpactContent);
            fillSection(bean.paraphrase, null, tvParaphrase, tvParaphraseContent);
        }
    }

    /**
     * Null checks let a caller omit the separator; the heading is shown even when the value is
     * empty.
     */
    private void fillSection(String value, TextView line, TextView title, TextView content) {
        if (line != null) line.setVisibility(View.VISIBLE);
        if (title != null) title.setVisibility(View.VISIBLE);
        if (content != null) content.setText(value);
    }


    @Override
    public void showEmpty() {
        llYtLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        tvNetWork.setText("暂无数据");
        ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
        btnNetWork.setVisibility(View.GONE);
    }

    /**
     * Shows the wifi image and the network-failure string; unlike showEmpty it leaves the retry
     * button's visibility as it is.
     */
    @Override
    public void showNetworkError() {
        ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
        llyNetWork.setVisibility(View.VISIBLE);
        llYtLoading.setVisibility(View.GONE);
        tvNetWork.setText(getResources().getString(R.string.public_network_fail));
    }
}
