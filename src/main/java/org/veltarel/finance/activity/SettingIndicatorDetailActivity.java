/*
 * Shows and edits the period parameters of one chart indicator, chosen by the integer "type"
 * extra, and stores them in the shared AppSettingsCache. onCreate looks up the views and then
 * calls setupIndicatorView. That method shows or hides the three input rows, fills them from the
 * cache, sets hints that match the validation bounds and rebuilds the legend list behind
 * QuotaAdapter. onClick then either validates the inputs and writes them back, or writes fixed
 * defaults. Both paths close the screen afterwards. The quotas list is shared by reference with
 * the adapter, so it must be refilled in place and followed by notifyDataSetChanged.
 */
package org.veltarel.finance.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welnolin.middleware.R;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.router.Router;
import org.ellalix.utils.ToastUtils;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.network.NumberUtils;

/**
 * 指标线详情页
 */

public class SettingIndicatorDetailActivity extends AbstractActivity {
    /**
     * Application-wide settings store, read when the form is filled and written on OK or reset; it
     * must be assigned before setupIndicatorView runs.
     */
    AppSettingsCache settings;

    /**
     * Read once from the "type" extra and defaulting to MACD (0); both setupIndicatorView and
     * onClick branch on it. A value outside 0–11 matches no case: the form keeps its layout
     * defaults, OK does nothing and reset only closes the screen.
     */
    private int indicatorType;

    /**
     * Values a caller passes as the "type" extra; the switch statements below list them in a
     * different order, so match cases by constant and not by position.
     */
    public static final int TYPE_INDEX_MACD = 0;
    public static final int TYPE_INDEX_BOLL = 1;
    public static final int TYPE_INDEX_KDJ = 2;
    public static final int TYPE_INDEX_RSI = 3;
    public static final int TYPE_INDEX_MA = 4;
    public static final int TYPE_INDEX_EMA = 5;
    public static final int TYPE_INDEX_ENV = 6;
    public static final int TYPE_INDEX_WR = 7;
    public static final int TYPE_INDEX_VR = 8;
    public static final int TYPE_INDEX_CCI = 9;
    public static final int TYPE_INDEX_BIAS = 10;
    public static final int TYPE_INDEX_SAR = 11;

    private TextView titleView;
    private TextView descView;
    /**
     * Row n is formed by labeln, inputn and layoutn; a row hidden for an indicator still exists
     * and its input is still read in onClick.
     */
    private TextView label1;
    private TextView label2;
    private TextView label3;
    private EditText input1;
    private EditText input2;
    private EditText input3;
    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout layout3;
    /**
     * Container of the legend ListView; RSI, MA and BIAS hide it and show the v_quota views
     * instead.
     */
    private LinearLayout quotasLayout;
    private Button okButton;
    private ListView quotaList;
    private QuotaAdapter adapter;
    private Button resetButton;
    /**
     * The same list object is handed to QuotaAdapter, so clearing or adding here changes what the
     * adapter reports once it is notified.
     */
    private List<QuotaItem> quotas = new ArrayList<>();
    /**
     * Built in setupIndicatorView with a "title" extra and a per-indicator "url" extra; EMA adds
     * no url.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before setupIndicatorView, which calls notifyDataSetChanged on it; the quotas
        // list is already initialised at its declaration, so the adapter gets the live list.
        adapter = new QuotaAdapter(this, quotas);
        int orientation = getResources().getConfiguration().orientation;
        // In landscape the window goes fullscreen and the status bar is given the transparent
        // colour resource.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setStatusBarColor(getResources().getColor(R.color.public_trans));
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Fetched before setupIndicatorView reads every stored period from it.
        settings = AppSettingsCache.getInstance(getApplicationContext());
        setContentView(R.layout.activity_setting_indicator_detail);

        setSwipeBackEnable(false);

        indicatorType = getIntent().getIntExtra("type", TYPE_INDEX_MACD);

        titleView = (TextView) findViewById(R.id.public_tb_tv_title);
        descView = (TextView) findViewById(R.id.tv_indicator_desc);

        // The three rows share child ids such as m_trade_et_input, so each lookup starts from its
        // row container; a search from the activity root would always return the first match.
        label1 = (TextView) findViewById(R.id.lin_indicator_1).findViewById(R.id.tv1);
        label2 = (TextView) findViewById(R.id.lin_indicator_2).findViewById(R.id.tv2);
        label3 = (TextView) findViewById(R.id.lin_indicator_3).findViewById(R.id.tv3);

        input1 = (EditText) findViewById(R.id.lin_indicator_1).findViewById(R.id.m_trade_et_input);
        // Number class without signed or decimal flags, so the keyboard offers plain digits only,
        // as expected by the whole-number ranges checked in onClick.
        input1.setInputType(InputType.TYPE_CLASS_NUMBER);
        input2 = (EditText) findViewById(R.id.lin_indicator_2).findViewById(R.id.m_trade_et_input);
        input2.setInputType(InputType.TYPE_CLASS_NUMBER);
        input3 = (EditText) findViewById(R.id.lin_indicator_3).findViewById(R.id.m_trade_et_input);
        input3.setInputType(InputType.TYPE_CLASS_NUMBER);

        layout1 = (LinearLayout) findViewById(R.id.lin_indicator_1);
        layout2 = (LinearLayout) findViewById(R.id.lin_indicator_2);
        layout3 = (LinearLayout) findViewById(R.id.lin_indicator_3);

        quotasLayout = (LinearLayout) findViewById(R.id.lin_quotas);

        okButton = (Button) findViewById(R.id.btn_ok);
        quotaList = (ListView) findViewById(R.id.lv_quotas);
        quotaList.setAdapter(adapter);
        // OK and reset both route to the onClick override below, while the toolbar back icon uses
        // its own listener that only finishes.
        okButton.setOnClickListener(this);
        resetButton = (Button) findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(this);

        findViewById(R.id.public_tb_iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingIndicatorDetailActivity.this.finish();
            }
        });

        // Must run after every view field above is assigned, because it writes into them.
        setupIndicatorView();

        // Applied after the values are filled; the float overload takes scaled pixels, so 18
        // follows the user's font scale.
        input1.setTextSize(18);
        input2.setTextSize(18);
        input3.setTextSize(18);
    }

    /**
     * Configures the page for indicatorType. The common steps (intent, legend visible, legend
     * cleared) come first, so each case only changes what differs from that baseline.
     */
    private void setupIndicatorView() {
        // The target activity class comes from the Router for the given key.
        intent = new Intent(this, (Class<?>) Router.getInstance().getActivityClass(100663297));
        intent.putExtra("title", getResources().getString(R.string.target_explain_title));
        // Reset to visible on every call, so only the cases that hide it (RSI, MA, BIAS) end with
        // it gone.
        quotasLayout.setVisibility(View.VISIBLE);
        quotas.clear();
        // SAR is the only type that overrides the description text, and this happens before the
        // switch.
        if (indicatorType == TYPE_INDEX_SAR) {
            descView.setText("止损点（K线附属指标）");
        }
        // Each case sets the title and row labels, loads current values from settings, sets hints
        // that mirror the bounds checked in onClick, adds the url extra and builds the legend.
        switch (indicatorType) {
            case TYPE_INDEX_MACD:
                titleView.setText("MACD指标");
                label1.setText("S");
                label2.setText("L");
                label3.setText("M");
                input1.setText(settings.getMacdShortPeriod() + "");
                input1.setSelection((settings.getMacdShortPeriod() + "").length());// 将光标移至文字末尾
                input2.setText(settings.getMacdLongPeriod() + "");
                input3.setText(settings.getMacdSignalPeriod() + "");
                // Same bounds as the MACD checks in onClick: 1–40 for short, 1–100 for long, 1–60
                // for signal.
                input1.setHint("1-40");
                input2.setHint("1-100");
                input3.setHint("1-60");
                intent.putExtra("url", "https://activity.finance.example/s/2017/app/K/macd/index.html");

                // Legend rows appear in insertion order: MACD, DIF, DEA, each with its own
                // round-shape drawable.
                QuotaItem item = new QuotaItem();
                item.iconRes = R.drawable.shape_round_macd;
                item.label = "MACD";
                quotas.add(item);
                QuotaItem item1 = new QuotaItem();
                item1.iconRes = R.drawable.shape_round_dif;
                item1.label = "DIF";
                quotas.add(item1);
                QuotaItem item2 = new QuotaItem();
                item2.iconRes = R.drawable.shape_round_dea;
                item2.label = "DEA";
                quotas.add(item2);

                // Required because the list was changed in place; without it the ListView keeps
                // its previous count.
                adapter.notifyDataSetChanged();
                break;
            case TYPE_INDEX_BOLL:
                titleView.setText("BOLL布林带");
                label1.setText("BOLL");

                // One-parameter indicators (BOLL, WR, CCI, VR) hide rows 2 and 3 and also the
                // v_line1 and v_line2 views.
                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);

                findViewById(R.id.v_line1).setVisibility(View.GONE);
                findViewById(R.id.v_line2).setVisibility(View.GONE);

                input1.setText(settings.getBollPeriodsCount() + "");
                input1.setSelection((settings.getBollPeriodsCount() + "").length());// 将光标移至文字末尾
                // The 5–300 hint matches the BOLL range checked on OK.
                input1.setHint("5-300");
                intent.putExtra("url", "https://activity.finance.example/s/2017/app/K/boll/index.html");
                QuotaItem item3 = new QuotaItem();
                item3.iconRes = R.drawable.shape_round_up;
                item3.label = "UP";
                quotas.add(item3);
                QuotaItem item4 = new QuotaItem();
                item4.iconRes = R.drawable.shape_round_mid;
                item4.label = "MID";
                quotas.add(item4);
                QuotaItem item5 = new QuotaItem();
                item5.iconRes = R.drawable.shape_round_low;
                item5.label = "LOW";
                quotas.add(item5);

                adapter.notifyDataSetChanged();
                break;
            case TYPE_INDEX_KDJ:
                titleView.setText("KDJ随机指标");
                label1.setText("N");
                label2.setText("M1");
                label3.setText("M2");

                // The KDJ hints are 1–100 for N and 2–40 for both M1 and M2, the same as the
                // onClick checks.
                input1.setHint("1-100");
                input1.setText(settings.getKdjPeriodsCount() + "");
                input1.setSelection((settings.getKdjPeriodsCount() + "").length());// 将光标移至文字末尾
                input2.setText(settings.getKdjPeriodsCount2() + "");
                input2.setHint("2-40");
                input3.setText(settings.getKdjPeriodsCount3() + "");
                input3.setHint("2-40");
                intent.putExtra("url", "https://activity.finance.example/s/2017/app/K/kdj/index.html");
                QuotaItem item6 = new QuotaItem();
                item6.iconRes = R.drawable.shape_round_dif;
                item6.label = "K";
                quotas.add(item6);
                QuotaItem item7 = new QuotaItem();
                item7.iconRes = R.drawable.shape_round_dea;
                item7.label = "D";
                quotas.add(item7);
                QuotaItem item8 = new QuotaItem();
                item8.iconRes = R.drawable.shape_round_j;
                item8.label = "J";
                quotas.add(item8);

                adapter.notifyDataSetChanged();
                break;
            case TYPE_INDEX_RSI:
                titleView.setText("RSI强弱指标");
                label1.setText("RSI1");
                label2.setText("RSI2");

                // RSI has two rows: row 3 and v_line2 are hidden, and the inline v_quota1 and
                // v_quota2 views get their drawables here instead of using the legend list.
                layout3.setVisibility(View.GONE);
                findViewById(R.id.v_quota1).setVisibility(View.VISIBLE);
                findViewById(R.id.v_quota2).setVisibility(View.VISIBLE);
                findViewById(R.id.v_quota1).setBackground(getResources().getDrawable(R.drawable.shape_round_rs1));
                findViewById(R.id.v_quota2).setBackground(getResources().getDrawable(R.drawable.shape_round_dif));
                findViewById(R.id.v_line2).setVisibility(View.GONE);
                input1.setText(settings.getRsiPeriodsCount1() + "");
                input1.setSelection((settings.getRsiPeriodsCount1() + "").length());// 将光标移至文字末尾
                input2.setText(settings.getRsiPeriodsCount2() + "");
                input1.setHint("1-100");
                input2.setHint("1-100");

                intent.putExtra("url", "https://activity.finance.example/s/2017/app/K/rsi/index.html");
                // The legend container is hidden, so the cleared quotas list stays empty and
                // nothing is notified.
                quotasLayout.setVisibility(View.GONE);
                break;
            case TYPE_INDEX_MA:
                titleView.setText("MA均线");
                label1.setText("MA1");
                label2.setText("MA2");
                label3.setText("MA3");

                // MA fields use the "sma" getters, and all three share the 1–300 range.
                input1.setText(settings.getSmaPeriodsCount1() + "");
                input1.setSelection((settings.getSmaPeriodsCount1() + "").length());// 将光标移至文字末尾
                input2.setText(settings.getSmaPeriodsCount2() + "");
                input3.setText(settings.getSmaPeriodsCount3() + "");
                input1.setHint("1-300");
                input2.setHint("1-300");
                input3.setHint("1-300");
                intent.putExtra("url", "https://activity.finance.example/s/2017/app/K/ma/index.html");
                quotasLayout.setVisibility(View.GONE);
                // For MA the three inline markers are made visible but keep the backgrounds from
                // the layout.
                findViewById(R.id.v_quota1).setVisibility(View.VISIBLE);
                findViewById(R.id.v_quota2).setVisibility(View.VISIBLE);
                findViewById(R.id.v_quota3).setVisibility(View.VISIBLE);
                break;
            // EMA sets only the title, labels and values. No hints, url, legend items or
            // visibility changes are added, so the legend container stays visible over an empty
            // list.
            case TYPE_INDEX_EMA:
                titleView.setText("EMA均线");
                label1.setText("N1");
                label2.setText("N2");
                label3.setText("N3");
                input1.setText(settings.getEmaPeriodsCount1() + "");
                input1.setSelection((settings.getEmaPeriodsCount1() + "").length());// 将光标移至文字末尾
                input2.setText(settings.getEmaPeriodsCount2() + "");
                input3.setText(settings.getEmaPeriodsCount3() + "");
                break;
            // ENV hides row 3, with N1 in 2–100 and N2 in 1–10.
            case TYPE_INDEX_ENV:
                titleView.setText("ENV指标");
                label1.setText("N1");
                label2.setText("N2");

                layout3.setVisibility(View.GONE);
                findViewById(R.id.v_line2).setVisibility(View.GONE);

                input1.setText(settings.getEnvPeriodsCount() + "");
                input2.setText(settings.getEnvPeriodsCount1() + "");
                input1.setSelection((settings.getEnvPeriodsCount() + "").length());// 将光标移至文字末尾
                input1.setHint("2-100");
                input2.setHint("1-10");

                intent.putExtra("url", "https://activity.finance.example/m/indication/env.html");
                QuotaItem item15 = new QuotaItem();
                item15.iconRes = R.drawable.shape_round_dif;
                item15.label = "EnvUp";
                quotas.add(item15);
                QuotaItem item16 = new QuotaItem();
                item16.iconRes = R.drawable.shape_round_dea;
                item16.label = "EnvLow";
                quotas.add(item16);
                adapter.notifyDataSetChanged();
                break;
            // WR uses one row, 2–100, and a single legend entry.
            case TYPE_INDEX_WR:
                titleView.setText("WR指标");
                label1.setText("WR");

                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);

                findViewById(R.id.v_line1).setVisibility(View.GONE);
                findViewById(R.id.v_line2).setVisibility(View.GONE);


                input1.setText(settings.getWrPeriodsCount() + "");
                input1.setSelection((settings.getWrPeriodsCount() + "").length());// 将光标移至文字末尾
                input1.setHint("2-100");

                intent.putExtra("url", "https://activity.finance.example/s/2017/app/K/wr/index.html");
                QuotaItem item17 = new QuotaItem();
                item17.iconRes = R.drawable.shape_round_dif;
                item17.label = "WR";
                quotas.add(item17);
                adapter.notifyDataSetChanged();
                break;
            // BIAS shows three rows and three inline markers with their own drawables; the legend
            // list is hidden.
            case TYPE_INDEX_BIAS:
                titleView.setText("BIAS指标");
                label1.setText("BIAS1");
                label2.setText("BIAS2");
                label3.setText("BIAS3");

                input1.setHint("1-100");
                input1.setText(settings.getBiasPeriodsCount1() + "");
                input1.setSelection((settings.getBiasPeriodsCount1() + "").length());// 将光标移至文字末尾
                input2.setText(settings.getBiasPeriodsCount2() + "");
                input2.setHint("1-100");
                input3.setText(settings.getBiasPeriodsCount3() + "");
                input3.setHint("1-100");

                intent.putExtra("url", "https://activity.finance.example/m/indication/bias.html");

                quotasLayout.setVisibility(View.GONE);
                findViewById(R.id.v_quota1).setVisibility(View.VISIBLE);
                findViewById(R.id.v_quota2).setVisibility(View.VISIBLE);
                findViewById(R.id.v_quota3).setVisibility(View.VISIBLE);
                findViewById(R.id.v_quota1).setBackground(getResources().getDrawable(R.drawable.shape_round_rs1));
                findViewById(R.id.v_quota2).setBackground(getResources().getDrawable(R.drawable.shape_round_dif));
                findViewById(R.id.v_quota3).setBackground(getResources().getDrawable(R.drawable.shape_round_bias));

                break;
            // SAR reads period, step and move value from three separate settings; the ranges are
            // 1–100, 1–20 and 1–50.
            case TYPE_INDEX_SAR:
                titleView.setText("SAR指标");
                label1.setText("N");
                label2.setText("STEP");
                label3.setText("MVALUE");

                input1.setText(settings.getSarPeriodsCount() + "");
                input1.setSelection((settings.getSarPeriodsCount() + "").length());// 将光标移至文字末尾
                input2.setText(settings.getSarStep() + "");
                input3.setText(settings.getSarMoveValue() + "");
                input1.setHint("1-100");
                input2.setHint("1-20");
                input3.setHint("1-50");
                intent.putExtra("url", "https://activity.finance.example/m/indication/sar.html");
                QuotaItem item33 = new QuotaItem();
                item33.iconRes = R.drawable.shape_round_sar;
                item33.label = "SAR";
                quotas.add(item33);

                adapter.notifyDataSetChanged();
                break;
            // CCI uses one row in 1–100 and a single legend entry.
            case TYPE_INDEX_CCI:
                titleView.setText("CCI指标");
                label1.setText("N");

                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);

                findViewById(R.id.v_line1).setVisibility(View.GONE);
                findViewById(R.id.v_line2).setVisibility(View.GONE);


                input1.setText(settings.getCciPeriodsCount() + "");
                input1.setSelection((settings.getCciPeriodsCount() + "").length());// 将光标移至文字末尾
                input1.setHint("1-100");
                intent.putExtra("url", "https://activity.finance.example/m/indication/cci.html");
                QuotaItem item30 = new QuotaItem();
                item30.iconRes = R.drawable.shape_round_dif;
                item30.label = "CCI";
                quotas.add(item30);

                adapter.notifyDataSetChanged();
                break;
            // VR uses one row in 5–300; its legend entry uses the ma5 round shape.
            case TYPE_INDEX_VR:
                titleView.setText("VR指标");
                label1.setText("VR");

                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);

                findViewById(R.id.v_line1).setVisibility(View.GONE);
                findViewById(R.id.v_line2).setVisibility(View.GONE);


                input1.setText(settings.getVrPeriodsCount() + "");
                input1.setSelection((settings.getVrPeriodsCount() + "").length());// 将光标移至文字末尾
                input1.setHint("5-300");
                intent.putExtra("url", "https://activity.finance.example/s/2017/app/K/vr/index.html");
                QuotaItem item31 = new QuotaItem();
                item31.iconRes = R.drawable.shape_round_ma5;
                item31.label = "VR";
                quotas.add(item31);

                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * OK validates and saves the current type's fields; reset writes that type's defaults. The
     * screen closes after a successful save and after every reset.
     */
    @Override
    public void onClick(View v) {
        // Lets the base activity handle the click first; this method then acts only on the OK and
        // reset ids.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_ok) {
            // All three fields are read for every type; a case ignores the fields of rows it hid.
            String strInput1 = input1.getText().toString();
            String strInput2 = input2.getText().toString();
            String strInput3 = input3.getText().toString();
            // Each case runs all of its range checks before any setter, so one bad field leaves
            // every stored value unchanged and the screen open. Example for MACD with 12, 150, 9:
            // the second check fails because 150 > 100, a toast is shown and the method returns.
            switch (indicatorType) {
                case TYPE_INDEX_BOLL:
                    if (!checkInputRange(strInput1, 5, 300)) return;
                    settings.setBollPeriodsCount(NumberUtils.parseInt(strInput1));
                    ToastUtils.show(this, "设置成功");
                    finish();
                    break;
                case TYPE_INDEX_MACD:
                    if (!checkInputRange(strInput1, 1, 40)) return;
                    if (!checkInputRange(strInput2, 1, 100)) return;
                    if (!checkInputRange(strInput3, 1, 60)) return;
                    settings.setMacdShortPeriod(NumberUtils.parseInt(strInput1));
                    settings.setMacdLongPeriod(NumberUtils.parseInt(strInput2));
                    settings.setMacdSignalPeriod(NumberUtils.parseInt(strInput3));
                    ToastUtils.show(this, "设置成功");
                    finish();
                    break;
                case TYPE_INDEX_KDJ:
                    if (!checkInputRange(strInput1, 1, 100)) return;
                    if (!checkInputRange(strInput2, 2, 40)) return;
                    if (!checkInputRange(strInput3, 2, 40)) return;
                    settings.setKdjPeriodsCount(NumberUtils.parseInt(strInput1));
                    settings.setKdjPeriodsCount2(NumberUtils.parseInt(strInput2));
                    settings.setKdjPeriodsCount3(NumberUtils.parseInt(strInput3));
                    ToastUtils.show(this, "设置成功");
                    finish();
                    break;
                case TYPE_INDEX_RSI:
                    if (!checkInputRange(strInput1, 1, 100)) return;
                    if (!checkInputRange(strInput2, 1, 100)) return;
                    settings.setRsiPeriodsCount1(NumberUtils.parseInt(strInput1));
                    settings.setRsiPeriodsCount2(NumberUtils.parseInt(strInput2));
                    ToastUtils.show(this, "设置成功");
                    finish();
                    break;
                case TYPE_INDEX_MA:
                    if (!checkInputRange(strInput1, 1, 300)) return;
                    if (!checkInputRange(strInput2, 1, 300)) return;
                    if (!checkInputRange(strInput3, 1, 300)) return;
                    settings.setSmaPeriodsCount1(NumberUtils.parseInt(strInput1));
                    settings.setSmaPeriodsCount2(NumberUtils.parseInt(strInput2));
                    settings.setSmaPeriodsCount3(NumberUtils.parseInt(strInput3));
                    ToastUtils.show(this, "设置成功");
                    finish();
                    break;
                case TYPE_INDEX_EMA:
                    // EMA only checks for empty fields; the parsed values are stored without a
                    // range check.
                    if (TextUtils.isEmpty(strInput1) || TextUtils.isEmpty(strInput2) || TextUtils.isEmpty(strInput3)) {
                        ToastUtils.show(this, "不允许为空值");
                        return;
                    }
                    settings.setEmaPeriodsCount1(NumberUtils.parseInt(strInput1));
                    settings.setEmaPeriodsCount2(NumberUtils.parseInt(strInput2));
                    settings.setEmaPeriodsCount3(NumberUtils.parseInt(strInput3));
                    ToastUtils.show(this, "设置成功");
                    finish();
                    break;
                case TYPE_INDEX_ENV:
                    if (!checkInputRange(strInput1, 2, 100)) return;
                    if (!checkInputRange(strInput2, 1, 10)) return;
                    settings.setEnvPeriodsCount(NumberUtils.parseInt(strInput1));
                    settings.setEnvPeriodsCount1(NumberUtils.parseInt(strInput2));
                    ToastUtils.show(this, "设置成功");
                    finish();
                    break;
                case TYPE_INDEX_WR:
                    if (!checkInputRange(strInput1, 2, 100)) return;
                    settings.setWrPeriodsCount(NumberUtils.parseInt(strInput1));
                    ToastUtils.show(this, "设置成功");
                    finish();
                    break;
                case TYPE_INDEX_BIAS:
                    if (!checkInputRange(strInput1, 1, 100)) return;
                    if (!checkInputRange(strInput2, 1, 100)) return;
                    if (!checkInputRange(strInput3, 1, 100)) return;
                    settings.setBiasPeriodsCount1(NumberUtils.parseInt(strInput1));
                    settings.setBiasPeriodsCount2(NumberUtils.parseInt(strInput2));
                    settings.setBiasPeriodsCount3(NumberUtils.parseInt(strInput3));
                    ToastUtils.show(this, "设置成功");
                    finish();
                    break;
                case TYPE_INDEX_CCI:
                    if (!checkInputRange(strInput1, 1, 100)) return;
                    settings.setCciPeriodsCount(NumberUtils.parseInt(strInput1));
                    ToastUtils.show(this, "设置成功");
                    finish();
                    break;
                case TYPE_INDEX_VR:
                    if (!checkInputRange(strInput1, 5, 300)) return;
                    settings.setVrPeriodsCount(NumberUtils.parseInt(strInput1));
                    ToastUtils.show(this, "设置成功");
                    finish();
                    break;
                case TYPE_INDEX_SAR:
                    if (!checkInputRange(strInput1, 1, 100)) return;
                    if (!checkInputRange(strInput2, 1, 20)) return;
                    if (!checkInputRange(strInput3, 1, 50)) return;
                    settings.setSarPeriodsCount(NumberUtils.parseInt(strInput1));
                    settings.setSarStep(NumberUtils.parseInt(strInput2));
                    settings.setSarMoveValue(NumberUtils.parseInt(strInput3));
                    ToastUtils.show(this, "设置成功");
                    finish();
                    break;
            }
        } else if (id == R.id.btn_reset) {
            switch (indicatorType) {
                case TYPE_INDEX_BOLL:
                    // BOLL default period is 20.
                    settings.setBollPeriodsCount(20);
                    ToastUtils.show(this, "重置成功");
                    input1.setText("20");
                    break;
                case TYPE_INDEX_MACD:
                    // MACD defaults are 12, 26 and 9.
                    settings.setMacdShortPeriod(12);
                    settings.setMacdLongPeriod(26);
                    settings.setMacdSignalPeriod(9);
                    ToastUtils.show(this, "重置成功");
                    input1.setText("12");
                    input2.setText("26");
                    input3.setText("9");
                    break;
                case TYPE_INDEX_KDJ:
                    // KDJ defaults are 9, 3 and 3.
                    settings.setKdjPeriodsCount(9);
                    settings.setKdjPeriodsCount2(3);
                    settings.setKdjPeriodsCount3(3);
                    ToastUtils.show(this, "重置成功");
                    input1.setText("9");
                    input2.setText("3");
                    input3.setText("3");
                    break;
                case TYPE_INDEX_RSI:
                    // RSI defaults are 7 and 14.
                    settings.setRsiPeriodsCount1(7);
                    settings.setRsiPeriodsCount2(14);
                    ToastUtils.show(this, "重置成功");
                    input1.setText("7");
                    input2.setText("14");
                    break;
                case TYPE_INDEX_MA:
                    // MA defaults are 5, 10 and 20; EMA below uses the same numbers.
                    settings.setSmaPeriodsCount1(5);
                    settings.setSmaPeriodsCount2(10);
                    settings.setSmaPeriodsCount3(20);
                    ToastUtils.show(this, "重置成功");
                    input1.setText("5");
                    input2.setText("10");
                    input3.setText("20");
                    break;
                case TYPE_INDEX_EMA:
                    settings.setEmaPeriodsCount1(5);
                    settings.setEmaPeriodsCount2(10);
                    settings.setEmaPeriodsCount3(20);
                    ToastUtils.show(this, "重置成功");
                    input1.setText("5");
                    input2.setText("10");
                    input3.setText("20");
                    break;
                case TYPE_INDEX_ENV:
                    // ENV defaults are 14 and 1, and WR and CCI below also default to 14.
                    settings.setEnvPeriodsCount(14);
                    settings.setEnvPeriodsCount1(1);
                    ToastUtils.show(this, "重置成功");
                    input1.setText("14");
                    input2.setText("1");
                    break;
                case TYPE_INDEX_WR:
                    settings.setWrPeriodsCount(14);
                    ToastUtils.show(this, "重置成功");
                    input1.setText("14");
                    break;
                case TYPE_INDEX_BIAS:
                    settings.setBiasPeriodsCount1(6);
                    settings.setBiasPeriodsCount2(12);
                    settings.setBiasPeriodsCount3(24);
                    ToastUtils.show(this, "重置成功");
                    input1.setText("6");
                    input2.setText("12");
                    input3.setText("24");
                    break;
                case TYPE_INDEX_CCI:
                    settings.setCciPeriodsCount(14);
                    ToastUtils.show(this, "重置成功");
                    input1.setText("14");
                    break;
                case TYPE_INDEX_VR:
                    // VR default is 26.
                    settings.setVrPeriodsCount(26);
                    ToastUtils.show(this, "重置成功");
                    input1.setText("26");
                    break;
                case TYPE_INDEX_SAR:
                    // SAR defaults are 4, 2 and 20.
                    settings.setSarPeriodsCount(4);
                    settings.setSarStep(2);
                    settings.setSarMoveValue(20);
                    ToastUtils.show(this, "重置成功");
                    input1.setText("4");
                    input2.setText("2");
                    input3.setText("20");
                    break;
            }
            // Outside the switch, so it runs for every indicatorType, including one that matched
            // no case.
            finish();
        }
    }

    // 检查输入条件
    private boolean checkInputRange(String input, int min, int max) {
        // Returns true only for non-empty text whose parsed value lies within min..max, both ends
        // inclusive. Example with bounds 1..40: "40" passes, "0" fails because 0 < 1. Empty text
        // and out-of-range values show the same toast and return false, and callers return at
        // once.
        if (TextUtils.isEmpty(input)) {
            ToastUtils.show(this, "输入值不在范围内");
            return false;
        }
        // Parsing happens only after the empty check, so NumberUtils.parseInt never receives an
        // empty string from here.
        int inputVal = NumberUtils.parseInt(input);
        if (inputVal < min || inputVal > max) {
            ToastUtils.show(this, "输入值不在范围内");
            return false;
        }
        return true;
    }

    /**
     * Adapter for the legend ListView, reading directly from the quotas list it was given.
     */
    private class QuotaAdapter extends BaseAdapter {
        private Context context;
        private List<QuotaItem> items;

        /**
         * Returns the same QuotaItem that getQuota does, boxed as Object for the ListView.
         */
        @Override
        public Object getItem(int position) {
            return getQuota(position);
        }

        /**
         * Keeps the reference it is given rather than a copy, which is why changes to the
         * activity's quotas list show up here.
         */
        public QuotaAdapter(Context context, List<QuotaItem> items) {
            this.context = context;
            this.items = items;
        }

        /**
         * Reads the list size on each call, so the count follows the current contents once
         * notified.
         */
        @Override
        public int getCount() {
            return items.size();
        }

        public QuotaItem getQuota(int position) {
            return items.get(position);
        }

        /**
         * Inflates a new row on every call without reusing convertView, then sets the icon
         * background and label from the item. The v_bottom view is hidden only on the last row.
         * With three items, positions 0 and 1 show it and position 2 hides it; both branches set
         * it explicitly.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_setting_indicator_detail, null);

            view.findViewById(R.id.v_quota).setBackground(context.getResources().getDrawable(getQuota(position).iconRes));
            ((TextView) view.findViewById(R.id.tv_quota)).setText(getQuota(position).label);
            if (position == items.size() - 1) {
                view.findViewById(R.id.v_bottom).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.v_bottom).setVisibility(View.VISIBLE);
            }
            return view;
        }

        /**
         * The position doubles as the id, so ids follow the list order rather than the item.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * One legend row. iconRes is a drawable resource id, and label starts as an empty string, so
     * setText gets "" when no label is assigned.
     */
    private class QuotaItem {
        int iconRes;
        String label = "";
    }
}
